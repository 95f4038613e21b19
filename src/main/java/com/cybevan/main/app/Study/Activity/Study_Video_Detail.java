/*
 * Shows one study video with its title and description, and plays it in an embedded YouTube player
 * when its video type is "1" or "4"; for any other type it reveals a separate player area instead.
 * It also loads the video's comments page by page, posts new comments, and updates download
 * controls through the offline download manager callback. onCreate reads the intent extras into
 * shared fields (data, type, id, parentid, videoid) that the API methods read later, so those
 * calls depend on onCreate having run first. Comment paging shares loading,
 * previousTotalItemCount, last_comment_id and commentList between the scroll listener and the
 * comment callbacks. Server errors go through ErrorCallBack, which may replace the scroll view
 * with an error layout.
 */
package com.cybevan.main.app.Study.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiController_Study;
import com.cybevan.main.app.Model.Comment;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Adapter.SeeAllVideosAdpater;
import com.cybevan.main.app.video.Adapter.Video_Comment_Adapter;
import com.cybevan.main.app.video.Fragment.VideoFragmentViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout.FlowLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the download manager's offline callback so it can redraw the download icon, delete
 * icon, message text and progress bar; initView stores this activity as savedofflineListener.
 */
public class Study_Video_Detail extends AppCompatActivity implements EduSquadzDownloadManager.SavedOfflineVideoCallBack {

    private TextView title, descriptionTV, subTitle, messageTV;
    private ImageView videoImage, downloadIV, deleteIV;

    private RecyclerView commentrecylerView;
    public LinearLayout comment_layout;
    RecyclerView relatedVideosRV;
    YouTubePlayerView youTubePlayerView;
    /**
     * Filled from the "type" extra in onCreate; "comment_list" switches to comment-thread mode,
     * and "notification" changes what the back button does.
     */
    public String type = "";
    /**
     * id comes from the "url" extra and is sent as the video id to the single-video request;
     * onResume replaces it with data.getId() before reloading.
     */
    public String id, VIDEO_ID = "";
    /**
     * commentText is filled by CheckValidation; the two tagged-id strings are comma-joined lists
     * that CheckValidation appends to and never clears.
     */
    public String commentText, taggedPeopleIdsAdded, taggedPeopleIdsRemoved;
    public boolean is_user_editing_comment = false;
    NestedScrollView videoSV;
    private EditText write_comment;
    private ImageButton submit_comment;
    public LinearLayout detailLL, taggedpeopleLL;
    LinearLayout errorLayout;
    public String errorMessage, apiType;
    FlowLayout taggedpeopleFL;
    SeeAllVideosAdpater relatedVideoAdapter;
    /**
     * Tag id lists compared in CheckValidation, newids against oldids, to work out which people
     * were added and which were removed.
     */
    ArrayList<String> newids, oldids;
    /**
     * Holds every comment loaded so far; a first-page response (empty last_comment_id) replaces
     * it, and later pages are appended to it.
     */
    List<Comment> commentList = new ArrayList<>();
    ProgressBar downloadprogessPB;
    Video_Comment_Adapter comment_adapter;
    Button tryAgainBtn;
    /**
     * False until the expand button first shows the related-video list; each tap flips it.
     */
    private boolean relatedVideosShown;
    public LinearLayout likeClickRL;
    ImageView expand;
    /**
     * initView sets this to an empty list, then onCreate overwrites it with the "video_list"
     * extra, because initView runs first.
     */
    ArrayList<Curriculam.File_meta> relatedVideosList;
    private RelativeLayout videoparentRL;
    private RelativeLayout commentsparentRL;
    Activity activity;
    /**
     * How many items from the end of the list the scroll listener allows before it asks for the
     * next page.
     */
    public int visibleThreshold = 5;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Item count recorded when the last page arrived; the scroll listener clears loading only once
     * the count grows past it, and a new post resets it to 0.
     */
    public int previousTotalItemCount;
    /**
     * Id of the last comment loaded, sent as the paging cursor; empty or null means the first page
     * is requested.
     */
    public String last_comment_id;
    /**
     * Shared by the comment RecyclerView, the scroll listener and InitCommentAdapter's save and
     * restore of the scroll state.
     */
    LinearLayoutManager layoutManager;
    /**
     * Video metadata from the "data" extra; onCreate, playVideo, the comment requests and onResume
     * all read from it.
     */
    Curriculam.File_meta data;
    /**
     * parentid and videoid come from intent extras and are used only in comment_list mode, to
     * fetch and post replies under a parent comment.
     */
    public String parentid, PAGE, videoid;
    private TextView likeTV, no_comment, viewTV;
    /**
     * Built by ExpandDesc; clickReadMore and clickReadLess swap between them so each link points
     * at the other state.
     */
    private ClickableSpan readlessclick, readmoreclick;

    private RelativeLayout actionsRL;
    private RelativeLayout videoplayerRL;
    public LinearLayout writecommentLL;
    private TextView uploaded_date;
    private Progress progress;
    SharedPreference sharedPreference = SharedPreference.getInstance();
    /**
     * Starts true, so the scroll listener first waits for the item count to grow before it can ask
     * for another page.
     */
    private boolean loading = true;
    private EduSquadzDownloadManager.SavedOfflineVideoCallBack savedofflineListener;


    // method to validate whether the link is Youtube link or not
    public static String youtubevalidation(String url) {
        // The lookbehind accepts the text after "watch?v=", "/videos/", "embed/", "youtu.be/",
        // "/v/" or their percent-encoded forms, and captures up to the next '#', '&', '?' or
        // newline; for example "watch?v=abc123&t=5" yields "abc123".
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        // Splits on whitespace so that text mixed with a link is checked token by token; the first
        // token that matches wins, and null is returned when none does.
        String[] tempArray = url.trim().split("\\s+");
        Log.d("Youtube Validation", "Enter");
        Log.d("String", tempArray[0]);
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.MULTILINE);
        for (int j = 0; j < tempArray.length; j++) {
            Matcher matcher = compiledPattern.matcher(tempArray[j]);
            Log.d("Youtube Validation", "Matching");
            if (matcher.find()) {
                Log.d("Youtube Validation", "Matched");
                return matcher.group();
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // A stored language value of 2 selects Hindi; any other value, including an unset one,
        // keeps English.
        String lang = "en";
        int language = SharedPreference.getInstance().getInt("language");
        if (language == 2)
            lang = "hi";
        // The wrapped locale context is applied only above API 25; older devices keep the base
        // context unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(base, lang));
        } else {
            super.attachBaseContext(base);
        }
    }

    /**
     * Places the floating text at a random point over the player, then schedules itself again
     * after 6 seconds, toggling visibility each time. The cycle ends once the activity is destroyed.
     */
    public void blink() {
        // Get screen sizes
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Get random x and y coordinates for floating text view
        Random rnd = new Random();
        // Picks a random point inside the player's current bounds; if the player has not been laid
        // out yet, both values are 0.
        float x = rnd.nextFloat() * youTubePlayerView.getWidth();
        float y = rnd.nextFloat() * youTubePlayerView.getHeight();
        // Check if x and y coordinates exceed borders
        if (x - CustomPlayerUiController_Study.floatingText.getWidth() < 0) {
            x = x + CustomPlayerUiController_Study.floatingText.getWidth();
        } else if (youTubePlayerView.getWidth() - (x + CustomPlayerUiController_Study.floatingText.getWidth()) <= 0) {
            x = x - CustomPlayerUiController_Study.floatingText.getWidth();
        }
        if (y - CustomPlayerUiController_Study.floatingText.getHeight() < 0) {
            y = y + CustomPlayerUiController_Study.floatingText.getHeight();
        } else if (youTubePlayerView.getHeight() - (y + CustomPlayerUiController_Study.floatingText.getHeight()) <= 0) {
            y = y - CustomPlayerUiController_Study.floatingText.getHeight();
        }
        // Move and adjust transparency for floating text view
        CustomPlayerUiController_Study.floatingText.animate().x(x).y(y).alpha(0.6f).setDuration(0).start();

        // The Handler is bound to the calling thread, here the main thread, so the posted
        // visibility toggle and the recursive blink() run on the UI thread while the sleep runs on
        // a worker thread.
        final Handler h = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                } catch (Exception e) {
                }
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the repeating cycle once the activity is gone, so no further
                        // toggles or threads are started.
                        if (isDestroyed()) return;
                        if (CustomPlayerUiController_Study.floatingText.getVisibility() == View.VISIBLE) {
                            CustomPlayerUiController_Study.floatingText.setVisibility(View.GONE);
                        } else {
                            CustomPlayerUiController_Study.floatingText.setVisibility(View.VISIBLE);
                        }
                        blink();
                    }
                });
            }
        }).start();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and window features are set before setContentView, because requestWindowFeature
        // must come before content is added.
        Helper.enableScreenShot(this);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_description);

        // initView has to run before the extras are read: it creates the views and layoutManager
        // that the code below uses, and it resets relatedVideosList, which is then overwritten.
        initView();
        activity = Study_Video_Detail.this;
        data = (Curriculam.File_meta) getIntent().getSerializableExtra("data");
        relatedVideosList = (ArrayList<Curriculam.File_meta>) getIntent().getSerializableExtra("video_list");
        id = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        PAGE = getIntent().getStringExtra("PAGE");
        videoid = getIntent().getStringExtra("video_id");
        parentid = getIntent().getStringExtra("parent_id");

        title.setText(data.getTitle());
        descriptionTV.setText(data.getDescription());

        // Types "4" and "1" play through the YouTube player; every other type hides it and shows
        // the plain player container instead.
        if (data.getVideo_type().equals("4")
                || data.getVideo_type().equals("1")) {
            youTubePlayerView.setVisibility(View.VISIBLE);
            videoplayerRL.setVisibility(View.GONE);
            playVideo(youTubePlayerView);
        } else {
            videoplayerRL.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);
        }
        // In comment_list mode the video section is hidden and only the comment thread is loaded;
        // otherwise the video data is fetched only when a non-empty id was passed.
        if (!type.equalsIgnoreCase("comment_list")) {
            videoparentRL.setVisibility(View.VISIBLE);
            commentsparentRL.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(id))
                API_GET_SINGLE_VIDEO_DATA(true);
        } else {
            comment_layout.setVisibility(View.VISIBLE);
            videoparentRL.setVisibility(View.GONE);
            commentsparentRL.setVisibility(View.VISIBLE);
            API_GET_VIDEO_COMMENT(true);
        }
        commentrecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Fetch comments while the list holds more than 10 items
                if (totalItemCount > 10) {
                    // loading is true while a page is awaited and is cleared once the item count
                    // grows past the count recorded earlier, which marks that page as arrived.
                    if (loading) {
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // Page from the last loaded comment when the list is near its end
                        if (commentList.size() > 0) {
                            // Takes the id only when index totalItemCount-1 exists in commentList.
                            // For example, with 12 items shown and 12 loaded, get(11) becomes the
                            // cursor; otherwise the previous cursor is reused.
                            if ((commentList.size()) > (totalItemCount - 1)) {
                                last_comment_id = commentList.get(totalItemCount - 1).getId();
                            }
                        }
                        loading = true;
                        // last_comment_id decides which page the server returns.
                        API_GET_VIDEO_COMMENT(false);
                    }
                }
            }
        });
    }

    private void playVideo(YouTubePlayerView youTubePlayerView) {
        // Registering the view as a lifecycle observer lets the player library pause and release
        // the player together with the activity.
        getLifecycle().addObserver(youTubePlayerView);
        View playerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.custom_player_ui);
        // Extracts the video id from the stored link; it is null when the link matches none of the
        // accepted forms.
        String videoId = youtubevalidation(data.getLink());
        youTubePlayerView.addYouTubePlayerListener(new CustomPlayerUiController_Study(this, Study_Video_Detail.this, playerUi, youTubePlayerView, videoId));
        // Starts the repeating floating-text cycle once the player controller is attached.
        blink();
    }

    private void initView() {
        progress = new Progress(this);
        title = (TextView) findViewById(R.id.ibt_frag_watch_title);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        errorLayout = findViewById(R.id.errorLL);
        videoSV = findViewById(R.id.videoSV);
        tryAgainBtn = findViewById(R.id.tryAgainBtn);
        detailLL = findViewById(R.id.detailLL);
        descriptionTV = (TextView) findViewById(R.id.ibt_frag_watch_desc);
        subTitle = (TextView) findViewById(R.id.ibt_frag_watch_subtitle);
        videoImage = (ImageView) findViewById(R.id.video_image);
        videoplayerRL = findViewById(R.id.videoplayerRL);
        videoparentRL = findViewById(R.id.videoparentRL);
        commentsparentRL = findViewById(R.id.commentsparentRL);
        likeTV = findViewById(R.id.likeTV);
        viewTV = findViewById(R.id.viewTV);
        likeClickRL = findViewById(R.id.likeClickRL);

        commentrecylerView = (RecyclerView) findViewById(R.id.recycler_view);
        write_comment = (EditText) findViewById(R.id.writecommentET);
        taggedpeopleLL = findViewById(R.id.taggedpeopleLL);
        taggedpeopleFL = findViewById(R.id.taggedpeopleFL);
        Helper.CaptializeFirstLetter(write_comment);
        submit_comment = (ImageButton) findViewById(R.id.postcommentIBtn);
        // Tapping the send button builds the tag id strings and posts the comment if the text is
        // valid.
        submit_comment.setOnClickListener(v -> CheckValidation());
        no_comment = (TextView) findViewById(R.id.no_comment);
        comment_layout = findViewById(R.id.comment_layout);
        uploaded_date = findViewById(R.id.date);
        writecommentLL = findViewById(R.id.writecommentLL);

        // Vertical, not reversed, so the newest page appears below the comments already loaded.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        commentrecylerView.setLayoutManager(layoutManager);

        actionsRL = findViewById(R.id.actionsRL);
        downloadIV = findViewById(R.id.downloadIV);
        messageTV = findViewById(R.id.messageTV);
        deleteIV = findViewById(R.id.deleteIV);
        downloadprogessPB = findViewById(R.id.downloadprogessPB);

        expand = findViewById(R.id.ibt_frag_watch_video_expand);
        relatedVideosRV = findViewById(R.id.ibt_frag_watch_RV);
        relatedVideosList = new ArrayList<>();

        relatedVideosRV.setLayoutManager(new LinearLayoutManager(this));

        // Kept as a listener reference to this activity for download progress and completion
        // callbacks.
        savedofflineListener = this;

        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryApiButton();
            }
        });
        // Toggles the related-video list and swaps the arrow icon to match its new state.
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // relatedVideosShown starts false, so the first tap shows the related videos and switches to the
                // down icon.
                if (relatedVideosShown) {
                    expand.setImageResource(R.drawable.ibt_up_grey);
                    relatedVideosRV.setVisibility(View.GONE);
                    relatedVideosShown = false;
                } else {
                    expand.setImageResource(R.drawable.ibt_down_grey);
                    relatedVideosRV.setVisibility(View.VISIBLE);
                    relatedVideosShown = true;
                }
            }
        });
    }

    public void AddViewToTagPeople(String name) {
        // Uses the activity field, which onCreate sets after initView, so this method needs
        // onCreate to have finished.
        View view = View.inflate(activity, R.layout.single_textview_people_tag, null);
        TextView nameTV = view.findViewById(R.id.nameTV);
        ImageView deleteIV = view.findViewById(R.id.deleteIV);
        deleteIV.setVisibility(View.GONE);
        nameTV.setText(name);
        // The view is tagged with the name so that the chip can be found again by that name.
        view.setTag(name);
        taggedpeopleFL.addView(view);
    }

    /**
     * Asks for confirmation before removing the stored offline copy of the video; only "Yes"
     * changes anything.
     */
    public void getdownloadcancelDialog(final Video video, final Activity ctx, String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setTitle(title).setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        // Removes the offline entry filed under the "Videos" category using the
                        // video id, then resets the controls to their not-downloaded look.
                        EduSquadzDownloadManager.removeOfflineData(
                                video.getId(), "Videos", ctx, video.getId());
                        downloadIV.setVisibility(View.VISIBLE);
                        if (downloadprogessPB.getVisibility() == View.VISIBLE) {

                            downloadprogessPB.setVisibility(View.GONE);
                            downloadprogessPB.setProgress(0);
                        }
                        messageTV.setVisibility(View.INVISIBLE);
                        deleteIV.setVisibility(View.GONE);
                        downloadIV.setImageResource(R.mipmap.download_download);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alerDialog = alertDialogBuilder.create();
        alerDialog.show();
        //now make the title center aligned
        int id = ctx.getResources().getIdentifier("alertTitle", "id", "android");
        TextView alertTitle = alerDialog.findViewById(id);
        alertTitle.setGravity(Gravity.CENTER);

        alertTitle = alerDialog.findViewById(id);
        alertTitle.setGravity(Gravity.CENTER);
    }


    public void InitCommentAdapter() {
        // Shows the loaded comments, or the no-comment text when there are none.
        Parcelable state = layoutManager.onSaveInstanceState();
        commentrecylerView.setAdapter(new com.cybevan.main.app.Study.Adapter.StudyCommentAdapter(commentList));
        layoutManager.onRestoreInstanceState(state);
        commentrecylerView.setVisibility(commentList.isEmpty() ? View.GONE : View.VISIBLE);
        no_comment.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void callcommentview() {

    }

    /**
     * Fetches one video's data for the logged-in user and the current id; status true shows the
     * blocking progress dialog.
     */
    private void API_GET_SINGLE_VIDEO_DATA(boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController
                    .getRetrofitInstance()
                    .create(WebInterface.class);

            Call<JsonObject> call = webInterface.API_GET_SINGLE_VIDEO_DATA(sharedPreference.getLoggedInUser().getId(), id);
            if (status) {
                progress.show();
            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (status) {
                        progress.hide();
                    }
                    if (response.body() != null) {
                        JsonObject responseBody = response.body();

                        try {
                            JSONObject jObj = new JSONObject(responseBody.toString());
                            // Only a false status is handled: the auth code goes to
                            // RetrofitResponse and the message to ErrorCallBack under the
                            // single-video key.
                            if (!jObj.getBoolean("status")) {
                                RetrofitResponse.GetApiData(activity, jObj.optString("auth_code"));
                                ErrorCallBack(jObj.getString("message"), "https://admin.videoapp.example/index.php/data_model/video/Video_channel/get_single_video_data");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Hides the dialog whether or not it was shown, then reports the failure text
                    // in a toast.
                    progress.hide();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests a page of comments, using last_comment_id as the cursor; comment_list mode also
     * sends parentid so that replies under one comment are fetched.
     */
    private void API_GET_VIDEO_COMMENT(Boolean status) {

        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController
                    .getRetrofitInstance()
                    .create(WebInterface.class);
            Call<JsonObject> call;
            if (!type.equalsIgnoreCase("comment_list"))
                call = webInterface.API_GET_VIDEO_COMMENT(
                        data.getId(),
                        last_comment_id);
            else {
                call = webInterface.API_GET_VIDEO_COMMENT(data.getId(), parentid, last_comment_id);
            }
            if (status) {
                progress.show();
            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (status) {
                        progress.hide();
                    }
                    if (response.body() != null) {
                        JsonObject jsonObj = response.body();
                        try {
                            JSONObject jObj = new JSONObject(jsonObj.toString());
                            // Success is tested against the string "true", so a boolean or string
                            // status in the JSON both compare as text.
                            if (jObj.getString("status").equals("true")) {

                                // An empty cursor means a fresh first page, so the old list is
                                // dropped instead of appended to.
                                if (TextUtils.isEmpty(last_comment_id))
                                    commentList = new ArrayList<>();

                                JSONArray jsonArr = jObj.getJSONArray("data");
                                for (int i = 0; i < jsonArr.length(); ++i) {
                                    Comment comment = new Gson().fromJson(jsonArr.getJSONObject(i).toString(),
                                            Comment.class);

                                    commentList.add(comment);
                                }

                            } else {
                                RetrofitResponse.GetApiData(activity, jObj.optString("auth_code"));
                                ErrorCallBack(jObj.getString("message"), "https://admin.videoapp.example/index.php/data_model/video/video_comment/get_video_comment");
                            }

                            // Rebuilds the adapter after both success and failure, so the
                            // no-comment text reflects the current list.
                            InitCommentAdapter();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) {
                        progress.hide();
                    }
                    // Clears loading so that a later scroll can retry the same page; a successful
                    // page leaves loading set until the scroll listener sees the count grow.
                    loading = false;
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the typed comment for the logged-in user; in comment_list mode it posts a reply using
     * videoid and parentid instead of data's id.
     */
    private void API_ADD_VIDEO_COMMENT(Boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface webInterface = AppController
                    .getRetrofitInstance()
                    .create(WebInterface.class);
            Call<JsonObject> call;

            if (!type.equalsIgnoreCase("comment_list"))
                call = webInterface.API_ADD_VIDEO_COMMENT(
                        sharedPreference.getLoggedInUser().getId(),
                        data.getId(),
                        write_comment.getText().toString());
            else {
                call = webInterface.API_ADD_VIDEO_COMMENT(sharedPreference.getLoggedInUser().getId(),
                        videoid,
                        parentid, write_comment.getText().toString());
            }
            if (status) {
                progress.show();
            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (status) {
                        progress.hide();
                    }
                    if (response.body() != null) {
                        JsonObject jsonObj = response.body();
                        try {

                            JSONObject jObj = new JSONObject(jsonObj.toString());
                            // The input is cleared as soon as any parseable response arrives,
                            // before success is checked.
                            write_comment.setText("");
                            if (jObj.getString("status").equals("true")) {
                                // Resetting the cursor and the recorded count makes the reload
                                // below fetch the first page again and start paging from scratch.
                                last_comment_id = "";
                                previousTotalItemCount = 0;
                                API_GET_VIDEO_COMMENT(true);
                                no_comment.setVisibility(View.GONE);

                                Comment_Update();
                                if (type.equalsIgnoreCase("comment_list")) {
                                    // Sets the shared static flag so that screens checking it,
                                    // including this activity's onResume, reload their video data.
                                    VideoFragmentViewPager.IS_COMMENT_UPDATE = true;
                                }
                            } else {
                                RetrofitResponse.GetApiData(activity, jObj.optString("auth_code"));
                                ErrorCallBack(jObj.getString("message"), "https://admin.videoapp.example/index.php/data_model/video/video_comment/add_comment");
                            }

                            InitCommentAdapter();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) {
                        progress.hide();
                    }
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the endpoint key to decide the local reaction, then checks the message text to decide
     * whether the whole screen switches to the error layout.
     */
    public void ErrorCallBack(String errorMessage, String apiType) {
        switch (apiType) {
            case "https://admin.videoapp.example/index.php/data_model/video/Video_like/like_video":
                // A failed like or dislike turns likeTV back on so the user can try again.
                likeTV.setEnabled(true);
                Log.e("API_LIKE_POST ", "API_LIKE_POST false");
                break;
            case "https://admin.videoapp.example/index.php/data_model/video/Video_like/dislike_video":
                likeTV.setEnabled(true);
                Log.e("API_DISLIKE_POST ", "API_DISLIKE_POST false");
                break;
            case "https://admin.videoapp.example/index.php/data_model/video/video_comment/get_video_comment":
                // Errors are recorded for retry only on the first page; a failing later page only
                // refreshes the list.
                if (TextUtils.isEmpty(last_comment_id)) {
                    this.errorMessage = errorMessage;
                    this.apiType = apiType;
                }
                InitCommentAdapter();
                break;

        }
        // A message containing "Something went wrong" shows the generic error image, and one equal
        // to the internet error string shows the no-internet image; any other message leaves the
        // layout as it is.
        if (errorMessage.contains("Something went wrong")) {
            replaceErrorLayout(apiType, 1, 2);
        }
        if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            replaceErrorLayout(apiType, 1, 1);
        }
    }

    public void CheckValidation() {

        // Diffs the tag lists; for example, oldids [a, b] and newids [b, c] append "c" to the
        // added ids and "a" to the removed ids.
        commentText = Helper.GetText(write_comment);
        if (newids != null && newids.size() > 0) {
            for (String ids :
                    newids) {
                if (!oldids.contains(ids)) {
                    if (TextUtils.isEmpty(taggedPeopleIdsAdded))
                        taggedPeopleIdsAdded = ids;
                    else
                        taggedPeopleIdsAdded += "," + ids;
                }
            }
        }
        if (oldids != null && oldids.size() > 0) {
            for (String ids :
                    oldids) {
                if (!newids.contains(ids)) {
                    if (TextUtils.isEmpty(taggedPeopleIdsRemoved))
                        taggedPeopleIdsRemoved = ids;
                    else
                        taggedPeopleIdsRemoved += "," + ids;
                }
            }
        }
        // Non-empty text is valid at once; empty text defers to Helper.DataNotValid, whose result
        // decides whether the post goes out.
        boolean isValid = TextUtils.isEmpty(commentText) ? Helper.DataNotValid(write_comment) : true;
        if (isValid) {
            API_ADD_VIDEO_COMMENT(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag may be set elsewhere or by a successful post in comment_list mode; it is
        // cleared after one reload so that later resumes do not refetch.
        if (VideoFragmentViewPager.IS_COMMENT_UPDATE) {
            id = data.getId();
            API_GET_SINGLE_VIDEO_DATA(true);
            VideoFragmentViewPager.IS_COMMENT_UPDATE = false;
        }
    }

    public void Comment_Update() {

    }

    @Override
    public void onBackPressed() {
        // Screens opened from a notification lead back to the video section through Helper; any
        // other entry simply closes this screen.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("notification")) {
            Helper.GoToVideoFragment(this);
        } else {
            finish();
        }
    }

    public void change_like() {
        // These static flags tell the video pager that likes or views changed, so it can refresh
        // when it checks them.
        VideoFragmentViewPager.IS_LIKE_UPDATE = true;
    }

    public void change_view() {
        VideoFragmentViewPager.IS_VIEW_UPDATE = true;
    }

    /**
     * i=1 marks the video liked and adds one, i=0 unmarks it and subtracts one, and any other
     * value only redraws. For example, likes "4" with i=1 becomes "5" and shows "5 Likes" in blue.
     */
    public void setLikes(Video videos, int i) {
        String like = videos.getLikes();
        if (i == 1) {
            videos.setIs_like("1");
            like = String.valueOf(Integer.valueOf(like) + 1);
        } else if (i == 0) {

            videos.setIs_like("0");
            like = String.valueOf(Integer.valueOf(like) - 1);
        }

        if (videos.getIs_like().equals("1"))
            likeTV.setTextColor(getResources().getColor(R.color.blue));
        else
            likeTV.setTextColor(getResources().getColor(R.color.black));

        videos.setLikes(like);

        // Counts of exactly "1" or "0" use the singular "Like"; every other count uses "Likes".
        if (videos.getLikes().equals("1") ||
                videos.getLikes().equals("0"))
            likeTV.setText(videos.getLikes() + " Like");
        else
            likeTV.setText(videos.getLikes() + " Likes");
    }

    public void retryApiButton() {
        if (!TextUtils.isEmpty(apiType)) {
        }
    }

    /**
     * internet=1 shows the no-internet image and text, internet=2 the generic error, and any other
     * value keeps the current content; error=1 swaps the scroll view for the error layout.
     */
    public void replaceErrorLayout(String apiType, int error, int internet) {
        this.apiType = apiType;
        if (internet == 1) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.internet_error_message));
        } else if (internet == 2) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.exception_api_error_message));
        }
        videoSV.setVisibility(error == 1 ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(error == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateUIforDownloadedVideo(RequestInfo info, long status) {

        // A finished download leaves only the delete control and the downloaded message visible.
        downloadIV.setVisibility(View.GONE);
        deleteIV.setVisibility(View.VISIBLE);
        messageTV.setVisibility(View.VISIBLE);
        messageTV.setText(R.string.downloaded_offline);
        downloadprogessPB.setVisibility(View.GONE);
    }

    @Override
    public void updateprogressUI(Integer progress, int progressStatus, long downloadId) {

        messageTV.setVisibility(View.VISIBLE);
        downloadprogessPB.setVisibility(View.VISIBLE);
        // Queued downloads can already be deleted, so the delete icon replaces the download icon
        // while pending text is shown.
        if (progressStatus == Fetch.STATUS_QUEUED) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.download_pending);
        } else if (progressStatus == Fetch.STATUS_REMOVED) {
            downloadprogessPB.setProgress(0);
            downloadprogessPB.setVisibility(View.GONE);
            //cancelled
            downloadIV.setVisibility(View.VISIBLE);
            downloadIV.setImageResource(R.mipmap.download_download);
            deleteIV.setVisibility(View.GONE);
            messageTV.setVisibility(View.INVISIBLE);

        } else if (progressStatus == Fetch.STATUS_ERROR) {
            //Error in downloading
            downloadIV.setImageResource(R.mipmap.download_reload);
            downloadIV.setVisibility(View.VISIBLE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.error_in_downloading);
        } else if (progressStatus == Fetch.STATUS_DOWNLOADING) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);

            // A progress of 0 still reads as pending; for example, 42 shows "Downloading...42%".
            if (progress > 0)
                messageTV.setText("Downloading..." + progress + "%");
            else
                messageTV.setText(R.string.download_pending);


        }

        // The bar receives the reported value after every branch, including when it has just been
        // hidden.
        downloadprogessPB.setProgress(progress);

    }

    /**
     * Texts longer than 100 characters are cut to their first 100 plus "..." with a "See More"
     * link; a 150-character text shows characters 0 to 99. Shorter texts are shown whole with no
     * link.
     */
    void ExpandDesc(String description, final TextView tv) {
        if (description.length() > 100) {
            final String finalDescription = description.substring(0, 100) + "...";
            CharSequence fullDescription = TextUtils.concat(finalDescription + " ", Html.fromHtml("<font color='#33A2D9'><u>See More</u></font>"));
            tv.setText(fullDescription);
            readmoreclick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The full text is passed here, so read-more shows everything, while read-less
                    // restores only the cut version.
                    clickReadMore(tv, description);
                }
            };
            readlessclick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickReadLess(tv, finalDescription);
                }
            };
            Helper.makeLinks(tv, "See More", readmoreclick);
        } else
            tv.setText(description);
    }

    /**
     * Shows the full text passed in despite the parameter name, swaps the link to "See Less", and
     * hides the related videos to make room.
     */
    void clickReadMore(final TextView tv, String finalDescription) {

        tv.setText(TextUtils.concat(finalDescription + " ", Html.fromHtml("<font color='#33A2D9'><u>See Less</u></font>")));
        Helper.makeLinks(tv, "See Less", readlessclick);
        relatedVideosRV.setVisibility(View.GONE);
        expand.setImageResource(R.drawable.ibt_down_grey);
    }

    /**
     * Restores the shortened text and the "See More" link, then shows the related videos again
     * with the up arrow.
     */
    void clickReadLess(final TextView tv, String finalDescription) {

        tv.setText(TextUtils.concat(finalDescription + " ", Html.fromHtml("<font color='#33A2D9'><u>See More</u></font>")));
        Helper.makeLinks(tv, "See More", readmoreclick);
        relatedVideosRV.setVisibility(View.VISIBLE);
        expand.setImageResource(R.drawable.ibt_up_grey);
    }
}
