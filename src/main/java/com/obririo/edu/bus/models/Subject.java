/*
 * Pairs a BaseInfo id and name with a list of Batch objects, and fixes how the record is written
 * to and read from JSON.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Null properties are left out when writing, so batchList appears only once set; the listed
 * properties are written in this order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "name",
        "teacherId",
        "batchList"
})
public class Subject extends BaseInfo {

    @JsonProperty("batchList")
    private List<Batch> batchList = null;
    @JsonProperty("batchList")
    public List<Batch> getBatchList() {
        return batchList;
    }

    @JsonProperty("batchList")
    public void setBatchList(List<Batch> batchList) {
        this.batchList = batchList;
    }


    @Override
    public String toString() {
        // batchList prints through List.toString, which calls each Batch's own toString.
        return "Subject{" +
                "id=" + getId() +
                ", name='" + getName() + '\'' +
                ", teacherId=" + getTeacherId() +
                ", batchList=" + batchList +
                '}';
    }
}
