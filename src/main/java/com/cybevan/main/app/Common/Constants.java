/*
 * Holds app-wide static values: storage endpoint and bucket strings, a pool id, and several
 * non-final fields. Any class can read and overwrite those fields at runtime, so they act as
 * global state shared between screens.
 */
package com.cybevan.main.app.Common;

public class Constants {

    public static String CONGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
    public static String AMAZONE_BUCKET_NAME = "example-production/course_file_meta";
    public static String AMAZON_S3_END_POINT = "https://s3.ap-south-1.amazonaws.com/";
    public static String AWS_URL = "https://s3.ap-south-1.amazonaws.com/";
    public static int Banner = 0;
    public static String DOSE_ID = "";
    public static String STATE = "";
    public static String REFRESHPAGE = "";
    public static String ISCONCEPT = "";
    public static String PROFILE_PIC = "profile_picture";
    /**
     * QUIZ_ID is the only final field here; every other field can be reassigned from anywhere.
     */
    public static final String QUIZ_ID = "";
    public static String RESULT = "result";
    public static String IS_PURCHASED = "";
    public static String IS_UPLOADED="";

}
