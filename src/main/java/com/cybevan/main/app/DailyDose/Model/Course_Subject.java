/*
 * Holds the subject list of one course as a single Serializable object; getData hands back the
 * stored list itself, so edits made through it change this holder.
 */
package com.cybevan.main.app.DailyDose.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The course subject list (data).
 */
public class Course_Subject implements Serializable {
    private ArrayList<Course_Subject_Data> data;

    public ArrayList<Course_Subject_Data> getData() {
        return data;
    }

    public void setData(ArrayList<Course_Subject_Data> data) {
        this.data = data;
    }
}
