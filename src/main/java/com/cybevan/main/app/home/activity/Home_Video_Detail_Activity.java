/*
 * Shows the detail screen for one video: it plays the video in an embedded YouTube player, lists
 * and pages through its comments, posts new comments, and reflects like counts and
 * offline-download progress. onCreate reads the Video and request parameters from the launching
 * Intent. It then either loads the single-video data (normal mode) or loads the replies under one
 * parent comment (type "comment_list"). Comment pages come from API_GET_VIDEO_COMMENT, which
 * rebuilds commentList when last_comment_id is empty and appends to it otherwise;
 * InitCommentAdapter then redraws the list. The endpoint-keyed callbacks getAPIB, SuccessCallBack
 * and ErrorCallBack serve NetworkCall, and ErrorCallBack can swap the scroll content for an error
 * panel through replaceErrorLayout. Static flags on VideoFragmentViewPager are raised after like,
 * view and comment changes, and onResume reloads the video and clears the comment flag.
 */
package com.cybevan.main.app.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.BaseABNavActivity;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiController_home;
import com.cybevan.main.app.Model.Comment;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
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
import com.koushikdutta.ion.builder.Builders;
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
 * Implements two callback contracts: NetworkCall.MyNetworkCallBack, whose three methods dispatch
 * on the full endpoint string, and SavedOfflineVideoCallBack, whose two methods redraw the
 * download controls.
 */
public class Home_Video_Detail_Activity extends AppCompatActivity implements NetworkCall.MyNetworkCallBack , EduSquadzDownloadManager.SavedOfflineVideoCallBack
{

        /**
         * Screen mode read from the Intent "type" extra. "comment_list" switches comment requests
         * to videoid and parentid, and "notification" changes the back action. onCreate calls
         * equalsIgnoreCase on it without a null check, so the launching Intent must supply it.
         */
        public String type = "";
        /**
         * Taken from the Intent "url" extra and sent as video_id by the single-video request;
         * onResume overwrites it with data.getId() before reloading.
         */
        public String id;
        public String  PAGE;
        private Progress progress;
        private TextView title, subTitle;
        private TextView descriptionTV;
        private ImageView videoImage ;
        private RelativeLayout videoplayerRL,videoparentRL,actionsRL;
        private TextView  likeTV,viewTV;
        LinearLayoutManager layoutManager;
        private RecyclerView commentrecylerView;
        public boolean is_user_editing_comment = false;
        /**
         * last_comment_id is the paging cursor: empty means "first page", which makes a response
         * replace commentList instead of extending it. The two taggedPeopleIds strings are
         * comma-joined id lists built in CheckValidation.
         */
        public String taggedPeopleIdsRemoved,last_comment_id,taggedPeopleIdsAdded,commentText,videoid,parentid,errorMessage,apiType;
        /**
         * Only visibleThreshold is initialised; the others start at 0 and are refreshed by the
         * scroll listener on each scroll event.
         */
        public int previousTotalItemCount,visibleItemCount,totalItemCount,firstVisibleItem,visibleThreshold = 5;
        public String VIDEO_ID = "";
        private ClickableSpan readmoreclick;
        private ClickableSpan readlessclick;
        private boolean relatedVideosShown;
        public LinearLayout comment_layout = null,writecommentLL,detailLL;
        Video data;
        ImageView expand;
        /**
         * Replaced with a fresh list whenever a first page arrives, so any adapter built earlier
         * keeps pointing at the old list until InitCommentAdapter runs again.
         */
        List<Comment> commentList = new ArrayList<>();
        Video_Comment_Adapter comment_adapter;
        SharedPreference sharedPreference=SharedPreference.getInstance();
        private TextView  no_comment,uploaded_date;
        private EditText write_comment;
        private ImageButton submit_comment;
        private RelativeLayout commentsparentRL;
        /**
         * Starts true, so the first scroll past ten items only records the count (any count beats
         * the initial previousTotalItemCount of 0) and no page is requested on that event.
         */
        private boolean loading = true;
        private ImageView downloadIV;
        private EduSquadzDownloadManager.SavedOfflineVideoCallBack savedofflineListener;
        private ImageView deleteIV;
        private TextView messageTV;
        ProgressBar downloadprogessPB;
        /**
         * oldids and newids are the tag id lists that CheckValidation compares to work out which
         * ids were added and which were removed.
         */
        ArrayList<String> oldids;
        ArrayList<String> newids;
        public LinearLayout taggedpeopleLL;
        FlowLayout taggedpeopleFL;
        RecyclerView relatedVideosRV;
        ArrayList<Video> relatedVideosList;
        SeeAllVideosAdpater relatedVideoAdapter;
        Activity activity;
        LinearLayout errorLayout;
        NestedScrollView videoSV;
        Button tryAgainBtn;

        @Override
        protected void attachBaseContext(Context newBase) {
            String lang;
            SharedPreference storage = SharedPreference.getInstance();
            if(storage.getInt("language")==2)
            {
                lang= "hi";
            }
            else{
                lang= "en";
            }

            // The context is wrapped with the chosen locale only on API 26 and above (greater than
            // N_MR1); older versions receive the unmodified base context.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                super.attachBaseContext(CustomContextWrapper.wrap(newBase, lang));
            } else {
                super.attachBaseContext(newBase);
            }

        }

        public void blink() {
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            final int min = 0;
            Random rand = new Random();
            final float x = rand.nextFloat() * (youTubePlayerView.getWidth() - min);
            final float y = rand.nextFloat() * (youTubePlayerView.getHeight() - min);


            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);

                    } catch (Exception e) {
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {


                        }
                    });
                }
            }).start();
        }


    public void Comment_Update()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before setContentView so that the inflated views pick it up.
        super.onCreate(savedInstanceState);
        Helper.enableScreenShot(this);
        SetThemeDynamic.setThemeDynamic(this,SharedPreference.getInstance().getString("app_theme"));
        // requestWindowFeature must run before setContentView, because the platform rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_description);
        // initView binds every view field, so it must run before any line below touches title,
        // descriptionTV or the player.
        initView();
        activity = this;
        data = (Video)getIntent().getSerializableExtra("data");
        // This assignment runs after initView, so the Intent's list (which may be null) replaces
        // the empty list that initView created.
        relatedVideosList = (ArrayList<Video>)getIntent().getSerializableExtra("video_list");
        id = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        PAGE = getIntent().getStringExtra("PAGE");
        videoid = getIntent().getStringExtra("video_id");
        parentid = getIntent().getStringExtra("parent_id");
        // data is dereferenced here and again in playVideo, so the Intent must carry a non-null
        // "data" Video.
        title.setText(data.getVideo_title());
        descriptionTV.setText(data.getVideo_desc());
        youTubePlayerView.setVisibility(View.VISIBLE);
        videoplayerRL.setVisibility(View.GONE);
        // Runs after data is set because playVideo extracts the video id from data.getURL().
        playVideo(youTubePlayerView);
        // Normal mode shows the video section and fetches fresh video data when a "url" extra
        // exists. Reply mode hides the video section, opens the write-comment area and loads the
        // first page of replies, showing the progress dialog while it waits.
        if (!type.equalsIgnoreCase("comment_list"))
        {
            videoparentRL.setVisibility(View.VISIBLE);
            commentsparentRL.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(id))
            {
                API_GET_SINGLE_VIDEO_DATA(true);
            }
        }
        else
        {
            comment_layout.setVisibility(View.VISIBLE);
            videoparentRL.setVisibility(View.GONE);
            commentsparentRL.setVisibility(View.VISIBLE);
            API_GET_VIDEO_COMMENT(true);
        }



        commentrecylerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Pagination is considered only once the list holds more than ten rows.
                if(totalItemCount>10)
                {
                    // loading is true while a page is awaited and is cleared once the adapter's
                    // count grows past the last recorded count; previousTotalItemCount stores that
                    // count for the next comparison.
                    if (loading)
                    {
                        if (totalItemCount > previousTotalItemCount)
                        {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    // Example: 20 rows, 6 visible, first visible at 10 gives 20-6=14 <= 10+5=15,
                    // so the next page is requested. The size check keeps index totalItemCount-1
                    // inside commentList.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && commentList.size() > 0 && commentList.size() > (totalItemCount - 1))
                    {
                        // The id of the last loaded comment becomes the cursor, so the server
                        // returns the comments that follow it.
                        last_comment_id = commentList.get((totalItemCount - 1)).getId();
                        loading = true;
                        API_GET_VIDEO_COMMENT(false);
                    }
                }
            }
        });

    }

    /**
     * Registers the player view as a lifecycle observer so that it receives the activity's
     * lifecycle events. It then attaches a custom controls layout whose controller receives the
     * YouTube id parsed from the video URL; that id is null if no word of the URL matches.
     */
    private void playVideo(YouTubePlayerView view) {
        getLifecycle().addObserver(view);
        View customPlayerUi = view.inflateCustomPlayerUi(R.layout.custom_player_ui);
        view.addYouTubePlayerListener(new CustomPlayerUiController_home(this,this,customPlayerUi,view,youtubevalidation(data.getURL())));
    }
    
    private void initView()
    {
        progress=new Progress(this);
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
        Helper.CaptializeFirstLetter(write_comment);
        submit_comment = findViewById(R.id.postcommentIBtn);
        no_comment = findViewById(R.id.no_comment);
        comment_layout = findViewById(R.id.comment_layout);
        uploaded_date = findViewById(R.id.date);
        writecommentLL = findViewById(R.id.writecommentLL);
        // This layout manager is shared by the scroll listener in onCreate and by
        // InitCommentAdapter, which saves and restores its scroll state.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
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
        // Holds this activity as the offline-download listener, since the activity implements
        // SavedOfflineVideoCallBack.
        savedofflineListener = this;


        submit_comment.setOnClickListener(view -> CheckValidation());
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryApiButton();
            }
        });

        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // relatedVideosShown starts false, so the first tap takes the else branch, showing the related
                // list with the down arrow.
                if(relatedVideosShown){
                    expand.setImageResource(R.drawable.ibt_up_grey);
                    relatedVideosRV.setVisibility(View.GONE);
                    relatedVideosShown = false;
                }
                else{
                    expand.setImageResource(R.drawable.ibt_down_grey);
                    relatedVideosRV.setVisibility(View.VISIBLE);
                    relatedVideosShown = true;
                }

            }
        });

    }

    // Returns the YouTube video id from the first word of the text that contains a YouTube link
    public static String youtubevalidation(String text) {
        Pattern urlPattern = null;
        Matcher matcher;
        // Splitting on runs of whitespace always yields at least one element (an empty string for
        // blank input), so words[0] is safe to log; a null text throws here.
        String[] words = text.trim().split("\\s+");
        Log.d("Youtube Validation","Enter");
        Log.d("String", words[0]);
        // The lookbehind requires one of the markers (watch?v=, /videos/, embed/, youtu.be/, /v/,
        // or their URL-encoded forms) to precede the match. The match then runs up to the first #,
        // &, ? or newline, so "watch?v=abc123&t=5" yields "abc123".
        String regex6 = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        urlPattern = Pattern.compile(regex6, Pattern.MULTILINE);
        for (int i = 0; i < words.length; i++) {
            matcher = urlPattern.matcher(words[i]);
            Log.d("Youtube Validation","Matching");
            if (matcher.find()) {
                Log.d("Youtube Validation","Matched");
                return matcher.group();
            }
        }

        // Returns null when no word contains a recognised marker.
        return null;
    }


    public void AddViewToTagPeople(String name)
    {
        @SuppressLint("InflateParams") View v = android.view.View.inflate(activity, R.layout.single_textview_people_tag, null);
        TextView tv=v.findViewById(R.id.nameTV);
        ImageView delete = v.findViewById(R.id.deleteIV);
        delete.setVisibility(View.GONE);
        tv.setText(name);
        v.setTag(name);
        taggedpeopleFL.addView(v);
    }

    /**
     * Asks for confirmation before removing an offline copy. "Yes" removes the stored data under
     * data.getId() and returns the download controls to their initial state (download icon shown,
     * progress reset to 0, message and delete icon hidden); "No" only dismisses the dialog.
     */
    public void getdownloadcancelDialog(Video data, Activity activity, String title, String message){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        EduSquadzDownloadManager.removeOfflineData(data.getId(),"Videos", activity, data.getId());

                        downloadIV.setVisibility(View.VISIBLE);
                        if(downloadprogessPB.getVisibility() == View.VISIBLE) {
                            downloadprogessPB.setVisibility(View.GONE);
                            downloadprogessPB.setProgress(0);
                        }
                        messageTV.setVisibility(View.INVISIBLE);
                        deleteIV.setVisibility(View.GONE);
                        downloadIV.setImageResource(R.mipmap.download_download);
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The title view is looked up through the platform's "alertTitle" id after show(), because
        // the dialog's views are created only when it is shown.
        int titleId = activity.getResources().getIdentifier( "alertTitle", "id", "android" );
        TextView dialogTitle = alertDialog.findViewById(titleId);
        dialogTitle.setGravity(Gravity.CENTER);
        dialogTitle.setGravity(Gravity.CENTER);
    }

    public void InitCommentAdapter()
    {
        Parcelable state = layoutManager.onSaveInstanceState();
        commentrecylerView.setAdapter(new com.cybevan.main.app.Study.Adapter.StudyCommentAdapter(commentList));
        layoutManager.onRestoreInstanceState(state);
    }

    public void callcommentview()
    {

    }

    public void change_like()
    {
        // Raises a static flag that VideoFragmentViewPager exposes, marking that like state
        // changed on this screen.
        VideoFragmentViewPager.IS_LIKE_UPDATE = true;
    }


    public void change_view()
    {
        // Same pattern as change_like, for the view counter.
        VideoFragmentViewPager.IS_VIEW_UPDATE = true;
    }



    @Override
    public Builders.Any.B getAPIB(String API_TYPE)
    {
        switch (API_TYPE)
        {
            case "https://admin.learnportal.example/index.php/data_model/video/Video_channel/get_single_video_data":
                return  (Builders.Any.B) Ion.with(this)
                        .load("https://admin.learnportal.example/index.php/data_model/video/Video_channel/get_single_video_data")
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("video_id", id);

            case "https://admin.learnportal.example/index.php/data_model/video/Video_like/dislike_video":
                return  (Builders.Any.B) Ion.with(this)
                        .load("https://admin.learnportal.example/index.php/data_model/video/Video_like/dislike_video")
                        .setTimeout(15000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("video_id", data.getId());

            case "https://admin.learnportal.example/index.php/data_model/video/Video_like/like_video":
                return (Builders.Any.B) Ion.with(this)
                        .load("https://admin.learnportal.example/index.php/data_model/video/Video_like/like_video")
                        .setTimeout(15000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("video_id", data.getId());

            // related_video_id falls back to the Intent id when data is null, so this case also
            // works before a Video object exists.
            case "https://admin.learnportal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                return  (Builders.Any.B) Ion.with(this)
                        .load("https://admin.learnportal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list")
                        .setTimeout(15000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("main_cat_id", SharedPreference.getInstance().getString("main_cat_id"))
                        .setMultipartParameter("sub_cat", "0")
                        .setMultipartParameter("last_video_id", "")
                        .setMultipartParameter("sort_by", "")
                        .setMultipartParameter("page_segment",  "")
                        .setMultipartParameter("related_video_id",  (data != null) ? data.getId() : id)
                        .setMultipartParameter("search_content", "");


            case "https://admin.learnportal.example/index.php/data_model/video/Video_channel/add_video_counter":
                return (Builders.Any.B) Ion.with(this)
                        .load("https://admin.learnportal.example/index.php/data_model/video/Video_channel/add_video_counter")
                        .setTimeout(15000)
                        .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                        .setMultipartParameter("video_id", data.getId());
            // Normal mode posts against data's id; reply mode posts against videoid and adds
            // parent_id, so the comment is attached under that parent. The two branches cover
            // every value of type.
            case "https://admin.learnportal.example/index.php/data_model/video/video_comment/add_comment":
                if (!type.equalsIgnoreCase("comment_list"))
                {
                    return  (Builders.Any.B) Ion.with(this)
                            .load("https://admin.learnportal.example/index.php/data_model/video/video_comment/add_comment")
                            .setTimeout(10000)
                            .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                            .setMultipartParameter("video_id", data.getId())
                            .setMultipartParameter("comment", write_comment.getText().toString());
                }
                else if (type.equalsIgnoreCase("comment_list"))
                {
                    return  (Builders.Any.B) Ion.with(this)
                            .load("https://admin.learnportal.example/index.php/data_model/video/video_comment/add_comment")
                            .setTimeout(10000)
                            .setMultipartParameter("user_id", SharedPreference.getInstance().getLoggedInUser().getId())
                            .setMultipartParameter("video_id", videoid)
                            .setMultipartParameter("parent_id", parentid)
                            .setMultipartParameter("comment", write_comment.getText().toString());
                }

            // Same split as add_comment: reply mode adds parent_id and uses videoid;
            // last_comment_id selects the page in both modes.
            case "https://admin.learnportal.example/index.php/data_model/video/video_comment/get_video_comment":
                if (!type.equalsIgnoreCase("comment_list"))
                {
                    return (Builders.Any.B) Ion.with(this)
                            .load("https://admin.learnportal.example/index.php/data_model/video/video_comment/get_video_comment")
                            .setTimeout(10000)
                            .setMultipartParameter("video_id", data.getId())
                            .setMultipartParameter("last_comment_id", last_comment_id);
                }
                else
                {
                    return (Builders.Any.B) Ion.with(this)
                            .load("https://admin.learnportal.example/index.php/data_model/video/video_comment/get_video_comment")
                            .setTimeout(10000)
                            .setMultipartParameter("video_id", videoid)
                            .setMultipartParameter("parent_id", parentid)
                            .setMultipartParameter("last_comment_id", last_comment_id);
                }

        }
        return null;
    }

    @Override
    public void SuccessCallBack(JSONObject result, String API_TYPE) throws JSONException
    {
        if (result.optBoolean("status")) {
            replaceErrorLayout(API_TYPE, 0, 0);
        }
        switch (API_TYPE)
        {
            case "https://admin.learnportal.example/index.php/data_model/video/Video_like/dislike_video":
                // The like control is re-enabled before the status is checked, so it becomes
                // clickable again whether the request succeeded or failed.
                likeTV.setEnabled(true);
                if (result.optString("status").equals("true"))
                {
                    Log.e("API_DISLIKE_POST ", "API_DISLIKE_POST true");
                    change_like();
                }
                else
                {
                    Log.e("API_DISLIKE_POST ", "API_DISLIKE_POST false");
                    ErrorCallBack(result.getString("message"),  API_TYPE);
                }

                break;
            case "https://admin.learnportal.example/index.php/data_model/video/Video_like/like_video":
                likeTV.setEnabled(true);
                if (result.optString("status").equals("true"))
                {
                    change_like();
                }
                else
                {
                    ErrorCallBack(result.getString("message"), API_TYPE);
                }
                break;
            case "https://admin.learnportal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":


                break;
                case "https://admin.learnportal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                    // On success, opens the returned data.link through Helper.GoToVideoActivity in
                    // "stream" mode. Any exception, such as a missing data object, is caught and
                    // printed.
                    try {
                        if (result.optString("status").equals("true")) {
                            Helper.GoToVideoActivity(this,result.optJSONObject("data").optString("link"),"stream");

                        } else {
                            ErrorCallBack(result.getString("message"), API_TYPE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            case "https://admin.learnportal.example/index.php/data_model/video/Video_channel/add_video_counter":
                if (result.optString("status").equals("true")) {
                    change_view();

                } else {
                    ErrorCallBack(result.getString("message"),  API_TYPE);


                }

                break;
            case "https://admin.learnportal.example/index.php/data_model/video/video_comment/add_comment":
                // The input is cleared whatever the status. On success the cursor is reset and the
                // first page reloaded, so the new comment appears in a rebuilt list.
                write_comment.setText("");
                if (result.getString("status").equals("true")) {
                    last_comment_id = "";
                    API_GET_VIDEO_COMMENT(true);
                    no_comment.setVisibility(View.GONE);
                    Comment_Update();
                    if (type.equalsIgnoreCase("comment_list"))
                    {
                        VideoFragmentViewPager.IS_COMMENT_UPDATE = true;
                    }
                }

                break;
            case "https://admin.learnportal.example/index.php/data_model/video/video_comment/get_video_comment":
                // Paging works as in API_GET_VIDEO_COMMENT: an empty cursor starts a new list,
                // otherwise parsed comments are appended. The adapter is rebuilt on both success
                // and failure.
                if (result.getString("status").equals("true"))
                {
                    if(TextUtils.isEmpty(last_comment_id))
                    {
                        commentList = new ArrayList<>();
                    }
                    JSONArray jsonArray = result.getJSONArray("data");
                    for (int i =0;i<jsonArray.length();i++)
                    {
                        Comment comment = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), Comment.class);
                        commentList.add(comment);
                    }

                }
                else
                {
                    ErrorCallBack(result.optString("message"), API_TYPE);

                }
                InitCommentAdapter();

                break;
            case "https://admin.learnportal.example/index.php/data_model/video/Video_channel/get_single_video_data":

                break;

        }
    }

    @Override
    public void ErrorCallBack(String errormessage, String API_TYPE)
    {
       switch (API_TYPE)
       {
           case "https://admin.learnportal.example/index.php/data_model/video/Video_like/dislike_video":
               likeTV.setEnabled(true);
               Log.e("API_DISLIKE_POST ", "API_DISLIKE_POST false");

               break;
           case "https://admin.learnportal.example/index.php/data_model/video/Video_like/like_video":
               likeTV.setEnabled(true);
               Log.e("API_LIKE_POST ", "API_LIKE_POST false");

               break;
           case "https://admin.learnportal.example/index.php/data_model/video/video_comment/get_video_comment":

               if(TextUtils.isEmpty(last_comment_id))
               {
                   this.errorMessage = errormessage;
                   this.apiType = API_TYPE;
               }
               InitCommentAdapter();
               break;
       }


        if (errormessage.contains("Something went wrong"))
        {
            replaceErrorLayout(API_TYPE, 1, 2);
        }
        if (errormessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
        {
            replaceErrorLayout(API_TYPE, 1, 1);
        }
    }

    public void CheckValidation()
    {
        commentText = Helper.GetText(write_comment);
        if ((newids != null && newids.size() > 0))
        {
            for (String id : newids) {
                if (!oldids.contains(id))
                {
                    if (TextUtils.isEmpty(taggedPeopleIdsAdded))
                    {
                        taggedPeopleIdsAdded = id;
                    }
                    else
                    {
                        taggedPeopleIdsAdded = taggedPeopleIdsAdded + "," + id;
                    }
                }
            }
        }
        if ((oldids != null && oldids.size() > 0))
        {
            for (String id : oldids) {
                if (!newids.contains(id))
                {
                    if (TextUtils.isEmpty(taggedPeopleIdsRemoved))
                    {
                        taggedPeopleIdsRemoved = id;
                    }
                    else
                    {
                        taggedPeopleIdsRemoved = taggedPeopleIdsRemoved + "," + id;
                    }
                }
            }
        }
        // A non-empty comment is always posted; an empty one is posted only when
        // Helper.DataNotValid(write_comment) returns true.
        if(TextUtils.isEmpty(commentText) ? Helper.DataNotValid(write_comment) : true )
        {
            API_ADD_VIDEO_COMMENT(true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the video only when another screen raised IS_COMMENT_UPDATE, and clears the flag
        // so the reload happens once per raise.
        if (VideoFragmentViewPager.IS_COMMENT_UPDATE)
        {
            id = data.getId();
            API_GET_SINGLE_VIDEO_DATA(true);
            VideoFragmentViewPager.IS_COMMENT_UPDATE = false;
        }
    }

    public LinearLayout likeClickRL;
    YouTubePlayerView youTubePlayerView;

    private void API_GET_VIDEO_COMMENT(Boolean status)
    {
        if (Helper.isNetworkConnected(activity)) {
            final WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call;
            if (!type.equalsIgnoreCase("comment_list")) {
                call = webInterface.API_GET_VIDEO_COMMENT(data.getId(), last_comment_id);
            } else {
                // Reply mode adds parentid, so the server returns the children of that comment
                // instead of the top-level list.
                call = webInterface.API_GET_VIDEO_COMMENT(data.getId(), parentid, last_comment_id);
            }
            if (status) {
                progress.show();
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response1) {
                    if (status) {
                        progress.hide();
                    }
                    if (response1.body() != null) {
                        JsonObject result = response1.body();
                        try {
                            JSONObject response = new JSONObject(result.toString());
                            if (response.getString("status").equals("true")) {
                                if (TextUtils.isEmpty(last_comment_id)) {
                                    commentList = new ArrayList<>();
                                }
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Comment comment = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), Comment.class);
                                    commentList.add(comment);
                                }

                            } else {

                                // A false status is passed to RetrofitResponse.GetApiData with the
                                // response's auth_code, and then routed through ErrorCallBack as
                                // the get_video_comment endpoint, which may swap in the error
                                // panel.
                                RetrofitResponse.GetApiData(activity, response.optString("auth_code"));
                                ErrorCallBack(response.getString("message"), "https://admin.learnportal.example/index.php/data_model/video/video_comment/get_video_comment");

                            }
                            // Runs after both the success and failure branches, so the list always
                            // reflects the current commentList.
                            InitCommentAdapter();
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final Call<JsonObject> call, final Throwable e) {
                    if (status) {
                        progress.hide();
                    }
                    // Clearing loading lets the next qualifying scroll request the same page again
                    // after a failed request.
                    loading = false;

                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }



    private void API_ADD_VIDEO_COMMENT(Boolean status)
    {

        if (Helper.isNetworkConnected(activity))
        {
            final WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call;
            if(!type.equalsIgnoreCase("comment_list"))
            {
                call = webInterface.API_ADD_VIDEO_COMMENT(SharedPreference.getInstance().getLoggedInUser().getId(),data.getId(), write_comment.getText().toString());

            }
            else
            {
                call = webInterface.API_ADD_VIDEO_COMMENT(SharedPreference.getInstance().getLoggedInUser().getId(),videoid, parentid, write_comment.getText().toString());
            }
            if (status)
            {
                progress.show();
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response1) {
                    if (status) {
                        progress.hide();
                    }
                    if (response1.body() != null) {
                        JsonObject result = response1.body();
                        try {
                            JSONObject response = new JSONObject(result.toString());
                            // The input is cleared as soon as a parseable response arrives, before
                            // the status is checked.
                            write_comment.setText("");
                            if (response.getString("status").equals("true")) {
                                last_comment_id = "";
                                // The cursor and the recorded item count are reset together, so
                                // the reloaded list restarts the pagination bookkeeping from zero.
                                previousTotalItemCount = 0;
                                API_GET_VIDEO_COMMENT(true);
                                no_comment.setVisibility(View.GONE);
                                Comment_Update();
                                if (type.equalsIgnoreCase("comment_list"))
                                {
                                    VideoFragmentViewPager.IS_COMMENT_UPDATE = true;
                                }
                            } else {

                                RetrofitResponse.GetApiData(activity, response.optString("auth_code"));
                                ErrorCallBack(response.getString("message"), "https://admin.learnportal.example/index.php/data_model/video/video_comment/add_comment");

                            }
                            // This runs before the reload above returns, so it redraws the list as
                            // it stood; the fresh page replaces it when API_GET_VIDEO_COMMENT
                            // completes.
                            InitCommentAdapter();
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final Call<JsonObject> call, final Throwable e) {

                    if (status) {
                        progress.hide();
                    }
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    private void API_GET_SINGLE_VIDEO_DATA(boolean status)
    {
        if (Helper.isNetworkConnected(activity))
        {
            final WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
            Call<JsonObject> call =  webInterface.API_GET_SINGLE_VIDEO_DATA(SharedPreference.getInstance().getLoggedInUser().getId(), id);
            if(status) {
                progress.show();
            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final    Response<JsonObject> response1) {
                    if(status) {
                        progress.hide();
                    }
                    if (response1.body() != null) {
                        JsonObject result = response1.body();
                        try {
                            JSONObject response = new JSONObject(result.toString());
                            if (response.getBoolean("status"))
                            {
                             data = new Gson().fromJson(response.getJSONObject("data").toString(), Video.class);


                            } else {

                                RetrofitResponse.GetApiData(activity, response.optString("auth_code"));
                                ErrorCallBack(response.getString("message"), "https://admin.learnportal.example/index.php/data_model/video/Video_channel/get_single_video_data");

                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {

                    // The progress dialog is hidden here even when status was false and the dialog
                    // was never shown.
                    progress.hide();
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Screens opened from a notification go to the video list through Helper.GoToVideoFragment
        // instead of just closing; the empty check makes a null type fall through to finish().
        if(!TextUtils.isEmpty(type) && type.equalsIgnoreCase("notification"))
        {
            Helper.GoToVideoFragment(this);
        }
        else {
            finish();
        }

    }

    /**
     * islike 1 marks the video liked and adds one to the count; 0 unmarks it and subtracts one;
     * any other value only redraws. Example: likes "4" with islike 1 becomes "5" and shows "5
     * Likes", while counts "0" and "1" use the singular. A non-numeric count throws
     * NumberFormatException.
     */
    public void setLikes(Video video, int islike) {
        String like_int = video.getLikes();
        if (islike == 1) {
            video.setIs_like("1");
            like_int = String.valueOf(Integer.valueOf(like_int) + 1);
        } else if (islike == 0) {
            video.setIs_like("0");
            like_int = String.valueOf(Integer.valueOf(like_int) - 1);
        }
        if (video.getIs_like().equals("1")) {
            likeTV.setTextColor(getResources().getColor(R.color.blue));
        } else {
            likeTV.setTextColor(getResources().getColor(R.color.black));
        }
        video.setLikes(like_int);
        if (video.getLikes().equals("1") || video.getLikes().equals("0")) {
            likeTV.setText(video.getLikes() + " Like");
        } else {
            likeTV.setText(video.getLikes() + " Likes");

        }

    }

    public void retryApiButton() {
        if (!TextUtils.isEmpty(apiType))
        {

        }
    }

    /**
     * The type parameter shadows the screen-mode field, so apiType receives the endpoint string.
     * errorType 1 shows the offline image and text, 2 shows the generic error, and other values
     * keep the current content. status 1 shows the error panel over the scroll view; any other
     * value reverses that.
     */
    public void replaceErrorLayout(final String type, final int status, int errorType) {
        this.apiType = type;
        if (errorType == 1) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.internet_error_message));
        } else if (errorType == 2) {
            ((ImageView) findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
            ((TextView) findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.exception_api_error_message));
        }
        videoSV.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
        errorLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateUIforDownloadedVideo(RequestInfo info, long downloadId) {

        downloadIV.setVisibility(View.GONE);
        deleteIV.setVisibility(View.VISIBLE);
        messageTV.setVisibility(View.VISIBLE);
        messageTV.setText(R.string.downloaded_offline);
        downloadprogessPB.setVisibility(View.GONE);
    }


    @Override
    public void updateprogressUI(Integer progress, int status, long downloadId) {
        messageTV.setVisibility(View.VISIBLE);
        downloadprogessPB.setVisibility(View.VISIBLE);
        if (status == Fetch.STATUS_QUEUED) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.download_pending);
        } else if (status == Fetch.STATUS_REMOVED) {
            downloadprogessPB.setProgress(0);
            downloadprogessPB.setVisibility(View.GONE);
            downloadIV.setVisibility(View.VISIBLE);
            downloadIV.setImageResource(R.mipmap.download_download);
            deleteIV.setVisibility(View.GONE);
            messageTV.setVisibility(View.INVISIBLE);
        } else if (status == Fetch.STATUS_ERROR) {
            downloadIV.setImageResource(R.mipmap.download_reload);
            downloadIV.setVisibility(View.VISIBLE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.error_in_downloading);
        } else if (status == Fetch.STATUS_DOWNLOADING) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            if (progress > 0) {
                messageTV.setText("Downloading..." + progress + "%");
            } else {
                messageTV.setText(R.string.download_pending);
            }
        }
        downloadprogessPB.setProgress(progress);
    }

    void ExpandDesc(String text, final TextView tv) {
        // Text longer than 100 characters is cut to its first 100 plus "..." and followed by a
        // "See More" link; text of 100 characters or fewer is shown whole.
        if (text.length() > 100) {
            final String finalText = text.substring(0, 100) + "...";
            tv.setText(finalText + Html.fromHtml(
                    "&lt;font color='#33A2D9'&gt; &lt;u&gt;See More&lt;/u&gt;&lt;/font&gt;"));

            // Both spans are created here so clickReadMore and clickReadLess can swap between
            // them. The read-less span restores the truncated finalText, and the read-more span
            // restores the full text.
            readmoreclick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {

                    clickReadMore(tv, text);
                }
            };

            readlessclick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {

                    clickReadLess(tv, finalText);
                }
            };

            Helper.makeLinks(tv, "See More", readmoreclick);
        } else {
            tv.setText(text);
        }
    }

    void clickReadMore(TextView tv, String text) {

        tv.setText(text + " " + Html.fromHtml(
                "&lt;font color='#33A2D9'&gt; &lt;u&gt;See Less&lt;/u&gt;&lt;/font&gt;"));
        Helper.makeLinks(tv, "See Less", readlessclick);
        relatedVideosRV.setVisibility(View.GONE);
        expand.setImageResource(R.drawable.ibt_down_grey);
    }

    void clickReadLess(TextView tv, String text) {

        tv.setText(text + " " + Html.fromHtml(
                "&lt;font color='#33A2D9'&gt; &lt;u&gt;See More&lt;/u&gt;&lt;/font&gt;"));
        Helper.makeLinks(tv, "See More", readmoreclick);
        relatedVideosRV.setVisibility(View.VISIBLE);
        expand.setImageResource(R.drawable.ibt_up_grey);
    }

}
