/*
 * Serializable bean for one section, holding its strings, its TopicData list and one boolean kept
 * beside the server data; it has no logic.
 */
package com.cybevan.main.app.Practice.Modal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of the all-content exam-prep list with its topics. expand is screen state of the list.
 */
public class ExamPrepAllData implements Serializable {
    private String id;
    private String name;
    private String image;
    /**
     * This list has no initializer, unlike TopicData.subTopic and UnitData.chapter. It stays null
     * until it is set or parsed, so null-check it before iterating.
     */
    private ArrayList<TopicData> topics;
    /**
     * Starts false on every new or parsed object, and it is carried along when the object is
     * serialised.
     */
    private boolean expand;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<TopicData> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<TopicData> topics) {
        this.topics = topics;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
