package com.cybevan.main.app.Batches.Model;

import java.io.Serializable;

/**
 * Batch category, an item of data.category[] (keys id, text).
 */
public class CategoryData implements Serializable {
    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
