/*
 * Gson-mapped bean for one response that carries many lists. Each list is read by its JSON key
 * name, except section_divider, which @SerializedName binds to sectionDivider. No field has a
 * default, so any key that is absent leaves its getter returning null, and each list needs its own
 * null check. The getters hand back the stored lists themselves, so changes made through them
 * alter this object.
 */
package com.cybevan.main.app.Response;

import com.cybevan.main.app.Model.Banner;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.Model.Courselist;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.Model.Tags;
import com.cybevan.main.app.Model.Video;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of the master hit: the lists shown on the feed and home screens, and the section divider
 * that splits the course types.
 */
public class MasterFeedsHitResponse implements Serializable {
    private ArrayList<People> expert_list;
    private ArrayList<People> people_you_may_know_list;
    private ArrayList<Banner> banner_list;
    private ArrayList<Video> suggested_videos;
    /**
     * Typed as Course, while the two popular lists use Courselist; the element types differ, so
     * these lists cannot be mixed.
     */
    private ArrayList<Course> suggested_course;
    private ArrayList<Courselist> popular_course;
    private ArrayList<Courselist> popular_test_courses;
    private ArrayList<Course_subject_master> course_subject_master;
    /**
     * Typed as People, so parsing keeps only the keys People declares and drops the rest.
     */
    private ArrayList<People> course_type_master;
    private ArrayList<Tags> all_tags;
    /**
     * The annotation fixes the key, so the Java name can change without breaking parsing.
     */
    @SerializedName("section_divider")
    private SectionDivider sectionDivider;

    public ArrayList<People> getExpert_list() {
        return expert_list;
    }

    public void setExpert_list(ArrayList<People> expert_list) {
        this.expert_list = expert_list;
    }

    public ArrayList<People> getPeople_you_may_know_list() {
        return people_you_may_know_list;
    }

    public void setPeople_you_may_know_list(ArrayList<People> people_you_may_know_list) {
        this.people_you_may_know_list = people_you_may_know_list;
    }

    public ArrayList<Banner> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(ArrayList<Banner> banner_list) {
        this.banner_list = banner_list;
    }

    public ArrayList<Video> getSuggested_videos() {
        return suggested_videos;
    }

    public void setSuggested_videos(ArrayList<Video> suggested_videos) {
        this.suggested_videos = suggested_videos;
    }

    public ArrayList<Course> getSuggested_course() {
        return suggested_course;
    }

    public void setSuggested_course(ArrayList<Course> suggested_course) {
        this.suggested_course = suggested_course;
    }

    public ArrayList<Courselist> getPopular_course() {
        return popular_course;
    }

    public void setPopular_course(ArrayList<Courselist> popular_course) {
        this.popular_course = popular_course;
    }

    public ArrayList<Courselist> getPopular_test_courses() {
        return popular_test_courses;
    }

    public void setPopular_test_courses(ArrayList<Courselist> popular_test_courses) {
        this.popular_test_courses = popular_test_courses;
    }

    public ArrayList<Course_subject_master> getCourse_subject_master() {
        return course_subject_master;
    }

    public void setCourse_subject_master(ArrayList<Course_subject_master> course_subject_master) {
        this.course_subject_master = course_subject_master;
    }

    public ArrayList<People> getCourse_type_master() {
        return course_type_master;
    }

    public void setCourse_type_master(ArrayList<People> course_type_master) {
        this.course_type_master = course_type_master;
    }

    public ArrayList<Tags> getAll_tags() {
        return all_tags;
    }

    public void setAll_tags(ArrayList<Tags> all_tags) {
        this.all_tags = all_tags;
    }

    public SectionDivider getSectionDivider() {
        return sectionDivider;
    }

    public void setSectionDivider(SectionDivider sectionDivider) {
        this.sectionDivider = sectionDivider;
    }
}
