/*
 * Serializable bean for a topic, parsed by Gson. Plain fields map by name, and the sub_topic key
 * fills subTopic through @SerializedName. Two booleans sit beside the server data as per-row UI
 * flags and are carried along when the object is put into a Bundle.
 */
package com.cybevan.main.app.Practice.Modal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A topic of a chapter with its sub-topics. expanded and setExpanded are screen state of the two
 * topic lists.
 */
public class TopicData implements Serializable {
    private String id;
    private String name;
    private String image;
    private String is_live;
    /**
     * A count held as text; parse it before doing arithmetic, and null-check it first, since a
     * missing key leaves it null.
     */
    private String total_content;
    @SerializedName("sub_topic")
    private ArrayList<SubTopic> subTopic = new ArrayList<>();
    /**
     * expanded and setExpanded are independent: changing one never touches the other.
     */
    private boolean expanded;
    /**
     * The accessors isSetExpanded and setSetExpanded take their names from this field name.
     */
    private boolean setExpanded;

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

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getTotal_content() {
        return total_content;
    }

    public void setTotal_content(String total_content) {
        this.total_content = total_content;
    }

    public ArrayList<SubTopic> getSubTopic() {
        return subTopic;
    }

    public void setSubTopic(ArrayList<SubTopic> subTopic) {
        this.subTopic = subTopic;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSetExpanded() {
        return setExpanded;
    }

    public void setSetExpanded(boolean setExpanded) {
        this.setExpanded = setExpanded;
    }
}
