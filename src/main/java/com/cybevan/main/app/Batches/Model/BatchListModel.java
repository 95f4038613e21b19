/*
 * One batch, used in two ways: Gson fills it from the batch JSON, and Room stores it as a row of
 * the BatchListModel table. Most scalar fields are strings with a column name equal to their JSON
 * key, so one object can go from a response straight into the table. The timing list and courses
 * are @Ignore, so rows read back from Room have them null until they are set again. isSelected is
 * stored in the table as well, so a row carries its selection flag with the cached data.
 */
package com.cybevan.main.app.Batches.Model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A batch as listed by the batch APIs (Gson, snake_case keys) and as cached by Room in the
 * BatchListModel table (see Utils/OfflineData/BatchListModelDao_Impl). The timing list and the
 * courses are kept only in memory and JSON, not in the table.
 */
@Entity(tableName = "BatchListModel")
public class BatchListModel implements Serializable {
    /**
     * Room's primary key must be non-null. The no-argument constructor leaves id null, so id must
     * be set before the object is inserted. Inserting two objects with the same id targets the
     * same row.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id;
    @SerializedName("app_id")
    @ColumnInfo(name = "app_id")
    private String appId;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "code")
    private String code;
    @ColumnInfo(name = "identifier")
    private String identifier;
    @SerializedName("start_date")
    @ColumnInfo(name = "start_date")
    private String startDate;
    @SerializedName("main_stream")
    @ColumnInfo(name = "main_stream")
    private String mainStream;
    @SerializedName("sub_stream")
    @ColumnInfo(name = "sub_stream")
    private String subStream;
    @ColumnInfo(name = "subject")
    private String subject;
    @ColumnInfo(name = "franchise")
    private String franchise;
    @ColumnInfo(name = "session")
    private String session;
    @ColumnInfo(name = "created")
    private String created;
    @ColumnInfo(name = "modified")
    private String modified;
    @ColumnInfo(name = "status")
    private String status;
    @ColumnInfo(name = "category")
    private String category;
    @ColumnInfo(name = "course")
    private String course;
    @SerializedName("subject_name")
    @ColumnInfo(name = "subject_name")
    private String subjectName;
    /**
     * Held as a string like the other counts and flags here; a caller must parse it to use it as a
     * number, and a parse can fail on null or non-numeric text.
     */
    @SerializedName("student_count")
    @ColumnInfo(name = "student_count")
    private String studentCount;
    @SerializedName("batch_time_detail")
    @Ignore
    private ArrayList<TimingData> batchTimeDetail;
    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives under "courses" (map, list or
     * primitive); callers must check the runtime type before casting. Room does not store it.
     */
    @Ignore
    private Object courses;
    @ColumnInfo(name = "expert")
    private String expert;
    /**
     * The permission flags below are strings as sent by the server, not booleans; callers compare
     * their text.
     */
    @SerializedName("is_edit")
    @ColumnInfo(name = "is_edit")
    private String isEdit;
    @SerializedName("is_attendance")
    @ColumnInfo(name = "is_attendance")
    private String isAttendance;
    @SerializedName("is_announcement")
    @ColumnInfo(name = "is_announcement")
    private String isAnnouncement;
    @SerializedName("is_assignment")
    @ColumnInfo(name = "is_assignment")
    private String isAssignment;
    /**
     * The JSON key and the column name are both spelled "is_stuent_management"; changing either
     * spelling stops parsing of that key or changes the table's column.
     */
    @SerializedName("is_stuent_management")
    @ColumnInfo(name = "is_stuent_management")
    private String isStuentManagement;
    @SerializedName("total_class")
    @ColumnInfo(name = "total_class")
    private String totalClass;
    @ColumnInfo(name = "isSelected")
    private boolean isSelected;

    public BatchListModel() {
    }

    @Ignore
    public BatchListModel(String id, String appId, String name, String code, String identifier, String startDate,
                          String mainStream, String subStream, String subject, String franchise, String session,
                          String created, String modified, String status, String category, String course,
                          String subjectName, String studentCount, ArrayList<TimingData> batchTimeDetail,
                          Object courses, String expert, String isEdit, String isAttendance, String isAnnouncement,
                          String isAssignment, String isStuentManagement, String totalClass, boolean isSelected) {
        this.id = id;
        this.appId = appId;
        this.name = name;
        this.code = code;
        this.identifier = identifier;
        this.startDate = startDate;
        this.mainStream = mainStream;
        this.subStream = subStream;
        this.subject = subject;
        this.franchise = franchise;
        this.session = session;
        this.created = created;
        this.modified = modified;
        this.status = status;
        this.category = category;
        this.course = course;
        this.subjectName = subjectName;
        this.studentCount = studentCount;
        this.batchTimeDetail = batchTimeDetail;
        this.courses = courses;
        this.expert = expert;
        this.isEdit = isEdit;
        this.isAttendance = isAttendance;
        this.isAnnouncement = isAnnouncement;
        this.isAssignment = isAssignment;
        this.isStuentManagement = isStuentManagement;
        this.totalClass = totalClass;
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getMainStream() {
        return mainStream;
    }

    public void setMainStream(String mainStream) {
        this.mainStream = mainStream;
    }

    public String getSubStream() {
        return subStream;
    }

    public void setSubStream(String subStream) {
        this.subStream = subStream;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFranchise() {
        return franchise;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public ArrayList<TimingData> getBatchTimeDetail() {
        return batchTimeDetail;
    }

    public void setBatchTimeDetail(ArrayList<TimingData> batchTimeDetail) {
        this.batchTimeDetail = batchTimeDetail;
    }

    public Object getCourses() {
        return courses;
    }

    public void setCourses(Object courses) {
        this.courses = courses;
    }

    public String getExpert() {
        return expert;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getIsAttendance() {
        return isAttendance;
    }

    public void setIsAttendance(String isAttendance) {
        this.isAttendance = isAttendance;
    }

    public String getIsAnnouncement() {
        return isAnnouncement;
    }

    public void setIsAnnouncement(String isAnnouncement) {
        this.isAnnouncement = isAnnouncement;
    }

    public String getIsAssignment() {
        return isAssignment;
    }

    public void setIsAssignment(String isAssignment) {
        this.isAssignment = isAssignment;
    }

    public String getIsStuentManagement() {
        return isStuentManagement;
    }

    public void setIsStuentManagement(String isStuentManagement) {
        this.isStuentManagement = isStuentManagement;
    }

    public String getTotalClass() {
        return totalClass;
    }

    public void setTotalClass(String totalClass) {
        this.totalClass = totalClass;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Lists only a few fields, labelled with their JSON keys; the flags, timings and courses are
     * left out, and null fields print as "null".
     */
    @NonNull
    @Override
    public String toString() {
        return "BatchListModel [id = " + id + ", name = " + name + ", code = " + code + ", start_date = " + startDate
                + ", category = " + category + ", course = " + course + ", student_count = " + studentCount + "]";
    }
}
