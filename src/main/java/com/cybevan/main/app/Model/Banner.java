/*
 * Plain data holder for one banner: eleven String fields, each with a getter and setter and no
 * checks, so any value is null until set. Implementing Serializable lets a whole Banner be put in
 * an Intent extra or a Bundle.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * A promotional banner (feed banner_list items and the study slider). type_link says where a tap
 * goes: "1" web_link, "2" a course (course_link), "3" a study section (study_type).
 */
public class Banner implements Serializable {
    private String id;
    /**
     * image_link and image_url are separate fields with nothing tying them together; setting one
     * leaves the other unchanged.
     */
    private String image_link;
    private String banner_title;
    private String button_text;
    private String text;
    /**
     * Held as text, so a code check has to compare strings: "2".equals(type_link) matches, while
     * the number 2 never would.
     */
    private String type_link;
    private String web_link;
    private String course_link;
    private String study_type;
    private String image_url;
    /**
     * course_id is independent of course_link; nothing here keeps the two in step.
     */
    private String course_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType_link() {
        return type_link;
    }

    public void setType_link(String type_link) {
        this.type_link = type_link;
    }

    public String getWeb_link() {
        return web_link;
    }

    public void setWeb_link(String web_link) {
        this.web_link = web_link;
    }

    public String getCourse_link() {
        return course_link;
    }

    public void setCourse_link(String course_link) {
        this.course_link = course_link;
    }

    public String getStudy_type() {
        return study_type;
    }

    public void setStudy_type(String study_type) {
        this.study_type = study_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
}
