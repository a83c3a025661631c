/*
 * Holds one answer in a feedback form: the question id, the chosen option number and free-text
 * comments.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackQuestion {

    private int id;
    /**
     * Jackson takes the JSON name option_no from getOption_no and setOption_no. This is the same
     * key that Question maps onto its ans field, so both classes read it alike.
     */
    private int option_no;
    private String comments;

    public String getComments() {
        return comments;
    }

    public int getId() {
        return id;
    }

    public int getOption_no() {
        return option_no;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOption_no(int option_no) {
        this.option_no = option_no;
    }

    @Override
    public String toString() {
        return "FeedbackQuestion{" +
                "id=" + id +
                ", option_no=" + option_no +
                ", comments='" + comments + '\'' +
                '}';
    }
}
