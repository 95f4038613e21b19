package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * A bookmark or index entry of a video: time as "HH:MM:SS" and its title in info.
 */
public class Bookmark implements Serializable {
    private String id;
    private String time;
    private String info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
