/*
 * Plain Serializable holder for three id strings, one each for notes, test and course types, with
 * getters, setters and a toString that prints all three.
 */
package com.cybevan.main.app.Response;

import java.io.Serializable;

public class SectionDivider implements Serializable {

    private String notes_type_ids;
    private String test_type_ids;
    private String course_type_ids;

    public String getNotes_type_ids() {
        return notes_type_ids;
    }

    public void setNotes_type_ids(String notes_type_ids) {
        this.notes_type_ids = notes_type_ids;
    }

    /**
     * The test and course fields are reached through camelCase accessors, while notes keeps an
     * underscore-style pair, so bean-style tools see property names that differ from the field
     * names.
     */
    public String getTestTypeIds() {
        return test_type_ids;
    }

    public void setTestTypeIds(String test_type_ids) {
        this.test_type_ids = test_type_ids;
    }

    public String getCourseTypeIds() {
        return course_type_ids;
    }

    public void setCourseTypeIds(String course_type_ids) {
        this.course_type_ids = course_type_ids;
    }

    @Override
    public String toString() {
        // The text is labelled ClassPojo rather than with the class name, and the values are
        // printed in the order test, course, notes.
        return "ClassPojo [test_type_ids = " + test_type_ids + ", course_type_ids = " + course_type_ids + ", notes_type_ids = " + notes_type_ids + "]";
    }
}
