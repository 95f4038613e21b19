/*
 * Shows one announcement that arrives in the launching Intent under "data": its date, time,
 * message with clickable links, submitter, and whether it went out by SMS and by push. If the
 * attachment URL ends in a non-empty file name, a hidden folder on external storage is emptied and
 * a temporary mp3 is created there. The S3 object with that name is downloaded into the temporary
 * file, wrapped as a MediaFile, and loaded into a MediaPlayer. Two image buttons both toggle
 * playback. A background thread sends the position to the seek bar through a Handler about once a
 * second while the field mediaPlayer is non-null. onDestroy releases the player and clears that
 * field.
 */
package com.cybevan.main.app.Batches.Activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.darsh.multipleimageselect.models.Image;
import com.cybevan.main.app.Batches.Model.AnnounceData;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Common.SetThemeDynamic;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonS3;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.SharedPreference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AnnounceDetailActivity extends AppCompatActivity {

    @BindView(R.id.sub_byTV)
    TextView submittedByTV;
    @BindView(R.id.toolbarBackBtn)
    ImageView backBtn;
    @BindView(R.id.toolbartitleTV)
    TextView toolbarTitle;
    @BindView(R.id.dateTV)
    TextView dateTV;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.msgTV)
    TextView msgTV;
    @BindView(R.id.sendBySmsTv)
    TextView sendBySmsTv;
    @BindView(R.id.sendByPushTv)
    TextView sendByPushTv;
    @BindView(R.id.paushAudioIV)
    ImageView paushAudioIV;
    @BindView(R.id.playAudioIV)
    ImageView playAudioIV;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.audioTimeTV)
    TextView audioTimeTV;
    @BindView(R.id.audioRL)
    RelativeLayout audioRL;
    AnnounceData announceData;
    Progress mProgress;
    private MediaPlayer mediaPlayer;
    /**
     * Filled by setupAudio from the downloaded file; the download callback plays entry 0.
     */
    private ArrayList<MediaFile> imageArrayList;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there;
     * msg.what carries the playback position in milliseconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            seekBar.setProgress(msg.what);
        }
    };
    /**
     * Target of the download; set by createTempFile and left null if creating the file throws.
     */
    File mFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the layout is inflated with it.
        SetThemeDynamic.setThemeDynamic(this, SharedPreference.getInstance().getString("app_theme"));
        setContentView(R.layout.activity_announce_detail);

        Helper.enableScreenShot(this);
        // Binding comes after setContentView so the views exist, and before initViews, which uses
        // them.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        imageArrayList = new ArrayList<>();
        mProgress = new Progress(this);
        // The launching Intent has to carry a serializable AnnounceData under "data", or the
        // following calls have nothing to read.
        announceData = (AnnounceData) getIntent().getSerializableExtra("data");

        toolbarTitle.setText(getString(R.string.str_announcement_detail));
        dateTV.setText(announceData.getCreatedDate());
        timeTV.setText(announceData.getCreatedTime());
        msgTV.setText(announceData.getMessage());
        msgTV.setMovementMethod(LinkMovementMethod.getInstance());

        // Keeps the text after the last slash: "a/b/c.mp3" gives "c.mp3", a value with no slash is
        // kept whole (index -1 + 1 = 0), and a trailing slash gives "".
        String fileName = announceData.getAttachment().substring(announceData.getAttachment().lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(fileName) && fileName != null) {
            // The audio panel is made visible only when there is a file name; otherwise it keeps
            // its layout visibility.
            audioRL.setVisibility(View.VISIBLE);
            //download file from amazon and attach
            createTempFile();
            showProgress();
            AmazonS3 mAmazon = AmazonS3.getInstance(this, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
            // Looks up the object named fileName in the bucket and writes it into mFileTemp; one
            // of the two callbacks hides the progress dialog.
            mAmazon.downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, fileName, mFileTemp, new AmazonS3.Download_CallBack() {
                @Override
                public void sucess(String absPath) {
                    Log.e("Sucess", "" + absPath);
                    Image image = new Image(101, mFileTemp.getName(), mFileTemp.getPath(), false);
                    ArrayList<Image> audioImages = new ArrayList<>();
                    audioImages.add(image);
                    setupAudio(audioImages);
                    // The player exists only after a successful download, so Play returns without
                    // action until then.
                    mediaPlayer = new MediaPlayer();
                    // The list was empty before setupAudio, so index 0 is this download's entry.
                    PlayAudioFileNew(imageArrayList.get(0));
                    hideProgress();
                }

                @Override
                public void error(String errormsg) {
                    Log.e("Error", "" + errormsg);
                    hideProgress();
                }
            });
        }

        submittedByTV.setText("Submitted By : " + announceData.getSubmitted_by());
        // Only "1" gets the colored check; an empty or any other value gets the black one. The
        // push flag below follows the same rule.
        if (!TextUtils.isEmpty(announceData.getSmsStatus()) && announceData.getSmsStatus().equals("1")) {
            sendBySmsTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked_color, 0, 0, 0);
        } else {
            sendBySmsTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked_black, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(announceData.getPushStatus()) && announceData.getPushStatus().equals("1")) {
            sendByPushTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked_color, 0, 0, 0);
        } else {
            sendByPushTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked_black, 0, 0, 0);
        }
    }

    @OnClick(R.id.toolbarBackBtn)
    public void OnBackClick() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog may still be open if the download has not finished.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void showProgress() {
        if (mProgress != null)
            mProgress.show();
    }

    public void hideProgress() {
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    private void createTempFile() {
        File attachmentDir = new File(Environment.getExternalStorageDirectory()
                + "/.android_attachment");
        // Deletes every file already in the folder, so only the newest downloaded attachment stays
        // there.
        if (attachmentDir.isDirectory()) {
            String[] children = attachmentDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(attachmentDir, children[i]).delete();
            }
        }
        if (!attachmentDir.exists())
            attachmentDir.mkdir();
        try {
            // createTempFile puts a generated part between the "audio_record_" prefix and the
            // ".mp3" suffix, so the name does not clash with an existing file.
            mFileTemp = File.createTempFile("audio_record_", ".mp3", attachmentDir);
        } catch (IOException e) {
            Log.e("", "external storage access error");
        }
    }

    private void setupAudio(ArrayList<Image> mImages) {
        for (Image img : mImages) {
            MediaFile mediaFile = new MediaFile();
            // Decodes a thumbnail of about 50 by 50 pixels from the file path.
            Bitmap bitmap = Helper.decodeSampledBitmap(img.path, 50, 50);
            mediaFile.setImage(bitmap);
            mediaFile.setFile_type("gp");
            mediaFile.setFile_name(img.name);
            mediaFile.setFile(img.path);
            imageArrayList.add(mediaFile);
        }
    }

    @OnClick(R.id.playAudioIV)
    public void OnClickPlayAudioIV() {
        // Both buttons call Play, which chooses pause or start from the player's state, so either
        // button gives the same result.
        Play();
    }

    @OnClick(R.id.paushAudioIV)
    public void OnClickPaushAudioIV() {
        Play();
    }

    public void Play() {
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // On pause the label shows the full duration minus one second, not the current
            // position.
            audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
            playAudioIV.setVisibility(View.VISIBLE);
            paushAudioIV.setVisibility(View.GONE);
        } else {
            mediaPlayer.start();
            playAudioIV.setVisibility(View.GONE);
            paushAudioIV.setVisibility(View.VISIBLE);
        }
    }

    private void PlayAudioFileNew(final MediaFile mMediaFile) {
        try {
            // Rebuilds the path from the folder createTempFile used plus the file name, so it
            // refers to mFileTemp.
            String audioPath = Environment.getExternalStorageDirectory() + "/.android_attachment/" + mMediaFile.getFile_name();
            mediaPlayer.setDataSource(audioPath);
            // prepare blocks until the file is loaded; getDuration can be read only after it.
            mediaPlayer.prepare();

            // The seek bar range is in milliseconds, the same unit the polling thread posts.
            seekBar.setMax(mediaPlayer.getDuration());
            audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));

            // When playback ends, the bar goes back to 0 and the play button is shown again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Audio finished playing
                    seekBar.setProgress(0);
                    playAudioIV.setVisibility(View.VISIBLE);
                    paushAudioIV.setVisibility(View.GONE);
                    audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only a user drag moves the player. Progress set by the handler only
                    // refreshes the time label.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                    // A position under 1000 ms formats as "00:-1", so the default time string is
                    // shown instead.
                    if (getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()).equals("00:-1"))
                        audioTimeTV.setText(getString(R.string.default_time));
                    else
                        audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Posts the playback position to the seek bar once per second
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checks about once a second, even while paused, and stops once the field is
                    // null.
                    while (mediaPlayer != null) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                Message msg = new Message();
                                msg.what = mediaPlayer.getCurrentPosition();
                                handler.sendMessage(msg);
                            }
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();

        } catch (Exception ex) {
            ex.printStackTrace();
            // If loading fails, the player is released and cleared, so later Play calls do
            // nothing.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Formats as mm:ss with one second taken off. 65000 ms gives "01:04", 60000 ms "00:59" and
     * 0 ms "00:-1".
     */
    private String getHumanTimeMinusOne(long milliseconds) {
        // toSeconds drops the fractional part, so 1999 ms counts as 1 second and shows "00:00".
        return String.format("%02d:%02d",
                (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 1) / 60,
                (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 1) % 60);
    }
}
