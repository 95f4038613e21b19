package com.cybevan.main.app.Model.videoTimeUpdate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * data of the video view update: the watch time left, in seconds.
 */
public class Data implements Serializable {
    @SerializedName("time_left")
    private String timeLeft;

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }
}
