/*
 * Lists the announcements of the batch stored in SharedPreference, loaded through Retrofit into a
 * RecyclerView with a text search and a date filter, and lets permitted users post a new one from
 * a dialog with SMS and push options and an optional voice memo. A memo goes through a fixed
 * order: record with MediaRecorder into the attachment directory, stop, attach, upload through the
 * AmazonS3 helper, then preview with MediaPlayer once the upload succeeds. The upload's URL
 * reaches the send button through the "attachment_to_s3" preference key. The fields audiofile,
 * mediaPlayer, seekBar and the audio views connect the nested dialogs' handlers to the upload and
 * playback methods. Each reload clears the "dateFilterApplied" flag that the date picker sets, and
 * may open the detail screen for a pending "announcement_id".
 */
package com.cybevan.main.app.Batches.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.models.Image;
import com.cybevan.main.app.Batches.Activity.AnnounceDetailActivity;
import com.cybevan.main.app.Batches.Adapter.AnnouncesAdapter;
import com.cybevan.main.app.Batches.Model.AnnounceData;
import com.cybevan.main.app.Batches.Model.BatchListModel;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonS3;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AnnounceFragment extends MainFragment implements AnnouncesAdapter.DeleteListener {
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.searchView)
    SearchView searchTV;
    @BindView(R.id.dateTV)
    TextView dateTV;
    @BindView(R.id.nodataTV)
    TextView noDataTV;
    @BindView(R.id.fabBtn)
    FloatingActionButton fabBtn;
    @BindView(R.id.announceRV)
    RecyclerView announceRV;
    @BindView(R.id.announcementCountTV)
    TextView announcementCountTV;
    /**
     * Created in onCreateView; showProgress and hideProgress check it for null, so calls made
     * before the view exists do nothing.
     */
    Progress mProgress;
    /**
     * Loaded from SharedPreference in initView; its id selects the batch for both the list request
     * and the create request.
     */
    private BatchListModel batchData;
    /**
     * Owned here and handed to each new AnnouncesAdapter. A successful non-empty load clears and
     * refills it, and an empty one replaces it with a fresh list.
     */
    private List<AnnounceData> announceList;
    /**
     * Grows by one MediaFile per successful upload; playback is prepared from its first element.
     */
    private ArrayList<MediaFile> imageArrayList;
    private AnnouncesAdapter announcesAdapter;
    private int mMonth;
    private int mYear, mDay;

    //AUDIO
    private MediaRecorder recorder;
    /**
     * The current recording, shared by the record, stop, attach, upload and playback steps. Each
     * new recording deletes the earlier files in the attachment directory first.
     */
    private File audiofile;
    /**
     * Start time of the current recording in milliseconds, read when it stops to compute the
     * recorded length.
     */
    private long time;
    /**
     * Preview player for the uploaded memo; replaced on each upload and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    RelativeLayout audioRL;
    ImageView audioIV;
    TextView audioTimeTV;
    /**
     * Formats a count of seconds as minutes and seconds. changeTextView sets it to UTC so that a
     * Date built from elapsed milliseconds prints without a local offset.
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("m:ss", Locale.getDefault());

    /**
     * Created on the main thread during field initialisation, so positions posted by the polling
     * thread in PlayAudioFileNew are applied on the UI thread. msg.what carries the position in
     * milliseconds, which matches the seek bar max because that max is set to the duration.
     */
    private Handler seekHandler = new Handler() {
        public void handleMessage(Message msg) {
            seekBar.setProgress(msg.what);
        }
    };
    private int totalCount = 200;
    private Runnable runnable;
    private Handler handler;
    private Timer audioTimer;
    /**
     * Seconds elapsed in the current recording; reset to 0 for each recording and incremented on
     * the main thread by each timer tick.
     */
    private int audioTotalTime;
    /**
     * The ticking task for the current recording; cancelled when recording stops or when the
     * record dialog is dismissed while recording.
     */
    private TimerTask timerTask;
    String path = "";

    public static AnnounceFragment newInstance() {
        return new AnnounceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void ErrorCallBack(String message, String url) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showProgress() {
        // mProgress does not exist until onCreateView, so the null check guards early calls.
        if (mProgress != null)
            mProgress.show();
    }

    @Override
    public void hideProgress() {
        // The isShowing check keeps a second response from dismissing a dialog that is already
        // closed.
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    /**
     * Reloads the batch's announcements and rebuilds the list. The result is unfiltered, so it
     * first hides the date label and clears the "dateFilterApplied" flag that onSearchClick sets.
     * Without a network connection it only shows a toast and leaves the list as it was.
     */
    private void callAnnounceDataApi() {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            dateTV.setVisibility(View.GONE);
            SharedPreference.getInstance().putBoolean("dateFilterApplied", false);
            AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_ANNOUNCEMENTS(batchData.getId()).enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson gson = new Gson();
                    // A null body, as with a non-success HTTP code, only hides the progress; the
                    // list stays unchanged.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        Log.e("Announcement Data", response.body().toString());
                        try {
                            JSONObject jsonRESULTS = new JSONObject(jsonObject.toString());
                            // The server reports success as the string "true" in "status"; any
                            // other value, including a missing key, goes to the error branch.
                            if (jsonRESULTS.optString("status").equals("true")) {
                                JSONArray announcementArray = jsonRESULTS.getJSONArray("announcements_list");
                                if (announcementArray.length() > 0) {
                                    announceList.clear();
                                    for (int i = 0; i < announcementArray.length(); i++) {
                                        AnnounceData announcement = gson.fromJson(announcementArray.getJSONObject(i).toString(),
                                                AnnounceData.class);
                                        // A stored "announcement_id" equal to this item's id opens
                                        // that item's detail screen. Both stored ids are cleared
                                        // first so a later reload does not open it again, and the
                                        // item is still added to the list.
                                        if (SharedPreference.getInstance().getString("announcement_id").equals(announcement.getId())) {
                                            SharedPreference.getInstance().putString("announcement_id", "");
                                            SharedPreference.getInstance().putString("assignment_id", "");
                                            Intent intent = new Intent(activity, AnnounceDetailActivity.class);
                                            intent.putExtra("data", announcement);
                                            activity.startActivity(intent);
                                        }
                                        announceList.add(announcement);
                                    }
                                } else {
                                    // An empty array yields an empty list, which initAdapter shows
                                    // as the no-data text with a count of 0.
                                    announceList = new ArrayList<>();
                                }
                                // Runs after both the empty and non-empty cases so the
                                // RecyclerView, the no-data text and the count match the new list.
                                initAdapter();
                            } else {
                                ErrorCallBack(jsonRESULTS.optString("message"),
                                        "https://admin.example/index.php/data_model/doubt_plan/get_plans");
                                // Passes the response's "auth_code" on to RetrofitResponse
                                // together with the activity.
                                RetrofitResponse.GetApiData(activity, jsonRESULTS.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the progress was already hidden
                            // above.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new adapter on each call rather than updating the old one, so a text or date filter
     * applied to the previous adapter does not carry over to the reloaded list.
     */
    private void initAdapter() {
        if (announceList.size() > 0) {
            announceRV.setVisibility(View.VISIBLE);
            noDataTV.setVisibility(View.GONE);
            announcesAdapter = new AnnouncesAdapter(activity, announceList, this);
            announceRV.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            announceRV.setAdapter(announcesAdapter);
        } else {
            announceRV.setVisibility(View.GONE);
            noDataTV.setVisibility(View.VISIBLE);
        }
        // Zero and one use the singular: 0 gives "0 Announcement", 1 gives "1 Announcement", and 3
        // gives "3 Announcements".
        if (announceList.size() == 1 || announceList.size() == 0) {
            announcementCountTV.setText(announceList.size() + " Announcement");
        } else {
            announcementCountTV.setText(announceList.size() + " Announcements");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcements, container, false);
        ButterKnife.bind(this, view);
        // activity is set here, before onViewCreated runs initView and the first load, which both
        // use it.
        activity = getActivity();
        mProgress = new Progress(activity);
        // A pending "announcement_id" means the load started in initView will open that
        // announcement's detail, so the progress appears at once. callAnnounceDataApi shows it
        // again and hides it when the response arrives.
        if (!TextUtils.isEmpty(SharedPreference.getInstance().getString("announcement_id")))
            showProgress();
        // Main-thread handler that the recording timer uses to update its label.
        handler = new Handler();
        return view;
    }

    /**
     * Runs from onViewCreated, after onCreateView has bound the views, set activity and created
     * mProgress. It loads the batch, sets the create button's visibility, wires refresh and
     * search, and starts the first load.
     */
    private void initView(View view) {
        batchData = SharedPreference.getInstance().getBatchDetailData();
        announceList = new ArrayList<>();
        imageArrayList = new ArrayList<>();
        // The button is shown to experts (is_expert "1") and admins. makeAnnouncemet applies a
        // separate rule, the batch's announcement flag or admin, before opening the dialog.
        if ((!TextUtils.isEmpty(SharedPreference.getInstance().getLoggedInUser().getIs_expert())
                && SharedPreference.getInstance().getLoggedInUser().getIs_expert().equals("1"))
                || SharedPreference.getInstance().getString("is_admin").equals("1")) {
            fabBtn.show();
        } else {
            fabBtn.hide();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the search text before reloading so the fresh list is not shown under an
                // old query.
                searchTV.setQuery("", true);
                searchTV.setQueryHint(getString(R.string.search_hint));
                callAnnounceDataApi();
                // The spinner stops at once; the request's own progress dialog covers the wait.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        callAnnounceDataApi();

        searchTV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String searchQuery) {
                try {
                    // An empty query reloads from the server instead of clearing the filter on the
                    // adapter.
                    if (searchQuery.length() == 0) {
                        callAnnounceDataApi();
                    } else {
                        // announcesAdapter stays null until a non-empty load; the catch keeps a
                        // query typed before then from crashing the listener.
                        announcesAdapter.getFilter().filter(searchQuery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because filtering already happens on each text change.
                return true;
            }
        });
    }

    @OnClick(R.id.fabBtn)
    public void makeAnnouncemet() {
        // Creating an announcement requires the batch's announcement flag "1" or the stored admin
        // flag "1".
        if (SharedPreference.getInstance().getBatchDetailData().getIsAnnouncement().equals("1")
                || SharedPreference.getInstance().getString("is_admin").equals("1")) {
            // Clears any URL left from an earlier dialog, so each new announcement starts with no
            // attachment.
            SharedPreference.getInstance().putString("attachment_to_s3", "");
            makeAnnouncementPopup();
        } else
            Toast.makeText(activity, "You have no permission to create Announcement.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup and the first load run here because the views were bound and mProgress created in
        // onCreateView.
        initView(view);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releasing and nulling the player also ends the position-polling thread, whose loop runs
        // only while mediaPlayer still refers to the player that the thread was started with.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the compose dialog with the text, the SMS and push checkboxes and an optional voice
     * memo. The seek bar and audio views are kept in fields because the upload and playback
     * methods outside this one update them.
     */
    private void makeAnnouncementPopup() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vview = inflater.inflate(R.layout.dialog_announcement, null, false);
        final Dialog dialogBox = new Dialog(getActivity());
        dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBox.setCanceledOnTouchOutside(true);
        dialogBox.setContentView(vview);
        dialogBox.show();

        final EditText announcementET = vview.findViewById(R.id.announcementET);
        Button sendBtn = vview.findViewById(R.id.sendBtn);
        Button cancelBtn = vview.findViewById(R.id.btn_cancel);
        final TextView voiceMemoTV = vview.findViewById(R.id.audioTV);
        final ImageView deleteIV = vview.findViewById(R.id.deleteIV);
        final CheckBox smsCB = vview.findViewById(R.id.smsCB);
        final CheckBox pushCB = vview.findViewById(R.id.pushCB);
        //Audio
        seekBar = vview.findViewById(R.id.seekBar);
        audioRL = vview.findViewById(R.id.audioRL);
        audioIV = vview.findViewById(R.id.audioIV);
        audioTimeTV = vview.findViewById(R.id.audioTimeTV);

        announcementET.setPadding(10, 0, 0, 30);
        sendBtn.setTag(R.id.questions, dialogBox);
        sendBtn.setTag(R.id.optionsAns, vview);

        cancelBtn.setTag(dialogBox);

        voiceMemoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteIV is visible only while a memo is attached, so another recording can be
                // made only after the current one is removed or its upload fails.
                if (deleteIV.getVisibility() == View.GONE) {
                    LayoutInflater finalInflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View finalRecordView = finalInflater.inflate(R.layout.dialog_audio_record, null, false);
                    final Dialog finalDialogRecord = new Dialog(getActivity());
                    finalDialogRecord.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    finalDialogRecord.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    finalDialogRecord.setCanceledOnTouchOutside(true);
                    finalDialogRecord.setContentView(finalRecordView);
                    finalDialogRecord.show();

                    final ImageView recordAudio = finalRecordView.findViewById(R.id.recordAudio);
                    final ImageView stopRecord = finalRecordView.findViewById(R.id.stopRecord);
                    final TextView recordCountTV = finalRecordView.findViewById(R.id.recordCountTV);
                    Button attachAudioBtn = finalRecordView.findViewById(R.id.attachAudioBtn);
                    Button cancelAudioBtn = finalRecordView.findViewById(R.id.cancelAudioBtn);

                    recordAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            try {
                                recordAudio.setVisibility(View.GONE);
                                stopRecord.setVisibility(View.VISIBLE);
                                Log.e("", "Started");
                                time = System.currentTimeMillis();
                                // Every file in the attachment directory is deleted before a new
                                // temp file is made, so only the newest recording stays there.
                                File attachmentDir = new File(Environment.getExternalStorageDirectory().toString() + "/.android_attachment");
                                if (attachmentDir.isDirectory()) {
                                    String[] children = attachmentDir.list();
                                    if (children != null) {
                                        for (int i = 0; i < children.length; i++) {
                                            new File(attachmentDir, children[i])
                                                    .delete();
                                        }
                                    }
                                }
                                File recordingDir = new File(Environment.getExternalStorageDirectory().toString() + "/.android_attachment");
                                if (!recordingDir.exists()) {
                                    recordingDir.mkdir();
                                }
                                try {
                                    // createTempFile inserts a unique part between the prefix and
                                    // the suffix, so names do not clash. If it fails, the handler
                                    // returns before the recorder or the timer starts.
                                    audiofile = File.createTempFile("audio_record_", ".mp3", recordingDir);
                                } catch (IOException e) {
                                    Log.e("TAG", "external storage access error");
                                    return;
                                }
                                recorder = new MediaRecorder();
                                recorder
                                        .setAudioSource(MediaRecorder.AudioSource.MIC);
                                // The recorder writes 3GPP with AMR narrowband, which matches the
                                // "audio/3gpp" type given to the media store entry below.
                                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                                recorder.setOutputFile(audiofile.getAbsolutePath());
                                try {
                                    recorder.prepare();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // After a failed prepare the recorder is released and the
                                    // buttons are restored, and the return skips the blinking
                                    // label and the timer.
                                    recorder.release();
                                    recorder = null;
                                    stopRecord.setVisibility(View.GONE);
                                    recordAudio.setVisibility(View.VISIBLE);
                                    return;
                                }
                                recorder.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.blink);
                            animation.reset();
                            recordCountTV.startAnimation(animation);
                            // Starts a timer that updates the label every second; stopRecord and
                            // the dismiss listener cancel it through timerTask.
                            changeTextView(recordCountTV);
                        }
                    });

                    stopRecord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                recordCountTV.clearAnimation();
                                handler.removeCallbacks(runnable);
                                stopRecord.setVisibility(View.GONE);
                                recordAudio.setVisibility(View.VISIBLE);
                                attachAudioBtn.setVisibility(View.VISIBLE);
                                cancelAudioBtn.setVisibility(View.VISIBLE);

                                // stopping recorder
                                recorder.stop();
                                // after stopping the recorder, create the sound
                                // file and add it to media library.
                                recorder.reset();
                                recorder.release();
                                // A null recorder tells the dismiss listener that nothing is
                                // recording, so closing the dialog after a stop does not stop the
                                // recorder twice.
                                recorder = null;

                                // Registers the recording with the media store. DATE_ADDED is in
                                // seconds, so the millisecond clock is divided by 1000.
                                ContentValues values = new ContentValues(4);
                                long current = System.currentTimeMillis();
                                values.put(MediaStore.Audio.Media.TITLE, "audio"
                                        + audiofile.getName());
                                values.put(MediaStore.Audio.Media.DATE_ADDED,
                                        (int) (current / 1000));
                                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/3gpp");
                                values.put(MediaStore.Audio.Media.DATA,
                                        audiofile.getAbsolutePath());

                                ContentResolver contentResolver = activity.getContentResolver();
                                Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                Uri newUri = contentResolver.insert(base, values);
                                // Asks the media scanner to pick up the new entry.
                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        newUri));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Sits outside the try, so the timer stops even when stopping the
                            // recorder or registering the file throws.
                            timerTask.cancel();
                            // The length comes from the stored start time and is shown one second
                            // short: a stop 65000 ms after the start reads "Recorded Time :
                            // 01:04".
                            long elapsedMillis = System.currentTimeMillis() - time;
                            Log.e("", "" + audiofile.getName());
                            recordCountTV.setText("Recorded Time : " + getHumanTimeMinusOne(elapsedMillis));
                        }
                    });

                    cancelAudioBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalDialogRecord.dismiss();
                        }
                    });

                    // However the dialog closes while recording (cancel, back, a touch outside),
                    // the recorder is stopped and released and the timer stops.
                    finalDialogRecord.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (recorder != null) {
                                timerTask.cancel();
                                try {
                                    // MediaRecorder.stop throws a RuntimeException when too little
                                    // audio was captured, as when the dialog closes right after
                                    // recording starts. The exception is caught so that release
                                    // still runs.
                                    recorder.stop();
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                                recorder.release();
                                recorder = null;
                            }
                        }
                    });

                    attachAudioBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The upload runs in the background while the audio row and delete
                            // icon appear at once; the upload's error callback hides them again.
                            uploadFileToAmazon(audiofile);
                            voiceMemoTV.setText("");
                            audioRL.setVisibility(View.VISIBLE);
                            deleteIV.setVisibility(View.VISIBLE);
                            finalDialogRecord.dismiss();
                        }
                    });
                }
            }
        });

        audioIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Play();
            }
        });

        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceMemoTV.setText(R.string.voicememo);
                // With the stored URL cleared, the send button posts an empty attachment.
                SharedPreference.getInstance().putString("attachment_to_s3", "");
                audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                seekBar.setProgress(0);
                audioRL.setVisibility(View.GONE);
                deleteIV.setVisibility(View.GONE);
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least five characters are required, because length > 4 must hold: "Hello"
                // passes and "Hi" fails.
                if (!TextUtils.isEmpty(announcementET.getText().toString())
                        && announcementET.getText().toString().length() > 4) {
                    if (smsCB.isChecked() || pushCB.isChecked()) {
                        // Each channel is sent as "1" or "0", and at least one of them must be
                        // checked.
                        String sms = smsCB.isChecked() ? "1" : "0";
                        String push = pushCB.isChecked() ? "1" : "0";
                        callCreateAnnouncementApi(announcementET.getText().toString(), sms, push,
                                SharedPreference.getInstance().getString("attachment_to_s3"));
                        // The dialog closes at once; the result arrives later as a toast and a
                        // reload.
                        dialogBox.dismiss();
                    } else {
                        Toast.makeText(activity, "Select atleast one option", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Enter min 5 character announcement.", Toast.LENGTH_LONG).show();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });
    }

    /**
     * The Timer is created once per fragment and reused, and each recording schedules a fresh task
     * on it.
     */
    private void changeTextView(final TextView recordCountTV) {
        if (audioTimer == null) {
            audioTimer = new Timer();
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Each tick shows the current count and then increments it. The first tick
                        // shows "Recording... 0:00", and the 76th shows 75 seconds as
                        // "Recording... 1:15".
                        recordCountTV.setText("Recording... " + timeFormatter.format(new Date(audioTotalTime * 1000)));
                        audioTotalTime++;
                    }
                });
            }
        };
        audioTotalTime = 0;
        // The first tick runs immediately, then one follows every 1000 ms.
        audioTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Posts the new announcement for the logged-in user and the current batch. On success it
     * reloads the list, which also clears any date filter; on a failed status the server message
     * is shown as a toast.
     */
    private void callCreateAnnouncementApi(String desc, String sms, String push, String attachment) {
        if (Helper.isNetworkConnected(activity)) {
            showProgress();
            AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_CREATE_ANNOUNCEMENTS(SharedPreference.getInstance().getLoggedInUser().getId(),
                            batchData.getId(), desc, sms, push, attachment)
                    .enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideProgress();
                            if (response.body() != null) {
                                JsonObject jsonObject = response.body();
                                try {
                                    JSONObject jsonRESULTS = new JSONObject(jsonObject.toString());

                                    // Success is the string "true" in "status", as in the list
                                    // request.
                                    if (jsonRESULTS.optString("status").equals("true")) {
                                        Toast.makeText(activity, "Make announcement successfully", Toast.LENGTH_LONG).show();
                                        callAnnounceDataApi();
                                    } else {
                                        ErrorCallBack(jsonRESULTS.optString("message"),
                                                "https://admin.example/index.php/data_model/doubt_plan/get_plans");
                                        RetrofitResponse.GetApiData(activity, jsonRESULTS.optString("auth_code"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideProgress();
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prepares a fresh player for the recorded file and links it to the seek bar and the time
     * label. The local copy player lets the polling thread detect replacement: once mediaPlayer
     * refers to another player or to null, its loop ends.
     */
    private void PlayAudioFileNew(MediaFile mediaFile) {
        try {
            if (mediaPlayer != null) {
                // An earlier player is released before it is replaced, so only one player is held
                // at a time.
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            final MediaPlayer player = mediaPlayer;
            Log.e("PLAY FILE", "" + mediaFile.getFile_name());
            Log.e("PLAY FILE", "" + audiofile.getName());
            // The path is built from audiofile's name in the attachment directory, where the
            // recorder wrote it.
            path = Environment.getExternalStorageDirectory().toString() + "/.android_attachment/" + audiofile.getName();
            mediaPlayer.setDataSource(path);
            // Prepared synchronously on a local file, so the duration is known for the seek bar
            // max and the label below.
            mediaPlayer.prepare();
            // The max is the duration in milliseconds, so positions sent by the polling thread map
            // directly onto progress.
            seekBar.setMax(mediaPlayer.getDuration());
            audioTimeTV.setText(getHumanTimeMinusOne((long) mediaPlayer.getDuration()));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // When playback finishes, the bar resets and the label shows the full length
                    // again.
                    seekBar.setProgress(0);
                    audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    audioTimeTV.setText(getHumanTimeMinusOne((long) mediaPlayer.getDuration()));
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only a drag by the user seeks the player. Progress set through seekHandler
                    // also arrives here and only refreshes the label.
                    if (b) {
                        mediaPlayer.seekTo(i);
                        seekBar.setProgress(i);
                    }
                    // At position 0 the formatted time would read "00:-1"
                    if (getHumanTimeMinusOne((long) mediaPlayer.getCurrentPosition()).equals("00:-1")) {
                        audioTimeTV.setText(getString(R.string.default_time));
                    } else {
                        audioTimeTV.setText(getHumanTimeMinusOne((long) mediaPlayer.getCurrentPosition()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Polls the position once a second while playing and posts it through seekHandler,
            // because views must be updated on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Compares against the captured instance, so a new upload or onDestroy ends
                    // this loop.
                    while (mediaPlayer == player) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                Message msg = new Message();
                                msg.what = mediaPlayer.getCurrentPosition();
                                seekHandler.sendMessage(msg);
                                Thread.sleep(1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until PlayAudioFileNew has prepared mediaPlayer, which runs only after a
     * successful upload. Pausing shows the total duration rather than the current position.
     */
    public void Play() {
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            audioTimeTV.setText(getHumanTimeMinusOne((long) mediaPlayer.getDuration()));
            audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        } else {
            // Starting makes isPlaying true, so the polling thread resumes sending positions.
            mediaPlayer.start();
            audioIV.setImageResource(R.drawable.ic_pause_black_24dp);
        }
    }

    /**
     * Opens a date picker set to today; the chosen date filters the current adapter.
     */
    @OnClick(R.id.searchTV)
    void onSearchClick() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The day is padded to two digits: 5 becomes "05" and 17 stays "17".
                        String day = dayOfMonth < 10 ? ("0" + dayOfMonth) : String.valueOf(dayOfMonth);
                        // DatePicker months start at 0, so 1 is added before the value is passed
                        // to Helper.getMonth.
                        String date = day + " " + Helper.getMonth(monthOfYear + 1) + " " + year;
                        // Before a non-empty load there is no adapter, so no filter is applied,
                        // although the label and flag are still set.
                        if (announcesAdapter != null)
                            announcesAdapter.getDateFilter(date);
                        // The next callAnnounceDataApi clears this flag again.
                        SharedPreference.getInstance().putBoolean("dateFilterApplied", true);
                        dateTV.setVisibility(View.VISIBLE);
                        dateTV.setText(date);
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }

    /**
     * Formats minutes and seconds, one second short. For example, 65000 ms gives "01:04", 60000 ms
     * "00:59", and an input of 0 ms gives "00:-1".
     */
    private String getHumanTimeMinusOne(long milliseconds) {
        return String.format("%02d:%02d",
                (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 1) / 60,
                (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 1) % 60);
    }

    /**
     * Uploads the file under its own name. On success the public URL is stored for the send button
     * and the player is prepared; on failure the compose dialog returns to its no-memo state.
     */
    private void uploadFileToAmazon(final File file) {
        showProgress();
        AmazonS3.getInstance(activity, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT)
                .Upload_data(Constants.AMAZONE_BUCKET_NAME, file.getName(), file, new AmazonS3.Upload_CallBack() {
                    @Override
                    public void sucess(String message) {
                        // The URL is AWS_URL, then the bucket name, "/", and the file name.
                        String get_url = Constants.AWS_URL + Constants.AMAZONE_BUCKET_NAME + "/" + file.getName();
                        SharedPreference.getInstance().putString("attachment_to_s3", get_url);
                        Log.e("ASSIGNMENT_ATTACHMENT", "" + get_url);
                        Image image = new Image(999, audiofile.getName(), audiofile.getAbsolutePath(), false);
                        ArrayList<Image> images = new ArrayList<>();
                        images.add(image);
                        setupAudio(images);
                        Log.e("UPLOADED_FILE", "" + audiofile.getName());
                        // Prepares playback using the first element of imageArrayList, while the
                        // actual path is built from audiofile.
                        PlayAudioFileNew(imageArrayList.get(0));
                        hideProgress();
                    }

                    @Override
                    public void error(String errormsg) {
                        Log.d("AMAZON_ERROR", "" + errormsg);
                        hideProgress();
                        Toast.makeText(activity, "" + errormsg, Toast.LENGTH_SHORT).show();
                        // The voice memo text and the delete icon are locals of the compose
                        // dialog, so they are found through audioRL's root view.
                        View root = audioRL.getRootView();
                        ((TextView) root.findViewById(R.id.audioTV)).setText(R.string.voicememo);
                        root.findViewById(R.id.deleteIV).setVisibility(View.GONE);
                        audioRL.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Wraps each image as a MediaFile with file type "gp" and a small decoded thumbnail, then
     * appends it to imageArrayList.
     */
    private void setupAudio(ArrayList<Image> images) {
        for (Image info : images) {
            MediaFile media = new MediaFile();
            media.setImage(Helper.decodeSampledBitmap(info.path, 50, 50));
            media.setFile_type("gp");
            media.setFile_name(info.name);
            media.setFile(info.path);
            imageArrayList.add(media);
        }
    }

    @Override
    public void onDelete(final int listSize) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listSize == 0) {
                    announcementCountTV.setText(listSize + " Announcement");
                    noDataTV.setVisibility(View.VISIBLE);
                } else if (listSize == 1) {
                    announcementCountTV.setText(listSize + " Announcement");
                    noDataTV.setVisibility(View.GONE);
                } else {
                    announcementCountTV.setText(listSize + " Announcements");
                    noDataTV.setVisibility(View.GONE);
                }
            }
        });
    }
}
