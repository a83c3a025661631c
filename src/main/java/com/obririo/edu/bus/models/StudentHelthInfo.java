package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Health record for one student. Unknown JSON keys are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudentHelthInfo {

	public StudentHelthInfo() {
	}

	/**
	 * Measurements are free Strings, so units and format are not enforced.
	 */
	private String bloodGroup;
	private String dentalHygien;
	private String height;
	/**
	 * Both ids are Integer and stay null when absent from the JSON.
	 */
	private Integer id;
	private Integer studentId;
	/**
	 * The JSON keys follow the accessor names as spelled, "visionFeft" and "dentalHygien".
	 * Renaming them changes the keys.
	 */
	private String visionFeft;
	private String visionRight;
	private String weight;

	public String getBloodGroup() {
		return bloodGroup;
	}

	public String getDentalHygien() {
		return dentalHygien;
	}

	public String getHeight() {
		return height;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * @return the studentId
	 */
	public Integer getStudentId() {
		return studentId;
	}

	/**
	 * @return the visionFeft
	 */
	public String getVisionFeft() {
		return visionFeft;
	}

	/**
	 * @return the visionRight
	 */
	public String getVisionRight() {
		return visionRight;
	}

	/**
	 * @return the weight
	 */
	public String getWeight() {
		return weight;
	}

	/**
	 * @param bloodGroup
	 *            the bloodGroup to set
	 */
	public void setBloodGroup(String bloodGroup) {
		this.bloodGroup = bloodGroup;
	}

	/**
	 * @param dentalHygien
	 *            the dentalHygien to set
	 */
	public void setDentalHygien(String dentalHygien) {
		this.dentalHygien = dentalHygien;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param studentId
	 *            the studentId to set
	 */
	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	/**
	 * @param visionFeft
	 *            the visionFeft to set
	 */
	public void setVisionFeft(String visionFeft) {
		this.visionFeft = visionFeft;
	}

	/**
	 * @param visionRight
	 *            the visionRight to set
	 */
	public void setVisionRight(String visionRight) {
		this.visionRight = visionRight;
	}

	/**
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}
}
