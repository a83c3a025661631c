/*
 * Holds one assessment as read from JSON: an id, a name, its questions as AssessmentQuestions, a
 * list of instruction strings and a question number. It has plain getters and setters and no logic
 * of its own. It implements Serializable, and AssessmentQuestions, the element type of its
 * question list, is Serializable too.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvanceAssessment implements Serializable {

    /**
     * Boxed, so it stays null when the JSON has no id, unlike questionNumber, which defaults to 0.
     */
    private Integer id;
    private String name;
    private List<AssessmentQuestions> jeeAssQueList;
    private List<String> instructionList;
    private int questionNumber;

    public Integer getId() {
        return id;
    }

    public List<String> getInstructionList() {
        return instructionList;
    }

    public List<AssessmentQuestions> getJeeAssQueList() {
        return jeeAssQueList;
    }

    public String getName() {
        return name;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInstructionList(List<String> instructionList) {
        this.instructionList = instructionList;
    }

    public void setJeeAssQueList(List<AssessmentQuestions> jeeAssQueList) {
        this.jeeAssQueList = jeeAssQueList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    /**
     * Prints only id, name and the question list, without instructionList or questionNumber.
     */
    @Override
    public String toString() {
        return "AdvanceAssessment{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", jeeAssQueList=" + jeeAssQueList +
                '}';
    }
}
