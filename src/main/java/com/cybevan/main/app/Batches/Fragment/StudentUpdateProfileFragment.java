/*
 * Shows an edit form prefilled from one StudentModel and sends the edited values to the
 * edit-student endpoint. The model comes from the constructor, or from the "data" argument when
 * the system rebuilds the fragment; onCreateView restores it before any field is read. ButterKnife
 * binding in onCreateView wires the form fields and both click handlers, so they are usable only
 * after that. A successful update closes the host activity. The back button instead swaps a
 * StudentProfileFragment holding the same model into the frame_profile container.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentUpdateProfileFragment extends MainFragment {


    @BindView(R.id.profileName)
    EditText profileName;
    @BindView(R.id.studentMobileET)
    EditText studentMobileET;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.parentMobileET)
    EditText parentMobileTv;
    @BindView(R.id.emailIdET)
    EditText emailIdET;
    @BindView(R.id.btnUpdate)
    TextView btnUpdate;


    private StudentModel studentData;
    private Progress mProgress;

    /** Used when the system recreates the fragment; studentData then comes from the arguments. */
    public StudentUpdateProfileFragment() {
    }

    /**
     * The student shown and edited here. The same model is handed back to StudentProfileFragment
     * when leaving. It is also kept in the arguments, so a recreated fragment gets it back.
     */
    public StudentUpdateProfileFragment(StudentModel studentData) {
        this.studentData = studentData;
        Bundle args = new Bundle();
        args.putSerializable("data", studentData);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is null only after the no-argument constructor ran, so the model is read back
        // from the "data" argument that the other constructor stored.
        if (studentData == null) {
            studentData = (StudentModel) getArguments().getSerializable("data");
        }
        View v = inflater.inflate(R.layout.fragment_student_update, container, false);
        // activity must be set before Progress is built and the hints read resources; the network
        // callbacks later use it for toasts and finish().
        activity = getActivity();
        // Binding must come before the setText calls below, because until then every view field is
        // null.
        ButterKnife.bind(this, v);
        mProgress = new Progress(activity);

        // trim drops surrounding spaces from the stored name, so "  x  " is shown, and later sent,
        // as "x".
        profileName.setText(studentData.getName().trim());
        studentMobileET.setText(studentData.getMobile());

        // TextUtils.isEmpty is true for null or "", so a missing parent mobile shows only a hint
        // and an untouched field is sent as "".
        if (TextUtils.isEmpty(studentData.getParentMobile())) {
            parentMobileTv.setHint(activity.getResources().getString(R.string.hint_enter_mobileno));
        } else {
            parentMobileTv.setText(studentData.getParentMobile());
        }
        if (TextUtils.isEmpty(studentData.getEmail())) {
            emailIdET.setHint(activity.getResources().getString(R.string.hint_enter_email));
        } else {
            emailIdET.setText(studentData.getEmail());
        }
        return v;
    }

    @OnClick(R.id.btnUpdate)
    public void OnClickBtnUpdate() {
        if (Helper.isNetworkConnected(activity)) {
            // The progress shown here is hidden first thing in both callbacks, so it goes away on
            // success, on a server error or on a transport failure.
            mProgress.show();
            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            apiService.API_EDIT_STUDENT_DETAIL(profileName.getText().toString(),
                    studentMobileET.getText().toString(),
                    emailIdET.getText().toString(),
                    parentMobileTv.getText().toString(),
                    studentData.getStudentId(),
                    SharedPreference.getInstance().getString("app_id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    mProgress.hide();
                    // Retrofit gives a null body for a non-2xx reply; then nothing happens beyond
                    // hiding the progress.
                    if (response.body() != null) {
                        JsonObject object = response.body();
                        try {
                            // The Gson tree is reparsed via its string form into org.json, so
                            // optString can read keys: a missing key yields "", which falls to the
                            // else branch.
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // optString turns a JSON boolean true into "true", so both
                            // "status":true and "status":"true" count as success.
                            if (jsonObject.optString("status").equals("true")) {
                                Toast.makeText(activity, "Updated Successfully.", Toast.LENGTH_SHORT).show();
                                // Success closes the whole host activity rather than returning to
                                // the profile fragment.
                                activity.finish();
                            } else {
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                // After the server's message is shown, the reply's auth_code is
                                // passed with the activity to RetrofitResponse.GetApiData.
                                RetrofitResponse.GetApiData(activity,jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            // Reached only if the body's string cannot be parsed; the user then
                            // sees nothing after the progress hides.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mProgress.hide();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        // The fields' edits are never written into studentData, so the profile receives the model
        // as it was when this fragment was created.
        loadFragment(new StudentProfileFragment(studentData));
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever frame_profile holds, and no back-stack entry is added, so the
        // system back key does not return here.
        transaction.replace(R.id.frame_profile, fragment);
        transaction.commit();
    }

}
