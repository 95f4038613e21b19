/*
 * Gson fills these two fields from the JSON keys "category_info" and "course_list". @Expose keeps
 * them included when Gson is set to use only exposed fields. courseList stays null when the key is
 * absent, so check it before iterating.
 */
package com.cybevan.main.app.Batches.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BatchCourse implements Serializable {

@SerializedName("category_info")
@Expose
private BatchCourseInfo categoryInfo;
@SerializedName("course_list")
@Expose
private List<BatchCourseList> courseList = null;

public BatchCourseInfo getCategoryInfo() {
return categoryInfo;
}

public void setCategoryInfo(BatchCourseInfo categoryInfo) {
this.categoryInfo = categoryInfo;
}

public List<BatchCourseList> getCourseList() {
return courseList;
}

public void setCourseList(List<BatchCourseList> courseList) {
this.courseList = courseList;
}

}
