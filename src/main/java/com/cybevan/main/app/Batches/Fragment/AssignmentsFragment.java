/*
 * Shows the assignments of the stored batch. It lets allowed users add an assignment, and it
 * narrows the list by topic text or by submission day. onResume drives every load, the first one
 * included, through callAssignmentListApi. That call resets any date filter, replaces
 * assignmentList, builds a new AssignmentListRVAdapter through initAdapter, and may jump to one
 * assignment named by a stored id. The search box and the date picker filter only the current
 * adapter. The adapter reports shown-row counts back through onDelete, and showCount keeps the
 * count label and the empty state in step with them.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Batches.Activity.AddAssignmentActivity;
import com.cybevan.main.app.Batches.Activity.AssignmentDetailActivity;
import com.cybevan.main.app.Batches.Adapter.AssignmentListRVAdapter;
import com.cybevan.main.app.Batches.Model.AssignmentListModel;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Assignments tab of BatchDetailActivity: the assignments of the stored batch, searchable by topic
 * and filterable by submission date. Admins, and experts on batches that allow assignments, get
 * the add button (AddAssignmentActivity, type "add"). An assignment id stored by a push
 * notification ("assignment_id") opens that assignment's detail once it is in the list. The list
 * reloads whenever the tab resumes, so added or edited assignments show on return.
 */
public class AssignmentsFragment extends MainFragment implements AssignmentListRVAdapter.DeleteListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView searchView;
    private TextView dateTV;
    private TextView noDataTV;
    private TextView assignmentCountTV;
    private RecyclerView assignmentRV;
    private FloatingActionButton addAssignmentBtn;
    private BatchListModel batchData;
    private List<AssignmentListModel> assignmentList;
    private AssignmentListRVAdapter assignmentListRVAdapter;

    public AssignmentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignments, container, false);
        activity = getActivity();
        if (mProgress == null) {
            mProgress = new Progress(activity);
        }
        swipeRefreshLayout = view.findViewById(R.id.assignmentsSRL);
        searchView = view.findViewById(R.id.assignmentsSearchView);
        // The date filter is wired here rather than in onViewCreated; its handler does nothing
        // until an adapter exists.
        ImageView dateFilterIV = view.findViewById(R.id.assignmentsDateFilterIV);
        dateTV = view.findViewById(R.id.assignmentsDateTV);
        noDataTV = view.findViewById(R.id.assignmentsNoDataTV);
        assignmentCountTV = view.findViewById(R.id.assignmentsCountTV);
        assignmentRV = view.findViewById(R.id.assignmentsRV);
        addAssignmentBtn = view.findViewById(R.id.addAssignmentFAB);
        dateFilterIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateFilter();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The batch is read once per view; if none is stored, no load ever runs and the list stays
        // empty.
        batchData = SharedPreference.getInstance().getBatchDetailData();
        assignmentList = new ArrayList<>();
        assignmentRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        String isExpert = SharedPreference.getInstance().getLoggedInUser().getIs_expert();
        // The button is shown to admins and to experts. addAssignment applies a different rule:
        // for a non-admin it checks the batch's isAssignment flag. An expert on a batch whose flag
        // is "0" therefore sees the button but gets the no-permission toast.
        if (SharedPreference.getInstance().getString("is_admin").equals("1")
                || (!TextUtils.isEmpty(isExpert) && isExpert.equals("1"))) {
            addAssignmentBtn.show();
        } else {
            addAssignmentBtn.hide();
        }
        addAssignmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAssignment();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the query fires onQueryTextChange with "", so the search box is empty
                // to match the unfiltered list the reload brings.
                searchView.setQuery("", false);
                // The progress dialog shows the reload, so the swipe spinner stops at once.
                swipeRefreshLayout.setRefreshing(false);
                callAssignmentListApi();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed with no action, because filtering already happens on each
                // keystroke.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is null until the first response arrives, so typing before then
                // filters nothing.
                if (assignmentListRVAdapter != null) {
                    assignmentListRVAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onViewCreated, so this single call also makes the first load. Every
        // return from the add or detail screens reloads the list.
        callAssignmentListApi();
    }

    /**
     * Loads the batch's assignments. Any date filter is cleared first, as the whole list comes back.
     */
    private void callAssignmentListApi() {
        if (batchData == null) {
            return;
        }
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            // The date label and the stored dateFilterApplied flag are reset together, because the
            // reload returns the unfiltered list.
            dateTV.setVisibility(View.GONE);
            SharedPreference.getInstance().putBoolean("dateFilterApplied", false);
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            webInterface.API_ASSIGNMENT_LIST(batchData.getId(), SharedPreference.getInstance().getString("app_id"))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            // A response that arrives after the fragment has left its activity is
                            // dropped, since the views and startActivity need an attached
                            // fragment.
                            if (!isAdded() || response.body() == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                Log.e("Assignment Data", jsonObject.toString());
                                if (jsonObject.optString("status").equals("true")) {
                                    Gson gson = new Gson();
                                    // A new list object is used rather than clearing the old one,
                                    // so the adapter still on screen keeps its own rows until it
                                    // is replaced.
                                    assignmentList = new ArrayList<>();
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    AssignmentListModel pending = null;
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            AssignmentListModel model = gson.fromJson(jsonArray.getJSONObject(i).toString(), AssignmentListModel.class);
                                            // Only the first row whose id equals the stored
                                            // assignment_id is kept for opening.
                                            if (pending == null && SharedPreference.getInstance().getString("assignment_id").equals(model.getId())) {
                                                pending = model;
                                            }
                                            assignmentList.add(model);
                                        }
                                    }
                                    // The list is put in place before the detail screen starts, so
                                    // it is already shown when the user comes back.
                                    initAdapter();
                                    if (pending != null) {
                                        // Opened once: both stored ids are cleared so a reload does not open it again.
                                        SharedPreference.getInstance().putString("assignment_id", "");
                                        SharedPreference.getInstance().putString("announcement_id", "");
                                        // The chosen assignment reaches AssignmentDetailActivity
                                        // through SharedPreference, not through Intent extras.
                                        SharedPreference.getInstance().setAssignmentDetailData(pending);
                                        startActivity(new Intent(activity, AssignmentDetailActivity.class));
                                    }
                                } else {
                                    // An error status shows an empty list with a zero count before
                                    // the server's message is shown.
                                    assignmentList = new ArrayList<>();
                                    initAdapter();
                                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    // The response's auth_code is handed to the shared response
                                    // handler.
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideProgress();
                            if (isAdded()) {
                                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void initAdapter() {
        // Passing this fragment as the DeleteListener lets the adapter report row counts back
        // through onDelete.
        assignmentListRVAdapter = new AssignmentListRVAdapter(activity, assignmentList, this);
        assignmentRV.setAdapter(assignmentListRVAdapter);
        showCount(assignmentList.size());
    }

    private void showCount(int count) {
        // The count is both the plural quantity and the format argument; for example, 1 picks the
        // resource's singular form and fills in 1.
        assignmentCountTV.setText(activity.getResources().getQuantityString(R.plurals.assignment_count, count, count));
        if (count == 0) {
            noDataTV.setVisibility(View.VISIBLE);
            assignmentRV.setVisibility(View.GONE);
        } else {
            noDataTV.setVisibility(View.GONE);
            assignmentRV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Allowed for admins and on batches that let experts give assignments.
     */
    private void addAssignment() {
        if (SharedPreference.getInstance().getString("is_admin").equals("1")
                || (batchData != null && "1".equals(batchData.getIsAssignment()))) {
            Intent intent = new Intent(activity, AddAssignmentActivity.class);
            intent.putExtra("type", "add");
            startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.assignment_no_permission, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks a day and shows only the assignments whose submission date contains it, as
     * "dd Mon yyyy" (for example "05 Mar 2024").
     */
    private void openDateFilter() {
        if (assignmentListRVAdapter == null) {
            return;
        }
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Days below 10 get a leading zero, so 5 becomes "05".
                        String day = dayOfMonth < 10 ? ("0" + dayOfMonth) : String.valueOf(dayOfMonth);
                        // DatePicker months start at 0, so March arrives as 2 and is passed to
                        // Helper.getMonth as 3.
                        String date = day + " " + Helper.getMonth(monthOfYear + 1) + " " + year;
                        // The filter applies to the current adapter only; the next reload, for
                        // example on resume, drops it.
                        assignmentListRVAdapter.getDateFilter(date);
                        SharedPreference.getInstance().putBoolean("dateFilterApplied", true);
                        dateTV.setVisibility(View.VISIBLE);
                        dateTV.setText(date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    /**
     * Called by the adapter with the number of rows now shown (after a delete or a filter), possibly
     * from a worker thread.
     */
    @Override
    public void onDelete(final int listSize) {
        // activity is set in onCreateView, so a call before then has nothing to post to.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The posted update can run after the fragment has left its activity, so the count
                // is shown only while it is still attached.
                if (isAdded()) {
                    showCount(listSize);
                }
            }
        });
    }
}
