/*
 * Bundles the basic course object, its tile list and its subject list, each behind a plain getter
 * and setter. Basic is nested as a static Serializable class, so the whole bundle can go through
 * Java serialization together. is_purchased exists both here and inside Basic as separate fields,
 * and nothing keeps them in step, so code must read the one the response filled. Getters return
 * the stored lists and objects themselves.
 */
package com.cybevan.main.app.Model.Courses;

import com.cybevan.main.app.Model.Course_subject_master;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of the basic course API: the course (basic), its tiles and its subjects.
 */
public class SinglestudyModel implements Serializable {
    private Basic basic;
    /**
     * Null until set. Tile changes made through the getter persist here, since the getter returns
     * the list itself.
     */
    private ArrayList<Cards> tiles;
    private ArrayList<Course_subject_master> subjects;
    private String is_purchased;

    public Basic getBasic() {
        return basic;
    }

    public void setBasic(Basic basic) {
        this.basic = basic;
    }

    public ArrayList<Cards> getTiles() {
        return tiles;
    }

    public void setTiles(ArrayList<Cards> tiles) {
        this.tiles = tiles;
    }

    public ArrayList<Course_subject_master> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<Course_subject_master> subjects) {
        this.subjects = subjects;
    }

    public String getIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(String is_purchased) {
        this.is_purchased = is_purchased;
    }

    /**
     * The basic object of a course: prices (mrp, course_sp; "0" means free), validity, purchase state
     * and the texts shown on the course page. roll_no_required is a campaign id, 0 when no roll
     * number is asked.
     */
    public static class Basic implements Serializable {
        private String id;
        private String title;
        private String description;
        private String image_icon;
        private String desc_header_image;
        /**
         * l_text and r_text are display strings passed through unchanged.
         */
        private String l_text;
        private String r_text;
        /**
         * Prices are strings, so compute a discount from parsed numbers: mrp "999" and course_sp
         * "499" give 999 - 499 = 500 off. Guard against null or non-numeric text first.
         */
        private String mrp;
        private String course_sp;
        /**
         * validity is free text here; no unit or parsing is applied.
         */
        private String validity;
        private String course_attribute;
        /**
         * Kept as text like the prices; parse it before any sum.
         */
        private String share_cash;
        private String is_purchased;
        /**
         * is_purchased and is_expired are separate text flags and nothing stops both being set, so
         * a check should read each one.
         */
        private String is_expired;
        /**
         * Unlike the other fields this is a primitive int, so it reads 0 when never set. That
         * matches the no-roll-number value, so a field that was never filled cannot be told apart
         * from one the server sent as 0.
         */
        private int roll_no_required;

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

        public String getImage_icon() {
            return image_icon;
        }

        public void setImage_icon(String image_icon) {
            this.image_icon = image_icon;
        }

        public String getDesc_header_image() {
            return desc_header_image;
        }

        public void setDesc_header_image(String desc_header_image) {
            this.desc_header_image = desc_header_image;
        }

        public String getL_text() {
            return l_text;
        }

        public void setL_text(String l_text) {
            this.l_text = l_text;
        }

        public String getR_text() {
            return r_text;
        }

        public void setR_text(String r_text) {
            this.r_text = r_text;
        }

        public String getMrp() {
            return mrp;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getCourse_sp() {
            return course_sp;
        }

        public void setCourse_sp(String course_sp) {
            this.course_sp = course_sp;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getCourse_attribute() {
            return course_attribute;
        }

        public void setCourse_attribute(String course_attribute) {
            this.course_attribute = course_attribute;
        }

        public String getShare_cash() {
            return share_cash;
        }

        public void setShare_cash(String share_cash) {
            this.share_cash = share_cash;
        }

        public String getIs_purchased() {
            return is_purchased;
        }

        public void setIs_purchased(String is_purchased) {
            this.is_purchased = is_purchased;
        }

        public String getIs_expired() {
            return is_expired;
        }

        public void setIs_expired(String is_expired) {
            this.is_expired = is_expired;
        }

        /**
         * Compare with 0, not null; any non-zero value is the campaign id to use.
         */
        public int getRoll_no_required() {
            return roll_no_required;
        }

        public void setRoll_no_required(int roll_no_required) {
            this.roll_no_required = roll_no_required;
        }
    }
}
