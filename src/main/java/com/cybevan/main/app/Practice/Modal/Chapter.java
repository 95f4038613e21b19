/*
 * Plain Serializable bean for one chapter, with id, name, image and a live flag, all strings. It
 * has no logic.
 */
package com.cybevan.main.app.Practice.Modal;

import java.io.Serializable;

/**
 * A chapter of a unit in the practice lists.
 */
public class Chapter implements Serializable {
    private String id;
    private String name;
    private String image;
    /**
     * Only its setter or deserialisation fills this; the three-argument constructor leaves it
     * null.
     */
    private String is_live;

    /**
     * The no-argument constructor lets the object be built empty and then filled field by field.
     */
    public Chapter() {
    }

    public Chapter(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }
}
