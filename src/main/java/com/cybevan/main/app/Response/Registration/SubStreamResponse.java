/*
 * Serializable holder for one sub-stream record: six String fields, each with a plain getter and
 * setter that store and return the value as given, with no checks, defaults or parsing, so any
 * field may be null.
 */
package com.cybevan.main.app.Response.Registration;

import java.io.Serializable;

/**
 * A sub-stream (course) of a main stream; subject_ids is a comma separated list.
 */
public class SubStreamResponse implements Serializable {
    private String id;
    private String text_name;
    private String parent_id;
    /**
     * Kept as one unsplit String; any caller that needs the separate subject ids must split it
     * itself.
     */
    private String subject_ids;
    private String image;
    private String color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText_name() {
        return text_name;
    }

    public void setText_name(String text_name) {
        this.text_name = text_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSubject_ids() {
        return subject_ids;
    }

    public void setSubject_ids(String subject_ids) {
        this.subject_ids = subject_ids;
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
}
