/*
 * Shows one video's details together with its comments, like count, offline download state and a
 * list of related videos, or, when the type extra is "comment_list", only the replies under one
 * parent comment. onCreate reads the intent extras and then either fetches the video from the
 * server (API_GET_SINGLE_VIDEO_DATA) or uses the passed Video, and both paths end in
 * initDatatoViews, which fills the views and wires the play, download, delete, like and post
 * handlers. Comments are fetched in pages, with last_comment_id as the cursor and a scroll
 * listener that asks for the next page. Like and unlike change the count on screen first and undo
 * the change if the request fails. The download manager reports back through the two
 * SavedOfflineVideoCallBack methods, and static flags on VideoFragmentViewPager plus
 * SharedPreference carry like, view and comment changes out of this screen.
 */
package com.cybevan.main.app.video.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.Feeds.Activity.YouTubeVideoPlayer;
import com.cybevan.main.app.Model.Comment;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Model.offlineData;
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
import com.koushikdutta.ion.Ion;
import com.nex3z.flowlayout.FlowLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SavedOfflineVideoCallBack so the download manager can push progress and completion
 * back into this screen; savedofflineListener holds this same instance for those registrations.
 */
public class Video_Detail_IBT extends AppCompatActivity implements EduSquadzDownloadManager.SavedOfflineVideoCallBack {
    /**
     * type comes from the "type" extra: "comment_list" selects the reply variants of the comment
     * requests and "notification" changes what Back does. onCreate calls equalsIgnoreCase on it
     * with no null check, so callers must pass it. id is the video id sent by the like, unlike,
     * view and single-video requests, taken from the "url" extra or from data.getId(). PAGE set to
     * "feed" makes the embedded player read getURL instead of getFile_url.
     */
    public String type = "", id, PAGE;
    /**
     * Used only in the "comment_list" mode, where a reply is posted against this video id together
     * with parentid.
     */
    public String videoid;
    /**
     * Parent comment id; in "comment_list" mode both fetching and posting comments send it, so
     * only replies under that comment are handled.
     */
    public String parentid;
    public String commentText;
    public boolean is_user_editing_comment = false;
    public LinearLayout likeClickRL, detailLL, taggedpeopleLL, comment_layout, writecommentLL;
    Video data;
    /**
     * CheckValidation compares newids against oldids and joins the ids that differ into
     * taggedPeopleIdsAdded and taggedPeopleIdsRemoved as comma-separated strings.
     */
    ArrayList<String> oldids;
    ArrayList<String> newids;
    public String taggedPeopleIdsAdded;
    public String taggedPeopleIdsRemoved;
    Activity activity;
    ImageView expand;
    private TextView title, descriptionTV, subTitle, no_comment, likeTV, viewTV, uploaded_date, messageTV;
    /**
     * Look-ahead used by the comment scroll listener: the next page is requested once at most this
     * many rows are left below the visible window.
     */
    public int visibleThreshold = 5;
    /**
     * Refreshed from layoutManager on every scroll event and only read inside that listener.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    public String VIDEO_ID = "";
    private RecyclerView commentrecylerView;
    RecyclerView relatedVideosRV;
    private EditText write_comment;
    private ImageButton submit_comment;
    Video_Comment_Adapter comment_adapter;
    List<Comment> commentList = new ArrayList<>();
    ArrayList<Video> relatedVideosList;
    SeeAllVideosAdpater relatedVideoAdapter;
    /**
     * The SharedPreference singleton captured when the activity is created; change_like and
     * change_view store the updated Video through it.
     */
    SharedPreference sharedPreference = SharedPreference.getInstance();
    YouTubePlayerView youTubePlayerView;
    LinearLayout errorLayout;
    Button tryAgainBtn;
    private ImageView videoImage, downloadIV, deleteIV;
    /**
     * The comment list's layout manager, created in initView; the scroll listener reads the child,
     * item and first-visible counts from it.
     */
    LinearLayoutManager layoutManager;
    /**
     * Row count seen when the last page landed. It starts at 0 and is set back to 0 after a
     * comment is posted, so the reload that follows counts as new growth.
     */
    public int previousTotalItemCount;
    /**
     * True while a page is awaited. It starts true, and the scroll listener clears it once the row
     * count grows past previousTotalItemCount.
     */
    private boolean loading = true;
    /**
     * Paging cursor sent with each comment request. Empty or null means the first page: the
     * response replaces commentList and a new adapter is built. Otherwise rows are appended and
     * the existing adapter is notified.
     */
    public String last_comment_id;
    /**
     * Tracks whether the expand toggle last showed the related videos list; it starts false.
     */
    private boolean relatedVideosShown;
    /**
     * First-page error message from the comment request; InitCommentAdapter shows it in the
     * empty-comments label.
     */
    public String errorMessage;
    /**
     * Endpoint tag of the last request that failed, stored by replaceErrorLayout and by
     * ErrorCallBack.
     */
    public String apiType;
    NestedScrollView videoSV;
    /**
     * Built in ExpandDesc and kept as fields so clickReadMore and clickReadLess can attach the
     * opposite link each time the text flips.
     */
    private ClickableSpan readmoreclick;
    private ClickableSpan readlessclick;
    ProgressBar downloadprogessPB;
    private Progress progress;
    private RelativeLayout videoplayerRL, videoparentRL, commentsparentRL, actionsRL;
    FlowLayout taggedpeopleFL;
    private EduSquadzDownloadManager.SavedOfflineVideoCallBack savedofflineListener;

    /**
     * Returns the YouTube video id found in url, or null. The input is split on whitespace, and
     * each piece is searched for the characters that follow watch?v=, /videos/, embed/, youtu.be/
     * or /v/ (or the percent-encoded forms of those markers), stopping at #, &, ? or a newline.
     * For example, a piece ending in watch?v=abc123&t=5 gives abc123. A null url throws on trim.
     */
    public static String youtubevalidation(String url) {
        String[] strings = url.trim().split("\\s+");
        Pattern pattern;
        String pattern_youtube = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Log.d("Youtube Validation", "Enter");
        Log.d("String", strings[0]);
        // The lookbehind keeps the marker out of the match, so matcher.group() is just the id.
        pattern = Pattern.compile(pattern_youtube, Pattern.MULTILINE);

        // Pieces are tried in order and the first match wins; later pieces are not examined.
        for (int i = 0; i < strings.length; i++) {
            Matcher matcher = pattern.matcher(strings[i]);
            Log.d("Youtube Validation", "Matching");
            if (matcher.find()) {
                Log.d("Youtube Validation", "Matched");
                return matcher.group();
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Screenshot permission and the stored theme are applied before setContentView, so any
        // theme SetThemeDynamic applies is in place when the layout is inflated.
        super.onCreate(savedInstanceState);
        Helper.enableScreenShot(this);
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.video_description);
        // initView must run before the extras are read: it creates the views and layoutManager
        // that the rest of onCreate and the scroll listener rely on.
        initView();
        activity = this;
        // activity is assigned before Progress is built because Progress takes it, and every later
        // request uses both.
        progress = new Progress(activity);
        data = (Video) getIntent().getSerializableExtra("data");
        // Replaces the empty list initView created; it may be null when the caller sends no list,
        // which the check further down allows for.
        relatedVideosList = (ArrayList<Video>) getIntent().getSerializableExtra("video_list");
        id = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        PAGE = getIntent().getStringExtra("PAGE");
        videoid = getIntent().getStringExtra("video_id");
        parentid = getIntent().getStringExtra("parent_id");
        // Any type other than "comment_list" shows the full video view. A non-empty "url" extra is
        // treated as a video id and fetched from the server; otherwise the Video passed in "data"
        // must be present, since its id and fields are read directly.
        if (!type.equalsIgnoreCase("comment_list")) {
            videoparentRL.setVisibility(View.VISIBLE);
            commentsparentRL.setVisibility(View.VISIBLE);
            // The response sets data and calls initDatatoViews itself, so nothing is shown until
            // it arrives.
            if (!TextUtils.isEmpty(id)) API_GET_SINGLE_VIDEO_DATA(true);
            else {
                id = data.getId();
                initDatatoViews();
            }
        } else {
            // Reply mode still fills the views from data, then hides the video area and always
            // loads the replies, even when initDatatoViews has already fetched comments because
            // the count was non-zero.
            initDatatoViews();
            comment_layout.setVisibility(View.VISIBLE);
            videoparentRL.setVisibility(View.GONE);
            commentsparentRL.setVisibility(View.VISIBLE);
            API_GET_VIDEO_COMMENT(true);
        }
        commentrecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The three counts are refreshed on each scroll event before the paging check
                // reads them.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Scrolling down hides the post button and bottom panel, and scrolling up shows
                // them again, when the screen is hosted in the navigation activity.
                if (dy > 0 && activity instanceof BaseABNavActivity) {
                    ((BaseABNavActivity) activity).PostFAB.setVisibility(View.GONE);
                    ((BaseABNavActivity) activity).bottomPanelRL.setVisibility(View.GONE);
                } else if (dy < 0 && activity instanceof BaseABNavActivity) {
                    ((BaseABNavActivity) activity).PostFAB.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).bottomPanelRL.setVisibility(View.VISIBLE);
                }
                if (totalItemCount > 10) {
                    // Paging only kicks in once more than 10 comments are loaded. loading is
                    // true while a page is awaited and goes false once the item count grows past
                    // the count seen before, and previousTotalItemCount remembers that size.
                    if (loading) {
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }

                    // Example: 20 rows loaded, 6 visible, first visible at position 10. Then 20 -
                    // 6 = 14, which is at most 10 + 5 = 15, so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // The cursor becomes the id of the last loaded row, but only when
                        // commentList really holds that many entries; otherwise the previous
                        // cursor is sent again.
                        if (commentList.size() > 0 &&
                                commentList.size() > (totalItemCount - 1))
                            last_comment_id = commentList.get(totalItemCount - 1).getId();
                        // loading is set before the call so the scroll events that follow don't
                        // send the same page again. An empty page never raises the row count, so
                        // loading stays true and paging stops there.
                        loading = true;
                        API_GET_VIDEO_COMMENT(false);
                    }
                }
            }
        });

        if (relatedVideosList != null && relatedVideosList.size() > 0) {
            // The adapter reports a favourite toggle back with the row and its new state.
            relatedVideoAdapter = new SeeAllVideosAdpater(this, relatedVideosList, 2, (position, favouriteStatus) -> {
                // Updates the model first and then rebinds only that row, so the heart state
                // survives recycling.
                relatedVideosList.get(position).setIs_favourite(favouriteStatus);
                relatedVideoAdapter.notifyItemChanged(position);
            });
            relatedVideosRV.setAdapter(relatedVideoAdapter);
        }

    }

    private void initView() {
        title = findViewById(R.id.ibt_frag_watch_title);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        errorLayout = findViewById(R.id.errorLL);
        videoSV = findViewById(R.id.videoSV);
        tryAgainBtn = findViewById(R.id.tryAgainBtn);
        detailLL = findViewById(R.id.detailLL);
        descriptionTV = findViewById(R.id.ibt_frag_watch_desc);
        subTitle = findViewById(R.id.ibt_frag_watch_subtitle);
        videoImage = findViewById(R.id.video_image);
        videoplayerRL = findViewById(R.id.videoplayerRL);
        videoparentRL = findViewById(R.id.videoparentRL);
        commentsparentRL = findViewById(R.id.commentsparentRL);
        likeTV = findViewById(R.id.likeTV);
        viewTV = findViewById(R.id.viewTV);
        likeClickRL = findViewById(R.id.likeClickRL);
        commentrecylerView = findViewById(R.id.recycler_view);
        write_comment = findViewById(R.id.writecommentET);
        taggedpeopleLL = findViewById(R.id.taggedpeopleLL);
        taggedpeopleFL = findViewById(R.id.taggedpeopleFL);
        // Helper.CaptializeFirstLetter is applied to the comment input once, when it is looked up.
        Helper.CaptializeFirstLetter(write_comment);
        submit_comment = findViewById(R.id.postcommentIBtn);
        no_comment = findViewById(R.id.no_comment);
        comment_layout = findViewById(R.id.comment_layout);
        uploaded_date = findViewById(R.id.date);
        writecommentLL = findViewById(R.id.writecommentLL);
        // Vertical, not reversed: the oldest loaded comment is at position 0 and new pages add to
        // the bottom, which is what the paging cursor assumes.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentrecylerView.setLayoutManager(layoutManager);
        actionsRL = findViewById(R.id.actionsRL);
        downloadIV = findViewById(R.id.downloadIV);
        messageTV = findViewById(R.id.messageTV);
        deleteIV = findViewById(R.id.deleteIV);
        downloadprogessPB = findViewById(R.id.downloadprogessPB);
        expand = findViewById(R.id.ibt_frag_watch_video_expand);
        relatedVideosRV = findViewById(R.id.ibt_frag_watch_RV);
        // Placeholder only; onCreate overwrites it with the list from the intent.
        relatedVideosList = new ArrayList<>();
        relatedVideosRV.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so the download click handlers, which are anonymous classes, can pass
        // this activity as the progress listener.
        savedofflineListener = this;
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryApiButton();
            }
        });
        // relatedVideosShown is flipped only here. When true, this toggle last showed the related list.
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Attaches the embedded YouTube player and loads the clip once the player reports it is ready.
     */
    private void playVideo(YouTubePlayerView youTubePlayerView) {

        // Registering the view as a lifecycle observer lets the player library pause and release
        // the player together with the activity.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Feed items keep the YouTube link in URL and other items keep it in file_url;
                // youtubevalidation turns either into the bare id and returns null when neither
                // holds a recognisable link.
                if (PAGE != null && !PAGE.isEmpty() && PAGE.equalsIgnoreCase("feed")) {
                    youTubePlayer.loadVideo(youtubevalidation(data.getURL()), 0);
                } else
                    youTubePlayer.loadVideo(youtubevalidation(data.getFile_url()), 0);
            }
        });
    }

    /**
     * Fills every view from data and wires the click handlers. It runs again whenever
     * API_GET_SINGLE_VIDEO_DATA returns, so each step resets the state it sets. When data is null,
     * only the post-comment handler is wired.
     */
    public void initDatatoViews() {
        if (data != null) {
            // The comment count is a string. An empty value or "0" shows the no-comments label
            // without any request; any other value loads the first page with a progress dialog.
            if (!TextUtils.isEmpty(data.getComments()) && !data.getComments().equals("0")) {
                API_GET_VIDEO_COMMENT(true);
            } else {
                no_comment.setVisibility(View.VISIBLE);
                commentrecylerView.setVisibility(View.GONE);
            }
            // Only an explicit "0" hides the input; an empty value or any other value leaves
            // commenting open.
            if (!TextUtils.isEmpty(data.getAllow_comments()) && data.getAllow_comments().equals("0")) {
                comment_layout.setVisibility(View.GONE);
            } else comment_layout.setVisibility(View.VISIBLE);

            title.setText(data.getVideo_title());
            if (!TextUtils.isEmpty(data.getScreen_tag())) {
                taggedpeopleLL.setVisibility(View.VISIBLE);
                // Old chips are cleared because this method can run again on the same views, for
                // example after onResume reloads the video.
                if (taggedpeopleFL.getChildCount() > 0) taggedpeopleFL.removeAllViews();
                String screen_tag = data.getScreen_tag();
                // Comma-separated names, one chip each: "a,b" gives two chips. A string made only
                // of commas splits to an empty array and adds no chips.
                String[] screenTags = screen_tag.split(",");
                if (screenTags.length > 0) for (String tag : screenTags) {
                    AddViewToTagPeople(tag);
                }
            } else {
                taggedpeopleLL.setVisibility(View.GONE);
            }
            descriptionTV.setText(data.getVideo_desc());
            // Type "1" plays inline in the YouTube view. Every other type shows the thumbnail, and
            // the thumbnail's click handler picks the player: "0" streams or plays the download,
            // "2" opens VimeoPlayer, "3" streams through Helper, "4" opens YouTubeVideoPlayer.
            if (data.getVideo_type().equals("1")) {
                youTubePlayerView.setVisibility(View.VISIBLE);
                videoplayerRL.setVisibility(View.GONE);
                playVideo(youTubePlayerView);
            } else {
                videoplayerRL.setVisibility(View.VISIBLE);
                youTubePlayerView.setVisibility(View.GONE);
            }
            // Ion loads the thumbnail into videoImage and shows default_pic if loading fails.
            Ion.with(videoImage).error(R.mipmap.default_pic).load(data.getThumbnail_url());
            actionsRL.setVisibility(View.GONE);
            // Only type "0" videos can be saved offline, so only they get download state.
            if (data.getVideo_type().equalsIgnoreCase("0")) {
                actionsRL.setVisibility(View.GONE);
                // Looks up the stored offline record for this video id in the "Videos" category;
                // null means it was never downloaded or the record was removed.
                offlineData offlineDataIds = EduSquadzDownloadManager.getOfflineDataIds(data.getId(), "Videos", activity, data.getId());
                downloadIV.setImageResource(R.mipmap.download_download);
                // A stored record may lack its RequestInfo, so it is filled from Fetch by download
                // id before the status is read.
                if (offlineDataIds != null && offlineDataIds.getRequestInfo() == null)
                    offlineDataIds.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineDataIds.getDownloadid()));

                if (offlineDataIds != null && offlineDataIds.getRequestInfo() != null) {
                    // The bar stays up while progress is below 100, whatever the status.
                    downloadprogessPB.setVisibility((offlineDataIds.getRequestInfo().getProgress() < 100) ? View.VISIBLE : View.GONE);
                    // download states: 900 queued, 901 downloading, 902 paused, 903 done, 904 failed
                    if (offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                            (offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED &&
                                    offlineDataIds.getRequestInfo().getProgress() < 100)) {
                        // A running or queued download is registered for progress again so that
                        // updates reach this new activity instance.
                        downloadIV.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.VISIBLE);
                        EduSquadzDownloadManager.getInstance().downloadProgressUpdate(offlineDataIds.getDownloadid(), savedofflineListener);
                    } else if (offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_DONE
                            && offlineDataIds.getRequestInfo().getProgress() == 100) {
                        messageTV.setText(R.string.downloaded_offline);
                        downloadIV.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.VISIBLE);
                    } else if (offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED
                            && offlineDataIds.getRequestInfo().getProgress() < 100) {
                        downloadprogessPB.setVisibility(View.VISIBLE);
                        downloadprogessPB.setProgress(offlineDataIds.getRequestInfo().getProgress());
                        deleteIV.setVisibility(View.VISIBLE);
                        downloadIV.setVisibility(View.VISIBLE);
                        downloadIV.setImageResource(R.mipmap.download_pause);
                        messageTV.setText(R.string.download_pasued);
                    } else if (offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_ERROR
                            && offlineDataIds.getRequestInfo().getProgress() < 100) {
                        messageTV.setText(R.string.error_in_downloading);
                        deleteIV.setVisibility(View.VISIBLE);
                        downloadIV.setVisibility(View.VISIBLE);
                        downloadIV.setImageResource(R.mipmap.download_reload);
                    }

                    // Inside this branch requestInfo is non-null, so this line always makes the
                    // message visible.
                    messageTV.setVisibility((offlineDataIds.getRequestInfo() == null) ? View.INVISIBLE : View.VISIBLE);
                } else {
                    // No offline record: only the plain download button is shown.
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_download);
                }
            }
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getdownloadcancelDialog(data, Video_Detail_IBT.this, "Delete Download", "Are you sure you want to delete the download?");
                }
            });
            // The offline record is read again at click time because the download may have changed
            // state since the screen was filled.
            downloadIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getVideo_type().equalsIgnoreCase("0")) {
                        offlineData offlineDataIds = EduSquadzDownloadManager.getOfflineDataIds(data.getId(), "Videos", Video_Detail_IBT.this, data.getId());
                        if (offlineDataIds != null && offlineDataIds.getRequestInfo() == null)
                            offlineDataIds.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineDataIds.getDownloadid()));

                        // A running or queued download only shows a toast; nothing is restarted.
                        if ((offlineDataIds != null && offlineDataIds.getRequestInfo() != null && offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING) ||
                                (offlineDataIds != null && offlineDataIds.getRequestInfo() != null && offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED)) {
                            Toast.makeText(Video_Detail_IBT.this, R.string.video_download_in_progress, Toast.LENGTH_SHORT).show();
                        } else if (offlineDataIds != null && offlineDataIds.getRequestInfo() != null && offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) {
                            messageTV.setVisibility(View.VISIBLE);
                            downloadprogessPB.setVisibility(View.VISIBLE);
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_pending);
                            EduSquadzDownloadManager.getFetchInstance().resume(offlineDataIds.getRequestInfo().getId());
                            EduSquadzDownloadManager.getInstance().downloadProgressUpdate(offlineDataIds.getDownloadid(), savedofflineListener);
                        } else if (offlineDataIds != null && offlineDataIds.getRequestInfo() != null && offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) {
                            messageTV.setVisibility(View.VISIBLE);
                            downloadprogessPB.setVisibility(View.VISIBLE);
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_pending);
                            EduSquadzDownloadManager.getFetchInstance().retry(offlineDataIds.getDownloadid());
                            EduSquadzDownloadManager.getInstance().downloadProgressUpdate(offlineDataIds.getDownloadid(), savedofflineListener);
                        } else {
                            messageTV.setVisibility(View.VISIBLE);
                            downloadprogessPB.setVisibility(View.VISIBLE);
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_pending);
                            // Starts a new download of the file named by getURL under the storage
                            // base path, saved in "Videos" under this video id.
                            long downloadId = EduSquadzDownloadManager.getInstance().createNewDownloadRequest(Video_Detail_IBT.this, data.getId(), "https://storage.example/ibt_fanwall_videos/" + data.getURL(), data.getURL(), "Videos", data.getId());
                            // A returned id of 0 means no request was created, so the controls go
                            // back to the not-downloaded state.
                            if (downloadId != 0) {
                                EduSquadzDownloadManager.getInstance().downloadProgressUpdate(downloadId, savedofflineListener);
                                // A view is recorded for a new download only when the server says
                                // the user hasn't viewed it yet.
                                if (data.getIs_viewed().equals("0")) {
                                    API_ADD_VIEW_VIDEO(false);
                                }
                            } else {
                                messageTV.setVisibility(View.INVISIBLE);
                                downloadprogessPB.setVisibility(View.GONE);
                                downloadIV.setVisibility(View.VISIBLE);
                                deleteIV.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getVideo_type().equals("0")) {
                        offlineData offlineDataIds = EduSquadzDownloadManager.getOfflineDataIds(data.getId(), "Videos", activity, data.getId());
                        if (offlineDataIds != null && offlineDataIds.getRequestInfo() == null)
                            offlineDataIds.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineDataIds.getDownloadid()));

                        // With no offline record, the video is streamed through a freshly
                        // requested link.
                        if (offlineDataIds == null) {
                            API_REQUEST_VIDEO_LINK(true);
                        } else {
                            // A finished download plays the local file stored under the app files
                            // directory; a running or queued download streams instead. Paused or
                            // failed downloads open nothing.
                            if (offlineDataIds.getRequestInfo() != null && offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {
                                Helper.GoToVideoActivity(activity, activity.getFilesDir() + "/" + offlineDataIds.getLink(), "stream");
                            } else if (offlineDataIds.getRequestInfo() != null && (offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || offlineDataIds.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED)) {
                                API_REQUEST_VIDEO_LINK(true);
                            }
                        }
                    } else if (data.getVideo_type().equals("3")) {
                        Helper.GoToVideoActivity(activity, data.getURL(), "vimeo_video_stream");
                    } else if (data.getVideo_type().equals("4")) {
                        Intent intent = new Intent(getApplicationContext(), YouTubeVideoPlayer.class);
                        intent.putExtra("youtube_id", youtubevalidation(data.getFile_url()));
                        startActivity(intent);
                    } else if (data.getVideo_type().equals("2")) {
                        Intent intent = new Intent(getApplicationContext(), VimeoPlayer.class);
                        intent.putExtra("vimeo_id", data.getURL().split("/")[3]);
                        startActivity(intent);
                    }
                    // A view is posted on every tap of any video type, even when no player was
                    // opened.
                    API_ADD_VIEW_VIDEO(false);

                }
            });


            likeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until the request settles, so a second tap can't
                    // send a second toggle. The count and colour change at once through setLikes,
                    // and the request callbacks undo it if it fails.
                    likeTV.setEnabled(false);
                    if (data.getIs_like().equals("1")) {
                        setLikes(data, 0);
                        API_DISLIKE_VIDEO(false);
                    } else {
                        setLikes(data, 1);
                        API_LIKE_VIDEO(false);
                    }
                }
            });
        }

        submit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a connection; offline, only a toast is shown and the text stays in
                // the input.
                if (Helper.isConnected(getApplicationContext()))
                    CheckValidation();
                else
                    Toast.makeText(getApplicationContext(), R.string.internet_error_message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Adds one read-only chip to the tagged-people row: the delete icon in the chip layout is
     * hidden, and the view's tag holds the name.
     */
    public void AddViewToTagPeople(String tagName) {
        View view = View.inflate(activity, R.layout.single_textview_people_tag, null);
        TextView nameTV = view.findViewById(R.id.nameTV);
        ImageView deleteIV = view.findViewById(R.id.deleteIV);
        deleteIV.setVisibility(View.GONE);
        nameTV.setText(tagName);
        view.setTag(tagName);
        taggedpeopleFL.addView(view);
    }

    /**
     * Asks before deleting a download. "Yes" removes the offline record and returns the controls
     * to the not-downloaded state; "No" just closes the dialog.
     */
    public void getdownloadcancelDialog(Video item, Activity ctx, String title, String message) {
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(ctx);
        mbuilder.setTitle(title).setMessage(message).setCancelable(true);
        mbuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                EduSquadzDownloadManager.removeOfflineData(item.getId(), "Videos", ctx, item.getId());
                downloadIV.setVisibility(View.VISIBLE);
                // The bar is reset to 0 only if it was visible, so the next download starts from
                // an empty bar.
                if (downloadprogessPB.getVisibility() == View.VISIBLE) {
                    downloadprogessPB.setVisibility(View.GONE);
                    downloadprogessPB.setProgress(0);
                }
                messageTV.setVisibility(View.INVISIBLE);
                deleteIV.setVisibility(View.GONE);
                downloadIV.setImageResource(R.mipmap.download_download);
            }
        });
        mbuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alertDialog = mbuilder.create();
        alertDialog.show();
        // The title view is looked up by the platform id "alertTitle" after show(), because the
        // dialog's views exist only once it is shown.
        int titleId = ctx.getResources().getIdentifier("alertTitle", "id", "android");
        TextView titleNew = alertDialog.findViewById(titleId);
        titleNew.setGravity(Gravity.CENTER);
        titleNew.setGravity(Gravity.CENTER);
    }

    /**
     * Raises IS_LIKE_UPDATE and hands the updated Video to SharedPreference so code outside this
     * screen can pick up the new like state.
     */
    public void change_like() {
        VideoFragmentViewPager.IS_LIKE_UPDATE = true;
        sharedPreference.setLikeUpdate(data);
    }


    /**
     * Same hand-off as change_like, for the view count.
     */
    public void change_view() {
        VideoFragmentViewPager.IS_VIEW_UPDATE = true;
        sharedPreference.setViewUpdate(data);
    }

    /**
     * Loads comments when the count is not "0", else shows the empty label; unlike initDatatoViews
     * it doesn't check for an empty value, so getComments must not be null.
     */
    public void callcommentview() {
        if (!data.getComments().equals("0")) {
            API_GET_VIDEO_COMMENT(true);
        } else {
            no_comment.setVisibility(View.VISIBLE);
            commentrecylerView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of comments after last_comment_id, or the replies under parentid in
     * "comment_list" mode. status shows and hides the blocking progress dialog; paging calls pass
     * false so scrolling isn't interrupted.
     */
    private void API_GET_VIDEO_COMMENT(final Boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface WebInterface = AppController.getRetrofitInstance().create(WebInterface.class);

            Call<JsonObject> call = type.equalsIgnoreCase("comment_list") ? WebInterface.API_GET_VIDEO_COMMENT(data.getId(), parentid, last_comment_id) : WebInterface.API_GET_VIDEO_COMMENT(data.getId(), last_comment_id);
            if (status) progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) progress.hide();
                    if (response.body() != null) {
                        JsonObject body = response.body();
                        try {
                            JSONObject mainJsonObject = new JSONObject(body.toString());
                            if (mainJsonObject.getString("status").equals("true")) {
                                // An empty cursor marks the first page, so a new list replaces the
                                // old one instead of being appended to.
                                if (TextUtils.isEmpty(last_comment_id))
                                    commentList = new ArrayList<>();
                                // This local JSONArray hides the data field inside the callback;
                                // each element is turned into a Comment by Gson.
                                JSONArray data = mainJsonObject.getJSONArray("data");
                                for (int x = 0; x < data.length(); x++) {
                                    JSONObject obj = data.getJSONObject(x);
                                    Comment comment = new Gson().fromJson(obj.toString(), Comment.class);
                                    commentList.add(comment);
                                }
                            } else {
                                String auth_code = mainJsonObject.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, auth_code);
                                // The endpoint string is the key ErrorCallBack switches on, so it
                                // must match the case label there exactly.
                                ErrorCallBack(mainJsonObject.getString("message"), "https://admin.example/index.php/data_model/video/video_comment/get_video_comment");
                            }
                            // Runs after success and after a server error alike, so the list or
                            // the error label is always refreshed.
                            InitCommentAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) progress.hide();
                    // Clearing loading on failure lets the next scroll event request the page
                    // again.
                    loading = false;
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts the text in the input as a new comment, or as a reply under parentid in "comment_list"
     * mode, then reloads the comments from the first page.
     */
    private void API_ADD_VIDEO_COMMENT(final Boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface WebInterface = AppController.getRetrofitInstance().create(WebInterface.class);

            Call<JsonObject> call = type.equalsIgnoreCase("comment_list") ?
                    WebInterface.API_ADD_VIDEO_COMMENT(SharedPreference.getInstance().getLoggedInUser().getId(), videoid, parentid, write_comment.getText().toString()) : WebInterface.API_ADD_VIDEO_COMMENT(SharedPreference.getInstance().getLoggedInUser().getId(), data.getId(), write_comment.getText().toString());
            if (status) progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) progress.hide();
                    if (response.body() != null) {
                        JsonObject body = response.body();
                        try {
                            JSONObject mainJsonObject = new JSONObject(body.toString());
                            if (mainJsonObject.getString("status").equals("true")) {
                                // Resetting the cursor and the seen row count makes the reload
                                // replace the list and makes paging treat its rows as new.
                                last_comment_id = "";
                                previousTotalItemCount = 0;
                                API_GET_VIDEO_COMMENT(true);
                                no_comment.setVisibility(View.GONE);
                                // Raises the comment-update flag and stores data. The flag is read
                                // back in onResume, which reloads the video when this screen is
                                // shown again.
                                Comment_Update();
                                if (type.equalsIgnoreCase("comment_list"))
                                    VideoFragmentViewPager.IS_COMMENT_UPDATE = true;
                            } else {
                                String auth_code = mainJsonObject.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, auth_code);
                                ErrorCallBack(mainJsonObject.getString("message"), "https://admin.example/index.php/data_model/video/video_comment/add_comment");
                            }
                            // Runs at once with the current list, before the reload started above
                            // has returned.
                            InitCommentAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) progress.hide();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the unlike for id. setLikes has already lowered the count, so the failure and offline
     * paths call setLikes with 1 to put it back.
     */
    private void API_DISLIKE_VIDEO(final boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface WebInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = WebInterface.API_DISLIKE_VIDEO(SharedPreference.getInstance().getLoggedInUser().getId(), id);
            if (status) progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) progress.hide();
                    if (response.body() != null) {
                        JsonObject body = response.body();
                        try {
                            JSONObject mainJsonObject = new JSONObject(body.toString());
                            // The button is re-enabled for any parsed response, before the status
                            // is checked.
                            likeTV.setEnabled(true);
                            if (mainJsonObject.optString("status").equals("true")) {
                                Log.e("API_DISLIKE_POST ", "API_DISLIKE_POST true");
                                change_like();
                            } else {
                                String auth_code = mainJsonObject.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, auth_code);
                                ErrorCallBack(mainJsonObject.getString("message"), "https://admin.example/index.php/data_model/video/Video_like/dislike_video");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) progress.hide();
                    likeTV.setEnabled(true);
                    setLikes(data, 1);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            likeTV.setEnabled(true);
            setLikes(data, 1);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the like for id. The count was already raised, so failure and no connection call
     * setLikes with 0 to undo it.
     */
    private void API_LIKE_VIDEO(final boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface WebInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = WebInterface.API_LIKE_VIDEO(SharedPreference.getInstance().getLoggedInUser().getId(), id);
            if (status) progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) progress.hide();
                    if (response.body() != null) {
                        JsonObject body = response.body();
                        try {
                            JSONObject mainJsonObject = new JSONObject(body.toString());
                            if (mainJsonObject.optString("status").equals("true")) {
                                // On success the button is re-enabled here; on a server error
                                // ErrorCallBack re-enables it.
                                likeTV.setEnabled(true);
                                change_like();
                            } else {
                                String auth_code = mainJsonObject.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, auth_code);
                                ErrorCallBack(mainJsonObject.getString("message"), "https://admin.example/index.php/data_model/video/Video_like/like_video");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) progress.hide();
                    likeTV.setEnabled(true);
                    setLikes(data, 0);
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            likeTV.setEnabled(true);
            setLikes(data, 0);
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Records a view of id; on success change_view publishes the updated Video. There is no
     * rollback, because nothing on screen changed beforehand.
     */
    private void API_ADD_VIEW_VIDEO(final boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface WebInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = WebInterface.API_ADD_VIEW_VIDEO(SharedPreference.getInstance().getLoggedInUser().getId(), id);
            if (status) progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) progress.hide();
                    if (response.body() != null) {
                        JsonObject body = response.body();
                        try {
                            JSONObject mainJsonObject = new JSONObject(body.toString());
                            if (mainJsonObject.optString("status").equals("true")) {
                                change_view();
                            } else {
                                String auth_code = mainJsonObject.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, auth_code);
                                ErrorCallBack(mainJsonObject.getString("message"), "https://admin.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) progress.hide();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server for a streaming link for the file named by getURL, sending the stored app
     * id, and opens the player with the returned link.
     */
    private void API_REQUEST_VIDEO_LINK(final boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface WebInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = WebInterface.API_REQUEST_VIDEO_LINK(data.getURL(), SharedPreference.getInstance().getString("app_id"));
            if (status) progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) progress.hide();
                    if (response.body() != null) {
                        JsonObject body = response.body();
                        try {
                            JSONObject mainJsonObject = new JSONObject(body.toString());
                            if (mainJsonObject.optString("status").equals("true")) {
                                // optString returns an empty string when "link" is absent, so the
                                // player is still opened, with an empty link.
                                String url = mainJsonObject.getJSONObject("data").optString("link");
                                Helper.GoToVideoActivity(Video_Detail_IBT.this, url, "stream");
                            } else {
                                String auth_code = mainJsonObject.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, auth_code);
                                ErrorCallBack(mainJsonObject.getString("message"), "https://admin.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (status) progress.hide();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the full Video for id, replaces data and redraws the screen. onCreate calls it when a
     * "url" extra is given, and onResume calls it after a comment change.
     */
    private void API_GET_SINGLE_VIDEO_DATA(final boolean status) {
        if (Helper.isNetworkConnected(activity)) {
            WebInterface WebInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call = WebInterface.API_GET_SINGLE_VIDEO_DATA(SharedPreference.getInstance().getLoggedInUser().getId(), id);
            if (status) progress.show();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (status) progress.hide();
                    if (response.body() != null) {
                        JsonObject body = response.body();
                        try {
                            JSONObject mainJsonObject = new JSONObject(body.toString());
                            // This endpoint's status is read as a JSON boolean, while the other
                            // requests compare it with the string "true".
                            if (mainJsonObject.getBoolean("status")) {
                                data = new Gson().fromJson(mainJsonObject.getJSONObject("data").toString(), Video.class);
                                initDatatoViews();
                            } else {
                                String auth_code = mainJsonObject.optString("auth_code");
                                RetrofitResponse.GetApiData(activity, auth_code);
                                ErrorCallBack(mainJsonObject.getString("message"), "https://admin.example/index.php/data_model/video/Video_channel/get_single_video_data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Hides the progress dialog even when status was false.
                    progress.hide();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With an empty cursor the adapter is rebuilt over the new commentList. Later pages were
     * appended to that same list, so a notify is enough. The else branch expects comment_adapter
     * to exist, which holds only once a non-empty first page has been shown.
     */
    public void InitCommentAdapter() {
        if (TextUtils.isEmpty(last_comment_id)) {
            if (commentList.size() > 0) {
                comment_adapter = new Video_Comment_Adapter(commentList, this, data);
                commentrecylerView.setAdapter(comment_adapter);
                commentrecylerView.setVisibility(View.VISIBLE);
                no_comment.setVisibility(View.GONE);
            } else {
                // When the first page is empty, the label shows errorMessage, the server's message
                // from a failed first page; that value is null if no error was recorded.
                no_comment.setText(errorMessage);
                no_comment.setVisibility(View.VISIBLE);
                commentrecylerView.setVisibility(View.GONE);
                if (errorMessage != null && errorMessage.contains("Something went wrong"))
                    replaceErrorLayout(apiType, 1, 2);
            }
        } else {
            comment_adapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles a "status not true" reply, with tag naming the endpoint that sent it. The
     * comment-list case records only first-page errors and redraws the list. The like and unlike
     * cases re-enable the button and undo the optimistic change unless the server says the video
     * is already in the requested state, in which case the change on screen is already correct.
     */
    public void ErrorCallBack(String message, String tag) {
        switch (tag) {
            case "https://admin.example/index.php/data_model/video/video_comment/get_video_comment":
                if (TextUtils.isEmpty(last_comment_id)) {
                    errorMessage = message;
                    apiType = tag;
                }
                InitCommentAdapter();

                break;
            case "https://admin.example/index.php/data_model/video/Video_like/like_video":
                likeTV.setEnabled(true);
                Log.e("API_LIKE_POST ", "API_LIKE_POST false");
                if (!message.equalsIgnoreCase("Video Already liked."))
                    setLikes(data, 0);
                break;

            case "https://admin.example/index.php/data_model/video/Video_like/dislike_video":
                likeTV.setEnabled(true);
                Log.e("API_DISLIKE_POST ", "API_DISLIKE_POST false");
                if (!message.equalsIgnoreCase("Video Already Disliked."))
                    setLikes(data, 1);
                break;

        }

        // 1 = show the error layout; 2 = generic error, 1 = no internet
        if (message.contains("Something went wrong"))
            replaceErrorLayout(tag, 1, 2);
        // A message equal to the app's own no-internet text swaps in the error layout with the
        // no-internet image.
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
            replaceErrorLayout(tag, 1, 1);

    }

    /**
     * Reads the trimmed comment, works out which tagged ids were added and removed, and posts only
     * when the text is non-empty or Helper.DataNotValid allows it.
     */
    public void CheckValidation() {
        commentText = Helper.GetText(write_comment);
        if (newids != null && newids.size() > 0) {
            // Example: oldids [a, b] and newids [b, c] give taggedPeopleIdsAdded "c" and
            // taggedPeopleIdsRemoved "a". This loop reads oldids whenever newids is non-empty, so
            // both lists must exist together.
            for (String mention : newids)
                if (!oldids.contains(mention))
                    if (TextUtils.isEmpty(taggedPeopleIdsAdded)) taggedPeopleIdsAdded = mention;
                    else taggedPeopleIdsAdded += "," + mention;
        }


        if (oldids != null && oldids.size() > 0) {
            for (String mention : oldids)
                if (!newids.contains(mention))
                    if (TextUtils.isEmpty(taggedPeopleIdsRemoved))
                        taggedPeopleIdsRemoved = mention;
                    else taggedPeopleIdsRemoved += "," + mention;
        }

        // An empty comment is posted only if Helper.DataNotValid returns true; a non-empty one is
        // always posted.
        boolean canPost = true;
        if (TextUtils.isEmpty(commentText)) canPost = Helper.DataNotValid(write_comment);
        if (canPost) {
            API_ADD_VIDEO_COMMENT(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag may have been raised by another screen or by this one after posting; either way
        // the video is reloaded once and the flag is cleared so it doesn't reload again.
        if (VideoFragmentViewPager.IS_COMMENT_UPDATE) {
            id = data.getId();
            API_GET_SINGLE_VIDEO_DATA(true);
            VideoFragmentViewPager.IS_COMMENT_UPDATE = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, Back goes to the video list through Helper instead of simply
        // closing.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("notification"))
            Helper.GoToVideoFragment(this);
        else finish();
    }


    /**
     * Changes the like state on screen and in the model: status 1 marks the video liked and adds
     * one, status 0 marks it unliked and subtracts one, and any other value only recolours and
     * relabels. The count must parse as an integer. Example: "1" with status 0 becomes "0" and is
     * shown as "0 Like"; only "0" and "1" use the singular.
     */
    public void setLikes(Video video, int status) {
        String likecount = video.getLikes();

        if (status == 1) {
            video.setIs_like("1");
            likecount = String.valueOf(Integer.valueOf(likecount) + 1);
        } else if (status == 0) {
            video.setIs_like("0");
            likecount = String.valueOf(Integer.valueOf(likecount) - 1);
        }
        if (video.getIs_like().equals("1"))
            likeTV.setTextColor(getResources().getColor(R.color.blue));

        else {
            likeTV.setTextColor(getResources().getColor(R.color.black));
        }

        video.setLikes(likecount);
        if (video.getLikes().equals("1") || video.getLikes().equals("0"))
            likeTV.setText(video.getLikes() + " Like");
        else likeTV.setText(video.getLikes() + " Likes");
    }


    /**
     * Raises IS_COMMENT_UPDATE and stores data through SharedPreference for code outside this
     * screen; this screen's onResume also reacts to the flag.
     */
    public void Comment_Update() {
        VideoFragmentViewPager.IS_COMMENT_UPDATE = true;
        SharedPreference.getInstance().setCommentUpdate(data);
    }

    public void retryApiButton() {
        if (!TextUtils.isEmpty(apiType)) {

        }
    }

    /**
     * Stores TAG as apiType and swaps the scroll view for the error layout when status is 1. for_
     * selects the image and text: 1 for no connection, 2 for a generic error.
     */
    public void replaceErrorLayout(String TAG, int status, int for_) {
        apiType = TAG;
        if (for_ == 1) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.internet_error_message));
        } else if (for_ == 2) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.exception_api_error_message));
        }

        // Any status other than 1 shows the content again and hides the error layout.
        videoSV.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the download manager when the file is complete: the controls switch to the
     * downloaded state, and the offline record is saved with the Fetch request id so later visits
     * can find the file.
     */
    @Override
    public void updateUIforDownloadedVideo(RequestInfo requestInfo, long downloadId) {
        downloadIV.setVisibility(View.GONE);
        deleteIV.setVisibility(View.VISIBLE);

        messageTV.setVisibility(View.VISIBLE);
        messageTV.setText(R.string.downloaded_offline);


        EduSquadzDownloadManager.addOfflineDataIds(data.getId(), data.getURL(), activity, false, true, "Videos", requestInfo.getId(), data.getId());

        if (downloadprogessPB.getVisibility() != View.GONE) {
            downloadprogessPB.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the download manager with the current progress and Fetch state. Queued,
     * downloading, error and removed each set the buttons and message; any other state only
     * updates the bar. The last line applies the reported progress in every case, including after
     * the removed branch has reset the bar to 0.
     */
    @Override
    public void updateprogressUI(Integer progress, int currentState, long downloadId) {
        messageTV.setVisibility(View.VISIBLE);
        downloadprogessPB.setVisibility(View.VISIBLE);
        if (currentState == Fetch.STATUS_QUEUED) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.download_pending);
        } else if (currentState == Fetch.STATUS_REMOVED) {
            downloadprogessPB.setProgress(0);
            downloadprogessPB.setVisibility(View.GONE);
            downloadIV.setVisibility(View.VISIBLE);
            downloadIV.setImageResource(R.mipmap.download_download);
            deleteIV.setVisibility(View.GONE);
            messageTV.setVisibility(View.INVISIBLE);
        } else if (currentState == Fetch.STATUS_ERROR) {
            downloadIV.setImageResource(R.mipmap.download_reload);
            downloadIV.setVisibility(View.VISIBLE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.error_in_downloading);
        } else if (currentState == Fetch.STATUS_DOWNLOADING) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            // Example: progress 42 shows "Downloading...42%"; progress 0 shows the pending text
            // instead.
            if (progress > 0)
                messageTV.setText("Downloading..." + progress + "%");
            else
                messageTV.setText(R.string.download_pending);
        }
        downloadprogessPB.setProgress(progress);
    }

    /**
     * Text over 100 characters is cut to its first 100 plus "..." and a link. Shorter text is
     * shown whole. See More shows the whole text; See Less goes back to the cut text.
     */
    void ExpandDesc(String text, TextView des_tv) {
        // txtMain stays empty for short text, which is set whole in the else branch.
        String txtMain = "";
        if (text.length() > 100) {
            String Desc = text.substring(0, 100);
            String shortText = Desc + "...";
            String color = "#33A2D9";
            txtMain = shortText + Html.fromHtml("&lt;font color='" + color + "'&gt; &lt;u&gt;See More&lt;/u&gt;&lt;/font&gt;");
            des_tv.setText(txtMain);
            // A new pair of spans is made on each call, so each click handler uses the full and
            // short text of the latest description.
            readmoreclick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    clickReadMore(des_tv, text);
                }
            };

            readlessclick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    clickReadLess(des_tv, shortText);
                }
            };

            // Helper.makeLinks attaches readmoreclick to the "See More" words so tapping them
            // expands the text.
            Helper.makeLinks(des_tv, "See More", readmoreclick);
        } else des_tv.setText(text);
    }

    /**
     * Shows the full text with a "See Less" link, hides the related videos and sets the toggle
     * icon. relatedVideosShown is not changed here.
     */
    void clickReadMore(TextView des_tv, String fullText) {
        String color = "#33A2D9";
        String expandedText = String.format("%s %s", fullText, Html.fromHtml("&lt;font color='" + color + "'&gt; &lt;u&gt;See Less&lt;/u&gt;&lt;/font&gt;"));
        des_tv.setText(expandedText);
        Helper.makeLinks(des_tv, "See Less", readlessclick);
        relatedVideosRV.setVisibility(View.GONE);
        expand.setImageResource(R.drawable.ibt_down_grey);
    }

    /**
     * Goes back to the cut text with a "See More" link, shows the related videos again and sets
     * the toggle icon.
     */
    void clickReadLess(TextView des_tv, String shortText) {
        String color = "#33A2D9";
        String txtReadLessMore = String.format("%s %s", shortText, Html.fromHtml("&lt;font color='" + color + "'&gt; &lt;u&gt;See More&lt;/u&gt;&lt;/font&gt;"));
        des_tv.setText(txtReadLessMore);
        Helper.makeLinks(des_tv, "Read More", readmoreclick);
        relatedVideosRV.setVisibility(View.VISIBLE);
        expand.setImageResource(R.drawable.ibt_up_grey);
    }

    /**
     * Wrapping the base context with ViewPump lets any registered ViewPump interceptors act on the
     * views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
