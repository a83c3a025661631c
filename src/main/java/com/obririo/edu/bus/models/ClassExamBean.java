package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One exam result row for a course. Unknown JSON keys are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassExamBean {
	private Integer courseId;
	private String courseName;
	private Integer examId;
	private String examName;
	/**
	 * Primitive doubles, so missing marks or outOfMarks read as 0.0.
	 */
	private double marks;
	private String presenty;
	private double outOfMarks;

	/**
	 * Jackson needs this no-arg constructor because the full constructor below exists.
	 */
	public ClassExamBean() {

	}

	/**
	 * The parameter order is examId, examName, courseId, courseName, marks, presenty, outOfMarks.
	 * This differs from the field order above. Both ids are Integer and may be null.
	 */
	public ClassExamBean(Integer examId, String examName, Integer courseId, String courseName, double marks,
			String presenty, double outOfMarks) {
		this.examId = examId;
		this.examName = examName;
		this.courseId = courseId;
		this.courseName = courseName;
		this.marks = marks;
		this.presenty = presenty;
		this.outOfMarks = outOfMarks;
	}

	/**
	 * @return the courseId
	 */
	public Integer getCourseId() {
		return courseId;
	}

	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return courseName;
	}

	/**
	 * @return the examId
	 */
	public Integer getExamId() {
		return examId;
	}

	/**
	 * @return the examName
	 */
	public String getExamName() {
		return examName;
	}

	/**
	 * @return the marks
	 */
	public double getMarks() {
		return marks;
	}

	/**
	 * @return the outOfMarks
	 */
	public double getOutOfMarks() {
		return outOfMarks;
	}

	/**
	 * @return the presenty
	 */
	public String getPresenty() {
		return presenty;
	}

	/**
	 * @param courseId
	 *            the courseId to set
	 */
	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}

	/**
	 * @param courseName
	 *            the courseName to set
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * @param examId
	 *            the examId to set
	 */
	public void setExamId(Integer examId) {
		this.examId = examId;
	}

	/**
	 * @param examName
	 *            the examName to set
	 */
	public void setExamName(String examName) {
		this.examName = examName;
	}

	/**
	 * @param marks
	 *            the marks to set
	 */
	public void setMarks(double marks) {
		this.marks = marks;
	}

	/**
	 * @param outOfMarks
	 *            the outOfMarks to set
	 */
	public void setOutOfMarks(double outOfMarks) {
		this.outOfMarks = outOfMarks;
	}

	/**
	 * @param presenty
	 *            the presenty to set
	 */
	public void setPresenty(String presenty) {
		this.presenty = presenty;
	}
}
