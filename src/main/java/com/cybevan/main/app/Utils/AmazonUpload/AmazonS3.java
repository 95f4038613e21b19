package com.cybevan.main.app.Utils.AmazonUpload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import com.cybevan.main.app.Utils.Network.retrofit.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's file store: object {@code key} of {@code bucket} lives at {@code <endpoint><bucket>/<key>}
 * and is written with an HTTP PUT and read with a GET, through the AppController client (so it
 * follows the app.server.url redirect and carries the session token). Callbacks run on the main
 * thread; both report the object's URL on success.
 */
public class AmazonS3 {

    public interface Upload_CallBack {
        void sucess(String url);

        void error(String errormsg);
    }

    public interface Download_CallBack {
        void sucess(String url);

        void error(String errormsg);
    }

    private final String endpoint;
    private final Handler main = new Handler(Looper.getMainLooper());

    private AmazonS3(String endpoint) {
        this.endpoint = endpoint.endsWith("/") ? endpoint : endpoint + "/";
    }

    /** cognitoPoolId is not needed: the store authenticates requests by the app's session token. */
    public static AmazonS3 getInstance(Context context, String cognitoPoolId, String endpoint) {
        return new AmazonS3(endpoint);
    }

    /** The public URL of an object. */
    public String getUrl(String bucket, String key) {
        return endpoint + encodePath(trimSlashes(bucket)) + "/" + encodePath(trimSlashes(key));
    }

    public void Upload_data(final String bucket, final String key, final File file, final Upload_CallBack callBack) {
        new Thread(() -> {
            try {
                String url = uploadBlocking(bucket, key, file);
                main.post(() -> callBack.sucess(url));
            } catch (IOException e) {
                main.post(() -> callBack.error(e.getMessage()));
            }
        }, "s3-upload").start();
    }

    public void downloadFileFromS3(final String bucket, final String key, final File file, final Download_CallBack callBack) {
        new Thread(() -> {
            try {
                String url = downloadBlocking(bucket, key, file);
                main.post(() -> callBack.sucess(url));
            } catch (IOException e) {
                main.post(() -> callBack.error(e.getMessage()));
            }
        }, "s3-download").start();
    }

    /** PUTs file as bucket/key and returns its URL; for worker threads. */
    public String uploadBlocking(String bucket, String key, File file) throws IOException {
        if (file == null || !file.isFile()) throw new IOException("no file to upload: " + file);
        String url = getUrl(bucket, key);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        Request request = new Request.Builder().url(url).put(body).build();
        try (Response response = AppController.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("upload failed: HTTP " + response.code() + " for " + url);
        }
        return url;
    }

    /** GETs bucket/key into file and returns its URL; for worker threads. */
    public String downloadBlocking(String bucket, String key, File file) throws IOException {
        if (file == null) throw new IOException("no target file");
        String url = getUrl(bucket, key);
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = AppController.getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
        }
        return url;
    }

    private static String trimSlashes(String s) {
        int start = 0, end = s.length();
        while (start < end && s.charAt(start) == '/') start++;
        while (end > start && s.charAt(end - 1) == '/') end--;
        return s.substring(start, end);
    }

    /** Encodes each path segment, keeping the slashes between them. */
    private static String encodePath(String path) {
        return Uri.encode(path, "/");
    }
}
