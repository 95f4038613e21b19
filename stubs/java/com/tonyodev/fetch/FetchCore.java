// Part of the stand-in for Fetch 1.x (com.tonyodev.fetch), which the registry does not serve: the
// download queue, its database and the HTTP worker behind every Fetch handle.
package com.tonyodev.fetch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;
import com.tonyodev.fetch.request.RequestInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One per application context. Rows of table "requests" hold each download's state; the single
 * worker thread takes queued ids in order. A download that was queued or running when the process
 * ended is found paused at the next start, so it can be resumed.
 */
final class FetchCore extends SQLiteOpenHelper {

    private static final String TAG = "Fetch";
    /** System property naming the server that receives every app request (see AppController). */
    private static final String SERVER_PROPERTY = "app.server.url";
    private static final int BUFFER_SIZE = 8192;
    private static final long MIN_UPDATE_INTERVAL_MS = 300;

    private static FetchCore instance;
    private static Context instanceContext;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fetch-worker");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Registration> listeners = new CopyOnWriteArrayList<>();
    /** Ids removed while their download may be running; the worker stops them. */
    private final Set<Long> cancelled = new HashSet<>();

    static synchronized FetchCore get(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instanceContext != appContext) {
            instance = new FetchCore(appContext);
            instanceContext = appContext;
            instance.pauseInterrupted();
        }
        return instance;
    }

    private FetchCore(Context context) {
        super(context, "fetch_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE requests (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
                + " file_path TEXT NOT NULL, status INTEGER NOT NULL, progress INTEGER DEFAULT 0,"
                + " downloaded_bytes INTEGER DEFAULT 0, file_size INTEGER DEFAULT 0, error INTEGER DEFAULT 0,"
                + " created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private synchronized void pauseInterrupted() {
        ContentValues values = new ContentValues();
        values.put("status", Fetch.STATUS_PAUSED);
        getWritableDatabase().update("requests", values, "status IN (?, ?)",
                new String[]{String.valueOf(Fetch.STATUS_QUEUED), String.valueOf(Fetch.STATUS_DOWNLOADING)});
    }

    // ---- requests

    long enqueue(Request request) {
        String url = request.getUrl();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return -1;
        }
        File file = new File(request.getFilePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return -1;
        }
        long id;
        synchronized (this) {
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("file_path", file.getPath());
            values.put("status", Fetch.STATUS_QUEUED);
            values.put("created", System.currentTimeMillis());
            id = getWritableDatabase().insert("requests", null, values);
        }
        if (id == -1) {
            return -1;
        }
        // A file left from an earlier download to the same path is not resumed into.
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "could not delete old " + file);
        }
        notifyListeners(get(id));
        worker.execute(() -> run(id));
        return id;
    }

    synchronized RequestInfo get(long id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, status, url, file_path, progress,"
                + " downloaded_bytes, file_size, error FROM requests WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new RequestInfo(cursor.getLong(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), cursor.getLong(5), cursor.getLong(6), cursor.getInt(7));
        } finally {
            cursor.close();
        }
    }

    void remove(long id) {
        RequestInfo info;
        synchronized (this) {
            info = get(id);
            if (info == null) {
                return;
            }
            cancelled.add(id);
            getWritableDatabase().delete("requests", "id = ?", new String[]{String.valueOf(id)});
        }
        File file = new File(info.getFilePath());
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "could not delete " + file);
        }
        notifyListeners(id, Fetch.STATUS_REMOVED, info.getProgress(), 0, info.getFileSize(), Fetch.DEFAULT_EMPTY_VALUE);
    }

    /** Queues the download again if it is in the given state. */
    void requeue(long id, int fromStatus) {
        synchronized (this) {
            RequestInfo info = get(id);
            if (info == null || info.getStatus() != fromStatus) {
                return;
            }
            update(id, Fetch.STATUS_QUEUED, info.getProgress(), -1, -1, Fetch.DEFAULT_EMPTY_VALUE);
        }
        notifyListeners(get(id));
        worker.execute(() -> run(id));
    }

    // ---- worker

    private void run(long id) {
        RequestInfo info = get(id);
        if (info == null || info.getStatus() != Fetch.STATUS_QUEUED) {
            return;
        }
        synchronized (this) {
            cancelled.remove(id);
        }
        String url = info.getUrl();
        File file = new File(info.getFilePath());
        long offset = file.exists() ? file.length() : 0;
        update(id, Fetch.STATUS_DOWNLOADING, info.getProgress(), offset, -1, Fetch.DEFAULT_EMPTY_VALUE);
        notifyListeners(get(id));

        HttpURLConnection connection = null;
        long written = offset;
        long total = 0;
        try {
            connection = (HttpURLConnection) new URL(redirect(url)).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setInstanceFollowRedirects(true);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(id, written, total, code == 404 ? Fetch.ERROR_HTTP_NOT_FOUND
                        : code >= 500 ? Fetch.ERROR_SERVER_ERROR : Fetch.ERROR_BAD_REQUEST);
                return;
            }
            boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                written = 0;
            }
            long length = connection.getContentLengthLong();
            total = length > 0 ? written + length : 0;
            int lastProgress = -1;
            long lastUpdate = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled(id)) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    int progress = progressOf(written, total);
                    long now = System.currentTimeMillis();
                    if (progress != lastProgress && now - lastUpdate >= MIN_UPDATE_INTERVAL_MS) {
                        lastProgress = progress;
                        lastUpdate = now;
                        if (!update(id, Fetch.STATUS_DOWNLOADING, progress, written, total, Fetch.DEFAULT_EMPTY_VALUE)) {
                            return;
                        }
                        notifyListeners(id, Fetch.STATUS_DOWNLOADING, progress, written, total, Fetch.DEFAULT_EMPTY_VALUE);
                    }
                }
            }
            if (isCancelled(id)) {
                return;
            }
            if (total > 0 && written < total) {
                fail(id, written, total, Fetch.ERROR_UNKNOWN);
                return;
            }
            if (update(id, Fetch.STATUS_DONE, 100, written, written, Fetch.DEFAULT_EMPTY_VALUE)) {
                notifyListeners(id, Fetch.STATUS_DONE, 100, written, written, Fetch.DEFAULT_EMPTY_VALUE);
            }
        } catch (SocketTimeoutException e) {
            fail(id, written, total, Fetch.ERROR_CONNECTION_TIMEOUT);
        } catch (UnknownHostException e) {
            fail(id, written, total, Fetch.ERROR_UNKNOWN_HOST);
        } catch (IOException e) {
            Log.e(TAG, "download " + id + " failed", e);
            fail(id, written, total, file.getParentFile() != null && file.getParentFile().getUsableSpace() == 0
                    ? Fetch.ERROR_NO_STORAGE_SPACE : file.exists() ? Fetch.ERROR_UNKNOWN : Fetch.ERROR_FILE_NOT_CREATED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(long id, long written, long total, int error) {
        int progress = progressOf(written, total);
        if (update(id, Fetch.STATUS_ERROR, progress, written, total, error)) {
            notifyListeners(id, Fetch.STATUS_ERROR, progress, written, total, error);
        }
    }

    private synchronized boolean isCancelled(long id) {
        return cancelled.contains(id);
    }

    private static int progressOf(long written, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, written * 100 / total);
    }

    /** Writes the state; negative bytes/size keep the stored value. False when the row is gone. */
    private synchronized boolean update(long id, int status, int progress, long downloadedBytes, long fileSize, int error) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("progress", progress);
        values.put("error", error);
        if (downloadedBytes >= 0) {
            values.put("downloaded_bytes", downloadedBytes);
        }
        if (fileSize >= 0) {
            values.put("file_size", fileSize);
        }
        return getWritableDatabase().update("requests", values, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * The URL with scheme, host and port replaced by those of the app.server.url server (its path
     * put in front), query kept; unchanged when the property is not set.
     */
    static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        try {
            URL original = new URL(url);
            URL target = new URL(server);
            String prefix = target.getPath();
            if (prefix.endsWith("/")) {
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            String file = prefix + original.getPath() + (original.getQuery() != null ? "?" + original.getQuery() : "");
            return new URL(target.getProtocol(), target.getHost(), target.getPort(), file).toString();
        } catch (IOException e) {
            return url;
        }
    }

    // ---- listeners

    void addListener(Fetch owner, FetchListener listener) {
        listeners.add(new Registration(owner, listener));
    }

    void removeListeners(Fetch owner) {
        List<Registration> drop = new ArrayList<>();
        for (Registration registration : listeners) {
            if (registration.owner == owner) {
                drop.add(registration);
            }
        }
        listeners.removeAll(drop);
    }

    private void notifyListeners(RequestInfo info) {
        if (info != null) {
            notifyListeners(info.getId(), info.getStatus(), info.getProgress(), info.getDownloadedBytes(), info.getFileSize(), Fetch.DEFAULT_EMPTY_VALUE);
        }
    }

    private void notifyListeners(long id, int status, int progress, long downloadedBytes, long fileSize, int error) {
        mainHandler.post(() -> {
            for (Registration registration : listeners) {
                registration.listener.onUpdate(id, status, progress, downloadedBytes, fileSize, error);
            }
        });
    }

    private static final class Registration {
        final Fetch owner;
        final FetchListener listener;

        Registration(Fetch owner, FetchListener listener) {
            this.owner = owner;
            this.listener = listener;
        }
    }
}
