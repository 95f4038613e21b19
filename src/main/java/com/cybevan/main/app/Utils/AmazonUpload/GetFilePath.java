package com.cybevan.main.app.Utils.AmazonUpload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns a picked file's Uri into a readable file path. */
public class GetFilePath {

    /**
     * file: URIs give their path. content: URIs give the provider's file path when it names a
     * readable file; otherwise the content is copied to the cache directory under its display
     * name and that copy's path is returned. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;

        String dataPath = null;
        String displayName = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                if (data >= 0) dataPath = cursor.getString(data);
                int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (name >= 0) displayName = cursor.getString(name);
            }
        } catch (RuntimeException e) {
            Log.w("GetFilePath", "cannot query " + uri, e);
        }
        if (!TextUtils.isEmpty(dataPath) && new File(dataPath).canRead()) return dataPath;

        if (TextUtils.isEmpty(displayName)) displayName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(displayName)) displayName = "attachment";
        File copy = new File(context.getCacheDir(), new File(displayName).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Log.e("GetFilePath", "cannot read " + uri, e);
            return null;
        }
    }
}
