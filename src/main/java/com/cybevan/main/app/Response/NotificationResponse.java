/*
 * Serializable bean for one notification. It holds string ids for the comment and the post
 * involved, the activity type, the creation time, an int view state and the People who acted.
 */
package com.cybevan.main.app.Response;

import com.cybevan.main.app.Model.People;

import java.io.Serializable;

/**
 * A notification of the activity list. view_state is 0 until the user opens it; creation_time is epoch
 * milliseconds.
 */
public class NotificationResponse implements Serializable {
    private String id;
    private String comment_id;
    private String post_id;
    private String activity_type;
    /**
     * Held as text, so convert it with Long.parseLong before formatting a date; a missing key
     * leaves null, and parsing null throws NumberFormatException.
     */
    private String creation_time;
    /**
     * This is the only primitive field, so a missing key leaves 0, which reads the same as an
     * unopened notification.
     */
    private int view_state;
    /**
     * A nested object that is null when the key is absent; check it before showing the actor's
     * name or image.
     */
    private People action_performed_by;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public int getView_state() {
        return view_state;
    }

    public void setView_state(int view_state) {
        this.view_state = view_state;
    }

    public People getAction_performed_by() {
        return action_performed_by;
    }

    public void setAction_performed_by(People action_performed_by) {
        this.action_performed_by = action_performed_by;
    }
}
