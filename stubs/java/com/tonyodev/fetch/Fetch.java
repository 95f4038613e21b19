// Stand-in for Fetch 1.x (com.tonyodev.fetch), the download library behind the app's offline videos
// and PDFs (Utils/OfflineData/EduSquadzDownloadManager and the screens that show download state).
// The registry does not serve Fetch 1.x; this stand-in really downloads over HTTP on a background
// thread and reports through the same listener and status codes.
package com.tonyodev.fetch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;
import com.tonyodev.fetch.request.RequestInfo;

/**
 * A handle on the process's download queue. Downloads are kept in a small database, so their ids
 * stay valid across handles and app restarts; they run one at a time on a background thread.
 * Listeners added through any handle hear about every download, until that handle is released.
 */
public class Fetch {

    public static final int STATUS_QUEUED = 900;
    public static final int STATUS_DOWNLOADING = 901;
    public static final int STATUS_PAUSED = 902;
    public static final int STATUS_DONE = 903;
    public static final int STATUS_ERROR = 904;
    public static final int STATUS_REMOVED = 905;

    /** Error value of a download without error. */
    public static final int DEFAULT_EMPTY_VALUE = 0;
    public static final int ERROR_UNKNOWN = -101;
    public static final int ERROR_FILE_NOT_CREATED = -102;
    public static final int ERROR_CONNECTION_TIMEOUT = -103;
    public static final int ERROR_UNKNOWN_HOST = -104;
    public static final int ERROR_HTTP_NOT_FOUND = -105;
    public static final int ERROR_SERVER_ERROR = -106;
    public static final int ERROR_BAD_REQUEST = -107;
    public static final int ERROR_NO_STORAGE_SPACE = -108;

    private final FetchCore core;
    private volatile boolean released;

    private Fetch(FetchCore core) {
        this.core = core;
    }

    public static Fetch newInstance(Context context) {
        return new Fetch(FetchCore.get(context));
    }

    /** False once released. */
    public boolean isValid() {
        return !released;
    }

    /**
     * Queues the download and returns its id, or -1 when the request is not valid (no http(s) URL,
     * or the folder cannot be made).
     */
    public long enqueue(Request request) {
        checkValid();
        return core.enqueue(request);
    }

    /** Current state of the download, or null when there is no such download. */
    @Nullable
    public RequestInfo get(long id) {
        checkValid();
        return core.get(id);
    }

    /** Stops the download, deletes its file and forgets it; listeners get STATUS_REMOVED. */
    public void remove(long id) {
        checkValid();
        core.remove(id);
    }

    /** Queues a paused download again; it goes on from the bytes already written. */
    public void resume(long id) {
        checkValid();
        core.requeue(id, STATUS_PAUSED);
    }

    /** Queues a failed download again; it goes on from the bytes already written. */
    public void retry(long id) {
        checkValid();
        core.requeue(id, STATUS_ERROR);
    }

    public void addFetchListener(FetchListener listener) {
        checkValid();
        core.addListener(this, listener);
    }

    /** Drops this handle and its listeners. Downloads already queued go on. */
    public void release() {
        if (!released) {
            released = true;
            core.removeListeners(this);
        }
    }

    private void checkValid() {
        if (released) {
            throw new IllegalStateException("This Fetch instance has been released.");
        }
    }
}
