/*
 * Stores six string fields for one course, each with a plain getter and setter. The class computes
 * nothing, so any value left unset reads back as null and callers must guard for it.
 */
package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;

/**
 * A course as listed in course, study and suggestion lists.
 */
public class Course implements Serializable {
    private String id;
    private String title;
    private String cover_image;
    private String description;
    /**
     * A second id kept alongside the course id. Being text, it may be null or empty and is not
     * checked here.
     */
    private String practice_id;
    /**
     * Held as one opaque string; any structure inside it is for the reader to parse.
     */
    private String segment_information;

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

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPractice_id() {
        return practice_id;
    }

    public void setPractice_id(String practice_id) {
        this.practice_id = practice_id;
    }

    public String getSegment_information() {
        return segment_information;
    }

    public void setSegment_information(String segment_information) {
        this.segment_information = segment_information;
    }
}
