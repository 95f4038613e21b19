/*
 * Plain holder of three string fields, each with a getter and setter. Nothing is parsed or checked
 * here, so whatever fills it sets every value.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * The category_info object of a Course_Data group.
 */
public class Categoryinfo implements Serializable {
    private String id;
    private String name;
    /**
     * Kept as text like id. Nothing here links it to another Categoryinfo.
     */
    private String parent_id;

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

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
