/*
 * Bean for the user's notification switches, each kept as a string. Test a switch with
 * "1".equals(value), which gives false for "0" and for null alike.
 */
package com.cybevan.main.app.Response;

import java.io.Serializable;

/**
 * The user's notification settings; each value is "1" for on and "0" for off.
 */
public class NotificationSettingsResponse implements Serializable {
    private String other_notification;
    private String allow_tagging;
    private String post_like_notification;
    private String comment_on_post_notification;
    private String tag_notification;
    private String follow_notification;
    /**
     * This field has a getter but no setter, so only deserialisation fills it, and code that
     * builds the object by hand cannot set it.
     */
    private String live_notification;

    public String getLive_notification() {
        return live_notification;
    }

    public String getOther_notification() {
        return other_notification;
    }

    public void setOther_notification(String other_notification) {
        this.other_notification = other_notification;
    }

    public String getAllow_tagging() {
        return allow_tagging;
    }

    public void setAllow_tagging(String allow_tagging) {
        this.allow_tagging = allow_tagging;
    }

    public String getPost_like_notification() {
        return post_like_notification;
    }

    public void setPost_like_notification(String post_like_notification) {
        this.post_like_notification = post_like_notification;
    }

    public String getComment_on_post_notification() {
        return comment_on_post_notification;
    }

    public void setComment_on_post_notification(String comment_on_post_notification) {
        this.comment_on_post_notification = comment_on_post_notification;
    }

    public String getTag_notification() {
        return tag_notification;
    }

    public void setTag_notification(String tag_notification) {
        this.tag_notification = tag_notification;
    }

    public String getFollow_notification() {
        return follow_notification;
    }

    public void setFollow_notification(String follow_notification) {
        this.follow_notification = follow_notification;
    }
}
