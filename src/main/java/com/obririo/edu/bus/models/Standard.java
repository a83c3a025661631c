/*
 * Extends BaseInfo with a list of Subject entries, while id, name and the teacher id come from
 * BaseInfo getters.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * NON_NULL drops null values when writing, so subjectList stays out of the JSON until it is set.
 * The listed order fixes the sequence of the keys that are written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "name", "teacheId", "subjectList" })
@JsonIgnoreProperties(ignoreUnknown = true)
public class Standard extends BaseInfo {

	@JsonProperty("subjectList")
	private List<Subject> subjectList = null;

	@JsonProperty("subjectList")
	public List<Subject> getSubjectList() {
		return subjectList;
	}

	@JsonProperty("subjectList")
	public void setSubjectList(List<Subject> subjectList) {
		this.subjectList = subjectList;
	}

	@Override
	public String toString() {
		return "Standard{" + "id=" + getId() + ", name='" + getName() + '\'' + ", teacheId=" + getTeacherId()
				+ ", subjectList=" + subjectList + '}';
	}
}
