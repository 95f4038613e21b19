/*
 * Shows the signed-in user's list of batches and lets them add a batch or join one by code. Each
 * resume or swipe-to-refresh asks the server for the batch list, parses its "data" array with Gson
 * into batchList, rebuilds the RecyclerView adapter, and copies the list into a local Room
 * database on a background task. The role flags in SharedPreference decide which floating button
 * appears: admins get the add-batch button, which opens AddUpdateBatchActivity, and other users
 * may get the join-by-code dialog. View fields are injected by ButterKnife in onCreateView, and
 * initView runs from onViewCreated, so batchList exists before onResume first loads data.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Activity.AddUpdateBatchActivity;
import com.cybevan.main.app.Batches.Adapter.BatchListRVAdapter;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.AppsDatabase;
import com.cybevan.main.app.Utils.SharedPreference;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DeleteListener so the adapter built in InitBatchAdapter, which receives this
 * fragment, can report the remaining list size after a row is removed.
 */
public class BatchesRootFragment extends MainFragment implements BatchListRVAdapter.DeleteListener {

    /**
     * Sent as the first argument of the batch-list request; the spinner listener rewrites it on
     * each selection and the next request picks up the new value.
     */
    private String batchFilterValue = "";


    @BindView(R.id.batchListRV)
    RecyclerView batchListRV;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.batchShimmerLayout)
    ShimmerFrameLayout batchShimmerLayout;
    @BindView(R.id.batchSP)
    Spinner batchSP;
    @BindView(R.id.batchCountTV)
    TextView batchCountTV;
    @BindView(R.id.nodataTV)
    TextView noDataTV;
    @BindView(R.id.addBatchBTN)
    FloatingActionButton addBatchBTN;
    @BindView(R.id.addBatchStudentBTN)
    FloatingActionButton addBatchStudentBTN;
    @BindView(R.id.filterRL)
    RelativeLayout filterRL;

    /**
     * Created in initView and cleared and refilled in place on each successful response; this same
     * instance is handed to the adapter, while the Room task gets a copy.
     */
    private List<BatchListModel> batchList;
    private BatchListRVAdapter batchListRVAdapter;

    public static BatchesRootFragment newInstance() {
        return new BatchesRootFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batches_root, container, false);
        ButterKnife.bind(this, view);
        // The activity field comes from MainFragment and must be set here, because initView, the
        // dialogs, the toasts and both requests all use it.
        activity = getActivity();
        return view;
    }

    /**
     * Every cast assumes the host is a BaseABNavActivity; any other host throws ClassCastException
     * as soon as the view is created.
     */
    private void initView(View v) {
        batchList = new ArrayList<>();
        ((BaseABNavActivity) activity).toolbarsubtitleTV.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).downarrowIV.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).titleRL.setOnClickListener(null);
        ((BaseABNavActivity) activity).PostFAB.setVisibility(View.GONE);

        // The "is_announcement" flag retitles the toolbar to the batch list and is then emptied,
        // so the retitle happens once per setting of the flag.
        if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("is_announcement"))) {
            ((BaseABNavActivity) activity).PostFAB.setVisibility(View.GONE);
            ((BaseABNavActivity) activity).toolbartitleTV.setText(activity.getResources().getString(R.string.batch_list));
            SharedPreference.getInstance().putString("is_announcement", "");
        }

        // The admin flag is checked first, so an admin who is also an expert still gets the
        // add-batch button. Otherwise an expert flag of "1" hides both buttons, and an empty or
        // any other expert value shows the join-by-code button.
        if (SharedPreference.getInstance().getString("is_admin").equals("1")) {
            addBatchBTN.show();
            addBatchStudentBTN.hide();
        } else if (!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert())) {
            if (SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1")) {
                addBatchBTN.hide();
                addBatchStudentBTN.hide();
            } else {
                addBatchBTN.hide();
                addBatchStudentBTN.show();
            }
        } else {
            addBatchBTN.hide();
            addBatchStudentBTN.show();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // API_GET_BATCH_LIST sets the refresh indicator on synchronously, so the call after it
        // turns the indicator off at once. Until the response arrives, the shimmer is the only
        // loading sign.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                batchListRV.setVisibility(View.GONE);
                API_GET_BATCH_LIST();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The labels are positional: index 0 and index 1 are the position values the listener
        // below tests.
        List<String> sortList = new ArrayList<>();
        sortList.add("Batch Name");
        sortList.add("Class Name");
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, sortList);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        batchSP.setAdapter(sortAdapter);

        batchSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if (position == 0) {
                    batchFilterValue = "";
                } else if (position == 1) {
                    batchFilterValue = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick(R.id.addBatchBTN)
    public void OnClickAddBatchBTN() {
        // Stored batch data is cleared before the editor opens in "add" mode, so the form has no
        // earlier stored batch to start from.
        SharedPreference.getInstance().ClearBatchData();
        Intent ia = new Intent(activity, AddUpdateBatchActivity.class);
        ia.putExtra("type", "add");
        startActivity(ia);


    }

    @OnClick(R.id.addBatchStudentBTN)
    public void addBatchStudentBTN() {
        OPEN_BATCH_CODE_DIALOG();
    }

    /**
     * Builds a borderless dialog each time it is called. Only Cancel or Add closes it, because
     * touching outside does not; back still cancels it by the Dialog default.
     */
    private void OPEN_BATCH_CODE_DIALOG() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_enter_batch_code, null, false);

        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the next two.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();

        EditText batchCodeET = (EditText) layout.findViewById(R.id.batchCodeET);
        Button ADD = (Button) layout.findViewById(R.id.btn_add);
        Button CANCEL = (Button) layout.findViewById(R.id.btn_cancel);

        CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ADD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is queued, without waiting for the
                // reply. The outcome reaches the user only as the toast from
                // API_ADD_STUDENT_BATCH_CODE.
                API_ADD_STUDENT_BATCH_CODE(SharedPreference.getInstance().getString("app_id")
                        , batchCodeET.getText().toString().trim()
                        , SharedPreference.getInstance().getLoggedInUser().getId());
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the join request only when a network is present and hides the progress on every reply
     * or failure. It does not reload batchList, so a joined batch shows up on the next resume or
     * refresh.
     */
    private void API_ADD_STUDENT_BATCH_CODE(String appId, String batchCode, String studentId) {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiService.API_ADD_STUDENT_BY_BATCH_CODE(appId, batchCode, studentId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();

                    if (response.body() != null) {
                        JsonObject responseBody = response.body();

                        try {
                            JSONObject jsnobject = new JSONObject(responseBody.toString());
                            // optString turns a JSON boolean true into "true", so either form
                            // counts as success. Both branches show the server's message.
                            if (jsnobject.optString("status").equals("true")) {
                                Toast.makeText(activity, jsnobject.optString("message"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, jsnobject.optString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initView(v);
    }

    /**
     * Shows the shimmer and queues the request. InitBatchAdapter stops the shimmer after a "true"
     * status; a failure or any other status only clears the refresh indicator.
     */
    private void API_GET_BATCH_LIST() {
        if (Helper.isNetworkConnected(activity)) {
            batchShimmerLayout.setVisibility(View.VISIBLE);
            batchShimmerLayout.startShimmer();
            swipeRefreshLayout.setRefreshing(true);
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            // The argument order is the filter, user id, expert flag, app_id and franchise_id, and
            // it must match the WebInterface declaration.
            Call<JsonObject> call = apiService.API_GET_BATCH_LIST(batchFilterValue
                    , SharedPreference.getInstance().getLoggedInUser().getId()
                    , SharedPreference.getInstance().getLoggedInUser().getIs_expert()
                    , SharedPreference.getInstance().getString("app_id")
                    , SharedPreference.getInstance().getString("franchise_id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject responseBody = response.body();
                        Log.e("Batch_data", response.body().toString());
                        try {
                            JSONObject jsnobject = new JSONObject(responseBody.toString());
                            if (jsnobject.optString("status").equals("true")) {
                                JSONArray jsonArray = jsnobject.getJSONArray("data");
                                // An empty data array empties batchList, so InitBatchAdapter then
                                // shows the empty text.
                                batchList.clear();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        BatchListModel batchListModel = gson.fromJson(jsonArray.getJSONObject(i).toString(), BatchListModel.class);
                                        batchList.add(batchListModel);
                                    }
                                }
                                InitBatchAdapter();
                                // The task gets a copy, so a later refresh that clears and refills
                                // batchList cannot change the list the background thread is
                                // writing.
                                new InsertBatchListTask(new ArrayList<>(batchList)).execute();
                            } else {
                                // On any status other than "true", the server message is shown as
                                // a toast and auth_code is handed to RetrofitResponse.GetApiData.
                                ErrorCallBack(jsnobject.optString("message"), "https://admin.lessonhub.example/index.php/data_model/doubt_plan/get_plans");
                                RetrofitResponse.GetApiData(activity, jsnobject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the count text, for example 1 gives "1 Batch" and 5 gives "5 Batches", and builds a
     * fresh adapter and layout manager on each call. An empty list shows noDataTV instead, and
     * both paths stop the shimmer.
     */
    private void InitBatchAdapter() {
        if (batchList.size() > 0) {
            Log.e("TAG", "InitBatchAdapter: " + batchList.size());
            if (batchList.size() == 1) {
                batchCountTV.setText(String.format("%d Batch", batchList.size()));
            } else if (batchList.size() == 0) {
                batchCountTV.setText(String.format("%d Batch", batchList.size()));
            } else {
                batchCountTV.setText(String.format("%d Batches", batchList.size()));
            }

            batchListRV.setVisibility(View.VISIBLE);
            noDataTV.setVisibility(View.GONE);

            batchListRVAdapter = new BatchListRVAdapter(activity, batchList, "batch", this);
            batchListRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            batchListRV.setAdapter(batchListRVAdapter);
        } else {
            batchListRV.setVisibility(View.GONE);
            noDataTV.setVisibility(View.VISIBLE);
        }
        batchShimmerLayout.stopShimmer();
        batchShimmerLayout.setVisibility(View.GONE);
    }

    public void ErrorCallBack(String errorMessage, String FunctionName) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads on every resume, including the return from AddUpdateBatchActivity, so a batch saved
     * there appears in the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        batchListRV.setVisibility(View.GONE);
        API_GET_BATCH_LIST();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Uses the same wording as InitBatchAdapter: 0 becomes "0 Batch" plus the empty text, 1
     * becomes "1 Batch", and 3 becomes "3 Batches". The work is posted to the UI thread, so the
     * adapter may call this from any thread.
     */
    @Override
    public void onDelete(int listSize) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (listSize == 0) {
                    batchCountTV.setText(listSize + " Batch");
                    noDataTV.setVisibility(View.VISIBLE);
                } else if (listSize == 1) {
                    batchCountTV.setText(listSize + " Batch");
                    noDataTV.setVisibility(View.GONE);

                } else {
                    batchCountTV.setText(listSize + " Batches");
                    noDataTV.setVisibility(View.GONE);
                }


            }
        });

    }

    /**
     * Inner class, so it can reach the activity field. It replaces the cached batches in
     * "batchdb": deleteAll runs before insertAll so stale rows do not stay, and the database is
     * opened per run and closed in finally even if a DAO call throws.
     */
    class InsertBatchListTask extends AsyncTask<Void, Void, Boolean> {
        List<BatchListModel> batchListModel;

        public InsertBatchListTask(List<BatchListModel> batchListModel) {
            this.batchListModel = batchListModel;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            AppsDatabase db = Room.databaseBuilder(activity.getApplicationContext(),
                    AppsDatabase.class, "batchdb").build();
            try {
                db.batchListModelDao().deleteAll();
                db.batchListModelDao().insertAll(batchListModel);
            } finally {
                db.close();
            }
            return true;
        }
    }
}
