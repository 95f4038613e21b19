/*
 * Holds the reward balance figures exactly as received, as strings, plus a nested cash-back
 * object. Every member is an unchecked getter or setter, so parsing the figures into numbers is
 * left to callers, and a key missing from the reply leaves its field null.
 */
package com.cybevan.main.app.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's reward balance from the reward points API.
 */
public class MyRewardPoints implements Serializable {
    private String reward_points;
    private String conversion_rate;
    private String refer_points;
    private String total_earned_point;
    /**
     * Without this annotation Gson would look for a key named cashBack; it binds the reply's
     * cash_back key to this camel-case field, while the other fields rely on their names matching
     * the keys exactly.
     */
    @SerializedName("cash_back")
    private CashBack cashBack;

    public String getReward_points() {
        return reward_points;
    }

    public void setReward_points(String reward_points) {
        this.reward_points = reward_points;
    }

    public String getConversion_rate() {
        return conversion_rate;
    }

    public void setConversion_rate(String conversion_rate) {
        this.conversion_rate = conversion_rate;
    }

    public String getRefer_points() {
        return refer_points;
    }

    public void setRefer_points(String refer_points) {
        this.refer_points = refer_points;
    }

    public String getTotal_earned_point() {
        return total_earned_point;
    }

    public void setTotal_earned_point(String total_earned_point) {
        this.total_earned_point = total_earned_point;
    }

    public CashBack getCashBack() {
        return cashBack;
    }

    public void setCashBack(CashBack cashBack) {
        this.cashBack = cashBack;
    }
}
