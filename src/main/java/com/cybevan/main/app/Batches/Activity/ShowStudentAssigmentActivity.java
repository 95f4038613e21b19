/*
 * Shows one student's submission for an assignment and lets the grader enter marks for it.
 * onCreate applies the theme, binds the views and calls initView. initView reads the student and
 * assignment models from the launching intent, fills the note and marks fields, and picks an
 * attachment icon by matching substrings of the attachment path; for some types it also downloads
 * the file from S3 into a file made by createTempFile. For an mp3, the download callback builds a
 * MediaFile list and prepares a MediaPlayer, and a background thread then sends the playback
 * position to a Handler that moves the seek bar. Submitting checks the marks against the
 * assignment's maximum and posts them through Retrofit, and onDestroy releases the player and
 * clears the handler.
 */
package com.cybevan.main.app.Batches.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.models.Image;
import com.cybevan.main.app.Batches.Model.AssignmentListModel;
import com.cybevan.main.app.Batches.Model.StudentModel;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonS3;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.RetrofitResponse;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowStudentAssigmentActivity  extends AppCompatActivity {
    @BindView(R.id.toolbarBackBtn)
    ImageView toolbarBackBtn;
    @BindView(R.id.toolbartitleTV)
    TextView toolbartitleTV;
    @BindView(R.id.notesSubmissionET)
    EditText notesSubmissionET;
    @BindView(R.id.attachmentLL)
    LinearLayout attachmentLL;
    @BindView(R.id.attachment_image)
    ImageView attachmentImage;
    @BindView(R.id.attachmentsTV)
    TextView attachmentsTV;
    @BindView(R.id.audioRL)
    RelativeLayout audioRL;
    @BindView(R.id.audioIV)
    ImageView audioIV;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.audioTimeTV)
    TextView audioTimeTV;
    @BindView(R.id.assignmentMarksET)
    EditText assignmentMarksET;
    @BindView(R.id.submitBTN)
    Button submitBTN;
    StudentModel studentModel;
    /**
     * Read by the polling thread in PlayAudioFileNew and set to null on the main thread; the
     * volatile write lets that thread see null and leave its loop.
     */
    private volatile MediaPlayer mediaPlayer;
    /**
     * Filled by setupAudio from the downloaded audio; PlayAudioFileNew is given its first entry.
     */
    private ArrayList<MediaFile> imageArrayList;
    AssignmentListModel assignmentListModel;
    Progress mProgress;
    /**
     * Local download target for the attachment. It stays null unless createTempFile ran and
     * succeeded, and OnClickAttachmentTV uses that to decide which file path to pass on.
     */
    File mFileTemp;
    /**
     * Full attachment path as stored on the student model; finalattachment holds only its last
     * path segment.
     */
    String ATTACHMENT = "";
    String finalattachment = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_show_student_assigment);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        initView();

    }
    private void initView() {
        toolbartitleTV.setText(getResources().getString(R.string.assignmentdetails));
        mProgress = new Progress(this);
        imageArrayList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // Launching without extras throws NullPointerException here; both models must have been
        // put in as Serializable under these keys.
        studentModel = (StudentModel) Objects.requireNonNull(bundle).getSerializable("student");
        assignmentListModel = (AssignmentListModel) Objects.requireNonNull(bundle).getSerializable("assignment_data");
        notesSubmissionET.setText(studentModel.getNote());
        assignmentMarksET.setText(studentModel.getAssignment_marks());

        String filePaths = studentModel.getAttachment();
        // For a null or empty attachment path, none of the attachment or audio views are made
        // visible.
        if (!TextUtils.isEmpty(filePaths) && filePaths!=null) {
            attachmentImage.setVisibility(View.VISIBLE);
            attachmentLL.setVisibility(View.VISIBLE);
            // Keeps the text after the last slash, which is also the S3 key used below. For
            // "a/b/notes.pdf" this is "notes.pdf"; with no slash, lastIndexOf gives -1, so +1 is 0
            // and the whole string is kept.
            String fileNameTxt = filePaths.substring(filePaths.lastIndexOf("/") + 1);
            attachmentsTV.setVisibility(View.VISIBLE);
            String fileName = fileNameTxt;
            attachmentsTV.setText(fileName);
            ATTACHMENT = filePaths;
            finalattachment = fileName;
            // Branches are tried in order and match the text anywhere in the path, so the first
            // hit wins; for example "report_pdf.docx" takes the pdf branch.
            if (filePaths.contains("pdf")) {
                // The temp file must exist before the download, since it is the destination;
                // createTempFile also empties the attachment folder first.
                createTempFile("pdf");
                showProgress();
                AmazonS3 amazonS3 = AmazonS3.getInstance(this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
                amazonS3.downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName, mFileTemp, new AmazonS3.Download_CallBack() {
                    @Override
                    public void sucess(String message) {
                        Log.e("Sucess", "" + message);
                        hideProgress();
                    }

                    @Override
                    public void error(String error) {
                        Log.e("Error", "" + error);
                        hideProgress();
                    }
                });
                attachmentImage.setImageResource(R.mipmap.pdf);
            } else if (filePaths.contains("jpeg") || filePaths.contains("jpg") || filePaths.contains("png")) {
                attachmentImage.setImageResource(R.drawable.image);
            } else if (filePaths.contains("mp3")) {
                // For audio the name label is hidden and the player row is shown instead.
                attachmentsTV.setVisibility(View.GONE);
                audioRL.setVisibility(View.VISIBLE);
                createTempFile("audio");
                showProgress();
                AmazonS3 amazonS3 = AmazonS3.getInstance(this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
                amazonS3.downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName, mFileTemp, new AmazonS3.Download_CallBack() {
                    @Override
                    public void sucess(String message) {
                        Log.e("Sucess", "" + message);
                        // Wraps the downloaded temp file's name and path so setupAudio can turn it
                        // into a MediaFile.
                        Image image = new Image(101, mFileTemp.getName(), mFileTemp.getPath(), false);
                        ArrayList<Image> images = new ArrayList<>();
                        images.add(image);
                        setupAudio(images);
                        // A fresh player must exist before PlayAudioFileNew sets its data source.
                        mediaPlayer = new MediaPlayer();
                        // Index 0 is the entry setupAudio just added, as the list starts empty in
                        // initView.
                        PlayAudioFileNew(imageArrayList.get(0));
                        hideProgress();
                    }

                    @Override
                    public void error(String error) {
                        Log.e("Error", "" + error);
                        hideProgress();
                    }
                });
                attachmentImage.setImageResource(R.drawable.voice_memo);
            } else if (filePaths.contains("docx")|| filePaths.contains(getString(R.string.doc_extension))) {
                createTempFile("docx");
                showProgress();
                AmazonS3 amazonS3 = AmazonS3.getInstance(this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
                amazonS3.downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName, mFileTemp, new AmazonS3.Download_CallBack() {
                    @Override
                    public void sucess(String message) {
                        Log.e("Sucess", "" + message);
                        hideProgress();
                    }

                    @Override
                    public void error(String error) {
                        Log.e("Error", "" + error);
                        hideProgress();
                    }
                });
                attachmentImage.setImageResource(R.mipmap.doc);
            } else if (filePaths.contains("xls")) {
                attachmentImage.setImageResource(R.mipmap.xls);
            } else if (filePaths.contains("txt")) {
                attachmentImage.setImageResource(R.drawable.ic_txt);
            } else if (filePaths.contains("pptx")) {
                createTempFile("pptx");
                showProgress();
                AmazonS3 amazonS3 = AmazonS3.getInstance(this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
                amazonS3.downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName, mFileTemp, new AmazonS3.Download_CallBack() {
                    @Override
                    public void sucess(String message) {
                        Log.e("Sucess", "" + message);
                        hideProgress();
                    }

                    @Override
                    public void error(String error) {
                        Log.e("Error", "" + error);
                        hideProgress();
                    }
                });
                attachmentImage.setImageResource(R.mipmap.ppt);
            }
        }
    }
    /**
     * Toggles playback of the downloaded audio.
     */
    @OnClick(R.id.audioIV)
    public void OnClickAudioIV() {
        Play();
    }

    public void Play() {
        // The player is null when there is no audio, the download has not finished, or preparing
        // failed; the tap is then ignored.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // On pause the label shows the total duration less one second, not the current
            // position.
            audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
            audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        } else {
            mediaPlayer.start();
            audioIV.setImageResource(R.drawable.ic_pause_black_24dp);
        }
    }
    @OnClick(R.id.attachmentsTV)
    public void OnClickAttachmentTV() {
        try {
            // Audio plays in place, so tapping the name does nothing for mp3 attachments.
            if (finalattachment.contains("mp3")) {
            } else if (mFileTemp != null) {
                // Opens FileOpenActivity with the server path and the local copy's path; the copy
                // may still be downloading or may have failed.
                Intent intent = new Intent(ShowStudentAssigmentActivity.this, FileOpenActivity.class);
                intent.putExtra("attachment", ATTACHMENT);
                intent.putExtra("filePath", mFileTemp.getAbsolutePath());
                startActivity(intent);
            } else {
                Intent intent = new Intent(ShowStudentAssigmentActivity.this, FileOpenActivity.class);
                intent.putExtra("attachment", ATTACHMENT);
                intent.putExtra("filePath", "");
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Prepares the player for the downloaded audio and starts tracking its progress.
     */
    private void PlayAudioFileNew(MediaFile mediaFile) {
        try {
            // This path matches mFileTemp because setupAudio stored mFileTemp.getName() as the
            // file name, and createTempFile uses the same folder.
            String url = Environment.getExternalStorageDirectory() + "/.android_attachment/" +
                    mediaFile.getFile_name();
            mediaPlayer.setDataSource(url);
            // prepare() runs synchronously on the calling thread, so the duration is known on the
            // next line.
            mediaPlayer.prepare();

            // The seek bar range is the duration in milliseconds, so its progress values are
            // positions in ms.
            seekBar.setMax(mediaPlayer.getDuration());
            audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    seekBar.setProgress(0);
                    audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags move the player; updates coming from the handler only
                    // refresh the time label.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                    // At positions from 0 to 999 ms the formatter gets -1 seconds: (0 − 1) / 60 is
                    // 0 and (0 − 1) % 60 is −1, giving "00:-1", so the default time string is
                    // shown instead.
                    if (getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()).equals("00:-1")) {
                        audioTimeTV.setText(getString(R.string.default_time));
                    } else {
                        audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Once a second while playing, sends the current position as the message's what value.
            // The Handler then updates the seek bar on the main thread. The loop ends only when
            // the field becomes null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mediaPlayer != null) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                Message message = new Message();
                                message.what = mediaPlayer.getCurrentPosition();
                                handler.sendMessage(message);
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
            // Releasing and nulling the player makes Play ignore later taps.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
    /**
     * With no Looper argument, the Handler uses the looper of the thread that builds the activity,
     * the main thread, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            seekBar.setProgress(msg.what);
        }
    };
    /**
     * Validates the marks before sending them. With a maximum of "50", an entry of "55" sets
     * "Invalid Assignment Marks" and "40" goes to the API. Both values are read with
     * Integer.parseInt.
     */
    @OnClick(R.id.submitBTN)
    public void OnClickSubmitBTN() {
        boolean cancel = false;
        String assignment_marks = assignmentMarksET.getText().toString().trim();
        String student_assignment = assignmentListModel.getAssignmentMarks();
        View focusview = null;
        if (assignmentMarksET.getText().toString().trim().length() == 0) {
            assignmentMarksET.setError("Required");
            focusview = assignmentMarksET;
            cancel = true;
        } else if (Integer.parseInt(student_assignment) < Integer.parseInt(assignment_marks)) {
            assignmentMarksET.setError("Invalid Assignment Marks");
            focusview = assignmentMarksET;
            cancel = true;
        }
        if (cancel) {
            // focusview is set whenever cancel is true, so the error field gets focus.
            focusview.requestFocus();
        } else {
            API_ASSIGNMENT_SUBMISSION();
        }
    }
    private void API_ASSIGNMENT_SUBMISSION() {
        // Without a connection only a retry toast is shown and nothing is sent.
        if(Helper.isNetworkConnected(this)){
            showProgress();

            WebInterface apiService = AppController.getRetrofitInstance().create(WebInterface.class);
            // Sends the assignment id, the student id, the logged-in user's is_expert value and
            // the trimmed marks, followed by two empty strings.
            Call<JsonObject> call = apiService.API_ADD_STUDENT_ASSIGNMENT(assignmentListModel.getId(), studentModel.getStudentId(),
                    SharedPreference.getInstance().getLoggedInUser().getIs_expert(),assignmentMarksET.getText().toString().trim(),"", "");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    // When the body is null only the progress dialog is hidden, with no message to
                    // the user.
                    if (response.body() != null) {
                        JsonObject data = response.body();
                        JSONObject obj;
                        try {
                            obj = new JSONObject(data.toString());
                            // status is compared as the string "true". On success the server
                            // message is shown and the screen closes; otherwise the message is
                            // shown and auth_code is passed to RetrofitResponse.GetApiData.
                            if (obj.optString("status").equals("true")) {
                                Toast.makeText(ShowStudentAssigmentActivity.this,obj.optString("message"),Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(ShowStudentAssigmentActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                                RetrofitResponse.GetApiData(ShowStudentAssigmentActivity.this, obj.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network or conversion failures show the throwable's message.
                    hideProgress();
                    Toast.makeText(ShowStudentAssigmentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
        else
        {
            Toast.makeText(this, R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Turns each picked file into a MediaFile with a 50×50 thumbnail, type "gp", and the file's
     * name and path, and appends it to imageArrayList.
     */
    private void setupAudio(ArrayList<Image> imgList) {
        for (Image path : imgList) {
            MediaFile mediaFile = new MediaFile();
            mediaFile.setImage(Helper.decodeSampledBitmap(path.path, 50, 50));
            mediaFile.setFile_type("gp");
            mediaFile.setFile_name(path.name);
            mediaFile.setFile(path.path);
            imageArrayList.add(mediaFile);
        }
    }
    /**
     * Makes the local file that a download is written into. A filetype other than the four handled
     * ones leaves mFileTemp unchanged.
     */
    private void createTempFile(String filetype) {
        try {
            File imagesFolder = new File(Environment.getExternalStorageDirectory() + "/" + ".android_attachment");
            // Deletes every direct child of the folder first, so only the newest download is kept.
            if (imagesFolder.isDirectory()) {
                String[] chidren = imagesFolder.list();
                if (chidren != null) {
                    for (int i = 0; i < chidren.length; i++) {
                        new File(imagesFolder, chidren[i]).delete();
                    }
                }
            }
            if (!imagesFolder.exists()) {
                imagesFolder.mkdir();
            }
            try {
                if (filetype.equals("pdf")) {
                    // createTempFile inserts generated characters between prefix and suffix, so
                    // each call gives a new name.
                    mFileTemp = File.createTempFile("pdf_file_", ".pdf", imagesFolder);
                } else if (filetype.equals("audio")) {
                    mFileTemp = File.createTempFile("audio_record_", ".mp3", imagesFolder);
                } else if (filetype.equals("docx")) {
                    mFileTemp = File.createTempFile("docx_file_", ".docx", imagesFolder);
                } else if (filetype.equals("pptx")) {
                    mFileTemp = File.createTempFile("ppt_file_", ".pptx", imagesFolder);
                }
            } catch (IOException e) {
                // If creation fails, mFileTemp keeps its previous value, which is null on first
                // use.
                Log.e("", "external storage access error");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Formats as mm:ss with one second taken off. E.g. 65000 ms gives "01:04" and 60000 ms
     * "00:59". Minutes are not capped at 59.
     */
    private String getHumanTimeMinusOne(long millis) {
        return String.format("%02d:%02d",
                (TimeUnit.MILLISECONDS.toSeconds(millis) - 1) / 60,
                (TimeUnit.MILLISECONDS.toSeconds(millis) - 1) % 60
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mProgress is set in initView, which runs from onCreate.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if (mediaPlayer != null) {
            // The field is cleared before release so the polling thread leaves its loop and Play
            // ignores taps.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
        // Drops seek updates still queued for the handler.
        handler.removeCallbacksAndMessages(null);
    }
    public void showProgress() {
        // Guards against calls made before initView has created the dialog.
        if (mProgress != null) {
            mProgress.show();
        }
    }
    public void hideProgress() {
        // Dismisses only a dialog that is showing.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }
    @OnClick(R.id.toolbarBackBtn)
    public void OnClickToolbarBackBtn() {
        // The toolbar back button behaves like the system back button.
        onBackPressed();
    }
}
