package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;

/**
 * A tile of a course page (tiles[]): its type (Test, Video, Practice, SubTopic, pdf, Book, ...), the
 * title shown and the number of items.
 */
public class Cards implements Serializable {
    private String type;
    private String tile_name;
    private String count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTile_name() {
        return tile_name;
    }

    public void setTile_name(String tile_name) {
        this.tile_name = tile_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
