/*
 * Shows one row per FollowResponse using its viewable_user: name, follower count, a photo or
 * letter avatar, and a follow button that is hidden on the signed-in user's own row. Tapping a row
 * opens that person's profile. Tapping the button sends a follow or unfollow call, chosen from the
 * current state. A successful answer rewrites the shared People object (both follow flags and the
 * count) and redraws every row that holds that same object. One Progress dialog per adapter is
 * shown around each request.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.FollowResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows of a followers or following list: the other person (viewable_user), their follower count
 * and a follow / following button for the signed-in user. The list is the caller's own, so pages
 * it appends show after notifyDataSetChanged.
 */
public class PeopleFollowRVAdapter extends RecyclerView.Adapter<PeopleFollowRVAdapter.ViewHolder> {

    /**
     * Kept by reference; each bind reads it, and the follow callback searches it by object
     * identity.
     */
    private final ArrayList<FollowResponse> followList;
    private final Activity activity;
    /**
     * Shared by all rows; follow shows it before enqueueing and both callbacks dismiss it.
     */
    private final Progress progress;

    public PeopleFollowRVAdapter(ArrayList<FollowResponse> followList, Activity activity) {
        this.followList = followList;
        this.activity = activity;
        progress = new Progress(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_people, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null viewable_user is passed through; bind stops after setting the image tag.
        holder.bind(followList.get(position).getViewable_user());
    }

    @Override
    public int getItemCount() {
        return followList.size();
    }

    private static boolean isFollowed(People people) {
        // Either server flag is enough: watcher_following false with is_follow "1" still counts as
        // followed. follow writes both flags, so they agree after any change made here.
        return people.isWatcher_following() || "1".equals(people.getIs_follow());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTV, dateTV, specialisationTV, followersTV;
        final ImageView imageIV, imageIVText;
        final View profileRL, alphabetProfileRL;
        final Button followBtn;

        ViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            specialisationTV = itemView.findViewById(R.id.specialisationTV);
            followersTV = itemView.findViewById(R.id.followersTV);
            imageIV = itemView.findViewById(R.id.imageIV);
            imageIVText = itemView.findViewById(R.id.imageIVText);
            profileRL = itemView.findViewById(R.id.profile_rl);
            alphabetProfileRL = itemView.findViewById(R.id.alphabat_profile_rl);
            followBtn = itemView.findViewById(R.id.followBtn);
            // Set once per holder, but the position is read at tap time, so a recycled holder
            // opens the person it currently shows.
            itemView.setOnClickListener(v -> {
                People people = followList.get(getAdapterPosition()).getViewable_user();
                if (people != null)
                    Helper.GoToProfileActivity(activity, people.getId(), false);
            });
        }

        void bind(final People people) {
            // The tag is set before the null check, so an image load still pending for the
            // previous person sees a mismatch and does nothing.
            imageIV.setTag(people);
            if (people == null)
                return;
            String name = Helper.CapitalizeText(people.getName());
            nameTV.setText(name);
            dateTV.setVisibility(View.GONE);
            followersTV.setVisibility(View.GONE);
            // A null or empty count is shown as "0", e.g. "0 followers".
            specialisationTV.setText(String.format("%s %s", TextUtils.isEmpty(people.getFollowers_count()) ? "0" : people.getFollowers_count(),
                    activity.getString(R.string.followers)));
            if (!TextUtils.isEmpty(people.getProfile_picture())) {
                profileRL.setVisibility(View.VISIBLE);
                alphabetProfileRL.setVisibility(View.GONE);
                // The image loads asynchronously, so this holder may be rebound to someone else
                // before the callback runs.
                Ion.with(imageIV.getContext()).load(people.getProfile_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // Writes only while the tag is still this person; a null bitmap (failed
                        // load) falls back to the default picture.
                        if (imageIV.getTag() != people)
                            return;
                        if (result != null)
                            imageIV.setImageBitmap(result);
                        else
                            imageIV.setImageResource(R.mipmap.default_pic);
                    }
                });
            } else {
                TextDrawable drawable = Helper.GetDrawable(name, activity, people.getId());
                // When no letter drawable can be built, the plain image view is shown with the
                // default picture instead.
                profileRL.setVisibility(drawable == null ? View.VISIBLE : View.GONE);
                alphabetProfileRL.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
                if (drawable != null)
                    imageIVText.setImageDrawable(drawable);
                else
                    imageIV.setImageResource(R.mipmap.default_pic);
            }
            // A person with a null id never counts as the signed-in user, so their button stays
            // visible.
            boolean self = people.getId() != null && people.getId().equals(SharedPreference.getInstance().getLoggedInUser().getId());
            followBtn.setVisibility(self ? View.GONE : View.VISIBLE);
            showFollowState(isFollowed(people));
            // Replaced on each bind; isFollowed is read at tap time, so after a successful change
            // the next tap sends the opposite call.
            followBtn.setOnClickListener(v -> follow(people, !isFollowed(people)));
        }

        private void showFollowState(boolean followed) {
            if (followed) {
                followBtn.setText(R.string.following);
                followBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_white, 0, 0, 0);
                followBtn.setBackgroundResource(R.drawable.follow_gradient);
                followBtn.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                followBtn.setText(R.string.follow);
                followBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_gray, 0, 0, 0);
                followBtn.setBackgroundResource(R.drawable.gray_border_bg);
                followBtn.setTextColor(activity.getResources().getColor(R.color.follow_text_color));
            }
        }

        /** Follows (or unfollows) the person; the row and the count change once the server agrees. */
        private void follow(final People people, final boolean follow) {
            // Offline: a toast only, with no request and no progress dialog.
            if (!Helper.isNetworkConnected(activity)) {
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
                return;
            }
            WebInterface api = AppController.getRetrofitInstance().create(WebInterface.class);
            String me = SharedPreference.getInstance().getLoggedInUser().getId();
            // true selects API_FOLLOW and false selects API_UNFOLLOW; both take the person's id
            // first, then the signed-in user's id.
            Call<JsonObject> call = follow ? api.API_FOLLOW(people.getId(), me) : api.API_UNFOLLOW(people.getId(), me);
            progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progress.dismiss();
                    // A null body only closes the dialog; nothing is shown or changed.
                    if (response.body() == null)
                        return;
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // Status must be the string "true"; a missing status reads as "" and takes
                        // the error branch.
                        if (jsonObject.optString("status").equals("true")) {
                            people.setWatcher_following(follow);
                            people.setIs_follow(follow ? "1" : "0");
                            try {
                                // Example: "5" with a follow becomes "6"; "0" with an unfollow
                                // stays "0" through max. A null or non-numeric count throws
                                // NumberFormatException, which leaves the count as it is.
                                int count = Integer.parseInt(people.getFollowers_count());
                                people.setFollowers_count(String.valueOf(Math.max(0, count + (follow ? 1 : -1))));
                            } catch (NumberFormatException e) {
                                // no count was given; only the state changes
                            }
                            // Rows are matched by identity because positions may have shifted
                            // while the call was pending; every row holding this object is
                            // redrawn.
                            for (int i = 0; i < followList.size(); i++)
                                if (followList.get(i).getViewable_user() == people)
                                    notifyItemChanged(i);
                        } else {
                            RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                            Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progress.dismiss();
                    // On failure the throwable's message is toasted and no follow state changes.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
