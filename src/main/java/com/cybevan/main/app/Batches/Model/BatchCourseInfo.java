/*
 * Gson-mapped record with a category's id, name and parent_id, each read from and written to the
 * JSON key named in its @SerializedName. @Expose only has an effect when the Gson instance is
 * built to skip fields that lack it.
 */
package com.cybevan.main.app.Batches.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The category_info object of a BatchCourse.
 */
public class BatchCourseInfo implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as the string the JSON gives; nothing here checks that it names another category.
     */
    @SerializedName("parent_id")
    @Expose
    private String parentId;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
