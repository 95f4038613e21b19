/*
 * Serializable bean pairing an entry id and user_id with the nested People object, each filled
 * from the JSON key of the same name.
 */
package com.cybevan.main.app.Response;

import com.cybevan.main.app.Model.People;

import java.io.Serializable;

/**
 * An entry of the followers/following lists; viewable_user is the person shown.
 */
public class FollowResponse implements Serializable {
    private String id;
    private String user_id;
    /**
     * A nested object that is null when the key is absent, so check it before reading the person's
     * fields.
     */
    private People viewable_user;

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

    public People getViewable_user() {
        return viewable_user;
    }

    public void setViewable_user(People viewable_user) {
        this.viewable_user = viewable_user;
    }
}
