/*
 * Lets the user check exams under one stream and keeps the choice locally and, for a signed-in
 * user, on the server. onViewCreated takes the master registration data from SharedPreference or
 * fetches it; either way showSubCategories builds the rows. showSubCategories sets stream and
 * selected, and saveSelection reads both when Done is tapped. The stored "category" map holds one
 * entry per stream, so saving one stream keeps the others and the comma list covers them all.
 * After the save, a signed-in user goes through SAVE_EXAM_PREFERENCE to the feeds; anyone else
 * goes to the intro screen.
 */
package com.cybevan.main.app.Login.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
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
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the exams (sub-streams) of one stream, given by id or name in "sub_cat", with a check box
 * each. Done stores the choice under "category" and "subCatsPrefs"; a signed-in user's choice is
 * also saved on the server before the feeds open, anyone else goes on to the intro.
 */
public class ExamsSubCategory extends MainFragment {

    private LinearLayout subCatLL;
    private TextView emptyTV;
    private Button doneBtn;
    private String subCat;
    /**
     * Read from the arguments and passed unchanged to the intro screen.
     */
    private int type;
    /**
     * Set by showSubCategories; Done is visible only when it is non-null, so saveSelection can
     * rely on it.
     */
    private StreamResponse stream;
    /**
     * The checked sub-streams, rebuilt by each showSubCategories and copied when saved.
     */
    private final ArrayList<SubStreamResponse> selected = new ArrayList<>();

    public static ExamsSubCategory newInstance(int type, String subCat) {
        ExamsSubCategory fragment = new ExamsSubCategory();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("sub_cat", subCat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            subCat = getArguments().getString("sub_cat");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exams_sub_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subCatLL = view.findViewById(R.id.examsSubCatLL);
        emptyTV = view.findViewById(R.id.examsSubCatEmptyTV);
        doneBtn = view.findViewById(R.id.examsSubCatDoneBtn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection(v);
            }
        });

        // The cached data is used only if it has main categories; otherwise the rows appear when
        // the fetch returns.
        MasterRegistrationResponse master = SharedPreference.getInstance().getRegistrationResponse();
        if (master != null && master.getMain_category() != null)
            showSubCategories(master);
        else
            API_GET_MASTER_REGISTRATION_HIT();
    }

    private void showSubCategories(MasterRegistrationResponse master) {
        stream = null;
        for (StreamResponse streamResponse : master.getMain_category()) {
            // Matches by id, or by name ignoring case; if several streams match, the last one
            // wins.
            if (streamResponse.getId().equals(subCat) || streamResponse.getText_name().equalsIgnoreCase(subCat))
                stream = streamResponse;
        }
        subCatLL.removeAllViews();
        selected.clear();
        // With no matching stream or no sub-streams, the empty text shows and Done hides.
        if (stream == null || master.getMain_sub_category() == null) {
            emptyTV.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.GONE);
            return;
        }
        // Ids already stored for this stream, matched by id rather than by key object.
        ArrayList<String> chosenIds = new ArrayList<>();
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> category = storedCategory();
        for (StreamResponse key : category.keySet()) {
            if (key.getId().equals(stream.getId()))
                for (SubStreamResponse sub : category.get(key))
                    chosenIds.add(sub.getId());
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final SubStreamResponse sub : master.getMain_sub_category()) {
            // Only sub-streams whose parent_id equals this stream's id get a row.
            if (!stream.getId().equals(sub.getParent_id()))
                continue;
            View row = inflater.inflate(R.layout.ibt_sub_cat_with_check_box, subCatLL, false);
            CheckBox checkBox = row.findViewById(R.id.sub_cat_cb);
            checkBox.setText(sub.getText_name());
            checkBox.setChecked(chosenIds.contains(sub.getId()));
            // Pre-checked rows join selected here; setChecked ran before the listener was
            // attached, so they are not added twice.
            if (checkBox.isChecked())
                selected.add(sub);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked)
                    selected.add(sub);
                else
                    selected.remove(sub);
            });
            subCatLL.addView(row);
        }
        // For example, a stream with no child sub-streams shows the empty text and hides Done.
        emptyTV.setVisibility(subCatLL.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        doneBtn.setVisibility(subCatLL.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Nothing stored, or anything other than a LinkedHashMap, gives a new empty map, so the first
     * save starts fresh.
     */
    @SuppressWarnings("unchecked")
    private LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> storedCategory() {
        Object stored = Helper.getStorageInstance(activity).getRecordObject("category");
        return stored instanceof LinkedHashMap ? (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) stored : new LinkedHashMap<>();
    }

    private void saveSelection(View v) {
        // At least one exam must be checked before anything is stored.
        if (selected.isEmpty()) {
            Snackbar.make(v, getResources().getString(R.string.select_cat_warn), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The stream replaces its earlier entry; other streams keep theirs.
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> category = storedCategory();
        // Found by id; removing and re-putting moves this stream to the end of the map's order.
        StreamResponse oldKey = null;
        for (StreamResponse key : category.keySet())
            if (key.getId().equals(stream.getId()))
                oldKey = key;
        if (oldKey != null)
            category.remove(oldKey);
        category.put(stream, new ArrayList<>(selected));

        // Ids of every stream in map order, for example exams 4 and 7 under one stream and 9 under
        // another give "4,7,9"; the comma is skipped only before the first id.
        StringBuilder prefs = new StringBuilder();
        for (ArrayList<SubStreamResponse> subs : category.values())
            for (SubStreamResponse sub : subs)
                prefs.append(prefs.length() == 0 ? "" : ",").append(sub.getId());
        // Both records are written before any server call, so the local choice stands even if the
        // upload fails.
        Helper.getStorageInstance(activity).addRecordStore("category", category);
        Helper.getStorageInstance(activity).addRecordStore("subCatsPrefs", prefs.toString());

        // Needs both the flag and a stored user, since the upload sends the user's id.
        if (SharedPreference.getInstance().getBoolean("is_user_logged_in") && SharedPreference.getInstance().getLoggedInUser() != null) {
            SAVE_EXAM_PREFERENCE(prefs.toString());
        } else {
            Intent intent = new Intent(activity, LoginCatActivity.class);
            intent.putExtra("frag_type", "intro");
            intent.putExtra("sub_cat", stream.getText_name());
            intent.putExtra("type", type);
            // Closes this activity and those below it in the task, so back from the intro does not
            // come back here.
            activity.finishAffinity();
            startActivity(intent);
        }
    }

    private void API_GET_MASTER_REGISTRATION_HIT() {
        // Offline, no request is made and no rows are built.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress();
        AppController.getRetrofitInstance().create(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT(
                SharedPreference.getInstance().getString("app_id"), SharedPreference.getInstance().getString("franchise_id"))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        hideProgress();
                        // Progress is hidden before the detached check, so it never stays on
                        // screen.
                        if (response.body() == null || !isAdded())
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Success needs a "true" status and a data object; anything else hands
                            // the auth code on and shows the server message.
                            if (jsonObject.optString("status").equals("true") && jsonObject.optJSONObject("data") != null) {
                                MasterRegistrationResponse master = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), MasterRegistrationResponse.class);
                                // Stored through SharedPreference, then shown at once.
                                SharedPreference.getInstance().setMasterRegistrationData(master);
                                showSubCategories(master);
                            } else {
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCall(jsonObject.optString("message"), "https://admin.learning-portal.example/index.php/data_model/user/registration/get_all_category_db");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void SAVE_EXAM_PREFERENCE(String prefs) {
        // Offline, nothing is uploaded; the local choice is already stored and the user stays
        // here.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress();
        AppController.getRetrofitInstance().create(WebInterface.class).SAVE_EXAM_PREFERENCE(
                SharedPreference.getInstance().getLoggedInUser().getId(), prefs).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgress();
                if (response.body() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.optString("status").equals("true")) {
                        // Feed and home lists cached for the old choice are dropped.
                        Helper.getStorageInstance(activity).deleteRecord("daily_dose_home");
                        Helper.getStorageInstance(activity).deleteRecord("daily_dose_title");
                        SharedPreference.getInstance().remove("subtitle");
                        SharedPreference.getInstance().remove("feedpreference");
                        // The feeds open only after the server accepts the choice.
                        Helper.GoToFeedsActivity(activity);
                    } else {
                        RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                        ErrorCall(jsonObject.optString("message"), "https://admin.learning-portal.example/index.php/data_model/user/registration/update_user_prefrences");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                // On failure the screen stays, so Done can be tapped again.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
