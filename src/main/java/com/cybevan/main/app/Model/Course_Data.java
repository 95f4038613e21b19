/*
 * Ties one Categoryinfo to an ArrayList of Courselist entries. The getters return the stored
 * objects themselves, so changes made through them change this group.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One landing-page group of courses: its category and the courses in it.
 */
public class Course_Data implements Serializable {
    private String id;
    private Categoryinfo category_info;
    /**
     * Null until set; check before iterating.
     */
    private ArrayList<Courselist> course_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Categoryinfo getCategory_info() {
        return category_info;
    }

    public void setCategory_info(Categoryinfo category_info) {
        this.category_info = category_info;
    }

    public ArrayList<Courselist> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(ArrayList<Courselist> course_list) {
        this.course_list = course_list;
    }
}
