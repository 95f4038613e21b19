/*
 * A Gson-mapped record of one announcement, kept as Serializable with only String fields so it can
 * travel in Intents.
 */
package com.cybevan.main.app.Batches.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One batch announcement, parsed by Gson from the announcements list; also passed in Intents.
 */
public class AnnounceData implements Serializable {
    private String submitted_by;
    private String id;
    @SerializedName("institute_id")
    private String instituteId;
    private String message;
    @SerializedName("batch_id")
    private String batchId;
    /**
     * status, smsStatus and pushStatus keep the server's raw strings; no values are checked here.
     */
    private String status;
    @SerializedName("created_date")
    private String createdDate;
    @SerializedName("created_time")
    private String createdTime;
    private String attachment;
    @SerializedName("sms_status")
    private String smsStatus;
    @SerializedName("push_status")
    private String pushStatus;

    /**
     * The no-argument constructor gives Gson a constructor to call when it maps JSON.
     */
    public AnnounceData() {
    }

    /**
     * Builds a record in code. The arguments are all Strings, so their order must match the
     * parameter list exactly, starting with submitted_by and id.
     */
    public AnnounceData(String submitted_by, String id, String instituteId, String message, String batchId,
                        String status, String createdDate, String createdTime, String attachment,
                        String smsStatus, String pushStatus) {
        this.submitted_by = submitted_by;
        this.id = id;
        this.instituteId = instituteId;
        this.message = message;
        this.batchId = batchId;
        this.status = status;
        this.createdDate = createdDate;
        this.createdTime = createdTime;
        this.attachment = attachment;
        this.smsStatus = smsStatus;
        this.pushStatus = pushStatus;
    }

    /**
     * The getter and setter keep the field's snake_case name, so they are named getSubmitted_by
     * and setSubmitted_by.
     */
    public String getSubmitted_by() {
        return submitted_by;
    }

    public void setSubmitted_by(String submitted_by) {
        this.submitted_by = submitted_by;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }
}
