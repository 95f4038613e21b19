/*
 * Serializable bean for a sub-topic, filled from the JSON keys id, name and is_live by field name,
 * with no logic.
 */
package com.cybevan.main.app.Practice.Modal;

import java.io.Serializable;

/**
 * A sub-topic of a topic in the practice lists.
 */
public class SubTopic implements Serializable {
    private String id;
    private String name;
    /**
     * Text, not a boolean; it is null when the key is missing.
     */
    private String is_live;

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

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }
}
