/*
 * Gson-mapped entry with an id, a title and a cover_image value, each bound to the JSON key named
 * in its @SerializedName. @Expose only matters when Gson is built to require it.
 */
package com.cybevan.main.app.Batches.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the course_list of a BatchCourse.
 */
public class BatchCourseList implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Holds the cover_image value exactly as received; nothing here checks or loads it.
     */
    @SerializedName("cover_image")
    @Expose
    private String coverImage;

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

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
