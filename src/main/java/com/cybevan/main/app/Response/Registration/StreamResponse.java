package com.cybevan.main.app.Response.Registration;

import java.io.Serializable;

/**
 * A main stream (exam category) of the registration categories. Two objects with the same id are
 * equal, so a stream read back from storage finds its entry in a map keyed by streams.
 */
public class StreamResponse implements Serializable {
    private String id;
    private String text_name;
    private String image;
    private String color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText_name() {
        return text_name;
    }

    public void setText_name(String text_name) {
        this.text_name = text_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StreamResponse)) return false;
        StreamResponse that = (StreamResponse) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
