/*
 * Binds one curriculum file row (pdf, video, epub, ppt, doc, test or another type) in a course
 * screen and drives its offline download, viewing and test-start actions. InitViews must run first
 * to find the row's views. setChildData then stores the file, its positions and lock state, picks
 * the icon and the controls for the current download status, and calls SetOnClick to wire the
 * buttons. Download work goes through EduSquadzDownloadManager: taps start, resume or retry a
 * request, and the row registers itself as the progress callback, so updateprogressUI and
 * updateUIforDownloadedVideo redraw it for the download whose id is held in downloadId. Test rows
 * fetch test details from the server, show a summary dialog and launch QuizActivity, and opening a
 * chapter's last video or starting its last test unlocks the next chapter.
 */
package com.cybevan.main.app.CustomViews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.cybevan.main.app.Courses.Activity.QuizActivity;
import com.cybevan.main.app.Courses.Adapter.CurriculumRecyclerAdapter;
import com.cybevan.main.app.Model.Courses.CourseLockedManager;
import com.cybevan.main.app.Model.Courses.Curriculam;
import com.cybevan.main.app.Model.Courses.SingleCourseData;
import com.cybevan.main.app.Model.Courses.quiz.QuizModel;
import com.cybevan.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.cybevan.main.app.Model.offlineData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.WebInterface;
import com.cybevan.main.app.Utils.OfflineData.EduSquadzDownloadManager;
import com.cybevan.main.app.Utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tonyodev.fetch.request.RequestInfo;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleChildViewCurriculum
          implements EduSquadzDownloadManager.SavedOfflineVideoCallBack {

    // Status codes reported by the download requests
    private static final class Status {
        /**
         * These codes are compared with RequestInfo.getStatus() and with the status argument
         * passed to updateprogressUI.
         */
        static final int QUEUED = 900;
        static final int DOWNLOADING = 901;
        static final int PAUSED = 902;
        static final int DOWNLOADED = 903;
        static final int FAILED = 904;
        static final int REMOVED = 905;
    }

    ImageView fileTypeIV, downloadIV, seeResultIV, itemLockStatus, deleteIV;
    LinearLayout parentLL, mainLL, lockedLL, shownLL, subparentLL;
    TextView fileNameTV, messageTV, fileCountTV;
    private TextView freeTV;
    View dividerView, singleView;
    View.OnClickListener onSingleItemClick;
    boolean courseLockedStatus;
    LinearLayout rl1;
    SingleCourseData singleCourseData;
    Activity context;
    /**
     * Set to this row in the constructor and passed to downloadProgressUpdate, so progress events
     * come back to updateprogressUI and updateUIforDownloadedVideo.
     */
    EduSquadzDownloadManager.SavedOfflineVideoCallBack savedofflineListener;
    /**
     * The file last bound by setChildData; the test-series request, the result screen and the
     * download completion handler all read it instead of a parameter.
     */
    Curriculam.File_meta CurrentFileMeta;
    /**
     * Id of the download this row is tracking; the progress callbacks ignore events for any other
     * id. It keeps its old value until a start, resume, retry or in-progress branch sets it.
     */
    long downloadId;
    ArrayList<Curriculam> curriculamArrayList;
    CurriculumRecyclerAdapter curriculumRecyclerAdapter;
    ProgressBar downloadprogessPB;
    Curriculam.File_meta nextFileMeta;
    /**
     * Index into curriculamArrayList of the chapter holding this file; addCourseStatus unlocks the
     * chapter at this index plus one.
     */
    int chapterPosition;
    int filePosition;
    String curriculumId = "";
    /**
     * True when the file is the chapter's last item; it hides the divider, and opening the video
     * or starting the test then unlocks the next chapter.
     */
    boolean lastPosition = false;

    /**
     * The row keeps references to the shared curriculum list and adapter, so unlocking a chapter
     * works on the same data the adapter uses.
     */
    public SingleChildViewCurriculum(Activity context, CurriculumRecyclerAdapter curriculumRecyclerAdapter, SingleCourseData singleCourseData, ArrayList<Curriculam> curriculamArrayList) {
        this.singleCourseData = singleCourseData;
        this.context = context;
        savedofflineListener = this;
        this.curriculamArrayList = curriculamArrayList;
        this.curriculumRecyclerAdapter = curriculumRecyclerAdapter;
    }

    /**
     * Must be called before setChildData, SetOnClick or any callback, because those use the view
     * fields found here without null checks.
     */
    public void InitViews(View itemView) {
        rl1 = itemView.findViewById(R.id.rl1);
        fileNameTV = itemView.findViewById(R.id.fileTypeTV);
        fileTypeIV = itemView.findViewById(R.id.itemTypeimageIV);
        deleteIV = itemView.findViewById(R.id.deleteIV);
        mainLL = itemView.findViewById(R.id.submainLL);
        parentLL = itemView.findViewById(R.id.parentLL);
        downloadprogessPB = itemView.findViewById(R.id.downloadprogessPB);
        dividerView = itemView.findViewById(R.id.dividerId);
        messageTV = itemView.findViewById(R.id.messageTV);
        downloadIV = itemView.findViewById(R.id.downloadIV);
        seeResultIV = itemView.findViewById(R.id.seeResultIV);
        fileCountTV = itemView.findViewById(R.id.itemCountTV);
        lockedLL = itemView.findViewById(R.id.lockedLL);
        shownLL = itemView.findViewById(R.id.shownLL);
        itemLockStatus = itemView.findViewById(R.id.itemLockStatus);
        freeTV = itemView.findViewById(R.id.freeTV);
        subparentLL = itemView.findViewById(R.id.subparentLL);
        singleView = itemView;
        mainLL.setPadding(5, 0, 0, 0);
        downloadprogessPB.setScaleY(1.5f);
    }

    /**
     * Opens an already downloaded pdf or video from app-private storage; when offlineData is null
     * it looks up the stored entry for this file and course. Any status other than DOWNLOADED, or
     * a file type other than pdf or video, leaves the tap without effect.
     */
    public void singleViewCLick(Curriculam.File_meta fileMetaData, offlineData offlineData) {

        if (offlineData == null) {

            offlineData = EduSquadzDownloadManager.getOfflineDataIds(fileMetaData.getId(), fileMetaData.getFile(), context, singleCourseData.getId());
        }
        // A stored entry may lack its live request; it is filled from the fetch instance by
        // download id so the status check below can read it.
        if (offlineData != null && offlineData.getRequestInfo() == null) {

            offlineData.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineData.getDownloadid()));
        }
        if (offlineData != null && offlineData.getRequestInfo() != null && offlineData.getRequestInfo().getStatus() == Status.DOWNLOADED) {

            // Downloaded videos and PDFs are opened from here
            switch (fileMetaData.getFile()) {
                case "pdf":
                    Intent pdf = new Intent(context, com.cybevan.main.app.Courses.Activity.CourseActivity.class);
                    pdf.putExtra("frag_type", "pdf");
                    // The stored link is a path relative to the app's files directory; a link of
                    // "notes.pdf" opens getFilesDir() + "/notes.pdf".
                    pdf.putExtra("path", context.getFilesDir() + "/" + offlineData.getLink());
                    context.startActivity(pdf);
                    break;
                case "video":
                    Helper.GoToVideoActivity(context, context.getFilesDir() + "/" + offlineData.getLink(), "stream");
                    // Watching the last video of a chapter unlocks the following chapter.
                    if (lastPosition) {
                        addCourseStatus(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wires the row, download, delete and result buttons for one file. For test items the row and
     * download taps do nothing and deleteIV becomes the start button that loads the test details;
     * seeResultIV gets a listener only for tests.
     */
    public void SetOnClick(final Curriculam.File_meta fileMetaData, final int chapterPosition, final int filePosition) {
        singleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap opens content only in a bought course, even when the file is tagged
                // free; the download button below also accepts free files.
                if (!fileMetaData.getFile().equals("test")) {
                    if (singleCourseData.getIs_purchased().equals("1")) {

                        singleViewCLick(fileMetaData, null);
                    } else {
                        Toast.makeText(context, context.getString(R.string.courseBuy), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        downloadIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fileMetaData.getFile().equals("test")) {
                    // Allowed when the course is bought or the file's tag is "0".
                    if (singleCourseData.getIs_purchased().equals("1") || fileMetaData.getTag().equalsIgnoreCase("0")) {

                        // A fresh lookup drives the branch: an entry with a request goes by its
                        // status, no entry starts a new download, and an entry whose request
                        // cannot be found shows an error.
                        offlineData offlineDataIds = EduSquadzDownloadManager.getOfflineDataIds(fileMetaData.getId(), fileMetaData.getFile(), context, singleCourseData.getId());
                        if (offlineDataIds != null && offlineDataIds.getRequestInfo() == null) {

                            offlineDataIds.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineDataIds.getDownloadid()));
                        }
                        // All controls are hidden first; each branch below turns on only the ones
                        // its state needs.
                        downloadprogessPB.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.GONE);
                        messageTV.setVisibility(View.GONE);
                        downloadIV.setVisibility(View.GONE);
                        if (offlineDataIds != null && offlineDataIds.getRequestInfo() != null) {

                            // A running or queued request is left alone and only a toast is shown;
                            // the controls stay hidden until the next progress event redraws them.
                            if (offlineDataIds.getRequestInfo().getStatus() == Status.DOWNLOADING || offlineDataIds.getRequestInfo().getStatus() == Status.QUEUED) {
                                Toast.makeText(context, R.string.file_download_in_progress, Toast.LENGTH_SHORT).show();
                            } else if (offlineDataIds.getRequestInfo().getStatus() == Status.PAUSED) {

                                // A paused request is resumed by its request id and progress
                                // reporting is attached to this row again.
                                messageTV.setVisibility(View.VISIBLE);
                                downloadprogessPB.setVisibility(View.VISIBLE);
                                downloadIV.setVisibility(View.GONE);
                                deleteIV.setVisibility(View.VISIBLE);
                                messageTV.setText(R.string.download_pending);
                                downloadId = offlineDataIds.getDownloadid();
                                EduSquadzDownloadManager.getFetchInstance().resume(offlineDataIds.getRequestInfo().getId());
                                EduSquadzDownloadManager.getInstance().downloadProgressUpdate(offlineDataIds.getDownloadid(), savedofflineListener);
                            } else if (offlineDataIds != null && offlineDataIds.getRequestInfo().getStatus() == Status.FAILED) {

                                // A failed request is retried by its download id; the pending
                                // message stays until the next progress event.
                                messageTV.setVisibility(View.VISIBLE);
                                downloadprogessPB.setVisibility(View.VISIBLE);
                                downloadIV.setVisibility(View.GONE);
                                deleteIV.setVisibility(View.VISIBLE);
                                messageTV.setText(R.string.download_pending);
                                downloadId = offlineDataIds.getDownloadid();
                                EduSquadzDownloadManager.getFetchInstance().retry(offlineDataIds.getDownloadid());
                                EduSquadzDownloadManager.getInstance().downloadProgressUpdate(offlineDataIds.getDownloadid(), savedofflineListener);
                            } else if (offlineDataIds.getRequestInfo().getStatus() == Status.DOWNLOADED) {

                                // Already downloaded: the eye icon is shown and the file opens at
                                // once through singleViewCLick.
                                messageTV.setText(R.string.downloaded_offline);
                                downloadprogessPB.setVisibility(View.GONE);
                                downloadIV.setVisibility(View.VISIBLE);
                                downloadIV.setImageResource(R.mipmap.eye_on);
                                deleteIV.setVisibility(View.VISIBLE);
                                singleViewCLick(fileMetaData, offlineDataIds);
                            }

                        } else {


                            if (offlineDataIds == null) {

                                // No stored download yet: start a new one
                                messageTV.setVisibility(View.VISIBLE);
                                downloadprogessPB.setVisibility(View.VISIBLE);
                                downloadIV.setVisibility(View.GONE);
                                deleteIV.setVisibility(View.VISIBLE);
                                messageTV.setText(R.string.download_pending);
                                // Zero means no request was created; it stays zero if decoding or
                                // request creation throws, and the else branch below then restores
                                // the download button.
                                long downloadingId = 0;
                                try {
                                    // The saved file name is the last path segment of the
                                    // URL-decoded link; for example, ".../notes/My%20File.pdf"
                                    // gives "My File.pdf".
                                    String[] segments = URLDecoder.decode(fileMetaData.getLink(), "UTF-8").split("/");
                                    // The decoded last segment is passed as the file name along
                                    // with the file id, type and course id, and the returned value
                                    // is treated as the new download id.
                                    downloadingId = EduSquadzDownloadManager.getInstance().createNewDownloadRequest(context, fileMetaData.getId(), fileMetaData.getLink(), segments[segments.length - 1], fileMetaData.getFile(), singleCourseData.getId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The new id is stored before registering for progress so the
                                // first event already matches this row.
                                if (downloadingId != 0) {
                                    downloadId = downloadingId;
                                    EduSquadzDownloadManager.getInstance().downloadProgressUpdate(downloadingId, savedofflineListener);
                                } else {
                                    downloadprogessPB.setVisibility(View.GONE);
                                    downloadIV.setVisibility(View.VISIBLE);
                                    deleteIV.setVisibility(View.GONE);
                                }
                            } else if (offlineDataIds != null && offlineDataIds.getRequestInfo() == null) {

                                // Stored download without a fetch request
                                offlineDataIds.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineDataIds.getDownloadid()));
                                // If the fetch instance has no request for the stored id, the tap
                                // ends with a toast.
                                if (offlineDataIds.getRequestInfo() == null) {

                                    Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                                } else {

                                    // Otherwise the click is repeated, so the handler looks the
                                    // entry up again and branches on its status.
                                    downloadIV.performClick();
                                }


                            }
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.courseBuy), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // For downloadable files this asks to delete the download; for tests it is the start or
        // reattempt button, which needs a bought course or a free tag before fetching the test
        // details. Exceptions thrown in here are swallowed, so a failing tap has no visible
        // effect.
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (!fileMetaData.getFile().equals("test")) {
                        getdownloadcancelDialog(fileMetaData, context, "Delete Download", "Are you sure you want to delete the download?");
                    } else if (singleCourseData.getIs_purchased().equals("1") || fileMetaData.getTag().equals("0")) {
                        API_GET_COMPLETE_INFO_TEST_SERIES();
                    } else {
                        Toast.makeText(context, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {

                }
            }
        });

        // A listener, even an empty one, makes subparentLL clickable, so taps inside it are
        // consumed there and do not reach the row's own click handler.
        subparentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (fileMetaData.getFile().equals("test")) {
            seeResultIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty attempt value means the user has taken the test; that value goes
                    // to the result screen as the "status" extra.
                    if (singleCourseData.getIs_purchased().equals("1") && !TextUtils.isEmpty(CurrentFileMeta.isIs_user_attemp())) {
                        Intent intent = new Intent(context, QuizActivity.class);
                        intent.putExtra("frag_type", "resultscreen");
                        intent.putExtra("status", CurrentFileMeta.isIs_user_attemp());
                        intent.putExtra("Practice", "");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Needs a network connection and a logged-in user; it sends the user id with CurrentFileMeta's
     * link, and when the reply's "status" is "true" it parses the "data" object into a QuizModel
     * and opens the summary dialog.
     */
    public void API_GET_COMPLETE_INFO_TEST_SERIES() {
        if (Helper.isNetworkConnected(context)) {
            AppController.getRetrofitInstance().create(WebInterface.class)
                    .API_GET_COMPLETE_INFO_TEST_SERIES(SharedPreference.getInstance().getLoggedInUser().getId(), CurrentFileMeta.getLink()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A null body, as Retrofit gives for a non-success HTTP code, ends the call
                    // without any message.
                    if (response.body() != null) {
                        JsonObject jsonObject = response.body();
                        JSONObject jsonObj = null;
                        try {
                            // The Gson JsonObject is re-parsed into org.json so optString can read
                            // a missing field as an empty string instead of throwing.
                            jsonObj = new JSONObject(jsonObject.toString());
                            Gson gson = new Gson();
                            Log.e("TAG", jsonObj.toString());

                            // The status is compared as text; a JSON boolean true also reads back
                            // as "true" through optString.
                            if (jsonObj.optString("status").equals("true")) {

                                QuizModel quizModel = gson.fromJson(jsonObj.getJSONObject("data").toString(), QuizModel.class);

                                showPopUp(quizModel);
                            } else {
                                // Any other status passes the server's message to ErrorCallBack.
                                ErrorCallBack(jsonObj.optString("message"), "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id");
                            }
                        } catch (JSONException e) {
                            // A reply without a "data" object, or with one that is not an object,
                            // lands here and its error text is shown as a toast.
                            e.printStackTrace();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network or conversion failures show the throwable's message.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * With nextChapter true it records the chapter after chapterPosition as unlocked for this
     * course and asks the adapter to refresh it; for chapterPosition 2 that is chapter 3. On the
     * last chapter get(chapterPosition + 1) throws IndexOutOfBoundsException, which the catch
     * absorbs, so nothing changes.
     */
    private void addCourseStatus(boolean nextChapter) {
        try {

            if (nextChapter) {

                if (curriculamArrayList.get(chapterPosition + 1) != null) {

                    CourseLockedManager.addCourseLockStatus(singleCourseData.getId(), String.valueOf(chapterPosition + 1), context);
                    curriculumRecyclerAdapter.onUpdateStatus(chapterPosition + 1);
                }
            } else {

                if (curriculamArrayList.get(chapterPosition).getFile_meta().get(filePosition + 1) != null) {

                    curriculamArrayList.get(chapterPosition).getFile_meta().get(filePosition + 1).getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirms before removing the stored download for this file and course; Yes returns the row
     * to its not-downloaded look with progress reset to 0, and No only closes the dialog.
     */
    public void getdownloadcancelDialog(Curriculam.File_meta fileMetaData, final Activity ctx, String title, String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message).setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                EduSquadzDownloadManager.removeOfflineData(fileMetaData.getId(), fileMetaData.getFile(), ctx, singleCourseData.getId());
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_download);
                downloadprogessPB.setVisibility(View.GONE);
                downloadprogessPB.setProgress(0);
                messageTV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.GONE);
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The message view exists only after show(), so the font is applied once the dialog is on
        // screen.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        Typeface face = ResourcesCompat.getFont(ctx, R.font.poppins_semibold);
        textView.setTypeface(face);
    }

    /**
     * Stores the file and its positions for later clicks and callbacks, then sets title, free
     * label, divider, type icon, lock state and download controls. A parent_tag of "0" allows the
     * free label, which appears only when the file's own tag is also "0"; any other parent_tag
     * hides it.
     */
    public void setChildData(Curriculam.File_meta file_meta, int chapterPos, int filePos,
                             boolean islastPosition, boolean courseLockedStatus, String parent_tag) {
        CurrentFileMeta = file_meta;
        chapterPosition = chapterPos;
        filePosition = filePos;
        lastPosition = islastPosition;
        this.courseLockedStatus = courseLockedStatus;
        fileNameTV.setText(file_meta.getTitle());
        if (parent_tag.equals("0")) {
            try {
                if (file_meta.getTag().equals("0")) {
                    freeTV.setText(context.getResources().getString(R.string.free));
                    freeTV.setTextColor(context.getResources().getColor(R.color.notification_red));
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            freeTV.setVisibility(View.GONE);
        }
        if (lastPosition) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);

        }
        // File types not listed fall back to the generic course icon.
        switch (file_meta.getFile()) {

            case "pdf":
                fileTypeIV.setImageResource(R.mipmap.pdf);
                break;
            case "video":
                fileTypeIV.setImageResource(R.mipmap.play_);
                break;
            case "epub":
                fileTypeIV.setImageResource(R.mipmap.epub);
                break;
            case "ppt":
                fileTypeIV.setImageResource(R.mipmap.ppt);
                break;
            case "test":
                fileTypeIV.setImageResource(R.mipmap.test);
                break;
            case "doc":
                fileTypeIV.setImageResource(R.mipmap._doc_quiz);
                break;
            default:
                fileTypeIV.setImageResource(R.mipmap.courses_blue);
                break;
        }
        if (!file_meta.getFile().equalsIgnoreCase("test")) {

            // A paid file (tag "1") in a course not yet bought gets no SetOnClick, and its mainLL
            // listener is cleared.
            if (file_meta.getTag().equalsIgnoreCase("1") && singleCourseData.getIs_purchased().equalsIgnoreCase("0")) {

                mainLL.setOnClickListener(null);


            } else if (file_meta.getTag().equalsIgnoreCase("0") || singleCourseData.getIs_purchased().equalsIgnoreCase("1")) {

                // Free files, or any file in a bought course, are unlocked and get click handlers
                // and download controls.
                itemLockStatus.setImageResource(R.drawable.ibt_unlock);
                rl1.setVisibility(View.VISIBLE);
                lockedLL.setVisibility(View.GONE);

                SetOnClick(file_meta, chapterPosition, filePosition);
                // The stored entry decides the starting look; every control is hidden first so
                // each status branch starts from the same state, even when the row is bound again
                // to another file.
                offlineData offlineDataIds = EduSquadzDownloadManager.getOfflineDataIds(file_meta.getId(), file_meta.getFile(), context, singleCourseData.getId());
                downloadIV.setImageResource(R.mipmap.download_download);
                downloadprogessPB.setVisibility(View.GONE);
                deleteIV.setVisibility(View.GONE);
                messageTV.setVisibility(View.GONE);
                downloadIV.setVisibility(View.GONE);
                if (offlineDataIds != null) {

                    if (offlineDataIds.getRequestInfo() == null) {

                        offlineDataIds.setRequestInfo(EduSquadzDownloadManager.getFetchInstance().get(offlineDataIds.getDownloadid()));
                    }
                    if (offlineDataIds.getRequestInfo() != null) {


                        // The bar is shown while the stored progress is below 100; a progress of
                        // 40 shows it and 100 hides it.
                        downloadprogessPB.setVisibility(offlineDataIds.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);
                        // A running or still-queued download registers this row for progress again
                        // so the bar keeps moving after binding.
                        if (offlineDataIds.getRequestInfo().getStatus() == Status.DOWNLOADING ||
                                (offlineDataIds.getRequestInfo().getStatus() == Status.QUEUED && offlineDataIds.getRequestInfo().getProgress() < 100)) {

                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_pending);
                            downloadId = offlineDataIds.getDownloadid();
                            EduSquadzDownloadManager.getInstance().downloadProgressUpdate(offlineDataIds.getDownloadid(), savedofflineListener);
                        } else if (offlineDataIds.getRequestInfo().getStatus() == Status.DOWNLOADED && offlineDataIds.getRequestInfo().getProgress() == 100) {

                            // The row counts as complete only when the status is DOWNLOADED and
                            // progress is exactly 100.
                            messageTV.setText(R.string.downloaded_offline);
                            downloadprogessPB.setVisibility(View.GONE);
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.eye_on);
                            deleteIV.setVisibility(View.VISIBLE);
                        } else if (offlineDataIds.getRequestInfo().getStatus() == Status.PAUSED && offlineDataIds.getRequestInfo().getProgress() < 100) {

                            // A paused download shows its saved progress and a pause icon on the
                            // download button; tapping it resumes through the PAUSED branch in
                            // SetOnClick.
                            downloadprogessPB.setProgress(offlineDataIds.getRequestInfo().getProgress());

                            deleteIV.setVisibility(View.VISIBLE);
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.download_pause);
                            messageTV.setText(R.string.download_pasued);
                        } else if (offlineDataIds.getRequestInfo().getStatus() == Status.FAILED && offlineDataIds.getRequestInfo().getProgress() < 100) {

                            // A failed download shows the reload icon; tapping it retries through
                            // the FAILED branch in SetOnClick.
                            messageTV.setText(R.string.error_in_downloading);
                            deleteIV.setVisibility(View.VISIBLE);
                            downloadprogessPB.setProgress(offlineDataIds.getRequestInfo().getProgress());
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.download_reload);
                        }
                        messageTV.setVisibility(offlineDataIds.getRequestInfo() != null ? View.VISIBLE : View.GONE);
                    } else {

                        // An entry whose request the fetch instance does not know is shown like a
                        // file never downloaded.
                        downloadprogessPB.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.GONE);
                        messageTV.setVisibility(View.GONE);
                        downloadIV.setVisibility(View.VISIBLE);
                    }
                } else {

                    // Without a stored entry the row offers a fresh download.
                    downloadprogessPB.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.GONE);
                    messageTV.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                }
            }
        } else {

            // Test rows use the same lock rule as other files.
            if (file_meta.getTag().equalsIgnoreCase("1") && singleCourseData.getIs_purchased().equalsIgnoreCase("0")) {

                mainLL.setOnClickListener(null);
            } else if (file_meta.getTag().equalsIgnoreCase("0") || singleCourseData.getIs_purchased().equalsIgnoreCase("1")) {
                lockedLL.setVisibility(View.GONE);
                itemLockStatus.setImageResource(R.drawable.ibt_unlock);
                SetOnClick(file_meta, chapterPosition, filePosition);
                // A recorded attempt turns deleteIV into a reattempt control and shows the result
                // icon; otherwise deleteIV shows the start icon.
                if (!TextUtils.isEmpty(CurrentFileMeta.isIs_user_attemp())) {
                    rl1.setVisibility(View.VISIBLE);
                    seeResultIV.setVisibility(View.VISIBLE);
                    deleteIV.setVisibility(View.VISIBLE);
                    deleteIV.setImageResource(R.mipmap.reload);
                    // re_attempt is one shared preference key, written each time a test row is
                    // bound and read by showPopUp to decide whether to show the remarks line.
                    SharedPreference.getInstance().putBoolean("re_attempt", true);
                    deleteIV.setPadding(13, 13, 13, 13);
                } else {
                    rl1.setVisibility(View.VISIBLE);
                    deleteIV.setVisibility(View.VISIBLE);
                    deleteIV.setImageResource(R.mipmap.start3);
                    SharedPreference.getInstance().putBoolean("re_attempt", false);
                    deleteIV.setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    public void ErrorCallBack(String message, String category) {

    }

    /**
     * Runs when a tracked download finishes; for this row's download it shows the downloaded state
     * and records the file, with its decoded name and request id, through addOfflineDataIds for
     * this course. Events for other ids are ignored.
     */
    @Override
    public void updateUIforDownloadedVideo(RequestInfo fileItems, long DownloadingId) {

        if (downloadId == DownloadingId) {

            downloadprogessPB.setVisibility(View.GONE);
            deleteIV.setVisibility(View.GONE);
            messageTV.setVisibility(View.GONE);
            downloadIV.setVisibility(View.GONE);

            messageTV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.downloaded_offline);
            downloadIV.setVisibility(View.VISIBLE);
            downloadIV.setImageResource(R.mipmap.eye_on);
            deleteIV.setVisibility(View.VISIBLE);

            try {
                String[] segments = URLDecoder.decode(CurrentFileMeta.getLink(), "UTF-8").split("/");
                EduSquadzDownloadManager.addOfflineDataIds(CurrentFileMeta.getId(), segments[segments.length - 1], context, false, true, CurrentFileMeta.getFile(), fileItems.getId(), singleCourseData.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (downloadprogessPB.getVisibility() != View.GONE) {
                downloadprogessPB.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws progress for this row's download. requestCount is compared against the Status codes,
     * so it carries the request status, while progress is a percentage written to the bar after
     * the branch for every status.
     */
    @Override
    public void updateprogressUI(Integer progress, int requestCount, long DownloadingId) {

        if (downloadId == DownloadingId) {

            // Everything is hidden, then the bar and message are shown, so each branch below only
            // changes what differs.
            downloadprogessPB.setVisibility(View.GONE);
            deleteIV.setVisibility(View.GONE);
            messageTV.setVisibility(View.GONE);
            downloadIV.setVisibility(View.GONE);

            downloadprogessPB.setVisibility(View.VISIBLE);
            messageTV.setVisibility(View.VISIBLE);
            if (requestCount == Status.QUEUED) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.download_pending);
            } else if (requestCount == Status.REMOVED) {
                // A removed request puts the row back to its not-downloaded look.
                downloadprogessPB.setProgress(0);
                downloadprogessPB.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);
                downloadIV.setImageResource(R.mipmap.download_download);
                deleteIV.setVisibility(View.GONE);
                messageTV.setVisibility(View.GONE);

            } else if (requestCount == Status.FAILED) {
                downloadIV.setImageResource(R.mipmap.download_reload);
                downloadIV.setVisibility(View.VISIBLE);
                deleteIV.setVisibility(View.VISIBLE);
                messageTV.setText(R.string.error_in_downloading);
            } else if (requestCount == Status.DOWNLOADING) {
                downloadIV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.VISIBLE);
                // A progress of 37 shows "Downloading...37%"; 0 shows the pending text instead.
                if (progress > 0) {
                    messageTV.setText("Downloading..." + progress + "%");
                } else {
                    messageTV.setText(R.string.download_pending);
                }
            }
            downloadprogessPB.setProgress(progress);
        }
    }

    /**
     * Builds a dialog from popup_basicinfo_quiz filled with the test's basic info; Start passes
     * the whole QuizModel to QuizActivity as the "test_series" extra and closes the dialog.
     */
    private void showPopUp(QuizModel quiz) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setContentView below attaches it to the dialog window.
        @SuppressLint("InflateParams") View popupLayout = inflater.inflate(R.layout.popup_basicinfo_quiz,
                null, false);

        final Dialog quizBasicInfoDialog = new Dialog(context);
        quizBasicInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quizBasicInfoDialog.setCanceledOnTouchOutside(true);
        quizBasicInfoDialog.setContentView(popupLayout);
        quizBasicInfoDialog.show();

        Quiz_Basic_Info quizInfo = quiz.getBasic_info();

        TextView quizTitleTV = (TextView) popupLayout.findViewById(R.id.quizTitleTV);
        TextView marksValueCorrectTV = (TextView) popupLayout.findViewById(R.id.marksCorrectValueTV);
        TextView marksValueWrongTV = (TextView) popupLayout.findViewById(R.id.marksWrongValueTV);
        TextView marksValueForAllTV = (TextView) popupLayout.findViewById(R.id.marksTextValueTV);
        TextView numberQuestionValueTV = (TextView) popupLayout.findViewById(R.id.numQuesValueTV);
        TextView timeValueTV = (TextView) popupLayout.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = (TextView) popupLayout.findViewById(R.id.remarksTV);
        Button startQuizButton = (Button) popupLayout.findViewById(R.id.startQuizBtn);

        // The remarks line appears only when the shared re_attempt flag is true.
        if (SharedPreference.getInstance().getBoolean("re_attempt")) {
            remarksTV.setVisibility(View.VISIBLE);
        }

        quizTitleTV.setText(quizInfo.getTest_series_name());
        marksValueCorrectTV.setText(quizInfo.getMarks_per_question());
        marksValueWrongTV.setText(quizInfo.getNegative_marking());
        numberQuestionValueTV.setText(quizInfo.getTotal_questions());
        marksValueForAllTV.setText(quizInfo.getTotal_marks());
        timeValueTV.setText(quizInfo.getTime_in_mins());

        startQuizButton.setTag(quiz);
        startQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, QuizActivity.class);
                intent.putExtra("frag_type", "test_series");
                // This putExtra overload requires QuizModel to be Serializable or Parcelable.
                intent.putExtra("test_series", quiz);
                intent.putExtra("Practice", "");
                context.startActivity(intent);
                // Starting the last test of a chapter unlocks the next chapter, as opening its
                // last video does.
                if (lastPosition) {
                    addCourseStatus(true);
                }
                quizBasicInfoDialog.dismiss();
            }
        });

    }
}
