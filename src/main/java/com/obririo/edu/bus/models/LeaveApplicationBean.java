package com.obririo.edu.bus.models;

import java.util.Date;

public class LeaveApplicationBean {
	private String leaveCategory;
	private String leaveType;
	private String reason;
	/**
	 * A double, so fractional day counts such as 0.5 can be stored.
	 */
	private double noOfDay;
	/**
	 * Dates are Date and times are free Strings. Nothing here checks that fromDate is on or before
	 * toDate.
	 */
	private Date fromDate;
	private Date toDate;
	private String fromTime;
	private String toTime;
	/**
	 * A primitive int, so it defaults to 0.
	 */
	private int studentId;

	/**
	 * @return the fromDate
	 */
	public Date getFromDate() {
		return fromDate;
	}

	/**
	 * @return the fromTime
	 */
	public String getFromTime() {
		return fromTime;
	}

	/**
	 * @return the leaveCategory
	 */
	public String getLeaveCategory() {
		return leaveCategory;
	}

	/**
	 * @return the leaveType
	 */
	public String getLeaveType() {
		return leaveType;
	}

	/**
	 * @return the noOfDay
	 */
	public double getNoOfDay() {
		return noOfDay;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * @return the studentId
	 */
	public int getStudentId() {
		return studentId;
	}

	/**
	 * @return the toDate
	 */
	public Date getToDate() {
		return toDate;
	}

	/**
	 * @return the toTime
	 */
	public String getToTime() {
		return toTime;
	}

	/**
	 * @param fromDate
	 *            the fromDate to set
	 */
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * @param fromTime
	 *            the fromTime to set
	 */
	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	/**
	 * @param leaveCategory
	 *            the leaveCategory to set
	 */
	public void setLeaveCategory(String leaveCategory) {
		this.leaveCategory = leaveCategory;
	}

	/**
	 * @param leaveType
	 *            the leaveType to set
	 */
	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}

	/**
	 * @param noOfDay
	 *            the noOfDay to set
	 */
	public void setNoOfDay(double noOfDay) {
		this.noOfDay = noOfDay;
	}

	/**
	 * @param reason
	 *            the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @param studentId
	 *            the studentId to set
	 */
	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	/**
	 * @param toDate
	 *            the toDate to set
	 */
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	/**
	 * @param toTime
	 *            the toTime to set
	 */
	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

}
