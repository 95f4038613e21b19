/*
 * Plays a YouTube video in a custom player UI and, when the video has a chat node, adds a Firebase
 * Realtime Database chat and a count of viewers currently on the screen. onCreate reads the launch
 * extras into data, binds views, starts the player through playVideo, and then picks the chat
 * layout for the current orientation. fireBaseOperation and loadMessage attach chat listeners that
 * rebuild the shared arrChat list, which feeds both an inline chat panel and a landscape overlay
 * panel. getLiveCount watches a presence node that SetLiveCount fills on resume and clears on
 * pause. onConfigurationChanged swaps panels on rotation, and onDestroy releases the player and
 * removes every listener this class attached.
 */
package com.cybevan.main.app.video.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomContextWrapper;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiController;
import com.cybevan.main.app.Model.Comment;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Modal.MetaData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.AppPermissionHitResponse;
import com.cybevan.main.app.Utils.AES;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.Utils.ViewAnimation;
import com.cybevan.main.app.video.Adapter.ChatAdapter;
import com.cybevan.main.app.video.Adapter.SeeAllVideosAdpater;
import com.cybevan.main.app.video.Model.chatPojo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveStreamingYoutube extends AppCompatActivity {
    private static final String TAG = "LiveStreamingYoutube";
    /**
     * Chat page size: the first listener asks for the last 10 messages, and refresh page n asks
     * for the last n * 10.
     */
    private static final int TOTAL_ITEM_TO_LOAD = 10;
    private final boolean fullscreen = false;
    private final boolean loading = true;
    public String type, id, videoid, parentid;
    public LinearLayout llChat;
    public LinearLayout trans_llChat;
    public LinearLayout detailLL;
    ImageView ivAdmin;
    RelativeLayout videoLayout;
    RelativeLayout chat_dropdown;
    ImageButton dropdown_button;
    public LinearLayout likeClickRL, comment_layout;
    public String errorMessage;
    public int visibleThreshold = 5;
    public int previousTotalItemCount, firstVisibleItem, visibleItemCount, totalItemCount;
    public String apiType, commentText, last_comment_id, VIDEO_ID = "";

    Video data;
    MetaData metaData;
    View ll_parent;
    View layoutManager;
    ArrayList<Video> relatedVideosList;
    /**
     * True means the next tap on chat_dropdown expands recyclerChat; false means it collapses it.
     */
    Boolean isSetExpanded = true;

    LinearLayoutManager linearLayoutManager, linearLayoutManager1;
    Activity activity;
    YouTubePlayerView youTubePlayerView;
    EditText etMessage, chat_massage;
    ImageView ivSend, trans_iv_send, ivChat;
    private RecyclerView trans_recycler_view;
    List<Comment> commentList = new ArrayList<>();
    View decorView;
    ChatAdapter chatAdapter,chatAdapter1;
    AppPermissionHitResponse appPermissionHitResponse;
    SeeAllVideosAdpater relatedVideoAdapter;
    private TextView tvHeading;
    public LinearLayout taggedpeopleLL;
    public RelativeLayout setting_option;
    private Button close_settingOption;
    public TextView speed_0_25;
    public TextView speed_0_5;
    public TextView speed_1;
    public TextView speed_1_5;
    public TextView speed_2;
    SharedPreference sharedPreference = SharedPreference.getInstance();
    public String taggedPeopleIdsAdded, taggedPeopleIdsRemoved;

    private YouTubePlayer youTubePlayer;
    private BottomSheetBehavior bottomSheetBehavior;
    private CardView ibt_single_sub_vd_RL;
    private TextView ibt_frag_watch_title, ibt_frag_watch_subtitle;
    long Livecount;
    public LinearLayout writecommentLL;
    boolean status;
    /**
     * 1 for landscape and 0 for portrait; a value restored from the saved bundle is overwritten in
     * onCreate whenever the video has a chat node.
     */
    int state = 0;
    private RecyclerView recyclerChat;
    /**
     * Shared by chatAdapter and chatAdapter1; every listener callback clears and refills it, so
     * both panels always show the same messages.
     */
    ArrayList<chatPojo> arrChat = new ArrayList<>();
    private DatabaseReference mFirebaseDatabaseReference, mFirebaseDatabaseReferenceLive;
    /**
     * Holds every chat listener attached to mFirebaseDatabaseReference so loadMessage and
     * onDestroy can detach them; it is filled only after that reference is set.
     */
    private final List<ValueEventListener> chatListeners = new ArrayList<>();
    /**
     * Stays null unless getLiveCount ran, which onDestroy checks before detaching it.
     */
    private ValueEventListener liveCountListener;
    int count = 0;
    /**
     * Starts at 1 and grows by one on each pull-to-refresh, widening the window loadMessage
     * requests.
     */
    private int currentPage = 1;
    private TextView tvlivecount;
    SwipeRefreshLayout swipeRefreshLayout;

    public static String youtubevalidation(String url) {
        Pattern pattern;
        Matcher matcher;
        String pattern_youtube = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        String link = url.trim();
        String[] tokens = link.split("\\s+");
        Log.d("Youtube Validation", "Enter");
        Log.d("String", tokens[0]);
        pattern = Pattern.compile(pattern_youtube, Pattern.MULTILINE);

        for (String token : tokens) {
            matcher = pattern.matcher(token);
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
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with its attributes.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_live1);
        Helper.enableScreenShot(LiveStreamingYoutube.this);

        type = getIntent().getStringExtra("type");

        // A "videoall" launch carries MetaData in "data"; every other type carries a Video. The
        // lecture's fields are carried into data, which the rest of the screen reads; a lecture
        // has no chat node.
        if ("videoall".equals(type)) {
            // The lecture path reads the extra as MetaData, so a launch whose extra is of another
            // type fails here with a ClassCastException.
            metaData = (MetaData) getIntent().getSerializableExtra("data");
            data = new Video();
            data.setId(metaData.getId());
            data.setTitle(metaData.getTitle());
            data.setDescription(metaData.getDescription());
            data.setFile_url(metaData.getFileUrl());
            data.setToken(metaData.getToken());
            data.setIs_live(metaData.getIsLive());
            data.setChat_node("");
        } else
            data = (Video) getIntent().getSerializableExtra("data");
        relatedVideosList = (ArrayList<Video>) getIntent().getSerializableExtra("video_list");
        id = getIntent().getStringExtra("url");
        videoid = getIntent().getStringExtra("video_id");
        parentid = getIntent().getStringExtra("parent_id");

        // Binds every view field. It must come before playVideo and the visibility logic below,
        // which all dereference those fields.
        initView();

        // Set before playVideo because its invalid-URL Toast uses activity as its context.
        activity = LiveStreamingYoutube.this;

        playVideo(youTubePlayerView);

        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("State");
        }


        // Loads the profile picture asynchronously; the grey placeholder is shown when the URL is
        // empty or the load reports an error.
        if (!SharedPreference.getInstance().getLoggedInUser().getProfile_picture().equals("")) {
            Ion.with(this)
                    .load(SharedPreference.getInstance().getLoggedInUser().getProfile_picture())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e == null)
                                ivAdmin.setImageBitmap(result);
                            else
                                ivAdmin.setImageResource(R.drawable.profile_grey);
                        }
                    });
        } else
            ivAdmin.setImageResource(R.drawable.profile_grey);

        ibt_frag_watch_title.setText(data.getTitle());
        ibt_frag_watch_subtitle.setText(data.getDescription());

        // A non-empty chat node turns on chat: both listeners are attached and the viewer count is
        // shown. Landscape hides the details, heading and inline chat in favour of the overlay;
        // portrait shows the details with the inline chat.
        if (!data.getChat_node().isEmpty()) {
            fireBaseOperation();
            getLiveCount();
            tvlivecount.setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                state = 1;
            } else {
                state = 0;
            }
            if (state == 1) {
                detailLL.setVisibility(View.GONE);
                tvHeading.setVisibility(View.GONE);
                llChat.setVisibility(View.GONE);
                trans_llChat.setVisibility(View.VISIBLE);
            } else {
                detailLL.setVisibility(View.VISIBLE);
                // Only a live video ("1") shows the card and retitles the heading to "Live Chat";
                // any other value hides the card.
                if (data.getIs_live().equals("1")) {
                    ibt_single_sub_vd_RL.setVisibility(View.VISIBLE);
                    tvHeading.setText("Live Chat");
                } else {
                    ibt_single_sub_vd_RL.setVisibility(View.GONE);
                }
                tvHeading.setVisibility(View.VISIBLE);
                llChat.setVisibility(View.VISIBLE);
                trans_llChat.setVisibility(View.GONE);
            }
        } else {
            // Without a chat node, the count, heading and both chat panels stay hidden; only the
            // live card depends on the live flag.
            tvlivecount.setVisibility(View.GONE);
            tvHeading.setVisibility(View.GONE);
            llChat.setVisibility(View.GONE);
            if (data.getIs_live().equals("1")) {
                ibt_single_sub_vd_RL.setVisibility(View.VISIBLE);
                tvHeading.setText("Live Chat");
            } else {
                ibt_single_sub_vd_RL.setVisibility(View.GONE);
            }
            trans_llChat.setVisibility(View.GONE);
        }

        // A tap on the video area dismisses the speed settings panel if it is open.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (setting_option.getVisibility() == View.VISIBLE)
                        setting_option.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });

        // Toggles the chat list height. After expanding, it scrolls to the newest message; errors
        // from the animation or scroll are swallowed so a tap never crashes the screen.
        chat_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isSetExpanded) {
                        ViewAnimation.expand(recyclerChat, new ViewAnimation.AnimListener() {
                            @Override
                            public void onFinish() {
                                recyclerChat.smoothScrollToPosition(arrChat.size() - 1);
                            }
                        });
                        dropdown_button.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
                        isSetExpanded = false;
                    } else {
                        isSetExpanded = true;
                        ViewAnimation.collapse(recyclerChat);
                        recyclerChat.setVisibility(View.VISIBLE);
                        dropdown_button.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
                    }
                } catch (Exception e) {
                }
            }
        });

        close_settingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setting_option.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        });


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes this user's presence entry each time the screen returns to the foreground,
        // pairing with onPause. It relies on getLiveCount having set
        // mFirebaseDatabaseReferenceLive in onCreate under the same chat-node condition.
        if (!data.getChat_node().isEmpty())
            SetLiveCount(1);
    }

    // Hides the status bar and the navigation bar.
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // Shows the system bars while keeping the content laid out under them.
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    /**
     * Runs only for configuration changes the activity handles itself; otherwise the activity is
     * recreated and onCreate's orientation check decides the layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the player and window full screen. With a chat node, the last block
        // shows the overlay and hides the card, whatever the ivChat and live-flag checks above
        // chose; without one, both panels and the chat toggle are hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            youTubePlayerView.enterFullScreen();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (data.getIs_live().equals("1")) {
                ibt_single_sub_vd_RL.setVisibility(View.VISIBLE);
                tvHeading.setText("Live Chat");
            } else {
                ibt_single_sub_vd_RL.setVisibility(View.GONE);
            }
            if (ivChat.isSelected()) {
                trans_llChat.setVisibility(View.VISIBLE);
            } else {
                trans_llChat.setVisibility(View.GONE);
            }
            if (!data.getChat_node().isEmpty()) {
                ivChat.setVisibility(View.VISIBLE);

                llChat.setVisibility(View.GONE);
                ibt_single_sub_vd_RL.setVisibility(View.GONE);
                trans_llChat.setVisibility(View.VISIBLE);
            } else {
                ivChat.setVisibility(View.GONE);

                llChat.setVisibility(View.GONE);
                trans_llChat.setVisibility(View.GONE);
            }
        } else {
            // Portrait restores the window flags, leaves player full screen and hides the overlay
            // toggle; with a chat node, the details, heading and inline chat come back.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            youTubePlayerView.exitFullScreen();
            if (data.getIs_live().equals("1")) {
                ibt_single_sub_vd_RL.setVisibility(View.VISIBLE);
                tvHeading.setText("Live Chat");
            } else {
                ibt_single_sub_vd_RL.setVisibility(View.GONE);
            }
            ivChat.setVisibility(View.GONE);
            if (!data.getChat_node().isEmpty()) {
                detailLL.setVisibility(View.VISIBLE);
                tvHeading.setVisibility(View.VISIBLE);
                llChat.setVisibility(View.VISIBLE);
                trans_llChat.setVisibility(View.GONE);
            } else {
                llChat.setVisibility(View.GONE);
                trans_llChat.setVisibility(View.GONE);
            }
        }

    }

    public void loadMessage() {
        // The window grows by one page per refresh, so page 3 asks for the last 30 messages. The
        // result replaces arrChat instead of being appended to it, and its listener replaces the
        // earlier ones.
        for (ValueEventListener listener : chatListeners)
            mFirebaseDatabaseReference.removeEventListener(listener);
        chatListeners.clear();
        chatListeners.add(mFirebaseDatabaseReference.limitToLast(currentPage * TOTAL_ITEM_TO_LOAD)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each callback delivers the whole window, so the list is rebuilt from
                        // scratch rather than merged.
                        arrChat.clear();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            chatPojo mch = snapshot.getValue(chatPojo.class);
                            // Filters by the institute's chat_access setting. With "0", a user
                            // sees their own non-admin messages, any message whose original is
                            // theirs, and admin messages with no original. With "1", experts see
                            // everything and others get the "0" rules. Any other value shows all
                            // messages. Because && binds tighter than ||, the first test reads
                            // (own and not admin) or (reply to own).
                            appPermissionHitResponse = SharedPreference.getInstance().getAppPermissionHitData();
                            if (appPermissionHitResponse.getInstituteData().getChat_access().equalsIgnoreCase("0")) {
                                if (SharedPreference.getInstance().getLoggedInUser().getId().equals(mch.getId()) && !mch.getType().equals("admin") || (mch.getOriginal() != null && mch.getOriginal().getId().equals(SharedPreference.getInstance().getLoggedInUser().getId())))
                                    arrChat.add(mch);
                                else if (mch.getType().equals("admin") && mch.getOriginal() == null)
                                    arrChat.add(mch);
                            } else if (appPermissionHitResponse.getInstituteData().getChat_access().equalsIgnoreCase("1")) {
                                if (SharedPreference.getInstance().getLoggedInUser().getIs_expert().equalsIgnoreCase("1")) {
                                    arrChat.add(mch);
                                } else if (SharedPreference.getInstance().getLoggedInUser().getId().equals(mch.getId()) && !mch.getType().equals("admin") || (mch.getOriginal() != null && mch.getOriginal().getId().equals(SharedPreference.getInstance().getLoggedInUser().getId())))
                                    arrChat.add(mch);
                                else if (mch.getType().equals("admin") && mch.getOriginal() == null)
                                    arrChat.add(mch);
                            } else
                                arrChat.add(mch);
                        }
                        // Both adapters wrap the same arrChat, so both must be notified after
                        // every rebuild.
                        chatAdapter.notifyDataSetChanged();
                        chatAdapter1.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        // Keeps the reader near the old top after a refresh. With page 2 and 20
                        // messages, the previously shown last 10 now sit at indices 10 to 19, so
                        // scrolling index 10 to the top keeps the oldest of them in view.
                        linearLayoutManager.scrollToPositionWithOffset(TOTAL_ITEM_TO_LOAD, 0);
                        linearLayoutManager1.scrollToPositionWithOffset(TOTAL_ITEM_TO_LOAD, 0);
                    }

                    // Errors are ignored; the list keeps whatever was last shown.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }));
    }

    private void fireBaseOperation() {
        // Chat messages live under a child path named by the video's chat node; every read and
        // write below uses this reference.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child("edusquadz/" + data.getChat_node());
        ivSend = (ImageView) findViewById(R.id.iv_send);
        trans_iv_send = (ImageView) findViewById(R.id.trans_iv_send);
        etMessage = (EditText) findViewById(R.id.et_message);
        chat_massage = (EditText) findViewById(R.id.chat_massage);
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // 12-hour time of day only, for example "03:07 PM"; no date is stored with the
                // message.
                SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");
                String formattedDate = df.format(c.getTime());
                // An empty box shows a snackbar and pushes nothing; push() gives each message a
                // new time-ordered key, which is what lets limitToLast return the newest ones.
                if (!etMessage.getText().toString().equals("")) {
                    chatPojo mch = new chatPojo(SharedPreference.getInstance().getLoggedInUser().getId(), etMessage.getText().toString(), SharedPreference.getInstance().getLoggedInUser().getName(), formattedDate, "1", SharedPreference.getInstance().getLoggedInUser().getProfile_picture(), "user");
                    mFirebaseDatabaseReference.push().setValue(mch);
                    etMessage.setText("");
                } else
                    Helper.showSnackBar(ivSend, "Please enter your query first.");
            }
        });
        trans_iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");
                String formattedDate = df.format(c.getTime());
                // Same send path as the inline box, but it reads from the landscape overlay's
                // input.
                if (!chat_massage.getText().toString().equals("")) {
                    chatPojo mch = new chatPojo(SharedPreference.getInstance().getLoggedInUser().getId(), chat_massage.getText().toString(), SharedPreference.getInstance().getLoggedInUser().getName(), formattedDate, "1", SharedPreference.getInstance().getLoggedInUser().getProfile_picture(), "user");
                    mFirebaseDatabaseReference.push().setValue(mch);
                    chat_massage.setText("");
                } else
                    Helper.showSnackBar(trans_iv_send, "Please enter your query first.");
            }
        });
        // The adapters and layout managers must exist before the listener below is attached,
        // because its callbacks notify the adapters.
        arrChat.clear();
        chatAdapter = new ChatAdapter(LiveStreamingYoutube.this, "", arrChat);
        // The "trans" mode is passed to the overlay's adapter and "" to the inline one; both wrap
        // the same arrChat list.
        chatAdapter1 = new ChatAdapter(LiveStreamingYoutube.this, "trans", arrChat);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerChat.setLayoutManager(linearLayoutManager);

        recyclerChat.setAdapter(chatAdapter);

        trans_recycler_view.setLayoutManager(linearLayoutManager1);
        trans_recycler_view.setAdapter(chatAdapter1);
        // Each pull widens the window by one page and re-queries through loadMessage.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                Log.e(TAG, "OnRefresh");
                currentPage++;
                loadMessage();
            }
        });
        // The first load shows only the last TOTAL_ITEM_TO_LOAD messages. The listener stays
        // attached until the first refresh or onDestroy and runs again on every change to the chat
        // node, rebuilding arrChat with the same visibility rules as loadMessage.
        chatListeners.add(mFirebaseDatabaseReference.limitToLast(TOTAL_ITEM_TO_LOAD)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        arrChat.clear();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            chatPojo mch = snapshot.getValue(chatPojo.class);
                            appPermissionHitResponse = SharedPreference.getInstance().getAppPermissionHitData();
                            if (appPermissionHitResponse.getInstituteData().getChat_access().equalsIgnoreCase("0")) {
                                if (SharedPreference.getInstance().getLoggedInUser().getId().equals(mch.getId()) && !mch.getType().equals("admin") || (mch.getOriginal() != null && mch.getOriginal().getId().equals(SharedPreference.getInstance().getLoggedInUser().getId())))
                                    arrChat.add(mch);
                                else if (mch.getType().equals("admin") && mch.getOriginal() == null)
                                    arrChat.add(mch);
                            } else if (appPermissionHitResponse.getInstituteData().getChat_access().equalsIgnoreCase("1")) {
                                if (SharedPreference.getInstance().getLoggedInUser().getIs_expert().equalsIgnoreCase("1")) {
                                    arrChat.add(mch);
                                } else if (SharedPreference.getInstance().getLoggedInUser().getId().equals(mch.getId()) && !mch.getType().equals("admin") || (mch.getOriginal() != null && mch.getOriginal().getId().equals(SharedPreference.getInstance().getLoggedInUser().getId())))
                                    arrChat.add(mch);
                                else if (mch.getType().equals("admin") && mch.getOriginal() == null)
                                    arrChat.add(mch);
                            } else
                                arrChat.add(mch);
                        }
                        chatAdapter.notifyDataSetChanged();
                        chatAdapter1.notifyDataSetChanged();
                        // Scrolls both lists to the newest message only when there is more than
                        // one message.
                        if (arrChat.size() > 1) {
                            trans_recycler_view.smoothScrollToPosition(arrChat.size());
                            recyclerChat.smoothScrollToPosition(arrChat.size());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }));
        // Shows or hides the landscape overlay. initView marks ivChat selected, so the first tap
        // hides the overlay.
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ivChat.isSelected()) {
                        ivChat.setSelected(false);
                        trans_llChat.setVisibility(View.GONE);
                    } else {
                        ivChat.setSelected(true);
                        trans_llChat.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Status 1 writes this user's presence record, with a full date and time stamp, keyed by user
     * id, so repeated resumes overwrite one entry instead of adding more. Any other status deletes
     * that entry through a path rebuilt from data.getId(), the same node getLiveCount watches.
     */
    public void SetLiveCount(int newStatus) {
        if (newStatus == 1) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss aa");
            String formattedDate = df.format(c.getTime());
            chatPojo mch = new chatPojo(SharedPreference.getInstance().getLoggedInUser().getId(), SharedPreference.getInstance().getLoggedInUser().getName(), SharedPreference.getInstance().getLoggedInUser().getProfile_picture(), SharedPreference.getInstance().getLoggedInUser().getMobile(), formattedDate);
            mFirebaseDatabaseReferenceLive.child(SharedPreference.getInstance().getLoggedInUser().getId()).setValue(mch);
        } else {
            FirebaseDatabase.getInstance().getReference().child("edusquadz/ONLINE_STUDENTS/" + data.getId()).child(SharedPreference.getInstance().getLoggedInUser().getId()).removeValue();
        }
    }

    /**
     * The count is the number of children under this video's presence node, one per user,
     * refreshed on every change to that node.
     */
    private void getLiveCount() {
        mFirebaseDatabaseReferenceLive = FirebaseDatabase.getInstance().getReference().child("edusquadz/ONLINE_STUDENTS/" + data.getId());
        liveCountListener = mFirebaseDatabaseReferenceLive.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Livecount = snapshot.getChildrenCount();
                tvlivecount.setText("Live count:" + Livecount);
                Log.e("onDataChange, count=", String.valueOf(Livecount));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Only looks up views. The chat send controls are bound in fireBaseOperation instead, so they
     * exist only when there is a chat node.
     */
    private void initView() {
        ibt_single_sub_vd_RL = findViewById(R.id.ibt_single_sub_vd_RL);
        detailLL = findViewById(R.id.detailLL);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        recyclerChat = findViewById(R.id.recycler_view);
        trans_recycler_view = findViewById(R.id.trans_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        llChat = findViewById(R.id.linearLayout);
        ivChat = findViewById(R.id.live_chat_image);
        trans_llChat = findViewById(R.id.trans_Layout);
        videoLayout = findViewById(R.id.videoLayout);
        chat_dropdown = findViewById(R.id.chat_dropdown);
        dropdown_button = findViewById(R.id.dropdown_button);
        tvHeading = findViewById(R.id.tvHeading);
        ibt_frag_watch_title = findViewById(R.id.ibt_frag_watch_title);
        ibt_frag_watch_subtitle = findViewById(R.id.ibt_frag_watch_subtitle);
        tvlivecount = findViewById(R.id.tvlivecount);
        close_settingOption = (Button) findViewById(R.id.close_settingOption);
        setting_option = (RelativeLayout) findViewById(R.id.setting_option);
        speed_0_25 = (TextView) findViewById(R.id.speed_0_25);
        speed_0_5 = (TextView) findViewById(R.id.speed_0_5);
        speed_1 = (TextView) findViewById(R.id.speed_1);
        speed_1_5 = (TextView) findViewById(R.id.speed_1_5);
        speed_2 = (TextView) findViewById(R.id.speed_2);
        ivAdmin = findViewById(R.id.iv_admin);
        // Starts with the overlay toggle selected, so rotating to landscape keeps the overlay
        // visible until the user taps it.
        ivChat.setSelected(true);
    }

    private void crossfade(final TextView mContentView) {
        mContentView.setAlpha(0f);
        mContentView.setVisibility(View.VISIBLE);
        mContentView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    // Moves the floating text to a random spot inside the player and repeats after a delay until
    // the screen is destroyed.
    public void blink() {
        // The text is moved by animating its x and y with zero duration, so it jumps in one step
        // to the new spot at 60 percent opacity.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final Handler handler = new Handler();
        Random r = new Random();
        float x = r.nextFloat() * youTubePlayerView.getWidth();
        float y = r.nextFloat() * youTubePlayerView.getHeight();
        // Keeps the text inside the player. With a player 1000 wide and text 200 wide, x = 120
        // moves right to 320, and x = 900 leaves 1000 - 1100 = -100, so it moves left to 700. On
        // the first call from onCreate nothing is laid out yet, so all sizes are zero and the text
        // lands at 0, 0.
        if ((x - CustomPlayerUiController.floatingText.getWidth()) < 0) {
            x += CustomPlayerUiController.floatingText.getWidth();
        } else if ((youTubePlayerView.getWidth() - (CustomPlayerUiController.floatingText.getWidth() + x)) <= 0) {
            x -= CustomPlayerUiController.floatingText.getWidth();
        }
        if ((y - CustomPlayerUiController.floatingText.getHeight()) < 0) {
            y += CustomPlayerUiController.floatingText.getHeight();
        } else if ((youTubePlayerView.getHeight() - (CustomPlayerUiController.floatingText.getHeight() + y)) <= 0) {
            y -= CustomPlayerUiController.floatingText.getHeight();
        }
        CustomPlayerUiController.floatingText.animate().x(x).y(y).alpha(0.60f).setDuration(0);
        CustomPlayerUiController.floatingText.animate().start();
        // The 30-second wait runs on a background thread so the main thread is not blocked. The
        // handler, created on the main thread, then schedules the next blink 2 seconds later,
        // about 32 seconds per cycle, and the isDestroyed check ends the loop.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(30000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    public void run() {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed())
                                    blink();
                            }
                        }, 2000);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * With a token, the file URL is AES-decrypted using a key and vector derived from that token
     * before the video id is extracted. Without one, the URL must pass Helper.youtubevalidation
     * and then goes through this class's extractor. The floating text loop starts only when a
     * controller is attached.
     */
    private void playVideo(YouTubePlayerView youTubePlayerView) {
        View customPlayerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.custom_player_ui);
        if (data.getToken() != null && !data.getToken().equalsIgnoreCase("")) {
            CustomPlayerUiController customPlayerUiController = new CustomPlayerUiController(1, this, LiveStreamingYoutube.this, customPlayerUi, youTubePlayerView, youtubevalidation(AES.decrypt(data.getFile_url(), AES.generatekey(data.getToken()), AES.generateVector(data.getToken()))), data.getChat_node());
            // A live video ("1") switches the controller to its live UI.
            if (data.getIs_live().equals("1")) {
                customPlayerUiController.enableLiveVideoUi(true);
            }
            youTubePlayerView.addYouTubePlayerListener(customPlayerUiController);
            blink();
        } else {
            if (Helper.youtubevalidation(data.getFile_url()) != null) {
                CustomPlayerUiController customPlayerUiController = new CustomPlayerUiController(1, this, LiveStreamingYoutube.this, customPlayerUi, youTubePlayerView, youtubevalidation(data.getFile_url()), data.getChat_node());
                if (data.getIs_live().equals("1")) {
                    customPlayerUiController.enableLiveVideoUi(true);
                }
                youTubePlayerView.addYouTubePlayerListener(customPlayerUiController);
                blink();
            } else {
                Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves full screen. A screen opened from a notification goes
        // to the video list through Helper instead of just finishing, so back has somewhere to
        // return.
        if (youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();
        } else {
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("notification")) {
                Helper.GoToVideoFragment(this);
            } else {
                finish();
            }
        }

    }

    private void fullScreenView() {
        // Ties the player's full-screen state to the requested orientation: entering locks
        // landscape and exiting locks portrait.
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                youTubePlayerView.enterFullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                youTubePlayerView.exitFullScreen();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // A stored language of 2 selects Hindi; any other value, including an unset one, selects
        // English. The wrapper is applied only above API 25, so older devices keep the system
        // locale.
        String lng = "en";
        int lang = SharedPreference.getInstance().getInt("language");
        if (lang == 2) {
            lng = "hi";
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(CustomContextWrapper.wrap(newBase, lng));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes this user's presence entry so the viewer count drops when the screen leaves the
        // foreground.
        if (!data.getChat_node().isEmpty())
            SetLiveCount(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, then detaches every chat listener and the count listener so no
        // Firebase callback touches this activity's views after it is destroyed.
        youTubePlayerView.release();
        for (ValueEventListener listener : chatListeners)
            mFirebaseDatabaseReference.removeEventListener(listener);
        if (liveCountListener != null)
            mFirebaseDatabaseReferenceLive.removeEventListener(liveCountListener);
    }

}
