/*
 * Gson-mapped course choice with an id, display text and the parent_id of the category it belongs
 * to. The id and text fields take their JSON keys from their field names.
 */
package com.cybevan.main.app.Batches.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Batch course, an item of data.course[]; parent_id is the id of its CategoryData.
 */
public class CourseData implements Serializable {
    private String id;
    private String text;
    /**
     * A course is linked to a category only by this string matching the category's id.
     */
    @SerializedName("parent_id")
    private String parentId;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
