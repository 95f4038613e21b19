/*
 * Holds the app's server endpoints and related settings as String constants. Most are built by
 * appending a path to one host prefix, so moving the backend mostly means editing BASE_URL.
 * Callers read a constant and send their own request to it; nothing here opens a connection. A few
 * paths are stored without a host and must be joined by the caller, and a few URLs name other
 * hosts outright. One static method builds an upload file name from the logged-in user and the
 * clock at the moment of the call.
 */
package com.cybevan.main.app.Utils.Network;

import com.cybevan.main.app.Utils.SharedPreference;

import java.util.Calendar;

/**
 * Every field is implicitly public, static and final, and each one is a constant expression, so
 * Java copies its value into every class that reads it; after editing a value, the classes using
 * it must be rebuilt or they keep the old string. Read them as API.NAME; the interface declares no
 * abstract method, so nothing has to implement it.
 */
public interface API {

    /* URL's  */

     String BASE_URL = "https://admin.app.example/";
     String MAIN_SERVER_URL = BASE_URL + "index.php/";
     /**
      * Holds the same string as MAIN_SERVER_URL, so both move together when BASE_URL changes.
      */
     String MAIN_SERVER_URL_NIMBUS = BASE_URL + "index.php/";
     String PRIVACY_POLICY = "index.php/home/privacy_policy";
     /**
      * Joined the same way as PRIVACY_POLICY, onto BASE_URL.
      */
     String TERMS_AND_CONDITIONS = "index.php/home/term_condition";


     /**
      * Names a separate host and is not built from BASE_URL, so editing BASE_URL leaves it
      * unchanged. The trailing slash means a caller appends the method segment directly after it.
      */
     String SERVER_URL = "https://dev.vendor.example/client/index.php/data_model/user/Registration/";
     /**
      * Built on BASE_URL and ends in the same "index.php/data_model/user/Registration/" tail as
      * SERVER_URL, so the two share a path but reach different hosts. Like SERVER_URL, it ends in
      * a slash for the caller's segment.
      */
     String NIMBUS_SIGNIN_API = BASE_URL+ "index.php/data_model/user/Registration/";

    /* API Channel ID  */
     String API_CHANNELID = "WAP";

    /* API Industry type ID  */
     String API_INDUSTRYTYPE_ID = "Retail";

    /* API's  */
     String API_REGISTER_USER = MAIN_SERVER_URL + "data_model/user/registration";
     String API_UPDATE_DAMS_TOKEN = MAIN_SERVER_URL + "data_model/user/registration/update_dams_id_user";

     String API_GET_MASTER_REGISTRATION_HIT = MAIN_SERVER_URL + "data_model/user/registration/get_all_category_db";

     String API_STREAM_REGISTRATION = MAIN_SERVER_URL + "data_model/user/registration/stream_registration";

     String API_USER_DAMS_VERIFICATION = MAIN_SERVER_URL + "data_model/user/dams_user_verification/user_verification";

     String API_USER_DAMS_LOGIN_AUTHENTICATION = MAIN_SERVER_URL + "data_model/user/registration/dams_auth";

     /**
      * Identical to API_REGISTER_USER, so both names reach one endpoint.
      */
     String API_REGISTER_NIMBUS_USER = MAIN_SERVER_URL + "data_model/user/registration";

     /**
      * A full URL on its own host, not derived from BASE_URL, unlike the other login constants
      * here; changing BASE_URL does not move it.
      */
     String API_NIMBUS_USER_LOGIN_AUTHENTICATION = "https://www.partner.example/portal/index.php/data_model/user/Registration/partner_login";

     String API_USER_LOGIN_AUTHENTICATION = MAIN_SERVER_URL + "data_model/user/registration/login_authentication";
     /**
      * The path segment is spelled "Registration" here and "registration" in
      * API_USER_LOGIN_AUTHENTICATION. These are different strings, so any code that compares URLs
      * must not assume one casing.
      */
     String API_USER_LOGIN_AUTHENTICATION_TEST = MAIN_SERVER_URL + "data_model/user/Registration/login_test";

     String API_USER_PROFILE_WITH_TOKEN = MAIN_SERVER_URL + "data_model/user/user_profile/user_profile_with_token";

     String API_OTP = MAIN_SERVER_URL + "data_model/user/mobile_auth/send_otp";

     /**
      * Not a URL: a bucket name and a folder joined by a slash, with no host prefix. All five
      * bucket constants here begin "app-production/" and differ only in the folder after it.
      */
     String API_AMAZON_S3_BUCKET_NAME_DOCUMENT = "app-production/ibt_doc_folder";

     /**
      * The only name here that is not a compile-time constant. It is computed on each call, so
      * every upload gets the user id and timestamp of that moment. It needs SharedPreference to
      * hold a logged-in user when called. No separator sits between the id and "sample_": id "42"
      * at time 1700000000000 gives "42sample_1700000000000".
      */
     static String API_AMAZON_S3_FILE_NAME_CREATION() {
          // getTimeInMillis returns epoch milliseconds, which are the same whatever the device's
          // time zone; two calls for the same user within one millisecond return equal names. If
          // getLoggedInUser() returns null, the chained getId() throws NullPointerException before
          // any name is built.
          return SharedPreference.getInstance().getLoggedInUser().getId() + "sample_" + Calendar.getInstance().getTimeInMillis();
     }

     /**
      * Same bucket prefix as the document constant; only the folder part differs.
      */
     String API_AMAZON_S3_BUCKET_NAME_PROFILE_IMAGES = "app-production/profile_image";

     String API_GET_ALL_CATEGORY_DATA = MAIN_SERVER_URL + "data_model/courses/course/get_all_category_data";
     /**
      * Paired with API_GET_ALL_CATEGORY_DATA, and the path differs only by the "_exam" suffix. The
      * same pairing repeats for the landing page and course search constants, so each caller must
      * pick the right one of the pair.
      */
     String API_GET_ALL_CATEGORY_DATA_EXAM = MAIN_SERVER_URL + "data_model/courses/course/get_all_category_data_exam";
     String API_GET_LANDING_PAGE_DATA = MAIN_SERVER_URL + "data_model/courses/course/get_landing_page_data";
     String API_GET_LANDING_PAGE_DATA_EXAM = MAIN_SERVER_URL + "data_model/courses/course/get_landing_page_data_exam";



     String API_GET_ALL_POPULARCOURSE = MAIN_SERVER_URL + "data_model/fanwall/master_hit/get_popular_courses";
     /**
      * Same URL as API_GET_HOME_DATA further down, so both names reach one endpoint.
      */
     String API_GET_ALL_SUGESTEDVIDEO = MAIN_SERVER_URL + "data_model/fanwall/master_hit/get_suggested_data";
     String API_GET_ALL_YOUTUBEVIDEO = MAIN_SERVER_URL + "data_model/fanwall/master_hit/get_all_suggested_youtube_video";
     String API_STUDY_SLIDER_IMAGES = MAIN_SERVER_URL + "data_model/slider/get_slider";
     String API_STUDY_SLIDER_BANNER = MAIN_SERVER_URL + "data_model/Web_api/banner";
     String API_GET_ALL_DATA_FIRST = "data_model/courses/exam/get_course_raw";
     /**
      * Also a bare path. MAIN_SERVER_URL + API_GET_SINGLE_VIDEO_DATA2 equals
      * API_GET_SINGLE_VIDEO_DATA exactly, so either form reaches the same endpoint.
      */
     String API_GET_SINGLE_VIDEO_DATA2 = "data_model/video/Video_channel/get_single_video_data";
     /**
      * A bare path like the two above, so it needs MAIN_SERVER_URL in front.
      */
     String API_GET_ALL_DATA_CONTENT = "data_model/courses/exam/get_course_raw_cotent";
     String API_GET_PDF_DATA_FIRST = MAIN_SERVER_URL + "data_model/courses/exam/get_pdf_data";
     String API_GET_TOPIC_DATA_FIRST = MAIN_SERVER_URL + "data_model/hierarchy/get_topic_subtopic";
     String API_GET_UNIT_DATA_FIRST = MAIN_SERVER_URL + "data_model/hierarchy/get_unit_chapter";
     String API_GET_CONCEPT_DATA_FIRST = MAIN_SERVER_URL + "data_model/courses/exam/get_concept";
     String API_GET_TEST_DATA_FIRST = MAIN_SERVER_URL + "data_model/courses/exam/get_test_data";
     String API_GET_PRACTICE_DATA_FIRST = MAIN_SERVER_URL + "data_model/courses/exam/get_practice";
     String API_GET_VIDEO_DATA_FIRST = MAIN_SERVER_URL + "data_model/courses/exam/get_video_data";

    /* Title : Update Password With OTP */
     String API_UPDATE_PASSWORD_WITH_OTP = MAIN_SERVER_URL + "data_model/user/registration/update_password_via_otp";


     /**
      * Ends with a slash, so a caller appends a further segment straight after it. Among the URLs
      * built on MAIN_SERVER_URL, only this one and API_GET_USER end that way.
      */
     String API_GET_TAG_LISTS = MAIN_SERVER_URL + "data_model/user/post_meta_tags/get_list_tags/";

    /* Title : Users list in discover page */
     String API_GET_USER_LIST_BASED_CATEGORY = MAIN_SERVER_URL + "data_model/user/User_follow/users_list";
     String API_GET_MENTOR_LIST = MAIN_SERVER_URL + "data_model/user/user_follow/mme_mentor_list";
     String API_GET_MME_EXPERT_LIST = MAIN_SERVER_URL + "data_model/user/user_follow/mme_expert_list";

     String API_FOLLOW = MAIN_SERVER_URL + "data_model/user/user_follow/follow_user";
     String API_UNFOLLOW = MAIN_SERVER_URL + "data_model/user/user_follow/unfollow_user";

    /* Title : People you may know */
     String API_PEOPLE_YOU_MAY_KNOW = MAIN_SERVER_URL + "data_model/fanwall/people_you_may_know/get_list";


     String API_OTP_FOR_MOBILE_CHANGE = MAIN_SERVER_URL + "data_model/user/mobile_auth/send_otp_for_mobile_change";

     String API_UPDATE_MOBILE_NUMBER = MAIN_SERVER_URL + "data_model/user/User_mobile_change/update_mobile_number";

    /* Title : Submit query */
     String API_SUBMIT_QUERY = MAIN_SERVER_URL + "data_model/user/user_queries/submit_query";

     String API_UPDATE_PROFILE_PICTURE = MAIN_SERVER_URL + "data_model/user/Profile_picture/update_profile_picture";

    /* Title : Save exam Preferences */
     String SAVE_EXAM_PREFERENCE = MAIN_SERVER_URL + "data_model/user/registration/update_user_prefrences";
     /**
      * Same URL as API_ACTIVE_INACTIVE_STUDENT, so the two names reach one endpoint.
      */
     String API_UPDATE_STUDENT_BATCH_STATUS = MAIN_SERVER_URL + "data_model/batch/student_batch_status";


    /* Title : Update DEVICE Token */
     String API_UPDATE_DEVICE_TOKEN = MAIN_SERVER_URL + "data_model/user/registration/update_device_info";

    /* Title : GET NOTIFICATION SETTING */
     String API_GET_NOTIFICATION_SETTING = MAIN_SERVER_URL + "data_model/user/registration/user_notification_settings";

    /* Title : Edit USER NOTIFICATION SETTING */
     String API_EDIT_NOTIFICATION_SETTING = MAIN_SERVER_URL + "data_model/user/registration/edit_user_notification";

     String API_EDIT_ALLOW_TAGGING = MAIN_SERVER_URL + "data_model/user/registration/allow_tagging";

    /* Title : Post Text Video */
     String API_POST_NORMAL_VIDEO = MAIN_SERVER_URL + "data_model/user/post_text/add_post";
     String API_EDIT_NORMAL_POST = MAIN_SERVER_URL + "data_model/user/post_text/edit_post";

    /* Title : Post MCQ */
     String API_POST_MCQ = MAIN_SERVER_URL + "data_model/user/post_mcq/add_mcq";
     String API_EDIT_MCQ_POST = MAIN_SERVER_URL + "data_model/user/post_mcq/edit_mcq";

     String API_AMAZON_S3_BUCKET_NAME_FEEDBACK = "app-production/feedback_images";

    /* Title : Add Comment */
     String API_ADD_COMMENT = MAIN_SERVER_URL + "data_model/user/post_comment/add_comment";
     String API_EDIT_COMMENT = MAIN_SERVER_URL + "data_model/user/post_comment/update_comment";
     String API_DELETE_COMMENT = MAIN_SERVER_URL + "data_model/user/post_comment/delete_comment";
     String API_SINGLE_COMMENT_DATA = MAIN_SERVER_URL + "data_model/user/post_comment/get_single_comment_data";

    /* Title : Like Post */
     String API_LIKE_POST = MAIN_SERVER_URL + "data_model/user/post_like/like_post";

    /* Title : GET Feeds Banner */
     String API_FEEDS_BANNER = MAIN_SERVER_URL + "data_model/fanwall/Fan_wall_banner/get_fan_wall_banner";

     String API_LIKES_COUNT_LIST = MAIN_SERVER_URL + "data_model/user/post_like/get_post_like_users";

    /* Title : DisLike Post */
     String API_DISLIKE_POST = MAIN_SERVER_URL + "data_model/user/post_like/dislike_post";

    /* Title : Comment List */
     String API_GET_COMMENT_LIST = MAIN_SERVER_URL + "data_model/user/post_comment/get_post_comment";
     /**
      * Ends with a trailing slash like the tag list URL, ready for a segment to be appended.
      */
     String API_GET_USER = MAIN_SERVER_URL + "data_model/user/Registration/get_active_user/";

    /* Title : Get FAN WALL Data */
     String API_GET_FEEDS_FOR_USER = MAIN_SERVER_URL + "data_model/fanwall/fan_wall/get_fan_wall_for_user";
     String API_SINGLE_POST_FOR_USER = MAIN_SERVER_URL + "data_model/fanwall/fan_wall/get_single_post_data_for_user";
     String API_REQUEST_VIDEO_LINK = MAIN_SERVER_URL + "data_model/fanwall/fan_wall/on_request_create_video_link";
     String API_GET_VDO_CIPHER_OTP = "data_model/fanwall/fan_wall/on_request_create_video_cipher";
     String API_GET_LIVE_STREAM = MAIN_SERVER_URL + "data_model/fanwall/live_stream/top_video_stream";

     String API_GET_MASTER_HIT = MAIN_SERVER_URL + "data_model/fanwall/master_hit/content";

     /**
      * Same URL as API_GET_ALL_SUGESTEDVIDEO.
      */
     String API_GET_HOME_DATA = MAIN_SERVER_URL + "data_model/fanwall/master_hit/get_suggested_data";

    /* Title : Suggested Post */
     String API_SUGGESTED_POST = MAIN_SERVER_URL + "data_model/fanwall/Fan_wall/suggested_post";

     /**
      * Another "app-production/" bucket folder, with no host.
      */
     String API_AMAZON_S3_BUCKET_NAME_FANWALL_IMAGES = "app-production/ibt_fanwall_images";

     /**
      * Same URL as API_GET_VIDEO_COMMENT on the next line.
      */
     String API_GET_POST_COMMENT = MAIN_SERVER_URL + "data_model/video/video_comment/get_video_comment";
     String API_GET_VIDEO_COMMENT = MAIN_SERVER_URL + "data_model/video/video_comment/get_video_comment";
     String API_ADD_VIDEO_COMMENT = MAIN_SERVER_URL + "data_model/video/video_comment/add_comment";
     String API_EDIT_VIDEO_COMMENT = MAIN_SERVER_URL + "data_model/video/video_comment/update_comment";
     String API_DELETE_VIDEO_COMMENT = MAIN_SERVER_URL + "data_model/video/video_comment/delete_comment";
     String API_LIKE_VIDEO = MAIN_SERVER_URL + "data_model/video/Video_like/like_video";
     String API_DISLIKE_VIDEO = MAIN_SERVER_URL + "data_model/video/Video_like/dislike_video";

    /* Title : Follwing List */
     String API_FOLLOWING_LIST = MAIN_SERVER_URL + "data_model/user/user_follow/following_list";

    /* Title : Followers List */
     String API_FOLLOWERS_LIST = MAIN_SERVER_URL + "data_model/user/user_follow/followers_list";

     String API_SET_POST_AS_PINNED = MAIN_SERVER_URL + "data_model/user/post_pinning/pin_a_post";

     String API_SET_POST_AS_UNPINNED = MAIN_SERVER_URL + "data_model/user/Post_pinning/pin_a_post_remove";

     String API_MAKE_AN_EXPERT = MAIN_SERVER_URL + "data_model/user/user_expert_control/make_user_expert";

     String API_REMOVE_EXPERT = MAIN_SERVER_URL + "data_model/user/user_expert_control/remove_user_expert";

     String API_ADD_BOOKMARK = MAIN_SERVER_URL + "data_model/user/post_bookmarks/add_to_bookmarks";
     String API_REMOVE_BOOKMARK = MAIN_SERVER_URL + "data_model/user/post_bookmarks/remove_from_bookmarks";

    /* Title : Share Post */
     String API_SHARE_POST = MAIN_SERVER_URL + "data_model/user/post_share/share_post";
     String API_REPORT_POST = MAIN_SERVER_URL + "data_model/user/Post_report_abuse/report";

     String API_GET_REPORT_ABUSE_LIST = MAIN_SERVER_URL + "data_model/user/Post_report_abuse/get_all_report_reasons";

    /* Title : hide Post */
     String API_HIDE_POST = MAIN_SERVER_URL + "data_model/user/Post_hide/hide_post";

    /* Title : Post MCQ Anaswer */
     String API_SUBMIT_ANSWER_POST_MCQ = MAIN_SERVER_URL + "data_model/user/post_mcq/answer_post_mcq";

    /* Title : Change Password OTP */
     String API_CHANGE_PASSWORD_OTP = MAIN_SERVER_URL + "data_model/user/Mobile_auth/send_otp_for_change_password";

     String API_GET_COURSE_LIST_ZERO_LEVEL = MAIN_SERVER_URL + "data_model/user/User_category_handling/get_category_basic";
     String API_GET_COURSE_LIST_FIRST_LEVEL = MAIN_SERVER_URL + "data_model/user/User_category_handling/get_category_basic_level_one";
     String API_GET_COURSE_LIST_SECOND_LEVEL = MAIN_SERVER_URL + "data_model/user/User_category_handling/get_category_basic_level_two";
     String API_GET_COURSE_INTERESTED_IN = MAIN_SERVER_URL + "data_model/user/User_category_handling/get_intersted_courses";

    /* Title : My Courses Data List */
     String API_GET_MY_COURSE_DATA = MAIN_SERVER_URL + "data_model/courses/my_courses/get_list_of_my_courses";

    /* Title : Banner Hit Count */
     String API_UPDATE_BANNER_HIT_COUNT = MAIN_SERVER_URL + "data_model/fanwall/Fan_wall_banner/update_banner_hit_count";

    /* Title : Reward Points */
     String API_GET_REWARD_POINTS = MAIN_SERVER_URL + "data_model/user/user_reward/get_user_rewards";

    /* Title : Reward transaction */
     String API_GET_REWARD_TRANSACTION = MAIN_SERVER_URL + "data_model/user/user_reward/get_reward_transaction";

     String API_UPDATE_BANK_DETAIL = MAIN_SERVER_URL + "data_model/user/user_profile/update_bank_detail";

    /* Title : Search Course */
     String API_SEARCH_COURSE = MAIN_SERVER_URL + "data_model/courses/Course/search_course";
     String API_SEARCH_COURSE_EXAM = MAIN_SERVER_URL + "data_model/courses/Course/search_course_exam";

    /* Title : Check if reffer offer is available */
     String API_IS_REFER_OFFER_AVAILABLE = MAIN_SERVER_URL + "data_model/courses/course/is_refer_offer_available";

    /* Title : Apply coupon Code */
     String API_APPLY_COUPON_CODE = MAIN_SERVER_URL + "data_model/courses/course/apply_coupon_code";

     String API_COURSE_SUBJECT_DATA = MAIN_SERVER_URL + "data_model/courses/course/get_subject_by_category";

     String API_SINGLE_COURSE_INFO_RAW = MAIN_SERVER_URL + "data_model/courses/course/get_single_course_info_raw";

     String API_FINAL_TRANSACTION_FOR_PAYTM = BASE_URL + "Paytm/TxnStatus.php";

     String API_GET_CHECKSUM_FOR_PAYTM = BASE_URL + "Paytm/generateChecksum.php";

     /**
      * The full form of the bare API_GET_SINGLE_VIDEO_DATA2 path.
      */
     String API_GET_SINGLE_VIDEO_DATA = MAIN_SERVER_URL + "data_model/video/Video_channel/get_single_video_data";

     String API_GET_SINGLE_CAT_VIDEO_DATA = MAIN_SERVER_URL + "data_model/video/Video_channel/get_videos_for_tag_list";

     String API_ADD_REVIEW_COURSE = MAIN_SERVER_URL + "data_model/courses/Course_rating_reviews/add_review_to_course";

    /* Title : Get Course Review List */
     String API_GET_COURSE_REVIEW_LIST = MAIN_SERVER_URL + "data_model/courses/Course_rating_reviews/get_list_of_reviews";

    /* Title : Edit USER Course Review */
     String API_EDIT_USER_COURSE_REVIEWS = MAIN_SERVER_URL + "data_model/courses/Course_rating_reviews/edit_review_to_course";

    /* Title : Delete USER Course Review */
     String API_DELETE_USER_COURSE_REVIEWS = MAIN_SERVER_URL + "data_model/courses/Course_rating_reviews/delete_review_from_course";

    /* Title : Get Instructor Profile */
     String API_GET_INSTRUCTOR_DATA = MAIN_SERVER_URL + "data_model/courses/Instructor/get_instructor_profile";

    /* Title : ADD INSTRUCTOR COURSE REVIEW */
     String API_ADD_INSTRUCTOR_REVIEW_COURSE = MAIN_SERVER_URL + "data_model/courses/course_instructor_reviews/add_review_to_instructor";

    /* Title : Get User Instructor Reviews */
     String API_GET_INSTRUCTOR_REVIEW_LIST = MAIN_SERVER_URL + "data_model/courses/course_instructor_reviews/get_list_of_reviews";

    /* Title : Edit USER Instructor Reviews */
     String API_EDIT_USER_INSTRUCTOR_REVIEWS = MAIN_SERVER_URL + "data_model/courses/course_instructor_reviews/edit_review_to_instructor";

    /* Title : Delete USER Instructor Reviews */
     String API_DELETE_USER_INSTRUCTOR_REVIEWS = MAIN_SERVER_URL + "data_model/courses/course_instructor_reviews/delete_review_from_instructor";

     String API_INITIALIZE_COURSE_PAYMENT = MAIN_SERVER_URL + "data_model/courses/Course/initialize_course_transaction";

     String API_COMPLETE_COURSE_PAYMENT = MAIN_SERVER_URL + "data_model/courses/Course/complete_course_transaction";
     String API_MAKE_FREE_COURSE_TRANSACTION = MAIN_SERVER_URL + "data_model/courses/Course/free_course_transaction";

    /* Title : Get Video Feedback */
     String API_VIDEO_FEEDBACK = MAIN_SERVER_URL + "data_model/courses/exam/video_feedback";

     String API_GET_FAQ_DATA = MAIN_SERVER_URL + "data_model/courses/Course/get_faq";

     String API_GET_PREFERENCES = MAIN_SERVER_URL + "data_model/user/registration/get_prefrences";

     String API_UPDATE_VIDEO_VIEW = MAIN_SERVER_URL + "data_model/courses/course/update_video_view_time";

     /**
      * Another bucket folder under "app-production/", with no host.
      */
     String API_AMAZON_S3_BUCKET_NAME_VIDEO_IMAGES = "app-production/video_thumbnails";

    /* Title : Get File List */
     String API_GET_FILE_LIST_CURRICULUM = MAIN_SERVER_URL + "data_model/courses/Course/get_all_file_info";

     String API_ENQUIRY = MAIN_SERVER_URL + "data_model/batch_management_api/enquiry";
     String API_DELETE_STUDENT = MAIN_SERVER_URL + "data_model/batch_management_api/delete_student";
     String API_GET_STUDENT_BATCH = MAIN_SERVER_URL + "data_model/batch_management_api/student_batch";

    /* Title : Get all Announcements */
     String API_GET_ANNOUNCEMENTS = MAIN_SERVER_URL + "data_model/batch/announcements_list";
     String API_DELETE_ANNOUCEMENT = MAIN_SERVER_URL + "data_model/batch/delete_announcement";

    /* Title : Make Announcements */
     String API_CREATE_ANNOUNCEMENTS = MAIN_SERVER_URL + "data_model/batch/make_announcements";

     String API_MARK_ATTENDENCE = MAIN_SERVER_URL + "data_model/Batch_management/batch_attendance";
     String API_ATTENDENCE_LIST = MAIN_SERVER_URL + "data_model/Batch_management/get_attendance";

    /* Title : Get Student List */
     String API_GET_STUDENT_LIST = MAIN_SERVER_URL + "data_model/batch/get_assignment_details";

     /**
      * Same URL as API_UPDATE_STUDENT_BATCH_STATUS.
      */
     String API_ACTIVE_INACTIVE_STUDENT = MAIN_SERVER_URL + "data_model/batch/student_batch_status";
     String API_EDIT_STUDENT_DETAIL = MAIN_SERVER_URL + "data_model/batch_management_api/edit_student_details";

    /* Title : Assignment List */
     String API_ASSIGNMENT_LIST = MAIN_SERVER_URL + "data_model/batch/assignment_list";

     String API_GET_BASIC_COURSE = MAIN_SERVER_URL + "data_model/courses/exam/get_basic_data";


    /* Title : Add / move students to batch, submit assignment */
     String API_ENQUIRY_ADD_TO_BATCH = MAIN_SERVER_URL + "data_model/batch_management_api/add_multiple_batch_student";
     String API_MOVE_TO_BATCH = MAIN_SERVER_URL + "data_model/batch/move_to_batch";
     String API_ADD_STUDENT_ASSIGNMENT = MAIN_SERVER_URL + "data_model/batch/submit_assignment";

     String API_GET_USER_NOTIFICATIONS = MAIN_SERVER_URL + "data_model/notification_genrator/activity_logger/get_user_activities";
     String API_CHANGE_NOTIFICATION_STATE = MAIN_SERVER_URL + "data_model/notification_genrator/activity_logger/make_activity_viewed";
     String API_GET_NOTIFICATION_COUNT = MAIN_SERVER_URL + "data_model/notification_genrator/activity_logger/all_notification_counter";

    /* Title : Updated Notfication Status As Read */
     String API_ALL_NOTIFICATION_READ = MAIN_SERVER_URL + "data_model/notification_genrator/Activity_logger/set_all_read";

    /* Title : User Follow up Activity */
     String API_ADD_FOLLOW_UP_ACTIVITY = MAIN_SERVER_URL + "data_model/crm/add_followup";

    /* Title : Get Followup history */
     String API_GET_FOLLOWUP_HISTORY = MAIN_SERVER_URL + "data_model/crm/followup_history";

     String API_ADD_ENQUIRY = MAIN_SERVER_URL + "data_model/crm/add_enquiry";
     String API_GET_ENQUIRY_LIST = MAIN_SERVER_URL + "data_model/crm/get_enquiry_list";

     String API_GET_BATCH_LIST = MAIN_SERVER_URL + "data_model/batch/batch_list_try";
     String API_GET_BATCH_STUDENTS = MAIN_SERVER_URL + "data_model/batch/batch_student";
     String API_CHECK_BATCH = MAIN_SERVER_URL + "data_model/batch/student_all_batch";

     String API_APP_DOWNLOAD_STUDENTS = MAIN_SERVER_URL + "data_model/batch/app_download_list";

     String API_GET_FAV_VIDEOS = MAIN_SERVER_URL + "data_model/video/Video_channel/get_favourite_video_list";

     String API_ADD_FAV = MAIN_SERVER_URL + "data_model/video/Video_channel/add_favourite_video";
     String API_REMOVE_FAV = MAIN_SERVER_URL + "data_model/video/Video_channel/remove_favourite_video";
     String API_ADD_VIEW_VIDEO = MAIN_SERVER_URL + "data_model/video/Video_channel/add_video_counter";

     String API_GET_BATCH_CATEGORY = MAIN_SERVER_URL + "data_model/batch/get_all_category";
     String API_GET_BATCH_SUBJECT = MAIN_SERVER_URL + "data_model/batch/get_subjects";

     String API_ADD_CATEGORY = MAIN_SERVER_URL + "data_model/batch/stream_management";
     String API_ADD_COURSE = MAIN_SERVER_URL + "data_model/batch/sub_stream_management";

    /* Title : GET USER BATCH REQUEST */
     String API_ADD_STUDENT_BATCH_REQUEST = MAIN_SERVER_URL + "data_model/batch/get_batch_request";

    /* Title : Create Batch */
     String API_CREATE_BATCH = MAIN_SERVER_URL + "data_model/batch/create_batch";
     String API_EDIT_BATCH = MAIN_SERVER_URL + "data_model/batch/edit_batch";

     String API_GET_APP_PERMISSION = MAIN_SERVER_URL + "data_model/App_data/app_permission";
     /**
      * Same path as API_GET_APP_PERMISSION with "_v1" appended, so the two are distinct endpoints.
      */
     String API_GET_APP_PERMISSION1 = MAIN_SERVER_URL + "data_model/App_data/app_permission_v1";

     String API_ADD_ASSIGNMENT = MAIN_SERVER_URL + "data_model/batch/add_assignment";

    /* Title : Delete Batch */
     String API_DELETE_BATCH = MAIN_SERVER_URL + "data_model/batch/delete_batch";

    /* Title : Edit / Delete Assignment */
     String API_EDIT_ASSIGNMENT = MAIN_SERVER_URL + "data_model/batch/edit_assignment";
     String API_DELETE_ASSIGNMENT = MAIN_SERVER_URL + "data_model/batch/delete_assignment";
     String API_GET_USER_RESULT = MAIN_SERVER_URL + "data_model/courses/test_series/top_list";
     String API_BATCH_COURESE = MAIN_SERVER_URL + "data_model/batch/batch_courses";
     String API_GET_APP_VERSION = MAIN_SERVER_URL + "data_model/version/version/get_version";

     String API_GET_ALL_BATCH_LIST = MAIN_SERVER_URL + "data_model/batch/get_all_batch_list";
     String API_ADD_FACULTY = MAIN_SERVER_URL + "data_model/batch/add_faculty";

     String API_GET_FACULTY = MAIN_SERVER_URL + "data_model/batch/batch_faculty";
     String API_ADD_FACULTY_PERMISSION = MAIN_SERVER_URL + "data_model/batch/add_faculty_permission";

     String API_ADD_STUDENT = MAIN_SERVER_URL + "data_model/batch/add_batch_student";

     String API_GET_COMPLETE_INFO_TEST_SERIES = MAIN_SERVER_URL + "data_model/courses/test_series/get_test_series_with_id";

     String API_COMPLETE_INFO_TESTSERIES = MAIN_SERVER_URL + "data_model/courses/Test_series/save_test";
     String API_GET_SOLUTION_TESTSERIES = MAIN_SERVER_URL + "data_model/courses/Test_series/get_test_series_result";
     String API_GET_USER_GIVEN_TESTSERIES = MAIN_SERVER_URL + "data_model/courses/Test_series/get_user_given_test_series";
     String API_GET_USER_LEADERBOARD_RESULT = MAIN_SERVER_URL + "data_model/courses/Test_series/get_test_series_basic_result";

     String API_SEND_ROLL_NO_POST = MAIN_SERVER_URL + "data_model/courses/exam/submit_roll_no";

     String API_DOUBTS_PLAN_POST = MAIN_SERVER_URL + "data_model/doubt_plan/get_plans";
     /**
      * From here through API_CALLBACK_URL, the values are plain settings rather than endpoints
      * built on a host prefix.
      */
     String API_SERVER_TYPE ="LOCAL";
     String API_PAYTM_MID="YOUR_PAYTM_MID";
     /**
      * Matches the callback URL below, which names the payment gateway's staging host.
      */
     String API_PAYTM_WEBSITE="WEBSTAGING";
     /**
      * Ends with "ORDER_ID=", so the order id is appended to complete it; for order "ORD1", the
      * result ends "ORDER_ID=ORD1". It is a standalone URL and is not built from BASE_URL.
      */
     String API_CALLBACK_URL="https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
     /**
      * Built on MAIN_SERVER_URL like most names here, but it lacks the API_ prefix, as do
      * CHECK_BATCH_CODE, ADD_STUDENT_BY_BATCH_CODE, MAKE_LEARNER and SAVE_EXAM_PREFERENCE. A
      * search for "API_" alone misses them.
      */
     String GENERATE_HASH=MAIN_SERVER_URL+"data_model/Transaction/hash_generate";
     String CHECK_BATCH_CODE = MAIN_SERVER_URL + "data_model/batch/check_batch_code";
     String ADD_STUDENT_BY_BATCH_CODE = MAIN_SERVER_URL + "data_model/batch/add_student_by_batch_code";
     String API_GET_PRACTICE_STATUS = MAIN_SERVER_URL + "data_model/courses/Test_series/get_practice_status";
     String API_BOOKMARK = MAIN_SERVER_URL + "data_model/courses/exam/set_video_bookmark";

     /**
      * Built on MAIN_SERVER_URL like its neighbours, although the name lacks the API_ prefix.
      */
     String MAKE_LEARNER = MAIN_SERVER_URL + "data_model/courses/course/complete_element";

     /**
      * Shares the fanwall/master_hit path with the popular course and home data URLs; only the
      * final segment differs.
      */
     String API_DAILY_DOSE = MAIN_SERVER_URL+ "data_model/fanwall/master_hit/daily_dose_menu";

    /* Title : Delete Post */
     String API_DELETE_POST = MAIN_SERVER_URL + "data_model/user/Post_delete/delete_post";

    /* Title : Get Mentor Detail */
     String API_GET_MENTOR_DETAIL = MAIN_SERVER_URL + "data_model/user/registration/set_mentor";

}
