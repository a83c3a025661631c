/*
 * Wraps a list of Board objects under the key boardList and keeps every other key of the same JSON
 * object. Jackson passes each unrecognised key to setAdditionalProperty, and
 * getAdditionalProperties writes those entries back as top-level keys on output.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "boardList"
})
public class BatchInfo {
    @JsonProperty("boardList")
    private List<Board> boardList = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Returns the live map, so a caller's changes appear in later serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonProperty("boardList")
    public List<Board> getBoardList() {
        return boardList;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("boardList")
    public void setBoardList(List<Board> boardList) {
        this.boardList = boardList;
    }

    @Override
    public String toString() {
        return "BatchInfo{" +
                "boardList=" + boardList +
                '}';
    }

}
