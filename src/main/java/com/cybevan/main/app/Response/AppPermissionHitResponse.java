/*
 * Holds one parsed response with four parts: the institute data, a subscription, a permission and
 * a list of config settings. Gson fills each field from the snake_case JSON key named in its
 * SerializedName, and the fields are read and written only through plain getters and setters. The
 * class is Serializable, so an instance can travel as an Intent or Bundle extra as long as the
 * model types it holds are serializable too.
 */
package com.cybevan.main.app.Response;

import com.cybevan.main.app.Batches.Model.ConfigSetting;
import com.cybevan.main.app.Model.Institute.InstituteData;
import com.cybevan.main.app.Model.Institute.Permission;
import com.cybevan.main.app.Model.Institute.Subscription;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppPermissionHitResponse implements Serializable {

    /**
     * Expose only has an effect when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; otherwise every field is mapped anyway.
     */
    @SerializedName("institute_data")
    @Expose
    private InstituteData instituteData;

    @SerializedName("subscription")
    @Expose
    private Subscription subscription;

    @SerializedName("permission")
    @Expose
    private Permission permission;

    /**
     * Starts as null, so a response without config_settings makes getConfigSettings return null
     * rather than an empty list, and callers must check before iterating.
     */
    @SerializedName("config_settings")
    @Expose
    private List<ConfigSetting> configSettings = null;



    public InstituteData getInstituteData() {
        return instituteData;
    }

    public void setInstituteData(InstituteData instituteData) {
        this.instituteData = instituteData;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public List<ConfigSetting> getConfigSettings() {
        return configSettings;
    }

    public void setConfigSettings(List<ConfigSetting> configSettings) {
        this.configSettings = configSettings;
    }

}
