/*
 * Lets the user choose exam sub-streams, then saves the choice both locally and on the server.
 * onCreate starts a fetch of the master category data and installs the list adapter once that data
 * arrives. Each Done click turns subStreamResponses into three things: a set of unique ids, a map
 * from each main category to its selected children, and a comma-separated id string. The map and
 * the string are written to storage before SAVE_EXAM_PREFERENCE sends the ids. After a successful
 * save, a first-time selection (flag 1) opens the feeds screen as a fresh task. Otherwise a toast
 * is shown and the user goes back.
 */
package com.cybevan.main.app.Login.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Login.Adapter.CourseMainSelectionAdapter;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.MasterRegistrationResponse;
import com.cybevan.main.app.Response.Registration.StreamResponse;
import com.cybevan.main.app.Response.Registration.SubStreamResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseCoursesActivityNew extends AppCompatActivity {

    Progress mProgress;

    TextView helloTV;
    TextView selectExam;
    Button btnNext;
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> selectedExams = new LinkedHashMap<>();
    /**
     * Set to 1 when no stored category map existed at creation. It decides whether a successful
     * save opens the feeds screen.
     */
    public int flag = 0;
    public String subCatsPrefs;
    RecyclerView mainRecylerView;
    /**
     * The sub-streams read on each Done click. Nothing in this class adds to the list, so an empty
     * list only produces the warning snackbar.
     */
    public ArrayList<SubStreamResponse> subStreamResponses = new ArrayList<>();
    /**
     * Keeps insertion order and drops repeated ids, so the comma list holds each id once. It is
     * cleared on each save click, so it holds only the current selection.
     */
    public LinkedHashSet<String> subCatsDuplicate = new LinkedHashSet<>();
    /**
     * Set after the save request is enqueued. The click handler and Retrofit's Android callbacks
     * both run on the main thread, so onResponse always sees true here. It is reset once it has
     * been used.
     */
    boolean savePref = false;
    /**
     * Null until the master registration request succeeds.
     */
    public MasterRegistrationResponse masterRegistrationResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_choose_courses_new);

        Helper.enableScreenShot(this);

        mProgress = new Progress(this);

        btnNext = findViewById(R.id.course_selection_btn_next);
        helloTV = findViewById(R.id.helloTV);
        selectExam = findViewById(R.id.selectExam);
        mainRecylerView = findViewById(R.id.ibt_course_selection_rv);
        mainRecylerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        // On a fresh instance masterRegistrationResponse is always still null at this point, so
        // this call always starts the network fetch.
        initCoursePrefrenceData();
        // A null result means nothing was stored yet. That case becomes an empty map with flag 1.
        selectedExams = (LinkedHashMap) Helper.getStorageInstance(this).getRecordObject("category");
        if (selectedExams == null) {
            selectedExams = new LinkedHashMap<>();
            flag = 1;
        }

        // The extra changes only the button and header texts and whether selectExam is visible.
        // R.string.Done and R.string.done are different resources.
        if (getIntent() != null && getIntent().hasExtra("frag_type")) {
            btnNext.setText(getString(R.string.Done));
            helloTV.setText(getString(R.string.select_stream));
            selectExam.setVisibility(View.VISIBLE);
        } else {
            btnNext.setText(getString(R.string.done));
            helloTV.setText(getString(R.string.my_exam_preferences));
            selectExam.setVisibility(View.GONE);
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on each click so the comma list is built from an empty string.
                subCatsPrefs = "";
                if (subStreamResponses.size() > 0) {
                    subCatsDuplicate.clear();
                    for (int i = 0; i < subStreamResponses.size(); i++) {
                        subCatsDuplicate.add(subStreamResponses.get(i).getId());

                    }

                    // Rebuilt on every click. Each main category that parents at least one
                    // selected sub-stream maps to a list of only its own selected children.
                    selectedExams = new LinkedHashMap<>();
                    // Needs masterRegistrationResponse to be loaded. It stays null until the
                    // master request succeeds.
                    for (StreamResponse streamResponse : masterRegistrationResponse.getMain_category()) {
                        ArrayList<SubStreamResponse> children = new ArrayList<>();
                        for (int j = 0; j < subStreamResponses.size(); j++) {
                            // Ids are compared ignoring case. put repeats for every match but
                            // always stores the same list object, so each category ends up with
                            // one entry. Example: main categories A and B, with x and y under A
                            // and z under C, give {A: [x, y]}. Because C is not a main category, z
                            // appears in no entry, but its id still goes into subCatsPrefs.
                            if (streamResponse.getId().equalsIgnoreCase(subStreamResponses.get(j).getParent_id())) {
                                children.add(subStreamResponses.get(j));
                                selectedExams.put(streamResponse, children);
                            }
                        }
                    }

                    Iterator<String> iterator = subCatsDuplicate.iterator();
                    while (iterator.hasNext()) {
                        // The first id becomes the whole string, and later ids are appended after
                        // a comma. Selected ids 12, 7, 12 give the set {12, 7} and the string
                        // "12,7".
                        if (subCatsPrefs.isEmpty()) {
                            subCatsPrefs = iterator.next();
                        } else {
                            subCatsPrefs = String.format("%s,%s", subCatsPrefs, iterator.next());
                        }
                    }
                    Log.e("SUB_CAT_IDS", "" + subCatsPrefs);

                    // Both records are written before the request is sent, so the local selection
                    // changes even if the request later fails.
                    Helper.getStorageInstance(ChooseCoursesActivityNew.this).addRecordStore("category", selectedExams);
                    Helper.getStorageInstance(ChooseCoursesActivityNew.this).deleteRecord("subCatsPrefs");
                    Helper.getStorageInstance(ChooseCoursesActivityNew.this).addRecordStore("subCatsPrefs", subCatsPrefs);

                    // Both branches send the same request. Only the first-time branch sets
                    // savePref, which makes success open the feeds screen.
                    if (flag == 1) {
                        SAVE_EXAM_PREFERENCE();
                        savePref = true;
                    } else
                        SAVE_EXAM_PREFERENCE();

                } else {
                    // With nothing selected, nothing is stored or sent.
                    Snackbar.make(v, getResources().getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
                }

            }
        });
    }


    private void SAVE_EXAM_PREFERENCE() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            // Sends the ids read back from storage, not the field. These are the values written
            // just before this call.
            String subCatIds = (String) Helper.getStorageInstance(this).getRecordObject("subCatsPrefs");
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = webInterface.SAVE_EXAM_PREFERENCE(SharedPreference.getInstance().getLoggedInUser().getId(), subCatIds);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // Retrofit gives a null body for unsuccessful HTTP responses. In that case
                    // only the progress dialog is dismissed.
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The status is compared as the string "true".
                        if (jsonObject.optString("status").equals("true")) {
                            if (savePref) {
                                savePref = false;
                                Intent intent = new Intent(ChooseCoursesActivityNew.this, FeedsActivity.class);
                                // NEW_TASK with CLEAR_TASK, plus finishAffinity, leaves the feeds
                                // screen as the only screen, so back cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                finishAffinity();
                                startActivity(intent);
                                Helper.activityAnimation(ChooseCoursesActivityNew.this);
                            } else {
                                Toast.makeText(ChooseCoursesActivityNew.this, getResources().getString(R.string.saveExam), Toast.LENGTH_SHORT).show();
                                // When the save was not a first-time selection, the user returns
                                // to the previous screen.
                                onBackPressed();
                            }
                        } else {
                            // Reached for any status other than "true", including a missing
                            // status, because optString returns an empty string for absent keys.
                            String auth_code = jsonObject.optString("auth_code");
                            RetrofitResponse.GetApiData(ChooseCoursesActivityNew.this, auth_code);
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(ChooseCoursesActivityNew.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // hideProgress does nothing when no dialog is showing.
            hideProgress();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }


    public void initCoursePrefrenceData() {
        // A null response triggers the network fetch. Otherwise the held data is saved to
        // preferences and the adapter is built right away.
        if (masterRegistrationResponse == null) {
            API_GET_MASTER_REGISTRATION_HIT();
        } else {
            SharedPreference.getInstance().setMasterRegistrationData(masterRegistrationResponse);
            initCourseMainAdapter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed on destroy so the dialog does not outlive the activity's window.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showProgress() {
        // show is called without an isShowing check.
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }


    private void API_GET_MASTER_REGISTRATION_HIT() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // The request is keyed by the "app_id" and "franchise_id" strings from shared
            // preferences.
            Call<JsonObject> call = webInterface.API_GET_MASTER_REGISTRATION_HIT(SharedPreference.getInstance().getString("app_id"), SharedPreference.getInstance().getString("franchise_id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();

                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject obj = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(obj.toString());
                            Log.e("response", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonObject.optString("status").equals("true")) {
                            jsonObject.optJSONArray("data");
                            // The "data" member is read as an object and mapped onto
                            // MasterRegistrationResponse by Gson.
                            masterRegistrationResponse = gson.fromJson(jsonObject.optJSONObject("data").toString(), MasterRegistrationResponse.class);
                            if (masterRegistrationResponse != null) {
                                // The data is saved to preferences before the adapter is built
                                // from it.
                                SharedPreference.getInstance().setMasterRegistrationData(masterRegistrationResponse);
                                initCourseMainAdapter();
                            } else {
                                // Only the message affects what ErrorCallBack shows.
                                ErrorCallBack(jsonObject.optString("message"), "https://admin.example/index.php/data_model/user/registration/get_all_category_db");
                            }
                        } else {
                            String auth_code = jsonObject.optString("auth_code");
                            RetrofitResponse.GetApiData(ChooseCoursesActivityNew.this, auth_code);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(ChooseCoursesActivityNew.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }


    private void initCourseMainAdapter() {
        CourseMainSelectionAdapter courseMainSelectionAdapter;
        // The adapter receives this activity and the whole master data object.
        courseMainSelectionAdapter = new CourseMainSelectionAdapter(ChooseCoursesActivityNew.this, masterRegistrationResponse);
        mainRecylerView.setAdapter(courseMainSelectionAdapter);

    }

    /**
     * The first check needs a case-insensitive exact match. The second needs only a substring
     * match. A message that passes both checks shows two toasts, and any other message shows
     * nothing.
     */
    public void ErrorCallBack(String errorMessage, String apiRequest) {
        if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            Toast.makeText(this, getResources().getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show();
        }

        if (errorMessage.contains(getResources().getString(R.string.something_went_wrong))) {
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
// for the language change
        int language = SharedPreference.getInstance().getInt("language");
        // Same mapping as the other course screen: 2 gives "hi", and every other value gives "en".
        String languageMode = "en";
        if (language == 2) {
            languageMode = "hi";
        } else {
            languageMode = "en";
        }
        // The locale wrapper is applied only above API N_MR1. Older devices keep the base context
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(newBase, languageMode));

        } else {

            super.attachBaseContext(newBase);
        }
    }
}
