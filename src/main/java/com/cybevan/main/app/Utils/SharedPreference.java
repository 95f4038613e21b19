/*
 * Wraps the app's private preferences file in a lazily created singleton. It offers typed getters
 * and setters for single values, each with a fixed default, and per-feature methods that store
 * response and model objects as Gson JSON under fixed keys. Every write goes through the one
 * Editor obtained in the constructor and is committed synchronously, except in saveHashMap, which
 * uses apply. Object getters return null when their key is absent or blank, so callers must check
 * for null, while the Clear methods store an empty object instead. The stream map is written with
 * complex-key serialization and read back by getHashMap through a generic TypeToken.
 */
package com.cybevan.main.app.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybevan.main.app.Batches.Model.AssignmentListModel;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Enquiry.Model.Enquiry;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Modal.UnitData;
import com.cybevan.main.app.Response.AppPermissionHitResponse;
import com.cybevan.main.app.Response.MasterFeedsHitResponse;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SharedPreference {
    public static final String MY_PREFERENCES = "MY_PREFERENCES";
    public static final int MODE = Context.MODE_PRIVATE;

    /**
     * Set on the first getInstance call and then reused, so every caller shares the same
     * preferences file and editor.
     */
    private static SharedPreference pref;
    private SharedPreferences sharedPreference;
    /**
     * Created once and reused for every write; each setter stages its change here and then flushes
     * it with commit or apply.
     */
    private SharedPreferences.Editor editor;

    /**
     * The first getInstance call needs CybeVan.getAppContext() to already return a context,
     * because the preferences file is opened here.
     */
    private SharedPreference(){
        sharedPreference = CybeVan.getAppContext().getSharedPreferences(MY_PREFERENCES, MODE);
        editor = sharedPreference.edit();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SharedPreference getInstance(){
        if(pref == null){
            pref = new SharedPreference();
        }
        return pref;
    }

    /**
     * A missing key reads as an empty string; use the two-argument overload when an absent key
     * must be told apart from a stored empty value.
     */
    public String getString(String key){
        return sharedPreference.getString(key, "");
    }

    public void putString(String key, String vaue){
        // commit blocks until the disk write finishes, so the value has been written by the time
        // this method returns.
        editor.putString(key, vaue).commit();
    }

    public int getInt(String key){
        return sharedPreference.getInt(key, 0);
    }

    public void putInt(String key, int vaue){
        editor.putInt(key, vaue).commit();
    }

    public long getLong(String key){
        return sharedPreference.getLong(key, 0);
    }

    public void putLong(String key, long vaue){
        editor.putLong(key, vaue).commit();
    }

    /**
     * Unlike the int and long getters, a missing float reads as 0.5 rather than 0.
     */
    public float getFloat(String key){
        return sharedPreference.getFloat(key, (float)0.5);
    }

    public void putFloat(String key, float vaue){
        editor.putFloat(key, vaue).commit();
    }

    public boolean getBoolean(String key){
        return sharedPreference.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean vaue){
        editor.putBoolean(key, vaue).commit();
    }

    public void setMasterHitData(MasterFeedsHitResponse response) {
        editor.putString("master_feed_hit_response", new Gson().toJson(response));
        editor.commit();
    }

    public MasterFeedsHitResponse getMasterHitResponse() {
        String json = sharedPreference.getString("master_feed_hit_response", null);
        // An absent key gives null, and whitespace-only text is treated the same way, so both
        // return null; any other stored text is parsed by Gson, so a saved {} yields a non-null
        // object.
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, MasterFeedsHitResponse.class) : null;
    }

    public void setAppPermissionHitData(AppPermissionHitResponse response) {
        editor.putString("permission_hit_response", new Gson().toJson(response));
        editor.commit();
    }

    public AppPermissionHitResponse getAppPermissionHitData() {
        String json = sharedPreference.getString("permission_hit_response", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, AppPermissionHitResponse.class) : null;
    }

    /**
     * Read back by getRegistrationResponse, which uses the same key.
     */
    public void setMasterRegistrationData(MasterRegistrationResponse response) {
        editor.putString("master_registration_hit_response", new Gson().toJson(response));
        editor.commit();
    }

    /**
     * Overwrites the user with a serialized new User instead of removing the key, so
     * getLoggedInUser afterwards returns a non-null User decoded from that JSON, not null.
     */
    public void ClearLoggedInUser(){
        editor.putString("user_logged_in", new Gson().toJson(new User()));
        editor.commit();
    }

    /**
     * The like, comment and view getters read separate keys but all decode a Video, so each holds
     * only the last Video passed to its own setter.
     */
    public Video getLikeUpdate() {
        String json = sharedPreference.getString("video", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, Video.class) : null;
    }

    public void setLikeUpdate(Video video) {
        editor.putString("video", new Gson().toJson(video));
        editor.commit();
    }

    public Video getCommentUpdate() {
        String json = sharedPreference.getString("comment", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, Video.class) : null;
    }

    public void setCommentUpdate(Video video) {
        editor.putString("comment", new Gson().toJson(video));
        editor.commit();
    }

    public Video getViewUpdate() {
        String json = sharedPreference.getString("views", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, Video.class) : null;
    }

    public void setViewUpdate(Video video) {
        editor.putString("views", new Gson().toJson(video));
        editor.commit();
    }

    public User getLoggedInUser() {
        String json = sharedPreference.getString("user_logged_in", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, User.class) : null;
    }

    public void setLoggedInUser(User user) {
        editor.putString("user_logged_in", new Gson().toJson(user));
        editor.commit();
    }

    public BatchListModel getBatchDetailData(){
        String json = sharedPreference.getString("batch_data", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, BatchListModel.class) : null;
    }

    public void setBatchDetailData(BatchListModel batchListModel) {
        editor.putString("batch_data", new Gson().toJson(batchListModel));
        editor.commit();
    }

    public AssignmentListModel getAssignmentDetailData(){
        String json = sharedPreference.getString("assignment_data", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, AssignmentListModel.class) : null;
    }
    public void setAssignmentDetailData(AssignmentListModel assignmentListModel) {
        editor.putString("assignment_data", new Gson().toJson(assignmentListModel));
        editor.commit();
    }

    /**
     * As with ClearLoggedInUser, an empty BatchListModel is stored, so getBatchDetailData then
     * returns a non-null object rather than null.
     */
    public void ClearBatchData(){
        editor.putString("batch_data", new Gson().toJson(new BatchListModel()));
        editor.commit();
    }

    public Enquiry getEnquiryData(){
        String json = sharedPreference.getString("enquiry_data", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, Enquiry.class) : null;
    }

    public void setEnquiryData(Enquiry enquiry) {
        editor.putString("enquiry_data", new Gson().toJson(enquiry));
        editor.commit();
    }

    public void setUnitData(UnitData unitData) {
        editor.putString("unit_data", new Gson().toJson(unitData));
        editor.commit();
    }

    public UnitData getUnitData() {
        String json = sharedPreference.getString("unit_data", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, UnitData.class) : null;
    }

    public MasterRegistrationResponse getRegistrationResponse() {
        String json = sharedPreference.getString("master_registration_hit_response", null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, MasterRegistrationResponse.class) : null;
    }

    public PostResponse getPost(){
        String json = sharedPreference.getString("post",null);
        return json != null && json.trim().length() > 0 ? new Gson().fromJson(json, PostResponse.class) : null;
    }

    public void setPost(PostResponse post) {
        editor.putString("post",new Gson().toJson(post));
        editor.commit();
    }

    public boolean contains(String key){
        return sharedPreference.contains(key);
    }

    public void remove(String key){
        editor.remove(key).commit();
    }

    /**
     * Returns defaultValue, which may be null, when the key is absent.
     */
    public String getString(String key, String defaultValue){
        return sharedPreference.getString(key, defaultValue);
    }

    /**
     * enableComplexMapKeySerialization writes a map whose keys are objects, such as
     * StreamResponse, as an array of key/value pairs instead of each key's string form, so the
     * keys can be rebuilt when read.
     */
    public void saveHashMap(String key, Object obj) {

        String json = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(obj);

        editor.putString(key, json);
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getHashMap already sees the new map.
        editor.apply();
    }

    /**
     * Plain Gson accepts both the pair-array and object forms of a map, so it decodes what
     * saveHashMap wrote; a missing key yields an empty string, which Gson turns into null.
     */
    public LinkedHashMap<StreamResponse,ArrayList<SubStreamResponse>> getHashMap(String key) {
        Gson gson = new Gson();
        String json = sharedPreference.getString(key, "");
        // The anonymous TypeToken subclass keeps the full generic type, so keys are rebuilt as
        // StreamResponse and values as ArrayList<SubStreamResponse>, with entry order kept by the
        // LinkedHashMap.
        Type typeOfHashMap = new TypeToken<LinkedHashMap<StreamResponse,ArrayList<SubStreamResponse>>>() { }.getType();
        return gson.fromJson(json, typeOfHashMap);
    }
}
