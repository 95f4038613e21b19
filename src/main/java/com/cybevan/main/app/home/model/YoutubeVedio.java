/*
 * One YouTube video read by Gson. It is Serializable, as is the HomeData that holds a list of
 * them.
 */
package com.cybevan.main.app.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A YouTube video of the home screen list.
 */
public class YoutubeVedio implements Serializable {
    private String id;
    private String title;
    /**
     * Gson fills this field from youtube_url; id and title are matched by their own names.
     */
    @SerializedName("youtube_url")
    private String youtubeUrl;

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

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }
}
