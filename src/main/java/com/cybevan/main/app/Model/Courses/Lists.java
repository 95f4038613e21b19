/*
 * Holds one entry's display strings and an ArrayList of Total counts, each behind a plain getter
 * and setter. Nothing is computed, so the totals are exactly the Total objects set in, in the
 * given order, and null until then.
 */
package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An entry of an exam-prep list with its totals per content type.
 */
public class Lists implements Serializable {
    private String id;
    /**
     * A second id kept next to id. The two are separate fields, and nothing here ties or compares
     * them.
     */
    private String main_id;
    private String title;
    private String text;
    private String c_code;
    private String image_icon;
    /**
     * A text flag, so it is compared as a string.
     */
    private String is_live;
    private ArrayList<Total> total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMain_id() {
        return main_id;
    }

    public void setMain_id(String main_id) {
        this.main_id = main_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getImage_icon() {
        return image_icon;
    }

    public void setImage_icon(String image_icon) {
        this.image_icon = image_icon;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entry.
     */
    public ArrayList<Total> getTotal() {
        return total;
    }

    public void setTotal(ArrayList<Total> total) {
        this.total = total;
    }
}
