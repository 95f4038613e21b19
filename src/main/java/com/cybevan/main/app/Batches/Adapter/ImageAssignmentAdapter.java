/*
 * Binds a list of MediaFile attachments into RecyclerView rows. Each row shows one of four things:
 * a ready bitmap, an image loaded with Ion, a video thumbnail, or an audio row with its own
 * MediaPlayer, seek bar and time label. onBindViewHolder chooses the display from getImage() and
 * getFile_type() and first releases any player left on a recycled holder. It passes audio rows to
 * PlayAudioFileNew, whose background thread feeds the seek bar until the holder's player changes.
 * The delete button removes the item from the shared list, passes a non-empty id and the item's
 * upload URL to the hosting AddAssignmentActivity, and lowers a stored counter.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Batches.Activity.AddAssignmentActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ImageAssignmentAdapter extends RecyclerView.Adapter<ImageAssignmentAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so deletes made here change the caller's list, and
     * getItemCount reads its live size.
     */
    private ArrayList<MediaFile> imageArrayBM;
    /**
     * Must be an AddAssignmentActivity, because the delete click casts it to reach
     * addDeletedIdToMeta, amazonUploadUrl and isattachmentadded. It is also the Ion context.
     */
    private Activity activity;
    /**
     * Holds the player of the most recently bound audio row. Each row keeps its own player, and
     * playback clicks act on the clicked row's player.
     */
    private MediaPlayer mediaPlayer;


    public ImageAssignmentAdapter(Activity activity, ArrayList<MediaFile> imageArrayBM) {
        this.imageArrayBM = imageArrayBM;
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView, audioRL;
        TextView nameTV, audioTimeTV;
        ImageView ImageIV,audioIV;
        ImageView deleteIV, playIV;
        SeekBar seekBar;
        /**
         * Written by onBindViewHolder on the UI thread and read by the polling thread from
         * PlayAudioFileNew, which stops once this field no longer holds the player it started
         * with. Volatile makes that change visible to the thread.
         */
        volatile MediaPlayer player;
        public ViewHolder(View view) {
            super(view);
            nameTV = view.findViewById(R.id.nameTV);
            playIV = view.findViewById(R.id.playIV);
            ImageIV = view.findViewById(R.id.imageIV);
            deleteIV = view.findViewById(R.id.deleteIV);
            rootView = view.findViewById(R.id.root_view);
            audioRL = view.findViewById(R.id.audioRL);
            audioIV = view.findViewById(R.id.audioIV);
            audioTimeTV = view.findViewById(R.id.audioTimeTV);
            seekBar = view.findViewById(R.id.seekBar);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every file type uses this one row layout. Each bind then shows or hides the audio, name
        // and play views, because a recycled row keeps its old visibility.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_newpost_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final MediaFile payloadImages = imageArrayBM.get(position);
        // A recycled holder may still own the player of an earlier audio row. Releasing it and
        // clearing the field frees it and also ends that row's polling thread, whose loop checks
        // this field.
        if (holder.player != null) {
            holder.player.release();
            holder.player = null;
        }
        holder.audioRL.setVisibility(View.GONE);
        // Tags the image view with the item being bound, so the asynchronous bitmap callback below
        // can tell whether the row has since been rebound.
        holder.ImageIV.setTag(payloadImages);
        if (payloadImages.getImage() == null) {
            holder.ImageIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Audio rows get a fresh player, which is prepared from local storage right away. The
            // icon stays in the image view, and the audio controls are shown.
            if (payloadImages.getFile_type().equals("gp")){
                holder.ImageIV.setImageResource(R.drawable.voice_memo);
                holder.nameTV.setVisibility(View.GONE);
                holder.audioRL.setVisibility(View.VISIBLE);
                holder.player = new MediaPlayer();
                mediaPlayer = holder.player;
                PlayAudioFileNew(payloadImages,holder);
            }else if (payloadImages.getFile_type().equals("video")){
                // A file value already containing the file host is loaded as it is. Any other
                // value is treated as a video name whose thumbnail is fetched from the thumbnail
                // folder.
                if (payloadImages.getFile().contains("https://files.example/"))
                {
                    Ion.with(activity).load(payloadImages.getFile()).intoImageView(holder.ImageIV);
                }
                else
                {
                    String baseUrl = "https://files.example/assets/video_thumbnails/";
                    // Takes the text before the first ".mp4": "clip.mp4" gives "clip", so the URL
                    // ends in "clip.png". A name without ".mp4" is used whole.
                    String[] videoName = payloadImages.getFile().split("\\.mp4");
                    // The first element of the array is used as the name.
                    String thumbnailUrl = baseUrl + videoName[0] + ".png";
                    Ion.with(activity).load(thumbnailUrl).intoImageView(holder.ImageIV);
                }


            } else {
                // Loads the file as a bitmap. On error the placeholder mipmap is shown instead.
                Ion.with(activity).load(payloadImages.getFile()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // The callback can arrive after the holder has been rebound to another
                        // item. If the tag set during binding no longer matches, the result is
                        // dropped, so it cannot overwrite the newer row.
                        if (holder.ImageIV.getTag() != payloadImages) {
                            return;
                        }
                        if (e == null) {
                            holder.ImageIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            holder.ImageIV.setImageBitmap(result);
                        } else {
                            holder.ImageIV.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            }
        } else {
            holder.ImageIV.setImageBitmap(payloadImages.getImage());
        }

        // The holder rides on the delete view's tag, so the click reads it back and uses its
        // current adapter position rather than the position captured at bind time.
        holder.deleteIV.setTag(holder);
        holder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // NO_POSITION means the row is already being removed or is not yet laid out, so
                // the click is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Only items with a non-empty id are reported to the activity as deleted.
                if (!TextUtils.isEmpty(imageArrayBM.get(holder.getAdapterPosition()).getId())){
                    ((AddAssignmentActivity)activity).addDeletedIdToMeta(imageArrayBM.get(holder.getAdapterPosition()).getId());
                }
                MediaFile deleted = imageArrayBM.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
                SharedPreference.getInstance().putString("attachment_to_s3", "");
                // The counter never drops below zero: 3 becomes 2, while 0 or a negative stored
                // value is written back as 0.
                int counter = SharedPreference.getInstance().getInt("counter");
                if (counter!= 0 && counter>=0){
                    counter = counter-1;
                    SharedPreference.getInstance().putInt("counter",counter);
                } else {
                    SharedPreference.getInstance().putInt("counter",0);
                }
                // The deleted entry's own upload URL is removed, built the way uploadFileToAmazon
                // builds it. Nothing is removed when its upload has not succeeded.
                ((AddAssignmentActivity)activity).amazonUploadUrl.remove(Constants.AWS_URL + Constants.AMAZONE_BUCKET_NAME + "/" + new File(deleted.getFile()).getName());

                if (imageArrayBM.size() == 0){
                    ((AddAssignmentActivity)activity).isattachmentadded = false;
                }

                // audioRL is also hidden here, so a reused row does not show audio controls.
                holder.nameTV.setVisibility(View.GONE);
                holder.audioRL.setVisibility(View.GONE);
            }
        });

        // Reads holder.player when clicked, so the click always acts on the player from the latest
        // bind. Rows without audio have a null player and do nothing.
        holder.audioIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mediaPlayer = holder.player;
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    holder.audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
                    holder.audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                }
                else{
                    mediaPlayer.start();
                    holder.audioIV.setImageResource(R.drawable.ic_pause_black_24dp);
                }
            }
        });

        // The file name is shown only for image, pdf, doc and xls types. Every other type,
        // including audio, hides it.
        if(payloadImages.getFile_type().equals("image")
                |payloadImages.getFile_type().equals("pdf")
                |payloadImages.getFile_type().equals("doc")
                |payloadImages.getFile_type().equals("xls")){
            holder.nameTV.setVisibility(View.VISIBLE);
            holder.nameTV.setText(payloadImages.getFile_name());
        } else {
            holder.nameTV.setVisibility(View.GONE);
        }

        // The play overlay appears only on video rows.
        if (payloadImages.getFile_type().equals("video")) {
            holder.playIV.setVisibility(View.VISIBLE);
        } else {
            holder.playIV.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the row's player synchronously from local storage and wires the seek bar, label
     * and completion reset. Any failure, such as a missing file, is printed, and the row keeps its
     * icon with no timing set.
     */
    private void PlayAudioFileNew(final MediaFile mediaFile, ViewHolder holder) {
        // This is the player just created in onBindViewHolder. The listeners and the polling
        // thread below keep this reference even after holder.player moves on.
        final MediaPlayer mediaPlayer = holder.player;

        try {
            // Audio is read from the hidden attachment folder on external storage, by file name
            // only, not from the item's file value.
            String path = Environment.getExternalStorageDirectory().getPath()+"/.android_attachment/"+mediaFile.getFile_name();
            mediaPlayer.setDataSource(path);
            // prepare() blocks until the file is ready, so getDuration() below returns the length
            // in milliseconds. That value becomes the seek bar's maximum.
            mediaPlayer.prepare();
            holder.seekBar.setMax(mediaPlayer.getDuration());
            holder.audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    holder.seekBar.setProgress(0);
                    holder.audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    holder.audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
                }
            });
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser){
                        mediaPlayer.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                    // Positions under one second format as "00:-1" (0 ms gives 0 seconds, minus
                    // one). In that case the default_time string is shown instead.
                    if (getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()).equals("00:-1")){
                        holder.audioTimeTV.setText(activity.getString(R.string.default_time));
                    } else {
                        holder.audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()));
                    }
                }

                @Override
                public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

                }
            });

            // Created on the binding UI thread, so handleMessage runs there. setProgress also
            // calls onProgressChanged with fromUser false, which refreshes the time label.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    holder.seekBar.setProgress(msg.what);
                }
            };
            // Posts the current playback position to the seek bar once a second while playing
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends once onBindViewHolder releases or replaces holder.player.
                    // Until then it wakes every second, and it posts a position only while the
                    // player is playing.
                    while (holder.player == mediaPlayer) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                Message message = new Message();
                                message.what = mediaPlayer.getCurrentPosition();
                                handler.sendMessage(message);
                            }
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return imageArrayBM.size();
    }


    /**
     * Whole seconds minus one, as mm:ss. For example, 65000 ms gives 65 − 1 = 64 seconds, shown as
     * "01:04". Values under 1000 ms give "00:-1".
     */
    private String getHumanTimeMinusOne(long milliseconds) {
        return String.format("%02d:%02d",
                (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 1) / 60,
                (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 1) % 60);
    }
}
