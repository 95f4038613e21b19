/*
 * Gson-mapped bean for one content item. The @SerializedName annotations bind snake_case JSON keys
 * to camelCase fields, while id, title, description, link, token and state match their keys by
 * field name. Every field is a String, so flags such as is_live and is_locked and numbers such as
 * total_marks arrive as text that callers must compare or parse. Being Serializable, the item can
 * be passed whole between screens in a Bundle.
 */
package com.cybevan.main.app.Practice.Modal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An item of a topic's content list: a video, notes or test. meta_type tells which; the test fields
 * (state, test_series_name, ...) are set for tests only.
 */
public class MetaData implements Serializable {
    private String id;
    private String title;
    private String description;
    /**
     * The annotation fixes the JSON key, so renaming the Java field does not break parsing.
     */
    @SerializedName("file_url")
    private String fileUrl;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("meta_type")
    private String metaType;
    /**
     * Both flags are text, not booleans, so test them by string comparison; each is null when its
     * key is missing.
     */
    @SerializedName("is_live")
    private String isLive;
    @SerializedName("is_locked")
    private String isLocked;
    @SerializedName("live_status")
    private String liveStatus;
    /**
     * This field has no annotation, so its name is the JSON key, and renaming it stops link from
     * being read.
     */
    private String link;
    private String token;
    private String state;
    @SerializedName("test_series_name")
    private String testSeriesName;
    /**
     * These three counts are strings. Parse them before any arithmetic: "30" parses to 30, but a
     * missing key leaves null and Integer.parseInt(null) throws NumberFormatException.
     */
    @SerializedName("time_in_mins")
    private String timeInMins;
    @SerializedName("total_marks")
    private String totalMarks;
    @SerializedName("total_questions")
    private String totalQuestions;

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

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTestSeriesName() {
        return testSeriesName;
    }

    public void setTestSeriesName(String testSeriesName) {
        this.testSeriesName = testSeriesName;
    }

    public String getTimeInMins() {
        return timeInMins;
    }

    public void setTimeInMins(String timeInMins) {
        this.timeInMins = timeInMins;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(String totalQuestions) {
        this.totalQuestions = totalQuestions;
    }
}
