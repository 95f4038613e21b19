/*
 * One subject, with an id and two names, all kept as plain strings; it is Serializable like the
 * list that holds it, so one subject can also be put in an Intent or Bundle on its own.
 */
package com.cybevan.main.app.DailyDose.Model;

import java.io.Serializable;

/**
 * A subject of the course subject list; name2 is its Hindi name.
 */
public class Course_Subject_Data implements Serializable {
    private String id;
    private String name;
    private String name2;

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

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }
}
