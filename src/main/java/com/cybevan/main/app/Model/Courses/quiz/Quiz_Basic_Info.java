/*
 * Holds a test series' details as eleven string fields, each with a plain getter and setter. No
 * value is parsed, checked or derived, so the reader must convert numbers such as time, marks and
 * question count.
 */
package com.cybevan.main.app.Model.Courses.quiz;

import java.io.Serializable;

/**
 * The basic information of a test series. All values are strings as the server sends them; state
 * "1" means attempted and "0" not attempted.
 */
public class Quiz_Basic_Info implements Serializable {
    private String id;
    private String is_locked;
    /**
     * Compare state by text: any value other than "1" or "0", including null, falls into neither
     * case and needs its own handling.
     */
    private String state;
    private String test_series_name;
    private String time_in_mins;
    /**
     * total_marks, total_questions and marks_per_question are independent. Nothing makes
     * total_marks equal total_questions times marks_per_question: 25 questions at "4" each give
     * 100 only if the server also sent 100.
     */
    private String total_marks;
    private String total_questions;
    private String marks_per_question;
    /**
     * Text like the other numbers; parse it, allowing for null or a fraction, before using it in a
     * score.
     */
    private String negative_marking;
    private String no_of_subjects;
    private String lang_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public void setIs_locked(String is_locked) {
        this.is_locked = is_locked;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTest_series_name() {
        return test_series_name;
    }

    public void setTest_series_name(String test_series_name) {
        this.test_series_name = test_series_name;
    }

    public String getTime_in_mins() {
        return time_in_mins;
    }

    public void setTime_in_mins(String time_in_mins) {
        this.time_in_mins = time_in_mins;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String getTotal_questions() {
        return total_questions;
    }

    public void setTotal_questions(String total_questions) {
        this.total_questions = total_questions;
    }

    public String getMarks_per_question() {
        return marks_per_question;
    }

    public void setMarks_per_question(String marks_per_question) {
        this.marks_per_question = marks_per_question;
    }

    public String getNegative_marking() {
        return negative_marking;
    }

    public void setNegative_marking(String negative_marking) {
        this.negative_marking = negative_marking;
    }

    public String getNo_of_subjects() {
        return no_of_subjects;
    }

    public void setNo_of_subjects(String no_of_subjects) {
        this.no_of_subjects = no_of_subjects;
    }

    public String getLang_id() {
        return lang_id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }
}
