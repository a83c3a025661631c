/*
 * Holds one quiz question: id, text, comments, a list of Option choices and the chosen answer
 * number.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Question {
    private int id;
    private String questions;
    private String comments;
    @JsonIgnore
    private List<Option> options;

    public int getAns() {
        return ans;
    }

    /**
     * Read and written under the JSON name option_no, matching FeedbackQuestion, while Java code
     * sees it as ans.
     */
    @JsonProperty("option_no")
    private int ans;

    public String getComments() {
        return comments;
    }

    public int getId() {
        return id;
    }

    @JsonIgnore
    public List<Option> getOptions() {
        return options;
    }

    public String getQuestions() {
        return questions;
    }

    public void setAns(int ans) {
        this.ans = ans;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("options")
    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    /**
     * Prints options through each Option's toString, and prints ans under its Java name.
     */
    @Override
    public String toString() {
        return "Question{" +
                "id=" + id +
                ", questions='" + questions + '\'' +
                ", comments='" + comments + '\'' +
                ", options=" + options +
                ", ans=" + ans +
                '}';
    }
}
