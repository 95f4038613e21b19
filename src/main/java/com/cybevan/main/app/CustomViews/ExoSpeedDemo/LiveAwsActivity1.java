/*
 * Plays one course video in a single screen with ExoPlayer, beside Firebase chat, a bookmark list
 * and an index list, and counts down the viewer's remaining watch time for VOD videos (video type
 * "0" with is_vod "1"). onCreate reads the Video from the intent or saved state, wires the views,
 * starts the chat listeners and calls initializePlayer. onStart and onStop create and release the
 * player on API levels above 23, and releasePlayer saves the position so the next initializePlayer
 * can resume. For VOD with time left, playback state starts and cancels a CountDownTimer whose
 * ticks keep totalRemainingtime current, and a scheduled executor, onPause and onBackPressed
 * report the remaining seconds to the server. A label with the user id jumps around the player,
 * the video surface is marked secure, and a sensor service callback pauses playback and shows a
 * warning.
 */
package com.cybevan.main.app.CustomViews.ExoSpeedDemo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.IndexBookmark.BookmarkAdapter;
import com.cybevan.main.app.IndexBookmark.IndexAdapter;
import com.cybevan.main.app.IndexBookmark.IndexBookmarkClicks;
import com.cybevan.main.app.Model.Bookmark;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Model.videoTimeUpdate.Data;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.CybeVan;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.NetworkCall;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.cybevan.main.app.service.SensorService;
import com.cybevan.main.app.video.Adapter.ChatAdapter;
import com.cybevan.main.app.video.Model.ProgressPojo;
import com.cybevan.main.app.video.Model.QuestionBank;
import com.cybevan.main.app.video.Model.chatPojo;
import com.cybevan.main.app.video.Model.quizPojo;
import com.cybevan.main.app.video.Model.quiz_response;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DebugTextViewHelper;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tuyenmonkey.mkloader.MKLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own player event listener and controller visibility listener, and as the
 * IndexBookmarkClicks target that the index and bookmark adapters call back through onSeek and
 * onDelete.
 */
public class LiveAwsActivity1 extends AppCompatActivity implements View.OnClickListener,
    Player.EventListener, PlayerControlView.VisibilityListener, IndexBookmarkClicks {

  public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
  public static final String EXTENSION_EXTRA = "extension";
  public static final String ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";
  public static final String URI_LIST_EXTRA = "uri_list";
  public static final String EXTENSION_LIST_EXTRA = "extension_list";
  public static final String AD_TAG_URI_EXTRA = "ad_tag_uri";
  /**
   * Accepts cookies only from the server that set them; onResume installs it as the process-wide
   * CookieHandler whenever a different handler is the default.
   */
  private static final CookieManager DEFAULT_COOKIE_MANAGER;

  static {
    DEFAULT_COOKIE_MANAGER = new CookieManager();
    DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
  public static final String DRM_LICENSE_URL = "drm_license_url";
  public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
  public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
  private static final String TAG = "LiveAwsActivity1";
  ImageView ivSend;
  EditText etMessage;
  PlaybackControlView playbackControlView;
  EditText chat_massage;
  ImageView trans_iv_send;
  /**
   * Play-when-ready flag given to each new player; releasePlayer saves the old player's flag here,
   * so a player paused before onStop comes back paused.
   */
  private boolean shouldAutoPlay;
  /**
   * One meter shared by every instance, passed to the data source factories built in onCreate and
   * for DRM requests.
   */
  private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
  private DataSource.Factory mediaDataSourceFactory;
  private SimpleExoPlayer player;
  private FrameworkMediaDrm mediaDrm;
  private SimpleExoPlayerView simpleExoPlayerView;
  private LinearLayout debugRootView;
  private TextView debugTextView;
  /**
   * True right after state is restored; API_UPDATE_VIDEO_VIEW then sends the restored leftTime
   * once instead of recomputing it, and clears the flag.
   */
  boolean isRestored = false;
  private DefaultTrackSelector trackSelector;
  private TrackGroupArray lastSeenTrackGroupArray;
  private boolean inErrorState;
  private boolean isShowingTrackSelectionDialog;
  private Button retryButton;
  private TextView floatingText, indexBtn, chatBtn, bookmarkBtn, textOverLay, tvHeading, txtTimer, addBookmark, txtDesc;
  private RelativeLayout study_single_itemLL;
  /**
   * Remaining watch time in milliseconds, kept current by the CountDownTimer ticks so a paused
   * timer can restart from where it stopped.
   */
  private long totalRemainingtime;
  private boolean isVideoEnd = false;
  private LinearLayout llChat, trans_llChat;
  private RecyclerView recyclerChat, trans_recycler_view;
  ArrayList<chatPojo> arrChat = new ArrayList<>();
  private DatabaseReference mFirebaseDatabaseReference, mQuizReference,
      mQuizResponseReference, mFirebaseDatabaseReference2, mOnlineStatusReference, mFirebaseDatabaseReference3;
  private ChildEventListener quizListener, quizResponseListener, chatListener;
  private DebugTextViewHelper debugViewHelper;
  private EventLogger eventLogger;
  ImageView ivChat;
  /**
   * Static list handed to bookmarkAdapter; BookMarkApi clears and refills this same list after
   * each add or delete.
   */
  private static List<Bookmark> books;
  private BookmarkAdapter bookmarkAdapter;
  private IndexAdapter indexAdapter;
  private MediaSource mVideoSource;
  private DataSource.Factory dataSourceFactory;
  private FrameLayout mFullScreenButton;
  Video data;
  String url;
  private ImageView mFullScreenIcon;
  private Dialog mFullScreenDialog;
  Context ctx;
  CookieData cookieData;

  public Context getCtx() {
    return ctx;
  }

  Activity activity;
  /**
   * Bundle keys for the fullscreen and resume fields written in onSaveInstanceState and read in
   * onCreate.
   */
  private final String STATE_RESUME_WINDOW = "resumeWindow";
  private final String STATE_RESUME_POSITION = "resumePosition";
  private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
  private Object imaAdsLoader;
  private ViewGroup adOverlayViewGroup;
  private Uri loadedAdTagUri;

  /**
   * mResumeWindow and mResumePosition only pass through the saved-state bundle; the player seeks
   * with resumeWindow and resumePosition.
   */
  private int mResumeWindow;
  private long mResumePosition;
  private boolean mExoPlayerFullscreen = false;

  private int width, height;

  private ScheduledExecutorService executorService;
  private CountDownTimer countDownTimer = null;
  ChatAdapter chatAdapter, chatAdapter1;
  /**
   * isActivityLive is true while a VOD is playing and its timer runs; the executor sends updates
   * only then. isOnBackpress stops onPause from sending a second update and makes the update
   * response close the screen.
   */
  private boolean isActivityLive = false, isOnBackpress = false;
  private int count = 0;
  int marquePosition = 0;

  MediaSource mediaSource;
  NetworkCall networkCall;

  private long lastVideoPlayInMS;
  private long countVideoPlayInMS;
  int state = 0;
  /**
   * Period in seconds between scheduled watch-time updates.
   */
  private static int viewTime = 10;

  /**
   * Position saved by updateResumePosition; resumeWindow set to C.INDEX_UNSET means
   * initializePlayer does not seek.
   */
  private long resumePosition;
  private int resumeWindow;

  public String courseId = "";
  public String totalTime = "";
  public String videoid = "";
  String leftTime;

  private boolean isVideoPurchased;

  @SuppressWarnings("ReferenceEquality")
  private static boolean isBehindLiveWindow(ExoPlaybackException e) {
    if (e.type != ExoPlaybackException.TYPE_SOURCE) {
      return false;
    }
    Throwable cause = e.getSourceException();
    while (cause != null) {
      if (cause instanceof BehindLiveWindowException) {
        return true;
      }
      cause = cause.getCause();
    }
    return false;
  }

  View rootView;
  int hightrootView;

  private SensorService mSensorService;
  Intent mServiceIntent;
  String Urltype;
  LinearLayout parentLL, mcqoptionsLL, AnswerLL, mcqoptionsLL1, LLmatchinquestion, LLmatchinquestion1, parentLL1;
  WebView tvQuestion, answer;
  CardView live_quiz;
  MKLoader progess_loder;
  RelativeLayout quiz_detail;
  TextView messege,txtTimer1,Points;
  List<View> LinearLayoutList;
  List<View> parentList;
  String Your_Ans = "", option = "";
  Button submit;
  String question_id;
  NestedScrollView nested_scroll_view,nested_scroll_view1;
  String quiz_id;
  quizPojo quiz_data;
  quiz_response quiz_result;
  QuestionBank questionBank;
  String points;
  RecyclerView rvmatchinquestion1,rvmatchinquestion2;
  List<View> tvList;
  private TextView speedTV;
  private Handler mainHandler;
  boolean status = false ,status1 = false;
  boolean showQuiz = false;
  ArrayList<ProgressPojo> progressBarArrayList = new ArrayList<>();
  List<View> LinearLayoutList1;
  List<View> parentList1;
  List<View> tvList1;
  int selectedAnswerposition = -1;
  String speedx = "";

  // Toggles the tapped option and deselects all others.
  public View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Each option view's tag must be its Integer index in LinearLayoutList; tapping the selected
      // option again clears it.
      selectedAnswerposition = (Integer) view.getTag();
      int size = LinearLayoutList.size();
      for (int i = 0; i < size; i++) {
        View option = LinearLayoutList.get(i);
        if (selectedAnswerposition == i) {
          option.setSelected(!option.isSelected());
        } else {
          option.setSelected(false);
        }
      }
    }
  };

  @Override
  public void onConfigurationChanged(@NonNull Configuration configuration) {
    super.onConfigurationChanged(configuration);
    try {
      Log.e(TAG, "onConfigurationChanged: "+ configuration.orientation);
      if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        trans_llChat.setVisibility(View.GONE);
        chat_massage.setVisibility(View.GONE);
        ivChat.setVisibility(View.GONE);
        study_single_itemLL.setVisibility(View.VISIBLE);
        recyclerChat.setVisibility(View.VISIBLE);
        trans_recycler_view.setVisibility(View.GONE);
        if (!data.getChat_node().isEmpty()) {
          llChat.setVisibility(View.VISIBLE);
        } else {
          llChat.setVisibility(View.GONE);
        }
        tvHeading.setVisibility(View.VISIBLE);
        // 220 dp becomes pixels by multiplying by screen density and rounding: at density 2.0, 220
        // * 2.0 + 0.5 = 440.5, cast to 440 px.
        int px = 220;
        int ratio = 1;
        float dpHeight = (px * getResources().getDisplayMetrics().density * ratio) + 0.5f;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, (int) dpHeight);
        rootView.setLayoutParams(params);
      } else {
        chat_massage.setVisibility(View.VISIBLE);
        trans_llChat.setVisibility(View.VISIBLE);
        addBookmark.setVisibility(View.GONE);
        if (ivChat.isSelected()) {
          // Selecting the chat icon only opens the overlay for non-VOD video that is not in error;
          // otherwise the icon and the overlay are hidden.
          if (!inErrorState && !(data.getVideo_type().equals("0") && data.getIs_vod().equals("1"))) {
            ivChat.setVisibility(View.VISIBLE);
            trans_llChat.setVisibility(View.VISIBLE);
          }else {
            trans_llChat.setVisibility(View.GONE);
            ivChat.setVisibility(View.GONE);
          }
        } else {
          trans_llChat.setVisibility(View.GONE);
        }
        if (data.getVideo_type().equals("5")) {
          ivChat.setVisibility(View.VISIBLE);
        }
        trans_recycler_view.setVisibility(View.VISIBLE);
        recyclerChat.setVisibility(View.GONE);
        study_single_itemLL.setVisibility(View.GONE);
        recyclerChat.setVisibility(View.GONE);
        llChat.setVisibility(View.GONE);
        tvHeading.setVisibility(View.GONE);

        Helper.enableScreenShot(LiveAwsActivity1.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

        rootView.setLayoutParams(params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override // AppCompatActivity
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Helper.enableScreenShot(LiveAwsActivity1.this);
    // Restores the Video, ids and timing from the bundle written by onSaveInstanceState.
    if (savedInstanceState != null) {

      WebInterface apiService =
          AppController.getRetrofitInstance().create(WebInterface.class);
      isRestored = true;
      mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
      mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
      mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
      data = (Video) savedInstanceState.getSerializable("data");
      courseId = savedInstanceState.getString("courseId");
      videoid = savedInstanceState.getString("videoid");
      totalTime = savedInstanceState.getString("totalTime");
      leftTime = savedInstanceState.getString("leftTime");
      totalRemainingtime = savedInstanceState.getLong("totalRemainingtime");
      url = savedInstanceState.getString("url");
      Urltype = savedInstanceState.getString("Urltype");
      cookieData = (CookieData) savedInstanceState.getSerializable("cookie_data");
      Log.d("response:", "onCreate:" + new Gson().toJson(data));

    }
    // Intent extras win over restored values for the link, type, video and cookie data.
    if (getIntent().getExtras() != null) {
      url = getIntent().getExtras().getString("video_link");
      Urltype = getIntent().getExtras().getString("live");
      data = (Video) getIntent().getSerializableExtra("video");
      cookieData = (CookieData) getIntent().getSerializableExtra("cookie_data");
    }
    Log.d("response:", "url:" + url);
    shouldAutoPlay = true;
    // Clears the resume point so the first prepare starts from the source's default position.
    clearResumePosition();
    mediaDataSourceFactory = buildDataSourceFactory(true);
    mainHandler = new Handler();

    activity = this;
    ctx = this;
    SetThemeDynamic.setThemeDynamic(LiveAwsActivity1.this, SharedPreference.getInstance().getString("app_theme"));
    setContentView(R.layout.activity_live_aws1);
    Log.e(TAG, "URL: " + url);
    rootView = findViewById(R.id.root_new);
    // Read before the first layout pass, so this holds 0 here.
    hightrootView = rootView.getHeight();
    rootView.setOnClickListener(this);
    recyclerChat = findViewById(R.id.recycler_view);
    trans_recycler_view = findViewById(R.id.trans_recycler_view);
    trans_llChat = findViewById(R.id.trans_Layout);
    llChat = findViewById(R.id.linearLayout);
    ivChat = findViewById(R.id.live_chat_image);
    tvHeading = findViewById(R.id.tvHeading);
    ivSend = findViewById(R.id.iv_send);
    trans_iv_send = findViewById(R.id.trans_iv_send);
    etMessage = findViewById(R.id.et_message);
    chat_massage = findViewById(R.id.chat_massage);
    addBookmark = findViewById(R.id.add_bookmark);
    study_single_itemLL = findViewById(R.id.study_single_itemLL);
    debugRootView = findViewById(R.id.controls_root_new);
    debugTextView = findViewById(R.id.debug_text_view_new);
    simpleExoPlayerView = findViewById(R.id.player_view_new);
    mcqoptionsLL = findViewById(R.id.mcqoptions);
    mcqoptionsLL1 = findViewById(R.id.mcqoptions1);
    answer = findViewById(R.id.answer);
    AnswerLL = findViewById(R.id.AnswerLL);
    nested_scroll_view = findViewById(R.id.nested_scroll_view);
    nested_scroll_view1 = findViewById(R.id.nested_scroll_view1);
    quiz_detail = findViewById(R.id.quiz_detail);
    progess_loder = findViewById(R.id.progess_loder);
    messege = findViewById(R.id.messege);
    submit = findViewById(R.id.submit);
    txtTimer1 = findViewById(R.id.txtTimer1);
    Points = findViewById(R.id.points);
    LinearLayoutList = new ArrayList<>();
    parentList = new ArrayList<>();
    tvList = new ArrayList<>();
    LinearLayoutList1 = new ArrayList<>();
    parentList1 = new ArrayList<>();
    tvList1 = new ArrayList<>();

    initFullscreenDialog();
    initFullscreenButton();
    indexBtn = findViewById(R.id.index_btn);
    txtTimer = findViewById(R.id.txt_timer);
    indexBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setIndex();
      }
    });
    bookmarkBtn = findViewById(R.id.bookmark_btn);
    bookmarkBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setBookMark();
      }
    });
    chatBtn = findViewById(R.id.chat_btn);
    chatBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setChat();
      }
    });
    textOverLay = findViewById(R.id.video_overlay_txt);
    txtDesc = findViewById(R.id.txt_desc);
    floatingText = findViewById(R.id.floatingText_new);
    // The user id is padded with spaces on both sides before being measured, so the label is far
    // wider than the id alone.
    floatingText.setText("                                                                              " + SharedPreference.getInstance().getLoggedInUser().getId() + "                                                                              ");
    floatingText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    retryButton = findViewById(R.id.retry_button_new);
    retryButton.setOnClickListener(this);

    simpleExoPlayerView.setControllerVisibilityListener(this);
    simpleExoPlayerView.requestFocus();

    // A non-empty chat node turns on chat: listeners, presence, the heading and the chat tab. The
    // tab reads "Live Chat" only when live_status is "1".
    if (!data.getChat_node().isEmpty()) {
      fireBaseOperation();
      tvHeading.setText("Live Chat");
      if (data.getLive_status().equals("1")) {
        ((TextView) findViewById(R.id.chat_btn)).setText("Live Chat");
      } else {
        ((TextView) findViewById(R.id.chat_btn)).setText("Chat");
      }
      tvHeading.setVisibility(View.VISIBLE);
      llChat.setVisibility(View.VISIBLE);
      setChat();

    } else {

      tvHeading.setVisibility(View.GONE);
      tvHeading.setText("");
      llChat.setVisibility(View.GONE);
    }

    findViewById(R.id.quality).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The flag stays true until the dialog's dismiss listener resets it.
        isShowingTrackSelectionDialog = true;
        TrackSelectionDialog trackSelectionDialog =
            TrackSelectionDialog.createForTrackSelector(trackSelector,
                /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false);
        trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
      }
    });

    ivChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {

          // Flips the chat icon's selected state and shows or hides the landscape chat overlay to
          // match; onConfigurationChanged reads the same state.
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
    videoid = data.getId();
    courseId = SharedPreference.getInstance().getString("id");
    totalTime = data.getPlaytime();
    // Server time is in seconds; for a remaining_time of "90" this gives 90 * 1000 = 90000 ms.
    totalRemainingtime = new BigInteger(data.getRemaining_time()).intValue() * 1000;
    study_single_itemLL.setVisibility(View.GONE);
    ivChat.setSelected(false);
    txtDesc.setText(data.getTitle());

    // VOD branch: chat is hidden, and the index tab is hidden when there are no index entries.
    // Bookmark and index tabs show only for VOD.
    if (data.getVideo_type().equals("0") && data.getIs_vod().equals("1")) {
      if (data.getIndex().size() == 0) {
        indexBtn.setVisibility(View.GONE);
      }
      llChat.setVisibility(View.GONE);
      trans_llChat.setVisibility(View.GONE);

      // With no time left, the overlay text shows, quality and bookmarking are hidden, and no
      // periodic updates are scheduled. With time left, the update executor starts.
      if (Integer.parseInt(data.getRemaining_time()) <= 0) {
        if (data.getIs_vod().equals("1")) {
          textOverLay.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.quality).setVisibility(View.GONE);
        addBookmark.setVisibility(View.GONE);
      } else {
        initExecuter();
      }
    } else {
      findViewById(R.id.index_btn).setVisibility(View.GONE);
      findViewById(R.id.bookmark_btn).setVisibility(View.GONE);
      findViewById(R.id.chat_btn).setVisibility(View.VISIBLE);
    }

    books = data.getBookmark();
    bookmarkAdapter = new BookmarkAdapter(LiveAwsActivity1.this, books);
    indexAdapter = new IndexAdapter(LiveAwsActivity1.this, data.getIndex());
    Constants.REFRESHPAGE = "true";
    // In onCreate the player is always null, so this branch always runs; on API levels above 23
    // onStart then calls initializePlayer again, which reuses that player.
    if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
      initializePlayer();
    }
    floatingText.setVisibility(View.VISIBLE);

    // Starts the moving-label cycle, which keeps rescheduling itself.
    blink();

  }

  private void initExecuter() {
    // Runs every viewTime (10) seconds after a 5 second delay. Each run switches to the UI thread,
    // because player state and view checks must be read there.
    executorService = Executors.newSingleThreadScheduledExecutor();
    executorService.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Sends an update only while playback is running and the VOD timer is live, so paused
            // time is not reported.
            if (isPlaying() && isActivityLive) {
              API_UPDATE_VIDEO_VIEW(true);
              Log.e("vid", "updated");
            } else {
              Log.e("vid", "videoIsPaused");
            }
          }
        });

      }
    }, 5, viewTime, TimeUnit.SECONDS);

  }

  @Override
  public void onNewIntent(Intent intent) {
    // Releases the current player and clears the resume point before storing the new intent, so
    // the next initializePlayer builds a new player from the new intent's extras.
    super.onNewIntent(intent);

    releasePlayer();
    shouldAutoPlay = true;
    clearResumePosition();
    Log.e(TAG, "onNewIntent");
    setIntent(intent);
  }

  @Override
  public void onStart() {

    super.onStart();
    // On API levels above 23 the player is tied to start and stop, matching the release in onStop.
    if (Util.SDK_INT > Build.VERSION_CODES.M) {
      initializePlayer();
    }

  }

  @Override
  public void onResume() {
    // Brings back the pieces that onPause and onStop turn off: the sensor service, the cookie
    // handler, the online flag, and the VOD timer through onPlayerStateChanged.
    super.onResume();
    if (simpleExoPlayerView == null) {
      simpleExoPlayerView = findViewById(R.id.player_view_new);
      initFullscreenButton();
    }
    // Starts the sensor service only if no service of that class is already running.
    mSensorService = new SensorService(getCtx());
    mServiceIntent = new Intent(getCtx(), mSensorService.getClass());
    if (!isMyServiceRunning(mSensorService.getClass())) {
      startService(mServiceIntent);
    }
    // When the service reports recording, the main thread marks the timer not live, pauses the
    // player and shows at most one warning dialog at a time, and only while the activity is not
    // destroyed.
    SensorService.setSensorServiceListener(new SensorService.Listener() {
      @Override
      public void isRecording(boolean flagRecord, String message, int type) {
        Log.d("response121", "flagRecord:" + flagRecord);
        if (flagRecord)
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              isActivityLive = false;
              if (caShowPopup && !isDestroyed()) {
                showAlertDialog(message, type);
              }
              pausePlayer();


            }
          });
      }
    });
    if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
      CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
    }
    setUserOnline();
    // Replays the current player state so a VOD countdown cancelled in onPause restarts when
    // playback is still running.
    if (player != null) {
      onPlayerStateChanged(player.getPlayWhenReady(), player.getPlaybackState());
    }
    // Restores landscape after a restart that saved the fullscreen flag.
    if (mExoPlayerFullscreen) {
      mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }

  /**
   * False while a recording warning is showing; only the dialog's "Yes" button sets it back to
   * true.
   */
  boolean caShowPopup = true;

  /**
   * The dialog cannot be cancelled by tapping outside or pressing back, so "Yes" is the only way
   * to dismiss it and re-arm caShowPopup.
   */
  private void showAlertDialog(String message, int type) {
    caShowPopup = false;
    AlertDialog.Builder builder = new AlertDialog.Builder(LiveAwsActivity1.this, R.style.AlertDialogTheme);
    builder.setMessage(message);
    builder.setCancelable(true);
    builder.setPositiveButton(
        "Yes",
        (dialog, id) -> {
          caShowPopup = true;
          dialog.cancel();
          if (type == SensorService.TYPE_RECORD_MIRROR)
            ;
        });

    AlertDialog alertDialog = builder.create();
    alertDialog.setCancelable(false);
    Helper.enableScreenShot(LiveAwsActivity1.this);
    alertDialog.show();
  }

  @Override
  public void onPause() {
    isActivityLive = false;
    if (countDownTimer != null) countDownTimer.cancel();

    stopService(mServiceIntent);
    super.onPause();
    Log.i("MAINACT", "onDestroy!");
    Log.i("state", "onPause!");

    if (data.getVideo_type().equals("0") && data.getIs_vod().equals("1") && !data.getRemaining_time().equals("0")) {
      if (!isOnBackpress) {
        API_UPDATE_VIDEO_VIEW(true);
      }
    }

  }

  @Override
  public void onStop() {
    // Releasing here on API levels above 23 pairs with initializePlayer in onStart; the online
    // flag becomes a server timestamp.
    if (Util.SDK_INT > Build.VERSION_CODES.M) {
      releasePlayer();
    }
    setUserOffline();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    stopService(mServiceIntent);
    if(executorService!=null) {
      executorService.shutdown();
    }
    if (chatListener != null) mFirebaseDatabaseReference.removeEventListener(chatListener);
    if (quizListener != null) mQuizReference.removeEventListener(quizListener);
    if (quizResponseListener != null) mQuizResponseReference.removeEventListener(quizResponseListener);
    releaseAdsLoader();
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initializePlayer();
    } else {
      showToast(R.string.storage_permission_denied);
      finish();
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {

    // See whether the player view wants to handle media or DPAD keys events.
    return super.dispatchKeyEvent(event) || simpleExoPlayerView.dispatchKeyEvent(event);
  }

  // OnClickListener methods

  @Override
  public void onClick(View view) {
    if (view == retryButton) {
      initializePlayer();
    } else if (view.getParent() == debugRootView) {
      TrackSelectionDialog trackSelectionDialog =
          TrackSelectionDialog.createForTrackSelector(
              trackSelector, /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false);
      trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
    }
  }

  // PlayerControlView.VisibilityListener implementation

  @Override
  public void onVisibilityChange(int visibility) {
    // The debug control row follows the player controller's visibility.
    debugRootView.setVisibility(visibility);
  }

  // Internal methods

  private void initializePlayer() {
    Intent intent = getIntent();

    boolean needNewPlayer = player == null;
    boolean multiSession = intent.getBooleanExtra("drm_multi_session", false);

    if (needNewPlayer) {
      AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory;
      adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
      trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
      DefaultDrmSessionManager drmSessionManager = null;
      lastSeenTrackGroupArray = null;
      eventLogger = new EventLogger(trackSelector);
      // Producing DRM manager.
      UUID drmSchemeUuid = intent.hasExtra(DRM_SCHEME_UUID_EXTRA)
          ? UUID.fromString(intent.getStringExtra(DRM_SCHEME_UUID_EXTRA)) : null;
      if (drmSchemeUuid != null) {
        String drmLicenseUrl = intent.getStringExtra(DRM_LICENSE_URL);
        String[] keyRequestPropertiesArray = intent.getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES);
        int errorStringId = R.string.error_drm_unknown;
        if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
          errorStringId = R.string.error_drm_not_supported;
        } else {
          try {
            drmSessionManager = buildDrmSessionManagerV18(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray, multiSession);
          } catch (UnsupportedDrmException e) {
            errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
          }
        }
        if (drmSessionManager == null) {
          showToast(errorStringId);
          return;
        }
      }
      boolean preferExtensionDecoders =
          intent.getBooleanExtra(PREFER_EXTENSION_DECODERS, false);
      boolean useExtensionDecoders =
          ((CybeVan) getApplication()).useExtensionRenderers();
      // Extension renderers are off unless the application object enables them; when enabled, the
      // intent flag chooses PREFER over ON.
      int extensionRendererMode = useExtensionDecoders
          ? (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
          : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
          : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
      DefaultRenderersFactory renderersFactory =
          new DefaultRenderersFactory(this, extensionRendererMode);
      player = ExoPlayerFactory.newSimpleInstance(this, renderersFactory,
          trackSelector, drmSessionManager);
      // This screen hears the player's events (state, errors, tracks); the logger is registered as
      // an analytics listener.
      player.addListener(this);

      player.setPlayWhenReady(shouldAutoPlay);
      player.addAnalyticsListener(new com.google.android.exoplayer2.util.EventLogger(trackSelector));
      simpleExoPlayerView.setPlayer(player);
      ((SurfaceView) simpleExoPlayerView.getVideoSurfaceView()).setSecure(true);
      // Video type "5" collapses the fast-forward and rewind buttons to zero size.
      if (data.getVideo_type().equals("5")) {
        try {
          // Collapses the forward and rewind buttons.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
          simpleExoPlayerView.findViewById(R.id.exo_ffwd).setLayoutParams(params);

          simpleExoPlayerView.findViewById(R.id.exo_rew).setLayoutParams(params);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      player.setPlayWhenReady(shouldAutoPlay);
      debugViewHelper = new DebugTextViewHelper(player, debugTextView);
      debugViewHelper.start();

      // A VOD with remaining time "0" has its new player stopped and released right after
      // creation.
      if (data.getVideo_type().equals("0") && data.getIs_vod().equals("1") && data.getRemaining_time().equals("0")) {
        player.stop();
        player.release();
      }
    }

    Uri[] uris;
    String[] extensions;

    // One URI from url. buildMediaSource does not use the extension.
    uris = new Uri[]{Uri.parse(url)};
    extensions = new String[]{intent.getStringExtra(EXTENSION_EXTRA)};

    // When the URI needs storage permission, a request is made and onRequestPermissionsResult
    // calls this method again.
    if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
      // The player will be reinitialized if the permission is granted.
      return;
    }

    MediaSource[] mediaSources = new MediaSource[uris.length];
    for (int i = 0; i < mediaSources.length; i++) {
      mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
    }
    // Only one URI is built, so the first source is the whole playlist.
    mediaSource = mediaSources[0];

    String adTagUriString = intent.getStringExtra(AD_TAG_URI_EXTRA);
    Log.d("response", "adTagUriString:" + adTagUriString);
    // An ad tag wraps the source in an IMA ad source. A different tag first releases the old
    // loader, so createAdsMediaSource builds a new one. Without a tag any loader is released.
    if (adTagUriString != null) {
      Log.d("response", "adTagUriString:" + "adTagUriString != null");

      Uri adTagUri = Uri.parse(adTagUriString);
      if (!adTagUri.equals(loadedAdTagUri)) {
        releaseAdsLoader();
        loadedAdTagUri = adTagUri;
      }
      try {
        mediaSource = createAdsMediaSource(mediaSource, Uri.parse(adTagUriString));
      } catch (Exception e) {
        showToast(R.string.ima_not_loaded);
      }
    } else {
      releaseAdsLoader();
    }

    // The seek before prepare, together with resetPosition = !haveResumePosition, keeps the saved
    // position instead of letting prepare jump back to the start.
    boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
    if (haveResumePosition) {

      player.seekTo(resumeWindow, resumePosition);
    }

    player.prepare(mediaSource, !haveResumePosition, false);
    // A non-zero videoTimeMS overrides the start position after prepare.
    if (videoTimeMS != 0) {
      player.seekTo(videoTimeMS);
    }
    inErrorState = false;
    updateButtonVisibilities();
    updateMarqueeTextViewPosition(1);

  }

  private void showSpeedOptions() {
  }

  /**
   * The extension is not used: the source is always an ExtractorMediaSource over the local
   * cache. Cache limits: 100 * 1024 * 1024 = 104857600 bytes in total and 5 * 1024 * 1024 =
   * 5242880 bytes per cached file. Note the argument order: total first, then per file.
   */
  private MediaSource buildMediaSource(Uri uri, String extension) {
    return new ExtractorMediaSource(uri, new CacheDataSourceFactory(this, 100 * 1024 * 1024, 5 * 1024 * 1024),
        new DefaultExtractorsFactory(), null, null);
  }

  int videoTimeMS;

  /**
   * Hides the user-id label, then on the next draw of the player view moves it to a random spot
   * inside the player. About 45 seconds later it shows the label, and 3 seconds after that calls
   * itself again. The label is visible about 3 seconds out of every 48, each time somewhere new.
   */
  private void blink() {
    try {
      count++;
      floatingText.setVisibility(View.INVISIBLE);
      // The pre-draw listener removes itself on first use, so each cycle positions the label once,
      // using measured sizes that exist only after layout.
      simpleExoPlayerView.getViewTreeObserver().addOnPreDrawListener(
          new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              simpleExoPlayerView.getViewTreeObserver().removeOnPreDrawListener(this);
              try {
                int playerViewHeight = simpleExoPlayerView.getMeasuredHeight();
                int playerViewWidth = simpleExoPlayerView.getMeasuredWidth();
                // Used when the label has no size yet or is larger than the player, since then no
                // random range exists.
                int top = 5;
                int left = 5;
                // nextInt(origin, bound) needs origin < bound. With a 1000 px player and a 300 px
                // label, left falls in [0, 700), so the label stays inside the player.
                if (floatingText.getWidth() > 0 && (playerViewWidth - floatingText.getWidth()) > 0)
                  left = ThreadLocalRandom.current().nextInt(0, playerViewWidth - floatingText.getWidth());
                if (floatingText.getHeight() > 0 && (playerViewHeight - floatingText.getHeight()) > 0)
                  top = ThreadLocalRandom.current().nextInt(0, playerViewHeight - floatingText.getHeight());
                Log.d("response121", "textView.getWidth():" + floatingText.getWidth() + ":textView.getHeight():" + floatingText.getHeight());

                // Example: a 300 px player and a 400 px label keep left at 5; 400 + 5 > 300, so
                // the label goes to x = 5 - 400 = -395.
                if ((floatingText.getWidth() + left) > playerViewWidth) {

                  floatingText.setX((left - floatingText.getWidth()));
                } else {
                  floatingText.setX(left);
                }

                if ((floatingText.getHeight() + top) > playerViewHeight) {

                  floatingText.setY((top - floatingText.getHeight()));
                } else {

                  floatingText.setY(top);
                }
              } catch (IllegalArgumentException e) {
                Log.e("LiveAwsActivity1", "onPreDraw: " + e.getMessage());
              }

              // Show the text again after 45 seconds, then move it after another 3 seconds.
              final Handler handler = new Handler();
              // The 45 second wait runs on a plain thread so the UI thread is not blocked; the
              // Handler built on the UI thread brings the result back there.
              Thread t = new Thread(new Runnable() {
                public void run() {
                  try {

                    Thread.sleep(45000);
                  } catch (Exception ignored) {

                  }
                  handler.post(new Runnable() {
                    public void run() {
                      floatingText.setVisibility(View.VISIBLE);
                      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          blink();
                        }
                      }, 3000);
                    }
                  });
                }
              });
              t.start();
              return true;
            }
          });
    } catch (IllegalArgumentException e) {
      Log.e("LiveAwsActivity1", "onPreDraw: " + e.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  /**
   * The license server is reached over the app's HTTP data source; a new FrameworkMediaDrm is kept
   * in mediaDrm.
   */
  private DefaultDrmSessionManager buildDrmSessionManagerV18(
      UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
      throws UnsupportedDrmException {
    HttpMediaDrmCallback drmCallback =
        new HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(false));
    if (keyRequestPropertiesArray != null) {
      // The array holds key, value pairs; with 5 entries, pairs (0,1) and (2,3) are set and the
      // last entry is skipped.
      for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
        drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
      }
    }
    mediaDrm = FrameworkMediaDrm.newInstance(uuid);
    return new DefaultDrmSessionManager(uuid, mediaDrm, drmCallback, null, multiSession);
  }

  /**
   * Saves the play-when-ready flag and position before releasing, then nulls the player and track
   * selector, so the next initializePlayer builds a new player and resumes. Does nothing when no
   * player exists.
   */
  private void releasePlayer() {
    if (player != null) {
      debugViewHelper.stop();
      debugViewHelper = null;
      shouldAutoPlay = player.getPlayWhenReady();
      updateResumePosition();

      player.release();
      player = null;

      trackSelector = null;
      eventLogger = null;
    }
  }

  @Override
  public void onBackPressed() {
    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
      isOnBackpress = true;
      if (data.getVideo_type().equals("0") && data.getIs_vod().equals("1") && !data.getRemaining_time().equals("0")) {
        if (countDownTimer != null) countDownTimer.cancel();
        releasePlayer();
        API_UPDATE_VIDEO_VIEW(true);
      } else {
        if (countDownTimer != null) countDownTimer.cancel();
      }
      super.onBackPressed();
    }
  }

  private void updateResumePosition() {
    // Negative content positions are clamped to 0.
    resumeWindow = player.getCurrentWindowIndex();
    resumePosition = Math.max(0, player.getContentPosition());
  }

  private void clearResumePosition() {
    // Unset markers make the next initializePlayer prepare from the default start.
    resumeWindow = C.INDEX_UNSET;
    resumePosition = C.TIME_UNSET;
  }

  /**
   * Returns a new DataSource factory.
   *
   * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
   *                          DataSource factory.
   * @return A new DataSource factory.
   */
  private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
    return ((CybeVan) getApplication())
        .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
  }

  /**
   * Returns a new HttpDataSource factory.
   *
   * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
   *                          DataSource factory.
   * @return A new HttpDataSource factory.
   */
  private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
    return ((CybeVan) getApplication())
        .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
  }

  // AdsMediaSource helper methods

  private MediaSource createAdsMediaSource(MediaSource mediaSource, Uri adTagUri) throws Exception {
    // The IMA extension is loaded by reflection.
    Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
    // One loader is created per activity and reused, along with its overlay view, until
    // releaseAdsLoader clears it.
    if (imaAdsLoader == null) {
      imaAdsLoader = loaderClass.getConstructor(Context.class, Uri.class).newInstance(this, adTagUri);
      adOverlayViewGroup = new FrameLayout(this);
      simpleExoPlayerView.getOverlayFrameLayout().addView(adOverlayViewGroup);
    }
    Class<?> sourceClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsMediaSource");
    return (MediaSource) sourceClass
        .getConstructor(MediaSource.class, DataSource.Factory.class, loaderClass, ViewGroup.class)
        .newInstance(mediaSource, mediaDataSourceFactory, imaAdsLoader, adOverlayViewGroup);
  }

  /**
   * Any reflective failure is rethrown as IllegalStateException. After release, the loader, its
   * tag and the overlay views are cleared, so the next ad tag builds them again.
   */
  private void releaseAdsLoader() {
    if (imaAdsLoader != null) {
      try {
        Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
        loaderClass.getMethod("release").invoke(imaAdsLoader);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      imaAdsLoader = null;
      loadedAdTagUri = null;
      simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
    }
  }

  /**
   * Rebuilds the debug row with only the retry button, which shows only in error state.
   */
  private void updateButtonVisibilities() {
    debugRootView.removeAllViews();
    retryButton.setVisibility(inErrorState ? View.VISIBLE : View.GONE);
    debugRootView.addView(retryButton);

    if (player == null) {
      return;
    }


    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
    if (mappedTrackInfo == null) {
      return;
    }
  }

  private void showToast(int messageId) {
    showToast(getString(messageId));
  }

  private void showToast(String message) {
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Make sure to call the super method so that the states of our views are saved
    super.onSaveInstanceState(outState);
    isRestored = false;
    Log.d("response:", "onSaveInstanceState:");
    // Save our own state now
    outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
    outState.putLong(STATE_RESUME_POSITION, mResumePosition);
    outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
    outState.putSerializable("data", data);
    outState.putString("courseId", courseId);
    outState.putString("videoid", videoid);
    outState.putString("totalTime", totalTime);
    outState.putString("leftTime", leftTime);
    outState.putLong("totalRemainingtime", totalRemainingtime);
    outState.putString("url", url);
    outState.putString("Urltype", Urltype);
    outState.putSerializable("cookie_data", cookieData);
    Log.d("response:", "onSaveInstanceState:" + new Gson().toJson(data));
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    WebInterface apiService =
        AppController.getRetrofitInstance().create(WebInterface.class);
    isRestored = true;
    data = (Video) savedInstanceState.getSerializable("data");
    courseId = savedInstanceState.getString("courseId");
    videoid = savedInstanceState.getString("videoid");
    totalTime = savedInstanceState.getString("totalTime");
    leftTime = savedInstanceState.getString("leftTime");
    totalRemainingtime = savedInstanceState.getLong("totalRemainingtime");
    url = savedInstanceState.getString("url");
    Urltype = savedInstanceState.getString("Urltype");
    cookieData = (CookieData) savedInstanceState.getSerializable("cookie_data");
    Log.d("response:", "onRestoreInstanceState:" + new Gson().toJson(data));
  }

  /* private method to call API for updating the watch time of the video by the particular user */
  private void API_UPDATE_VIDEO_VIEW(boolean hasActiveCourse) {
    // Outside a restore, converts the timer's milliseconds to whole seconds and stores them on
    // data: 95400 ms becomes "95".
    if (!isRestored) {
      leftTime = String.valueOf(totalRemainingtime / 1000);
      data.setRemaining_time(leftTime);
    }
    isRestored = false;
    Log.e("leftTime", "leftTime====" + leftTime + ":courseId:" + courseId + ":videoid:" + videoid + ":totalTime:" + totalTime + ":leftTime:" + leftTime);
    // With hasActiveCourse false, only the local leftTime and data change; every call in this
    // class passes true.
    if (hasActiveCourse) {
      if (Helper.isNetworkConnected(activity)) {
        WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
        Call<JsonObject> call = webInterface.API_UPDATE_VIDEO_VIEW(SharedPreference.getInstance().getLoggedInUser().getId(), "1",
            courseId, videoid, totalTime, leftTime);
        call.enqueue(new Callback<JsonObject>() {
          @Override
          public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
            if (response.body() != null) {
              JsonObject data1 = response.body();
              JSONObject json = null;
              try {
                json = new JSONObject(data1.toString());
                Gson gson = new Gson();
                Log.e(activity.getLocalClassName(), "URL ACTIVE LINK : " + json.toString());
                // On success the server's time left is authoritative: at 0 or below, updates stop,
                // the player stops, and for VOD the overlay shows and bookmarking hides.
                if (json.optString("status").equals("true")) {
                  Data dataTemp = gson.fromJson(json.getJSONObject("data").toString(), Data.class);
                  int remainingTime = Integer.parseInt(dataTemp.getTimeLeft());
                  if (remainingTime <= 0) {
                    if(executorService!=null ) {
                      executorService.shutdown();
                    }
                    if(player!=null) {
                      player.stop();
                    }
                    if (data.getVideo_type().equals("0") && data.getIs_vod().equals("1")) {
                      textOverLay.setVisibility(View.VISIBLE);
                    }
                    addBookmark.setVisibility(View.GONE);
                  }

                  // A back press waits for this response before closing, so the final update is
                  // sent first.
                  if (isOnBackpress) {
                    finish();
                  }

                } else {
                  // On a non-true status, the auth code goes to the shared response handler and a
                  // retry toast is shown.
                  RetrofitResponse.GetApiData(activity, json.optString("auth_code"));
                  ErrorCallBack(getResources().getString(R.string.Retry_with_Internet_connection),
                      "https://admin.example/index.php/data_model/courses/course/update_video_view_time");
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }

            }
          }

          @Override
          public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
            Toast.makeText(activity, getResources().getString(R.string.Retry_with_Internet_connection), Toast.LENGTH_SHORT).show();
          }
        });
      } else {
        Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
      }
    }
  }

  public void ErrorCallBack(String message, String url) {
    showToast(message);
  }

  private boolean isPlaying() {

    // Reads the player through the view, so it needs a player to be set on simpleExoPlayerView.
    return simpleExoPlayerView.getPlayer().getPlaybackState() == Player.STATE_READY
        && simpleExoPlayerView.getPlayer().getPlayWhenReady();

  }
  // Listener implementation

  @Override
  public void onLoadingChanged(boolean isLoading) {
    // Do nothing.
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    if (playbackState == Player.STATE_READY) {

      if (data.getVideo_type().equals("0") && data.getIs_vod().equals("1")) {
        if (isPlaying()) {
          isVideoEnd = false;
          // The isActivityLive check keeps repeated READY events from stacking timers.
          if (!isActivityLive) setTimer(totalRemainingtime);
          isActivityLive = true;

        } else {
          if (countDownTimer != null) countDownTimer.cancel();
          isActivityLive = false;
        }
      }
    } else if (playbackState == Player.STATE_ENDED) {
      isVideoEnd = true;

      if (countDownTimer != null) countDownTimer.cancel();
      isActivityLive = false;
      showControls();
    }
    // Every state change rebuilds the retry row, so the retry button follows inErrorState.
    updateButtonVisibilities();
  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    // Do nothing.
  }

  @Override
  public void onPlayerError(ExoPlaybackException e) {

    String errorString = null;
    if (e.type == ExoPlaybackException.TYPE_RENDERER) {
      Exception cause = e.getRendererException();
      if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
        // Special case for decoder initialization failures.
        MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
            (MediaCodecRenderer.DecoderInitializationException) cause;
        // Without codec info, no decoder could be found: the message says whether querying failed,
        // a secure decoder was needed, or no decoder exists for the mime type.
        if (decoderInitializationException.codecInfo == null) {
          if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
            errorString = getString(R.string.error_querying_decoders);
          } else if (decoderInitializationException.secureDecoderRequired) {
            errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
          } else {
            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
          }
        } else {
          errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
        }
      }
    }
    if (errorString != null) {
      showToast(errorString);
    }
    inErrorState = true;

    /* For Error ui */
    if (countDownTimer != null) {

      countDownTimer.cancel();
    }

    addBookmark.setVisibility(View.GONE);

    // Falling behind a live window drops the saved position and prepares again at the default
    // position. Other errors save the position so retry resumes there.
    if (isBehindLiveWindow(e)) {
      clearResumePosition();
      initializePlayer();
    } else {
      updateResumePosition();
      updateButtonVisibilities();
      showControls();
    }
  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    updateButtonVisibilities();
    // Unsupported video or audio is reported once for each new set of track groups, by reference
    // comparison.
    if (trackGroups != lastSeenTrackGroupArray) {
      MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
      if (mappedTrackInfo != null) {
        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
          showToast(R.string.error_unsupported_video);
        }
        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
          showToast(R.string.error_unsupported_audio);
        }
      }
      lastSeenTrackGroupArray = trackGroups;
    }
  }

  @Override
  public void onPositionDiscontinuity(int reason) {

    if (inErrorState) {
      // This will only occur if the user has performed a seek whilst in the error state. Update the
      // resume position so that if the user then retries, playback will resume from the position to
      // which they seeked.
      updateResumePosition();
    }
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    // Do nothing.
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    // Do nothing.
  }

  @Override
  public void onSeekProcessed() {
    // Do nothing.
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

  }

  private void updateMarqueeTextViewPosition(int loaded) {

  }

  /**
   * Writes presence and profile fields under the chat node, keyed by user id. The first call per
   * instance writes all fields; later calls only set the online flag again.
   */
  private void setUserOnline() {

    // The reference is created once per instance, on the first call after the chat node is known.
    // The five fields are written as separate setValue calls under the user's id.
    if (mOnlineStatusReference == null) {
      try {
        mOnlineStatusReference = FirebaseDatabase.getInstance().getReference().child("EduSquadz_Live/" + data.getChat_node());

        mOnlineStatusReference.child(SharedPreference.getInstance().getLoggedInUser().getId()).child("online").setValue("true");
        mOnlineStatusReference.child(SharedPreference.getInstance().getLoggedInUser().getId()).child("name").setValue(SharedPreference.getInstance().getLoggedInUser().getName());
        mOnlineStatusReference.child(SharedPreference.getInstance().getLoggedInUser().getId()).child("profile_picture").setValue(SharedPreference.getInstance().getLoggedInUser().getProfile_picture());
        mOnlineStatusReference.child(SharedPreference.getInstance().getLoggedInUser().getId()).child("erp_token").setValue(SharedPreference.getInstance().getLoggedInUser().getDams_tokken());
        mOnlineStatusReference.child(SharedPreference.getInstance().getLoggedInUser().getId()).child("type").setValue("android");
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      mOnlineStatusReference.child(SharedPreference.getInstance().getLoggedInUser().getId()).child("online").setValue("true");
    }
  }


  private void setUserOffline() {

    try {
      // Replaces the "true" flag with the server-side timestamp placeholder, which the database
      // fills with server time. This runs only after setUserOnline created the reference.
      if (!isDestroyed() && mOnlineStatusReference != null && ServerValue.TIMESTAMP != null) {
        mOnlineStatusReference.child(SharedPreference.getInstance().getLoggedInUser().getId()).child("online").setValue(ServerValue.TIMESTAMP);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets up chat: presence, the chat and quiz references, both send buttons, two adapters over one
   * message list, and the child listeners that fill it. onDestroy removes the three listeners kept
   * in fields.
   */
  private void fireBaseOperation() {
    setUserOnline();

    mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child("edusquadz/" + data.getChat_node());
    mQuizReference = FirebaseDatabase.getInstance().getReference().child("EduSquadz_quiz");
    mQuizResponseReference = FirebaseDatabase.getInstance().getReference().child("EduSquadz_quiz_response");
    ivSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Id "0" is treated as a guest, who may not post from the portrait input.
        if (SharedPreference.getInstance().getLoggedInUser().getId().equalsIgnoreCase("0")) {
          Toast.makeText(activity, "guest_login_toast", Toast.LENGTH_SHORT).show();


        } else {
          Calendar c = Calendar.getInstance();
          // Sent time is stored as 12-hour clock text without a date, for example "03:45 PM".
          SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");
          String formattedDate = df.format(c.getTime());
          HashMap<String, String> data1;
          if (arrChat.size() == 0) {
            data1 = new HashMap<>();
            data1.put("name", SharedPreference.getInstance().getLoggedInUser().getName());
            data1.put("id", SharedPreference.getInstance().getLoggedInUser().getId());
            data1.put("date", formattedDate);
          }

          if (!etMessage.getText().toString().equals("")) {
            chatPojo chatMessage = new chatPojo(SharedPreference.getInstance().getLoggedInUser().getId(), etMessage.getText().toString(), SharedPreference.getInstance().getLoggedInUser().getName(), formattedDate, "1", SharedPreference.getInstance().getLoggedInUser().getProfile_picture(), "android");
            // push() creates a new child key that sorts by time, so messages keep their order
            // under the node.
            mFirebaseDatabaseReference.push().setValue(chatMessage);
            etMessage.setText("");
            Helper.hideKeyboard(LiveAwsActivity1.this);
          } else {
            Helper.showSnackBar(ivSend, "Please enter your query first.");
          }

        }

      }
    });
    trans_iv_send.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");
        String formattedDate = df.format(c.getTime());
        HashMap<String, String> data;
        if (arrChat.size() == 0) {
          data = new HashMap<>();
          data.put("name", SharedPreference.getInstance().getLoggedInUser().getName());
          data.put("id", SharedPreference.getInstance().getLoggedInUser().getId());
          data.put("date", formattedDate);
        }

        // The landscape input trims the text before the empty check and before sending.
        if (!chat_massage.getText().toString().trim().equals("")) {
          chatPojo chatMessage = new chatPojo(SharedPreference.getInstance().getLoggedInUser().getId(), chat_massage.getText().toString().trim(), SharedPreference.getInstance().getLoggedInUser().getName(), formattedDate, "1", SharedPreference.getInstance().getLoggedInUser().getProfile_picture(), "android");
          mFirebaseDatabaseReference.push().setValue(chatMessage);
          chat_massage.setText("");
          Helper.hideKeyboard(LiveAwsActivity1.this);
        } else {
          Helper.showSnackBar(trans_iv_send, "Please enter your query first.");
        }

      }
    });
    // Both adapters read the same arrChat, so each new message is notified to both lists.
    arrChat.clear();
    chatAdapter = new ChatAdapter(this, "", arrChat);
    chatAdapter1 = new ChatAdapter(this, "trans", arrChat);

    recyclerChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerChat.setAdapter(chatAdapter);
    trans_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    trans_recycler_view.setAdapter(chatAdapter1);
    // A one-time read of the chat node that only logs when it is empty.
    mFirebaseDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.getValue() == null) {
          Log.d(TAG, "onDataChange: ");
        }

      }

      @Override
      public void onCancelled(DatabaseError databaseError) {

      }
    });
    // Both quiz listeners only log the key of each added child.
    mQuizReference.addChildEventListener(quizListener = new ChildEventListener() {
      @Override
      public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        Log.d(TAG, "quiz_live Main onDataChange: ");
        Log.d(TAG, snapshot.getKey());

      }

      @Override
      public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

      }

      @Override
      public void onChildRemoved(DataSnapshot snapshot) {

      }

      @Override
      public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });
    mQuizResponseReference.addChildEventListener(quizResponseListener = new ChildEventListener() {
      @Override
      public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        Log.d(TAG, "quiz_live Main onDataChange: ");
        Log.d(TAG, snapshot.getKey());

      }

      @Override
      public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

      }

      @Override
      public void onChildRemoved(DataSnapshot snapshot) {

      }

      @Override
      public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });

    // Fires once for each existing message and then for each new one.
    mFirebaseDatabaseReference.addChildEventListener(chatListener = new ChildEventListener() {
      @Override
      public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {

        chatPojo chat = dataSnapshot.getValue(chatPojo.class);
        Log.e(TAG, "onChildAdded: " + chat.getId());
        Log.e(TAG, "onChildAdded: " + chat);

        // Shows the user's own messages, admin replies to them and admin broadcasts.
        if ((SharedPreference.getInstance().getLoggedInUser().getId().equals(chat.getId()) && !chat.getType().equals("admin")) || (chat.getOriginal() != null && chat.getOriginal().getId().equals(SharedPreference.getInstance().getLoggedInUser().getId()))) {
          arrChat.add(chat);
        } else if (chat.getType().equals("admin") && chat.getOriginal() == null) {
          arrChat.add(chat);
        }


        chatAdapter.notifyDataSetChanged();
        chatAdapter1.notifyDataSetChanged();
        // Scrolling to arrChat.size() asks for the end of the list, so the newest message comes
        // into view.
        recyclerChat.smoothScrollToPosition(arrChat.size());
        trans_recycler_view.smoothScrollToPosition(arrChat.size());
      }

      @Override
      public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        Log.d(TAG, "onChildChanged: ");

      }


      @Override
      public void onChildRemoved(DataSnapshot dataSnapshot) {
        Log.d(TAG, "onChildRemoved: ");
      }

      @Override
      public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        Log.d(TAG, "onChildMoved: ");
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {

      }
    });
  }

  /**
   * Forwards both added and changed quiz children to showQuiz.
   */
  private void getQuizFirebasereference() {
    mFirebaseDatabaseReference2.addChildEventListener(new ChildEventListener() {
      @Override
      public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        showQuiz(snapshot);
      }

      @Override
      public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        showQuiz(snapshot);
        Log.d(TAG, "onChildChanged1: " + previousChildName);
      }

      @Override
      public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        Log.d(TAG, "onChildRemoved: ");
      }

      @Override
      public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        Log.d(TAG, "onChildMoved: ");
      }

      @Override
      public void onCancelled(@NonNull DatabaseError error) {

      }
    });

  }
  /**
   * Forwards both added and changed answer children to showAns.
   */
  private void getansQuizFirebasereference() {
    mFirebaseDatabaseReference3.addChildEventListener(new ChildEventListener() {
      @Override
      public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        showAns(snapshot);
      }

      @Override
      public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        showAns(snapshot);
      }

      @Override
      public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        Log.d(TAG, "onChildRemoved: ");
      }

      @Override
      public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        Log.d(TAG, "onChildMoved: ");
      }

      @Override
      public void onCancelled(@NonNull DatabaseError error) {

      }
    });
  }

  /*Called when seek is clicked from IndexAdapter and BookmarkAdapter*/
  @Override
  public void onSeek(Bookmark video) {
    // The bookmark time is "HH:MM:SS"; "01:02:03" gives 3600 + 120 + 3 = 3723 s, and the seek goes
    // to 3723000 ms.
    String[] time = video.getTime().split(":");
    long seconds = Integer.parseInt(time[0]) * 60 * 60 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
    // Seeking is refused in error state and when the stored remaining time is 0 or below.
    if (inErrorState) { // Show toast if the video is not available in error state
      Toast.makeText(this, "Unable to play video", Toast.LENGTH_SHORT).show();
    } else if (Integer.parseInt(data.getRemaining_time()) <= 0) { // Show toast if remaining time is 0
      Toast.makeText(this, "Video Time exhausted", Toast.LENGTH_SHORT).show();
    } else {
      isActivityLive = true;

      player.seekTo(seconds * 1000);
    }
  }

  /*Called when delete is clicked from BookmarkAdapter*/
  @Override
  public void onDelete(Bookmark bookmark) {
    // Action type "2" deletes by bookmark id; showDialog adds with type "1".
    BookMarkApi(bookmark.getId(), "", "", "2");  // Deletes the bookmark
  }

  /**
   * Compares class names against the system's running-service list; the first match returns true.
   */
  private boolean isMyServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        Log.i("isMyServiceRunning?", true + "");
        return true;
      }
    }
    Log.i("isMyServiceRunning?", false + "");
    return false;
  }

  private void initFullscreenDialog() {

    // Pressing back on this dialog leaves fullscreen first.
    mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
      @Override
      public void onBackPressed() {
        if (mExoPlayerFullscreen)
          closeFullscreenDialog();
        super.onBackPressed();
      }
    };
  }

  /**
   * Sets the icon, the flag and the requested orientation; the layout itself is switched in
   * onConfigurationChanged.
   */
  private void openFullscreenDialog() {

    mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
    mExoPlayerFullscreen = true;
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  /**
   * Mirror of openFullscreenDialog, asking for portrait.
   */
  private void closeFullscreenDialog() {

    mExoPlayerFullscreen = false;
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
  }

  /**
   * The fullscreen icon and button come from the player view's controller layout; onResume calls
   * this again if the player view had to be looked up anew.
   */
  private void initFullscreenButton() {

    mFullScreenIcon = findViewById(R.id.exo_fullscreen_icon);
    mFullScreenButton = findViewById(R.id.exo_fullscreen_button);
    mFullScreenButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!mExoPlayerFullscreen)
          openFullscreenDialog();
        else
          closeFullscreenDialog();


      }
    });
  }

  /**
   * Posting defers the scroll until after layout, when targetView.getTop() is valid; x is fixed at
   * 100.
   */
  public static void nestedScrollTo2(final NestedScrollView nested, final View targetView) {
    nested.post(new Runnable() {
      @Override
      public void run() {
        nested.scrollTo(100, targetView.getTop());
      }
    });
  }

  public static void nestedScrollTo(final NestedScrollView nested, final View targetView) {
    nested.post(new Runnable() {
      @Override
      public void run() {
        nested.scrollTo(100, targetView.getTop());
      }
    });
  }

  /**
   * Resumes playback; the playback state read has no effect on the result.
   */
  private void startPlayer() {

    player.setPlayWhenReady(true);
    player.getPlaybackState();
  }

  private void pausePlayer() {
    player.setPlayWhenReady(false);
  }

  private void showControls() {

  }

  private void showAns(@NonNull DataSnapshot snapshot) {

  }

  private void showQuiz(@NonNull DataSnapshot snapshot) {

  }

  /**
   * Shows the bookmark list in the shared list view. Adding is allowed only outside error state
   * and only while time remains; with no time left, the VOD overlay shows and quality is hidden.
   */
  private void setBookMark() {
    recyclerChat.setVisibility(View.VISIBLE);
    recyclerChat.setLayoutManager(new LinearLayoutManager(this));
    llChat.setVisibility(View.GONE);
    if (inErrorState) {
      addBookmark.setVisibility(View.GONE);
    } else {
      addBookmark.setVisibility(View.VISIBLE);
    }

    if (Integer.parseInt(data.getRemaining_time()) <= 0) {
      if (data.getIs_vod().equals("1")) {
        textOverLay.setVisibility(View.VISIBLE);
      }
      findViewById(R.id.quality).setVisibility(View.GONE);
      addBookmark.setVisibility(View.GONE);
    }

    disableAll();
    bookmarkBtn.setBackgroundColor(getResources().getColor(android.R.color.white));

    recyclerChat.setAdapter(bookmarkAdapter);


  }

  /**
   * Shows the index list in the shared list view with bookmarking and chat input hidden.
   */
  private void setIndex() {
    recyclerChat.setVisibility(View.VISIBLE);
    recyclerChat.setLayoutManager(new LinearLayoutManager(this));
    addBookmark.setVisibility(View.GONE);
    llChat.setVisibility(View.GONE);
    disableAll();
    indexBtn.setBackgroundColor(getResources().getColor(android.R.color.white));

    recyclerChat.setAdapter(indexAdapter);

  }

  /**
   * Shows the chat list. The input row appears only for non-VOD videos whose is_live is "1".
   */
  private void setChat() {
    addBookmark.setVisibility(View.GONE);
    if (data.getVideo_type().equals("0") && data.getIs_vod().equals("1")) {
    } else {
      if (data.getIs_live().equals("1")) {
        llChat.setVisibility(View.VISIBLE);
      }

    }

    disableAll();

    chatBtn.setBackgroundColor(getResources().getColor(android.R.color.white));
    recyclerChat.setAdapter(chatAdapter);

  }

  /**
   * Resets all three tabs to off_white; the caller then marks its own tab white.
   */
  void disableAll() {
    bookmarkBtn.setBackgroundColor(getResources().getColor(R.color.off_white));
    indexBtn.setBackgroundColor(getResources().getColor(R.color.off_white));
    chatBtn.setBackgroundColor(getResources().getColor(R.color.off_white));

  }

  /**
   * Ticks each second from the given milliseconds. Every tick shows the time left and writes it
   * back to totalRemainingtime, so a cancel and restart continues from the last tick.
   */
  private void setTimer(long timer) {

    countDownTimer = new CountDownTimer(timer, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // 125400 ms left gives 125 s, which Helper.formatSeconds turns into the display text.
        long updatedTime = (int) millisUntilFinished / 1000;
        String time = "<font color='red'>" + Helper.formatSeconds((int) updatedTime) + "</font>";
        txtTimer.setText(Html.fromHtml("VOD Time\n " + time));
        totalRemainingtime = millisUntilFinished;
      }

      @Override
      public void onFinish() {
        findViewById(R.id.quality).setVisibility(View.GONE);
        textOverLay.setVisibility(View.VISIBLE);
        addBookmark.setVisibility(View.GONE);
        data.setRemaining_time("0");
        if(executorService!=null ) {
          executorService.shutdown();
        }
        API_UPDATE_VIDEO_VIEW(true);

        txtTimer.setText(Html.fromHtml("VOD Time\n <font color='red'>" + "00:00:00" + "</font>"));

      }
    }.start();
  }

  /**
   * Takes a View so it can serve as a click handler. Guests (id "0") get a toast. Others pause
   * playback and the timer, then get a dialog titled with the current position.
   */
  public void showDialog(View v) {
    if (SharedPreference.getInstance().getLoggedInUser().getId().equalsIgnoreCase("0")) {
      Toast.makeText(activity, "guest_login_toast", Toast.LENGTH_SHORT).show();


    } else {
      pausePlayer();
      isActivityLive = false;
      // The position text here is the same value sent to the server as the bookmark time.
      String formattedTime = formattedTime(player.getCurrentPosition());
      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(false);
      dialog.setContentView(R.layout.add_book_dialog);
      TextView textDialogTime = (TextView) dialog.findViewById(R.id.text_dialog_time);
      textDialogTime.setText("Time :" + formattedTime);
      final EditText nameTV = (EditText) dialog.findViewById(R.id.nameTV);
      dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          startPlayer();
        }
      });
      dialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String name = nameTV.getText().toString();
          if (name.length() > 0) {
            dialog.dismiss();
            // The player restarts in BookMarkApi's response; cancel restarts it directly.
            BookMarkApi("", formattedTime, name, "1"); //adds the bookmark
          } else {
            Toast.makeText(activity, "Add Tittle", Toast.LENGTH_SHORT).show();
          }

        }
      });
      dialog.show();
    }
  }

  /**
   * Splits milliseconds into hours, minutes within the hour and seconds within the minute: 3723000
   * gives "01:02:03". Values below 1 give "00:00:00".
   */
  private String formattedTime(long l) {
    if (l < 1) {
      return "00:00:00";
    } else {
      return String.format(Locale.getDefault(), "%02d:%02d:%02d",
          TimeUnit.MILLISECONDS.toHours(l),
          TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
          TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))
      );
    }
  }

  /**
   * Sends one bookmark action (type "1" add, "2" delete) for this video behind a progress dialog.
   * A true status replaces the bookmark list with the server's list. Both status branches resume
   * playback; a network failure only shows its message.
   */
  private void BookMarkApi(String id, String time, String name, String type) {
    final Progress progress = new Progress(activity);
    progress.show();
    if (Helper.isNetworkConnected(this)) {
      WebInterface webInterface = AppController.getRetrofitInstance().create(WebInterface.class);
      Call<JsonObject> call = webInterface.API_USER_BOOKMARK(SharedPreference.getInstance().getLoggedInUser().getId(), id, videoid, time, name, type);
      call.enqueue(new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
          progress.cancel();
          Gson gson = new Gson();
          if (response.body() != null) {
            JsonObject data = response.body();
            JSONObject json = null;
            try {
              json = new JSONObject(data.toString());
            } catch (JSONException e) {
              e.printStackTrace();
            }
            if (json.optString("status").equals("true")) {
              Type type = new TypeToken<ArrayList<Bookmark>>() {
              }.getType();
              List<Bookmark> temp = gson.fromJson(json.optJSONArray("data").toString(), type);
              if (temp != null) {
                // The list is refilled in place rather than replaced, keeping the same object that
                // was handed to the adapter.
                books.clear();
                books.addAll(temp);
                bookmarkAdapter.notifyDataSetChanged();
              }
              startPlayer();
            } else {
              startPlayer();
              progress.cancel();
              RetrofitResponse.GetApiData(activity, json.optString("auth_code"));
            }

          }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
          progress.cancel();
          Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        }
      });

    } else {
      progress.cancel();
      Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

    }

  }

  /**
   * Builds cache-backed data sources: reads go to a disk cache under the app cache's "media"
   * folder, and misses go upstream through the application's data source factory with a bandwidth
   * meter.
   */
  static class CacheDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DefaultDataSourceFactory defaultDatasourceFactory;
    private final long maxFileSize, maxCacheSize;
    /**
     * Static so that every factory in the process shares one SimpleCache for the same folder.
     */
    private static SimpleCache simpleCache;
    private static File simpleCacheDir;

    CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
      super();
      this.context = context;
      this.maxCacheSize = maxCacheSize;
      this.maxFileSize = maxFileSize;
      DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
      defaultDatasourceFactory = new DefaultDataSourceFactory(this.context,
          bandwidthMeter,
          ((CybeVan) context.getApplicationContext()).buildDataSourceFactory(bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
      // The evictor caps the total cache at maxCacheSize bytes, but it only takes effect when a
      // new SimpleCache is created below.
      LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
      // One SimpleCache per folder and process: a second instance on the same folder throws.
      File cacheDir = new File(context.getCacheDir(), "media");
      if (!cacheDir.equals(simpleCacheDir)) {
        simpleCache = new SimpleCache(cacheDir, evictor);
        simpleCacheDir = cacheDir;
      }
      // The sink writes cache files of at most maxFileSize bytes. FLAG_BLOCK_ON_CACHE waits for a
      // locked cache span instead of going around it, and FLAG_IGNORE_CACHE_ON_ERROR reads
      // upstream once a cache error occurs.
      return new CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(),
          new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize),
          CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }
  }

}
