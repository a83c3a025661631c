/*
 * Models one question within an attempt. It holds the question's number, id, type and marks, and
 * the question, answer, four options and passage image as strings, each with its own long length
 * field. It also holds the user's answer, a review flag, a section and timing. Timing takes two
 * steps: a caller stores a start time with setStartTime, then calculateTimeSpent adds the time
 * elapsed since then to timeForQuestion, so repeated visits accumulate. It is Serializable, like
 * AdvanceAssessment, which holds a list of these, and Jackson maps it with unknown keys ignored.
 */
package com.obririo.edu.bus.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentQuestions implements Serializable {
    private int number;
    private int questionId;
    private int questionType;
    private int marksPerQuestion;
    /**
     * Each length field is a separate value set from outside; nothing here derives it from its
     * string or checks it against the string.
     */
    private long questionLength;
    private long ansLength;
    private long option1Length;
    private long option2Length;
    private long option3Length;
    private long option4Length;
    private long paraImgLength;
    /**
     * Null until set; getUserAns turns a null into an empty string.
     */
    private String userAns;
    private boolean reviewMark;
    private String question;
    private String ans;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String correctAns;
    private String paraImg;
    private String section;
    /**
     * Epoch milliseconds, because calculateTimeSpent subtracts it from
     * Calendar.getInstance().getTimeInMillis().
     */
    private long startTime;
    /**
     * Running total in milliseconds across visits; setTimeForQuestion overwrites it instead of
     * adding.
     */
    private long timeForQuestion;

    /**
     * Adds now minus startTime to the running total. For example, startTime 10000 and now 13500
     * add 3500 ms. Each call counts the whole span since startTime, so startTime must be set again
     * before each measured visit, or the same time is added twice. If startTime was never set it
     * is 0, and the full epoch time is added.
     */
    public void calculateTimeSpent(){
        timeForQuestion+= Calendar.getInstance().getTimeInMillis()-getStartTime();
    }


    public String getAns() {
        return ans;
    }

    public long getAnsLength() {
        return ansLength;
    }

    public String getCorrectAns() {
        return correctAns;
    }

    public int getMarksPerQuestion() {
        return marksPerQuestion;
    }

    public int getNumber() {
        return number;
    }

    public String getOption1() {
        return option1;
    }

    public long getOption1Length() {
        return option1Length;
    }

    public String getOption2() {
        return option2;
    }

    public long getOption2Length() {
        return option2Length;
    }

    public String getOption3() {
        return option3;
    }

    public long getOption3Length() {
        return option3Length;
    }

    public String getOption4() {
        return option4;
    }

    public long getOption4Length() {
        return option4Length;
    }

    public String getParaImg() {
        return paraImg;
    }

    public long getParaImgLength() {
        return paraImgLength;
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestionId() {
        return questionId;
    }

    public long getQuestionLength() {
        return questionLength;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getSection() {
        return section;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeForQuestion() {
        return timeForQuestion;
    }

    /**
     * Replaces a null answer with "" and stores it, so this getter changes state. After the first
     * call, and in any JSON written through this getter, the answer is never null.
     */
    public String getUserAns() {
        if(userAns ==null){
            userAns="";
        }
        return userAns;
    }

    public boolean isReviewMark() {
        return reviewMark;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public void setAnsLength(long ansLength) {
        this.ansLength = ansLength;
    }

    public void setCorrectAns(String correctAns) {
        this.correctAns = correctAns;
    }

    public void setMarksPerQuestion(int marksPerQuestion) {
        this.marksPerQuestion = marksPerQuestion;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption1Length(long option1Length) {
        this.option1Length = option1Length;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption2Length(long option2Length) {
        this.option2Length = option2Length;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption3Length(long option3Length) {
        this.option3Length = option3Length;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setOption4Length(long option4Length) {
        this.option4Length = option4Length;
    }

    public void setParaImg(String paraImg) {
        this.paraImg = paraImg;
    }

    public void setParaImgLength(long paraImgLength) {
        this.paraImgLength = paraImgLength;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionLength(long questionLength) {
        this.questionLength = questionLength;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setReviewMark(boolean reviewMark) {
        this.reviewMark = reviewMark;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeForQuestion(long timeForQuestion) {
        this.timeForQuestion = timeForQuestion;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    /**
     * Reads userAns directly, so it can print null where getUserAns would return an empty string.
     */
    @Override
    public String toString() {
        return "AssessmentQuestions{" +
                "number=" + number +
                ", questionId=" + questionId +
                ", userAns=" + userAns +
                ", reviewMark=" + reviewMark +
                ", questionType=" + questionType +
                ", timeForQuestion=" + timeForQuestion +
                '}';
    }
}
