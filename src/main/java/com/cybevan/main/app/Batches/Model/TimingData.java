/*
 * One timed class of a batch: start, end, subject id, date and subject name, bound by Gson to the
 * batch_from, batch_to, subject_id, batch_date and subject_name keys. Instances are built either
 * by Gson or by the five-argument constructor.
 */
package com.cybevan.main.app.Batches.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One class slot of a batch, sent and received under batch_time_detail.
 */
public class TimingData implements Serializable {
    /**
     * batch_from and batch_to are plain strings; nothing here parses them or checks that the end
     * comes after the start.
     */
    @SerializedName("batch_from")
    private String batchFrom;
    @SerializedName("batch_to")
    private String batchTo;
    @SerializedName("subject_id")
    private String subjectId;
    @SerializedName("batch_date")
    private String batchDate;
    /**
     * Held alongside subject_id; nothing here keeps the name in step with the id.
     */
    @SerializedName("subject_name")
    private String subjectName;

    /**
     * Gson can create instances through this constructor, so keys missing from the JSON leave
     * their fields null.
     */
    public TimingData() {
    }

    /**
     * All five arguments are strings in the order from, to, subject id, date, subject name; a
     * swapped pair still compiles and ends up in the wrong fields.
     */
    public TimingData(String batchFrom, String batchTo, String subjectId, String batchDate, String subjectName) {
        this.batchFrom = batchFrom;
        this.batchTo = batchTo;
        this.subjectId = subjectId;
        this.batchDate = batchDate;
        this.subjectName = subjectName;
    }

    public String getBatchFrom() {
        return batchFrom;
    }

    public void setBatchFrom(String batchFrom) {
        this.batchFrom = batchFrom;
    }

    public String getBatchTo() {
        return batchTo;
    }

    public void setBatchTo(String batchTo) {
        this.batchTo = batchTo;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getBatchDate() {
        return batchDate;
    }

    public void setBatchDate(String batchDate) {
        this.batchDate = batchDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
