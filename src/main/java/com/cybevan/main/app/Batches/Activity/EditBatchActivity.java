/*
 * Lets the user edit a stored batch's name, code and start date and send the changes to the
 * server. onCreate applies the saved theme, inflates the layout and binds the views. initViews
 * then fills the fields from the batch record kept in SharedPreference and loads two fixed spinner
 * lists. Tapping the start date opens a picker that rewrites the date text. Tapping update posts
 * the three field texts and the batch id through Retrofit and closes the screen when the status is
 * "true". mProgress is shared by the request and its callbacks, which show and hide a loading
 * dialog.
 */
package com.cybevan.main.app.Batches.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditBatchActivity extends AppCompatActivity {

    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;

    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;

    @BindView(R.id.startDateTV)
    TextView startDateTV;

    @BindView(R.id.batchNameET)
    EditText batchNameET;

    @BindView(R.id.batchCodeET)
    EditText batchCodeET;

    @BindView(R.id.categorySp)
    Spinner categorySpinner;

    @BindView(R.id.courseSp)
    Spinner courseSpinner;

    Progress mProgress;
    /**
     * Read once in initViews. When nothing is stored it is null, the fields keep their layout
     * defaults and callUpdateBatchApi refuses to send.
     */
    BatchListModel batchListModel;
    /**
     * Each list holds "Select" at position 0 followed by one fixed entry, and the adapters built
     * over them show items in list order.
     */
    ArrayList<String> category = new ArrayList<>();
    ArrayList<String> course = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView so that the inflated views pick it up.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_edit_batch);
        Helper.enableScreenShot(this);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout. It must also come before initViews, which writes to the bound fields.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        mProgress = new Progress(this);
        batchListModel = SharedPreference.getInstance().getBatchDetailData();
        if (batchListModel != null){
            batchNameET.setText(batchListModel.getName());
            batchCodeET.setText(batchListModel.getCode());
            // The start date is shown exactly as stored. The update request sends the text of this
            // view, so an untouched date goes back unchanged.
            startDateTV.setText(batchListModel.getStartDate());
        }
        toolbarTitle.setText(R.string.edit_batch);
        category.add("Select");
        category.add("Civil Services");

        course.add("Select");
        course.add("MPPSC");

        ArrayAdapter categorySpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, category);
        categorySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter courseSpinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, course);
        courseSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The drop-down layouts are set on the adapters before they are attached, so the first
        // opening of either spinner already uses them.
        categorySpinner.setAdapter(categorySpinnerAdapter);
        courseSpinner.setAdapter(courseSpinnerAdapter);

    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.startDateTV)
    public void setDate(View view) {
        // The picker opens on today's date from the device clock, not on the batch's current start
        // date.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, as in Calendar, so one is added first.
                        // Picking day 5 of the third month gives monthOfYear 2, so getMonth
                        // receives 3 and the text becomes "5 ", getMonth's result, then " " and
                        // the year.
                        startDateTV.setText(dayOfMonth+" "+Helper.getMonth(monthOfYear + 1)+" "+year);

                    }
                }, mYear, mMonth, mDay);
        // The earliest selectable day is set one second before now, so today stays pickable and
        // earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
    @OnClick(R.id.btnUpdate)
    public void OnUpdateBatchClick() {
        callUpdateBatchApi();
    }

    private void callUpdateBatchApi() {
        // Without a stored batch there is no id to update, so the user gets a toast and no request
        // is made.
        if (batchListModel == null) {
            Toast.makeText(this, "Batch details not found", Toast.LENGTH_SHORT).show();
            return;
        }
        // When offline, only a long toast is shown and no progress dialog appears.
        if(Helper.isNetworkConnected(this))
        {
            // The dialog is shown before enqueue, and both onResponse and onFailure hide it.
            showProgress();
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            // The field texts are read at the moment of the click. The two "7" values, the stored
            // app_id, "1" and the batch id are passed as given, in the order API_EDIT_BATCH
            // declares.
            Call<JsonObject> call = apiService.API_EDIT_BATCH(batchNameET.getText().toString(),batchCodeET.getText().toString(),startDateTV.getText().toString(),"7","7",SharedPreference.getInstance().getString("app_id"),"1",batchListModel.getId());
            // enqueue runs the call in the background. Retrofit on Android delivers the callbacks
            // on the main thread, so they may touch views and show toasts.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // body() is null for an unsuccessful HTTP response. In that case nothing
                    // happens beyond hiding the dialog.
                    JsonObject data = response.body();
                    if (data != null) {
                        try {
                            // The Gson object is re-parsed through its string form so that the
                            // org.json optString lookups can be used.
                            JSONObject jsonObject = new JSONObject(data.toString());
                            // optString gives "" for a missing key. A missing status, or any value
                            // other than the string "true", therefore takes the else branch.
                            if(jsonObject.optString("status").equals("true")){
                                Toast.makeText(EditBatchActivity.this, "Batch Updated Successfully", Toast.LENGTH_SHORT).show();
                                // The screen closes only on success; on any other outcome the user
                                // stays on the form.
                                finish();
                            }else {
                                Toast.makeText(EditBatchActivity.this,jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                // The server message is toasted, and auth_code ("" when absent) is
                                // passed with this activity to RetrofitResponse.GetApiData.
                                RetrofitResponse.GetApiData(EditBatchActivity.this,jsonObject.optString("auth_code"));
                            }

                        } catch (JSONException e) {
                            // A body that cannot be parsed is only logged. The screen stays open
                            // and shows no message.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    // A transport failure shows the throwable's message, and the form stays as it
                    // was.
                    Toast.makeText(EditBatchActivity.this,t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The null check covers calls made before initViews has created the dialog.
     */
    public void showProgress(){
        if (mProgress != null)
        mProgress.show();
    }

    /**
     * Dismissal happens only while the dialog is showing, so a second hide does nothing.
     */
    public void hideProgress(){
        if (mProgress != null)
        if(mProgress.isShowing())
            mProgress.dismiss();
    }
}
