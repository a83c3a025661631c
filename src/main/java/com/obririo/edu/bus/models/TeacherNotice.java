/*
 * Represents a notice as JSON data: heading and details text, an attachment string, a date string,
 * integer ids for the notice, its creator, academy and batch, and a list of integer student
 * entries. Fields are set and read only through the accessor pairs, with no validation, and
 * toString renders every field on one line for debugging.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TeacherNotice {
    private int academyId;
    private String attachemnt;
    private int batchId;
    private int createrId;
    private String date;
    private String noticeDetails;
    private String noticeHeading;
    private int noticeId;
    /**
     * Holds plain Integer values rather than Student objects; the list is returned by reference,
     * so edits made through getStudents change this notice.
     */
    private List<Integer> students;

    public int getAcademyId() {
        return academyId;
    }

    public String getAttachemnt() {
        return attachemnt;
    }

    public int getBatchId() {
        return batchId;
    }

    public int getCreaterId() {
        return createrId;
    }

    public String getDate() {
        return date;
    }

    public String getNoticeDetails() {
        return noticeDetails;
    }

    public String getNoticeHeading() {
        return noticeHeading;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public List<Integer> getStudents() {
        return students;
    }

    public void setAcademyId(int academyId) {
        this.academyId = academyId;
    }

    public void setAttachemnt(String attachemnt) {
        this.attachemnt = attachemnt;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNoticeDetails(String noticeDetails) {
        this.noticeDetails = noticeDetails;
    }

    public void setNoticeHeading(String noticeHeading) {
        this.noticeHeading = noticeHeading;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setStudents(List<Integer> students) {
        this.students = students;
    }

    @Override
    public String toString() {
        // The students list prints through List.toString, so entries 3 and 7 appear as
        // students=[3, 7]; the date prints without quotes.
        return "Notice{" +
                "noticeId=" + noticeId +
                ", noticeDetails='" + noticeDetails + '\'' +
                ", noticeHeading='" + noticeHeading + '\'' +
                ", attachemnt='" + attachemnt + '\'' +
                ", date=" + date +
                ", createrId=" + createrId +
                ", academyId=" + academyId +
                ", batchId=" + batchId +
                ", students=" + students +
                '}';
    }
}
