/*
 * Declares the Retrofit contract for the app's learning-portal backend. Each method names one HTTP
 * endpoint and the form fields, JSON body or URL it sends. It returns a Call<JsonObject> that runs
 * only on execute() or enqueue() and leaves the raw JSON for the caller to parse. Most endpoints
 * are absolute URLs; a few are relative paths resolved against the Retrofit base URL, and some
 * take the whole URL at call time through @Url. Many endpoints are declared more than once with
 * different field sets, so the overload chosen fixes which keys the server receives. The interface
 * keeps no state and enforces no call order.
 */
package com.cybevan.main.app.Utils.Network.retrofit;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WebInterface {


    //Auth Api
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/mobile_auth/send_otp")
    Call<JsonObject> API_OTP(@Field("mobile") String mobile, @Field("c_code") String countryCode, @Field("email") String email, @Field("app_id") String appId);

    /**
     * Longer overload of API_OTP for the same send_otp endpoint. Beyond mobile, c_code, email and
     * app_id it also sends name, password and the social and device fields. Argument order
     * differs: email comes first here but third in the short version, so switching overloads means
     * reordering arguments, not just appending them. Retrofit drops any field whose argument is
     * null, so null social values keep those keys out of the body, while an empty string still
     * sends the key with no value.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/mobile_auth/send_otp")
    Call<JsonObject> API_OTP(@Field("email") String email, @Field("mobile") String mobile, @Field("c_code") String countryCode, @Field("name") String name, @Field("password") String password, @Field("is_social") String isSocial, @Field("social_type") String socialType, @Field("social_tokken") String socialToken, @Field("device_type") String deviceType, @Field("device_tokken") String deviceToken, @Field("app_id") String appId);

    /**
     * Registration carrying profile_picture, with thirteen String fields that end in app_id and
     * then refer_code. Its parameter types are identical to those of API_REGISTER_USER1, which is
     * why that variant cannot share this name.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration")
    Call<JsonObject> API_REGISTER_USER(@Field("name") String name, @Field("email") String email, @Field("password") String password, @Field("mobile") String mobile, @Field("c_code") String countryCode, @Field("is_social") String isSocial, @Field("social_type") String socialType, @Field("social_tokken") String socialToken, @Field("device_type") String deviceType, @Field("device_tokken") String deviceToken, @Field("profile_picture") String profilePicture, @Field("app_id") String appId, @Field("refer_code") String referCode);

    /**
     * Same registration endpoint, but user_tokken takes the eleventh position where the
     * thirteen-argument API_REGISTER_USER sends profile_picture. Every other key and position
     * matches, so a call site moving between the two must pass a token where a picture value would
     * otherwise go.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration")
    Call<JsonObject> API_REGISTER_USER1(@Field("name") String name, @Field("email") String email, @Field("password") String password, @Field("mobile") String mobile, @Field("c_code") String countryCode, @Field("is_social") String isSocial, @Field("social_type") String socialType, @Field("social_tokken") String socialToken, @Field("device_type") String deviceType, @Field("device_tokken") String deviceToken, @Field("user_tokken") String userToken, @Field("app_id") String appId, @Field("refer_code") String referCode);

    /**
     * Fourteen-field registration overload. It inserts location after profile_picture and moves
     * app_id to the very end, after refer_code. Because every argument is a String, a call shifted
     * by one position still compiles but sends values under the wrong keys; for example, a refer
     * code would go out as app_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration")
    Call<JsonObject> API_REGISTER_USER(@Field("name") String name, @Field("email") String email, @Field("password") String password, @Field("mobile") String mobile, @Field("c_code") String countryCode, @Field("is_social") String isSocial, @Field("social_type") String socialType, @Field("social_tokken") String socialToken, @Field("device_type") String deviceType, @Field("device_tokken") String deviceToken, @Field("profile_picture") String profilePicture, @Field("location") String location, @Field("refer_code") String referCode, @Field("app_id") String appId);

    /**
     * Login on login_authentication with credentials, social fields, device fields and refer_code.
     * This shorter overload sends no app_id; the thirteen-argument version adds device details, ip
     * and app_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/login_authentication")
    Call<JsonObject> API_USER_LOGIN_AUTHENTICATION(@Field("email") String email, @Field("password") String password, @Field("is_social") String isSocial, @Field("social_type") String socialType, @Field("social_tokken") String socialToken, @Field("device_type") String deviceType, @Field("device_tokken") String deviceToken, @Field("refer_code") String referCode);

    /**
     * Longer login overload that adds manufacturer, model, version and ip ahead of app_id and
     * refer_code. A null argument is omitted rather than sent empty, so passing null and passing
     * "" produce different request bodies.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/login_authentication")
    Call<JsonObject> API_USER_LOGIN_AUTHENTICATION(@Field("email") String email, @Field("password") String password, @Field("is_social") String isSocial, @Field("social_type") String socialType, @Field("social_tokken") String socialToken, @Field("device_type") String deviceType, @Field("device_tokken") String deviceToken, @Field("manufacturer") String manufacturer, @Field("model") String model, @Field("version") String version, @Field("ip") String ip, @Field("app_id") String appId, @Field("refer_code") String referCode);

    /**
     * Posts to login_test rather than login_authentication and takes login_type as an int. A
     * primitive cannot be null, so that key is always present, sent as decimal text: 2 becomes
     * login_type=2. This overload sends no app_id or refer_code.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/Registration/login_test")
    Call<JsonObject> API_USER_LOGIN_AUTHENTICATION_TEST(@Field("email") String email, @Field("password") String password, @Field("is_social") String isSocial, @Field("social_type") String socialType, @Field("social_tokken") String socialToken, @Field("device_type") String deviceType, @Field("device_tokken") String deviceToken, @Field("manufacturer") String manufacturer, @Field("model") String model, @Field("version") String version, @Field("ip") String ip, @Field("login_type") int loginType);

    /**
     * Targets a host different from the one used by the other absolute URLs here, so the Retrofit
     * base URL has no effect on this request. It identifies the user with user_tokken plus the
     * social and device fields and sends no email or password.
     */
    @FormUrlEncoded
    @POST("https://www.partner-school.example/portal/index.php/data_model/user/Registration/partner_login")
    Call<JsonObject> API_NIMBUS_USER_LOGIN_AUTHENTICATION(@Field("user_tokken") String userToken, @Field("is_social") String isSocial, @Field("social_type") String socialType, @Field("social_tokken") String socialToken, @Field("device_type") String deviceType, @Field("device_tokken") String deviceToken);

    /**
     * Submits a stream choice for user_id: master_id with two deeper levels, free optional_text
     * and interested_course, plus name, email and profile_picture. All nine values are Strings,
     * and any that is null is left out of the body.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/stream_registration")
    Call<JsonObject> API_STREAM_REGISTRATION(@Field("user_id") String userId, @Field("master_id") String masterId, @Field("master_id_level_one") String masterIdLevelOne, @Field("master_id_level_two") String masterIdLevelTwo, @Field("optional_text") String optionalText, @Field("interested_course") String interestedCourse, @Field("name") String name, @Field("email") String email, @Field("profile_picture") String profilePicture);

    @GET("https://admin.learning-portal.example/index.php/data_model/user/user_profile/user_profile_with_token")
    Call<JsonObject> API_USER_PROFILE_WITH_TOKEN();

    /**
     * Login with dams_username and dams_password in place of the email and password used by
     * API_USER_LOGIN_AUTHENTICATION. It also sends is_social, the device fields and refer_code,
     * but not social_type or social_tokken.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/dams_auth")
    Call<JsonObject> API_USER_DAMS_LOGIN_AUTHENTICATION(@Field("dams_username") String damsUsername,
                                                        @Field("dams_password") String damsPassword,
                                                        @Field("is_social") String isSocial,
                                                        @Field("device_type") String deviceType,
                                                        @Field("device_tokken") String deviceToken,
                                                        @Field("refer_code") String referCode);

    /**
     * Posts dams_username and dams_password to update_dams_id_user, keyed by user_id rather than
     * by email as the login calls are.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/update_dams_id_user")
    Call<JsonObject> API_UPDATE_DAMS_TOKEN(@Field("user_id") String userId,
                                                        @Field("dams_username") String damsUsername,
                                                        @Field("dams_password") String damsPassword);

    @POST("https://admin.learning-portal.example/index.php/data_model/user/dams_user_verification/user_verification")
    Call<JsonObject> API_USER_DAMS_VERIFICATION();

    /**
     * Although named as a getter, this posts only user_id to set_mentor and returns the response
     * JSON unparsed.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/set_mentor")
    Call<JsonObject> API_GET_MENTOR_DETAIL(@Field("user_id") String userId);


    /**
     * Posts to complete_element with user_id and the three keys section_type, segment_id and
     * section_id; the server receives these four keys and nothing else.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/complete_element")
    Call<JsonObject> MAKE_LEARNER (@Field("user_id") String userId
            ,@Field("section_type") String sectionType,@Field("segment_id") String segmentId,@Field("section_id") String sectionId);

    //<editor-fold desc="Exam API">

    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_video_data")
    Call<JsonObject> API_GET_VIDEO_DATA_FIRST(@Field("user_id") String userId,
                                              @Field("id") String id,
                                              @Field("layer") String layer);

    /**
     * Same get_video_data endpoint as the API_GET_VIDEO_DATA_FIRST overloads, adding topic_id to
     * user_id, id and layer. Its four-String signature matches the subject_id overload, so Java
     * forces the separate name. Calling the wrong one sends the value as subject_id instead of
     * topic_id, with no compile error.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_video_data")
    Call<JsonObject> API_GET_VIDEO_DATA_FIRST1(@Field("user_id") String userId,
                                               @Field("id") String id,
                                               @Field("layer") String layer,
                                               @Field("topic_id") String topicId);

    /**
     * Eight-field get_video_data overload carrying the full hierarchy from sub_id through
     * sub_topic_id, with layer last rather than third as in the shorter overloads. Null levels are
     * omitted, so a caller working at chapter depth can pass null for topic_id and sub_topic_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_video_data")
    Call<JsonObject> API_GET_VIDEO_DATA_FIRST(@Field("user_id") String userId,
                                              @Field("id") String id,
                                              @Field("sub_id") String subId,
                                              @Field("unit_id") String unitId,
                                              @Field("chapter_id") String chapterId,
                                              @Field("topic_id") String topicId,
                                              @Field("sub_topic_id") String subTopicId,
                                              @Field("layer") String layer);

    /**
     * Four-field get_video_data overload scoped by subject_id. It keeps layer third, as the
     * three-field version does; only the eight-field overload moves layer to the end.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_video_data")
    Call<JsonObject> API_GET_VIDEO_DATA_FIRST(@Field("user_id") String userId,
                                              @Field("id") String id,
                                              @Field("layer") String layer,
                                              @Field("subject_id") String subjectId);


    /**
     * Three-field get_pdf_data request with user_id, id and layer. The video, pdf, test, practice
     * and concept endpoints all share this trio and differ only in their extra scope fields.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_pdf_data")
    Call<JsonObject> API_GET_PDF_DATA_FIRST(@Field("user_id") String userId,
                                            @Field("id") String id,
                                            @Field("layer") String layer);



    /**
     * Five-field get_pdf_data request. The argument named layerValue is sent under the key layer,
     * and the argument named layer is sent under section_divider. Callers should order arguments
     * by the keys, not by the parameter names.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_pdf_data")
    Call<JsonObject> API_GET_PDF_DATA_FIRST1(@Field("user_id") String userId,
                                             @Field("id") String id,
                                             @Field("layer") String layerValue,
                                             @Field("topic_id") String topicId,
                                             @Field("section_divider") String layer);


    /**
     * get_pdf_data scoped by subject_id. Its four-String signature differs from the five-argument
     * API_GET_PDF_DATA_FIRST1, so the two can coexist under different names.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_pdf_data")
    Call<JsonObject> API_GET_PDF_DATA_FIRST(@Field("user_id") String userId,
                                            @Field("id") String id,
                                            @Field("layer") String layer,
                                            @Field("subject_id") String subjectId);


    /**
     * Four-field get_test_data overload. Its last parameter, named testType, is sent under
     * main_id; the six-field overload sends main_id and test_type as separate keys.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_test_data")
    Call<JsonObject> API_GET_TEST_DATA_FIRST(@Field("user_id") String userId,
                                             @Field("id") String id,
                                             @Field("layer") String layer,
                                             @Field("main_id") String testType);


    /**
     * Six-field get_test_data overload adding main_id, sub_id and test_type. Its keys and their
     * order match the six-field API_GET_PRACTICE_DATA_FIRST exactly, so both can take the same
     * argument list.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_test_data")
    Call<JsonObject> API_GET_TEST_DATA_FIRST(@Field("user_id") String userId,
                                             @Field("id") String id,
                                             @Field("layer") String layer,
                                             @Field("main_id") String mainId,
                                             @Field("sub_id") String subId,
                                             @Field("test_type") String testType);


    /**
     * Minimal get_test_data request: user_id, id and layer only.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_test_data")
    Call<JsonObject> API_GET_TEST_DATA_FIRST(@Field("user_id") String userId,
                                             @Field("id") String id,
                                             @Field("layer") String layer);



    /**
     * Eight-field get_test_data overload with the sub_id-to-sub_topic_id hierarchy and layer last.
     * It matches the eight-field video, practice and concept overloads key for key.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_test_data")
    Call<JsonObject> API_GET_TEST_DATA_FIRST(@Field("user_id") String userId,
                                             @Field("id") String id,
                                             @Field("sub_id") String subId,
                                             @Field("unit_id") String unitId,
                                             @Field("chapter_id") String chapterId,
                                             @Field("topic_id") String topicId,
                                             @Field("sub_topic_id") String subTopicId,
                                             @Field("layer") String layer);



    /**
     * Six-field get_practice overload. It sends user_id, id, layer, main_id, sub_id and test_type
     * in the same order as the six-field get_test_data overload.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST(@Field("user_id") String userId,
                                                 @Field("id") String id,
                                                 @Field("layer") String layer,
                                                 @Field("main_id") String mainId,
                                                 @Field("sub_id") String sub_id,
                                                 @Field("test_type") String testType);


    /**
     * Minimal get_practice request: user_id, id and layer only.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST(@Field("user_id") String userId,
                                                 @Field("id") String id,
                                                 @Field("layer") String layer);




    /**
     * get_practice scoped by subject_id; the parameter named subID is sent under subject_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST(@Field("user_id") String userId,
                                                 @Field("id") String id,
                                                 @Field("layer") String layer,
                                                 @Field("subject_id") String subID);


    /**
     * Eight-field get_practice overload with the full hierarchy and layer in last position, like
     * its video, test and concept counterparts.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST(@Field("user_id") String userId,
                                                 @Field("id") String id,
                                                 @Field("sub_id") String subId,
                                                 @Field("unit_id") String unitId,
                                                 @Field("chapter_id") String chapterId,
                                                 @Field("topic_id") String topicId,
                                                 @Field("sub_topic_id") String subTopicId,
                                                 @Field("layer") String layer);




    /**
     * Sends a feedback point for video id together with main_id. point travels as a String, so any
     * number must be formatted by the caller before the call.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/video_feedback")
    Call<JsonObject> API_VIDEO_FEEDBACK(@Field("user_id") String userId,
                                        @Field("id") String id, @Field("point") String point,
                                        @Field("main_id") String mainId);

    /**
     * Saves a video bookmark with id, video_id, time and info. The parameter bookmarkFor is sent
     * under the key for, which works because field keys are plain strings and not Java
     * identifiers.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/set_video_bookmark")
    Call<JsonObject> API_USER_BOOKMARK(@Field("user_id") String userId,
                                       @Field("id") String id,
                                       @Field("video_id") String videoId, @Field("time") String time,
                                       @Field("info") String info,@Field("for") String bookmarkFor);

    /**
     * Eight-field get_basic_data request with the hierarchy and a trailing data_required. Unlike
     * the content overloads it uses subject_id instead of sub_id and sends no layer.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_basic_data")
    Call<JsonObject> API_GET_BASIC_COURSE(@Field("user_id") String userId,
                                          @Field("id") String id,
                                          @Field("subject_id") String subjectId,
                                          @Field("unit_id") String unitId,
                                          @Field("chapter_id") String chapterId,
                                          @Field("topic_id") String topicId,
                                          @Field("sub_topic_id") String subTopicId,
                                          @Field("data_required") String dataRequired);
    /**
     * Three-field get_basic_data overload that replaces the whole hierarchy and data_required with
     * a single section_divider value.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_basic_data")
    Call<JsonObject> API_GET_BASIC_COURSE(@Field("user_id") String userId,
                                          @Field("id") String id,
                                          @Field("section_divider") String sectionDivider);

    // Relative path, resolved against the Retrofit base URL
    @FormUrlEncoded
    @POST("data_model/courses/exam/get_course_raw")
    Call<JsonObject> API_GET_ALL_DATA_FIRST(@Field("user_id") String userId,
                                              @Field("course_id") String courseId,
                                            @Field("layer") String layer,@Field("version") String version);


    /**
     * Resolves against the base URL in the same way as API_GET_ALL_DATA_FIRST. It pages through
     * topic_id of course_id with page sent as text, for example "2". Nothing here remembers the
     * last page requested, so the caller must track it.
     */
    @FormUrlEncoded
    @POST("data_model/courses/exam/get_course_raw_cotent")
    Call<JsonObject> API_GET_ALL_DATA_CONTENT(@Field("user_id") String userId,
                                            @Field("course_id") String courseId,
                                              @Field("topic_id") String topicId,
                                              @Field("page") String page);


    /**
     * Four-field get_concept request filtered by topic_id. The four-argument
     * API_GET_CONCEPT_DATA_FIRST1 sends this exact key set in this order.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST(@Field("user_id") String userId,
                                                @Field("id") String id,
                                                @Field("layer") String layer,
                                                @Field("topic_id") String topicId);

    /**
     * Eight-field get_concept overload with the sub_id-to-sub_topic_id hierarchy and layer last.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST(@Field("user_id") String userId,
                                                @Field("id") String id,
                                                @Field("sub_id") String subId,
                                                @Field("unit_id") String unitId,
                                                @Field("chapter_id") String chapterId,
                                                @Field("topic_id") String topicId,
                                                @Field("sub_topic_id") String subTopicId,
                                                @Field("layer") String layer);


    /**
     * get_concept scoped by subject_id. It shares the four-String signature of the topic_id
     * overload, which is why it needs a separate name.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST_subject(@Field("user_id") String userId,
                                                        @Field("id") String id,
                                                        @Field("layer") String layer,
                                                        @Field("subject_id") String subjectId);

    /**
     * Sends user_id, id, layer and topic_id in the same order as the four-argument
     * API_GET_CONCEPT_DATA_FIRST, so both produce identical bodies for identical arguments.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST1(@Field("user_id") String userId,
                                                @Field("id") String id,
                                                @Field("layer") String layer,
                                                @Field("topic_id") String topicId);

    /**
     * Minimal get_concept request: user_id, id and layer.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST1(@Field("user_id") String userId,
                                                 @Field("id") String id,
                                                 @Field("layer") String layer);

    /**
     * Hierarchy lookup of units and chapters for subject_id within course_id; no user_id is sent.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/hierarchy/get_unit_chapter")
    Call<JsonObject> API_GET_UNIT_DATA_FIRST(@Field("subject_id") String subjectId,
                                              @Field("course_id") String courseId);

    /**
     * Same pattern one level down: topics and sub-topics for chapter_id within course_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/hierarchy/get_topic_subtopic")
    Call<JsonObject> API_GET_TOPIC_DATA_FIRST(@Field("chapter_id") String chapterId,
                                              @Field("course_id") String courseId);


    /**
     * Submits roll_no for user_id. campaign_id is an int, so it is always sent, as decimal text:
     * 17 becomes campaign_id=17.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/exam/submit_roll_no")
    Call<JsonObject> API_SEND_ROLL_NO_POST(@Field("user_id") String userId,
                                           @Field("roll_no") String rollNo,
                                           @Field("campaign_id") int campaignId);


    /**
     * Reads preferences for user_id from get_prefrences; the path is spelled exactly as the server
     * route is written.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/get_prefrences")
    Call<JsonObject> API_GET_PREFERENCES(@Field("user_id") String userId);

    /**
     * Writes preferences back as a single String under the key prefrences. Any structure inside it
     * must already be serialized by the caller, because Retrofit sends the text as is.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/update_user_prefrences")
    Call<JsonObject> SAVE_EXAM_PREFERENCE(@Field("user_id") String userId,@Field("prefrences") String preferences);


    //</editor-fold>

    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/edit_user_notification")
    Call<JsonObject> API_EDIT_NOTIFICATION_SETTING(@Field("user_id") String userId, @Field("option") String option, @Field("option_value") String optionValue);

    /**
     * Reads notification settings for user_id. The edit call just above sends one option and
     * option_value pair per request, so changing several settings takes several calls.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/user_notification_settings")
    Call<JsonObject> API_GET_NOTIFICATION_SETTING(@Field("user_id") String userId);

    /**
     * Two-field change-password OTP request: app_id then mobile, with no c_code.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/Mobile_auth/send_otp_for_change_password")
    Call<JsonObject> API_CHANGE_PASSWORD_OTP(@Field("app_id") String appId, @Field("mobile") String mobile);


    /**
     * Three-field overload of the same endpoint that puts c_code first, ahead of app_id and
     * mobile.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/Mobile_auth/send_otp_for_change_password")
    Call<JsonObject> API_CHANGE_PASSWORD_OTP(@Field("c_code") String countryCode, @Field("app_id") String appId,
                                             @Field("mobile") String mobile);

    /**
     * OTP for a mobile change, with c_code after mobile. API_UPDATE_MOBILE_NUMBER uses a different
     * endpoint with the same three keys but takes c_code before mobile.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/mobile_auth/send_otp_for_mobile_change")
    Call<JsonObject> API_OTP_FOR_MOBILE_CHANGE(@Field("user_id") String userId,
                                               @Field("mobile") String mobile,
                                               @Field("c_code") String countryCode);

    /**
     * Same user_id, c_code and mobile keys as the mobile-change OTP request, but in a different
     * argument order.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/User_mobile_change/update_mobile_number")
    Call<JsonObject> API_UPDATE_MOBILE_NUMBER(@Field("user_id") String userId,
                                              @Field("c_code") String countryCode,
                                              @Field("mobile") String mobile);

    /**
     * Sets a new password from c_code, app_id, otp, mobile and password. No user_id is sent, so
     * the account is identified only by these fields.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/update_password_via_otp")
    Call<JsonObject> API_UPDATE_PASSWORD_WITH_OTP(@Field("c_code") String countryCode,
                                                  @Field("app_id") String appId,
                                                  @Field("otp") String otp,
                                                  @Field("mobile") String mobile,
                                                  @Field("password") String password);

    /**
     * Lists comments for post_id after last_comment_id. The interface keeps no cursor, so each
     * call needs the value supplied again.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_comment/get_post_comment")
    Call<JsonObject> API_GET_COMMENT_LIST(@Field("post_id") String postId, @Field("last_comment_id") String lastCommentId);

    /**
     * Same get_post_comment endpoint with parent_id placed between post_id and last_comment_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_comment/get_post_comment")
    Call<JsonObject> API_GET_COMMENT_LIST(@Field("post_id") String postId,@Field("parent_id") String parentId, @Field("last_comment_id") String lastCommentId);


    /**
     * Adds a comment. tag_people and image are single Strings, and Retrofit neither splits nor
     * joins them.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_comment/add_comment")
    Call<JsonObject> API_ADD_COMMENT(@Field("user_id") String userId,
                                     @Field("post_id") String postId,
                                     @Field("comment") String comment,
                                     @Field("tag_people") String tagPeople,@Field("image") String image);



    /**
     * add_comment overload with parent_id as the first argument, before user_id. Its argument
     * order therefore differs from the five-field version; it does not simply append a field.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_comment/add_comment")
    Call<JsonObject> API_ADD_COMMENT(@Field("parent_id") String parent_id,
                                     @Field("user_id") String userId,
                                     @Field("post_id") String postId,
                                     @Field("comment") String comment,
                                     @Field("tag_people") String tagPeople,@Field("image") String image);

    /**
     * Deletes comment id, sending user_id and post_id with it.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_comment/delete_comment")
    Call<JsonObject> API_DELETE_COMMENT(@Field("id") String id, @Field("user_id") String userId,
                                        @Field("post_id") String postId);

    /**
     * Edits a comment, sending tag_people and remove_tag_people side by side in the same request
     * along with the new comment text.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_comment/update_comment")
    Call<JsonObject> API_EDIT_COMMENT(@Field("id") String id, @Field("user_id") String userId,
                                      @Field("post_id") String postId, @Field("comment") String comment,
                                      @Field("tag_people") String tagPeople,
                                      @Field("remove_tag_people") String removeTagPeople);

    /**
     * Fetches one comment by comment_id alone; no user_id is sent.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_comment/get_single_comment_data")
    Call<JsonObject> API_SINGLE_COMMENT_DATA(@Field("comment_id") String commentId);

    /**
     * Lists the courses of user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/my_courses/get_list_of_my_courses")
    Call<JsonObject> API_GET_MY_COURSE_DATA(@Field("user_id") String userId);

    /**
     * Landing-page data for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/get_landing_page_data")
    Call<JsonObject> API_GET_LANDING_PAGE_DATA(@Field("user_id") String userId);

    /**
     * Exam landing page. It adds course_type and main_cat to user_id and uses its own path rather
     * than a parameter on the plain landing endpoint.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/get_landing_page_data_exam")
    Call<JsonObject> API_GET_LANDING_PAGE_DATA_EXAM(@Field("user_id") String userId,@Field("course_type") String course_type,
                                               @Field("main_cat") String main_cat);

    /**
     * Raw info for one course_id as seen by user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/get_single_course_info_raw")
    Call<JsonObject> API_SINGLE_COURSE_INFO_RAW(@Field("user_id") String userId,
                                                @Field("course_id") String courseId);

    /**
     * Sends coupon_code for course_id and user_id. Whether the coupon applies is decided by the
     * server and carried in the returned JSON.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/apply_coupon_code")
    Call<JsonObject> API_APPLY_COUPON_CODE(@Field("user_id") String userId,
                                           @Field("course_id") String courseId,
                                           @Field("coupon_code") String couponCode);

    /**
     * Starts a course purchase. All nine values are Strings, including points_rate, tax,
     * points_used and course_price. Amounts go out in whatever text the caller formats, for
     * example "499.00", and additional_json must already be serialized JSON text.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course/initialize_course_transaction")
    Call<JsonObject> API_INITIALIZE_COURSE_PAYMENT(@Field("user_id") String userId,
                                                   @Field("course_id") String courseId,
                                                   @Field("points_rate") String pointsRate,
                                                   @Field("tax") String tax,
                                                   @Field("points_used") String pointsUsed,
                                                   @Field("course_price") String coursePrice,
                                                   @Field("doubt_plan_price_id") String doubtPlanPriceId,
                                                   @Field("coupon_applied") String couponApplied,
                                                   @Field("additional_json") String additionalJson);

    /**
     * Completes a purchase with pre_transaction_id and post_transaction_id alongside user_id and
     * course_id. Nothing in this declaration ties these values to an earlier
     * API_INITIALIZE_COURSE_PAYMENT call.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course/complete_course_transaction")
    Call<JsonObject> API_COMPLETE_COURSE_PAYMENT(@Field("user_id") String userId,
                                                 @Field("course_id") String courseId,
                                                 @Field("pre_transaction_id") String preTransactionId,
                                                 @Field("post_transaction_id") String postTransactionId);

    /**
     * Free-course transaction. doubt_plan_price_id comes before course_id here, whereas the paid
     * initialization takes course_id second, so argument lists are not interchangeable.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course/free_course_transaction")
    Call<JsonObject> API_MAKE_FREE_COURSE_TRANSACTION(@Field("user_id") String userId,
                                                      @Field("doubt_plan_price_id") String doubtPlanPriceId,
                                                      @Field("course_id") String courseId,
                                                      @Field("coupon_applied") String couponApplied);

    /**
     * Reports watch progress for video_id in course_id. total_time and view_time are Strings in
     * whatever unit the caller chooses, and the server receives them unchanged.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/update_video_view_time")
    Call<JsonObject> API_UPDATE_VIDEO_VIEW(@Field("user_id") String userId,
                                           @Field("type") String type,
                                           @Field("course_id") String courseId,
                                           @Field("video_id") String videoId,
                                           @Field("total_time") String totalTime,
                                           @Field("view_time") String viewTime);

    /**
     * FAQ entries for course_id, requested on behalf of user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course/get_faq")
    Call<JsonObject> API_GET_FAQ_DATA(@Field("user_id") String userId,
                                      @Field("course_id") String courseId);

    /**
     * Adds a course review with rating and text, both as Strings.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course_rating_reviews/add_review_to_course")
    Call<JsonObject> API_ADD_REVIEW_COURSE(@Field("user_id") String userId,
                                           @Field("course_id") String courseId,
                                           @Field("rating") String rating,
                                           @Field("text") String text);

    /**
     * Review list for course_id after last_review_id; the caller keeps the cursor between pages.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course_rating_reviews/get_list_of_reviews")
    Call<JsonObject> API_GET_COURSE_REVIEW_LIST(@Field("user_id") String userId,
                                                @Field("course_id") String courseId,
                                                @Field("last_review_id") String lastReviewId);

    /**
     * Deletes a course review. No review id is sent; user_id and course_id together are the only
     * identifiers.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course_rating_reviews/delete_review_from_course")
    Call<JsonObject> API_DELETE_USER_COURSE_REVIEWS(@Field("user_id") String userId,
                                                    @Field("course_id") String courseId);


    /**
     * Edits a course review using the same four keys, in the same order, as API_ADD_REVIEW_COURSE.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course_rating_reviews/edit_review_to_course")
    Call<JsonObject> API_EDIT_USER_COURSE_REVIEWS(@Field("user_id") String userId,
                                                  @Field("course_id") String courseId,
                                                  @Field("rating") String rating,
                                                  @Field("text") String text);

    /**
     * Asks whether a refer offer exists for course_id and user_id; the answer is returned in the
     * JSON.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/is_refer_offer_available")
    Call<JsonObject> API_IS_REFER_OFFER_AVAILABLE(@Field("user_id") String userId,
                                                  @Field("course_id") String courseId);

    /**
     * Instructor profile for instructor_id, requested as user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Instructor/get_instructor_profile")
    Call<JsonObject> API_GET_INSTRUCTOR_DATA(@Field("user_id") String userId,
                                             @Field("instructor_id") String instructorId);

    /**
     * Instructor reviews mirror the course review calls, with instructor_id taking the place of
     * course_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course_instructor_reviews/add_review_to_instructor")
    Call<JsonObject> API_ADD_INSTRUCTOR_REVIEW_COURSE(@Field("user_id") String userId,
                                                      @Field("instructor_id") String instructorId,
                                                      @Field("rating") String rating,
                                                      @Field("text") String text);

    /**
     * Instructor review list after last_review_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course_instructor_reviews/get_list_of_reviews")
    Call<JsonObject> API_GET_INSTRUCTOR_REVIEW_LIST(@Field("user_id") String userId,
                                                    @Field("instructor_id") String instructorId,
                                                    @Field("last_review_id") String lastReviewId);

    /**
     * Deletes an instructor review identified only by user_id and instructor_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course_instructor_reviews/delete_review_from_instructor")
    Call<JsonObject> API_DELETE_USER_INSTRUCTOR_REVIEWS(@Field("user_id") String userId,
                                                        @Field("instructor_id") String instructorId);

    /**
     * Edits an instructor review with the same keys and order as the add call.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course_instructor_reviews/edit_review_to_instructor")
    Call<JsonObject> API_EDIT_USER_INSTRUCTOR_REVIEWS(@Field("user_id") String userId,
                                                      @Field("instructor_id") String instructorId,
                                                      @Field("rating") String rating,
                                                      @Field("text") String text);

    /**
     * Full details of test_series_id for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/test_series/get_test_series_with_id")
    Call<JsonObject> API_GET_COMPLETE_INFO_TEST_SERIES(@Field("user_id") String userId,
                                                       @Field("test_series_id") String testSeriesId);

    /**
     * Saves a test attempt. question_dump carries all answers as one String and time_spent as
     * text, so both must be fully prepared before the call.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Test_series/save_test")
    Call<JsonObject> API_COMPLETE_INFO_TESTSERIES(@Field("user_id") String userId,
                                                  @Field("test_series_id") String testSeriesId,
                                                  @Field("time_spent") String timeSpent,
                                                  @Field("question_dump") String questionDump);

    /**
     * Result for test_segment_id. Note that the key is test_segment_id, not the test_series_id
     * used when saving.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Test_series/get_test_series_result")
    Call<JsonObject> API_GET_SOLUTION_TESTSERIES(@Field("user_id") String userId,
                                                 @Field("test_segment_id") String testSegmentId);

    /**
     * Practice status for practice_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Test_series/get_practice_status")
    Call<JsonObject> API_GET_PRACTICE_STATUS(@Field("user_id") String userId,
                                             @Field("practice_id") String practiceId);

    /**
     * Test series already taken by user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Test_series/get_user_given_test_series")
    Call<JsonObject> API_GET_USER_GIVEN_TESTSERIES(@Field("user_id") String userId);

    /**
     * Basic result for test_segment_id, posted to get_test_series_basic_result.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Test_series/get_test_series_basic_result")
    Call<JsonObject> API_GET_USER_LEADERBOARD_RESULT(@Field("user_id") String userId,
                                                     @Field("test_segment_id") String testSegmentId);

    /**
     * Top list for test_segment_id. It takes the same two keys as API_GET_USER_LEADERBOARD_RESULT
     * but uses a different path.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/test_series/top_list")
    Call<JsonObject> API_GET_USER_RESULT(@Field("user_id") String userId,
                                         @Field("test_segment_id") String testSegmentId);

    /**
     * File info for course_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course/get_all_file_info")
    Call<JsonObject> API_GET_FILE_LIST_CURRICULUM(@Field("user_id") String userId,
                                                  @Field("course_id") String courseId);

    /**
     * Course search by search_content, continuing after last_course_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course/search_course")
    Call<JsonObject> API_SEARCH_COURSE(@Field("user_id") String userId,
                                       @Field("search_content") String searchContent,
                                       @Field("last_course_id") String lastCourseId);

    /**
     * Exam course search with the same three keys but its own path.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/Course/search_course_exam")
    Call<JsonObject> API_SEARCH_COURSE_EXAM(@Field("user_id") String userId,
                                            @Field("search_content") String searchContent,
                                            @Field("last_course_id") String lastCourseId);

    /**
     * Subjects for category main_id; no user_id is sent.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/get_subject_by_category")
    Call<JsonObject> API_COURSE_SUBJECT_DATA(@Field("main_id") String mainId);

    /**
     * Overload of the same route that adds user_id. Its URL already carries the query
     * is_video_page=1, so this request differs from the one-field version in both its URL and its
     * body.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/get_subject_by_category?is_video_page=1")
    Call<JsonObject> API_COURSE_SUBJECT_DATA(@Field("user_id") String userId, @Field("main_id") String mainId);




    /**
     * Category data filtered by cat_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/get_all_category_data")
    Call<JsonObject> API_GET_ALL_CATEGORY_DATA(@Field("user_id") String userId, @Field("cat_id") String catId);

    /**
     * Same endpoint keyed by sub_cat. It shares the two-String signature of
     * API_GET_ALL_CATEGORY_DATA, so it needs its own name, and the two send different keys.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/get_all_category_data")
    Call<JsonObject> API_GET_ALL_CATEGORY_DATA1(@Field("user_id") String userId, @Field("sub_cat") String subCat);


    /**
     * Exam category data with course_type, main_cat and sub_cat.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/courses/course/get_all_category_data_exam")
    Call<JsonObject> API_GET_ALL_CATEGORY_DATA_EXAM(@Field("user_id") String userId, @Field("course_type") String courseType,@Field("main_cat") String mainCat,
                                               @Field("sub_cat") String subCat);


    // Full endpoint URL is supplied by the caller
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER(@Url String url, @Field("app_id") String appId, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER(@Url String url, @Field("user_id") String userId, @Field("app_id") String appId, @Field("last_post_id") String lastPostId, @Field("search_text") String searchText);

    /**
     * Review-type feed on a fixed path, filtered by tag_id and search_text after last_post_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_useruser_post_type_review")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTREVIEW(@Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("search_text") String searchText);

    /**
     * Current-affair feed with the same four keys as the review feed.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_useruser_post_type_current_affair")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTAFFAIR(@Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("search_text") String searchText);

    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER(@Url String url, @Field("user_id") String userId, @Field("app_id") String appId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("subject_id") String subjectId, @Field("search_text") String searchText);

    /**
     * Quiz feed. The URL fixes post_searching=user_post_type_quiz as a query, while the five
     * filters travel in the form body.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?post_searching=user_post_type_quiz")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(@Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("subject_id") String subjectId, @Field("search_text") String searchText);

    /**
     * Vocab feed on a caller-supplied URL, with the same four fields as the review feed.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTVOCAB(@Url String url,@Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId,  @Field("search_text") String searchText);



    /**
     * Seven-field quiz overload that puts dose_id and exam_type first; the parameter named type is
     * sent as exam_type.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?post_searching=user_post_type_quiz")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(@Field("dose_id") String dose_id,@Field("exam_type") String type,@Field("user_id") String userId, @Field("last_post_id") String lastPostId, @Field("tag_id") String tagId, @Field("subject_id") String subjectId, @Field("search_text") String searchText);




    /**
     * Master content for sub_cat. The two-argument overload further down posts to the same path
     * without sub_cat.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/master_hit/content")
    Call<JsonObject> API_GET_MASTER_HIT(@Field("user_id") String userId, @Field("sub_cat") String subCat,@Field("app_id") String app_id);

    /**
     * Watcher feed on a caller-supplied URL, sending only user_id and last_post_id.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER_IS_WATCHER(@Url String url, @Field("user_id") String userId, @Field("last_post_id") String lastPostId);

    /**
     * Expert feed. The URL query get_expert_post=1 marks expert posts, and the body matches the
     * review feed.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?get_expert_post=1")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_IS_EXPERT(@Field("user_id") String userId, @Field("last_post_id") String lastPostId,@Field("tag_id") String tagId,@Field("search_text") String searchText);

    /**
     * Expert variant of API_GET_MASTER_HIT with the same three fields and the get_expert_post=1
     * query added to the URL.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/master_hit/content?get_expert_post=1")
    Call<JsonObject> API_GET_MASTER_HIT_IS_EXPERT(@Field("user_id") String userId, @Field("sub_cat") String subCat,@Field("app_id") String app_id);

    /**
     * Requests a video link for name under app_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link")
    Call<JsonObject> API_REQUEST_VIDEO_LINK(@Field("name") String name, @Field("app_id") String appId);

    /**
     * One post for user_id by post_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/fan_wall/get_single_post_data_for_user")
    Call<JsonObject> API_SINGLE_POST_FOR_USER(@Field("user_id") String userId,
                                              @Field("post_id") String postId);

    /**
     * Suggested posts matching string_to_match within cat_id, with app_id sent first.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/Fan_wall/suggested_post")
    Call<JsonObject> API_SUGGESTED_POST(@Field("app_id") String appId, @Field("user_id") String userId,
                                        @Field("string_to_match") String stringToMatch, @Field("cat_id") String catId);


    /**
     * Relative path, so the request goes to the base URL host rather than the fixed host of its
     * neighbours; it sends user_id and name.
     */
    @FormUrlEncoded
    @POST("data_model/fanwall/fan_wall/on_request_create_video_cipher")
    Call<JsonObject> API_GET_VDO_CIPHER_OTP(@Field("user_id") String userId, @Field("name") String name);

    /**
     * Top live stream data for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/live_stream/top_video_stream")
    Call<JsonObject> API_GET_LIVE_STREAM(@Field("user_id") String userId);

    /**
     * Follow and unfollow share the same two keys, user_id and follower_id, on different paths.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_follow/follow_user")
    Call<JsonObject> API_FOLLOW(@Field("user_id") String userId, @Field("follower_id") String followerId);

    /**
     * Reverse of API_FOLLOW with an identical argument list.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_follow/unfollow_user")
    Call<JsonObject> API_UNFOLLOW(@Field("user_id") String userId, @Field("follower_id") String followerId);

    /**
     * Following list on a caller-supplied URL with user_id only.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_FOLLOWING_LIST(@Url String url,@Field("user_id") String userId);

    /**
     * Paged overload of the following list that adds last_follow_id.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_FOLLOWING_LIST(@Url String url,@Field("user_id") String userId, @Field("last_follow_id") String lastFollowId);


    /**
     * Followers list taking the same three arguments as the paged following overload.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_FOLLOWERS_LIST(@Url String url,@Field("user_id") String userId, @Field("last_follow_id") String lastFollowId);

    /**
     * Users of user_type on a caller-supplied URL, continuing after last_id.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_USER_LIST_BASED_CATEGORY(@Url String url,@Field("user_id") String userId, @Field("user_type") String userType, @Field("last_id") String lastId);

    /**
     * GET entirely defined by its url argument, which may carry its own query string.
     */
    @GET
    Call<JsonObject> API_GET_USER(@Url String url);

    /**
     * Like post_id for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_like/like_post")
    Call<JsonObject> API_LIKE_POST(@Field("user_id") String userId, @Field("post_id") String postId);

    /**
     * Likers of post_id after last_id, on a caller-supplied URL.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_LIKES_COUNT_LIST(@Url String url,@Field("post_id") String postId, @Field("last_id") String lastId);

    /**
     * Reverse of API_LIKE_POST, taking the same keys.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_like/dislike_post")
    Call<JsonObject> API_DISLIKE_POST(@Field("user_id") String userId, @Field("post_id") String postId);

    /**
     * Submits answer for mcq_id as a String; the server does the checking.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_mcq/answer_post_mcq")
    Call<JsonObject> API_SUBMIT_ANSWER_POST_MCQ(@Field("user_id") String userId, @Field("mcq_id") String mcqId, @Field("answer") String answer);

    /**
     * Make and remove expert share the user_id and user_for keys.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_expert_control/make_user_expert")
    Call<JsonObject> API_MAKE_AN_EXPERT(@Field("user_id") String userId, @Field("user_for") String userFor);

    /**
     * Reverse of API_MAKE_AN_EXPERT.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_expert_control/remove_user_expert")
    Call<JsonObject> API_REMOVE_EXPERT(@Field("user_id") String userId, @Field("user_for") String userFor);


    /**
     * Adds a bookmark for post_id in area. The remove call takes the same three keys, so the same
     * area value must be passed to undo it.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks")
    Call<JsonObject> API_ADD_BOOKMARK(@Field("user_id") String userId, @Field("post_id") String postId, @Field("area") String area);

    /**
     * Reverse of API_ADD_BOOKMARK.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks")
    Call<JsonObject> API_REMOVE_BOOKMARK(@Field("user_id") String userId, @Field("post_id") String postId, @Field("area") String area);

    /**
     * Hides post_id for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/Post_hide/hide_post")
    Call<JsonObject> API_HIDE_POST(@Field("user_id") String userId, @Field("post_id") String postId);

    /**
     * Report reasons as a parameterless GET; a reason_id from this list is what API_REPORT_POST
     * sends.
     */
    @GET("https://admin.learning-portal.example/index.php/data_model/user/Post_report_abuse/get_all_report_reasons")
    Call<JsonObject> API_GET_REPORT_ABUSE_LIST();

    /**
     * Reports post_id with reason_id and a free comment.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/Post_report_abuse/report")
    Call<JsonObject> API_REPORT_POST(@Field("user_id") String userId, @Field("post_id") String postId, @Field("reason_id") String reasonId, @Field("comment") String comment);

    /**
     * Pin and unpin take user_id and post_id on separate paths.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_pinning/pin_a_post")
    Call<JsonObject> API_SET_POST_AS_PINNED(@Field("user_id") String userId, @Field("post_id") String postId);

    /**
     * Reverse of API_SET_POST_AS_PINNED.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/Post_pinning/pin_a_post_remove")
    Call<JsonObject> API_SET_POST_AS_UNPINNED(@Field("user_id") String userId, @Field("post_id") String postId);

    /**
     * Deletes post_id as user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/Post_delete/delete_post")
    Call<JsonObject> API_DELETE_POST(@Field("user_id") String userId, @Field("post_id") String postId);

    /**
     * Creates a text or media post. file, post_tag and tag_people are single Strings, and lat, lon
     * and location travel as text. A null value for any of them drops that key from the body.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_text/add_post")
    Call<JsonObject> API_POST_NORMAL_VIDEO(@Field("user_id") String userId, @Field("app_id") String appId,
                                           @Field("text") String text, @Field("post_type") String postType,
                                           @Field("post_tag") String postTag, @Field("tag_people") String tagPeople,

                                           @Field("file") String file,@Field("sub_cate_id") String subCateId,@Field("lat") String lat,
                                           @Field("lon") String lon,@Field("location") String location,@Field("subject_id") String subjectId);

    /**
     * Creates an MCQ post with up to five answers. A null answer_five, for example, leaves that
     * key out, and right_answer is sent exactly as given.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_mcq/add_mcq")
    Call<JsonObject> API_POST_MCQ(@Field("user_id") String userId, @Field("app_id") String appId,
                                  @Field("question") String question, @Field("answer_one") String answerOne,
                                  @Field("answer_two") String answerTwo, @Field("answer_three") String answerThree,
                                  @Field("answer_four") String answerFour, @Field("answer_five") String answerFive,
                                  @Field("right_answer") String rightAnswer, @Field("post_tag") String postTag,
                                  @Field("tag_people") String tagPeople, @Field("file") String file,
                                  @Field("subject_id") String subjectId,@Field("sub_cate_id") String subCateId,
                                  @Field("lat") String lat,@Field("lon") String lon,@Field("location") String location);


    /**
     * Edits an MCQ post by post_id. It carries remove_tag_people and delete_meta next to the new
     * values, and ends with subject_id then sub_cate_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_mcq/edit_mcq")
    Call<JsonObject> API_EDIT_MCQ_POST(@Field("user_id") String userId, @Field("app_id") String appId, @Field("post_id") String postId, @Field("question") String question, @Field("answer_one") String answerOne, @Field("answer_two") String answerTwo, @Field("answer_three") String answerThree, @Field("answer_four") String answerFour, @Field("answer_five") String answerFive, @Field("right_answer") String rightAnswer, @Field("post_tag") String postTag, @Field("tag_people") String tagPeople, @Field("remove_tag_people") String removeTagPeople, @Field("file") String file, @Field("delete_meta") String deleteMeta, @Field("subject_id") String subject_id, @Field("sub_cate_id") String sub_cate_id);

    /**
     * Edits a text post. The last two keys come in the order sub_cate_id then subject_id, the
     * reverse of the MCQ edit, so argument lists cannot be copied between the two.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/post_text/edit_post")
    Call<JsonObject> API_EDIT_NORMAL_POST(@Field("user_id") String userId, @Field("app_id") String appId,
                                          @Field("post_id") String postId, @Field("text") String text,
                                          @Field("post_type") String postType, @Field("post_tag") String postTag,
                                          @Field("tag_people") String tagPeople, @Field("remove_tag_people") String removeTagPeople,
                                          @Field("file") String file, @Field("delete_meta") String deleteMeta,
                                          @Field("sub_cate_id") String sub_cate_id,@Field("subject_id") String subject_id);

    /**
     * Sets allow_tagging status for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/allow_tagging")
    Call<JsonObject> API_EDIT_ALLOW_TAGGING(@Field("user_id") String userId, @Field("status") String status);


    /**
     * Notification count for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/notification_genrator/activity_logger/all_notification_counter")
    Call<JsonObject> API_GET_NOTIFICATION_COUNT(@Field("user_id") String userId);

    /**
     * Activity list after last_activity_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/notification_genrator/activity_logger/get_user_activities")
    Call<JsonObject> API_GET_USER_NOTIFICATIONS(@Field("user_id") String userId, @Field("last_activity_id") String lastActivityId);

    /**
     * Marks one activity id as viewed.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/notification_genrator/activity_logger/make_activity_viewed")
    Call<JsonObject> API_CHANGE_NOTIFICATION_STATE(@Field("user_id") String userId, @Field("id") String id);

    /**
     * Video comments after last_comment_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/video_comment/get_video_comment")
    Call<JsonObject> API_GET_VIDEO_COMMENT(@Field("video_id") String videoId, @Field("last_comment_id") String lastCommentId);

    /**
     * Overload adding parent_id between video_id and last_comment_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/video_comment/get_video_comment")
    Call<JsonObject> API_GET_VIDEO_COMMENT(@Field("video_id") String videoId,@Field("parent_id") String parent_id, @Field("last_comment_id") String lastCommentId);

    /**
     * Adds a video comment.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/video_comment/add_comment")
    Call<JsonObject> API_ADD_VIDEO_COMMENT(@Field("user_id") String userId,
                                           @Field("video_id") String videoId,
                                           @Field("comment") String comment);

    /**
     * Overload with parent_id placed before comment.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/video_comment/add_comment")
    Call<JsonObject> API_ADD_VIDEO_COMMENT(@Field("user_id") String userId,
                                           @Field("video_id") String videoId,
                                           @Field("parent_id") String parent_id,
                                           @Field("comment") String comment);

    /**
     * Deletes video comment id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/video_comment/delete_comment")
    Call<JsonObject> API_DELETE_VIDEO_COMMENT(@Field("id") String id, @Field("user_id") String userId,
                                              @Field("video_id") String videoId);

    /**
     * Updates a video comment's text.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/video_comment/update_comment")
    Call<JsonObject> API_EDIT_VIDEO_COMMENT(@Field("id") String id, @Field("user_id") String userId,
                                            @Field("video_id") String videoId,
                                            @Field("comment") String comment);

    /**
     * Submits a query with title, description, category and a single file String.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_queries/submit_query")
    Call<JsonObject> API_SUBMIT_QUERY(@Field("user_id") String userId, @Field("title") String title, @Field("description") String description, @Field("category") String category, @Field("file") String file);



//<editor-fold desc="Batch api">
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/batch_list_try")
    Call<JsonObject> API_GET_BATCH_LIST(@Field("batch_type") String batchType, @Field("user_id") String userId, @Field("is_expert") String isExpert, @Field("app_id") String appId,@Field("franchise_id") String franchiseId);

    /**
     * Three-field batch list overload. It drops user_id and is_expert, which the five-field
     * version above sends.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/batch_list_try")
    Call<JsonObject> API_GET_BATCH_LIST(@Field("batch_type") String batchType, @Field("app_id") String appId,@Field("franchise_id") String franchiseId);

    /**
     * Batch requests for batch_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/get_batch_request")
    Call<JsonObject> API_ADD_STUDENT_BATCH_REQUEST(@Field("batch_id") String batchId);

    /**
     * Sets a student's status in a batch. API_ACTIVE_INACTIVE_STUDENT posts the same three keys to
     * the same path but takes student_id first, so identical values must be passed in a different
     * order.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/student_batch_status")
    Call<JsonObject> API_UPDATE_STUDENT_BATCH_STATUS(@Field("batch_id") String batchId, @Field("student_id") String studentId, @Field("status") String status);

    /**
     * Moves student_id from old_batch_id to batch_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/move_to_batch")
    Call<JsonObject> API_MOVE_TO_BATCH(@Field("student_id") String studentId, @Field("batch_id") String batchId, @Field("old_batch_id") String oldBatchId);

    /**
     * Subjects for stream_id. The parameter named id is sent as franchise_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/get_subjects")
    Call<JsonObject> API_GET_BATCH_SUBJECT(@Field("app_id") String appId,@Field("franchise_id") String id, @Field("stream_id") String streamId);

    @POST("https://admin.learning-portal.example/index.php/data_model/batch/create_batch")
    Call<JsonObject> API_CREATE_BATCH(@Body Map<String, Object> body);

    /**
     * JSON-body edit. The form overload below posts to the same path, so the content type depends
     * on which overload is called.
     */
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/edit_batch")
    Call<JsonObject> API_EDIT_BATCH(@Body Map<String, Object> body);

    /**
     * Form-encoded edit sending eight named fields, with batch_id last.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/edit_batch")
    Call<JsonObject> API_EDIT_BATCH(@Field("batch_name") String batchName,
                                    @Field("batch_code") String batchCode,
                                    @Field("start_date") String startDate,
                                    @Field("course_id") String courseId,
                                    @Field("category_id") String categoryId,
                                    @Field("app_id") String appId,
                                    @Field("subject_id") String subjectId,
                                    @Field("batch_id") String batchId);
    /**
     * Categories, with the parameter named id sent as franchise_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/get_all_category")
    Call<JsonObject> API_GET_BATCH_CATEGORY(@Field("app_id") String appId,@Field("franchise_id") String id);

    /**
     * Courses of batch_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/batch_courses")
    Call<JsonObject> API_BATCH_COURESE(@Field("batch_id") String batchId);

    /**
     * Faculty of batch_id within sub_stream.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/batch_faculty")
    Call<JsonObject> API_GET_FACULTY(@Field("batch_id") String batchId, @Field("sub_stream") String subStream,@Field("app_id") String app_id);

    /**
     * Parameterless POST with an empty body.
     */
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/get_all_batch_list")
    Call<JsonObject> API_GET_ALL_BATCH_LIST();

    /**
     * Adds a faculty member by mobile and name.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/add_faculty")
    Call<JsonObject> API_ADD_FACULTY(@Field("app_id") String appId,@Field("franchise_id") String franchiseId,@Field("batch_id") String batchId,@Field("mobile") String mobile,@Field("name") String name);

    /**
     * Overload taking a list: Retrofit sends one faculty_id[] pair per element, so ["a","b"]
     * becomes faculty_id[]=a&faculty_id[]=b; null elements are skipped.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/add_faculty")
    Call<JsonObject> API_ADD_FACULTY(@Field("batch_id") String batchId,@Field("faculty_id[]") List<String> facultyIds);

    /**
     * Toggles permission_type to status for batch_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/add_faculty_permission")
    Call<JsonObject> API_SET_FACULTY_PERMISSION(@Field("batch_id") String batchId, @Field("permission_type") String permissionType, @Field("status") String status);

    /**
     * Announcement with sms and push flags as Strings and one attachment.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/make_announcements")
    Call<JsonObject> API_CREATE_ANNOUNCEMENTS(@Field("user_id") String userId, @Field("batch_id") String batchId, @Field("message") String message, @Field("sms") String sms, @Field("push") String push, @Field("attachment") String attachment);

    /**
     * Announcements of batch_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/announcements_list")
    Call<JsonObject> API_GET_ANNOUNCEMENTS(@Field("batch_id") String batchId);

    /**
     * Deletes announcement_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/delete_announcement")
    Call<JsonObject> API_DELETE_ANNOUCEMENT(@Field("announcement_id") String announcementId);

    /**
     * Deletes batch_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/delete_batch")
    Call<JsonObject> API_DELETE_BATCH(@Field("batch_id") String batchId);

    /**
     * Assignments of batch_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/assignment_list")
    Call<JsonObject> API_ASSIGNMENT_LIST(@Field("batch_id") String batchId, @Field("app_id") String app_id);

    /**
     * studentIds expands to one student_id[] pair per entry, and the StringBuffer attachment is
     * sent as its toString() text, so its content must be complete before the call runs.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/add_assignment")
    Call<JsonObject> API_ADD_ASSIGNMENT(@Field("user_id") String userId, @Field("app_id") String app_id, @Field("batch_id") String batchId, @Field("topic") String topic, @Field("assignment_marks") String assignmentMarks, @Field("description") String description, @Field("student_id[]") ArrayList<String> studentIds, @Field("attachment") StringBuffer attachment, @Field("sms_status") String smsStatus, @Field("submission_sms_status") String submissionSmsStatus, @Field("submission_on") String submissionOn);

    /**
     * Edit counterpart with the same list and buffer handling, keyed by assignment_id in last
     * position.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/edit_assignment")
    Call<JsonObject> API_EDIT_ASSIGNMENT(@Field("user_id") String userId, @Field("topic") String topic, @Field("assignment_marks") String assignmentMarks, @Field("description") String description, @Field("student_id[]") ArrayList<String> studentIds, @Field("attachment") StringBuffer attachment, @Field("sms_status") String smsStatus, @Field("submission_sms_status") String submissionSmsStatus, @Field("submission_on") String submissionOn, @Field("assignment_id") String assignmentId);

    /**
     * Deletes assignment_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/delete_assignment")
    Call<JsonObject> API_DELETE_ASSIGNMENT(@Field("assignment_id") String assignmentId);

    /**
     * Details of assignment_id, including the students it lists.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/get_assignment_details")
    Call<JsonObject> API_GET_STUDENT_LIST(@Field("assignment_id") String assignmentId);

    /**
     * Records a submission with marks, note and attachment for student_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/submit_assignment")
    Call<JsonObject> API_ADD_STUDENT_ASSIGNMENT(@Field("assignment_id") String assignmentId, @Field("student_id") String studentId, @Field("is_expert") String isExpert, @Field("marks") String marks, @Field("note") String note, @Field("attachment") String attachment);

    /**
     * Students with the app downloaded; the parameter id is sent as franchise_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/app_download_list")
    Call<JsonObject> API_APP_DOWNLOAD_STUDENTS(@Field("app_id") String appId,
                                               @Field("franchise_id") String id,
                                               @Field("batch_id") String batchId);

    /**
     * Enrolls student_id by batch_code.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/add_student_by_batch_code")
    Call<JsonObject> API_ADD_STUDENT_BY_BATCH_CODE(@Field("app_id") String appId,
                                                   @Field("batch_code") String batchCode,
                                                   @Field("student_id") String studentId);

    /**
     * Each map entry becomes one form field. A null key or value makes Retrofit throw
     * IllegalArgumentException when the request is built, so callers must filter them out first.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch_management_api/student_batch")
    Call<JsonObject> API_GET_STUDENT_BATCH(@FieldMap HashMap<String,String> map);

    /**
     * Checks batch_code within app_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/check_batch_code")
    Call<JsonObject> API_CHECK_BATCH_CODE(@Field("batch_code") String batchCode,@Field("app_id") String app_id);

    /**
     * Students of batch_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/batch_student")
    Call<JsonObject> API_GET_BATCH_STUDENTS(@Field("batch_id") String batchId);

    /**
     * Same endpoint and keys as API_UPDATE_STUDENT_BATCH_STATUS, but student_id comes first.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/student_batch_status")
    Call<JsonObject> API_ACTIVE_INACTIVE_STUDENT(@Field("student_id") String studentId,
                                                 @Field("batch_id") String batchId,
                                                 @Field("status") String status);

    /**
     * JSON body from the map, serialized by the configured converter; no form encoding is used.
     */
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/add_batch_student")
    Call<JsonObject> API_ADD_STUDENT(@Body HashMap<String,Object> onbHashMap);

    /**
     * All batches of a mobile number.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/student_all_batch")
    Call<JsonObject> API_CHECK_BATCH(@Field("mobile") String mobile);

    /**
     * Enquiry lookup by mobile within app_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch_management_api/enquiry")
    Call<JsonObject> API_ENQUIRY(@Field("app_id") String appId,@Field("mobile") String mobile);

    /**
     * Edits student details, including parent_mobile.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch_management_api/edit_student_details")
    Call<JsonObject> API_EDIT_STUDENT_DETAIL(@Field("name") String name,@Field("mobile") String mobile,@Field("email") String email,@Field("parent_mobile") String parentMobile,
                                             @Field("student_id") String studentId,@Field("app_id") String appId);

    /**
     * Adds student_id to several batches, sending one batch_id[] pair per list element.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch_management_api/add_multiple_batch_student")
    Call<JsonObject> API_ENQUIRY_ADD_TO_BATCH(@Field("student_id") String studentId, @Field("batch_id[]") List<String> batchIds);

    /**
     * Bank details sent as plain form fields.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_profile/update_bank_detail")
    Call<JsonObject> API_UPDATE_STUDENT_ACCOUNT(@Field("user_id") String userId, @Field("name") String name, @Field("mobile") String mobile, @Field("bank_name") String bankName, @Field("ifsc_code") String ifscCode, @Field("branch_name") String branchName, @Field("acc_no") String accountNumber);

    /**
     * Attendance for batch_id at in_time.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/Batch_management/get_attendance")
    Call<JsonObject> API_ATTENDENCE_LIST(@Field("batch_id") String batchId, @Field("in_time") String inTime);

    /**
     * Marks attendance with in_time, out_time and type.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/Batch_management/batch_attendance")
    Call<JsonObject> API_MARK_ATTENDENCE(@Field("user_id") String userId, @Field("batch_id") String batchId, @Field("in_time") String inTime, @Field("out_time") String outTime, @Field("type") String type);

    /**
     * Creates a category with name and image.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/stream_management")
    Call<JsonObject> API_ADD_CATEGORY(@Field("name") String name, @Field("image") String image);

    /**
     * Creates a course under stream_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/batch/sub_stream_management")
    Call<JsonObject> API_ADD_COURSE(@Field("name") String name, @Field("stream_id") String streamId, @Field("image") String image);
//</editor-fold>

    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/master_hit/content")
    Call<JsonObject> API_GET_MASTER_HIT(@Field("user_id") String userId,@Field("app_id") String appId);

    /**
     * Popular courses for course_type_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/master_hit/get_popular_courses")
    Call<JsonObject> API_GET_ALL_SUGGESTEDCOURSE(@Field("course_type_id") String courseTypeId);

    /**
     * Suggested data for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/master_hit/get_suggested_data")
    Call<JsonObject> API_GET_ALL_SUGESTEDVIDEO(@Field("user_id") String userId);

    /**
     * Doubt plans for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/doubt_plan/get_plans")
    Call<JsonObject> API_DOUBTS_PLAN_POST(@Field("user_id") String userId);

    /**
     * Registration categories by app_id and franchise_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/registration/get_all_category_db")
    Call<JsonObject> API_GET_MASTER_REGISTRATION_HIT(@Field("app_id") String appId,@Field("franchise_id") String franchiseId);

    /**
     * Daily dose menu for master_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/fanwall/master_hit/daily_dose_menu")
    Call<JsonObject> API_DAILY_DOSE(@Field("master_id") String masterId,@Field("user_id") String userId);

    /**
     * Marks every notification of user_id as read in one call.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/notification_genrator/Activity_logger/set_all_read")
    Call<JsonObject> API_ALL_NOTIFICATION_READ(@Field("user_id") String userId);

    /**
     * Like and dislike of a video share user_id and video_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_like/like_video")
    Call<JsonObject> API_LIKE_VIDEO(@Field("user_id") String userId,@Field("video_id") String videoId);

    /**
     * Single video data.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/get_single_video_data")
    Call<JsonObject> API_GET_SINGLE_VIDEO_DATA(@Field("user_id") String userId,@Field("video_id") String videoId);

    /**
     * Tag-list videos. Same six keys and order as API_GET_SINGLE_CAT_VIDEO_DATA, which must
     * therefore have a different name.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list")
    Call<JsonObject> API_GET_SINGLE_CAT_VIDEO_DATA1(@Field("user_id") String userId,
                                                    @Field("sub_cat") String subCat,
                                                    @Field("last_video_id") String lastVideoId,
                                                    @Field("sort_by") String sortBy,
                                                    @Field("page_segment") String pageSegment,
                                                    @Field("search_content") String searchContent);

    /**
     * Five-field overload without search_content.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list")
    Call<JsonObject> API_GET_SINGLE_CAT_VIDEO_DATA1(@Field("user_id") String userId, @Field("sub_cat") String subCat, @Field("last_video_id") String lastVideoId, @Field("sort_by") String sortBy, @Field("page_segment") String pageSegment);

    /**
     * Sends the same six keys as the six-field API_GET_SINGLE_CAT_VIDEO_DATA1, so the two are
     * interchangeable.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list")
    Call<JsonObject> API_GET_SINGLE_CAT_VIDEO_DATA(@Field("user_id") String userId,
                                                   @Field("sub_cat") String subCat,
                                                   @Field("last_video_id") String lastVideoId,
                                                   @Field("sort_by") String sortBy,
                                                   @Field("page_segment") String pageSegment,
                                                   @Field("search_content") String searchContent);



    /**
     * Seven-field overload adding main_cat_id last.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list")
    Call<JsonObject> API_GET_SINGLE_CAT_VIDEO_DATA1(@Field("user_id") String userId,
                                                    @Field("sub_cat") String subCat,
                                                    @Field("last_video_id") String lastVideoId,
                                                    @Field("sort_by") String sortBy,
                                                    @Field("page_segment") String pageSegment,
                                                    @Field("search_content") String searchContent,
                                                    @Field("main_cat_id") String main_cat_id);

    /**
     * Reverse of API_LIKE_VIDEO.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_like/dislike_video")
    Call<JsonObject> API_DISLIKE_VIDEO(@Field("user_id") String userId,@Field("video_id") String videoId);

    /**
     * Increments the view counter of video_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/add_video_counter")
    Call<JsonObject> API_ADD_VIEW_VIDEO(@Field("user_id") String userId,@Field("video_id") String videoId);

    /**
     * Favourite videos, with the favourite flag placed before page_segment.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/get_favourite_video_list")
    Call<JsonObject> API_GET_FAV_VIDEOS(@Field("user_id") String userId,
                                        @Field("sub_cat") String subCat,
                                        @Field("last_video_id") String lastVideoId,
                                        @Field("sort_by") String sortBy,
                                        @Field("favourite") String favourite,
                                        @Field("page_segment") String pageSegment,
                                        @Field("search_content") String searchContent);

    /**
     * Overload adding main_cat_id third, which shifts every later argument by one position.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/get_favourite_video_list")
    Call<JsonObject> API_GET_FAV_VIDEOS(@Field("user_id") String userId,
                                        @Field("sub_cat") String subCat,
                                        @Field("main_cat_id") String main_cat_id,
                                        @Field("last_video_id") String lastVideoId,
                                        @Field("sort_by") String sortBy,
                                        @Field("favourite") String favourite,
                                        @Field("page_segment") String pageSegment,
                                        @Field("search_content") String searchContent);

    /**
     * Add and remove favourite share the same two keys.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/add_favourite_video")
    Call<JsonObject> API_ADD_FAV(@Field("user_id") String userId,@Field("video_id") String videoId);

    /**
     * Reverse of API_ADD_FAV.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/video/Video_channel/remove_favourite_video")
    Call<JsonObject> API_REMOVE_FAV(@Field("user_id") String userId,@Field("video_id") String videoId);

    /**
     * App permissions on app_permission.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/App_data/app_permission")
    Call<JsonObject> API_GET_APP_PERMISSION(@Field("app_id") String appId);

    /**
     * Same key on the separate app_permission_v1 path.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/App_data/app_permission_v1")
    Call<JsonObject> API_GET_APP_PERMISSION1(@Field("app_id") String appId);

    /**
     * Transaction status request. The order key here is ORDERID, whereas the checksum request uses
     * ORDER_ID, so the two keys are not interchangeable.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/Paytm/TxnStatus.php")
    Call<JsonObject> API_FINAL_TRANSACTION_FOR_PAYTM(@Field("MID") String merchantId,@Field("ORDERID") String orderId,@Field("SERVER") String server);

    /**
     * Checksum request whose nine upper-case keys are sent exactly as written, with TXN_AMOUNT as
     * caller-formatted text.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/Paytm/generateChecksum.php")
    Call<JsonObject> API_GET_CHECKSUM_FOR_PAYTM(@Field("SERVER") String server,
                                                @Field("MID") String merchantId,
                                                @Field("ORDER_ID") String orderId,
                                                @Field("INDUSTRY_TYPE_ID") String industryTypeId,
                                                @Field("CUST_ID") String customerId,
                                                @Field("CHANNEL_ID") String channelId,
                                                @Field("TXN_AMOUNT") String txnAmount,
                                                @Field("WEBSITE") String website,
                                                @Field("CALLBACK_URL") String callbackUrl);

    /**
     * Slider images for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/slider/get_slider")
    Call<JsonObject> API_STUDY_SLIDER_IMAGES(@Field("user_id") String userId);

    /**
     * Parameterless POST with an empty body.
     */
    @POST("https://admin.learning-portal.example/index.php/data_model/Web_api/banner")
    Call<JsonObject> API_STUDY_SLIDER_BANNER();

    /**
     * Reward points for user_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_reward/get_user_rewards")
    Call<JsonObject> API_GET_REWARD_POINTS(@Field("user_id") String userId);

    /**
     * Reward transactions after last_id.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_reward/get_reward_transaction")
    Call<JsonObject> API_GET_REWARD_TRANSACTION(@Field("user_id") String userId, @Field("last_id") String lastId);

    /**
     * Overload adding reward_type and target_user_name.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/user_reward/get_reward_transaction")
    Call<JsonObject> API_GET_REWARD_TRANSACTION(@Field("user_id") String userId, @Field("last_id") String lastId, @Field("reward_type") String rewardType, @Field("target_user_name") String targetUserName);


    /**
     * Parameterless GET for the app version.
     */
    @GET("https://admin.learning-portal.example/index.php/data_model/version/version/get_version")
    Call<JsonObject> API_GET_APP_VERSION();
    /**
     * Form fields come from the map; null keys or values make Retrofit throw.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/crm/get_enquiry_list")
    Call<JsonObject> API_GET_ENQUIRY_LIST(@FieldMap HashMap<String,String> map);

    /**
     * Adds or updates an enquiry. enquiry_status is an int and is always sent; enquiry_id and
     * is_exist travel alongside it as Strings.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/crm/add_enquiry")
    Call<JsonObject> API_ADD_ENQUIRY(@Field("user_id") String userId, @Field("name") String name, @Field("mobile") String mobile, @Field("followup_date") String followupDate, @Field("enquiry_status") int enquiryStatus, @Field("sms_status") String smsStatus, @Field("followup_type") String followupType, @Field("email") String email, @Field("app_id") String appId, @Field("is_exist") String isExist, @Field("batch_id") String batchId, @Field("enquiry_id") String enquiryId, @Field("remark") String remark);

    /**
     * Followup history from map entries.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/crm/followup_history")
    Call<JsonObject> API_GET_FOLLOWUP_HISTORY(@FieldMap HashMap<String,String> map);

    /**
     * interest is an int and always sent; the three date fields are caller-formatted Strings.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/crm/add_followup")
    Call<JsonObject> API_ADD_FOLLOW_UP_ACTIVITY(@Field("enquiry_id") String enquiryId, @Field("interest") int interest, @Field("remark") String remark, @Field("call_date") String callDate, @Field("counselling_date") String counsellingDate, @Field("demo_date") String demoDate);

    /**
     * Updates the profile picture url, with via sent as text.
     */
    @FormUrlEncoded
    @POST("https://admin.learning-portal.example/index.php/data_model/user/Profile_picture/update_profile_picture")
    Call<JsonObject> API_UPDATE_PROFILE_PICTURE(@Field("user_id") String userId,
                                                @Field("url") String url,
                                                @Field("via") String via);

}
