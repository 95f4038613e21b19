package com.cybevan.main.app.video.Model;

import java.io.Serializable;

/**
 * A chat message of a live class (Firebase). type is "user"/"android" for students and "admin" for
 * the teacher; an admin reply carries the message it answers in original. The same class is used for
 * the online-students entries (id, name, profile_picture, mobile, date).
 */
public class chatPojo implements Serializable {
    private String id;
    private String message;
    private String name;
    private String date;
    private String status;
    private String profile_picture;
    private String type;
    private String mobile;
    private chatPojo original;

    /** Needed by Firebase to build messages from the database. */
    public chatPojo() {
    }

    public chatPojo(String id, String message, String name, String date, String status, String profile_picture,
                    String type) {
        this.id = id;
        this.message = message;
        this.name = name;
        this.date = date;
        this.status = status;
        this.profile_picture = profile_picture;
        this.type = type;
    }

    public chatPojo(String id, String name, String profile_picture, String mobile, String date) {
        this.id = id;
        this.name = name;
        this.profile_picture = profile_picture;
        this.mobile = mobile;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public chatPojo getOriginal() {
        return original;
    }

    public void setOriginal(chatPojo original) {
        this.original = original;
    }
}
