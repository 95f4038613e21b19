/*
 * Plays a lecture in the embedded YouTube player with the app's own controls and, when the lecture
 * carries a chat node, a live Firebase chat. onCreate copies the lecture out of the "data" extra
 * into fields, builds the views, starts playback (decrypting the link first when there is a token)
 * and subscribes to the chat. The last CHAT_PAGE messages are rebuilt into one list that feeds two
 * adapters: the portrait list and the landscape overlay. Orientation decides which of the two chat
 * views shows. A main-thread handler moves the watermark until onDestroy stops it, detaches the
 * chat listener and releases the player.
 */
package com.cybevan.main.app.video.Activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.youtubePLayer.CustomPlayerUiControllerAll;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Modal.MetaData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.AppPermissionHitResponse;
import com.cybevan.main.app.Utils.AES;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.video.Adapter.ChatAdapter;
import com.cybevan.main.app.video.Model.chatPojo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * YouTube lecture of a course (recorded or live), with the app's own controls
 * (CustomPlayerUiControllerAll, which reaches back into the public views below) and, for a video
 * that has a chat node, the live chat under the player (over it in landscape).
 *
 * <p>Extras: "data" is the lecture, a MetaData from the course lists ("type" "videoall" or
 * "video") or a Video; "video_list" the list it came from. A "token" means "file_url" is
 * AES-encrypted with it.
 */
public class LiveStreaming extends AppCompatActivity {

    /**
     * Size of the newest-messages window the chat query keeps. onDestroy uses it again to rebuild
     * the same query when it detaches the listener.
     */
    private static final int CHAT_PAGE = 50;
    /**
     * Pause between watermark moves, in milliseconds (30 s). The first move comes 2000 ms after
     * playback is set up.
     */
    private static final long WATERMARK_INTERVAL_MS = 30000;

    public LinearLayout llChat;
    public RelativeLayout setting_option;
    public TextView speed_0_25;
    public TextView speed_0_5;
    public TextView speed_1;
    public TextView speed_1_5;
    public TextView speed_2;

    /**
     * The chat overlay shown over the full-screen player in landscape. ivChat toggles it.
     */
    private LinearLayout trans_llChat;
    private View detailLL;
    private ImageView ivChat;
    private TextView tvHeading;
    private YouTubePlayerView youTubePlayerView;
    private RecyclerView recyclerChat, transRecyclerChat;
    private ChatAdapter chatAdapter, transChatAdapter;
    /**
     * Both chat adapters hold this one list, so a single refill in onDataChange updates the
     * portrait list and the overlay together.
     */
    private final ArrayList<chatPojo> arrChat = new ArrayList<>();

    /**
     * Lecture fields copied from the "data" extra. chatNode is "" for a MetaData lecture, so only
     * a Video can open a chat. isLive "1" marks a live lecture.
     */
    private String title, description, fileUrl, token, chatNode, isLive;
    private DatabaseReference chatReference;
    private ValueEventListener chatListener;
    private final Handler watermarkHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single Runnable instance so that removeCallbacks in onDestroy cancels exactly the
     * task that moveWatermark keeps reposting.
     */
    private final Runnable watermarkTask = this::moveWatermark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_live1);
        Helper.enableScreenShot(this);

        // A missing extra comes back as null, which fails both instanceof checks and lands in the
        // else branch that closes the screen.
        Serializable extra = getIntent().getSerializableExtra("data");
        if (extra instanceof MetaData) {
            MetaData metaData = (MetaData) extra;
            title = metaData.getTitle();
            description = metaData.getDescription();
            fileUrl = metaData.getFileUrl();
            token = metaData.getToken();
            isLive = metaData.getIsLive();
            chatNode = "";
        } else if (extra instanceof Video) {
            Video video = (Video) extra;
            title = video.getTitle();
            description = video.getDescription();
            fileUrl = video.getFile_url();
            token = video.getToken();
            isLive = video.getIs_live();
            chatNode = video.getChat_node();
        } else {
            Toast.makeText(this, "Video url invalid", Toast.LENGTH_SHORT).show();
            // The return is needed because finish only schedules the close. Without it, initViews
            // and playVideo would still run with null fields.
            finish();
            return;
        }

        initViews();
        ((TextView) findViewById(R.id.ibt_frag_watch_title)).setText(title);
        ((TextView) findViewById(R.id.ibt_frag_watch_subtitle)).setText(description);
        // The live row shows only when isLive is exactly "1". A null or any other value hides it.
        findViewById(R.id.ibt_single_sub_vd_RL).setVisibility("1".equals(isLive) ? View.VISIBLE : View.GONE);
        playVideo();
        if (!TextUtils.isEmpty(chatNode)) {
            startChat();
        }
        // Sets the layout for the orientation at start. Later rotations come through
        // onConfigurationChanged.
        applyOrientation(getResources().getConfiguration().orientation);
    }

    private void initViews() {
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // As a lifecycle observer, the player view follows this activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        llChat = findViewById(R.id.linearLayout);
        trans_llChat = findViewById(R.id.trans_Layout);
        detailLL = findViewById(R.id.detailLL);
        ivChat = findViewById(R.id.live_chat_image);
        tvHeading = findViewById(R.id.tvHeading);
        recyclerChat = findViewById(R.id.recycler_view);
        transRecyclerChat = findViewById(R.id.trans_recycler_view);
        setting_option = findViewById(R.id.setting_option);
        speed_0_25 = findViewById(R.id.speed_0_25);
        speed_0_5 = findViewById(R.id.speed_0_5);
        speed_1 = findViewById(R.id.speed_1);
        speed_1_5 = findViewById(R.id.speed_1_5);
        speed_2 = findViewById(R.id.speed_2);
        Button closeSettingOption = findViewById(R.id.close_settingOption);
        closeSettingOption.setOnClickListener(v -> setting_option.setVisibility(View.GONE));
        // A tap on the video only closes the speed panel if it is open. Otherwise the tap does
        // nothing here.
        findViewById(R.id.videoLayout).setOnClickListener(v -> {
            if (setting_option.getVisibility() == View.VISIBLE) setting_option.setVisibility(View.GONE);
        });
        // The chat icon starts selected, so the overlay shows the first time landscape is applied.
        // Each tap flips both the selection and the overlay.
        ivChat.setSelected(true);
        ivChat.setOnClickListener(v -> {
            ivChat.setSelected(!ivChat.isSelected());
            trans_llChat.setVisibility(ivChat.isSelected() ? View.VISIBLE : View.GONE);
        });
    }

    /** Decrypts the link when it comes with a token, then plays its YouTube id. */
    private void playVideo() {
        String url = fileUrl;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(url)) {
            // The key and the IV are both derived from the same token. Decryption runs only when
            // the token and the url are both non-empty.
            url = AES.decrypt(url, AES.generatekey(token), AES.generateVector(token));
        }
        // When the url is empty or youtubevalidation returns null, a toast is shown and the method
        // returns. The screen stays open with no controller and no watermark loop.
        String videoId = TextUtils.isEmpty(url) ? null : LiveStreamingYoutube.youtubevalidation(url);
        if (videoId == null) {
            Toast.makeText(this, "Video url invalid", Toast.LENGTH_SHORT).show();
            return;
        }
        View customPlayerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.custom_player_ui);
        // The controller drives the inflated custom UI. It is registered as the player's listener
        // below, so it receives the player's events.
        CustomPlayerUiControllerAll controller = new CustomPlayerUiControllerAll(this, this, customPlayerUi,
                youTubePlayerView, videoId, chatNode);
        // The live controls are turned on only when isLive is "1".
        controller.enableLiveVideoUi("1".equals(isLive));
        youTubePlayerView.addYouTubePlayerListener(controller);
        // The watermark loop starts only once a video id was found: first after 2 s, then every
        // WATERMARK_INTERVAL_MS.
        watermarkHandler.postDelayed(watermarkTask, 2000);
    }

    /** Moves the user's e-mail watermark to a random spot of the player, then again later. */
    private void moveWatermark() {
        // floatingText is a static view on the controller. While it is null, or the player has no
        // width yet, this round only reschedules.
        TextView watermark = CustomPlayerUiControllerAll.floatingText;
        if (watermark != null && youTubePlayerView.getWidth() > 0) {
            Random random = new Random();
            // Bounds keep the text inside the player. For example, a 1080-wide player and a
            // 300-wide watermark give x in [0, 780). Math.max pins the range to 0 when the
            // watermark is wider than the player.
            float maxX = Math.max(0, youTubePlayerView.getWidth() - watermark.getWidth());
            float maxY = Math.max(0, youTubePlayerView.getHeight() - watermark.getHeight());
            watermark.animate().x(random.nextFloat() * maxX).y(random.nextFloat() * maxY).alpha(0.6f).setDuration(0).start();
        }
        // The task reposts itself on every run, so the loop lasts until onDestroy removes it.
        watermarkHandler.postDelayed(watermarkTask, WATERMARK_INTERVAL_MS);
    }

    private void startChat() {
        // The chat lives under "edusquadz/" plus the chat node. sendMessage pushes to this same
        // reference.
        chatReference = FirebaseDatabase.getInstance().getReference().child("edusquadz/" + chatNode);
        chatAdapter = new ChatAdapter(this, "", arrChat);
        // The same list feeds both adapters with different modes: "" for the portrait list and
        // "trans" for the overlay.
        transChatAdapter = new ChatAdapter(this, "trans", arrChat);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this));
        recyclerChat.setAdapter(chatAdapter);
        transRecyclerChat.setLayoutManager(new LinearLayoutManager(this));
        transRecyclerChat.setAdapter(transChatAdapter);
        tvHeading.setText("Live Chat");

        EditText etMessage = findViewById(R.id.et_message);
        EditText transMessage = findViewById(R.id.chat_massage);
        // Each send button posts from its own input field, and both go through sendMessage.
        findViewById(R.id.iv_send).setOnClickListener(v -> sendMessage(etMessage));
        findViewById(R.id.trans_iv_send).setOnClickListener(v -> sendMessage(transMessage));

        // Each change delivers the whole window of the newest CHAT_PAGE messages, so the list is
        // cleared and rebuilt instead of appended to. The returned listener is kept so onDestroy
        // can remove it.
        chatListener = chatReference.limitToLast(CHAT_PAGE).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Updates that arrive after the screen closed are dropped.
                if (isDestroyed()) return;
                arrChat.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    chatPojo message = snapshot.getValue(chatPojo.class);
                    // Null entries and entries hidden by isVisibleToUser are skipped, so the list
                    // can hold fewer than CHAT_PAGE messages.
                    if (message != null && isVisibleToUser(message)) {
                        arrChat.add(message);
                    }
                }
                chatAdapter.notifyDataSetChanged();
                transChatAdapter.notifyDataSetChanged();
                // Both lists scroll to the newest message. The step is skipped for an empty list,
                // where the position would be -1.
                if (!arrChat.isEmpty()) {
                    recyclerChat.scrollToPosition(arrChat.size() - 1);
                    transRecyclerChat.scrollToPosition(arrChat.size() - 1);
                }
            }

            // Errors are ignored, and the list keeps its last content.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Same rule as the other live screens: with chat_access "0" (and "1" for non-experts) a user
     * sees only their own messages, replies to them and admin announcements; otherwise everything.
     */
    private boolean isVisibleToUser(chatPojo message) {
        // When no permission data is stored, access is "". That is not restricted, so every
        // message shows. The check is repeated for each message of each snapshot.
        AppPermissionHitResponse permission = SharedPreference.getInstance().getAppPermissionHitData();
        String access = permission == null || permission.getInstituteData() == null ? "" : permission.getInstituteData().getChat_access();
        String me = SharedPreference.getInstance().getLoggedInUser().getId();
        boolean restricted = "0".equalsIgnoreCase(access)
                || ("1".equalsIgnoreCase(access) && !"1".equalsIgnoreCase(SharedPreference.getInstance().getLoggedInUser().getIs_expert()));
        if (!restricted) {
            return true;
        }
        boolean admin = "admin".equals(message.getType());
        // An admin message never counts as the user's own, even when its id matches.
        boolean own = me.equals(message.getId()) && !admin;
        boolean replyToMe = message.getOriginal() != null && me.equals(message.getOriginal().getId());
        // Example for restricted user "12": their own "user" message shows, and a message whose
        // original has id "12" shows. An admin announcement with no original shows, an admin reply
        // to someone else hides, and another user's message hides.
        return own || replyToMe || (admin && message.getOriginal() == null);
    }

    private void sendMessage(EditText input) {
        String text = input.getText().toString();
        // Input that is only whitespace is refused. Any other text is sent as typed, without
        // trimming.
        if (text.trim().isEmpty()) {
            Helper.showSnackBar(input, "Please enter your query first.");
            return;
        }
        // The time is stored as display text on a 12-hour clock, for example "03:07 PM" in an
        // English locale, not as a timestamp.
        String time = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // Messages from this screen are typed "user", so isVisibleToUser and ChatAdapter never
        // treat them as admin.
        chatPojo message = new chatPojo(SharedPreference.getInstance().getLoggedInUser().getId(), text,
                SharedPreference.getInstance().getLoggedInUser().getName(), time, "1",
                SharedPreference.getInstance().getLoggedInUser().getProfile_picture(), "user");
        // push() adds a new child under the chat node. The value listener then brings the message
        // back into the list, so nothing is added locally.
        chatReference.push().setValue(message);
        // The field is cleared right after setValue, without waiting for the write to finish.
        input.setText("");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    /** Landscape: full-screen player, chat as the overlay; portrait: details and chat below. */
    private void applyOrientation(int orientation) {
        // Without a chat node, every chat view stays hidden in both orientations.
        boolean hasChat = !TextUtils.isEmpty(chatNode);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            youTubePlayerView.enterFullScreen();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            detailLL.setVisibility(View.GONE);
            llChat.setVisibility(View.GONE);
            tvHeading.setVisibility(View.GONE);
            ivChat.setVisibility(hasChat ? View.VISIBLE : View.GONE);
            // The overlay follows ivChat's selection. A user who hid it in landscape finds it
            // still hidden after rotating away and back.
            trans_llChat.setVisibility(hasChat && ivChat.isSelected() ? View.VISIBLE : View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            youTubePlayerView.exitFullScreen();
            detailLL.setVisibility(View.VISIBLE);
            ivChat.setVisibility(View.GONE);
            trans_llChat.setVisibility(View.GONE);
            llChat.setVisibility(hasChat ? View.VISIBLE : View.GONE);
            tvHeading.setVisibility(hasChat ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves the full-screen player. The next one closes the screen.
        if (youTubePlayerView != null && youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The watermark loop is stopped first, so no further moves are posted once the screen is
        // gone.
        watermarkHandler.removeCallbacks(watermarkTask);
        if (chatListener != null) {
            // The listener is detached through an equal limitToLast query on the same reference,
            // matching the query it was added to.
            chatReference.limitToLast(CHAT_PAGE).removeEventListener(chatListener);
        }
        if (youTubePlayerView != null) {
            // Frees the player view. The null check covers an onCreate that finished before
            // initViews ran.
            youTubePlayerView.release();
        }
        super.onDestroy();
    }
}
