package com.cybevan.main.app.CustomViews.ExoSpeedDemo;

import java.io.Serializable;

/**
 * Signed-cookie data of a protected stream, handed to the player in the Intent (cookie_data).
 */
public class CookieData implements Serializable {

}
