/*
 * Serializable bean for a unit, holding its id, name, image and is_live strings, its Chapter list
 * and one boolean UI flag. It has no logic.
 */
package com.cybevan.main.app.Practice.Modal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A unit (subject part) of a course with its chapters. setExpanded is screen state of the list.
 */
public class UnitData implements Serializable {
    private String id;
    private String name;
    private String image;
    private String is_live;
    /**
     * Starts empty, so a unit with no chapter key can be iterated safely; an explicit JSON null or
     * setChapter(null) replaces it with null.
     */
    private ArrayList<Chapter> chapter = new ArrayList<>();
    /**
     * Defaults to false, and its accessors are named after the field as isSetExpanded and
     * setSetExpanded.
     */
    private boolean setExpanded;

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

    public ArrayList<Chapter> getChapter() {
        return chapter;
    }

    public void setChapter(ArrayList<Chapter> chapter) {
        this.chapter = chapter;
    }

    public boolean isSetExpanded() {
        return setExpanded;
    }

    public void setSetExpanded(boolean setExpanded) {
        this.setExpanded = setExpanded;
    }
}
