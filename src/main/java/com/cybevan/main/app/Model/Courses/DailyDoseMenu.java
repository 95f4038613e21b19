package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;

/**
 * An entry of the daily dose menu: name, colour (c_code), image and the post type it lists
 * (child_type, e.g. user_post_type_quiz).
 */
public class DailyDoseMenu implements Serializable {
    private String id;
    private String name;
    private String c_code;
    private String image;
    private String child_type;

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

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChild_type() {
        return child_type;
    }

    public void setChild_type(String child_type) {
        this.child_type = child_type;
    }
}
