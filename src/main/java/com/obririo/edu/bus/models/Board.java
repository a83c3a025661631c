/*
 * Adds a list of Standard objects to the id, name and teacher id inherited from BaseInfo;
 * BatchInfo holds these boards in its boardList. Unknown JSON keys are ignored, and a null
 * standards list is left out when written.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "teacheId",
        "name",
        "standards"
})
public class Board extends BaseInfo {

    // Stays null until set. Unlike Batch, the getter fills in no default, so callers must handle
    // null.
    @JsonProperty("standards")
    private List<Standard> standards = null;

    @JsonProperty("standards")
    public List<Standard> getStandards() {
        return standards;
    }

    @JsonProperty("standards")
    public void setStandards(List<Standard> standards) {
        this.standards = standards;
    }

    @Override
    public String toString() {
        return "Board{" +
                "id=" + getId() +
                ", name='" + getName() + '\'' +
                ", teacheId=" + getTeacherId() +
                ", standards=" + standards +
                '}';
    }
}
