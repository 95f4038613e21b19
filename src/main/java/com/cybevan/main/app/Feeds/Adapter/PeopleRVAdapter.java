/*
 * Shows a list of People records as RecyclerView rows and lets a follow button on each row follow
 * or unfollow that person through a network call. onBindViewHolder hands each record to
 * ViewHolder.setPeopleData, which fills in the name, the avatar (a loaded picture or a letter
 * drawable), the follower count, a relative date and the follow button's look. A follow click
 * stores the row index in the adapter's currentPosition, and then API_FOLLOW or API_UNFOLLOW sends
 * the request. When the server replies with status "true", InitViewFollowUnfollow updates that
 * People object in place, tells FeedsActivity and redraws the row. The adapter keeps the caller's
 * list object itself, so these edits land in the caller's records.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Model.People;
import com.cybevan.main.app.R;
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

public class PeopleRVAdapter extends RecyclerView.Adapter<PeopleRVAdapter.ViewHolder> {

    private static final String TAG = "PeopleRVAdapter";
    private ArrayList<People> peopleArrayList;
    // position of the row whose follow button was last clicked
    private int currentPosition;
    Activity activity;
    Progress progress;
    /**
     * type picks the row layout and view type; peopletype decides which parts of the row are shown
     * and which FeedsActivity method hears about follow changes.
     */
    private String type, peopletype;
    /**
     * When check is 1, tapping a row does not open a profile, and followersTV shows the follower
     * count.
     */
    private int check;

    /**
     * The list is kept by reference, not copied. One Progress dialog is built here and reused by
     * every follow and unfollow request.
     */
    public PeopleRVAdapter(ArrayList<People> peopleArrayList, Activity activity, String type, String peopletype, int check) {
        this.peopleArrayList = peopleArrayList;
        this.activity = activity;
        this.type = type;
        this.peopletype = peopletype;
        this.check = check;
        progress = new Progress(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // View type 1 ("people_list_feed") uses the expert follower layout, and types 0 and 2
        // share single_row_people. The ViewHolder looks up the same view ids in both.
        if (viewType == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_expert_follower, viewGroup, false);
            return new ViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_people, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on type, never on position, so the whole list uses one view
        // type: "people_list_feed" gives 1, "people_list_feeds_common" gives 2, and anything else
        // gives 0.
        if (type.equals("people_list_feed")) {
            return 1;
        } else if (type.equals("people_list_feeds_common")) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        People people = peopleArrayList.get(i);
        Log.e(TAG, "onBindViewHolder: " + type);
        // The view type is passed on because setPeopleData copies id into user_id for types 1 and
        // 2, and shows the date only for type 0.
        viewHolder.setPeopleData(type, people, getItemViewType(i));

    }

    /**
     * is_followed 1 gives the followed look (following text, white icon, gradient background,
     * white text). Any other value gives the follow look (gray icon and border). The same button
     * instance is returned, so callers that reassign followbtn keep the same view.
     */
    private Button changeBackgroundColor(Button followbtn, int is_followed) {
        followbtn.invalidate();
        if (!TextUtils.isEmpty(peopletype) && (peopletype.equals("list_expert_view_all") || peopletype.equals("list_view_all"))) {
            if (is_followed == 1) {
                followbtn.setText(R.string.following);
                followbtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_white, 0, 0, 0);
                followbtn.setBackgroundResource(R.drawable.follow_gradient);
                followbtn.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                followbtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_gray, 0, 0, 0);
                followbtn.setBackgroundResource(R.drawable.gray_border_bg);
                followbtn.setText(R.string.follow);
                followbtn.setTextColor(activity.getResources().getColor(R.color.follow_text_color));
            }
        } else {
            if (is_followed == 1) {
                followbtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_white, 0, 0, 0);
                followbtn.setText(R.string.following);
                followbtn.setBackgroundResource(R.drawable.follow_gradient);
                followbtn.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                followbtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_gray, 0, 0, 0);
                followbtn.setBackgroundResource(R.drawable.gray_border_bg);
                followbtn.setText(R.string.follow);
                followbtn.setTextColor(activity.getResources().getColor(R.color.follow_text_color));
            }
        }
        return followbtn;
    }


    @Override
    public int getItemCount() {
        // The count is read from the shared list, so a caller that changes the list must notify
        // the adapter before the next layout pass.
        return peopleArrayList.size();
    }


    /**
     * Holds one row's views. The methods inside read and write the outer adapter's list,
     * currentPosition, progress and activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView NameTV, dateTV, specialisationTV, followersTV;
        ImageView ImageIV, ImageIVText, iv_check, iv_check_alphabat;
        RelativeLayout profile_rl, alphabat_profile_rl;
        Button followbtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            NameTV = itemView.findViewById(R.id.nameTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            specialisationTV = itemView.findViewById(R.id.specialisationTV);
            followersTV = itemView.findViewById(R.id.followersTV);
            ImageIV = itemView.findViewById(R.id.imageIV);
            iv_check = itemView.findViewById(R.id.iv_check);
            iv_check_alphabat = itemView.findViewById(R.id.iv_check_alphabat);
            ImageIVText = itemView.findViewById(R.id.imageIVText);
            followbtn = itemView.findViewById(R.id.followBtn);
            profile_rl = itemView.findViewById(R.id.profile_rl);
            alphabat_profile_rl = itemView.findViewById(R.id.alphabat_profile_rl);


            // The position is read at click time with getAdapterPosition rather than taken from
            // bind, so a row that has moved still opens the right person's profile.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (check != 1) {
                        Helper.GoToProfileActivity(activity, peopleArrayList.get(getAdapterPosition()).getId(), false);
                    }
                }
            });

        }

        /**
         * This runs only after the server has confirmed the change, and it acts on the record at
         * currentPosition. If the record has a followers_count, the watcher flag is set and the
         * count string moves by one: "12" becomes "13" on a follow and "11" on an unfollow. If the
         * record has no count, only is_follow is changed, to "1" or "0".
         */
        void InitViewFollowUnfollow(int is_followed) {
            if (is_followed == 1) {
                followbtn = changeBackgroundColor(followbtn, is_followed);
                if (peopleArrayList.get(currentPosition).getFollowers_count() != null) {
                    peopleArrayList.get(currentPosition).setWatcher_following(true);
                    peopleArrayList.get(currentPosition).setFollowers_count(String.valueOf(Integer.parseInt(peopleArrayList.get(currentPosition).getFollowers_count()) + 1));
                } else {
                    peopleArrayList.get(currentPosition).setIs_follow("1");
                }

                // A peopletype of "list_view_all" is reported through ChangeFollowingPeople.
                // "list_expert_view_all", an empty peopletype and every other value are reported
                // through ChangeFollowingExpert.
                if (!TextUtils.isEmpty(peopletype) && peopletype.equalsIgnoreCase("list_expert_view_all")) {
                    FeedsActivity.ChangeFollowingExpert(peopleArrayList.get(currentPosition), 1);
                } else if (!TextUtils.isEmpty(peopletype) && peopletype.equalsIgnoreCase("list_view_all")) {
                    FeedsActivity.ChangeFollowingPeople(peopleArrayList.get(currentPosition), 1);
                } else {
                    FeedsActivity.ChangeFollowingExpert(peopleArrayList.get(currentPosition), 1);
                }

                // Rebinding the row makes setPeopleData redraw the button and the count text from
                // the flags that were just updated.
                notifyItemChanged(currentPosition);

            } else {

                followbtn = changeBackgroundColor(followbtn, is_followed);

                if (peopleArrayList.get(currentPosition).getFollowers_count() != null) {
                    peopleArrayList.get(currentPosition).setWatcher_following(false);
                    peopleArrayList.get(currentPosition).setIs_follow("0");
                    peopleArrayList.get(currentPosition).setFollowers_count(String.valueOf(Integer.parseInt(peopleArrayList.get(currentPosition).getFollowers_count()) - 1));
                } else {
                    peopleArrayList.get(currentPosition).setIs_follow("0");
                }


                // The routing is the same as on a follow, but it passes 0 to mark an unfollow.
                if (!TextUtils.isEmpty(peopletype) && peopletype.equalsIgnoreCase("list_expert_view_all")) {
                    FeedsActivity.ChangeFollowingExpert(peopleArrayList.get(currentPosition), 0);
                } else if (!TextUtils.isEmpty(peopletype) && peopletype.equalsIgnoreCase("list_view_all")) {
                    FeedsActivity.ChangeFollowingPeople(peopleArrayList.get(currentPosition), 0);
                } else {
                    FeedsActivity.ChangeFollowingExpert(peopleArrayList.get(currentPosition), 0);
                }

                notifyItemChanged(currentPosition);
            }
        }

        /**
         * The record itself is changed while binding, since name and user_id are written back into
         * it. Every view and listener is set again on each bind, so nothing is left over from the
         * record the holder showed before.
         */
        public void setPeopleData(String type, final People people, int view_type) {
            // The capitalized name is stored back into the record, so later binds and other users
            // of this People object see that form.
            people.setName(Helper.CapitalizeText(people.getName()));

            // For view types 1 and 2 the id is copied into user_id. The self-check below and the
            // follow requests both read user_id.
            if (view_type != 0) {
                people.setUser_id(people.getId());
            }

            NameTV.setText(people.getName());
            // Holders are recycled, so the default picture is set first. This clears the previous
            // row's image before any new one loads; the tag makes a late load for it be ignored.
            ImageIV.setImageResource(R.mipmap.default_pic);
            ImageIV.setTag(people);
            if (type.equalsIgnoreCase("people_list_feed")) {
                iv_check.setVisibility(View.GONE);
                iv_check_alphabat.setVisibility(View.GONE);
            } else {
                iv_check.setVisibility(View.GONE);
                iv_check_alphabat.setVisibility(View.GONE);
            }

            // A non-empty picture URL is loaded with Ion in the background. Without one,
            // Helper.GetDrawable builds a letter drawable, and if that returns null the default
            // picture is shown instead. Each branch sets both containers' visibility, so a
            // recycled row never shows two avatars.
            if (!TextUtils.isEmpty(people.getProfile_picture())) {

                ImageIV.setVisibility(View.VISIBLE);
                profile_rl.setVisibility(View.VISIBLE);
                alphabat_profile_rl.setVisibility(View.GONE);
                ImageIVText.setVisibility(View.GONE);
                Ion.with(ImageIV.getContext())
                        .load(people.getProfile_picture())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                // The tag is compared by identity with this exact People object.
                                // If the holder has since been bound to another record, the late
                                // result is dropped.
                                if (ImageIV.getTag() != people)
                                    return;
                                if (result != null)
                                    ImageIV.setImageBitmap(result);
                                else
                                    ImageIV.setImageResource(R.mipmap.default_pic);
                            }
                        });

            } else {
                TextDrawable drawable = Helper.GetDrawable(people.getName(), activity, people.getId());
                if (drawable != null) {
                    alphabat_profile_rl.setVisibility(View.VISIBLE);
                    profile_rl.setVisibility(View.GONE);
                    ImageIV.setVisibility(View.GONE);
                    ImageIVText.setVisibility(View.VISIBLE);
                    ImageIVText.setImageDrawable(drawable);
                } else {
                    ImageIV.setVisibility(View.VISIBLE);
                    profile_rl.setVisibility(View.VISIBLE);
                    alphabat_profile_rl.setVisibility(View.GONE);
                    ImageIVText.setVisibility(View.GONE);
                    ImageIV.setImageResource(R.mipmap.default_pic);
                }
            }

            // A count of "5" shows as "5" followed by the followers string. A null count gives an
            // empty line.
            specialisationTV.setText(people.getFollowers_count() != null ? String.format("%s %s", people.getFollowers_count(), activity.getResources().getString(R.string.followers)) : "");

            // The time string is parsed as epoch milliseconds for DateUtils. A span rendered as "0
            // minutes ago" is replaced by "Just Now", and an empty time hides the date.
            if (view_type == 0) {
                if (!TextUtils.isEmpty(people.getTime())) {
                    dateTV.setVisibility(View.VISIBLE);
                    dateTV.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(people.getTime())).equals("0 minutes ago")?
                            "Just Now":DateUtils.getRelativeTimeSpanString(Long.parseLong(people.getTime())));
                } else {
                    dateTV.setVisibility(View.GONE);
                }
            }

            // When check is 1, the count also goes into followersTV. An empty or null count hides
            // that view.
            if (check == 1) {

                if (!TextUtils.isEmpty(people.getFollowers_count())) {
                    followersTV.setVisibility(View.VISIBLE);
                    followersTV.setText(String.format("%s %s", people.getFollowers_count(), activity.getResources().getString(R.string.followers)));
                } else {
                    followersTV.setVisibility(View.GONE);
                }
            }

            // If the row is the logged-in user, the button only changes its text to view; a click
            // on it later opens that user's profile. For anyone else, the followed look is used
            // when either the watcher flag is set or is_follow is "1".
            if (!TextUtils.isEmpty(people.getUser_id()) && people.getUser_id().equals(SharedPreference.getInstance().getLoggedInUser().getId())) {
                followbtn.setText(R.string.view);
            } else {
                if (people.isWatcher_following() || people.getIs_follow().equals("1")) {
                    followbtn = changeBackgroundColor(followbtn, 1);
                } else {
                    followbtn = changeBackgroundColor(followbtn, 0);
                }
            }
            // "list_doubt_expert_view_all" hides the button. "doubt_experts" hides both the button
            // and the count line. Any other peopletype shows both.
            if (!TextUtils.isEmpty(peopletype) && peopletype.equals("list_doubt_expert_view_all")) {
                followbtn.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(peopletype) && peopletype.equals("doubt_experts")) {
                specialisationTV.setVisibility(View.GONE);
                followbtn.setVisibility(View.GONE);
            } else {
                specialisationTV.setVisibility(View.VISIBLE);
                followbtn.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind and reads the record at the click-time
            // position, not the People object bound here.
            followbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The index is stored in the adapter field, because the network callbacks and
                    // InitViewFollowUnfollow read it later.
                    currentPosition = getAdapterPosition();
                    if (!peopleArrayList.get(currentPosition).getUser_id().equals(SharedPreference.getInstance().getLoggedInUser().getId())) {
                        // A follow request is sent only when neither the watcher flag nor
                        // is_follow "1" marks the person as followed. Otherwise an unfollow
                        // request is sent.
                        if (!peopleArrayList.get(currentPosition).isWatcher_following() && !peopleArrayList.get(currentPosition).getIs_follow().equals("1")) {
                            API_FOLLOW();
                        } else {
                            API_UNFOLLOW();
                        }

                    } else {
                        Helper.GoToProfileActivity(activity, peopleArrayList.get(currentPosition).getUser_id(), false);
                    }

                }
            });

        }

        /**
         * The request sends the target's user_id and the logged-in user's id. Retrofit on Android
         * delivers these callbacks on the main thread, so views can be touched there. They read
         * currentPosition when the response arrives, so a later click on another row changes which
         * record gets updated.
         */
        private void API_FOLLOW() {
            if (Helper.isNetworkConnected(activity)) {
                progress.show();
                Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_FOLLOW(
                        peopleArrayList.get(currentPosition).getUser_id(), SharedPreference.getInstance().getLoggedInUser().getId());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The dialog is dismissed before the body is parsed, so it closes even
                        // when the body is null and nothing else happens.
                        progress.dismiss();
                        JSONObject jsonmain = null;
                        if (response.body() != null) {
                            JsonObject respons = response.body();

                            try {
                                // The Gson tree is turned into text and parsed again, so the
                                // org.json opt* methods can be used.
                                jsonmain = new JSONObject(respons.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // optString returns "" for a missing key, so anything other than the
                            // exact string "true" takes the error branch.
                            if (jsonmain.optString("status").equals("true")) {

                                // The counter is raised only when the host is a PostActivity, and
                                // it is kept in step with confirmed follows.
                                if (activity instanceof PostActivity) {
                                    ((PostActivity) activity).followexpertcounter++;
                                }
                                InitViewFollowUnfollow(1);
                            } else {
                                String message = jsonmain.optString("message");
                                ErrorCallBack(message, "https://admin.school.example/index.php/data_model/user/user_follow/follow_user");
                                // The server's auth_code is passed on to
                                // RetrofitResponse.GetApiData together with the activity.
                                RetrofitResponse.GetApiData(activity, jsonmain.optString("auth_code"));
                            }

                        }

                    }

                    // For network or conversion failures, the exception message is shown as a
                    // short toast after the dialog closes.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progress.dismiss();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // When there is no connection, no request is made and only a long retry toast is
                // shown.
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * This works the same way as API_FOLLOW, but calls the unfollow endpoint and passes 0 to
         * InitViewFollowUnfollow.
         */
        private void API_UNFOLLOW() {
            if (Helper.isNetworkConnected(activity)) {
                progress.show();

                Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_UNFOLLOW(
                        peopleArrayList.get(currentPosition).getUser_id(), SharedPreference.getInstance().getLoggedInUser().getId());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progress.dismiss();
                        JSONObject jsonmain = null;
                        if (response.body() != null) {
                            JsonObject respons = response.body();
                            try {
                                jsonmain = new JSONObject(respons.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonmain.optString("status").equals("true")) {
                                // The counter is lowered only while it is above zero, so it never
                                // drops below zero here.
                                if (activity instanceof PostActivity && ((PostActivity) activity).followexpertcounter > 0) {
                                    ((PostActivity) activity).followexpertcounter--;
                                }
                                InitViewFollowUnfollow(0);
                            } else {
                                String message = jsonmain.optString("message");
                                ErrorCallBack(message, "https://admin.school.example/index.php/data_model/user/user_follow/unfollow_user");
                                RetrofitResponse.GetApiData(activity, jsonmain.optString("auth_code"));
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progress.dismiss();
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Shows the server's message as a short toast.
         */
        public void ErrorCallBack(String message, String api) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

}
