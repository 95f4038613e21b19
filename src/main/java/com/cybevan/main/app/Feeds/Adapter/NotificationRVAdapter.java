/*
 * Shows a list of notifications as RecyclerView rows, each with the actor's avatar, an HTML
 * description, a relative time and a highlight while unread. The list and the CommonFragment are
 * passed in by the caller; the load-more button writes the last item's id into that fragment and
 * asks it to refresh. Tapping an unread row marks it read in three places: the stored badge count,
 * the model (view_state 0 becomes 1) and the server, through a Retrofit call. The tap then opens a
 * post, a comment or a profile, based on the activity type.
 */
package com.cybevan.main.app.Feeds.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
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

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Fragment.CommonFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.NotificationResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationRVAdapter extends RecyclerView.Adapter<NotificationRVAdapter.ViewHolder> {

    Activity activity;
    /**
     * Backing list read by position in binding, clicks and API calls, so its order must match the
     * adapter positions.
     */
    ArrayList<NotificationResponse> notificationArrayList;
    CommonFragment commonFragment;
    /**
     * One Progress dialog, created in the constructor and shared by every holder's state-change
     * request.
     */
    private Progress progress;
    public NotificationRVAdapter(ArrayList<NotificationResponse> notificationArrayList, Activity activity, CommonFragment commonFragment) {
        this.activity = activity;
        this.commonFragment = commonFragment;
        this.notificationArrayList = notificationArrayList;
        progress = new Progress(activity);
    }

    /**
     * Returns 0 for every position, so onCreateViewHolder always inflates the notification row
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == notificationArrayList.size()) {
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 0)
            itemView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.single_row_notification, parent, false);
        else
            itemView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.single_row_loadmore, parent, false);
        return new ViewHolder(itemView, activity, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            final NotificationResponse notificationResponse = notificationArrayList.get(position);
            Log.e("NOTIFICATION_COMMENT_ID","" + notificationResponse.getComment_id());
            // Writes the capitalized name back into the model, so later text building and clicks
            // use the same form.
            notificationResponse.getAction_performed_by().setName(Helper.CapitalizeText(notificationResponse.getAction_performed_by().getName()));
            // With a picture URL, Ion loads it asynchronously. A failed load (null bitmap) shows
            // default_pic instead. A load that ends after the row was rebound is ignored.
            holder.ImageIV.setTag(notificationResponse);
            if (!TextUtils.isEmpty(notificationResponse.getAction_performed_by().getProfile_picture())) {
                holder.ImageIV.setVisibility(View.VISIBLE);
                holder.ImageIVText.setVisibility(View.GONE);
                Ion.with(holder.ImageIV.getContext())
                        .load(notificationResponse.getAction_performed_by().getProfile_picture())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (holder.ImageIV.getTag() != notificationResponse)
                                    return;
                                if (result != null)
                                    holder.ImageIV.setImageBitmap(result);
                                else
                                    holder.ImageIV.setImageResource(R.mipmap.default_pic);
                            }
                        });
            } else {
                // With no picture URL, a letter drawable is built from the actor's name and id;
                // when that returns null, the default picture is shown in the plain image view
                // instead.
                TextDrawable textDrawable = Helper.GetDrawable(notificationResponse.getAction_performed_by().getName(), activity, notificationResponse.getAction_performed_by().getId());
                if (textDrawable != null) {
                    holder.ImageIV.setVisibility(View.GONE);
                    holder.ImageIVText.setVisibility(View.VISIBLE);
                    holder.ImageIVText.setImageDrawable(textDrawable);
                } else {
                    holder.ImageIV.setVisibility(View.VISIBLE);
                    holder.ImageIVText.setVisibility(View.GONE);
                    holder.ImageIV.setImageResource(R.mipmap.default_pic);
                }
            }
            // The view_state passed here decides whether getNotificationText wraps the text in
            // bold tags, and Html.fromHtml below turns those tags into styling.
            String text = getNotificationText(notificationResponse.getActivity_type(), notificationResponse.getAction_performed_by().getName(), notificationResponse.getView_state());
            // The click handler in ViewHolder reads the holder back from a view tag, and this call
            // is what sets it.
            holder.notifyRL.setTag(holder);
            Log.e("Html", "Html.fromHtm" + Html.fromHtml(text));
            holder.DescriptionTV.setText(Html.fromHtml(text));
            // view_state 0 means unread: those rows get the noti_bg color, and read rows get
            // white.
            if (notificationResponse.getView_state() == 0)
                holder.notifyRL.setBackgroundColor(activity.getResources().getColor(R.color.noti_bg));
            else
                holder.notifyRL.setBackgroundColor(activity.getResources().getColor(R.color.white));
            // Creation time is parsed as epoch milliseconds, and a non-numeric value makes
            // Long.parseLong throw. A relative span of exactly "0 minutes ago" is shown as "Just
            // Now".
            CharSequence time = DateUtils.getRelativeTimeSpanString(Long.parseLong(notificationResponse.getCreation_time())).equals("0 minutes ago") ? "Just Now" : DateUtils.getRelativeTimeSpanString(Long.parseLong(notificationResponse.getCreation_time()));
            holder.TimeTV.setText(time);
        }
    }

    /**
     * Joins the actor name with a localized suffix for each activity type. For example,
     * "post_like" with view_state 0 gives "<b>" + name + liked_your_post + "</b>". A
     * "batch_announcements" item gets the name alone. A type with no matching case leaves text
     * null, and a null activity_type throws in the String switch.
     */
    public String getNotificationText(String activity_type, String name, int view_state) {
        String text = null;
        switch (activity_type) {
            case "post_like":
                text = name + activity.getString(R.string.liked_your_post);
                break;
            case "post_comment":
                text = name + activity.getString(R.string.commented_your_post);
                break;
            case "post_share":
                text = name + activity.getString(R.string.shared_your_post);
                break;
            case "post_tagged_on":
                text = name + activity.getString(R.string.tagged_in_post);
                break;
            case "comment_tagged_on":
                text = name + activity.getString(R.string.tagged_in_comment);
                break;
            case "following":
                text = name + activity.getString(R.string.following_you);
                break;
            case "batch_announcements":
                text = name + "";
                break;
        }
        // Only unread items (view_state 0) are bolded, and the click handler passes 1 to render
        // the read form.
        if (view_state == 0)
            return "<b>" + text + "</b>";
        else
            return text;
    }

    @Override
    public int getItemCount() {
        return notificationArrayList.size();
    }

    /**
     * Holds the views of one row and handles its click. It also carries the Retrofit and Ion
     * request code used to mark a notification as viewed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements NetworkCall.MyNetworkCallBack {
        TextView DescriptionTV, TimeTV;
        ImageView ImageIV, ImageIVText;
        RelativeLayout notifyRL;
        Activity activity;
        Button loadMoreBtn;
        /**
         * Adapter position captured on click, which API_CHANGE_NOTIFICATION_STATE and getAPIB
         * later use to pick the notification id.
         */
        int pos;


        public ViewHolder(View view, Activity activity, int viewType) {
            super(view);
            // Type 0 wires up the notification row; any other type wires up only the load-more
            // button.
            if (viewType == 0) {
                this.activity = activity;
                DescriptionTV = view.findViewById(R.id.descriptionTV);
                notifyRL = view.findViewById(R.id.notifyRL);
                TimeTV = view.findViewById(R.id.timeTV);
                ImageIV = view.findViewById(R.id.imageIV);
                ImageIVText = view.findViewById(R.id.imageIVText);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is taken at click time, not at bind time, so it reflects
                        // any changes to the list since the row was bound.
                        pos = getAdapterPosition();
                        ViewHolder holder = (ViewHolder) v.getTag();
                        NotificationResponse notificationResponse = notificationArrayList.get(pos);
                        if (notificationResponse.getView_state() == 0) {
                            // Decrements the stored unread count and pushes the new value to the
                            // launcher badge before the item is marked read, so each unread tap
                            // lowers the count by one.
                            SharedPreference.getInstance().putInt("notification_count", SharedPreference.getInstance().getInt("notification_count") - 1);
                            ShortcutBadger.applyCount(activity.getApplicationContext(), SharedPreference.getInstance().getInt("notification_count"));
                            // The model is updated before notifyDataSetChanged, so the rebind
                            // picks up the white background and the unbolded text.
                            notificationArrayList.get(pos).setView_state(1);
                            holder.DescriptionTV.setText(Html.fromHtml(getNotificationText(notificationResponse.getActivity_type(), notificationResponse.getAction_performed_by().getName(), 1)));
                            // Runs after pos is set and the item is marked read locally. If the
                            // request fails or there is no network, the local read state stays as
                            // is.
                            API_CHANGE_NOTIFICATION_STATE();
                            notifyDataSetChanged();
                        }

                        // "comment_tagged_on" opens PostActivity by comment_id, "following" opens
                        // the actor's profile, and "batch_announcements" opens nothing. Every
                        // other type opens PostActivity by post_id.
                        if (notificationResponse.getActivity_type().equals("comment_tagged_on")) {
                            Intent intent = new Intent(activity, PostActivity.class);
                            intent.putExtra("frag_type", "comment");
                            intent.putExtra("comment_id", notificationResponse.getComment_id());
                            activity.startActivity(intent);
                        } else if (!notificationResponse.getActivity_type().equals("batch_announcements")) {
                            if (notificationResponse.getActivity_type().equals("following") || notificationResponse.getActivity_type().equals("comment_tagged_on"))
                                Helper.GoToProfileActivity(activity, notificationArrayList.get(pos).getAction_performed_by().getId(), false);
                            else {
                                Intent intent = new Intent(activity, PostActivity.class);
                                intent.putExtra("frag_type", "comment");
                                intent.putExtra("post_id", notificationResponse.getPost_id());
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                loadMoreBtn = view.findViewById(R.id.loadMoreBtn);
                loadMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment pages from the id of the current last item. An empty list
                        // would make get(size - 1) throw.
                        commonFragment.last_activity_id = notificationArrayList.get(notificationArrayList.size() - 1).getId();
                        commonFragment.RefreshCommon(false);
                    }
                });
            }
        }

        /**
         * Sends the logged-in user id and the clicked notification's id so the server marks that
         * notification as read. The Progress dialog stays visible until the response or the
         * failure callback hides it.
         */
        private void API_CHANGE_NOTIFICATION_STATE() {
            if (Helper.isNetworkConnected(activity)) {
                Call<JsonObject> call = AppController.getRetrofitInstance().create(WebInterface.class).API_CHANGE_NOTIFICATION_STATE(SharedPreference.getInstance().getLoggedInUser().getId(), notificationArrayList.get(pos).getId());
                progress.show();
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progress.hide();
                        if (response.body() != null) {
                            JsonObject object = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(object.toString());
                                // Any status other than the string "true" counts as an error. The
                                // auth_code is passed to RetrofitResponse.GetApiData, and the
                                // message then goes to ErrorCallBack, which in this class has an
                                // empty body.
                                if (!jsonObject.optString("status").equals("true")) {
                                    RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                    ErrorCallBack(jsonObject.getString("message"), "https://admin.app.example/index.php/data_model/user/post_comment/delete_comment");
                                }
                            } catch (JSONException e) {
                                // A body that cannot be parsed as JSON is only logged, and no
                                // error is shown to the user.
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progress.hide();
                        // Network or conversion failures show the throwable's message in a short
                        // toast.
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

        @Override
        public Builders.Any.B getAPIB(String api_type) {
            return (Builders.Any.B) Ion.with(activity).load("https://admin.app.example/index.php/data_model/notification_genrator/activity_logger/make_activity_viewed").setTimeout(5000)
                    .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                    .setMultipartParameter("id", notificationArrayList.get(pos).getId());
        }

        @Override
        public void SuccessCallBack(JSONObject data, String api_name) throws JSONException {

        }

        @Override
        public void ErrorCallBack(String message, String api_name) {

        }
    }
}
