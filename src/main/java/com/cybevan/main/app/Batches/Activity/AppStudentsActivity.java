/*
 * Shows the students returned by the app-download student API as a list with pull-to-refresh.
 * onCreate applies the saved theme, inflates and binds the layout, then initViews sets up the
 * toolbar and refresh listener and makes the first request. Each request reads app_id and
 * franchise_id from SharedPreference and shows the Progress dialog. A response with status true
 * turns every row of data into a StudentModel in studentList, and InitSdudentAdapter then rebuilds
 * the list. Any other status shows the server message and passes auth_code on to
 * RetrofitResponse.GetApiData.
 */
package com.cybevan.main.app.Batches.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Adapter.StudentsAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppStudentsActivity extends AppCompatActivity {

    /**
     * The bound view fields are not private because AppStudentsActivity_ViewBinding, in the same
     * package, assigns them directly when ButterKnife.bind runs.
     */
    @BindView(R.id.ibt_toolbar_back)
    ImageView backBtn;

    @BindView(R.id.title)
    TextView toolbarTitle;

    @BindView(R.id.studentRV)
    RecyclerView studentRV;

    @BindView(R.id.studentCountTV)
    TextView studentCountTV;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created once in initViews and refilled in place, so each new StudentsAdapter is handed the
     * same list object.
     */
    private List<StudentModel> studentList;

    private StudentsAdapter studentsAdapter;

    Progress mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout inflated on the next line
        // picks up its attributes.
        SetThemeDynamic.setThemeDynamic(this ,SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_app_student);
        Helper.enableScreenShot(this);
        // Binding has to follow setContentView, because the binding searches the window's decor
        // view and throws IllegalStateException when a required view is absent.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {

        mProgress = new Progress(this);

        toolbarTitle.setText("App Download");
        backBtn.setImageResource(R.drawable.ic_arrow_back);
        // The count label starts hidden, and InitSdudentAdapter changes only its text.
        studentCountTV.setVisibility(View.GONE);

        studentList = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the Progress dialog shown by
                // callStudentDataApi marks the request instead.
                swipeRefreshLayout.setRefreshing(false);
                callStudentDataApi();
            }
        });

        callStudentDataApi();
    }

    @OnClick(R.id.ibt_toolbar_back)
    public void OnBackClick(){
        onBackPressed();
    }

    /**
     * Without a connection only a toast appears, the dialog never opens and studentList keeps its
     * rows; Retrofit delivers both callbacks on the main thread, so they touch views and
     * studentList directly.
     */
    private void callStudentDataApi() {

        if (Helper.isNetworkConnected(this)) {

            showProgress();

            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);

            webInterface.API_APP_DOWNLOAD_STUDENTS(
                    SharedPreference.getInstance().getString("app_id"),
                    SharedPreference.getInstance().getString("franchise_id"),
                    "0"
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // The dialog is hidden before the body is checked, so it closes for every
                    // delivered response, including one with a null body.
                    hideProgress();


                    Gson gson = new Gson();


                    // A null body, which Retrofit gives for a non-2xx response, ends the callback
                    // with no message and the list unchanged.
                    if (response.body() != null) {

                        JsonObject responseObject = response.body();

                        Log.e("download_list", response.body().toString());

                        try {

                            JSONObject object = new JSONObject(responseObject.toString());

                            // optString turns a JSON boolean true into the string "true", so
                            // either form passes; a missing status gives an empty string and takes
                            // the else branch.
                            if (object.optString("status").equals("true")) {

                                // getJSONArray throws JSONException if data is missing or is not
                                // an array; because this comes before the clear below, such a
                                // response leaves the old rows on screen.
                                JSONArray jsonArray = object.getJSONArray("data");

                                // The list is cleared before the rows are read, so a refresh
                                // replaces the list instead of appending to it, and an empty
                                // array empties it.
                                studentList.clear();

                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // If a row is not an object this throws, and the rows
                                        // already added stay in studentList while
                                        // InitSdudentAdapter is skipped.
                                        JSONObject studentObject = jsonArray.getJSONObject(i);


                                        StudentModel studentModel = gson.fromJson(
                                                studentObject.toString(),
                                                StudentModel.class
                                        );

                                        studentList.add(studentModel);
                                    }
                                }

                                // Example: a data array of three rows yields three StudentModel
                                // entries and the label text Student Count (3).
                                InitSdudentAdapter();

                            } else {

                                Toast.makeText(AppStudentsActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();

                                RetrofitResponse.GetApiData(
                                        AppStudentsActivity.this,
                                        object.optString("auth_code")
                                );
                            }

                        } catch (JSONException e) {
                            // A parse failure is only printed; the dialog is already hidden and
                            // the user sees no message.
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();

                    Toast.makeText(AppStudentsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        else
            Toast.makeText(this,R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the dialog if a request was still in flight when the activity is destroyed.
        if (mProgress.isShowing())
            mProgress.dismiss();
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    /**
     * The isShowing check makes a second hide, or one after onDestroy dismissed the dialog, do
     * nothing.
     */
    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Builds a new adapter and layout manager on every call. With an empty list it does nothing
     * unless an adapter was set before, in which case that adapter is replaced by an empty one.
     */
    private void InitSdudentAdapter() {

        if (studentList.size() > 0 || studentsAdapter != null) {

            // With zero students after an earlier load, the label reads Student Count (0).
            studentCountTV.setText("Student Count ("+studentList.size()+")");

            studentsAdapter = new StudentsAdapter(this,studentList,"activity");

            studentRV.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
            studentRV.setAdapter(studentsAdapter);
        }

    }
}
