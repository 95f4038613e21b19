/*
 * Binds a list of MediaFile attachments into RecyclerView rows hosted by an
 * AssignmentDetailActivity. Each row shows a ready bitmap, an Ion-loaded image, a video thumbnail,
 * or an audio row with its own MediaPlayer. onBindViewHolder releases any player left on a
 * recycled holder, picks the display from getImage() and getFile_type(), and passes audio rows to
 * PlayAudioFileNew. A polling thread there moves the seek bar until the holder's player is
 * replaced. The delete button removes the item from the shared list, reports a non-empty id to the
 * activity, clears a stored upload string and clears the activity's attachment flag when the list
 * empties.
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

import com.cybevan.main.app.Batches.Activity.AssignmentDetailActivity;
import com.cybevan.main.app.Model.MediaFile;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.SharedPreference;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ImageAssignmentSubmissionAdapter extends RecyclerView.Adapter<ImageAssignmentSubmissionAdapter.ViewHolder> {

    /**
     * The caller's list, used directly. Deletes here shrink it, and getItemCount returns its
     * current size.
     */
    private ArrayList<MediaFile> imageArrayBM;
    /**
     * Cast to AssignmentDetailActivity on delete clicks, so it must be one. It also serves as the
     * Ion context and for the default_time string.
     */
    private Activity activity;
    /**
     * Holds the player of the most recently bound audio row. Each row keeps its own player, and
     * playback clicks and seeks act on the row's own player.
     */
    private MediaPlayer mediaPlayer;

    public ImageAssignmentSubmissionAdapter(Activity activity, ArrayList<MediaFile> imageArrayBM) {
        this.imageArrayBM = imageArrayBM;
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView, audioRL;
        TextView nameTV,audioTimeTV;
        ImageView ImageIV,audioIV;
        ImageView deleteIV, playIV;
        SeekBar seekBar;
        /**
         * onBindViewHolder replaces this on the UI thread, and the polling thread compares against
         * it to know when to stop. Volatile lets that thread see the change.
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
        // One layout serves all file types. Binding sets every toggled view's visibility, because
        // recycled rows keep their old state.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_newpost_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final MediaFile payloadImages = imageArrayBM.get(position);
        // Releases a player left from this holder's earlier audio item. Setting the field to null
        // also stops that player's polling thread.
        if (holder.player != null) {
            holder.player.release();
            holder.player = null;
        }
        holder.audioRL.setVisibility(View.GONE);
        if (payloadImages.getImage() == null) {
            holder.ImageIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // An audio row gets a new player, which is stored on the holder before
            // PlayAudioFileNew reads it back.
            if (payloadImages.getFile_type().equals("gp")){
                holder.ImageIV.setImageResource(R.drawable.voice_memo);
                holder.nameTV.setVisibility(View.GONE);
                holder.audioRL.setVisibility(View.VISIBLE);
                holder.player = new MediaPlayer();
                mediaPlayer = holder.player;
                PlayAudioFileNew(payloadImages,holder);
            }else if (payloadImages.getFile_type().equals("video")){
                // A file value that already holds the file host is loaded directly. Any other
                // value is turned into a thumbnail URL.
                if (payloadImages.getFile().contains("https://files.example/"))
                {
                    Ion.with(activity).load(payloadImages.getFile()).intoImageView(holder.ImageIV);
                }
                else
                {
                    String baseUrl = "https://files.example/assets/video_thumbnails/";
                    // The text before the first ".mp4" names the thumbnail. For example,
                    // "lesson.mp4" becomes "lesson.png" under the thumbnail folder.
                    String[] videoName = payloadImages.getFile().split("\\.mp4");
                    String thumbnailUrl = baseUrl + videoName[0] + ".png";
                    Ion.with(activity).load(thumbnailUrl).intoImageView(holder.ImageIV);
                }


            } else {
                // Other types are fetched as a bitmap. A failed load shows the placeholder mipmap.
                Ion.with(activity).load(payloadImages.getFile()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {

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

        // Storing the holder in the tag lets the click read the row's current adapter position
        // rather than a stale bound one.
        holder.deleteIV.setTag(holder);
        holder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // A row with no adapter position is mid-removal or unbound, so the click is
                // ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Only an item with a non-empty id is passed to the activity's deleted list.
                if (!TextUtils.isEmpty(imageArrayBM.get(holder.getAdapterPosition()).getId())){
                    ((AssignmentDetailActivity)activity).addDeletedIdToMeta(imageArrayBM.get(holder.getAdapterPosition()).getId());
                }
                imageArrayBM.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
                // Any delete clears this stored string.
                SharedPreference.getInstance().putString("attachment_to_s3", "");

                // Once the last item is gone, the activity's attachment flag is reset.
                if (imageArrayBM.size() == 0){
                    ((AssignmentDetailActivity)activity).isattachmentadded = false;
                }

                // audioRL is also hidden here before the view can be reused.
                holder.nameTV.setVisibility(View.GONE);
                holder.audioRL.setVisibility(View.GONE);
            }
        });

        // Toggles the row's player. On pause, the label shows the full duration minus one second.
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

        // Only image, pdf, doc and xls rows show their file name.
        if(payloadImages.getFile_type().equals("image")
                |payloadImages.getFile_type().equals("pdf")
                |payloadImages.getFile_type().equals("doc")
                |payloadImages.getFile_type().equals("xls")){
            holder.nameTV.setVisibility(View.VISIBLE);
            holder.nameTV.setText(payloadImages.getFile_name());
        } else {
            holder.nameTV.setVisibility(View.GONE);
        }

        // The play overlay marks video rows only.
        if (payloadImages.getFile_type().equals("video")) {
            holder.playIV.setVisibility(View.VISIBLE);

        } else {
            holder.playIV.setVisibility(View.GONE);
        }
    }
    private void PlayAudioFileNew(final MediaFile mediaFile, ViewHolder holder) {
        // The player just created during binding. Listeners and the thread hold this reference
        // even after the holder gets another player.
        final MediaPlayer mediaPlayer = holder.player;

        try {
            // The audio path is the hidden attachment folder on external storage plus the item's
            // file name.
            String path = Environment.getExternalStorageDirectory().getPath()+"/.android_attachment/"+mediaFile.getFile_name();
            mediaPlayer.setDataSource(path);
            // prepare() blocks until the file is ready, after which getDuration() returns
            // milliseconds. That value sets the seek bar's maximum and the initial label.
            mediaPlayer.prepare();
            holder.seekBar.setMax(mediaPlayer.getDuration());
            holder.audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the seek bar goes back to zero, the icon to play, and
                    // the label to the full length.
                    holder.seekBar.setProgress(0);
                    holder.audioIV.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    holder.audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getDuration()));
                }
            });
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only a drag by the user seeks the player. Updates from the polling handler
                    // only refresh the label.
                    if (fromUser){
                        mediaPlayer.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                    // Below one second the formatter yields "00:-1", so the default_time string is
                    // shown instead.
                    if (getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()).equals("00:-1")){
                        holder.audioTimeTV.setText(activity.getString(R.string.default_time));
                    } else {
                        holder.audioTimeTV.setText(getHumanTimeMinusOne(mediaPlayer.getCurrentPosition()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Bound to the UI thread that runs binding, so progress updates from the background
            // thread are applied there.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    holder.seekBar.setProgress(msg.what);
                }
            };
            // Posts the current playback position to the seek bar once a second while playing
            final MediaPlayer player = mediaPlayer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs until holder.player no longer matches this player, which happens on the
                    // next bind of this holder. Each pass sleeps one second.
                    while (holder.player == player) {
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

    private String getHumanTimeMinusOne(long milliseconds) {
        // Subtracts one whole second before formatting: 125000 ms gives 124 seconds, shown as
        // "02:04". Under 1000 ms the result is -1, shown as "00:-1".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 1;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
