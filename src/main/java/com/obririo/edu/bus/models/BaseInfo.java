package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Id, name and teacher id shared by Board, Standard, Subject, Batch and SubBatch, and used as is
 * for the attendance type and order choices. The teacher id's JSON key is "teacheId".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseInfo {
    private Integer id;
    private String name;
    @JsonProperty("teacheId")
    private Integer teacherId;

    public BaseInfo() {
    }

    public BaseInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @JsonProperty("teacheId")
    public Integer getTeacherId() {
        return teacherId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("teacheId")
    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }
}
