/*
 * Lets the user enter a student's name and mobile number and then either add the student or check
 * which batches the number already belongs to. The add button validates the fields and hands a
 * one-item contact list to the hosting BaseAddStudentsActivity. The check button validates the
 * same way and sends only the mobile number to the batch-check API. It fills batchListDelete from
 * the reply and opens a dialog listing those batches with BatchDeleteAdapter, which reports back
 * through onDelete. errorTV is assigned only when that dialog is built.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Activity.BaseAddStudentsActivity;
import com.cybevan.main.app.Batches.Adapter.BatchDeleteAdapter;
import com.cybevan.main.app.Batches.Model.BatchListForDelete;
import com.cybevan.main.app.Batches.Model.MobileContactsModel;
import com.cybevan.main.app.Common.MainFragment;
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

public class ManauallyAddStudentFragment extends MainFragment implements PopupMenu.OnMenuItemClickListener, BatchDeleteAdapter.DeleteListener {

    @BindView(R.id.nameET)
    EditText nameET;

    @BindView(R.id.mobileET)
    EditText mobileET;


    /**
     * Batches returned by the last successful check. The list is created in onCreateView, cleared
     * before each refill and shown in the delete dialog.
     */
    private ArrayList<BatchListForDelete> batchListDelete;
    /**
     * Empty-state text of the most recent dialog; it is replaced each time a dialog is built.
     */
    TextView errorTV;

    public static ManauallyAddStudentFragment newInstance() {

        return new ManauallyAddStudentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Ignores both arguments and always shows the same short Failed toast.
     */
    public void ErrorCallBack(String message, String url) {

        Toast.makeText(activity, "Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manaully_add, container, false);
        ButterKnife.bind(this, view);

        activity = getActivity();
        // Created here rather than at its declaration, so it is null until the view exists, and a
        // new list is made on each view creation.
        batchListDelete = new ArrayList<>();

        return view;
    }


    private void initView(View view) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports the menu item as not handled.
        return false;
    }

    @OnClick(R.id.checkBtn)
    public void CheckBtnClick() {

        String name = nameET.getText().toString();
        String mobile = mobileET.getText().toString();

        boolean isValid;

        // Same validation order as addStudent, so a blank name blocks the check even though only
        // the mobile number is sent. Only a 10-character number that matches Patterns.PHONE passes
        // outright; other inputs go to Helper.DataNotValid.
        if (TextUtils.isEmpty(name.trim()) && name.trim().length() == 0) {
            isValid = Helper.DataNotValid(nameET);
        } else if (TextUtils.isEmpty(mobile)) {
            isValid = Helper.DataNotValid(mobileET);
        } else if (Patterns.PHONE.matcher(mobile).matches() && mobile.length() == 10) {
            isValid = true;
        } else {
            isValid = Helper.DataNotValid(mobileET, 2);
        }

        if (isValid) {


            CALL_API_CHECK(mobile);

        }

    }

    @OnClick(R.id.addStudentsBtn)
    public void addStudent() {

        String name = nameET.getText().toString();
        String mobile = mobileET.getText().toString();

        boolean isValid;

        if (TextUtils.isEmpty(name.trim()) && name.trim().length() == 0) {
            isValid = Helper.DataNotValid(nameET);
        } else if (TextUtils.isEmpty(mobile)) {
            isValid = Helper.DataNotValid(mobileET);
        } else if (Patterns.PHONE.matcher(mobile).matches() && mobile.length() == 10) {
            isValid = true;
        } else {
            isValid = Helper.DataNotValid(mobileET, 2);
        }

        if (isValid) {

            MobileContactsModel mobileContactsModel = new MobileContactsModel(0L);
            List<MobileContactsModel> selectedContactList = new ArrayList<>();

            mobileContactsModel.setName(name.trim());
            mobileContactsModel.setPhoneNumber(mobile);
            selectedContactList.add(mobileContactsModel);

            ((BaseAddStudentsActivity) activity).callAddStudentAPI(selectedContactList);
            // The list always holds one contact here, so student_count is stored as 1. It is
            // written after the callAddStudentAPI call returns.
            SharedPreference.getInstance().putInt("student_count", selectedContactList.size());
        }
    }

    private void CALL_API_CHECK(String mobile) {

        if (Helper.isNetworkConnected(activity)) {

            showProgress();

            // Retrofit's enqueue on Android delivers these callbacks on the main thread. Both
            // callbacks hide the progress shown above before doing anything else.
            AppController.getRetrofitInstance().create(WebInterface.class).API_CHECK_BATCH(mobile).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();

                    if (response.body() != null) {
                        JsonObject mainObj = response.body();
                        try {
                            JSONObject object = new JSONObject(mainObj.toString());

                            if (object.optString("status").equals("true")) {

                                // data must be an object, or getJSONObject throws and the catch
                                // prints the trace without opening a dialog. batch_details is read
                                // with optJSONArray, so a missing array gives null instead of an
                                // exception.
                                JSONObject jsonObject = object.getJSONObject("data");

                                JSONArray jsonArray = jsonObject.optJSONArray("batch_details");

                                // batchListDelete is cleared on every successful check, so an empty
                                // or missing batch_details array leaves it empty.
                                batchListDelete.clear();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        BatchListForDelete batchListModel = new Gson().fromJson(jsonObj.toString(), BatchListForDelete.class);

                                        batchListDelete.add(batchListModel);

                                    }
                                }

                                // The dialog opens after every successful check, even when there
                                // are no batches. student_id is read with optString, so a missing
                                // id becomes an empty string passed to the adapter.
                                DIALOG_DELETE_FROM_BATCH(jsonObject.optString("student_id"));

                            } else {

                                Toast.makeText(activity, object.optString("message"), Toast.LENGTH_SHORT).show();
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

            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void DIALOG_DELETE_FROM_BATCH(String studentId) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_add_to_batch, null, false);

        final Dialog addToAnotherBatchDialog = new Dialog(activity);
        // Outside touches do not dismiss the dialog, which leaves closeIV as the shown way to
        // close it.
        addToAnotherBatchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        addToAnotherBatchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addToAnotherBatchDialog.setCanceledOnTouchOutside(false);
        addToAnotherBatchDialog.setContentView(v);
        addToAnotherBatchDialog.show();

        TextView titleTV = v.findViewById(R.id.titleTV);
        // Stored in the field as well as passed on, because onDelete toggles it later while this
        // dialog is open.
        errorTV = v.findViewById(R.id.errorTV);
        SearchView searchView = v.findViewById(R.id.searchView);
        ImageView closeIV = v.findViewById(R.id.closeIV);
        RecyclerView batchListRV = v.findViewById(R.id.batchListRV);

        searchView.setVisibility(View.GONE);
        titleTV.setText("Delete From Batch");

        InitBatchAdapter(batchListRV, addToAnotherBatchDialog, studentId, errorTV);


        closeIV.setOnClickListener(view -> addToAnotherBatchDialog.dismiss());


    }

    private void InitBatchAdapter(RecyclerView batchListRV, DialogInterface addToAnotherBatchDialog, String studentId, TextView errorTV) {

        // With no batches the list is left as laid out and only errorTV is made visible.
        if (batchListDelete.size() > 0) {

            Log.e("TAG", "InitBatchAdapter: " + batchListDelete.size());

            batchListRV.setVisibility(View.VISIBLE);

            // The adapter receives the shared batchListDelete list, the dialog, the student id and
            // this fragment as its DeleteListener.
            BatchDeleteAdapter batchDeleteAdapter = new BatchDeleteAdapter(activity, batchListDelete, addToAnotherBatchDialog, studentId, this);

            batchListRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            batchListRV.setAdapter(batchDeleteAdapter);

        } else {

            errorTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDelete(int pos) {

        // A 0 from the adapter shows the empty-state text of the current dialog, and any other
        // value hides it. The dialog must have been built first, or errorTV is still null.
        if (pos == 0) {
            errorTV.setVisibility(View.VISIBLE);
        } else {
            errorTV.setVisibility(View.GONE);
        }
    }
}
