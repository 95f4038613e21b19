/*
 * Holds one follow-up record of an enquiry in the form Gson maps from JSON. Each field is bound to
 * a snake_case key by @SerializedName, and @Expose marks it for Gson builders that keep only
 * exposed fields. All values stay as strings, dates included, so the code that reads them does any
 * parsing or formatting. Implementing Serializable lets a whole record be put into a Bundle or
 * Intent extra.
 */
package com.cybevan.main.app.Enquiry.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnquiryHistory implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("enquiry_id")
    @Expose
    private String enquiryId;
    @SerializedName("remark")
    @Expose
    private String remark;
    /**
     * interest is kept as the raw server string rather than a number or flag, so any check against
     * it is a string comparison.
     */
    @SerializedName("interest")
    @Expose
    private String interest;
    @SerializedName("followup_type")
    @Expose
    private String followupType;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDemoDate() {
        return demoDate;
    }

    public void setDemoDate(String demoDate) {
        this.demoDate = demoDate;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public String getCounsellingDate() {
        return counsellingDate;
    }

    public void setCounsellingDate(String counsellingDate) {
        this.counsellingDate = counsellingDate;
    }

    /**
     * The three date fields are declared after the accessors but map the same way as the rest.
     * Each keeps whatever format the server sends, and Gson leaves it null when its key is absent
     * from the JSON.
     */
    @SerializedName("demo_date")
    @Expose
    private String demoDate;

    @SerializedName("call_date")
    @Expose
    private String callDate;

    @SerializedName("counselling_date")
    @Expose
    private String counsellingDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(String enquiryId) {
        this.enquiryId = enquiryId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getFollowupType() {
        return followupType;
    }

    public void setFollowupType(String followupType) {
        this.followupType = followupType;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

}
