/*
 * Carries one enquiry record, with every value stored as a String, in two shapes at once. Gson
 * fills it from JSON using the SerializedName keys or, where no key is given, the Java field
 * names. Room maps the same fields to columns of the Enquiry table. The JSON keys and column names
 * are identical, so an object parsed from a response can be stored as is, and a row read back has
 * the same shape as a parsed one. Being Serializable, a whole enquiry can also be put into an
 * Intent or Bundle.
 */
package com.cybevan.main.app.Enquiry.Model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A CRM enquiry as sent by the enquiry APIs (Gson, keys as the column names) and as cached by
 * Room in the Enquiry table (see Utils/OfflineData/EnquiryDao_Impl).
 */
@Entity(tableName = "Enquiry")
public class Enquiry implements Serializable {
    /**
     * Primary key of the cached table. Room needs a non-null value here, so an enquiry whose JSON
     * has no id cannot be inserted. With no SerializedName, Gson reads it from the key "id".
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id;
    /**
     * SerializedName and ColumnInfo carry the same string, so this value has one name in JSON and
     * in the table. The Java field can be renamed freely, but changing either string changes which
     * key is read or which column is written.
     */
    @SerializedName("user_id")
    @ColumnInfo(name = "user_id")
    private String userId;
    /**
     * Fields that have only ColumnInfo are matched by Gson on the Java field name, which equals
     * the column name here. Renaming such a field changes the JSON key Gson looks for, so the
     * value would quietly stay null.
     */
    @ColumnInfo(name = "app_id")
    private String app_id;
    @SerializedName("institute_id")
    @ColumnInfo(name = "institute_id")
    private String instituteId;
    @ColumnInfo(name = "franchise")
    private String franchise;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "email")
    private String email;
    @ColumnInfo(name = "mobile")
    private String mobile;
    @SerializedName("alternate_mobile")
    @ColumnInfo(name = "alternate_mobile")
    private String alternateMobile;
    @ColumnInfo(name = "address")
    private String address;
    /**
     * Date values such as dob are kept exactly as the raw strings received. Nothing in this class
     * parses them or checks their format.
     */
    @ColumnInfo(name = "dob")
    private String dob;
    @ColumnInfo(name = "caste")
    private String caste;
    @SerializedName("qualification_code")
    @ColumnInfo(name = "qualification_code")
    private String qualificationCode;
    @SerializedName("qualification_details")
    @ColumnInfo(name = "qualification_details")
    private String qualificationDetails;
    @SerializedName("course_id")
    @ColumnInfo(name = "course_id")
    private String courseId;
    @SerializedName("batch_id")
    @ColumnInfo(name = "batch_id")
    private String batchId;
    @SerializedName("created_on")
    @ColumnInfo(name = "created_on")
    private String createdOn;
    /**
     * Like every field here, type is a free string; this class defines no allowed values for it.
     */
    @ColumnInfo(name = "type")
    private String type;
    @SerializedName("receptionist_id")
    @ColumnInfo(name = "receptionist_id")
    private String receptionistId;
    /**
     * This key begins with a capital letter. Gson and Room match keys case for case, so
     * "counseller_id" would not fill this field.
     */
    @SerializedName("Counseller_id")
    @ColumnInfo(name = "Counseller_id")
    private String counsellerId;
    @SerializedName("high_school")
    @ColumnInfo(name = "high_school")
    private String highSchool;
    @SerializedName("higher_secondary")
    @ColumnInfo(name = "higher_secondary")
    private String higherSecondary;
    @ColumnInfo(name = "graduation")
    private String graduation;
    @SerializedName("course_medium")
    @ColumnInfo(name = "course_medium")
    private String courseMedium;
    @ColumnInfo(name = "clg")
    private String clg;
    @SerializedName("source_id")
    @ColumnInfo(name = "source_id")
    private String sourceId;
    /**
     * The status fields are free strings with no fixed set of values here, so any meaning given to
     * them lives in the code that reads them.
     */
    @SerializedName("sms_status")
    @ColumnInfo(name = "sms_status")
    private String smsStatus;
    @SerializedName("enquiry_status")
    @ColumnInfo(name = "enquiry_status")
    private String enquiryStatus;
    @SerializedName("student_interest")
    @ColumnInfo(name = "student_interest")
    private String studentInterest;
    /**
     * enquiry_id is its own column, separate from the primary key id; setting one never changes
     * the other.
     */
    @SerializedName("enquiry_id")
    @ColumnInfo(name = "enquiry_id")
    private String enquiryId;
    @ColumnInfo(name = "remark")
    private String remark;
    @SerializedName("followup_type")
    @ColumnInfo(name = "followup_type")
    private String followupType;
    /**
     * interest and student_interest come from two different keys and are stored in two columns, so
     * each must be set on its own.
     */
    @ColumnInfo(name = "interest")
    private String interest;
    @SerializedName("demo_date")
    @ColumnInfo(name = "demo_date")
    private String demoDate;
    @SerializedName("call_date")
    @ColumnInfo(name = "call_date")
    private String callDate;
    @SerializedName("counselling_date")
    @ColumnInfo(name = "counselling_date")
    private String counsellingDate;
    /**
     * Adding or removing a field in this class changes the table schema that Room expects for the
     * Enquiry entity.
     */
    @SerializedName("emp_id")
    @ColumnInfo(name = "emp_id")
    private String empId;

    /**
     * Room reads and writes these private fields through the matching getters and setters.
     * getApp_id and setApp_id pair with the field app_id as it is written.
     */
    public String getId() {
        return id;
    }

    /**
     * Accepts any value, null included, but the id must be non-null before the enquiry is stored
     * through Room.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * A key missing from the JSON leaves its field null, because Gson does not touch fields it
     * finds no key for. Callers should expect null from any getter.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public String getFranchise() {
        return franchise;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAlternateMobile() {
        return alternateMobile;
    }

    public void setAlternateMobile(String alternateMobile) {
        this.alternateMobile = alternateMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getQualificationCode() {
        return qualificationCode;
    }

    public void setQualificationCode(String qualificationCode) {
        this.qualificationCode = qualificationCode;
    }

    public String getQualificationDetails() {
        return qualificationDetails;
    }

    public void setQualificationDetails(String qualificationDetails) {
        this.qualificationDetails = qualificationDetails;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReceptionistId() {
        return receptionistId;
    }

    public void setReceptionistId(String receptionistId) {
        this.receptionistId = receptionistId;
    }

    public String getCounsellerId() {
        return counsellerId;
    }

    public void setCounsellerId(String counsellerId) {
        this.counsellerId = counsellerId;
    }

    public String getHighSchool() {
        return highSchool;
    }

    public void setHighSchool(String highSchool) {
        this.highSchool = highSchool;
    }

    public String getHigherSecondary() {
        return higherSecondary;
    }

    public void setHigherSecondary(String higherSecondary) {
        this.higherSecondary = higherSecondary;
    }

    public String getGraduation() {
        return graduation;
    }

    public void setGraduation(String graduation) {
        this.graduation = graduation;
    }

    public String getCourseMedium() {
        return courseMedium;
    }

    public void setCourseMedium(String courseMedium) {
        this.courseMedium = courseMedium;
    }

    public String getClg() {
        return clg;
    }

    public void setClg(String clg) {
        this.clg = clg;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getEnquiryStatus() {
        return enquiryStatus;
    }

    public void setEnquiryStatus(String enquiryStatus) {
        this.enquiryStatus = enquiryStatus;
    }

    public String getStudentInterest() {
        return studentInterest;
    }

    public void setStudentInterest(String studentInterest) {
        this.studentInterest = studentInterest;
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

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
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

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }
}
