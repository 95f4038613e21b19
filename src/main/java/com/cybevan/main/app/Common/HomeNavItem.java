package com.cybevan.main.app.Common;

/**
 * One row of the side drawer: its label and icon (drawable resource id), drawn by
 * HomeNavItemAdapter.
 */
public class HomeNavItem {
    public String heading;
    public int image;

    public HomeNavItem(String heading, int image) {
        this.heading = heading;
        this.image = image;
    }
}
