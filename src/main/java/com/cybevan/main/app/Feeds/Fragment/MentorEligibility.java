/*
 * Shows the logged-in user's follower and post counts with either a mentor status line or an apply
 * button, and sends the request to become a mentor. onViewCreated fills the counts from the stored
 * user and calls showMentorState. The button calls API_GET_MENTOR_DETAIL, which on success writes
 * is_mentor back into the stored user and calls showMentorState again, so the stored user and the
 * screen agree.
 */
package com.cybevan.main.app.Feeds.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.Model.User;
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

/**
 * What it takes to become a mentor, the user's own followers and posts against it, and the
 * request to become one (set_mentor). A user who already is a mentor only sees that.
 */
public class MentorEligibility extends MainFragment {

    /**
     * Kept as fields because showMentorState also runs from the network callback after
     * onViewCreated.
     */
    private Button applyBtn;
    private TextView statusTV;

    public static MentorEligibility newInstance() {
        return new MentorEligibility();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mentor_eligibility, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView followersTV = view.findViewById(R.id.mentorFollowersTV);
        TextView postsTV = view.findViewById(R.id.mentorPostsTV);
        statusTV = view.findViewById(R.id.mentorStatusTV);
        applyBtn = view.findViewById(R.id.mentorApplyBtn);

        User user = SharedPreference.getInstance().getLoggedInUser();
        // orZero turns a null or empty count into "0", so a user with no followers_count value
        // sees "0" followed by the followers text.
        followersTV.setText(String.format("%s %s", orZero(user.getFollowers_count()), getString(R.string.followers)));
        postsTV.setText(String.format("%s %s", orZero(user.getPost_count()), getString(R.string.profile_posts)));
        // Only the exact string "1" counts as mentor; null, "0" or any other value shows the apply
        // button.
        showMentorState("1".equals(user.getIs_mentor()));
        applyBtn.setOnClickListener(v -> API_GET_MENTOR_DETAIL());
    }

    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * Exactly one of the two views is visible: the status for a mentor, the button otherwise.
     */
    private void showMentorState(boolean mentor) {
        statusTV.setVisibility(mentor ? View.VISIBLE : View.GONE);
        applyBtn.setVisibility(mentor ? View.GONE : View.VISIBLE);
    }

    private void API_GET_MENTOR_DETAIL() {
        // When offline nothing is sent and no progress view appears.
        if (!Helper.isNetworkConnected(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        showProgress();
        AppController.getRetrofitInstance().create(WebInterface.class)
                .API_GET_MENTOR_DETAIL(SharedPreference.getInstance().getLoggedInUser().getId())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Hidden before the early return so the progress view never outlives the
                        // request.
                        hideProgress();
                        if (response.body() == null || !isAdded())
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // The server message is shown whatever the status.
                            Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.optString("status").equals("true")) {
                                User user = SharedPreference.getInstance().getLoggedInUser();
                                JSONObject data = jsonObject.optJSONObject("data");
                                // A returned is_mentor value is stored as given; a success without
                                // data or without that key counts as "1". Data of
                                // {"is_mentor":"0"} keeps the button visible.
                                user.setIs_mentor(data != null && data.has("is_mentor") ? data.optString("is_mentor") : "1");
                                // Saved so the stored user read in onViewCreated reflects the new
                                // state next time.
                                SharedPreference.getInstance().setLoggedInUser(user);
                                showMentorState("1".equals(user.getIs_mentor()));
                            } else {
                                // A non-true status only passes its auth_code on; the stored user
                                // and the screen stay unchanged.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failed call changes neither the stored user nor the screen.
                        hideProgress();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
