package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;

/**
 * A content count of a Lists entry (e.g. a test type and how many there are).
 */
public class Total implements Serializable {
    private String id;
    private String text;
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
