/*
 * Shows each post as a row with its headline, creation time, like and comment counts and a
 * thumbnail, and sends row taps either to a post screen or to a detail fragment, depending on
 * fragType. A bookmark tap records the tapped post, holder and position in the adapter's fields.
 * It then sends a Retrofit add or remove request, whose response updates the post's flag and the
 * row icon through applyBookmark. getAPIB, SuccessCallBack and ErrorCallBack make up the
 * NetworkCall.MyNetworkCallBack side. Ion requests built by getAPIB read currentPost, and
 * SuccessCallBack updates the row through InitBookmark using mainHolder and currentPosition. Share
 * taps load the thumbnail and then pass the post to Helper for external sharing.
 */
package com.cybevan.main.app.DailyDose.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.DailyDose.Fragment.IBTArticleDetailFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter for current-affair posts that also handles bookmark add/remove. currentPost, mainHolder
 * and currentPosition hold only the most recently tapped bookmark, and getAPIB and the NetworkCall
 * callbacks read whatever they hold when they run. The Retrofit requests keep their own post and
 * holder.
 */
public class CurrentAffairAdapter extends RecyclerView.Adapter<CurrentAffairAdapter.CurrentAffairVH> implements NetworkCall.MyNetworkCallBack {

    Activity activity;
    ArrayList<PostResponse> postResponseArrayList;
    PostResponse currentPost;
    CurrentAffairVH mainHolder;
    int currentPosition;
    /**
     * "review_of_day" opens the post through Helper. Any other value casts activity to DailyDose
     * and swaps a fragment into container_study, so the adapter must then be hosted by that
     * activity.
     */
    String fragType;

    /**
     * The list is kept by reference, so bookmark flags set here are written into the same
     * PostResponse objects the caller holds.
     */
    public CurrentAffairAdapter(Activity activity, ArrayList<PostResponse> postResponseArrayList, String fragType) {
        this.activity = activity;
        this.postResponseArrayList = postResponseArrayList;
        this.fragType = fragType;
    }

    @Override
    public CurrentAffairVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the row root's layout_* attributes are not applied
        // against the RecyclerView parent.
        return new CurrentAffairVH(LayoutInflater.from(this.activity).inflate(R.layout.ibt_single_item_current_affair, null));
    }

    @Override
    public void onBindViewHolder(@NonNull CurrentAffairVH holder, int position) {
        holder.setData(postResponseArrayList.get(position), position);
        // The tag carries the holder so the bookmark click listener can recover it through getTag
        // into mainHolder.
        holder.bookmark.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return postResponseArrayList.size();
    }

    class CurrentAffairVH extends RecyclerView.ViewHolder {
        TextView title, subTitle, time, date1, date2, dates, likes, comment;
        ImageView imageView, bookmark, share;
        RelativeLayout currentAffairRL;
        LinearLayout quiz_iv_LL;
        /**
         * The post this holder is currently bound to; applyBookmark compares against it by
         * reference to tell whether the row has been recycled for another post.
         */
        PostResponse postResponse;

        public CurrentAffairVH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ibt_current_affair_title);
            subTitle = itemView.findViewById(R.id.ibt_current_affair_subtitle);
            time = itemView.findViewById(R.id.ibt_current_affair_time);
            date1 = itemView.findViewById(R.id.ibt_current_affair_date1);
            date2 = itemView.findViewById(R.id.ibt_current_affair_date2);
            dates = itemView.findViewById(R.id.ibt_single_vd_tv_day);
            likes = itemView.findViewById(R.id.ibt_single_vd_tv_likes);
            comment = itemView.findViewById(R.id.ibt_single_vd_tv_comments);
            imageView = itemView.findViewById(R.id.ibt_single_vd_iv);
            bookmark = itemView.findViewById(R.id.ibt_single_vd_iv_bookmark);
            currentAffairRL = itemView.findViewById(R.id.currentAffairRL);
            share = itemView.findViewById(R.id.ibt_single_vd_iv_share);
            quiz_iv_LL = itemView.findViewById(R.id.quiz_iv_LL);
        }


        /**
         * creation_time is parsed as epoch milliseconds with Long.parseLong on each use, so a
         * non-numeric value throws NumberFormatException while binding.
         */
        public void setData(PostResponse postResponse, int position) {
            this.postResponse = postResponse;
            title.setText(postResponse.getPost_headline());
            String post_date_time = DateUtils.formatDateTime(activity, Long.parseLong(postResponse.getCreation_time()), DateUtils.FORMAT_SHOW_TIME) ;
            String post_date_time_hour = DateUtils.formatDateTime(activity, Long.parseLong(postResponse.getCreation_time()), DateUtils.FORMAT_SHOW_DATE) ;
            time.setText(activity.getResources().getString(R.string.postedby) + " " +post_date_time);
            // The locale-formatted date is split on spaces: the second token goes to date1 and the
            // first to date2, so a format such as "March 5" gives date1 "5" and date2 "March". A
            // formatted date with no space throws ArrayIndexOutOfBoundsException here.
            date1.setText(post_date_time_hour.split(" ")[1]);
            date2.setText(post_date_time_hour.split(" ")[0]);

            // Relative to the current time, for example a post created two hours ago shows as "2
            // hours ago".
            dates.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(postResponse.getCreation_time())));

            // The singular label is chosen only for the exact strings "0" and "1". For example "1"
            // gives the like label followed by " 1", and "5" gives the likes label followed by "
            // 5". The label always comes before the count.
            String likesString = postResponse.getLikes().equals("0") || postResponse.getLikes().equals("1") ? activity.getResources().getString(R.string.like) : activity.getResources().getString(R.string.likes) ;
            likes.setText(String.format("%s %s", likesString, postResponse.getLikes()));

            String commentString = postResponse.getComments().equals("0") || postResponse.getComments().equals("1") ? activity.getResources().getString(R.string.comment) : activity.getResources().getString(R.string.comments) ;
            comment.setText(String.format("%s %s", commentString, postResponse.getComments()));

            currentAffairRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fragType.equals("review_of_day")){
                        Helper.GoToPostActivity(activity, postResponse, "comment");
                    }
                    else{
                        // Back-stack entry lets the back button return from the article detail to
                        // this list.
                        FragmentManager fm = ((DailyDose) activity).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.container_study, IBTArticleDetailFragment.newInstance(postResponse));
                        ft.addToBackStack("user_post_type_article");
                        ft.commit();
                    }

                }
            });

            // Set on every bind because holders are recycled and would otherwise keep the previous
            // post's icon.
            if(postResponse.is_bookmarked()){
                bookmark.setImageResource(R.mipmap.yellowbookmarked);
            }else {
                bookmark.setImageResource(R.drawable.ibt_bookmark);
            }
            bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These three fields are overwritten on every bookmark tap, so any later read
                    // of them sees only the most recent tap. getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1) if the holder is no longer attached to a
                    // position.
                    currentPost = postResponse;
                    currentPosition = getAdapterPosition();
                    mainHolder = (CurrentAffairVH) bookmark.getTag();

                    // The request is chosen from the post's current flag: a bookmarked post is
                    // removed, otherwise it is added.
                    if(postResponse.is_bookmarked())
                        API_BOOKMARK_REMOVE(postResponse);
                    else
                        API_BOOKMARK_ADD(postResponse);
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loaded bitmap is never used. The share call receives the full
                    // display_picture URL, not the smaller path loaded here.
                    Ion.with(activity)
                            .load(postResponse.getDisplay_picture().replace("/post_display/", "/post_display_100/"))
                            .withBitmap()
                            .placeholder(R.mipmap.thumbnail_placeholder)
                            .error(R.mipmap.thumbnail_placeholder)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    // Shares the post whether or not the thumbnail loaded
                                    Helper.shareContentExternally(postResponse.getId(), activity, postResponse.getPost_headline(), "", postResponse.getDisplay_picture());
                                }
                            });

                }
            });

            // Loads the /post_display_100/ variant of the picture for the row thumbnail.
            Ion.with(activity)
                    .load(postResponse.getDisplay_picture().replace("/post_display/", "/post_display_100/"))
                    .withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder)
                    .error(R.mipmap.thumbnail_placeholder)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // Only a successful load replaces the image; on error or a null bitmap
                            // the ImageView keeps what it already shows.
                            if ((e == null) && (result != null)) {
                                imageView.setImageBitmap(result);
                            }
                        }
                    });

        }
        /**
         * Works on position % 10 and tests divisibility in order. For example 12 gives 2 and is
         * blue, 13 gives 3 and is green, 15 gives 5 and is light blue, and 17 gives 7 and is pink.
         * 11 gives 1 and matches nothing, so its background is left unchanged.
         */
        public void changeBG(int position) {
            if ((position % 10) % 2 == 0) {
                quiz_iv_LL.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_blue));
            } else if ((position % 10) % 3 == 0) {
                quiz_iv_LL.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_green));
            } else if ((position % 10) % 5 == 0) {
                quiz_iv_LL.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_light_blue));
            } else if ((position % 10) % 7 == 0) {
                quiz_iv_LL.setBackground(activity.getResources().getDrawable(R.drawable.ibt_current_affair_gradient_pink));
            }
        }
    }

    /**
     * Builds an Ion multipart request only for the two bookmark endpoint URLs, using the logged-in
     * user's id and currentPost, with area fixed at "1". currentPost must already be set by a
     * bookmark tap or the call throws NullPointerException.
     */
    @Override
    public Builders.Any.B getAPIB(String url) {

        switch (url) {
            case "https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                return (Builders.Any.B) Ion.with(activity).load("https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks")
                        .setTimeout(5000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("post_id", currentPost.getId())
                        .setMultipartParameter("area", String.valueOf(1));

            case "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                return (Builders.Any.B) Ion.with(activity).load("https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks")
                        .setTimeout(5000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("post_id", currentPost.getId())
                        .setMultipartParameter("area", String.valueOf(1));
        }

        // Any other URL gets no builder.
        return null;
    }

    /**
     * The tag is the endpoint URL. status is compared as the string "true", so a boolean or other
     * value counts as failure.
     */
    @Override
    public void SuccessCallBack(JSONObject response, String tag) throws JSONException {
        switch (tag) {
            case "https://api.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                // A non-"true" add response is ignored with no message shown, unlike the remove
                // branch.
                if (response.optString("status").equals("true")) {
                    InitBookmark(1);
                    Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
                }
                break;
            case "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                if (response.optString("status").equals("true")) {
                    // The flag is set here and again by InitBookmark(0); both use currentPosition
                    // from the most recent tap.
                    postResponseArrayList.get(currentPosition).setIs_bookmarked(false);
                    PostResponse postResponse = new Gson().fromJson((response.getJSONObject("data")).toString(), PostResponse.class);

                    InitBookmark(0);
                    Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
                    Log.e("API_REMOVE_BOOKMARK ", "API_REMOVE_BOOKMARK true");
                } else {
                    // getString throws JSONException when "message" is absent, and that exception
                    // propagates out of this method.
                    ErrorCallBack(response.getString("message"), tag);
                }
                break;
        }
    }

    /**
     * 1 means bookmarked; any other value, not only 0, clears the bookmark. It acts on mainHolder
     * and currentPosition, so it must follow a bookmark tap that set them.
     */
    public void InitBookmark(int isBookmarked) {
        if (isBookmarked == 1) {
            mainHolder.bookmark.setImageResource(R.mipmap.yellowbookmarked);
            postResponseArrayList.get(currentPosition).setIs_bookmarked(true);
        } else {
            mainHolder.bookmark.setImageResource(R.drawable.ibt_bookmark);
            postResponseArrayList.get(currentPosition).setIs_bookmarked(false);
        }
    }

    /**
     * The post's flag is always updated, so the next bind shows the right icon. The icon is
     * changed only when the holder is still bound to this exact post object, which leaves a
     * recycled row showing a different post untouched.
     */
    private void applyBookmark(PostResponse post, CurrentAffairVH holder, boolean bookmarked) {
        post.setIs_bookmarked(bookmarked);
        if (holder != null && holder.postResponse == post) {
            holder.bookmark.setImageResource(bookmarked ? R.mipmap.yellowbookmarked : R.drawable.ibt_bookmark);
        }
    }

    /**
     * The tag is not used; every error is shown as a short toast.
     */
    @Override
    public void ErrorCallBack(String message, String tag) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The holder is copied into a local at call time, so a later tap that overwrites mainHolder
     * does not redirect this response. The area value is "2" for posts whose segment type is
     * "concept" and "1" otherwise.
     */
    private void API_BOOKMARK_REMOVE (final PostResponse postResponse) {
        final CurrentAffairVH holder = mainHolder;
        if (Helper.isNetworkConnected(activity)) {
            AppController.getRetrofitInstance().create(WebInterface.class).API_REMOVE_BOOKMARK(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    postResponse.getId(),
                    postResponse.getSegment_type().equals("concept") ? String.valueOf(2) : String.valueOf(1)
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Retrofit gives a null body for non-2xx responses, and in that case nothing
                    // is shown or updated.
                    if (response.body() != null) {
                        JsonObject objectResponse = response.body();

                        try {
                            // Converts Gson's JsonObject to org.json through its string form so
                            // optString and getJSONObject can be used.
                            JSONObject jsonObject = new JSONObject(objectResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                applyBookmark(postResponse, holder, false);
                                // This local parse of "data" shadows the postResponse parameter;
                                // getJSONObject throws JSONException if "data" is missing, which
                                // the catch below handles after the flag and icon were already
                                // updated.
                                PostResponse postResponse = new Gson().fromJson((jsonObject.getJSONObject("data")).toString(), PostResponse.class);

                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                Log.e("API_REMOVE_BOOKMARK ", "API_REMOVE_BOOKMARK true");
                            } else {
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                // Falls back to the something_went_wrong string when the response
                                // has no message.
                                ErrorCallBack(jsonObject.optString("message", activity.getString(R.string.something_went_wrong)), "https://api.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks");
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed to the stack trace; the user gets no
                            // message.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures such as timeouts show the throwable's message.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            // No request is sent while offline, and the bookmark state is left as it was.
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The holder is captured at call time for the same reason as in the remove call. Here the area
     * is always "1", whatever the post's segment type.
     */
    private void API_BOOKMARK_ADD (final PostResponse postResponse) {
        final CurrentAffairVH holder = mainHolder;
        if (Helper.isNetworkConnected(activity)) {
            AppController.getRetrofitInstance().create(WebInterface.class).API_ADD_BOOKMARK(
                    SharedPreference.getInstance().getLoggedInUser().getId(),
                    postResponse.getId(),
                    String.valueOf(1)
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject objectResponse = response.body();

                        try {
                            JSONObject jsonObject = new JSONObject(objectResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                // Sets the post's flag, and the icon if the tapped row still
                                // shows that post.
                                applyBookmark(postResponse, holder, true);
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("API_ADD_BOOKMARK ", "API_ADD_BOOKMARK false");
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                // ErrorCallBack ignores this tag, so its value has no effect.
                                ErrorCallBack(jsonObject.optString("message", activity.getString(R.string.something_went_wrong)), "activity");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
