/*
 * Plain holder for the owner's id, name and profile picture reference, all strings behind
 * unchecked getters and setters; a key absent from the reply leaves its field null, so callers
 * must check before display.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * The post_owner_info object of a post.
 */
public class OwnerInfo implements Serializable {
    private String id;
    private String name;
    private String profile_picture;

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

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }
}
