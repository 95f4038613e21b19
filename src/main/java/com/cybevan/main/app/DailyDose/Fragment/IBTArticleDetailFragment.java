/*
 * Shows one post handed in through fragment arguments: its headline, its HTML body in a WebView,
 * its picture, its posting time and a bookmark toggle backed by two network calls. newInstance
 * puts the post in a Bundle, and onCreateView reads it back and binds the views, so postResponse
 * and every view field are set before onViewCreated fills them and wires the share and bookmark
 * clicks. The post's is_bookmarked flag is the shared state: the bookmark click reads it to choose
 * add or remove, and InitBookmark changes it together with the icon once the server confirms. The
 * host activity's toolbar is hidden in onViewCreated and shown again in onDestroy.
 */
package com.cybevan.main.app.DailyDose.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.DailyDose.Activity.DailyDose;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IBTArticleDetailFragment extends MainFragment {

    TextView title;
    WebView descrView;
    ImageView iv;
    ImageView back;
    TextView desc;
    TextView date;
    ImageView bookmark;
    ImageView share;


    PostResponse postResponse;


    /**
     * The post is stored as a Serializable under the key "post", and getBundleData reads the same
     * key, so the two strings must stay equal.
     */
    public static IBTArticleDetailFragment newInstance(PostResponse postResponse) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", postResponse);
        IBTArticleDetailFragment fragment = new IBTArticleDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout-parameter attributes on the layout's root element are not
        // applied.
        View v = inflater.inflate(R.layout.ibt_fragment_article_daily_dose_detail, null);
        // Must run before initView and onViewCreated, because setData and both click handlers
        // dereference postResponse.
        getBundleData();
        initView(v);
        return v;

    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // Requires the fragment to have been built through newInstance; without arguments,
        // getArguments returns null and this line throws.
        postResponse = (PostResponse) bundle.getSerializable("post");

    }

    private void initView(View v) {
        title = (TextView) v.findViewById(R.id.ibt_dd_detail_title);
        descrView = (WebView) v.findViewById(R.id.ibt_dd_detail_desc);
        // Returning true consumes the long press, so the WebView's default long-press handling,
        // such as text selection, never starts.
        descrView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        iv = (ImageView) v.findViewById(R.id.ibt_dd_detail_iv);
        bookmark = v.findViewById(R.id.article_bookmark);
        date = (TextView) v.findViewById(R.id.ibt_dd_detail_date);
        back = v.findViewById(R.id.iv_back);
        share = v.findViewById(R.id.article_share_iv);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((DailyDose) activity).toolbar.setVisibility(View.GONE);
        // Runs after onCreateView, so every view field used by setData is already bound.
        setData();

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing goes ahead whether or not the picture loads, because the callback reads
                // neither e nor result and passes the picture URL, not the bitmap.
                Ion.with(activity).load(postResponse.getDisplay_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        Helper.shareContentExternally(postResponse.getId(), activity, postResponse.getPost_headline(), "", postResponse.getDisplay_picture());
                    }
                });
            }
        });

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decided from the local flag, which changes only after a successful server
                // response, so a failed call leaves the next tap doing the same action.
                if (postResponse.is_bookmarked()) {
                    API_REMOVE_BOOKMARK();
                } else {
                    API_ADD_BOOKMARK();
                }
            }
        });

    }

    private void setData() {
        title.setText(postResponse.getPost_headline());
        // Relative URLs inside the post HTML resolve against the base URL taken from the
        // html_coding string resource.
        descrView.loadDataWithBaseURL(activity.getResources().getString(R.string.html_coding), postResponse.getPost_data().getText(), "text/html", "utf-8", "");

        Ion.with(iv).placeholder(R.mipmap.thumbnail_placeholder)
                .load(postResponse.getDisplay_picture());

        // creation_time is parsed as epoch milliseconds and only the time of day is kept; a null
        // or non-numeric value throws NumberFormatException here.
        String dateTime = DateUtils.formatDateTime(activity,
                Long.parseLong(postResponse.getCreation_time()),
                DateUtils.FORMAT_SHOW_TIME);
        DateUtils.formatDateTime(activity,
                Long.parseLong(postResponse.getCreation_time()),
                DateUtils.FORMAT_SHOW_DATE);

        // Sets the first icon from the server flag; afterwards InitBookmark keeps the icon and the
        // flag in step.
        if (postResponse.is_bookmarked()) {
            bookmark.setImageResource(R.mipmap.yellowbookmarked);

        } else {
            bookmark.setImageResource(R.drawable.ibt_bookmark);

        }
        // Produces the postedby text, a space, then the time, for example the label followed by a
        // time such as 3:45 PM.
        date.setText(getResources().getString(R.string.postedby) + " " + dateTime);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }


    /**
     * Checks connectivity first and only shows a retry toast when offline. The request sends the
     * logged-in user's id, the post id and the constant "1". A response with a null body, such as
     * an error status, is ignored without any message.
     */
    private void API_ADD_BOOKMARK() {

        if (Helper.isNetworkConnected(activity)) {

            WebInterface anInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> dataCall = anInterface
                    .API_ADD_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), postResponse.getId(), String.valueOf(1));
            dataCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.body() != null) {
                        try {
                            JsonObject jsonElement = response.body();
                            // The Gson tree is re-parsed into org.json to use optString; a missing
                            // status gives "", so it falls to the else branch.
                            JSONObject jsonObject = new JSONObject(jsonElement.toString());

                            if (jsonObject.optString("status").equals("true")) {
                                Log.e("API_ADD_BOOKMARK ", "API_ADD_BOOKMARK true");

                                // Sets the filled icon and marks the post bookmarked, so the next
                                // tap removes it.
                                InitBookmark(1);
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                // auth_code goes to RetrofitResponse first. A missing message
                                // falls back to the something_went_wrong text shown by
                                // ErrorCallBack.
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.optString("message", activity.getString(R.string.something_went_wrong)), "https://admin.app-backend.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks");
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the user sees no toast and the
                            // bookmark state is unchanged.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Covers transport failures, such as a timeout or no route, and shows the
                    // throwable's message.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors API_ADD_BOOKMARK with the remove endpoint, the same three arguments and the same
     * handling of offline, null-body and failure cases.
     */
    private void API_REMOVE_BOOKMARK() {

        if (Helper.isNetworkConnected(activity)) {
            WebInterface anInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> dataCall = anInterface
                    .API_REMOVE_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), postResponse.getId(), String.valueOf(1));
            dataCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Gson gson = new Gson();
                    if (response.body() != null) {
                        try {
                            JsonObject jsonElement = response.body();
                            JSONObject jsonObject = new JSONObject(jsonElement.toString());

                            if (jsonObject.optString("status").equals("true")) {
                                // Cleared before the data object is read; InitBookmark(0) below
                                // clears it again.
                                postResponse.setIs_bookmarked(false);
                                // getJSONObject throws JSONException when "data" is missing, which
                                // skips InitBookmark and the toast and leaves the flag false while
                                // the icon stays filled.
                                PostResponse response1 = gson.fromJson(jsonObject.getJSONObject("data").toString(), PostResponse.class);
                                InitBookmark(0);
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                Log.e("API_REMOVE_BOOKMARK ", "API_REMOVE_BOOKMARK true");
                            } else {
                                RetrofitResponse.GetApiData(activity, jsonObject.optString("auth_code"));
                                ErrorCallBack(jsonObject.optString("message", activity.getString(R.string.something_went_wrong)), "https://admin.app-backend.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks");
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
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A value of 1 means bookmarked; any other value, including 0, gives the empty icon and a
     * false flag.
     */
    public void InitBookmark(int value) {
        if (value == 1) {
            bookmark.setImageResource(R.mipmap.yellowbookmarked);
            postResponse.setIs_bookmarked(true);
        } else {
            bookmark.setImageResource(R.drawable.ibt_bookmark);
            postResponse.setIs_bookmarked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((DailyDose) activity).toolbar.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a short Firebase dynamic link whose target carries postId. The completion listener is
     * scoped to the given activity, so it is dropped if that activity stops first. On success, an
     * HTML message and a plain-text message are made from the owner's name and the short link and
     * handed to Helper.sendLink. On failure, only a toast is shown.
     */
    public void sharePostExternally(String postId, Activity activity) {

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://www.share-site.example/?postId=" + postId))
                .setDynamicLinkDomain("links.app.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {

                        if (task.isSuccessful()) {

                            Uri shortLink = task.getResult().getShortLink();

                            String htmlPattern = "<p>Let's refer the post by %s on  App.<a href=\"%s\">Click Here</a>!</p>";
                            // The owner's name comes from this fragment's postResponse, not from
                            // postId, so the two should refer to the same post.
                            String htmlTemplate = String.format(htmlPattern, postResponse.getPost_owner_info().getName(), shortLink.toString());

                            String message = "Let's refer the post by " + postResponse.getPost_owner_info().getName() + " on StudyHub App. Click on Link : " + shortLink.toString();

                            Helper.sendLink(activity, "StudyHub Post Reference", message, htmlTemplate);

                        } else {
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows only msg as a short toast; path is not read.
     */
    public void ErrorCallBack(String msg, String path) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
