// Stand-in for DownloadDb of the "aegis" DRM video SDK (com.ralronia.aegis): the store of download
// specs and their progress that the given VdoDlService polls. The SDK is a vendor's DRM/player
// library that no registry serves; this stand-in keeps the same records in a small SQLite database.
package com.ralronia.aegis.offline.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.offline.DownloadStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tables: "pending" holds specs waiting to start (oldest first), "media" holds one row per
 * media id being downloaded, finished or failed. insertEntry moves a pending spec to "media" as the
 * running download; getLatestSpec returns the running one.
 */
public final class DownloadDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "aegis_downloads.db";
    private static final int DB_VERSION = 1;

    private static DownloadDb instance;

    public static synchronized DownloadDb getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDb(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pending (mid TEXT PRIMARY KEY, spec TEXT NOT NULL, created INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE media (mid TEXT PRIMARY KEY, status INTEGER NOT NULL, loc TEXT, title TEXT,"
                + " description TEXT, spec TEXT, duration INTEGER, total_size INTEGER DEFAULT 0,"
                + " bytes INTEGER DEFAULT 0, progress INTEGER DEFAULT 0, license TEXT, license_token TEXT,"
                + " manifest_name TEXT, manifest_id INTEGER DEFAULT -1, pos_ids TEXT, aud_ids TEXT, vid_ids TEXT,"
                + " pos TEXT, error_code INTEGER DEFAULT 0, error_params TEXT, updated INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS pending");
        db.execSQL("DROP TABLE IF EXISTS media");
        onCreate(db);
    }

    /** Spec of the download being run, or null when none is running. */
    @Nullable
    public String getLatestSpec() throws SQLiteException {
        return queryString("SELECT spec FROM media WHERE status = ? ORDER BY updated DESC LIMIT 1",
                String.valueOf(DownloadStatus.STATUS_RUNNING));
    }

    /** Oldest spec waiting to start, or null. */
    @Nullable
    public String getPendingSpec() throws SQLiteException {
        return queryString("SELECT spec FROM pending ORDER BY created ASC LIMIT 1");
    }

    /** Drops the stored download of this media, whatever its state. */
    public void clearEntries(String mid) throws SQLiteException {
        getWritableDatabase().delete("media", "mid = ?", new String[]{mid});
    }

    /** Starts the download of this media: a running row is made and its pending spec removed. */
    public boolean insertEntry(String mid, String loc, String title, String description, String spec,
                               long duration) throws SQLiteException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("mid", mid);
            values.put("status", DownloadStatus.STATUS_RUNNING);
            values.put("loc", loc);
            values.put("title", title);
            values.put("description", description);
            values.put("spec", spec);
            values.put("duration", duration);
            values.put("updated", System.currentTimeMillis());
            if (db.insertWithOnConflict("media", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                return false;
            }
            db.delete("pending", "mid = ?", new String[]{mid});
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** Records the position file of this media with its two counters. */
    public void updatePos(String posLoc, int position, int total, String mid) throws JSONException, SQLiteException {
        JSONObject pos = new JSONObject();
        pos.put("loc", posLoc);
        pos.put("position", position);
        pos.put("total", total);
        update(mid, "pos", pos.toString());
    }

    public boolean isFinished(String mid) throws SQLiteException {
        return statusOf(mid) == DownloadStatus.STATUS_COMPLETED;
    }

    public boolean isFailed(String mid) throws SQLiteException {
        return statusOf(mid) == DownloadStatus.STATUS_FAILED;
    }

    /** @throws IllegalStateException when the media has no entry */
    public long getTotalSize(String mid) throws SQLiteException, IllegalStateException {
        String size = queryString("SELECT total_size FROM media WHERE mid = ?", mid);
        if (size == null) {
            throw new IllegalStateException("no entry for " + mid);
        }
        return Long.parseLong(size);
    }

    public void setTotalSize(long totalSize, String mid) throws SQLiteException, IllegalStateException {
        ContentValues values = new ContentValues();
        values.put("total_size", totalSize);
        update(mid, values);
    }

    /** True once the licence is stored; the download ids are allocated after it. */
    public boolean hasDmIds(String mid) throws SQLiteException {
        return queryString("SELECT license FROM media WHERE mid = ?", mid) != null;
    }

    /**
     * The stored DownloadManager ids as {"dmsIds":"{\"manf\":..,\"pos\":[..],\"aud\":[..],\"vid\":[..]}"},
     * holding only the groups allocated so far ("{}" before any), or null without an entry.
     */
    @Nullable
    public String getDmIds(String mid) throws SQLiteException {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT manifest_id, pos_ids, aud_ids, vid_ids FROM media WHERE mid = ?", new String[]{mid});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            JSONObject ids = new JSONObject();
            long manifestId = cursor.getLong(0);
            if (manifestId >= 0) {
                ids.put("manf", manifestId);
            }
            putArray(ids, "pos", cursor.getString(1));
            putArray(ids, "aud", cursor.getString(2));
            putArray(ids, "vid", cursor.getString(3));
            JSONObject result = new JSONObject();
            if (ids.length() > 0) {
                result.put("dmsIds", ids.toString());
            }
            return result.toString();
        } catch (JSONException e) {
            throw new SQLiteException("bad ids: " + e.getMessage());
        } finally {
            cursor.close();
        }
    }

    public void setLicense(String license, String mid) throws JSONException, SQLiteException {
        update(mid, "license", license);
    }

    public void setLicenseToken(String token, String mid) throws JSONException, SQLiteException {
        update(mid, "license_token", token);
    }

    public void setManifestName(String name, String mid) throws JSONException, SQLiteException {
        update(mid, "manifest_name", name);
    }

    public void setManifestId(long id, String mid) throws JSONException, SQLiteException {
        ContentValues values = new ContentValues();
        values.put("manifest_id", id);
        update(mid, values);
    }

    public void setPosIds(long[] ids, String mid) throws JSONException, SQLiteException {
        update(mid, "pos_ids", toJson(ids));
    }

    public void setAudioIds(long[] ids, String mid) throws JSONException, SQLiteException {
        update(mid, "aud_ids", toJson(ids));
    }

    public void setVideoIds(long[] ids, String mid) throws JSONException, SQLiteException {
        update(mid, "vid_ids", toJson(ids));
    }

    public void updateProgress(long bytes, int progress, String mid) throws SQLiteException, IllegalStateException {
        ContentValues values = new ContentValues();
        values.put("bytes", bytes);
        values.put("progress", progress);
        update(mid, values);
    }

    public void markCompleted(String mid) throws SQLiteException {
        ContentValues values = new ContentValues();
        values.put("status", DownloadStatus.STATUS_COMPLETED);
        values.put("progress", 100);
        update(mid, values);
    }

    /** Marks the media failed with this error code and error JSON; an entry is made if missing. */
    public void setFailed(int errorCode, @Nullable String errorParams, String mid) throws SQLiteException {
        ContentValues values = new ContentValues();
        values.put("mid", mid);
        values.put("status", DownloadStatus.STATUS_FAILED);
        values.put("error_code", errorCode);
        values.put("error_params", errorParams);
        values.put("updated", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        if (db.update("media", values, "mid = ?", new String[]{mid}) == 0) {
            db.insert("media", null, values);
        }
    }

    /**
     * Statuses of the stored downloads, limited to the given media ids and states when these are
     * not null.
     */
    public List<DownloadStatus> queryStatuses(@Nullable String[] mediaIds, @Nullable int[] states) throws SQLiteException {
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        if (mediaIds != null) {
            where.append(" AND mid IN (").append(placeholders(mediaIds.length)).append(")");
            for (String mid : mediaIds) {
                args.add(mid);
            }
        }
        if (states != null) {
            where.append(" AND status IN (").append(placeholders(states.length)).append(")");
            for (int state : states) {
                args.add(String.valueOf(state));
            }
        }
        List<DownloadStatus> statuses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT mid, status, loc, title, description, duration,"
                + " total_size, bytes, progress, error_code, error_params, updated, pos FROM media WHERE " + where,
                args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                String mid = cursor.getString(0);
                MediaInfo info = new MediaInfo(3, mid, cursor.getString(3), cursor.getString(4), cursor.getLong(5));
                String loc = cursor.getString(2);
                String posPath = posPath(loc, cursor.getString(12));
                int status = cursor.getInt(1);
                if (status == DownloadStatus.STATUS_COMPLETED) {
                    statuses.add(DownloadStatus.createForCompleted(info, loc, cursor.getLong(11),
                            cursor.getLong(6), cursor.getLong(7), cursor.getInt(8), posPath));
                } else if (status == DownloadStatus.STATUS_FAILED) {
                    statuses.add(DownloadStatus.createForFailed(info, loc, cursor.getInt(9), cursor.getString(10),
                            cursor.getLong(11), cursor.getLong(6), cursor.getLong(7), cursor.getInt(8), posPath));
                } else {
                    statuses.add(DownloadStatus.createForRunning(info, loc, cursor.getLong(11),
                            cursor.getLong(6), cursor.getLong(7), cursor.getInt(8), posPath));
                }
            }
        } finally {
            cursor.close();
        }
        return statuses;
    }

    @Nullable
    private static String posPath(String loc, @Nullable String posJson) {
        if (posJson == null || loc == null) {
            return null;
        }
        try {
            return loc + java.io.File.separator + new JSONObject(posJson).getString("loc");
        } catch (JSONException e) {
            return null;
        }
    }

    private int statusOf(String mid) {
        String status = queryString("SELECT status FROM media WHERE mid = ?", mid);
        return status == null ? 0 : Integer.parseInt(status);
    }

    @Nullable
    private String queryString(String sql, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void update(String mid, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        update(mid, values);
    }

    /** @throws IllegalStateException when the media has no entry */
    private void update(String mid, ContentValues values) {
        values.put("updated", System.currentTimeMillis());
        if (getWritableDatabase().update("media", values, "mid = ?", new String[]{mid}) == 0) {
            throw new IllegalStateException("no entry for " + mid);
        }
    }

    private static void putArray(JSONObject target, String key, @Nullable String json) throws JSONException {
        if (json != null) {
            target.put(key, new JSONArray(json));
        }
    }

    private static String toJson(long[] ids) {
        JSONArray array = new JSONArray();
        for (long id : ids) {
            array.put(id);
        }
        return array.toString();
    }

    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }
}
