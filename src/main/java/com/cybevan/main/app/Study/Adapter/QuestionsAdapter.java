/*
 * Lists study question files in a RecyclerView and drives each row's offline download through
 * EduSquadzDownloadManager, with every record looked up by the item's id under the "Feeds" tag.
 * Binding shows the stored state of the record. The download icon starts, resumes or retries a
 * request. A row tap opens a completed file or falls back to starting a download. The delete icon
 * removes the record after a confirmation dialog. Each holder registers itself as the progress
 * listener and drops any callback whose id is not its registeredDownloadId, which every binding
 * resets to 0. The adapter also owns a Progress dialog and a helper that fetches a file from an S3
 * bucket into mFileTemp and opens it in FileOpenActivity.
 */
package com.cybevan.main.app.Study.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Batches.Activity.FileOpenActivity;
import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.CustomViews.Progress;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.AmazonUpload.AmazonS3;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.tonyodev.fetch.request.RequestInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionsVH> {
    // download request status codes
    private static final int STATUS_PENDING = 900;
    /**
     * Each code is compared with RequestInfo.getStatus(), so it must equal the value that request
     * reports for that state. A status matching none of them leaves most views unchanged in
     * checkDownloadedData and makes startDownload do nothing.
     */
    private static final int STATUS_DOWNLOADING = 901;
    private static final int STATUS_PAUSED = 902;
    /**
     * A completed request falls outside every branch of startDownload, so a tap on the download
     * icon for it has no effect.
     */
    private static final int STATUS_COMPLETED = 903;
    private static final int STATUS_FAILED = 904;
    private static final int STATUS_REMOVED = 905;

    Context context;
    ArrayList<Curriculam.File_meta> questionsList;
    /**
     * Shown and hidden only through showProgress and hideProgress, which the callbacks in
     * openPDFFile use.
     */
    Progress mProgress;
    /**
     * Target file for openPDFFile; its success callback opens the file only when this is non-null.
     */
    File mFileTemp;

    // adapter class constructor to get context and file list
    public QuestionsAdapter(Context context, ArrayList<Curriculam.File_meta> questionsList) {
        this.context = context;
        this.questionsList = questionsList;
        // One Progress dialog per adapter, built from the same context that the holders cast to
        // Activity for every download-manager call.
        mProgress = new Progress(context);
    }

    @Override
    public QuestionsAdapter.QuestionsVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new QuestionsAdapter.QuestionsVH(LayoutInflater.from(context).inflate(R.layout.study_questions_single_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(QuestionsAdapter.QuestionsVH holder, int pos) {
        holder.setData(questionsList.get(pos), pos);
    }

    @Override
    public int getItemCount() {
        return questionsList.size();
    }

    /**
     * The holder is its own SavedOfflineVideoCallBack. Progress callbacks registered through
     * downloadProgressUpdate change this holder's views only for the download it last registered
     * since its latest binding.
     */
    class QuestionsVH extends RecyclerView.ViewHolder implements EduSquadzDownloadManager.SavedOfflineVideoCallBack {
        TextView heading, description, iv_show;
        RelativeLayout study_question_pdfRL;
        private static final String TAG = "QuestionsVH";
        /**
         * Always this holder (set in the constructor); it is what gets handed to
         * downloadProgressUpdate.
         */
        private EduSquadzDownloadManager.SavedOfflineVideoCallBack savedofflineListener;
        ProgressBar downloadprogessPB;
        ImageView deleteIV, downloadIV;
        TextView messageTV;
        LinearLayout llDownload;
        /**
         * The item from the latest binding; the completion callback and showData read its id and
         * link.
         */
        Curriculam.File_meta file_meta;
        ImageView iv_cover_image;
        /**
         * Id of the download whose callbacks may update this row; 0 means none has been registered
         * since the latest binding.
         */
        private long registeredDownloadId = 0;

    public QuestionsVH(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.study_question_title);
            description = itemView.findViewById(R.id.study_question_desc);
            study_question_pdfRL = itemView.findViewById(R.id.study_question_pdfRL);
            downloadprogessPB = itemView.findViewById(R.id.downloadprogessPB);
            deleteIV = itemView.findViewById(R.id.deleteIV);
            downloadIV = itemView.findViewById(R.id.downloadIV);
            messageTV = itemView.findViewById(R.id.messageTV);
            iv_show = itemView.findViewById(R.id.iv_show);
            llDownload = itemView.findViewById(R.id.ll_download_view);
            // Registering the holder itself ties progress callbacks to this row's views, not to a
            // particular item.
            savedofflineListener = this;

        }

    public void setData(Curriculam.File_meta data, int pos) {
            heading.setText(data.getTitle());
            description.setText(data.getDescription());
            this.file_meta=data;
            // A recycled holder may still be registered for an earlier item's download; clearing
            // the id makes those callbacks return early instead of drawing over this item.
            registeredDownloadId = 0;

            // getAdapterPosition() returns -1 (NO_POSITION) while the item is pending removal, and
            // questionsList.get(-1) throws IndexOutOfBoundsException.
            checkDownloadedData(questionsList.get(getAdapterPosition()));


            // The item is read again at the current adapter position when the tap happens, not
            // taken from the bound data.
            downloadIV.setOnClickListener(v -> startDownload(questionsList.get(getAdapterPosition()).getLink(),questionsList.get(getAdapterPosition())));

            deleteIV.setOnClickListener(view -> {

                // Nothing is removed here; the removal and the view reset happen only in the
                // dialog's positive button.
                getdownloadcancelDialog(context, "Delete Download", "Are you sure you want to delete the download?");
            });

            // Opens the file when its stored request is completed, otherwise may start a download
            // (see showData).
            study_question_pdfRL.setOnClickListener(view -> {
                showData(questionsList.get(getAdapterPosition()));

            });

        }

        /**
         * Switches the row to its downloaded look and stores the record with addOfflineDataIds,
         * using the bound item's id and link and the fetch request id. A call for any id other
         * than registeredDownloadId is dropped.
         */
        @Override
        public void updateUIforDownloadedVideo(RequestInfo requestInfo, long unique_id) {
            if (unique_id != registeredDownloadId) return;
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.downloaded_offline);
            iv_show.setVisibility(View.VISIBLE);
            // The context must be an Activity here and in every other download-manager call, or
            // the cast throws ClassCastException.
            EduSquadzDownloadManager.addOfflineDataIds(file_meta.getId(), file_meta.getLink(), (Activity) context, false, true, "Feeds", requestInfo.getId(), file_meta.getId());
            if (downloadprogessPB.getVisibility() != View.GONE) {
                downloadprogessPB.setVisibility(View.GONE);
            }

        }

        /**
         * Maps a status to the row's icons and text. For example, status 901 with progress 0 shows
         * the pending text, while 901 with progress 45 shows "Downloading...45%". Completed and
         * paused statuses match no branch and only get the common steps.
         */
        @Override
        public void updateprogressUI(Integer progress, int status, long id) {
            if (id != registeredDownloadId) return;
            messageTV.setVisibility(View.VISIBLE);
            // The bar and message are made visible for every status first; the removed branch
            // hides the bar again.
            downloadprogessPB.setVisibility(View.VISIBLE);
            if (status == STATUS_PENDING) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_pending);
            } else if (status == STATUS_REMOVED) {
                downloadprogessPB.setProgress(0);
                downloadprogessPB.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_download);
                deleteIV.setVisibility(View.GONE);
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_file);
                messageTV.setText(R.string.download_file);

            } else if (status == STATUS_FAILED) {
                downloadIV.setImageResource(R.mipmap.download_reload);
                downloadIV.setVisibility(View.VISIBLE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.error_in_downloading);
            } else if (status == STATUS_DOWNLOADING) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                // progress is an Integer that is unboxed here and at the end, so a null value
                // throws NullPointerException.
                if (progress > 0) {
                    messageTV.setText("Downloading..." + progress + "%");
                } else {
                    messageTV.setText(R.string.download_pending);
                }
            }
            downloadprogessPB.setProgress(progress);

        }

        /**
         * Rebuilds the row from the stored record on each binding. The listener is registered only
         * for an active download. Completed, paused and failed states are drawn once from the
         * current request info.
         */
        public void checkDownloadedData(Curriculam.File_meta data){

            // LOOK UP THE STORED DOWNLOAD FOR THIS ID TO SHOW ITS STATE
            offlineData videoData = EduSquadzDownloadManager.getOfflineDataIds(data.getId(),"Feeds", (Activity) context,data.getId());
            Log.e(TAG, "checkDownloadedData===========" + data.getId());
            downloadIV.setImageResource(R.mipmap.download_download);
            // The record can lack request info; it is reloaded from the fetch instance by the
            // stored download id, and if that also yields null the row falls to the not-downloaded
            // state below.
            if (videoData != null && videoData.getRequestInfo() == null)
                videoData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(videoData.getDownloadid()));  // GET THE DATA FROM THE VIDEOS DATA ID
            if (videoData != null && videoData.getRequestInfo() != null) {
                // Example: progress 40 keeps the bar visible, and progress 100 hides it whatever
                // the status.
                downloadprogessPB.setVisibility(videoData.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);
                // Pending counts as active only below 100 percent. Only this branch sets
                // registeredDownloadId, and it does so before registering so that the first
                // callback passes the id check.
                if (videoData.getRequestInfo().getStatus() == STATUS_DOWNLOADING || (videoData.getRequestInfo().getStatus() == STATUS_PENDING && videoData.getRequestInfo().getProgress() < 100)) {
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    registeredDownloadId = videoData.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(videoData.getDownloadid(), savedofflineListener);

                } else if (videoData.getRequestInfo().getStatus() == STATUS_COMPLETED && videoData.getRequestInfo().getProgress() == 100) {
                    messageTV.setText(R.string.downloaded_offline);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    iv_show.setVisibility(View.VISIBLE);
                } else if (videoData.getRequestInfo().getStatus() == STATUS_PAUSED && videoData.getRequestInfo().getProgress() < 100) {
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadprogessPB.setProgress(videoData.getRequestInfo().getProgress());
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_pause);
                    messageTV.setText(R.string.download_pasued);
                } else if (videoData.getRequestInfo().getStatus() == STATUS_FAILED && videoData.getRequestInfo().getProgress() < 100) {
                    messageTV.setText(R.string.error_in_downloading);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_reload);
                }
                messageTV.setVisibility((videoData == null || videoData.getRequestInfo() == null) ? View.INVISIBLE : View.VISIBLE);
            } else {
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_download);
                downloadprogessPB.setVisibility(View.GONE);
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_file);
                deleteIV.setVisibility(View.GONE);
                iv_show.setVisibility(View.GONE);
            }

        }

        /**
         * fileUrl is the file link, since every caller passes getLink(). An active request
         * only shows a toast, a paused one is resumed, and a failed one is retried. With no
         * record, a new request is created.
         */
        private void startDownload(String fileUrl, Curriculam.File_meta data) {

            // LOOK UP THE STORED DOWNLOAD FOR THIS ID BEFORE STARTING A NEW ONE
            Log.e(TAG, "getOfflineDataIds===========" + data.getId());
            offlineData videoData = EduSquadzDownloadManager.getOfflineDataIds(data.getId(),"Feeds", (Activity) context,data.getId());

            // Same reload as in checkDownloadedData, so the last else-if below is reached only
            // when this reload returned null.
            if (videoData != null && videoData.getRequestInfo() == null)
                videoData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(videoData.getDownloadid()));  // GET THE DATA FROM THE VIDEOS DATA ID
            if (videoData != null && videoData.getRequestInfo() != null) {
                // Unlike checkDownloadedData, pending counts as in progress here at any progress
                // value, so the request is left alone and only a toast is shown.
                if (videoData.getRequestInfo().getStatus() == STATUS_DOWNLOADING || videoData.getRequestInfo().getStatus() == STATUS_PENDING) {
                    Toast.makeText(context, R.string.video_download_in_progress, Toast.LENGTH_SHORT).show();
                } else if (videoData.getRequestInfo().getStatus() == STATUS_PAUSED) {
                    messageTV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_pending);
                    // Resume is keyed by the request info id, while retry below is keyed by the
                    // stored download id.
                    EduSquadzDownloadManager.getFetchInstance().resume(videoData.getRequestInfo().getId());
                    // The id is set before registering so that the first progress callback is not
                    // dropped.
                    registeredDownloadId = videoData.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(videoData.getDownloadid(), savedofflineListener);
                } else if (videoData.getRequestInfo().getStatus() == STATUS_FAILED) {
                    messageTV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_pending);
                    EduSquadzDownloadManager.getFetchInstance().retry(videoData.getDownloadid());
                    registeredDownloadId = videoData.getDownloadid();
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(videoData.getDownloadid(), savedofflineListener);
                }
            } else if (videoData == null) {
                messageTV.setVisibility(View.VISIBLE);
                downloadprogessPB.setVisibility(View.VISIBLE);
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_pending);
                // Stays 0 if decoding throws, and the check below then treats 0 as a failed
                // request.
                long unique_id = 0;
                try {
                    // The file name is the last path segment of the decoded link. For example,
                    // ".../docs/Unit%201.pdf" gives "Unit 1.pdf", while the link itself is still
                    // passed undecoded as the URL.
                    String[] segments = URLDecoder.decode(fileUrl, "UTF-8").split("/");
                    unique_id = EduSquadzDownloadManager.getInstance().createNewDownloadRequest((Activity) context, data.getId(), fileUrl, segments[segments.length - 1], "Feeds", data.getId());

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    Log.e("TAG", "onClick: " + URLDecoder.decode(fileUrl, "UTF-8").split("/")[fileUrl.split("/").length - 1]);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "onClick: " + unique_id);
                registeredDownloadId = unique_id;
                // A non-zero id means a request was created; 0 restores the download icon and
                // hides the delete icon so the user can try again.
                if (unique_id != 0)
                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(unique_id, savedofflineListener);
                else {
                    messageTV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_file);
                    downloadprogessPB.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                    deleteIV.setVisibility(View.GONE); // let you donwload it
                }
            } else if (videoData != null && videoData.getRequestInfo() == null) // fetch instace dont have your request
            {
                // The fetch instance is asked a second time for the stored download id.
                videoData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(videoData.getDownloadid()));
                if (videoData.getRequestInfo() == null) {
                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                } else downloadIV.performClick();
            }

        }

        /**
         * Opens the downloaded file only in the branch where the record's request info had to be
         * fetched and the status is completed. Every other case goes to startDownload.
         */
        public void showData(Curriculam.File_meta data) {

            offlineData offlineData = EduSquadzDownloadManager.getOfflineDataIds(data.getId(),"Feeds",(Activity) context,data.getId());   // THESE DETAILS COMES FROM THE EDUSQUADZDOWNLOADMANAGER

            if (offlineData != null && offlineData.getRequestInfo() == null) {
                offlineData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineData.getDownloadid()));  // GET THE DATA FROM THE VIDEOS DATA ID

                if (offlineData != null && offlineData.getRequestInfo() != null && offlineData.getRequestInfo().getStatus() == STATUS_COMPLETED) {

                    // OPEN THE DOWNLOADED PDF
                    Intent intent = new Intent(context, FileOpenActivity.class);
                    // The attachment extra comes from the holder's bound file_meta, not from the
                    // data argument.
                    intent.putExtra("attachment", file_meta.getLink());
                    intent.putExtra("profile_image_my", "");
                    // The path is the app files directory joined with the record's link. For
                    // example, a link "notes.pdf" gives "<files dir>/notes.pdf".
                    intent.putExtra("filePath", context.getFilesDir() +"/"+ offlineData.getLink());
                    context.startActivity(intent);
                    Log.e("TAG", "onClick: "+context.getFilesDir() +"/"+ offlineData.getLink());

                }

            } else {
                // Reached when no record exists, or when the record already carries request info;
                // startDownload then does nothing for a completed request.
                startDownload(questionsList.get(getAdapterPosition()).getLink(),questionsList.get(getAdapterPosition()));
            }


        }

        /**
         * Builds and shows a Yes/No confirmation. Only Yes removes the record and puts the row
         * back in its not-downloaded state; both buttons dismiss the dialog.
         */
        public void getdownloadcancelDialog(Context instance, String title, String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(instance);
            builder.setTitle(title).setMessage(message).setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // REMOVE OFFLINE DATA FOR THE ITEM AT THIS POSITION
                    EduSquadzDownloadManager.removeOfflineData(questionsList.get(getAdapterPosition()).getId(), "Feeds", (Activity) context,questionsList.get(getAdapterPosition()).getId());
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_download);
                    iv_show.setVisibility(View.GONE);
                    downloadprogessPB.setVisibility(View.GONE);
                    downloadprogessPB.setProgress(0);
                    messageTV.setVisibility(View.VISIBLE);
                    messageTV.setText(R.string.download_file);
                    deleteIV.setVisibility(View.GONE);

                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            // Dialog buttons exist only once the dialog is shown, so the colours are applied in
            // the show listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.ibt_red));
                    dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.ibt_red));
                }
            });
            dialog.show();
            // The title view is found through the platform's "alertTitle" id after show(). If the
            // layout has no such view, findViewById returns null and setGravity throws.
            int titleId = instance.getResources().getIdentifier("alertTitle", "id", "android");
            TextView dialogTitle = (TextView) dialog.findViewById(titleId);
            dialogTitle.setGravity(Gravity.CENTER);
            dialogTitle.setGravity(Gravity.CENTER);
        }

    }
    public void showProgress() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    public void hideProgress() {
        // Dismisses only a dialog that is actually showing, so extra calls do nothing.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Downloads the S3 object named by the URL-decoded link into mFileTemp. Success hides the
     * progress dialog and opens FileOpenActivity; failure hides it and shows "Access Denied".
     * Exceptions thrown while starting the download are only printed.
     */
    private void openPDFFile(Curriculam.File_meta data, String link) {
        try {
            Log.e("File_Link", data.getLink()+"");

            Log.e("File_Attached", URLDecoder.decode(link, "utf-8")+"");

            AmazonS3 instance = AmazonS3.getInstance(context, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);

            // The object key is the decoded link; for example, "notes%2Funit1.pdf" becomes
            // "notes/unit1.pdf".
            instance.downloadFileFromS3(Constants.AMAZONE_BUCKET_NAME, URLDecoder.decode(link, "utf-8"), mFileTemp, new AmazonS3.Download_CallBack() {
                @Override
                public void sucess(String s) {
                    Log.e("Sucess", s+"");
                    hideProgress();
                    if (mFileTemp != null) {
                        Intent intent = new Intent(context, FileOpenActivity.class);
                        intent.putExtra("attachment", data.getLink());
                        intent.putExtra("filePath", mFileTemp.getAbsolutePath());
                        context.startActivity(intent);
                    }
                }

                @Override
                public void error(String error) {
                    hideProgress();
                    Toast.makeText(context,"Access Denied",Toast.LENGTH_LONG).show();
                    Log.e("Error", error+"");



                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



public interface callFunction {
    void onSuccessPermission();
}

}
