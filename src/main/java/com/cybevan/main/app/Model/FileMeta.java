/*
 * Five string fields and one boolean, each with a plain getter and setter; nothing is computed or
 * validated.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * A concept/notes item of a study list. setExpanded is screen state of the concepts list.
 */
public class FileMeta implements Serializable {
    private String id;
    private String title;
    private String description;
    /**
     * Lock and bookmark states are string flags, so compare their text and handle null, the value
     * before any setter runs.
     */
    private String is_locked;
    private String is_bookmarked;
    /**
     * A primitive that starts false on each new instance. Because it is per object, expanding one
     * row leaves the others unchanged.
     */
    private boolean setExpanded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_locked() {
        return is_locked;
    }

    public void setIs_locked(String is_locked) {
        this.is_locked = is_locked;
    }

    public String getIs_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(String is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    public boolean isSetExpanded() {
        return setExpanded;
    }

    public void setSetExpanded(boolean setExpanded) {
        this.setExpanded = setExpanded;
    }
}
