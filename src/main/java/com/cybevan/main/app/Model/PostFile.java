package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * A file attached to a post or query; link is its uploaded URL.
 */
public class PostFile implements Serializable {
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
