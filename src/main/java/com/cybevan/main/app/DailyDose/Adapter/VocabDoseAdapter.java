/*
 * Shows a list of posts as cards in a RecyclerView and handles three taps on each card: the card
 * opens a detail fragment inside the DailyDose activity, share loads a smaller thumbnail and then
 * hands the post to Helper.shareContentExternally, and bookmark adds or removes the post on the
 * server. A bookmark tap stores the post, position and holder in adapter fields, then sends a
 * Retrofit request. A successful reply sets the post's is_bookmarked flag and the icon through
 * applyBookmark. The adapter is also a NetworkCall callback: getAPIB builds Ion multipart requests
 * and SuccessCallBack updates through InitBookmark, and both read those same stored fields.
 */
package com.cybevan.main.app.DailyDose.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class VocabDoseAdapter extends RecyclerView.Adapter<VocabDoseAdapter.VocabDoseViewHolder> implements NetworkCall.MyNetworkCallBack {

    /**
     * The list is stored as passed in, not copied, so position lookups and getItemCount read
     * whatever the caller's list holds.
     */
    ArrayList<PostResponse> vocabDoseDataArrayList;
    Activity activity;
    /**
     * Only the Fragment constructor sets context; the rest of the adapter reads activity instead.
     */
    Context context;
    NetworkCall networkCall;


    /**
     * currentPost, currentPosition and mainHolder are set by the last bookmark tap and read later
     * by getAPIB and the NetworkCall callbacks, so only one such request is tracked at a time; a
     * second tap before the reply overwrites them. The Retrofit requests keep their own post and
     * holder.
     */
    PostResponse currentPost;

    int currentPosition;
    VocabDoseViewHolder mainHolder;

    /**
     * This constructor does not set networkCall; activity is taken from the context or the
     * fragment, since inflation, image loading and the bookmark calls all use it.
     */
    public VocabDoseAdapter(ArrayList<PostResponse> data, Context context, Fragment fragment) {
        this.vocabDoseDataArrayList = data;
        this.context = context;
        // When context is an Activity it is used directly and fragment is not read; otherwise the
        // fragment's host activity is taken.
        this.activity = context instanceof Activity ? (Activity) context : fragment.getActivity();
    }

    public VocabDoseAdapter(ArrayList<PostResponse> vocabDoseDataArrayList, Activity dailyDose) {
        this.vocabDoseDataArrayList = vocabDoseDataArrayList;
        this.activity = dailyDose;
        // The NetworkCall is given this adapter as its MyNetworkCallBack, which makes getAPIB,
        // SuccessCallBack and ErrorCallBack below its callbacks.
        this.networkCall = new NetworkCall(this, activity);
    }

    @NonNull
    @Override
    public VocabDoseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null root returns the item view unattached; RecyclerView attaches the
        // returned view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_vocab_dose, null);
        return new VocabDoseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VocabDoseViewHolder vocabDoseViewHolder, int i) {
        vocabDoseViewHolder.setData(vocabDoseDataArrayList.get(i), activity);
        // The click handler reads this tag to recover the holder whose icon a successful reply
        // changes.
        vocabDoseViewHolder.bookmark.setTag(vocabDoseViewHolder);
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so an empty list shows no cards.
        return vocabDoseDataArrayList.size();
    }

    @Override
    public Builders.Any.B getAPIB(String URL) {
        // Both known bookmark URLs give an Ion multipart request with a 5000 ms timeout, carrying
        // the logged-in user's id, currentPost's id and area "1"; any other URL returns null.
        // currentPost must already be set by a bookmark tap, since both branches read its id.
        switch (URL) {
            case "https://admin.studyapp.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                return (Builders.Any.B) Ion.with(activity).load("https://admin.studyapp.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks")
                        .setTimeout(5000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("post_id", currentPost.getId())
                        .setMultipartParameter("area", String.valueOf(1));
            case "https://admin.studyapp.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                return (Builders.Any.B) Ion.with(activity).load("https://admin.studyapp.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks")
                        .setTimeout(5000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("post_id", currentPost.getId())
                        .setMultipartParameter("area", String.valueOf(1));
        }
        return null;
    }

    private void API_ADD_BOOKMARK(final PostResponse postResponse) {
        // The holder is copied into a local now, so a later tap that replaces mainHolder cannot
        // redirect this reply to another row.
        final VocabDoseViewHolder holder = mainHolder;
        // Without a connection no request is sent and only a long toast is shown, so the model and
        // icon stay unchanged.
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // Adding always sends area "1", whatever the post's segment type.
            webInterface.API_ADD_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), postResponse.getId(), String.valueOf(1)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull retrofit2.Response<JsonObject> response) {
                    // A reply with no body is ignored, so neither the flag nor the icon changes.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        try {
                            // The Gson object is re-read through its JSON text into an org.json
                            // object, so optString can read fields with defaults.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            // optString gives "" for a missing status and "true" for a boolean
                            // true, so only a true status, as a string or a boolean, counts as
                            // success; anything else takes the error branch.
                            if (jsonObject1.optString("status").equals("true")) {
                                applyBookmark(postResponse, holder, true);
                                Toast.makeText(activity, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("API_ADD_BOOKMARK ", "API_ADD_BOOKMARK false");
                                // auth_code goes to RetrofitResponse.GetApiData; ErrorCallBack
                                // then shows the message, or the something_went_wrong text.
                                RetrofitResponse.GetApiData(activity, jsonObject1.optString("auth_code"));
                                ErrorCallBack(jsonObject1.optString("message", activity.getString(R.string.something_went_wrong)), "activity");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    // A transport failure only shows the throwable's message; the flag and the
                    // icon are left as they were.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    private void API_REMOVE_BOOKMARK(final PostResponse postResponse) {
        final VocabDoseViewHolder holder = mainHolder;
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            // Area is "2" when the post's segment type is "concept" and "1" otherwise; for
            // example, a "concept" post sends "2". getSegment_type must not return null, since
            // equals is called on it.
            webInterface
                    .API_REMOVE_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), postResponse.getId(), postResponse.getSegment_type().equals("concept") ? String.valueOf(2) : String.valueOf(1))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NotNull Call<JsonObject> call, @NotNull retrofit2.Response<JsonObject> response) {
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                    if (jsonObject1.optString("status").equals("true")) {
                                        // Passing false returns both the flag and the icon to the
                                        // unbookmarked state.
                                        applyBookmark(postResponse, holder, false);
                                        Toast.makeText(activity, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
                                        Log.e("API_REMOVE_BOOKMARK ", "API_REMOVE_BOOKMARK true");
                                    } else {
                                        RetrofitResponse.GetApiData(activity, jsonObject1.optString("auth_code"));
                                        // A missing message falls back to the
                                        // something_went_wrong text.
                                        ErrorCallBack(jsonObject1.optString("message", activity.getString(R.string.something_went_wrong)), "https://admin.studyapp.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void SuccessCallBack(JSONObject jsonObject, String URl) throws JSONException {
        // Only the two bookmark URLs are handled, and replies for any other URL do nothing.
        switch (URl) {
            case "https://admin.studyapp.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                // A non-true add reply ends here with no toast and no change, unlike the remove
                // branch, which reports the error.
                if (jsonObject.optString("status").equals("true")) {
                    InitBookmark(1);
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
                break;
            case "https://admin.studyapp.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                if (jsonObject.optString("status").equals("true")) {
                    // The list item's flag is cleared here before the "data" object is read.
                    vocabDoseDataArrayList.get(currentPosition).setIs_bookmarked(false);
                    Gson gson = new Gson();
                    // getJSONObject throws JSONException, which this method declares, when "data"
                    // is missing or not an object; InitBookmark and the toast are then skipped.
                    PostResponse postResponse = gson.fromJson(jsonObject.getJSONObject("data").toString(), PostResponse.class);
                    InitBookmark(0);
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    Log.e("API_REMOVE_BOOKMARK ", "API_REMOVE_BOOKMARK true");
                } else {
                    // getString throws JSONException when the reply has no message, unlike the
                    // optString fallback on the Retrofit path.
                    ErrorCallBack(jsonObject.getString("message"), URl);
                }
                break;
        }
    }

    /**
     * Any flag other than 1 counts as removal. Both branches write mainHolder's icon and the list
     * item at currentPosition, so a bookmark tap must have set them first, and currentPosition
     * must still index the list.
     */
    public void InitBookmark(int flag) {
        if (flag == 1) {
            mainHolder.bookmark.setImageResource(R.mipmap.yellowbookmarked);
            vocabDoseDataArrayList.get(currentPosition).setIs_bookmarked(true);
        } else {
            mainHolder.bookmark.setImageResource(R.drawable.ibt_bookmark);
            vocabDoseDataArrayList.get(currentPosition).setIs_bookmarked(false);
        }
    }

    /**
     * The model flag is updated first, and the icon only when the holder still shows this same
     * post object, compared by identity. Because holders are recycled, a holder rebound to another
     * row keeps its own icon, and the next bind of this post redraws the icon from the flag.
     * Example: tap bookmark on post A, scroll until that holder shows post B, then the reply
     * arrives. A's flag becomes true and B's icon stays unchanged.
     */
    private void applyBookmark(PostResponse post, VocabDoseViewHolder holder, boolean bookmarked) {
        post.setIs_bookmarked(bookmarked);
        if (holder != null && holder.postResponse == post) {
            holder.bookmark.setImageResource(bookmarked ? R.mipmap.yellowbookmarked : R.drawable.ibt_bookmark);
        }
    }

    @Override
    public void ErrorCallBack(String message, String URl) {
        // Every error, whatever its URL, is shown as a short toast with the given message.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Holds the views of one card and the post it currently shows.
     */
    protected class VocabDoseViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ImageView bookmark;
        ImageView share;
        TextView title;
        TextView date;
        TextView likes;
        TextView comment;
        RelativeLayout ibt_daily_dose_vocabRL;
        /**
         * The post last bound here; applyBookmark compares against it, and the card click opens
         * it.
         */
        PostResponse postResponse;

        public VocabDoseViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ibt_single_vd_iv);
            bookmark = view.findViewById(R.id.ibt_single_vd_iv_bookmark);
            share = view.findViewById(R.id.ibt_single_vd_iv_share);
            title = view.findViewById(R.id.ibt_single_vd_tv_title);
            date = view.findViewById(R.id.ibt_single_vd_tv_day);
            likes = view.findViewById(R.id.ibt_single_vd_tv_likes);
            comment = view.findViewById(R.id.ibt_single_vd_tv_comments);
            ibt_daily_dose_vocabRL = view.findViewById(R.id.ibt_daily_dose_vocabRL);
        }

        /**
         * Runs on every bind and sets the title, date, counts and bookmark icon. It also installs
         * fresh listeners, so a recycled holder keeps no listener from its previous post.
         */
        public void setData(final PostResponse data, final Activity activity) {
            this.postResponse = data;
            title.setText(data.getPost_headline());
            // The picture loads asynchronously; on error the callback returns without touching
            // imageView, and it sets the bitmap only when one arrived.
            Ion.with(activity)
                    .load(data.getDisplay_picture())
                    .withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder)
                    .error(R.mipmap.thumbnail_placeholder)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e != null)
                                return;
                            if (result != null)
                                imageView.setImageBitmap(result);
                        }
                    });



            String dateTime = DateUtils.formatDateTime(activity,
                    Long.parseLong(data.getCreation_time()), DateUtils.FORMAT_SHOW_TIME);
            dateTime = DateUtils.formatDateTime(activity,
                    Long.parseLong(data.getCreation_time()), DateUtils.FORMAT_SHOW_DATE);
            // creation_time must be a numeric string read as milliseconds and is shown relative to
            // now, such as "3 hours ago"; a non-numeric value throws NumberFormatException.
            date.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(data.getCreation_time())));

            // The label comes first and the count second. A count of exactly "0" or "1" gets the
            // singular string and any other text gets the plural: "1" gives like then 1, and "12"
            // gives likes then 12. The test compares text, so "01" takes the plural.
            likes.setText(String.format("%s %s", data.getLikes().equals("0") || data.getLikes().equals("1") ? activity.getResources().getString(R.string.like) : activity.getResources().getString(R.string.likes), data.getLikes()));
            // Comments follow the same singular and plural rule as likes.
            comment.setText(String.format("%s %s", data.getComments().equals("0") || data.getComments().equals("1") ? activity.getResources().getString(R.string.comment) : activity.getResources().getString(R.string.comments), data.getComments()));

            // The cast requires the host activity to be DailyDose. The detail fragment replaces
            // container_study and goes on the back stack, so Back returns to the list, and it
            // opens the holder's postResponse as of the click.
            ibt_daily_dose_vocabRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DailyDose) activity).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container_study, IBTArticleDetailFragment.newInstance(postResponse))
                            .addToBackStack("user_post_type_article")
                            .commit();
                }
            });
            // The icon is set from the flag on every bind, because a recycled holder would
            // otherwise keep the previous post's icon.
            if (data.is_bookmarked()) {
                bookmark.setImageResource(R.mipmap.yellowbookmarked);
            } else {
                bookmark.setImageResource(R.drawable.ibt_bookmark);
            }

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share image URL swaps "/post_display/" for "/post_display_100/"; a URL
                    // without that segment is loaded unchanged.
                    Ion.with(activity)
                            .load(data.getDisplay_picture().replace("/post_display/", "/post_display_100/"))
                            .withBitmap()
                            .placeholder(R.mipmap.thumbnail_placeholder)
                            .error(R.mipmap.thumbnail_placeholder)
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    // Sharing runs once the load completes, whether it failed or
                                    // not, and passes the original display picture URL rather than
                                    // the loaded bitmap.
                                    Helper.shareContentExternally(data.getId(), activity, data.getPost_headline(), "", data.getDisplay_picture());
                                }
                            });
                }
            });

            bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Capture the tapped post, position and holder before the request starts,
                    // because getAPIB, InitBookmark and the NetworkCall handler read these fields
                    // rather than the post passed in.
                    currentPost = data;
                    currentPosition = getAdapterPosition();
                    mainHolder = (VocabDoseViewHolder) v.getTag();
                    // The model's is_bookmarked flag picks add or remove; applyBookmark keeps that
                    // flag in step with the icon after each successful reply.
                    if (data.is_bookmarked()) {
                        API_REMOVE_BOOKMARK(data);
                    } else {
                        API_ADD_BOOKMARK(data);
                    }
                }
            });
        }
    }
}
