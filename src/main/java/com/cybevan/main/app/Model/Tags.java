package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * A post tag of the all_tags list; master_id is the stream it belongs to.
 */
public class Tags implements Serializable {
    private String id;
    private String text;
    private String master_id;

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

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }
}
