package com.cybevan.main.app.Utils.AmazonUpload;

import com.cybevan.main.app.Model.MediaFile;

import java.util.ArrayList;

/** Receives the files of an s3ImageUploading run, each MediaFile's file now its uploaded URL. */
public interface AmazonCallBack {
    void onS3UploadData(ArrayList<MediaFile> images);
}
