package com.cybevan.main.app.Practice.Interface;

import com.cybevan.main.app.Model.Course_Data;

/**
 * Interface : View click event for course items
 */
public interface OnItemClickListener {
    void onItemClick(String position, Course_Data course);
    /**
     * Overload that also passes the subject name with the course.
     */
    void onItemClick(String position,String subjectStr,Course_Data itemListCourse);
}
