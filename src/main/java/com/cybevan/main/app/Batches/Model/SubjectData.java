package com.cybevan.main.app.Batches.Model;

import java.io.Serializable;

/**
 * Subject offered for batch timings, an item of data.subjects[].
 */
public class SubjectData implements Serializable {
    private String id;
    private String name;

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
}
