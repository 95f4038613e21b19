/*
 * Carries one comment's fields as plain strings, each with a getter and setter. No method converts
 * or validates a value, so numeric-looking fields stay text, and any field never set reads back as
 * null.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * One comment of a video's comment list: who wrote it, the text, when (creation_time, epoch time)
 * and how many replies it has.
 */
public class Comment implements Serializable {
    private String id;
    private String user_id;
    private String name;
    private String profile_picture;
    private String comment;
    /**
     * Stored as text, not a number or date. Code that formats or sorts by it must parse it first
     * and handle a null or non-numeric value.
     */
    private String creation_time;
    /**
     * Also text: compared as strings, "10" sorts before "9", so parse it before any numeric use.
     */
    private String sub_comment_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getSub_comment_count() {
        return sub_comment_count;
    }

    public void setSub_comment_count(String sub_comment_count) {
        this.sub_comment_count = sub_comment_count;
    }
}
