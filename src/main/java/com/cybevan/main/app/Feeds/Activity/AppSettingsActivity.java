/*
 * Shows the user's account settings screen and keeps each control in step with local preferences
 * and the server. onCreate binds the views, fills the email, language and night-mode values from
 * SharedPreference, sets the location switch and then fetches the notification settings. Only a
 * successful fetch attaches the change listeners for the notification, tagging and location
 * switches. Toggling notification or tagging writes notificationType and isNotificationChecked,
 * which editNotificationOnOff reads to pick the update request. Confirming the language dialog
 * chains two requests, master registration data and then the user's category preferences, and the
 * second rebuilds the stored category map and restarts from SplashScreen. Each request shows the
 * shared Progress dialog and dismisses it in both its response and failure callbacks.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Login.Activity.SplashScreen;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.NotificationSettingsResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppSettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    ImageView back;
    TextView app_setting_tv;
    LinearLayout logout;
    TextView changeLang, title;
    TextView lang;
    LinearLayout reset_password;
    LinearLayout nightModeLL;
    RelativeLayout toolbar;
    /**
     * Checked means the server's other_notification value is "1".
     */
    private Switch notificationSwitch;
    public Progress mprogress;
    SharedPreference sharedPreference;
    private User user;
    /**
     * Filled by API_GET_MASTER_REGISTRATION_HIT. API_GET_PREFERENCES does not read this field; it
     * takes its own copy from SharedPreference.getRegistrationResponse.
     */
    private MasterRegistrationResponse masterRegistrationResponse;

    Switch aSwitch;
    /**
     * taggingSwitch is inverted against the server: it is checked when allow_tagging is "0", and
     * API_EDIT_ALLOW_TAGGING sends "0" for a checked switch.
     */
    private Switch locationSwitch, taggingSwitch;
    /**
     * notificationType and isNotificationChecked are written by onCheckedChanged just before
     * editNotificationOnOff runs, and the edit requests read them when they build their call, so
     * they describe only the most recent toggle.
     */
    private String notificationType;
    private boolean isNotificationChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so the inflated layout uses it.
        SetThemeDynamic.setThemeDynamic(this,SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.ibt_app_settings);
        Helper.enableScreenShot(this);
        mprogress = new Progress(this);
        sharedPreference = SharedPreference.getInstance();
        logout = (LinearLayout) findViewById(R.id.app_setting_LL_logout);
        app_setting_tv = (TextView) findViewById(R.id.app_setting_tv);
        toolbar = (RelativeLayout) findViewById(R.id.ibt_settings_toolbar);
        changeLang = (TextView) findViewById(R.id.ibt_settings_tv_change_lang);
        lang = (TextView) findViewById(R.id.ibt_settings_tv_lang);
        nightModeLL = (LinearLayout) findViewById(R.id.ibt_setting_night_mode_LL);
        reset_password = (LinearLayout) findViewById(R.id.profile_reset_password);
        aSwitch = findViewById(R.id.ibt_setting_night_mode_switch);
        locationSwitch = findViewById(R.id.location_switch);
        notificationSwitch = findViewById(R.id.notification_switch);
        taggingSwitch = findViewById(R.id.tagging_switch);
        back = (ImageView) toolbar.findViewById(R.id.ibt_toolbar_back);
        title = (TextView) toolbar.findViewById(R.id.title);

        logout.setOnClickListener(this);
        back.setOnClickListener(this);
        changeLang.setOnClickListener(this);
        nightModeLL.setOnClickListener(this);
        reset_password.setOnClickListener(this);
        aSwitch.setOnClickListener(this);
        // user supplies the id for the per-user notification, tagging and preference requests
        // below.
        user = SharedPreference.getInstance().getLoggedInUser();

        app_setting_tv.setText(sharedPreference.getLoggedInUser().getEmail());
        // A stored language of 1 shows English, and any other value shows Hindi.
        if (sharedPreference.getInt("language") == 1)
            lang.setText(getResources().getString(R.string.english));
        else
            lang.setText(getResources().getString(R.string.hindi));

        title.setText(R.string.app_settings);

        // This only sets the switch from the stored night_mode flag.
        aSwitch.setChecked(sharedPreference.getBoolean("night_mode"));

        // The location switch is set before it has any listener, so this does not open the
        // location dialog.
        showLocationSetting();
        getNotificationOnOff();

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Back, language, reset password and logout each have
        // a branch; any other id does nothing.
        int j = v.getId();
        if (j == R.id.ibt_toolbar_back) {
            onBackPressed();
        } else if (j == R.id.ibt_settings_tv_change_lang) {

            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppSettingsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);

            alertDialog.setTitle(R.string.change_language);

            String[] items = getResources().getStringArray(R.array.dialog_choose_language_array);

            // Index 1 is preselected unless app_lang is "en", which selects index 0, so the
            // language array's first item stands for English.
            int checkedItem = 1;

            if (sharedPreference.getString("app_lang").equals("en"))
                checkedItem = 0;

            // A one-element array lets the anonymous listener record the choice, because locals
            // captured by it must be effectively final.
            final int[] selectedItem = {checkedItem};

            alertDialog.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    selectedItem[0] = i;
                }
            }).setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Index 1 switches "en" to "hi" with language 2, and index 0 switches "hi" to
                    // "en" with language 1. Choosing the current language changes nothing stored,
                    // yet the label refresh and the master registration request below still run.
                    if (selectedItem[0] == 1) {
                        if (sharedPreference.getString("app_lang").equals("en")) {
                            sharedPreference.putString("app_lang", "hi");
                            sharedPreference.putInt("language", 2);

                        }
                    } else {
                        if (sharedPreference.getString("app_lang").equals("hi")) {
                            sharedPreference.putString("app_lang", "en");
                            sharedPreference.putInt("language", 1);

                        }
                    }
                    lang.setText(sharedPreference.getString("app_lang").equals("hi") ? getResources().getString(R.string.hindi) : getResources().getString(R.string.english));
                    // Starts the request chain that, on success, ends in API_GET_PREFERENCES
                    // restarting from SplashScreen.
                    API_GET_MASTER_REGISTRATION_HIT();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            alertDialog.create();
            alertDialog.show();
        } else if (j == R.id.profile_reset_password) {
            // Reuses the login flow's forget-password screen, with reset_pass marking that it was
            // opened from settings.
            Intent intent = new Intent(this, LoginCatActivity.class);
            intent.putExtra("frag_type", "forgetpassword");
            intent.putExtra("reset_pass", true);
            startActivity(intent);
        } else if (j == R.id.app_setting_LL_logout) {
            Helper.SignOutUser(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Notification and tagging both set the shared fields before calling
        // editNotificationOnOff, which branches on notificationType. Location only updates local
        // state through enableLocation.
        switch (compoundButton.getId()) {
            case R.id.notification_switch:
                notificationType = "other_notification";
                isNotificationChecked = b;
                editNotificationOnOff();
                break;
            case R.id.tagging_switch:
                notificationType = "allow_tagging";
                isNotificationChecked = b;
                editNotificationOnOff();
                break;
            case R.id.location_switch:
                enableLocation(b);
                break;
        }
    }

    private void API_GET_NOTIFICATION_SETTING() {
        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> listCall = webInterface.API_GET_NOTIFICATION_SETTING(user.getId());

            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    mprogress.dismiss();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        JSONObject jsonObject = null;
                        try {
                            // Converts the Gson tree into an org.json object so optString and
                            // optJSONObject can read fields without throwing on missing keys.
                            jsonObject = new JSONObject(object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString turns a JSON boolean true into "true" as well, so either form
                        // of status passes.
                        if (jsonObject.optString("status").equals("true")) {
                            NotificationSettingsResponse notificationSettingsResponse = gson.fromJson(jsonObject.optJSONObject("data").toString(), NotificationSettingsResponse.class);
                            if (notificationSettingsResponse != null) {
                                // Only the exact string "1" checks the notification switch and
                                // only "0" checks tagging; every other value leaves that switch
                                // unchecked.
                                notificationSwitch.setChecked(notificationSettingsResponse.getOther_notification().equals("1"));
                                taggingSwitch.setChecked(notificationSettingsResponse.getAllow_tagging().equals("0"));

                                // is_notification_blocked is written only when other_notification
                                // is "1", and nothing in this class sets it back to false.
                                if (notificationSettingsResponse.getOther_notification().equals("1")) {
                                    SharedPreference.getInstance().putBoolean("is_notification_blocked", true);
                                }

                                // Listeners are attached only after the initial states are set
                                notificationSwitch.setOnCheckedChangeListener(AppSettingsActivity.this);
                                // If the request fails, is offline or returns a status other than
                                // "true", these listeners are never attached, and toggling a
                                // switch sends nothing.
                                locationSwitch.setOnCheckedChangeListener(AppSettingsActivity.this);
                                taggingSwitch.setOnCheckedChangeListener(AppSettingsActivity.this);
                            }

                        } else {
                            // ErrorCallBack shows the message only when it is the internet error
                            // text, and auth_code is handed to RetrofitResponse.GetApiData.
                            ErrorCallBack(jsonObject.optString("message"), "https://admin.portal.example/index.php/data_model/user/registration/user_notification_settings");
                            RetrofitResponse.GetApiData(AppSettingsActivity.this, jsonObject.optString("auth_code"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mprogress.dismiss();
                    // On a transport failure the raw exception message is shown as is.
                    Toast.makeText(AppSettingsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void API_GET_PREFERENCES() {
        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> listCall = webInterface.API_GET_PREFERENCES(user.getId());

            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    mprogress.dismiss();
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            // cat_id holds the user's selected sub stream ids as one
                            // comma-separated string.
                            String cat_id = jsonObject.optJSONObject("data").optString("cat_id");

                            LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> linkedViewArray = new LinkedHashMap<>();
                            ArrayList<SubStreamResponse> subViewArray = new ArrayList<>();

                            MasterRegistrationResponse masterRegistrationResponse = SharedPreference.getInstance().getRegistrationResponse();
                            ArrayList<SubStreamResponse> master_subStreamArrayList = masterRegistrationResponse.getMain_sub_category();
                            // An empty cat_id skips the whole rebuild, so the activity stays open
                            // and no cached record is cleared.
                            if (cat_id != null && !TextUtils.isEmpty(cat_id)) {
                                // For cat_id "4,9" the array is ["4","9"], and each id is matched
                                // exactly against the master sub stream ids in cat_id order. The
                                // pieces are not trimmed, so " 9" matches nothing.
                                String[] array = cat_id.split(",");

                                for (String subStreamId : array) {
                                    for (SubStreamResponse subStreamResponse : master_subStreamArrayList) {
                                        if (subStreamResponse.getId().equals(subStreamId)) {
                                            subViewArray.add(subStreamResponse);
                                        }
                                    }
                                }
                                // Group the selected sub streams under their parent streams
                                for (StreamResponse streamResponse : masterRegistrationResponse.getMain_category()) {
                                    ArrayList<SubStreamResponse> viewArray = new ArrayList<>();
                                    for (SubStreamResponse subStreamResponse : subViewArray) {
                                        // Parent ids are compared case-insensitively. A sub stream
                                        // whose parent is not among the main categories is dropped
                                        // from the map.
                                        if (subStreamResponse.getParent_id().equalsIgnoreCase(streamResponse.getId())) {
                                            viewArray.add(subStreamResponse);
                                        }
                                    }
                                    // Streams with no selected sub stream are left out. The
                                    // LinkedHashMap keeps main-category order, so the stored map
                                    // lists streams in the order the master data does.
                                    if (viewArray.size() > 0 && streamResponse.getId().equalsIgnoreCase(viewArray.get(0).getParent_id())) {
                                        linkedViewArray.put(streamResponse, viewArray);

                                    }
                                }
                                // SplashScreen is started first, then the cached study and daily
                                // dose records and the subtitle and feedpreference keys are
                                // removed. The new category map is stored last, and finishAffinity
                                // closes this activity along with those below it in the task.
                                Intent intent = new Intent(AppSettingsActivity.this, SplashScreen.class);
                                startActivity(intent);
                                Helper.getStorageInstance(AppSettingsActivity.this).deleteRecord("study");
                                Helper.getStorageInstance(AppSettingsActivity.this).deleteRecord("study_title");
                                Helper.getStorageInstance(AppSettingsActivity.this).deleteRecord("daily_dose_home");
                                Helper.getStorageInstance(AppSettingsActivity.this).deleteRecord("daily_dose_title");
                                SharedPreference.getInstance().remove("subtitle");
                                SharedPreference.getInstance().remove("feedpreference");
                                Helper.getStorageInstance(AppSettingsActivity.this).addRecordStore("category", linkedViewArray);
                                finishAffinity();


                            }
                        } else {
                            // The error path passes auth_code to RetrofitResponse.GetApiData and
                            // the message through ErrorCallBack, in the reverse order of the fetch
                            // above.
                            RetrofitResponse.GetApiData(AppSettingsActivity.this, jsonObject.optString("auth_code"));
                            ErrorCallBack(jsonObject.optString("message"), "https://admin.portal.example/index.php/data_model/user/registration/user_notification_settings");

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mprogress.dismiss();
                    Toast.makeText(AppSettingsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void API_EDIT_NOTIFICATION_SETTING() {
        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // The value is "1" when the switch is on and "0" when it is off.
            Call<JsonObject> listCall = webInterface.API_EDIT_NOTIFICATION_SETTING(user.getId(), notificationType, isNotificationChecked ? "1" : "0");

            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    mprogress.dismiss();
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            // On success the server's own message is shown, and no local state is
                            // changed.
                            Toast.makeText(AppSettingsActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            RetrofitResponse.GetApiData(AppSettingsActivity.this, jsonObject.optString("auth_code"));
                            ErrorCallBack(jsonObject.optString("message"), "https://admin.portal.example/index.php/data_model/user/registration/edit_user_notification");
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mprogress.dismiss();
                    Toast.makeText(AppSettingsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void API_GET_MASTER_REGISTRATION_HIT() {
        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // Unlike the per-user requests, this one is keyed by the stored app_id and
            // franchise_id.
            Call<JsonObject> listCall = webInterface.API_GET_MASTER_REGISTRATION_HIT(SharedPreference.getInstance().getString("app_id"), SharedPreference.getInstance().getString("franchise_id"));

            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    mprogress.dismiss();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            masterRegistrationResponse = gson.fromJson(jsonObject.optJSONObject("data").toString(), MasterRegistrationResponse.class);
                            if (masterRegistrationResponse != null) {
                                // The data is saved and preferences are fetched only when at least
                                // one main category exists. An empty list ends the chain with
                                // nothing saved and no restart.
                                if (masterRegistrationResponse.getMain_category().size() > 0) {
                                    SharedPreference.getInstance().setMasterRegistrationData(masterRegistrationResponse);
                                    API_GET_PREFERENCES();
                                }
                            }

                        } else {
                            // The edit-notification endpoint is passed here, so an internet error
                            // from this request still reaches the toast in ErrorCallBack.
                            ErrorCallBack(jsonObject.optString("message"), "https://admin.portal.example/index.php/data_model/user/registration/edit_user_notification");
                            RetrofitResponse.GetApiData(AppSettingsActivity.this, jsonObject.optString("auth_code"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mprogress.dismiss();
                    Toast.makeText(AppSettingsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void API_EDIT_ALLOW_TAGGING() {
        if (Helper.isNetworkConnected(this)) {
            mprogress.show();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // Sends "0" when the switch is on and "1" when it is off, matching the fetch, where
            // checked means allow_tagging "0".
            Call<JsonObject> listCall = webInterface.API_EDIT_ALLOW_TAGGING(user.getId(), isNotificationChecked ? "0" : "1");

            listCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The response body is not read, so success and error statuses both only close
                    // the progress dialog.
                    mprogress.dismiss();

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mprogress.dismiss();
                    Toast.makeText(AppSettingsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void ErrorCallBack(String error, String weburl) {
        // The comparison with the localized internet error text ignores case. Any other message,
        // or a URL outside the two notification settings endpoints, is dropped silently.
        if (error.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            switch (weburl) {
                case "https://admin.portal.example/index.php/data_model/user/registration/user_notification_settings":
                case "https://admin.portal.example/index.php/data_model/user/registration/edit_user_notification":
                    // Show the connection error for the notification settings calls
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    private void getNotificationOnOff() {
        // This uses Helper.isConnected, while the request method also checks
        // Helper.isNetworkConnected. Each check shows its own offline toast.
        if (Helper.isConnected(AppSettingsActivity.this)) {
            API_GET_NOTIFICATION_SETTING();
        } else {
            Toast.makeText(AppSettingsActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void editNotificationOnOff() {
        if (Helper.isConnected(AppSettingsActivity.this)) {
            // A notificationType of "allow_tagging" goes to API_EDIT_ALLOW_TAGGING, and any other
            // value goes to API_EDIT_NOTIFICATION_SETTING.
            if (notificationType.equals("allow_tagging")) {
                API_EDIT_ALLOW_TAGGING();
            } else {
                API_EDIT_NOTIFICATION_SETTING();
            }
        } else {
            Toast.makeText(AppSettingsActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void showLocationSetting() {
        // The switch mirrors the stored location flag.
        if (SharedPreference.getInstance().getBoolean("location")) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }
    }

    private void enableLocation(boolean b) {
        // Turning location on asks first. The stored flag becomes true only after Open Setting,
        // which also opens the system location settings screen. Dismissing the dialog any other
        // way leaves the switch checked and the flag unchanged.
        if (b) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.location_on);
            alertDialogBuilder.setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    // The switch is already checked, so this setChecked fires no callback.
                    locationSwitch.setChecked(true);
                    SharedPreference.getInstance().putBoolean("location",true);
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Unchecking here re-enters onCheckedChanged with false, which runs the else
                    // branch below and stores false again before this line does.
                    locationSwitch.setChecked(false);
                    SharedPreference.getInstance().putBoolean("location",false);
                }
            });
            alertDialogBuilder.show();
        } else {
            // Turning location off needs no confirmation. The switch is already unchecked, so
            // setChecked fires no callback and nothing recurses.
            locationSwitch.setChecked(false);
            SharedPreference.getInstance().putBoolean("location",false);
        }
    }
}
