/*
 * Carries one person as the server lists them, plus two fields that only the tag picker writes on
 * the app side, all behind unchecked getters and setters. Follow state arrives in two forms, a
 * boolean and a string flag, and the class does not keep them in step, so code that toggles one
 * must set the other itself. Counts stay strings as received.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * A person in the people/expert lists and in tags. watcher_following and is_follow tell whether the
 * logged-in user follows them; category and tagged are screen state of the tag picker.
 */
public class People implements Serializable {
    private String id;
    private String user_id;
    private String name;
    private String profile_picture;
    private String followers_count;
    /**
     * A missing key leaves this false, which reads the same as not following.
     */
    private boolean watcher_following;
    private String is_follow;
    private String time;
    /**
     * A primitive int, so it reads 0 until setCategory is called and can never be null.
     */
    private int category;
    /**
     * A primitive boolean, so every new instance starts untagged until setTagged(true) is called.
     */
    private boolean tagged;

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

    public String getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public boolean isWatcher_following() {
        return watcher_following;
    }

    public void setWatcher_following(boolean watcher_following) {
        this.watcher_following = watcher_following;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isTagged() {
        return tagged;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }
}
