/*
 * Holds one playable item's metadata, counts, flags, playback times and two nested Bookmark lists,
 * all as fields behind unchecked getters and setters with no parsing or checks. Flags and counts
 * keep the server's string form, so callers compare or parse them, and a key absent from the reply
 * leaves its field null. There is no declared serialVersionUID, so adding or removing a field
 * changes the default one, and Java-serialized copies made before the change can no longer be
 * read.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video (or other playable file) of the video lists, the study tiles and the live classes.
 * video_type: "0" own stream, "1" YouTube, "2" Vimeo, "3" Vimeo stream, "4" live. Counts and flags are
 * strings as the server sends them; remaining_time is in seconds.
 */
public class Video implements Serializable {
    private String id;
    private String title;
    private String description;
    private String thumbnail_url;
    private String file_url;
    private String file_type;
    private String video_type;
    /**
     * Flags such as is_live, is_locked and is_vod are strings. Compare them with the literal on
     * the left so that a null flag fails the match instead of throwing.
     */
    private String is_live;
    private String live_status;
    private String is_vod;
    private String is_locked;
    private String token;
    private String chat_node;
    /**
     * Separate from file_url and thumbnail_url; nothing here copies one into another, so callers
     * must know which field their source fills.
     */
    private String URL;
    /**
     * title/description and video_title/video_desc are two independent pairs, and no getter falls
     * back from one to the other, so a caller must check both pairs when a source may fill either.
     */
    private String video_title;
    private String video_desc;
    /**
     * Views, likes and comments are count strings. For example, Integer.parseInt("41") + 1 gives
     * 42, but a null or blank count throws NumberFormatException.
     */
    private String views;
    private String likes;
    private String is_like;
    private String is_viewed;
    private String is_favourite;
    private String comments;
    /**
     * Like the other flags, allow_comments is only stored here; acting on it is up to whatever
     * code reads it.
     */
    private String allow_comments;
    private String screen_tag;
    private String creation_time;
    private String playtime;
    /**
     * Seconds held as a string. For example, "90" parses to 90, which splits into 1 minute 30
     * seconds via 90 / 60 and 90 % 60.
     */
    private String remaining_time;
    /**
     * Both lists are null when absent from the reply, so check before iterating. Their getters
     * return the stored list itself, so adding to or clearing the result changes this Video.
     */
    private ArrayList<Bookmark> bookmark;
    private ArrayList<Bookmark> index;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getIs_vod() {
        return is_vod;
    }

    public void setIs_vod(String is_vod) {
        this.is_vod = is_vod;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public void setIs_locked(String is_locked) {
        this.is_locked = is_locked;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChat_node() {
        return chat_node;
    }

    public void setChat_node(String chat_node) {
        this.chat_node = chat_node;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_viewed() {
        return is_viewed;
    }

    public void setIs_viewed(String is_viewed) {
        this.is_viewed = is_viewed;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getAllow_comments() {
        return allow_comments;
    }

    public void setAllow_comments(String allow_comments) {
        this.allow_comments = allow_comments;
    }

    public String getScreen_tag() {
        return screen_tag;
    }

    public void setScreen_tag(String screen_tag) {
        this.screen_tag = screen_tag;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public ArrayList<Bookmark> getBookmark() {
        return bookmark;
    }

    public void setBookmark(ArrayList<Bookmark> bookmark) {
        this.bookmark = bookmark;
    }

    public ArrayList<Bookmark> getIndex() {
        return index;
    }

    public void setIndex(ArrayList<Bookmark> index) {
        this.index = index;
    }
}
