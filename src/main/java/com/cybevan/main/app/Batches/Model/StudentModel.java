/*
 * Member of a batch, with profile, contact, attendance and assignment fields that Gson fills from
 * the batch JSON. Fields named in snake_case take their JSON key from the field name. The
 * camelCase fields are bound through @SerializedName, so a field rename is safe only for the
 * annotated ones. The object is Serializable, so it can travel in an Intent or Bundle. Every value
 * is a string as the server sends it, except the selected flag.
 */
package com.cybevan.main.app.Batches.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A student (or faculty member) of a batch with attendance and assignment fields, parsed by Gson
 * and passed in Intents.
 */
public class StudentModel implements Serializable {
    /**
     * Each of these unannotated fields reads the JSON key equal to its name, for example
     * assignment_status; renaming one changes the key Gson looks for.
     */
    private String id;
    private String note;
    private String assignment_status;
    private String attachment;
    private String submit_date;
    private String assignment_marks;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("student_id")
    private String studentId;
    private String status;
    private String name;
    private String mobile;
    private String attendance;
    @SerializedName("profile_picture")
    private String profilePicture;
    private String email;
    /**
     * "is_present" arrives as a string, not a boolean, so callers compare its text.
     */
    @SerializedName("is_present")
    private String isPresent;
    @SerializedName("parent_mobile")
    private String parentMobile;
    /**
     * total_class is a string count; callers parse it and must handle null or non-numeric text.
     */
    @SerializedName("total_class")
    private String totalClass;
    @SerializedName("stream_id")
    private String streamId;
    @SerializedName("expert_id")
    private String expertId;
    /**
     * "is_exist" is another string flag, held exactly as received.
     */
    @SerializedName("is_exist")
    private String isExist;
    /**
     * No annotation, so Gson uses the key "selected"; when a response does not send that key, the
     * flag stays at its default, false.
     */
    private boolean selected;

    /**
     * Gson can build instances through this constructor, so any key missing from the JSON leaves
     * that field null, or false for selected.
     */
    public StudentModel() {
    }

    /**
     * The arguments follow the field order. Twenty of them are strings, so swapping two, such as
     * mobile and email, still compiles and fills the wrong fields.
     */
    public StudentModel(String id, String note, String assignment_status, String attachment, String submit_date,
                        String assignment_marks, String batchId, String studentId, String status, String name,
                        String mobile, String attendance, String profilePicture, String email, String isPresent,
                        String parentMobile, String totalClass, String streamId, String expertId, String isExist,
                        boolean selected) {
        this.id = id;
        this.note = note;
        this.assignment_status = assignment_status;
        this.attachment = attachment;
        this.submit_date = submit_date;
        this.assignment_marks = assignment_marks;
        this.batchId = batchId;
        this.studentId = studentId;
        this.status = status;
        this.name = name;
        this.mobile = mobile;
        this.attendance = attendance;
        this.profilePicture = profilePicture;
        this.email = email;
        this.isPresent = isPresent;
        this.parentMobile = parentMobile;
        this.totalClass = totalClass;
        this.streamId = streamId;
        this.expertId = expertId;
        this.isExist = isExist;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Accessors of the snake_case fields keep the underscore names, such as getAssignment_status.
     */
    public String getAssignment_status() {
        return assignment_status;
    }

    public void setAssignment_status(String assignment_status) {
        this.assignment_status = assignment_status;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getSubmit_date() {
        return submit_date;
    }

    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }

    public String getAssignment_marks() {
        return assignment_marks;
    }

    public void setAssignment_marks(String assignment_marks) {
        this.assignment_marks = assignment_marks;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(String isPresent) {
        this.isPresent = isPresent;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public String getTotalClass() {
        return totalClass;
    }

    public void setTotalClass(String totalClass) {
        this.totalClass = totalClass;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
