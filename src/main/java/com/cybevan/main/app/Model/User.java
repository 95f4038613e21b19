/*
 * Holds one user's profile, login and social identifiers, device fields, counters and nested
 * registration choice, mostly as strings behind unchecked accessors. Besides the instances built
 * from server replies, one static current user is shared by every caller: newInstance() replaces
 * it with an empty object, and getInstance() loads it from SharedPreference on first use and then
 * keeps returning that same object. Edits made through getInstance() therefore change shared state
 * that later callers see, and nothing here writes them back to storage. There is no declared
 * serialVersionUID, so adding or removing a field changes the default one and older
 * Java-serialized copies stop deserializing.
 */
package com.cybevan.main.app.Model;

import com.cybevan.main.app.Utils.SharedPreference;

import java.io.Serializable;

/**
 * The app user as sent by the profile/login APIs and kept as the logged-in user (preference
 * user_logged_in). During sign-up the details are collected on one current User: newInstance()
 * starts a new one and getInstance() returns it, or the logged-in user when none was started.
 */
public class User implements Serializable {
    private String id;
    private String name;
    private String email;
    private String mobile;
    private String c_code;
    private String password;
    private String is_social;
    private String social_type;
    private String social_tokken;
    private String device_type;
    private String device_tokken;
    private String user_tokken;
    private String profile_picture;
    private String dams_username;
    private String dams_password;
    private String dams_tokken;
    private String gender;
    private String is_nimbus;
    private String is_expert;
    private String is_mentor;
    /**
     * The follower, following and post counts are strings, so parse them before arithmetic:
     * Integer.parseInt("12") + 1 gives 13, but a null or blank count throws NumberFormatException.
     */
    private String followers_count;
    private String following_count;
    private String post_count;
    /**
     * The only int field, so a missing value reads 0 rather than null, unlike the string counters
     * around it.
     */
    private int expert_following;
    /**
     * Null when the reply carries no such object; check it before reading its level ids.
     */
    private Registration user_registration_info;
    private String subject_id;

    /** The user being signed up or edited; static, so neither Gson nor Java serialization stores it. */
    private static User currentUser;

    /**
     * Public no-argument constructor, used by newInstance() and getInstance() to create an empty
     * user.
     */
    public User() {
    }

    /**
     * Starts a new, empty current user (a new sign-up or login attempt) and returns it.
     */
    public static User newInstance() {
        // Drops whatever was current, even a copy of the logged-in user, so getInstance() returns
        // this empty object from now on. For example, after login, newInstance() followed by
        // getInstance().getId() gives null until setId is called.
        currentUser = new User();
        return currentUser;
    }

    /**
     * Returns the current user: the one from the last newInstance(), else the logged-in user, else a
     * new empty one.
     */
    public static User getInstance() {
        // The preference lookup runs only while currentUser is null. After the first call, or
        // after any newInstance(), that is never true again, because nothing in the class sets the
        // field back to null.
        if (currentUser == null) {
            User loggedInUser = SharedPreference.getInstance().getLoggedInUser();
            // With nothing stored, an empty user is cached here, so a login saved afterwards is
            // not seen through getInstance(); from then on only newInstance() replaces the current
            // user.
            currentUser = loggedInUser != null ? loggedInUser : new User();
        }
        // Returns the shared object itself, not a copy, so setters called on it change the current
        // user for every caller.
        return currentUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIs_social() {
        return is_social;
    }

    public void setIs_social(String is_social) {
        this.is_social = is_social;
    }

    public String getSocial_type() {
        return social_type;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public String getSocial_tokken() {
        return social_tokken;
    }

    public void setSocial_tokken(String social_tokken) {
        this.social_tokken = social_tokken;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_tokken() {
        return device_tokken;
    }

    public void setDevice_tokken(String device_tokken) {
        this.device_tokken = device_tokken;
    }

    public String getUser_tokken() {
        return user_tokken;
    }

    public void setUser_tokken(String user_tokken) {
        this.user_tokken = user_tokken;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getDams_username() {
        return dams_username;
    }

    public void setDams_username(String dams_username) {
        this.dams_username = dams_username;
    }

    public String getDams_password() {
        return dams_password;
    }

    public void setDams_password(String dams_password) {
        this.dams_password = dams_password;
    }

    public String getDams_tokken() {
        return dams_tokken;
    }

    public void setDams_tokken(String dams_tokken) {
        this.dams_tokken = dams_tokken;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIs_nimbus() {
        return is_nimbus;
    }

    public void setIs_nimbus(String is_nimbus) {
        this.is_nimbus = is_nimbus;
    }

    public String getIs_expert() {
        return is_expert;
    }

    public void setIs_expert(String is_expert) {
        this.is_expert = is_expert;
    }

    public String getIs_mentor() {
        return is_mentor;
    }

    public void setIs_mentor(String is_mentor) {
        this.is_mentor = is_mentor;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(String following_count) {
        this.following_count = following_count;
    }

    public String getPost_count() {
        return post_count;
    }

    public void setPost_count(String post_count) {
        this.post_count = post_count;
    }

    public int getExpert_following() {
        return expert_following;
    }

    public void setExpert_following(int expert_following) {
        this.expert_following = expert_following;
    }

    public Registration getUser_registration_info() {
        return user_registration_info;
    }

    public void setUser_registration_info(Registration user_registration_info) {
        this.user_registration_info = user_registration_info;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
}
