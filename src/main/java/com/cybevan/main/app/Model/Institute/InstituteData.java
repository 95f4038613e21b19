/*
 * Holds one institute record as parsed from or written to JSON by Gson, with every value kept as a
 * String under the exact key named in its annotation. Gson fills the fields directly by
 * reflection, so the getters and setters serve only the rest of the app, and a key absent from the
 * JSON leaves its field null. Besides identity and contact details, the record carries branding
 * values such as app name, theme and logo, plus string values keyed by section names like notes,
 * test series and chat access.
 */
package com.cybevan.main.app.Model.Institute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can go through Java serialization, for example in an
 * Android Bundle or Intent extra; all its fields are Strings, which are themselves serializable.
 */
public class InstituteData implements Serializable {
    /**
     * Pins the Java serialization version so stored or passed instances still deserialize after
     * the class is recompiled; Gson skips static fields, so this never appears in JSON.
     */
    private final static long serialVersionUID = -6273378028017448706L;
    /**
     * The id is kept as a String, so a JSON number or text value in this key is not checked or
     * converted into a numeric type here.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("app_code")
    private String appCode;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("fb_url")
    private String fbUrl;
    @Expose
    @SerializedName("youtube_url")
    private String youtubeURL;
    @Expose
    @SerializedName("twitter_url")
    private String twitterURL;
    /**
     * The Java field name mirrors the JSON key's spelling; renaming the field is harmless because
     * the annotation fixes the key, but editing the annotation string stops this value from being
     * read.
     */
    @Expose
    @SerializedName("linkdin_url")
    private String linkdinURL;
    @Expose
    @SerializedName("instagram_url")
    private String instagramURL;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("contact")
    private String contact;
    @Expose
    @SerializedName("app_name")
    private String appName;
    @Expose
    @SerializedName("app_theme")
    private String appTheme;
    @Expose
    @SerializedName("app_logo")
    private String appLogo;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("notes")
    private String notes;
    /**
     * From here the fields use the JSON keys' snake_case spelling as their Java names, and their
     * accessors keep it, as in getTest_series.
     */
    @Expose
    @SerializedName("test_series")
    private String test_series;
    @Expose
    @SerializedName("class_room")
    private String class_room;
    @Expose
    @SerializedName("prepare")
    private String prepare;
    @Expose
    @SerializedName("daily_gyan")
    private String daily_gyan;
    @Expose
    @SerializedName("home")
    private String home;
    @Expose
    @SerializedName("chat_access")
    private String chat_access;
    /**
     * Listed last but read and written like every other field; a response without this key leaves
     * it null rather than an empty string.
     */
    @Expose
    @SerializedName("platform")
    private String platform;

    /**
     * Plain accessors with no validation or defaults: callers must handle null for any key the
     * server left out.
     */
    public String getChat_access() {
        return chat_access;
    }

    public void setChat_access(String chat_access) {
        this.chat_access = chat_access;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getDaily_gyan() {
        return daily_gyan;
    }

    public void setDaily_gyan(String daily_gyan) {
        this.daily_gyan = daily_gyan;
    }


    public String getPrepare() {
        return prepare;
    }

    public void setPrepare(String prepare) {
        this.prepare = prepare;
    }

    public String getTest_series() {
        return test_series;
    }

    public void setTest_series(String test_series) {
        this.test_series = test_series;
    }

    public String getClass_room() {
        return class_room;
    }

    public void setClass_room(String class_room) {
        this.class_room = class_room;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public void setFbUrl(String fbUrl) {
        this.fbUrl = fbUrl;
    }

    public String getYoutubeURL() {
        return youtubeURL;
    }

    public void setYoutubeURL(String youtubeURL) {
        this.youtubeURL = youtubeURL;
    }

    public String getTwitterURL() {
        return twitterURL;
    }

    public void setTwitterURL(String twitterURL) {
        this.twitterURL = twitterURL;
    }

    public String getLinkdinURL() {
        return linkdinURL;
    }

    public void setLinkdinURL(String linkdinURL) {
        this.linkdinURL = linkdinURL;
    }

    public String getInstagramURL() {
        return instagramURL;
    }

    public void setInstagramURL(String instagramURL) {
        this.instagramURL = instagramURL;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppTheme() {
        return appTheme;
    }

    public void setAppTheme(String appTheme) {
        this.appTheme = appTheme;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
