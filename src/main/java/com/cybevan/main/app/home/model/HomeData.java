package com.cybevan.main.app.home.model;

import com.cybevan.main.app.Model.Courses.DailyDoseMenu;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data of the home master hit: the latest YouTube videos, plus the daily dose menu added by the app.
 */
public class HomeData implements Serializable {
    @SerializedName("latest_youtube_videos")
    private ArrayList<YoutubeVedio> youtubeVedios;
    private ArrayList<DailyDoseMenu> dailyDoseMenuArrayList;

    public ArrayList<YoutubeVedio> getYoutubeVedios() {
        return youtubeVedios;
    }

    public void setYoutubeVedios(ArrayList<YoutubeVedio> youtubeVedios) {
        this.youtubeVedios = youtubeVedios;
    }

    public ArrayList<DailyDoseMenu> getDailyDoseMenuArrayList() {
        return dailyDoseMenuArrayList;
    }

    public void setDailyDoseMenuArrayList(ArrayList<DailyDoseMenu> dailyDoseMenuArrayList) {
        this.dailyDoseMenuArrayList = dailyDoseMenuArrayList;
    }
}
