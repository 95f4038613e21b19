/*
 * Shows each subject as a checkbox row and keeps the item's selected flag and the shared "select
 * all" checkbox in SubjectFilterFragment (reached through its static ch_select_all and selectAll)
 * in step with each tap. A separate path fetches unit data for the subject at currentPosition,
 * keeps the parsed list in unitData and stores the last unit in SharedPreference.
 * filterSubjectDialog then passes that list to a ChapterFilterFragment dialog. The fetch must
 * finish before the dialog opens, or the dialog receives a null list.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Feeds.Fragment.ChapterFilterFragment;
import com.cybevan.main.app.Feeds.Fragment.SubjectFilterFragment;
import com.cybevan.main.app.Model.Course_subject_master;
import com.cybevan.main.app.Practice.Modal.UnitData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index into examPrepItem whose id the unit-data request sends; it starts at 0 and is not
     * assigned anywhere in this class.
     */
    int currentPosition;
    ArrayList<Course_subject_master> examPrepItem;
    Activity activity;
    /**
     * Replaced on each non-select-all tap by the list from fragment.getSelectedItem(); only its
     * size is used.
     */
    ArrayList<String> arrPath =new ArrayList<>();
    SubjectFilterFragment fragment;
    DialogFragment dialogFragment;
    FragmentTransaction ft;
    Progress mprogress;
    /**
     * Null until a successful unit-data response; filterSubjectDialog forwards whatever it holds
     * at that moment.
     */
    ArrayList<UnitData> unitData;
    /**
     * Ends up holding the last unit parsed, which is the one saved to SharedPreference.
     */
    UnitData video;


    public SubjectAdapter( Activity activity, ArrayList<Course_subject_master> examPrepItem, SubjectFilterFragment fragment) {
        this.examPrepItem = examPrepItem;
        this.activity = activity;
        this.fragment = fragment;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_subject_layout, null);

        return new SingleStudyListHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Course_subject_master p = examPrepItem.get(position);
        SingleStudyListHolder singleStudyListHolder = (SingleStudyListHolder) holder;
        // The holder gets both the item and its position, and the click handler looks the item up
        // again by that position.
        singleStudyListHolder.setData(p, position);

    }

    @Override
    public int getItemCount() {
        return examPrepItem.size();
    }

    public class SingleStudyListHolder extends RecyclerView.ViewHolder {
        CheckBox chbox_subject;

        public SingleStudyListHolder(View itemView) {
            super(itemView);
            chbox_subject = (CheckBox) itemView.findViewById(R.id.chbox_subject);
        }

        /**
         * The model's flag sets the checkbox state on every bind, so a recycled row shows the
         * right state.
         */
        public void setData(final Course_subject_master p, final int position) {
            chbox_subject.setText(p.getName());
            chbox_subject.setChecked(p.isSelected());
            chbox_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The select-all checkbox's selected state, not its checked state, decides the
                    // branch; both are set together below.
                    if(SubjectFilterFragment.ch_select_all.isSelected()){
                        // While select-all is on, only tapping an already-selected subject changes
                        // the model: it is deselected and select-all is cleared. Tapping an
                        // unselected subject leaves the model as it is.
                        if(examPrepItem.get(position).isSelected()){
                            SubjectFilterFragment.selectAll = false;
                            SubjectFilterFragment.ch_select_all.setChecked(false);
                            SubjectFilterFragment.ch_select_all.setSelected(false);
                            p.setSelected(!p.isSelected());
                        }
                    }else {
                        // The model is toggled before the fragment is asked for the selection, so
                        // the count includes this tap.
                        p.setSelected(!p.isSelected());
                        arrPath= fragment.getSelectedItem();
                        // Select-all turns on when the returned list is as long as the subject
                        // list. For example, with 3 subjects, a list of 3 after this tap sets it.
                        if (arrPath.size() == examPrepItem.size()) {
                            SubjectFilterFragment.selectAll = true;
                            SubjectFilterFragment.ch_select_all.setChecked(true);
                            SubjectFilterFragment.ch_select_all.setSelected(true);
                        }
                    }
                }
            });
    }

    }
    private void API_GET_UNIT_DATA_FIRST() {
        // Without a connection, only a toast is shown and no request or progress dialog is
        // created.
        if (Helper.isNetworkConnected(activity)) {
            mprogress = new Progress(activity);
            mprogress.show();
                // Sends the chosen subject's id and the user id stored under "id" in
                // SharedPreference.
                Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_GET_UNIT_DATA_FIRST(examPrepItem.get(currentPosition).getId(), SharedPreference.getInstance().getString("id"));
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Dismissed first so the progress dialog closes on every path, including a
                        // null body, which does nothing else.
                        mprogress.dismiss();
                        Gson gson = new Gson();
                        if (response.body() != null) {
                            JsonObject jsonObject = response.body();
                            JSONObject ServerSideJSONObject = null;
                            try {
                                ServerSideJSONObject = new JSONObject(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Success is the string "true" in "status"; any other value goes to
                            // the error branch.
                            if (ServerSideJSONObject.optString("status").equals("true")) {
                                JSONArray jsonArray;
                                try {
                                    // Rebuilt on each success, so units from an earlier subject
                                    // are dropped.
                                    unitData = new ArrayList<>();
                                    jsonArray = ServerSideJSONObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        video = gson.fromJson(jsonArray.get(i).toString(), UnitData.class);
                                        unitData.add(video);
                                    }
                                    Toast.makeText(activity, "feed activity", Toast.LENGTH_SHORT).show();
                                    // Only the last element is saved. With an empty "data" array,
                                    // video keeps its previous value, which is null on the first
                                    // call.
                                    SharedPreference.getInstance().setUnitData(video);
                                } catch (Exception e) {
                                    // A parse failure part-way leaves unitData holding the units
                                    // read so far.
                                    Log.e("Exception", "" + e);
                                }

                            } else {
                                ErrorCallBack(ServerSideJSONObject.optString("message"), "https://api.example/index.php/data_model/hierarchy/get_topic_subtopic");
                                // The server's auth_code is passed on so RetrofitResponse can act
                                // on it.
                                RetrofitResponse.GetApiData(activity, ServerSideJSONObject.optString("auth_code"));
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        mprogress.dismiss();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows ChapterFilterFragment with notAlertDialog set and the current unitData attached.
     */
    public void filterSubjectDialog() {
        dialogFragment = new ChapterFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("notAlertDialog",true);
        bundle.putSerializable("unit_data",unitData);
        dialogFragment.setArguments(bundle);
        ft = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
        // Removes a fragment tagged "dialog" if one is present; the new dialog is shown under the
        // tag "Chapterdialog".
        Fragment prev = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding to the back stack lets Back pop the dialog transaction.
        ft.addToBackStack(null);
        dialogFragment.show(ft, "Chapterdialog");
        fragment.onDestroyView();
    }

    /**
     * Only the message is shown; API_name is not used.
     */
    public void ErrorCallBack(String message, String API_name) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show up in the rows.
     */
    public ArrayList<Course_subject_master> getids() {
        return examPrepItem;
    }

    /**
     * Copies the static selectAll flag onto one item; the caller is expected to loop over
     * positions and then refresh the rows.
     */
    public void selectAll(int position){
        if(SubjectFilterFragment.selectAll){
            examPrepItem.get(position).setSelected(true);
        } else {
            examPrepItem.get(position).setSelected(false);
        }

    }

}
