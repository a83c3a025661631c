/*
 * Adds a sub-batch list to the id, name and teacher id inherited from BaseInfo, and makes sure the
 * list read back is never empty. Jackson writes the listed properties in order and leaves out
 * nulls.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "name",
        "teacherId",
        "subBatchList"
})
public class Batch extends BaseInfo {
    @JsonProperty("subBatchList")
    private List<SubBatch> subBatchList = null;

    @JsonProperty("subBatchList")
    public List<SubBatch> getSubBatchList() {
        // A null or empty list is replaced by a one-element list built from this batch's own id
        // and name. The replacement is stored, so later calls and serialization see that same
        // list.
        if(subBatchList ==null || subBatchList.isEmpty()){
            subBatchList=new ArrayList<>();
            subBatchList.add(new SubBatch(getId(),getName()));
        }
        return subBatchList;
    }

    @JsonProperty("subBatchList")
    public void setSubBatchList(List<SubBatch> subBatchList) {
        this.subBatchList = subBatchList;
    }

    // Reads the field, not the getter, so it can show null before getSubBatchList has run.
    @Override
    public String toString() {
        return "Batch{" +
                "id=" + getId() +
                ", name='" + getName() + '\'' +
                ", teacherId=" + getTeacherId() +
                ", subBatchList=" + subBatchList +
                '}';
    }
}
