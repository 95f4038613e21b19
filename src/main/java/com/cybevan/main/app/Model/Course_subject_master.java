/*
 * Holds a subject's fields as strings plus one boolean, each behind a plain getter and setter.
 * Nothing is derived or validated here.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * A subject of the course_subject_master list (also the subjects of a course). selected is
 * screen state for the subject pickers.
 */
public class Course_subject_master implements Serializable {
    private String id;
    private String name;
    private String image;
    private String color;
    /**
     * A text flag, not a boolean; compare its string value and allow for null.
     */
    private String is_live;
    /**
     * A primitive, so it starts false on every new instance and has no unset state, unlike the
     * string fields, which start null.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
