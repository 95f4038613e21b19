package com.cybevan.main.app.Utils.AmazonUpload;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cybevan.main.app.Common.Constants;
import com.cybevan.main.app.Model.MediaFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Uploads the local files of a list of MediaFile (their file field holds the path) to
 * {@code bucketPath/<file name>} in the app's file store. Each uploaded MediaFile gets its URL as
 * file; the ones that uploaded are handed to the callback on the main thread. progressView, if
 * given, is shown while the upload runs.
 */
public class s3ImageUploading extends AsyncTask<ArrayList<MediaFile>, Void, ArrayList<MediaFile>> {

    private final String bucketPath;
    private final Activity activity;
    private final AmazonCallBack callBack;
    private final View progressView;
    private int failed;

    public s3ImageUploading(String bucketPath, Activity activity, AmazonCallBack callBack, View progressView) {
        this.bucketPath = bucketPath;
        this.activity = activity;
        this.callBack = callBack;
        this.progressView = progressView;
    }

    @Override
    protected void onPreExecute() {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    @SafeVarargs
    @Override
    protected final ArrayList<MediaFile> doInBackground(ArrayList<MediaFile>... lists) {
        ArrayList<MediaFile> uploaded = new ArrayList<>();
        AmazonS3 s3 = AmazonS3.getInstance(activity, Constants.CONGNITO_POOL_ID, Constants.AMAZON_S3_END_POINT);
        for (ArrayList<MediaFile> list : lists) {
            if (list == null) continue;
            for (MediaFile mediaFile : list) {
                File file = mediaFile.getFile() == null ? null : new File(mediaFile.getFile());
                try {
                    if (file == null) throw new IOException("no local file");
                    mediaFile.setFile(s3.uploadBlocking(bucketPath, file.getName(), file));
                    uploaded.add(mediaFile);
                } catch (IOException e) {
                    failed++;
                    Log.e("s3ImageUploading", "upload failed: " + file, e);
                }
            }
        }
        return uploaded;
    }

    @Override
    protected void onPostExecute(ArrayList<MediaFile> uploaded) {
        if (progressView != null) progressView.setVisibility(View.GONE);
        if (failed > 0 && activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "Upload failed, please try again", Toast.LENGTH_SHORT).show();
        }
        callBack.onS3UploadData(uploaded);
    }
}
