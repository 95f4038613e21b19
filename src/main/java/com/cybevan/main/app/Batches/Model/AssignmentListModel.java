/*
 * Holds one assignment record as eleven string fields, all filled by a single positional
 * constructor and each readable and writable afterwards. Nothing is parsed or checked, so marks,
 * dates and statuses stay as the strings given, and nulls are stored as they are. Since the class
 * is Serializable, a record can be written out whole as long as its fields are.
 */
package com.cybevan.main.app.Batches.Model;

import java.io.Serializable;

public class AssignmentListModel implements Serializable
{
    private String id;
    private String topic;
    private String assignment_marks;
    private String submitted_by;
    private String submission_on;
    private String description;
    private String sms_status;
    private String submission_sms_status;
    private String student_id;
    private String attachment;
    private String createdDate;

    /**
     * All arguments are Strings and are matched only by position. Swapping two of them, for
     * example sms_status and submission_sms_status, still compiles but stores each value in the
     * other's field.
     */
    public AssignmentListModel(String id, String topic, String assignment_marks,String submitted_by, String submission_on, String description,String sms_status,String submission_sms_status,String student_id,String attachment,String createdDate) {
        this.id = id;
        this.topic = topic;
        this.assignment_marks=assignment_marks;
        this.submitted_by=submitted_by;
        this.submission_on = submission_on;
        this.description = description;
        this.sms_status = sms_status;
        this.submission_sms_status = submission_sms_status;
        this.student_id=student_id;
        this.attachment=attachment;
        this.createdDate=createdDate;
    }

    /**
     * Reads and writes assignment_marks under a camel-case name, unlike the underscore names used
     * by most other accessors here.
     */
    public String getAssignmentMarks() {
        return assignment_marks;
    }

    public void setAssignmentMarks(String assignment_marks) {
        this.assignment_marks = assignment_marks;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getSubmitted_by() {
        return submitted_by;
    }

    public void setSubmitted_by(String submitted_by) {
        this.submitted_by = submitted_by;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSubmission_on() {
        return submission_on;
    }

    public void setSubmission_on(String submission_on) {
        this.submission_on = submission_on;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSms_status() {
        return sms_status;
    }

    public void setSms_status(String sms_status) {
        this.sms_status = sms_status;
    }

    public String getSubmission_sms_status() {
        return submission_sms_status;
    }

    public void setSubmission_sms_status(String submission_sms_status) {
        this.submission_sms_status = submission_sms_status;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Aliases getSubmission_on and setSubmission_on over the same submission_on field, so a value
     * written through either setter is returned by both getters.
     */
    public String getSubmissionDate() {
        return submission_on;
    }

    public void setSubmissionDate(String submission_on) {
        this.submission_on = submission_on;
    }
}
