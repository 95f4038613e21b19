/*
 * Serializable bean holding two category lists, filled from the keys main_category and
 * main_sub_category. No code here joins the two lists.
 */
package com.cybevan.main.app.Response;

import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The registration categories: main streams and their sub-streams (linked by parent_id).
 */
public class MasterRegistrationResponse implements Serializable {
    /**
     * Null until set or parsed. StreamResponse compares by id, so two entries with the same id
     * count as one in a HashSet or as a HashMap key.
     */
    private ArrayList<StreamResponse> main_category;
    private ArrayList<SubStreamResponse> main_sub_category;

    public ArrayList<StreamResponse> getMain_category() {
        return main_category;
    }

    public void setMain_category(ArrayList<StreamResponse> main_category) {
        this.main_category = main_category;
    }

    public ArrayList<SubStreamResponse> getMain_sub_category() {
        return main_sub_category;
    }

    public void setMain_sub_category(ArrayList<SubStreamResponse> main_sub_category) {
        this.main_sub_category = main_sub_category;
    }
}
