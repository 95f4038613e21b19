package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * A help/feedback query being composed. newInstance() starts a new query and getInstance() returns
 * the one being filled, so the screen can submit it after an upload.
 */
public class HelpQuery implements Serializable {
    private String user_id;
    private String title;
    private String description;
    private String category;

    private static HelpQuery helpQuery;

    public static HelpQuery newInstance() {
        helpQuery = new HelpQuery();
        return helpQuery;
    }

    public static HelpQuery getInstance() {
        if (helpQuery == null) {
            helpQuery = new HelpQuery();
        }
        return helpQuery;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
