/*
 * Four string fields with plain accessors. Rating is text, so averaging it or showing stars must
 * parse it and cope with null or a non-number.
 */
package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;

/**
 * A review of a course or an instructor.
 */
public class Reviews implements Serializable {
    private String id;
    /**
     * The reviewer's user id, separate from the review's own id.
     */
    private String user_id;
    private String rating;
    private String text;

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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
