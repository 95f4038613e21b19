/*
 * Shows a user's profile. onCreate decides whether the profile is the signed-in user's own, and in
 * that case shows the cached record at once. API_GET_USER then fetches the fresh record, and
 * showUser fills in the name, counts, badge and picture. For someone else, the same response also
 * tells whether the signed-in user follows them; that is kept in following. showFollowState turns
 * it into the button, and follow sends the follow or unfollow call and adjusts the follower count
 * locally. The follower, following and post rows open list screens for the viewed user.
 */
package com.cybevan.main.app.Feeds.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.Model.User;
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

/**
 * Profile of the user in the "id" extra ("PROFILE" true: the signed-in user's own): picture,
 * name, expert / mentor marks, follower, following and post counts (each opening its list in
 * IBTFollowers) and, for someone else, a follow / following button.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Id of the profile being shown. After onCreate it is never empty, because it falls back to
     * the signed-in user's id.
     */
    private String userId;
    /**
     * True for the signed-in user's own profile. It keeps the follow button hidden and makes a
     * fetched record replace the stored signed-in user.
     */
    private boolean ownProfile;
    private Progress progress;
    private ImageView profileIV, profileTextIV;
    private TextView nameTV, badgeTV, followersTV, followingTV, postsTV;
    private Button followBtn;
    /**
     * Picture URL of the shown user, read by the picture tap; when it is empty, tapping opens
     * nothing.
     */
    private String profilePicture;
    /**
     * Whether the signed-in user follows this profile. It is set from the fetched record and after
     * each successful follow or unfollow, and the button's tap reads it to choose the opposite
     * action.
     */
    private boolean following;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, which is where the layout gets inflated.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_profile);
        Helper.enableScreenShot(this);
        progress = new Progress(this);

        // A signed-in user must be stored. Its id is read below whenever the extra id is empty or
        // has to be compared.
        User me = SharedPreference.getInstance().getLoggedInUser();
        userId = getIntent().getStringExtra("id");
        // isEmpty is tested before equals, so a null extra never reaches userId.equals. Example:
        // with no "id" extra, isEmpty is true, so ownProfile is true, and the next line replaces
        // userId with the signed-in id.
        ownProfile = getIntent().getBooleanExtra("PROFILE", false) || TextUtils.isEmpty(userId) || userId.equals(me.getId());
        if (TextUtils.isEmpty(userId))
            userId = me.getId();

        profileIV = findViewById(R.id.profileImageIV);
        profileTextIV = findViewById(R.id.profileImageTextIV);
        nameTV = findViewById(R.id.profileNameTV);
        badgeTV = findViewById(R.id.profileBadgeTV);
        followersTV = findViewById(R.id.profileFollowersTV);
        followingTV = findViewById(R.id.profileFollowingTV);
        postsTV = findViewById(R.id.profilePostsTV);
        followBtn = findViewById(R.id.profileFollowBtn);
        ((TextView) findViewById(R.id.profileToolbarTitleTV)).setText(ownProfile ? R.string.my_profile_title : R.string.profile_title);

        findViewById(R.id.profileBackIV).setOnClickListener(v -> finish());
        findViewById(R.id.profileFollowersLL).setOnClickListener(v -> openList(1));
        findViewById(R.id.profileFollowingLL).setOnClickListener(v -> openList(2));
        findViewById(R.id.profilePostsLL).setOnClickListener(v -> openList(3));
        profileIV.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(profilePicture)) {
                Intent intent = new Intent(this, ProfileImageOpenActivity.class);
                intent.putExtra("profile_image", profilePicture);
                startActivity(intent);
            }
        });
        // Hidden until the fetched record tells the follow state; showFollowState keeps it hidden
        // for the user's own profile.
        followBtn.setVisibility(View.GONE);
        // Each tap asks for the opposite of the current state, so a tap while following sends an
        // unfollow.
        followBtn.setOnClickListener(v -> follow(!following));

        // The own profile shows the stored copy at once; the fetch below then overwrites it with
        // fresh data. Someone else's profile stays blank until the response arrives.
        if (ownProfile)
            showUser(me);
        API_GET_USER();
    }

    /** 1 followers, 2 following, 3 the user's posts. */
    private void openList(int adapterType) {
        Intent intent = new Intent(this, IBTFollowers.class);
        intent.putExtra("AdapterType", adapterType);
        // Passes the viewed profile's id, not the signed-in user's, so the lists belong to whoever
        // is shown.
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    /**
     * Turns a null or empty count into "0". Both the displayed counts and the follower count
     * parsed in follow rely on this.
     */
    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private void showUser(User user) {
        String name = Helper.CapitalizeText(user.getName());
        nameTV.setText(name);
        followersTV.setText(orZero(user.getFollowers_count()));
        followingTV.setText(orZero(user.getFollowing_count()));
        postsTV.setText(orZero(user.getPost_count()));
        // Expert wins over mentor: a user with both flags set to "1" shows only the expert label.
        // With neither flag set, the badge is empty and hidden.
        String badge = "1".equals(user.getIs_expert()) ? getString(R.string.expert) : "1".equals(user.getIs_mentor()) ? getString(R.string.mentor) : "";
        badgeTV.setVisibility(TextUtils.isEmpty(badge) ? View.GONE : View.VISIBLE);
        badgeTV.setText(badge);
        // Stored for the picture tap, which opens the full-size viewer only when this is
        // non-empty.
        profilePicture = user.getProfile_picture();
        if (!TextUtils.isEmpty(profilePicture)) {
            profileIV.setVisibility(View.VISIBLE);
            profileTextIV.setVisibility(View.GONE);
            // Ion loads the picture asynchronously. If the load fails or returns no bitmap, the
            // default picture is shown instead.
            Ion.with(this).load(profilePicture).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    if (result != null)
                        profileIV.setImageBitmap(result);
                    else
                        profileIV.setImageResource(R.mipmap.default_pic);
                }
            });
        } else {
            // Without a picture URL, a letter drawable is built from the name and id. If that
            // returns null, the plain image view shows the default picture instead.
            TextDrawable drawable = Helper.GetDrawable(name, this, user.getId());
            profileIV.setVisibility(drawable == null ? View.VISIBLE : View.GONE);
            profileTextIV.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
            if (drawable != null)
                profileTextIV.setImageDrawable(drawable);
            else
                profileIV.setImageResource(R.mipmap.default_pic);
        }
    }

    private void showFollowState() {
        // Visible only on other people's profiles; the text, background and colour all follow the
        // following flag.
        followBtn.setVisibility(ownProfile ? View.GONE : View.VISIBLE);
        followBtn.setText(following ? R.string.following : R.string.follow);
        followBtn.setBackgroundResource(following ? R.drawable.follow_gradient : R.drawable.gray_border_bg);
        followBtn.setTextColor(getResources().getColor(following ? R.color.white : R.color.follow_text_color));
    }

    private void API_GET_USER() {
        // With no network, nothing is fetched, so any stored profile shown in onCreate stays on
        // screen.
        if (!Helper.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        String me = SharedPreference.getInstance().getLoggedInUser().getId();
        // The progress dialog is dismissed in both callbacks, so every path that ends a request
        // closes it.
        progress.show();
        AppController.getRetrofitInstance().create(WebInterface.class)
                .API_GET_USER("https://admin.learning-portal.example/index.php/data_model/user/Registration/get_active_user/" + userId + "?is_watcher=" + me)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progress.dismiss();
                        // An empty body, as with an HTTP error, leaves the screen as it was
                        // without any message.
                        if (response.body() == null)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Success needs the string "true" and a data object; anything else
                            // falls to the error branch.
                            if (jsonObject.optString("status").equals("true") && jsonObject.optJSONObject("data") != null) {
                                String data = jsonObject.optJSONObject("data").toString();
                                User user = new Gson().fromJson(data, User.class);
                                if (ownProfile) {
                                    // Replaces the stored signed-in user, so later reads of the
                                    // logged-in user get the fresh counts and picture.
                                    SharedPreference.getInstance().setLoggedInUser(user);
                                } else {
                                    // The same record says whether the signed-in user follows them.
                                    People people = new Gson().fromJson(data, People.class);
                                    // Either signal means following: the boolean flag or an
                                    // is_follow value of "1".
                                    following = people.isWatcher_following() || "1".equals(people.getIs_follow());
                                }
                                showUser(user);
                                showFollowState();
                            } else {
                                // The auth_code goes to the shared handler before the server's
                                // message is shown.
                                RetrofitResponse.GetApiData(ProfileActivity.this, jsonObject.optString("auth_code"));
                                Toast.makeText(ProfileActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progress.dismiss();
                        Toast.makeText(ProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void follow(final boolean follow) {
        if (!Helper.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        WebInterface api = AppController.getRetrofitInstance().create(WebInterface.class);
        String me = SharedPreference.getInstance().getLoggedInUser().getId();
        // Both calls take the viewed user's id first and the signed-in user's id second.
        Call<JsonObject> call = follow ? api.API_FOLLOW(userId, me) : api.API_UNFOLLOW(userId, me);
        progress.show();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress.dismiss();
                if (response.body() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.optString("status").equals("true")) {
                        following = follow;
                        // The count is adjusted on screen, not fetched again. Example: "12"
                        // becomes 13 after a follow, while an unfollow at "0" stays 0 because of
                        // Math.max. The catch below covers a count that is not a plain integer.
                        int count = Integer.parseInt(orZero(followersTV.getText().toString()));
                        followersTV.setText(String.valueOf(Math.max(0, count + (follow ? 1 : -1))));
                        showFollowState();
                    } else {
                        RetrofitResponse.GetApiData(ProfileActivity.this, jsonObject.optString("auth_code"));
                        Toast.makeText(ProfileActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(ProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate. A saved language of 2 selects Hindi ("hi"); any other value
        // selects English.
        String language = SharedPreference.getInstance().getInt("language") == 2 ? "hi" : "en";
        // The locale wrapper is applied only above API 25; on API 25 and below, the base context
        // is passed through unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            super.attachBaseContext(CustomContextWrapper.wrap(newBase, language));
        else
            super.attachBaseContext(newBase);
    }
}
