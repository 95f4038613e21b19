/*
 * Plain data holder for one course, with every scalar value, prices included, kept as text rather
 * than parsed numbers. Besides the scalar fields it holds a list of Learnerlist entries. Each
 * field has a matching getter and setter, and toString prints every field for logging.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lets a course be written through Java serialization, for example into a Bundle.
 * That only works if each Learnerlist stored in learner_list is Serializable as well.
 */
public class Courselist implements Serializable {
    private String id;
    private String cover_image;
    private String title;
    private String color_code;
    private String view_type;

    private String course_sp;
    private String learner;
    private String desc_header_image;
    /**
     * Setter and getter pass the list reference through, so changes made by a caller show up in
     * this object.
     */
    private ArrayList<Learnerlist> learner_list;
    private String validity;
    private String mrp;
    private String course_attribute;

    private String skip_unit;

    private String is_live;

    public String getSkip_unit() {
        return skip_unit;
    }

    public void setSkip_unit(String skip_unit) {
        this.skip_unit = skip_unit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor is named IsLive while the field is is_live; callers must use getIsLive and
     * setIsLive.
     */
    public String getIsLive() {
        return is_live;
    }

    public void setIsLive(String is_live) {
        this.is_live = is_live;
    }

    public String getCover_image() {
        return cover_image;
    }

    /**
     * Lower-case accessor names for view_type; any code that relies on bean naming must use these
     * exact names.
     */
    public String getview_type() {
        return view_type;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setview_type(String view_type) {
        this.view_type = view_type;
    }

    public ArrayList<Learnerlist> getLearner_list() {
        return learner_list;
    }


    public void setLearner_list(ArrayList<Learnerlist> learner_list) {
        this.learner_list = learner_list;
    }

    public String getCourse_sp() {
        return course_sp;
    }

    public void setCourse_sp(String course_sp) {
        this.course_sp = course_sp;
    }

    public String getLearner() {
        return learner;
    }

    public void setLearner(String learner) {
        this.learner = learner;
    }

    public String getDesc_header_image() {
        return desc_header_image;
    }

    public void setDesc_header_image(String desc_header_image) {
        this.desc_header_image = desc_header_image;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }


    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getCourse_attribute() {
        return course_attribute;
    }

    public void setCourse_attribute(String course_attribute) {
        this.course_attribute = course_attribute;
    }

    /**
     * Labels the output "ClassPojo". learner_list is printed with ArrayList.toString, so each
     * entry's own toString appears, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", cover_image = " + cover_image + ", title = " + title + ", learner_list = " + learner_list + ", course_sp = " + course_sp + ", learner = " + learner + ", desc_header_image = " + desc_header_image + ", validity = " + validity + ", color_code = " + color_code + ", mrp = " + mrp + ", course_attribute = " + course_attribute + ", view_type = " + view_type + ", skip_unit = " + skip_unit + ", is_live = " + is_live + "]";
    }
}
