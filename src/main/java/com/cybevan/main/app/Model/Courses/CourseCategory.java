package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;

/**
 * A course category whose courses are listed on one screen.
 */
public class CourseCategory implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
