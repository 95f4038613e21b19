/*
 * Shows the signed-in user's six notification switches, a button that clears downloaded offline
 * media, and links to the terms and privacy pages. Once the view is created it requests the
 * current settings, and on a "true" status it parses the data object so that InitNotificationViews
 * can set each switch before it attaches listeners. Each toggle writes the switch's server field
 * name and new state into the shared key and value fields, and the edit request then sends them as
 * "1" or "0". The clear button opens a dialog of three media categories, and DeleteSelectedTypes
 * turns each ticked label into a download-manager type to remove.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Feeds.Adapter.ClearOfflineRVAdapter;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.NotificationSettingsResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppSettingsFragment extends MainFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Cached in onCreate and used as the context for every toast, dialog and helper call,
     * including those made from network callbacks.
     */
    Activity activity;
    User user;
    Switch likeswitch, commentswitch,tagswitch,adminswitch,liveswitch,followingswitch;
    NotificationSettingsResponse notificationSettings;
    TextView terms,privacy;
    /**
     * key and value form a single pair shared by all six switches; onCheckedChanged sets both just
     * before API_EDIT_NOTIFICATION_SETTING reads them.
     */
    String key;
    boolean value;
    Dialog deleteOfflineDialog;
    ClearOfflineRVAdapter clearOfflineRVAdapter;
    Button clearofflineBtn;


    public static AppSettingsFragment newInstance() {
        return new AppSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The logged-in user's id is the request parameter of both settings calls.
        user = SharedPreference.getInstance().getLoggedInUser();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_app_settings, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        likeswitch = view.findViewById(R.id.likeswitch);
        commentswitch = view.findViewById(R.id.commentswitch);
        tagswitch = view.findViewById(R.id.tagswitch);
        adminswitch = view.findViewById(R.id.adminswitch);
        liveswitch = view.findViewById(R.id.liveswitch);
        followingswitch = view.findViewById(R.id.followingswitch);
        clearofflineBtn = view.findViewById(R.id.clearofflineBtn);
        terms = view.findViewById(R.id.termsText);
        privacy = view.findViewById(R.id.privacyText);

        // The fetch starts before any switch has a listener, and listeners are attached only after
        // a successful load.
        API_GET_NOTIFICATION_SETTING();
        clearofflineBtn.setOnClickListener(this);
        terms.setOnClickListener(this);
        privacy.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void API_GET_NOTIFICATION_SETTING() {
        // With no connection, no request is made; progress is hidden and a retry toast is shown
        // instead.
        if (Helper.isNetworkConnected(activity)) {

            showProgress();

            AppController.getRetrofitInstance().create(WebInterface.class).API_GET_NOTIFICATION_SETTING(
                    user.getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson1 = new Gson();
                    // Retrofit gives a null body for non-2xx responses, so on those only the
                    // progress indicator is hidden and the switches keep their layout defaults.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // The Gson tree is re-serialised into org.json so that optString can
                            // be used; optString returns "" for a missing key, so a missing status
                            // falls into the error branch.
                            JSONObject object = new JSONObject(jsonObject.toString());
                            if (object.optString("status").equals("true")) {
                                // getJSONObject throws when "data" is missing or is not an object;
                                // the catch below only logs it, so the switches stay unset and get
                                // no listeners.
                                notificationSettings = gson1.fromJson(object.getJSONObject("data").toString(), NotificationSettingsResponse.class);

                                if (notificationSettings != null){
                                    InitNotificationViews();
                                }
                            } else {
                                ErrorCallBack(object.optString("message"), "https://admin.app.example/index.php/data_model/user/registration/user_notification_settings");
                                RetrofitResponse.GetApiData(activity, object.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    private void API_EDIT_NOTIFICATION_SETTING() {
        if (Helper.isNetworkConnected(activity)) {

            showProgress();

            AppController.getRetrofitInstance().create(WebInterface.class).API_EDIT_NOTIFICATION_SETTING(
                    user.getId(), key , value ? "1" : "0").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            if (object.optString("status").equals("true")) {
                                // On success the server's message is shown as confirmation.
                                Toast.makeText(activity, object.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                RetrofitResponse.GetApiData(activity, object.optString("auth_code"));
                                ErrorCallBack(object.optString("message"), "https://admin.app.example/index.php/data_model/user/registration/edit_user_notification");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Two checks run one after the other. A message equal, ignoring case, to the internet error
     * string shows the error layout with arguments 1, 1. For either of the two
     * notification-setting endpoints, a message containing "Something went wrong" shows it with 1,
     * 2. Any other hitUrl matches no case and gets no handling from the switch.
     */
    public void ErrorCallBack(String message, String hitUrl) {
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            Helper.showErrorLayoutForNav(hitUrl, activity, 1, 1);
        }

        switch (hitUrl) {
            case "https://admin.app.example/index.php/data_model/user/registration/user_notification_settings":
            case "https://admin.app.example/index.php/data_model/user/registration/edit_user_notification":
                if (message.contains("Something went wrong")) {
                    Helper.showErrorLayoutForNav(hitUrl, activity, 1, 2);
                }
                break;

        }
    }

    public void InitNotificationViews() {
        // Each server field is a "1"/"0" string, and only "1" turns a switch on.
        likeswitch.setChecked(notificationSettings.getPost_like_notification().equals("1"));
        commentswitch.setChecked(notificationSettings.getComment_on_post_notification().equals("1"));
        tagswitch.setChecked(notificationSettings.getTag_notification().equals("1"));
        followingswitch.setChecked(notificationSettings.getFollow_notification().equals("1"));
        adminswitch.setChecked(notificationSettings.getOther_notification().equals("1"));
        // Because the comparison is reversed, a missing live value reads as off rather than
        // throwing.
        liveswitch.setChecked("1".equals(notificationSettings.getLive_notification()));

        // The listeners are attached after every setChecked call, so loading the saved state does
        // not fire onCheckedChanged and send edit requests back to the server.
        likeswitch.setOnCheckedChangeListener(this);
        commentswitch.setOnCheckedChangeListener(this);
        tagswitch.setOnCheckedChangeListener(this);
        adminswitch.setOnCheckedChangeListener(this);
        liveswitch.setOnCheckedChangeListener(this);
        followingswitch.setOnCheckedChangeListener(this);
    }
    /**
     * Builds a new dialog on every click and overwrites deleteOfflineDialog, so the field always
     * refers to the most recent dialog.
     */
    private void showDeleteOfflineDataView() {
        LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = li.inflate(R.layout.layout_delete_offline_dialog, null, false);
        deleteOfflineDialog = new Dialog(activity);
        deleteOfflineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog are ignored, so it closes only through the cross icon or at
        // the end of DeleteSelectedTypes.
        deleteOfflineDialog.setCanceledOnTouchOutside(false);
        deleteOfflineDialog.setContentView(dialogView);
        // The window size is set after setContentView so the dialog spans the full width and fits
        // its content's height.
        deleteOfflineDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteOfflineDialog.show();

        RecyclerView deleteofflineListRV = dialogView.findViewById(R.id.deleteofflineListRV);
        CardView bottomCard = dialogView.findViewById(R.id.bottomCard);
        CardView upperCard = dialogView.findViewById(R.id.upperCard);
        ImageView crossImage = dialogView.findViewById(R.id.crossimageIV);

        // Makes the list and the upper card visible when the layout starts with the list gone.
        if (deleteofflineListRV.getVisibility() == View.GONE){
            deleteofflineListRV.setVisibility(View.VISIBLE);
            upperCard.setVisibility(View.VISIBLE);
        }
        // These labels must match the case strings in DeleteSelectedTypes exactly, because the
        // adapter's selections are passed back as these same strings.
        ArrayList<String> clearOfflineData = new ArrayList<>();
        clearOfflineData.add("Videos From Feeds");
        clearOfflineData.add("Videos From Videos Segment");
        clearOfflineData.add("Videos From Courses");

        deleteofflineListRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        clearOfflineRVAdapter = new ClearOfflineRVAdapter(activity, clearOfflineData);
        deleteofflineListRV.setAdapter(clearOfflineRVAdapter);

        bottomCard.setTag(R.id.questions,dialogView);
        bottomCard.setTag(R.id.optionsAns,deleteOfflineDialog);
        bottomCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, a toast asks for a choice and the dialog stays open.
                if (clearOfflineRVAdapter.selectedCheckBoxes.size() > 0) {
                    DeleteSelectedTypes(clearOfflineRVAdapter.selectedCheckBoxes);

                }else {
                    Toast.makeText(activity, "Please select any option to clear", Toast.LENGTH_SHORT).show();
                }
            }
        });
        crossImage.setTag(deleteOfflineDialog);
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOfflineDialog.dismiss();
            }
        });


    }

    /**
     * Removes nothing unless some offline data exists. For example, ticking "Videos From Feeds"
     * and "Videos From Courses" removes types "Feeds" and "video". Labels with an empty case, or
     * labels not listed at all, remove nothing. Either outcome shows a toast and then closes the
     * dialog if it is still showing.
     */
    public void DeleteSelectedTypes(ArrayList<String> clearOfflineData){

        boolean isRemoved = false;


        ArrayList<offlineData> list = EduSquadzDownloadManager.getAllOfflineData(activity);

        // A null or empty list skips the loop and produces the "No offline media found" message.
        if (list != null && list.size() > 0) {
            for (String j : clearOfflineData) {
                switch (j) {
                    case "Videos From Feeds":
                        EduSquadzDownloadManager.removeOfflineDataByType("Feeds",activity);
                        break;
                    case "Videos From Videos Segment":
                        EduSquadzDownloadManager.removeOfflineDataByType("Videos",activity);
                        break;
                    case "Videos From Courses":
                        EduSquadzDownloadManager.removeOfflineDataByType("video",activity);
                        break;
                    case "PDF From Courses":
                        break;
                    case "ePub From Courses":
                        break;
                    case "DOC From Courses":
                        break;
                    case "PPT From Courses":
                        break;
                    default:
                        break;
                }
            }
            // This is set whenever any offline data existed, even if none of it was of a selected
            // type, so the success toast does not confirm that anything was actually deleted.
            isRemoved = true;

        }

        if (isRemoved){
            Toast.makeText(activity, "Selected Media Removed from device", Toast.LENGTH_SHORT).show();
            if (deleteOfflineDialog != null && deleteOfflineDialog.isShowing()){
                deleteOfflineDialog.dismiss();
            }
        }else {
            Toast.makeText(activity, "No offline media found", Toast.LENGTH_SHORT).show();
            if (deleteOfflineDialog != null && deleteOfflineDialog.isShowing()){
                deleteOfflineDialog.dismiss();
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Only the clear button and the two text links are registered to this listener.
        switch (view.getId()) {
            case R.id.clearofflineBtn:
                showDeleteOfflineDataView();
                break;
            case R.id.termsText:
                Helper.GoToWebViewActivity(activity,"http://www.site.example/production_app/terms_and_conditions.php");
                break;
            case R.id.privacyText:
                Helper.GoToWebViewActivity(activity,"http://www.site.example/production_app/privacy_policy.php");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the switch id to the field name the edit endpoint expects; all six switches that
        // get this listener have a case.
        switch (buttonView.getId()){
            case R.id.likeswitch:
                key = "post_like_notification";
                break;
            case R.id.commentswitch:
                key = "comment_on_post_notification";
                break;
            case R.id.tagswitch:
                key = "tag_notification";
                break;
            case R.id.followingswitch:
                key = "follow_notification";
                break;
            case R.id.adminswitch:
                key = "other_notification";
                break;
            case R.id.liveswitch:
                key = "live_notification";
                break;
        }
        value = isChecked;
        // Each toggle sends its own request right away, so rapid toggles produce several requests
        // in order.
        API_EDIT_NOTIFICATION_SETTING();
    }
}
