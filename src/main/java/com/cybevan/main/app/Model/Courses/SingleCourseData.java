/*
 * Plain holder of six string fields for one course, each with a getter and setter; no value is
 * checked or converted.
 */
package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;

/**
 * The full information of one course (single course info API).
 */
public class SingleCourseData implements Serializable {
    private String id;
    private String title;
    private String description;
    private String desc_header_image;
    /**
     * A string flag, not a boolean. Compare its text, and handle null separately, since null is
     * the value before any setter runs.
     */
    private String is_purchased;
    /**
     * Stored as text; any tax arithmetic needs it parsed, with a null or empty value handled
     * first.
     */
    private String gst;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc_header_image() {
        return desc_header_image;
    }

    public void setDesc_header_image(String desc_header_image) {
        this.desc_header_image = desc_header_image;
    }

    public String getIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(String is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }
}
