/*
 * Shows the details of one course and lets the user start buying it. The course comes in through
 * the fragment arguments, which means the fragment must be created with newInstance. Once the view
 * exists, getBundleData shows the course title and starts loading the cover image with Ion. It
 * then asks the server for the full course record, and a "true" status stores the parsed result in
 * singleCourseData. The buy button opens a dialog, and tapping its buy-now text opens
 * CourseActivity with the same course.
 */
package com.cybevan.main.app.Practice.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Courses.Activity.CourseActivity;
import com.cybevan.main.app.Model.Courses.Course;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IBTPracticeTestDetails extends MainFragment implements View.OnClickListener {
    /**
     * Set only in getBundleData, and stays null when the arguments lack "course_data"; the buy-now
     * click passes it to CourseActivity either way.
     */
    Course course;
    TextView mock_test_BTN_buy, mock_test_TV_test_name,
            mock_test_TV_view_all, mock_test_TV_name, mock_test_BTN_get;
    /**
     * Captured in onAttach, which runs before onViewCreated, so the Ion load and the dialog always
     * have a context.
     */
    Context context;
    ImageView mock_test_IV;
    IBTPracticeTestAdapter testAdapter;
    RecyclerView ibt_fragment_mock_test_RV;
    private SingleCourseData singleCourseData;

    /**
     * Stores the course under "course_data", the exact key that getBundleData checks; the course
     * travels as a Serializable.
     */
    public static IBTPracticeTestDetails newInstance(Course course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", course);
        IBTPracticeTestDetails testDetails = new IBTPracticeTestDetails();
        testDetails.setArguments(bundle);
        return testDetails;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters on the root view in the XML are
        // not applied.
        return inflater.inflate(R.layout.ibt_fragment_buy_mock_test, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mock_test_IV = view.findViewById(R.id.mock_test_IV);
        mock_test_TV_name = view.findViewById(R.id.mock_test_TV_name);
        mock_test_TV_test_name = view.findViewById(R.id.mock_test_TV_test_name);
        ibt_fragment_mock_test_RV = view.findViewById(R.id.ibt_fragment_mock_test_RV);
        mock_test_TV_view_all = view.findViewById(R.id.mock_test_TV_view_all);
        mock_test_BTN_get = view.findViewById(R.id.mock_test_BTN_get);
        mock_test_BTN_buy = view.findViewById(R.id.mock_test_BTN_buy);
        ibt_fragment_mock_test_RV = view.findViewById(R.id.ibt_fragment_mock_test_RV);
        // Without arguments no image, title or server request happens, and course stays null.
        if (getArguments() != null) {
            getBundleData(getArguments());
        }
        mock_test_BTN_buy.setOnClickListener(this);
    }

    private void getBundleData(Bundle arguments) {
        // If the key is missing, nothing is loaded and the image and title keep their layout
        // defaults.
        if (arguments.containsKey("course_data")) {
            course = (Course) arguments.getSerializable("course_data");
            // The load runs asynchronously and its callback sets the bitmap without checking e;
            // when the load fails, result is null and the image is cleared.
            Ion.with(context)
                    .load(course.getCover_image())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(final Exception e, final Bitmap result) {
                            mock_test_IV.setImageBitmap(result);
                        }
                    });
            mock_test_TV_name.setText(course.getTitle());
            // Must run after course is assigned, because the request needs course.getId().
            API_SINGLE_COURSE_INFO_RAW();
        }
    }

    /**
     * Shows progress before the call is enqueued and hides it in onResponse and onFailure; with no
     * network it only shows a long toast.
     */
    private void API_SINGLE_COURSE_INFO_RAW() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            WebInterface apiInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = apiInterface.API_SINGLE_COURSE_INFO_RAW(SharedPreference.getInstance().getLoggedInUser().getId(), course.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // Retrofit gives a null body for unsuccessful HTTP responses, so in that case
                    // only the progress is hidden.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // Round-trips the Gson tree through its string form so that org.json's
                            // optString and getJSONObject can be used.
                            JSONObject jsonresponse = new JSONObject(jsonObject.toString());
                            // optString turns a boolean true into "true", so both a string and a
                            // boolean status pass; a missing status gives "" and falls to the else
                            // branch.
                            if (jsonresponse.optString("status").equals("true")) {
                                // Throws JSONException when "data" is missing or is not an object;
                                // the catch below logs it and leaves singleCourseData unchanged.
                                JSONObject courseobject = jsonresponse.getJSONObject("data");
                                singleCourseData = gson.fromJson(courseobject.toString(), SingleCourseData.class);
                            } else {
                                // Passes the server's auth_code to RetrofitResponse.GetApiData,
                                // then hands the message to ErrorCallBack, whose body here is
                                // empty.
                                RetrofitResponse.GetApiData(activity, jsonresponse.optString("auth_code"));
                                ErrorCallBack(jsonresponse.optString("message"), "https://admin.learning.example/index.php/data_model/courses/course/get_single_course_info_raw");
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }

                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideProgress();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the view bound in onViewCreated.
        if (v == mock_test_BTN_buy) {
            View dialogview = getLayoutInflater().inflate(R.layout.ibt_buy_now_dialog, null);
            Dialog dialog1 = new Dialog(context);
            dialog1.setContentView(dialogview);
            TextView textView = dialogview.findViewById(R.id.ibt_buy_dialog_tv_buy_now);
            // The receiving activity must match the extra key "frag_type" and the value
            // "singel_course" exactly as they are spelled.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("frag_type", "singel_course");
                    intent.putExtra("Courses", course);
                    context.startActivity(intent);
                }
            });
            dialog1.show();
        }

    }
    public void ErrorCallBack(String Message, String URL) { }

}
