package com.cybevan.main.app.Courses.Fragment;

import android.widget.Toast;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The request round the course screens of this package share: progress dialog up while the call
 * runs, "status" "true" hands the whole response on, any other status goes through RetrofitResponse
 * (session checks) and reports the server's message. Callbacks are dropped once the fragment has
 * left its activity.
 */
final class CourseApiCall {

    interface OnData {
        void onData(JSONObject response) throws JSONException;
    }

    interface OnError {
        void onError(String message);
    }

    private CourseApiCall() {
    }

    static void enqueue(final MainFragment fragment, Call<JsonObject> call, final OnData onData, final OnError onError) {
        if (!Helper.isNetworkConnected(fragment.activity)) {
            Toast.makeText(fragment.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            onError.onError(fragment.activity.getString(R.string.internet_error_message));
            return;
        }
        fragment.showProgress();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                fragment.hideProgress();
                if (!fragment.isAdded()) return;
                if (response.body() == null) {
                    onError.onError(String.valueOf(response.message()));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.body().toString());
                    if (json.optString("status").equals("true")) {
                        onData.onData(json);
                    } else {
                        RetrofitResponse.GetApiData(fragment.activity, json.optString("auth_code"));
                        onError.onError(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError.onError(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                fragment.hideProgress();
                if (fragment.isAdded()) {
                    onError.onError(String.valueOf(t.getMessage()));
                }
            }
        });
    }

    /**
     * The instructor of a course from its get_single_course_info_raw data: "instructor_id", or the
     * id of an "instructor"/"instructor_data" object. "" when the course names none.
     */
    static String instructorIdOf(JSONObject courseData) {
        String id = courseData.optString("instructor_id");
        if (!id.isEmpty() && !id.equals("null")) return id;
        for (String key : new String[]{"instructor", "instructor_data"}) {
            JSONObject instructor = courseData.optJSONObject(key);
            if (instructor != null && !instructor.optString("id").isEmpty()) {
                return instructor.optString("id");
            }
        }
        return "";
    }
}
