/*
 * Shows the join requests for the batch stored in SharedPreference. On create it applies the saved
 * theme, binds views and fetches the requests for that batch id over Retrofit. A response with
 * status "true" is parsed by Gson into studentList, which then feeds JoinRequestAdapter, or the
 * no-data text when the list is empty; any other status passes its auth_code to
 * RetrofitResponse.GetApiData. Leaving through the toolbar button or system back hands studentList
 * to the caller with RESULT_OK. A Progress dialog covers the call and is dismissed on response,
 * failure or destroy.
 */
package com.cybevan.main.app.Batches.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Adapter.JoinRequestAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeJoinRequestActivity extends AppCompatActivity implements JoinRequestAdapter.DeleteListener {
    /**
     * Filled only from the fetch response and sent back to the caller on exit, so it must stay
     * Serializable; the ArrayList made in initViews satisfies that.
     */
    private List<StudentModel> studentList;
    JoinRequestAdapter joinRequestAdapter;
    @BindView(R.id.toolbarBackBtn)
    ImageView toolbarBackBtn;
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitleTV;
    @BindView(R.id.nodataTV)
    TextView nodataTV;

    @BindView(R.id.joinRequestRV)
    RecyclerView joinRequestRV;
    Progress mProgress;
    BatchListModel batchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_see_join_request);
        Helper.enableScreenShot(this);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Read before the fetch because its id is the request argument, and it is also passed on
        // to the adapter.
        batchData = SharedPreference.getInstance().getBatchDetailData();
        mProgress = new Progress(this);
        studentList = new ArrayList<>();
        toolbarTitleTV.setText(R.string.join_request);
        SHOW_STUDENT_BATCH_REQUEST();
    }

    protected void InitStudentAdapter() {
        // A fresh adapter and layout manager are set each time data arrives; with no students the
        // list is hidden and the no-data text shown instead.
        if (studentList.size() > 0) {
            nodataTV.setVisibility(View.GONE);
            joinRequestRV.setVisibility(View.VISIBLE);
            joinRequestAdapter = new JoinRequestAdapter(this, studentList, batchData, this);
            joinRequestRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            joinRequestRV.setAdapter(joinRequestAdapter);
        } else {
            nodataTV.setVisibility(View.VISIBLE);
            joinRequestRV.setVisibility(View.GONE);
        }
    }

    private void SHOW_STUDENT_BATCH_REQUEST() {
        if (Helper.isNetworkConnected(this)) {
            showProgress();
            Call<JsonObject> call;
            call = AppController.getRetrofitInstance().create(WebInterface.class).API_ADD_STUDENT_BATCH_REQUEST(batchData.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // A null body ends the callback with only the progress hidden and no message
                    // shown.
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            // Converts the Gson object to org.json so that optString can be used;
                            // optString returns "" for an absent key, so a missing status takes
                            // the else branch.
                            JSONObject jsonObj = new JSONObject(object.toString());
                            String status = jsonObj.optString("status");
                            if (status.equals("true")) {
                                JSONArray array = jsonObj.getJSONArray("data");

                                // An empty data array leaves studentList unchanged (empty on first
                                // load), so InitStudentAdapter then shows the no-data text.
                                if (array.length() > 0) {
                                    studentList.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        StudentModel data = gson.fromJson(array.getJSONObject(i).toString(), StudentModel.class);
                                        studentList.add(data);
                                    }
                                }
                                InitStudentAdapter();
                            } else {
                                // For a status other than "true", the auth_code value is what gets
                                // handed to RetrofitResponse.
                                String message = jsonObj.optString("auth_code");

                                RetrofitResponse.GetApiData(SeeJoinRequestActivity.this, message);

                            }
                        } catch (JSONException ex) {
                            // A malformed body or a missing data array is only logged, and the
                            // views keep their layout state.
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // A network or conversion failure shows the throwable's message.
                    Toast.makeText(SeeJoinRequestActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No request is made offline, so studentList stays empty.
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolBarBackBTN() {
        Intent intent = new Intent();
        // Returns the activity's current list, which may still be empty if the fetch failed or
        // never ran.
        intent.putExtra("student_list", (Serializable) studentList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same path, so the caller gets the list either way.
        OnClickToolBarBackBTN();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mProgress is created in initViews during onCreate, so it is set here once onCreate has
        // completed.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /*MANAGE PROGRESS*/
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }

    @Override
    public void onDelete(int position) {
        // Only position 0 shows the no-data text; the RecyclerView itself stays visible.
        if (position == 0) {
            nodataTV.setVisibility(View.VISIBLE);
        }
    }
}
