/*
 * Holds one history entry as six strings with unchecked accessors. Nothing is parsed here, so
 * turning the time or the reward into numbers happens in callers.
 */
package com.cybevan.main.app.Model;

import java.io.Serializable;

/**
 * One entry of the referral/reward history. reward_type "0" is coins, otherwise cash; creation_time
 * is epoch milliseconds.
 */
public class RewardTransaction implements Serializable {
    private String id;
    private String target_user_name;
    /**
     * Parse before formatting; for example, Long.parseLong("1000") is one second after the epoch,
     * while a null or non-numeric value makes parseLong throw NumberFormatException.
     */
    private String creation_time;
    private String area;
    /**
     * Compare as "0".equals(getReward_type()) so that a null type takes the cash branch instead of
     * throwing.
     */
    private String reward_type;
    private String reward;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarget_user_name() {
        return target_user_name;
    }

    public void setTarget_user_name(String target_user_name) {
        this.target_user_name = target_user_name;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
