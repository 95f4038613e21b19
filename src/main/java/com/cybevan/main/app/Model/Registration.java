/*
 * Stores a user's stream choice as three id/name pairs: the top stream and its level one and level
 * two sub-streams, each with unchecked accessors. Ids and names are independent strings, and
 * setting an id never updates its name, so code that changes a choice must set both fields of the
 * pair.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * The user_registration_info of a user: the chosen stream (master_id) and its level one/two
 * sub-streams with their display names.
 */
public class Registration implements Serializable {
    private String master_id;
    private String master_id_name;
    /**
     * The class does not check that the level one id belongs to master_id, that level two belongs
     * to level one, or that any level is set; any of the six fields may be null.
     */
    private String master_id_level_one;
    private String master_id_level_one_name;
    private String master_id_level_two;
    private String master_id_level_two_name;

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public String getMaster_id_name() {
        return master_id_name;
    }

    public void setMaster_id_name(String master_id_name) {
        this.master_id_name = master_id_name;
    }

    public String getMaster_id_level_one() {
        return master_id_level_one;
    }

    public void setMaster_id_level_one(String master_id_level_one) {
        this.master_id_level_one = master_id_level_one;
    }

    public String getMaster_id_level_one_name() {
        return master_id_level_one_name;
    }

    public void setMaster_id_level_one_name(String master_id_level_one_name) {
        this.master_id_level_one_name = master_id_level_one_name;
    }

    public String getMaster_id_level_two() {
        return master_id_level_two;
    }

    public void setMaster_id_level_two(String master_id_level_two) {
        this.master_id_level_two = master_id_level_two;
    }

    public String getMaster_id_level_two_name() {
        return master_id_level_two_name;
    }

    public void setMaster_id_level_two_name(String master_id_level_two_name) {
        this.master_id_level_two_name = master_id_level_two_name;
    }
}
