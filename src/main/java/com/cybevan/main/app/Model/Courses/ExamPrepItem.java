package com.cybevan.main.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of an exam-prep list: the lists shown and the layer ("1" or "2") to open next.
 */
public class ExamPrepItem implements Serializable {
    private ArrayList<Lists> list;
    private String layer;

    public ArrayList<Lists> getList() {
        return list;
    }

    public void setList(ArrayList<Lists> list) {
        this.list = list;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }
}
