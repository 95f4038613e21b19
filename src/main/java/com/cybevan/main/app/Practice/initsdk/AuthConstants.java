package com.cybevan.main.app.Practice.initsdk;

/**
 * zoom.us domain plus the app key, secret and JWT kept in the SDK init package.
 */
public class AuthConstants {

	public static final String WEB_DOMAIN = "zoom.us"; // Pass your zoom website domain

    public static final String APP_KEY = "YOUR_APP_KEY";     // Put your app key here
    public static final String APP_SECRET = "YOUR_APP_SECRET";  // Put your app secret here
    public static final String SDK_JWTTOKEN = "YOUR_SDK_JWT_TOKEN";

}
