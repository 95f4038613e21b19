/*
 * Runs offline downloads as a bound Android service that polls a download database on its own
 * worker thread. Each poll either advances the running spec by one stage or, when there is none,
 * turns the pending spec into a fresh database entry. The stages are: estimate the total size,
 * fetch and store a DRM license, enqueue the manifest, optional pos file, audio and video files
 * with the system DownloadManager, and then track their status until the manifest is rewritten and
 * the entry is marked complete. Status events are posted to registered DownloadCallbacks on the
 * main thread, and every failure is stored in the database with a numeric code before it is
 * reported. Clients use the local binder, which queues new requests on the worker thread and
 * answers status queries on the calling thread.
 */
package com.ralronia.aegis.offline;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.internal.ContentInfo;
import com.ralronia.aegis.offline.internal.DownloadCallback;
import com.ralronia.aegis.offline.internal.DownloadDb;
import com.ralronia.aegis.offline.internal.DlServiceApi;
import com.ralronia.aegis.offline.internal.SpecJson;
import com.ralronia.aegis.offline.internal.ManifestWriter;
import com.ralronia.aegis.offline.internal.LicenseFetcher;
import com.ralronia.aegis.offline.internal.OtpLicenseFetcher;
import com.ralronia.aegis.player.internal.PlayerException;
import com.ralronia.aegis.player.internal.session.LicenseSession;
import com.ralronia.aegis.player.internal.session.PlayerConfig;
import com.ralronia.aegis.offline.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service implementation to manage downloads.
 */
public class VdoDlService extends Service {
    private static final String TAG = "VdoDlService";

    /**
     * Default interval between consecutive polls for pending download requests.
     */
    public static final int DEFAULT_UPDATE_CHECK_INTERVAL = 2000;
    /**
     * Reduced interval between polls to retry soon in case of a retry-able failure, e.g. database operation failure
     */
    public static final int RETRY_UPDATE_CHECK_INTERVAL = 1000;

    /**
     * Polls and startRequest run one at a time on this thread's looper, so processSpec never
     * overlaps itself.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Callbacks are dispatched through this main-looper handler, so listeners run on the main
     * thread.
     */
    private Handler mainHandler;
    /**
     * Only queryStatusWithFilters takes this lock, around its lazy db setup and query on the
     * binder caller's thread.
     */
    private final Object dbLock = new Object();
    private final Object callbacksLock = new Object();
    /**
     * Created lazily by ensureDb, which can run on the worker thread or on a binder caller's
     * thread, so writes must be visible across threads.
     */
    private volatile DownloadDb db;
    /**
     * The same Runnable is reused so schedulePoll can remove a queued poll by identity before
     * posting the next one, which leaves a single pending poll.
     */
    private Runnable pollTask = this::runUpdateCheck;
    private final LocalDlServiceApiImpl binder = new LocalDlServiceApiImpl();
    /**
     * Being a set, it ignores a callback that is already registered; iteration walks a snapshot,
     * so a callback may be added or removed during dispatch.
     */
    private final CopyOnWriteArraySet<DownloadCallback> callbacks = new CopyOnWriteArraySet<>();

    public VdoDlService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same local Binder object. A plain Binder like this can only be used
        // by clients in the same process.
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "create");
        super.onCreate();
        // The thread must be started before getLooper, which otherwise would have no looper to
        // return for the worker handler.
        workerThread = new HandlerThread(TAG);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        // The first poll runs as soon as the worker thread is free. Later polls are chained
        // through schedulePoll.
        workerHandler.post(pollTask);
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "destroy");
        super.onDestroy();
        // Queued polls and any pending startRequest tasks are dropped before the looper quits, so
        // no queued work runs once the service is gone.
        workerHandler.removeCallbacks(pollTask);
        workerHandler.removeCallbacksAndMessages(null);
        workerThread.quit();
        synchronized (callbacksLock) {
            callbacks.clear();
        }
    }

    /**
     * The interval starts at the retry value, so if performUpdateCheck throws a RuntimeException
     * the finally block still reschedules the poll after 1000 ms instead of ending the loop.
     */
    private void runUpdateCheck() {
        int updateCheckInterval = RETRY_UPDATE_CHECK_INTERVAL;
        try {
            updateCheckInterval = performUpdateCheck();
        } catch (RuntimeException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        } finally {
            schedulePoll(updateCheckInterval);
        }
    }

    /**
     * Obtains the DownloadDb singleton on first use. Callers on every path invoke this before
     * touching db.
     */
    private void ensureDb() {
        if (db == null) {
            db = DownloadDb.getInstance(this);
        }
    }

    /**
     * @return time in ms to schedule next runpoll
     */
    private int performUpdateCheck() {
        // Returns the delay before the next poll. It is 1000 ms after transient database or entry
        // errors and right after a pending spec is promoted, and 2000 ms otherwise.
        Logger.info(TAG, "update check");
        ensureDb();
        String specs;
        try {
            specs = db.getLatestSpec();
        } catch (SQLiteException e) {
            // database problem, may be intermittent. schedule update check soon
            Logger.error(TAG, Log.getStackTraceString(e));
            return RETRY_UPDATE_CHECK_INTERVAL;
        }

        // process running spec
        if (specs != null && !specs.isEmpty()) {
            try {
                SpecJson specJson = SpecJson.parse(specs);
                String mid = specJson.get("dss.mid");
                try {
                    // processSpec reports its own expected failures and returns normally. Only an
                    // unexpected RuntimeException from it reaches the handler below, which records
                    // code 1001.
                    processSpec(specJson, mid);
                } catch (RuntimeException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                    String intermediateLoc = specJson.get("dss.loc");
                    // The metadata may be unreadable at this point, so this failure is reported
                    // with null title and description and a -1 duration.
                    MediaInfo mediaInfo = new MediaInfo(3, mid, null, null, -1);
                    String message = e.getClass().getSimpleName() + ": " + e.getMessage();
                    reportFailure(db, mid, 1001, -1, message, mediaInfo, intermediateLoc);
                    return RETRY_UPDATE_CHECK_INTERVAL;
                }
                return DEFAULT_UPDATE_CHECK_INTERVAL; // delay in ms before next attempt to poll
            } catch (JSONException | NumberFormatException e) {
                // spec parse failure (e.g. invalid json)
                Logger.error(TAG, Log.getStackTraceString(e));
                // A running spec that fails to parse waits the normal 2000 ms, whereas an
                // unparsable pending spec below is retried after 1000 ms.
                return DEFAULT_UPDATE_CHECK_INTERVAL;
            }
        }

        // nothing in running spec, try pending spec
        try {
            specs = db.getPendingSpec();
        } catch (SQLiteException e) {
            // database problem, may be intermittent. schedule update check soon
            Logger.error(TAG, Log.getStackTraceString(e));
            return RETRY_UPDATE_CHECK_INTERVAL;
        }

        // if pending spec exists, move to running spec, delete downloaded content, create media entry and return
        if (specs != null && !specs.isEmpty()) {
            SpecJson specJson;
            try {
                specJson = SpecJson.parse(specs);
            } catch (JSONException | NumberFormatException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                return RETRY_UPDATE_CHECK_INTERVAL;
            }

            String mid = specJson.get("dss.mid");
            try {
                // Old rows for this media id are removed first, so a re-requested download starts
                // from a new entry rather than from stored ids, sizes or licenses.
                db.clearEntries(mid);
            } catch (SQLiteException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                return RETRY_UPDATE_CHECK_INTERVAL;
            }
            String intermediateLoc = specJson.get("dss.loc");
            try {
                ContentInfo contentInfo = new ContentInfo(specJson.get("dss.meta"));
                String title = contentInfo.getTitle();
                String desc = contentInfo.getDescription();
                long duration = contentInfo.getDuration();
                // The raw spec string is stored with the entry, and that entry is what later polls
                // process as the running spec. If insertEntry returns false, the next poll
                // retries.
                if (!db.insertEntry(mid, intermediateLoc, title, desc, specs, duration)) {
                    Logger.error(TAG, "failed creating entry");
                    return RETRY_UPDATE_CHECK_INTERVAL;
                }
                MediaInfo mediaInfo = new MediaInfo(3, mid, title, desc, duration);
                // Event type 1 reaches callbacks' onPending. The status starts with zero size,
                // zero bytes, zero progress and no pos path.
                postStatus(1, mid, DownloadStatus.createForRunning(mediaInfo,
                        intermediateLoc, System.currentTimeMillis(), 0, 0, 0, null));
            } catch (JSONException | SQLiteException e) {
                // JSONException when meta is absent or not valid, SQLiteException for db operation error
                Logger.error(TAG, Log.getStackTraceString(e));
                return RETRY_UPDATE_CHECK_INTERVAL;
            }
            Logger.info(TAG, "moved, reschedule");
            // A directory is deleted only when its path text contains the media id. For example, a
            // location ending in "/abc123" with mid "abc123" is cleared, while "/other" is left
            // alone.
            if (intermediateLoc != null && intermediateLoc.contains(mid)) {
                // only delete a directory belonging to this media
                File downloadedContentDir = new File(intermediateLoc);
                deleteRecursively(downloadedContentDir);
                Logger.info(TAG, "rm " + intermediateLoc);
            }
            // Polling again soon lets the entry just created be processed without waiting the full
            // default interval.
            return RETRY_UPDATE_CHECK_INTERVAL;
        }

        Logger.info(TAG, "nothing to do");
        return DEFAULT_UPDATE_CHECK_INTERVAL;
    }

    /**
     * Makes the running entry of a requested spec, as a pending spec is moved in
     * performUpdateCheck, and polls soon so processing starts.
     */
    private void startRequest(SpecJson specJson) {
        // This mirrors the pending-spec branch of performUpdateCheck, but a failure here is
        // reported to callbacks and not retried. A false return from insertEntry gives 1040, and a
        // bad spec or database error gives 1005.
        ensureDb();
        String mid = specJson.get("dss.mid");
        String intermediateLoc = specJson.get("dss.loc");
        try {
            ContentInfo contentInfo = new ContentInfo(specJson.get("dss.meta"));
            MediaInfo mediaInfo = new MediaInfo(3, mid, contentInfo.getTitle(), contentInfo.getDescription(), contentInfo.getDuration());
            db.clearEntries(mid);
            if (!db.insertEntry(mid, intermediateLoc, contentInfo.getTitle(), contentInfo.getDescription(), specJson.toString(), contentInfo.getDuration())) {
                reportFailure(db, mid, 1040, -1, "failed creating entry", mediaInfo, intermediateLoc);
                return;
            }
            postStatus(1, mid, DownloadStatus.createForRunning(mediaInfo,
                    intermediateLoc, System.currentTimeMillis(), 0, 0, 0, null));
        } catch (JSONException | NullPointerException | SQLiteException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
            reportFailure(db, mid, 1005, -1, "Invalid spec: " + e.getClass().getSimpleName(),
                    new MediaInfo(3, mid, null, null, -1), intermediateLoc);
            return;
        }
        // The next poll is brought forward to 1000 ms only on success. This replaces whatever poll
        // was queued.
        schedulePoll(RETRY_UPDATE_CHECK_INTERVAL);
    }

    private void postStatus(final int eventType, final String identifier, final DownloadStatus downloadStatus) {
        // Handler.post keeps events in the order they were posted, so callbacks see pending,
        // running and completion events in that order.
        mainHandler.post(() -> dispatchStatus(eventType, identifier, downloadStatus));
    }

    /**
     * @return the value of the entry whose key has the highest numeric suffix after "_", or null
     */
    private String findLatestEntry(String entriesJson) throws JSONException {
        // Blank input, or no key with a parsable index, gives null, which makes processSpec treat
        // the pos file as disabled.
        if (Logger.isBlank(entriesJson)) {
            return null;
        }
        JSONObject entries = new JSONObject(entriesJson);
        int latestIndex = -1;
        Iterator<String> keys = entries.keys();
        String latestKey = null;
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                // The index is the text between the first and second underscore. For
                // {"pos_1":"a","pos_12":"b"} the result is "b", a key like "pos_x" is logged and
                // skipped, and an index of -1 or lower can never beat the starting value of -1.
                int index = Integer.parseInt(key.split("_")[1]);
                if (index > latestIndex) {
                    latestKey = key;
                    latestIndex = index;
                }
            } catch (NumberFormatException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
        }
        if (latestKey != null) {
            // getString returns the value of the winning key. If two keys share the same index,
            // the first one met in iteration order wins.
            return entries.getString(latestKey);
        }
        return null;
    }

    private void schedulePoll(int pollInterval) {
        // Removing the queued poll first means calls from startRequest and runUpdateCheck replace
        // each other rather than stacking extra polls.
        workerHandler.removeCallbacks(pollTask);
        workerHandler.postDelayed(pollTask, pollInterval);
    }

    private void dispatchStatus(int eventType, String identifier, DownloadStatus downloadStatus) {
        // Event codes 1 to 4 map to pending, running, completed and failed. Any other code is
        // dropped without a callback.
        synchronized (callbacksLock) {
            for (DownloadCallback callback : callbacks) {
                switch (eventType) {
                    case 1: // pending
                        callback.onPending(identifier, downloadStatus);
                        break;
                    case 2: // running
                        callback.onRunning(identifier, downloadStatus);
                        break;
                    case 3: // completed
                        callback.onCompleted(identifier, downloadStatus);
                        break;
                    case 4: // failed
                        callback.onFailed(identifier, downloadStatus);
                        break;
                }
            }
        }
    }

    /**
     * Advances the download one stage per call and then returns. The stages, in order, are: size
     * estimate, license fetch, enqueuing missing files, and status and progress tracking until
     * completion. State kept in db decides which stage runs, so a later poll resumes where this
     * one stopped. Every handled error is stored and reported through reportFailure, and a failure
     * recorded in db stops later polls at the isFailed check.
     */
    private void processSpec(SpecJson specJson, String mid) {
        ensureDb();
        String location = specJson.get("dss.loc");
        String manifestUri = specJson.get("dss.manf");
        String licenseUri = specJson.get("dss.lic");
        String licTokenParams = specJson.get("dss.lictokenparams");
        String meta = specJson.get("dss.meta");
        // The manifest is downloaded under its last path segment plus ".ori". For example,
        // "x/video.mpd" is saved as "video.mpd.ori", and the rewritten copy is written to
        // "video.mpd" once everything is complete.
        String manifestName = Uri.parse(manifestUri).getLastPathSegment();
        String manifestTempName = manifestName + ".ori";
        MediaInfo mediaInfo;
        long totalSize;
        int[] trackIds;
        ArrayList<String> audUris, vidUris;

        String title, description;
        long duration;
        try {
            // Metadata that is missing or not valid JSON is reported as 1005 with empty media
            // info, before any network work starts.
            ContentInfo contentInfo = new ContentInfo(meta);
            title = contentInfo.getTitle();
            description = contentInfo.getDescription();
            duration = contentInfo.getDuration();
        } catch (JSONException | NullPointerException e) {
            // invalid or missing metadata
            Logger.error(TAG, Log.getStackTraceString(e));
            MediaInfo info = new MediaInfo(3, mid, null, null, -1);
            reportFailure(db, mid, 1005, -1, "Invalid spec: " + e.getClass().getSimpleName(), info, location);
            return;
        }
        mediaInfo = new MediaInfo(3, mid, title, description, duration);

        try {
            // Track ids come from "tids" and the file URLs from the "aud" and "vid" arrays of the
            // dss.dlopts JSON. Any of them missing is reported as 1005.
            trackIds = getTrackIds(specJson);
            audUris = getUrlsFromOptions("aud", specJson);
            vidUris = getUrlsFromOptions("vid", specJson);
        } catch (JSONException | NullPointerException e) {
            // invalid or missing download options
            Logger.error(TAG, Log.getStackTraceString(e));
            MediaInfo info = new MediaInfo(3, mid, null, null, -1);
            reportFailure(db, mid, 1005, -1, "Invalid spec: " + e.getClass().getSimpleName(), info, location);
            return;
        }

        String posUri = null;
        String posLoc = null;
        String posJson = specJson.get("dss.pos");
        try {
            // A malformed dss.pos is only logged. posUri then stays null, and the download goes on
            // without a pos file.
            posUri = findLatestEntry(posJson);
        } catch (JSONException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        }
        boolean posEnabled = !Logger.isBlank(posUri);
        if (posEnabled) {
            // The pos file is saved under the last path segment of its URI, so "x/y/z.dat" is
            // stored as "z.dat" inside the location.
            posLoc = Uri.parse(posUri).getLastPathSegment();
            try {
                // This runs on every poll while pos is enabled, rewriting the stored pos name with
                // zero values each time.
                db.updatePos(posLoc, 0, 0, mid);
            } catch (JSONException | SQLiteException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                String message = e.getClass().getSimpleName() + ": " + e.getMessage();
                reportFailure(db, mid, 1040, -1, message, mediaInfo, location);
                return;
            }
        }
        String posRelPath = Logger.isBlank(posLoc) ? null : (location + File.separator + posLoc);

        // if download is completed or marked failed, return
        try {
            // A finished or failed entry does nothing more. A failed download stays failed until a
            // new request clears its entries.
            if (db.isFinished(mid) || db.isFailed(mid)) {
                Logger.info(TAG, "skipped " + mid);
                return;
            }
        } catch (SQLiteException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
            String message = e.getClass().getSimpleName() + ": " + e.getMessage();
            reportFailure(db, mid, 1040, -1, message, mediaInfo, location);
            return;
        }

        // compute total estimated download size
        try {
            totalSize = db.getTotalSize(mid);
        } catch (SQLiteException | IllegalStateException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
            String message = e.getClass().getSimpleName() + ": " + e.getMessage();
            reportFailure(db, mid, 1040, -1, message, mediaInfo, location);
            return;
        }
        // A stored size of zero or less means no estimate has been made yet. The estimate uses
        // HEAD requests over the pos, manifest, audio and video URLs, in that order.
        if (totalSize <= 0) {
            // estimate total download size using content-length header
            ArrayList<String> uris = new ArrayList<>();
            if (posEnabled) uris.add(posUri);
            uris.add(manifestUri);
            uris.addAll(audUris);
            uris.addAll(vidUris);

            totalSize = estimateTotalSize(uris);

            // One URL without a usable length fails the whole estimate, which is reported as 1015.
            if (totalSize <= 0) {
                Logger.error(TAG, "est failed");
                reportFailure(db, mid, 1015, -1, "size estimate failed", mediaInfo, location);
                return;
            }
            try {
                db.setTotalSize(totalSize, mid);
            } catch (SQLiteException | IllegalStateException e) {
                reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
                return;
            }
            // Storing the size ends this poll, so the license stage starts on the next one.
            return;
        }
        Logger.info(TAG, "total " + totalSize);

        // fetch and store license
        boolean hasDmIds;
        try {
            hasDmIds = db.hasDmIds(mid);
        } catch (SQLiteException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
            reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
            return;
        }
        // While hasDmIds reports false, this poll fetches and stores the license and then returns.
        // The enqueue and tracking stages below run only on a poll where it reports true.
        if (!hasDmIds) {
            byte[] license;
            String ac = null, otp = null, snvAk = null;
            if (licTokenParams != null) {
                try {
                    JSONObject licenseTokenParamsJson = new JSONObject(licTokenParams);
                    // otp and snv_ak are read only when "snv_ak" is present. If "otp" is missing
                    // at that point, getString throws and the request is reported as 1050.
                    if (licenseTokenParamsJson.has("snv_ak")) {
                        otp = licenseTokenParamsJson.getString("otp");
                        snvAk = licenseTokenParamsJson.getString("snv_ak");
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                    reportFailure(db, mid, 1050, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
                    return;
                }
            }
            LicenseSession session = null;
            if (snvAk != null) {
                // The OTP session is fetched first and passed to fetchLicense. Its own errors are
                // reported as 1051 using the error's message.
                OtpLicenseFetcher licenseFetcher = new OtpLicenseFetcher(this, snvAk, otp);
                try {
                    session = licenseFetcher.fetch();
                } catch (OtpLicenseFetcher.LicenseException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                    reportFailure(db, mid, 1051, -1, e.error.message, mediaInfo, location);
                    return;
                }
            }
            try {
                Pair<byte[], String> licenseAndToken = fetchLicense(manifestUri, licenseUri, licTokenParams, session);
                license = licenseAndToken.first;
                ac = licenseAndToken.second;
            } catch (DrmSession.DrmSessionException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                int errorCode = 1050;
                String message = e.getClass().getSimpleName() + ": " + e.getMessage();
                int httpStatus = -1;

                // Codes from 2029 to 2038 in a PlaybackError found in the cause chain become 1051,
                // and code 2036 also clears the stored PlayerConfig session. For example, 2036
                // gives 1051 and a cleared session, while 2040 keeps 1050. An HTTP response-code
                // cause adds its status and "License denied: <status>". Any cause that is neither
                // a PlaybackError nor an HttpDataSourceException gives 1060.
                PlayerException.PlaybackError playbackError = findPlaybackError(e);
                if (playbackError != null) {
                    int code = ((PlayerException.PlaybackError) playbackError).code;
                    if (code >= 2029 && code <= 2038) {
                        errorCode = 1051;
                        if (code == 2036) {
                            PlayerConfig.getInstance().clearSession(this);
                        }
                    }
                    httpStatus = ((PlayerException.PlaybackError) playbackError).httpStatus;
                    message = ((PlayerException.PlaybackError) playbackError).message;
                    if (message == null) {
                        message = ((PlayerException.PlaybackError) playbackError).getClass().getSimpleName();
                    }
                } else if (e.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                    if (e.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                        httpStatus = ((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode;
                        message = "License denied: " + httpStatus;
                    }
                } else {
                    errorCode = 1060;
                }
                reportFailure(db, mid, errorCode, httpStatus, message, mediaInfo, location);
                return;
            } catch (UnsupportedDrmException | IllegalStateException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                String message = e.getClass().getSimpleName() + ": " + e.getMessage();
                reportFailure(db, mid, 1060, -1, message, mediaInfo, location);
                return;
            } catch (IOException | InterruptedException | JSONException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                reportFailure(db, mid, 1050, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
                return;
            }
            String licenseKey;
            try {
                // The key set id is stored as Base64 text; Base64.DEFAULT may add line breaks to
                // it. The access code is stored only when the license server returned one.
                licenseKey = Base64.encodeToString(license, Base64.DEFAULT);
                db.setLicense(licenseKey, mid);
                if (ac != null) {
                    db.setLicenseToken(ac, mid);
                }
                Logger.info(TAG, "lic done");
            } catch (JSONException | SQLiteException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
            }
            // This poll ends whether or not storing succeeded. If it failed, the failure recorded
            // above makes the next poll stop at the isFailed check.
            return;
        }

        // use previously allocated and stored download ids
        String keySetJson;
        try {
            keySetJson = db.getDmIds(mid);
            if (Logger.isBlank(keySetJson)) {
                // A blank id set is turned into an exception so it gets the same 1040 report as a
                // database error.
                throw new IllegalStateException("empty identifiers");
            }
        } catch (SQLiteException | IllegalStateException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
            reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
            return;
        }
        long manifestId;
        long[] audioIds;
        long[] videoIds;
        long posId = -1;
        try {
            JSONObject keySetJsonObj = new JSONObject(keySetJson);
            // "dmsIds" holds a nested JSON string. A missing "manf" is read as -1, and missing
            // "pos", "aud" or "vid" arrays as empty, all meaning the file has not been enqueued
            // yet.
            JSONObject dmIds = keySetJsonObj.has("dmsIds") ? new JSONObject(keySetJsonObj.getString("dmsIds")) : new JSONObject();
            manifestId = dmIds.optLong("manf", -1);
            long[] posIds = parseLongArray(dmIds.optJSONArray("pos"));
            if (posIds.length != 0) {
                posId = posIds[0];
            }
            audioIds = parseLongArray(dmIds.optJSONArray("aud"));
            videoIds = parseLongArray(dmIds.optJSONArray("vid"));
        } catch (JSONException e) {
            // JSONException for invalid json in db
            Logger.error(TAG, Log.getStackTraceString(e));
            reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
            return;
        }
        try {
            // Only files without a stored id are enqueued, so repeated polls don't enqueue the
            // same file twice. The manifest name is stored before its download is enqueued.
            if (manifestId < 0) {
                db.setManifestName(manifestName, mid);
                long id = enqueueFile(manifestUri, manifestTempName, location);
                db.setManifestId(id, mid);
            }
            if (posId < 0 && posEnabled) {
                long id = enqueuePosUri(posUri, location);
                db.setPosIds(new long[] {id}, mid);
            }
            if (audioIds.length == 0) {
                // getSizesFromOptions enqueues every URL of this media type and returns the
                // DownloadManager ids. These ids replace the empty array and are stored all at
                // once.
                audioIds = getSizesFromOptions(location, "aud", specJson);
                db.setAudioIds(audioIds, mid);
            }
            if (videoIds.length == 0) {
                videoIds = getSizesFromOptions(location, "vid", specJson);
                db.setVideoIds(videoIds, mid);
            }
        } catch (JSONException | SQLiteException e) {
            // id setting failure
            Logger.error(TAG, Log.getStackTraceString(e));
            reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
            return;
        } catch (IllegalArgumentException e) {
            // invalid download uri
            Logger.error(TAG, Log.getStackTraceString(e));
            reportFailure(db, mid, 1001, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
            return;
        }

        // trigger download
        {
            long[] dmIds;
            try {
                // The ids are read again so that this poll sees any just stored above. Here
                // "manf", "aud" and "vid" are required, so a missing key is reported as 1040.
                String keySetJsonStr = db.getDmIds(mid);
                if (Logger.isBlank(keySetJsonStr)) {
                    throw new IllegalStateException("empty ids");
                }
                JSONObject keySetJsonObj = new JSONObject(keySetJsonStr);
                JSONObject dmsIds = new JSONObject(keySetJsonObj.getString("dmsIds"));
                manifestId = dmsIds.getLong("manf");
                long[] posIds = parseLongArray(dmsIds.optJSONArray("pos"));
                if (posIds.length > 0) {
                    posId = posIds[0];
                } else {
                    Log.w(TAG, "no pos id");
                    posId = -1;
                }
                audioIds = parseLongArray(dmsIds.getJSONArray("aud"));
                videoIds = parseLongArray(dmsIds.getJSONArray("vid"));
            } catch (JSONException | SQLiteException | IllegalStateException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
                return;
            }

            // The id order is manifest, then pos (only if enabled and positive), then audio, then
            // video. dmStatuses below is built in the same order.
            ArrayList<Long> dmIdsList = new ArrayList<>();
            dmIdsList.add(manifestId);
            if (posEnabled && posId > 0) {
                dmIdsList.add(posId);
            }
            for (long audioId : audioIds) dmIdsList.add(audioId);
            for (long videoId : videoIds) dmIdsList.add(videoId);
            dmIds = toLongArray(dmIdsList);

            Cursor dmCursor;
            try {
                // Errors from DownloadManager itself are reported as 1006. A null cursor only ends
                // this poll, so the next poll tries the query again.
                dmCursor = queryDm(this, dmIds);
            } catch (RuntimeException exc) {
                Logger.error(TAG, Log.getStackTraceString(exc));
                reportFailure(db, mid, 1006, -1, exc.getClass().getSimpleName() + ": " + exc.getMessage(), mediaInfo, location);
                return;
            }
            if (dmCursor == null) {
                Logger.error(TAG, "dm cursor null");
                return;
            }
            // An id missing from the cursor gives -1. Since -1 is neither failed nor successful, a
            // vanished download holds the media in the continuing state.
            int manStt = getDmStatus(manifestId, dmCursor);
            int posStt = getDmStatus(posId, dmCursor);
            int[] audStt = getStatuses(audioIds, dmCursor);
            int[] vidStt = getStatuses(videoIds, dmCursor);
            long bytesSoFar = sumBytesSoFar(dmIds, dmCursor);
            // For example, 2,500,000 bytes of an estimated 10,000,000 gives 25. Bytes can exceed
            // the estimate, and percentOf then caps the value at 100.
            int progress = percentOf(bytesSoFar, totalSize);

            Logger.info(TAG, "dl " + bytesSoFar + ", " + progress);

            // update progress
            try {
                db.updateProgress(bytesSoFar, progress, mid);
            } catch (SQLiteException | IllegalStateException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
                reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
                return;
            }

            // notify running progress
            postStatus(2, mid, DownloadStatus.createForRunning(mediaInfo,
                    location, System.currentTimeMillis(), totalSize, bytesSoFar, progress, posRelPath));

            // The cursor is closed here, once every status and byte count has been read from it.
            dmCursor.close();

            ArrayList<Integer> dmStatuses = new ArrayList<>();
            dmStatuses.add(manStt);
            if (posEnabled && posId > 0) {
                dmStatuses.add(posStt);
            }
            for (int aau : audStt) {
                dmStatuses.add(aau);
            }
            for (int aav : vidStt) {
                dmStatuses.add(aav);
            }
            int[] dmStatusesArray = toIntArray(dmStatuses);
            // Failure is checked before completion, so one failed file fails the whole media with
            // 1006 even if all the others succeeded.
            if (hasFailure(dmStatusesArray)) {
                Logger.error(TAG, "dms error");
                reportFailure(db, mid, 1006, -1, "DownloadManager: STATUS_FAILED", mediaInfo, location);
            } else if (allComplete(dmStatusesArray)) {
                Logger.info(TAG, "dms done");
                try {
                    // The manifest is rewritten only after every file, including the ".ori"
                    // manifest itself, has succeeded. If rewriting fails, the entry is not marked
                    // complete.
                    writeManifest(manifestTempName, manifestName, trackIds, location);
                } catch (IOException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                    reportFailure(db, mid, 1031, -1, "manifest error", mediaInfo, location);
                    return;
                }

                Logger.info(TAG, "done");
                // mark done in database
                try {
                    db.markCompleted(mid);
                } catch (SQLiteException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                    reportFailure(db, mid, 1040, -1, e.getClass().getSimpleName() + ": " + e.getMessage(), mediaInfo, location);
                    return;
                }
                // notify completion
                postStatus(3, mid, DownloadStatus.createForCompleted(mediaInfo,
                        location, System.currentTimeMillis(), totalSize, totalSize, 100, posRelPath));
            } else {
                // Some downloads are still running or pending, so the next poll checks again.
                Logger.info(TAG, "continuing");
            }
        }
    }

    /**
     * An empty array gives false. In processSpec the array always holds at least the manifest
     * status.
     */
    private static boolean hasFailure(int[] dmStatuses) {
        for (int stt : dmStatuses) {
            if (stt == DownloadManager.STATUS_FAILED) {
                return true;
            }
        }
        return false;
    }

    private static int[] toIntArray(ArrayList<Integer> integerCollection) {
        int[] intArray = new int[integerCollection.size()];
        for (int i = 0; i < integerCollection.size(); i++) {
            intArray[i] = integerCollection.get(i);
        }
        return intArray;
    }

    private static long[] toLongArray(ArrayList<Long> longCollection) {
        long[] longArray = new long[longCollection.size()];
        for (int i = 0; i < longCollection.size(); i++) {
            longArray[i] = longCollection.get(i);
        }
        return longArray;
    }

    /**
     * Each URL is saved under destParent with its last path segment as the file name, so
     * ".../a/audio_1.mp4" becomes "destParent/audio_1.mp4". Blank options, or a missing media-type
     * array, throw JSONException.
     */
    private long[] getSizesFromOptions(String destParent, String mediaType, SpecJson specJson) throws JSONException, IllegalArgumentException {
        String optionsJson = specJson.get("dss.dlopts");
        if (Logger.isBlank(optionsJson)) throw new JSONException("empty options");
        JSONArray mediaUrls = new JSONObject(optionsJson).getJSONArray(mediaType);
        long[] mIds = new long[mediaUrls.length()];
        for (int i = 0; i < mediaUrls.length(); i++) {
            String uriStr = mediaUrls.getString(i);
            String fileName = Uri.parse(uriStr).getLastPathSegment();
            if (fileName == null || fileName.isEmpty()) throw new IllegalArgumentException("invalid uri");
            File destFile = new File(destParent, fileName);
            mIds[i] = enqueueDm(this, destFile.toString(), uriStr);
        }
        return mIds;
    }

    private int[] getTrackIds(SpecJson specJson) throws JSONException {
        String optionsJson = specJson.get("dss.dlopts");
        if (Logger.isBlank(optionsJson)) {
            throw new JSONException("empty options");
        }
        // getInt also accepts numeric strings, so "3" and 3 both give track id 3.
        JSONArray mediaUrls = new JSONObject(optionsJson).getJSONArray("tids");
        int[] tids = new int[mediaUrls.length()];
        for (int i = 0; i < mediaUrls.length(); i++) {
            tids[i] = mediaUrls.getInt(i);
        }
        return tids;
    }

    /**
     * Reads the same URL lists that getSizesFromOptions enqueues. Here they are only collected for
     * the size estimate.
     */
    private ArrayList<String> getUrlsFromOptions(String mediaType, SpecJson specJson) throws JSONException {
        String optionsJson = specJson.get("dss.dlopts");
        if (Logger.isBlank(optionsJson)) throw new JSONException("empty options");
        JSONArray mediaUrls = new JSONObject(optionsJson).getJSONArray(mediaType);
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < mediaUrls.length(); i++) {
            urls.add(mediaUrls.getString(i));
        }
        return urls;
    }

    /**
     * Unlike the other enqueue helpers, the caller picks the file name, which lets the manifest be
     * saved under its ".ori" name.
     */
    private long enqueueFile(String uriStr, String fileName, String intermediateLoc) {
        File destFile = new File(intermediateLoc, fileName);
        return enqueueDm(this, destFile.toString(), uriStr);
    }

    private void writeManifest(String sourceName, String destName, int[] trackIds, String intermediateLoc)
            throws IOException {
        String sourceMan = intermediateLoc + File.separator + sourceName;
        String destMan = intermediateLoc + File.separator + destName;

        // ManifestWriter reads the downloaded ".ori" copy and writes the final manifest using the
        // given track ids. Both paths are inside the same location.
        new ManifestWriter(sourceMan, destMan, trackIds).write();
    }

    private long enqueuePosUri(String uriStr, String intermediateLoc) throws IllegalArgumentException {
        String fileName = Uri.parse(uriStr).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) throw new IllegalArgumentException("invalid posuri");
        File destFile = new File(intermediateLoc, fileName);
        return enqueueDm(this, destFile.toString(), uriStr);
    }

    private Pair<byte[], String> fetchLicense(String manifestUri, String licenseUri, String licTokenParams, LicenseSession session) throws IOException, InterruptedException, UnsupportedDrmException, DrmSession.DrmSessionException, IllegalStateException, JSONException {
        Logger.info(TAG, "get lic");

        String userAgent = Logger.getUserAgent(this, TAG);
        HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        // The DASH manifest is loaded again over HTTP to find DRM init data in its first period. A
        // null format passes null init data to the fetcher.
        DashManifest capabilities = DashUtil.loadManifest(dataSourceFactory.createDataSource(), Uri.parse(manifestUri));
        Period period = capabilities.getPeriod(0);
        com.google.android.exoplayer2.Format drmFormat = DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(), period);
        DrmInitData drmInitData = drmFormat != null ? drmFormat.drmInitData : null;
        LicenseFetcher licenseFetcher = new LicenseFetcher(this, dataSourceFactory, licenseUri, licTokenParams, session);
        byte[] keysetId = licenseFetcher.fetchKeySetId(drmInitData);

        // A null key set id becomes IllegalStateException, which processSpec reports as 1060.
        if (keysetId == null) {
            throw new IllegalStateException("null ks");
        }
        Logger.info(TAG, "ksid " + keysetId.length + " bytes");

        String ac = licenseFetcher.getAccessCode();
        Logger.info(TAG, "ac " + (ac != null ? "received" : "null"));

        // The license and playback durations are only logged. The returned pair holds the key set
        // id and the access code, which may be null.
        Pair<?, ?> durations = licenseFetcher.getDurations(keysetId);
        Logger.info(TAG, "duration license " + durations.first + ", playback " + durations.second);
        licenseFetcher.release(); // release fetcher
        return Pair.create(keysetId, ac);
    }

    private long enqueueDm(Context context, String fileName, String uriStr) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uriStr));
        request.setDestinationUri(Uri.fromFile(new File(fileName)));
        // Hidden visibility requires the DOWNLOAD_WITHOUT_NOTIFICATION permission. Without it,
        // enqueue throws SecurityException, which reaches performUpdateCheck's RuntimeException
        // handler.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        long id = downloadManager.enqueue(request);
        Logger.info(TAG, "enqueue id: " + id);
        return id;
    }

    /**
     * Stores the failure and then notifies callbacks with event 4. A blank message and a
     * non-positive status are left out, so a message "x" with status 403 gives an object holding
     * both keys, while no message and -1 give null params.
     */
    private void reportFailure(DownloadDb db, String mid, int errorCode, int httpStatus, String descriptionText, MediaInfo mediaInfo, String location) {
        String errorParamsStr = null;
        try {
            JSONObject errorParams = new JSONObject();
            if (!Logger.isBlank(descriptionText)) {
                errorParams.put("message", descriptionText);
            }
            if (httpStatus > 0) {
                errorParams.put("httpStatus", httpStatus);
            }
            if (errorParams.length() > 0) {
                errorParamsStr = errorParams.toString();
            }
        } catch (JSONException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        }
        try {
            // Errors from the database are caught here so the failure event below is still posted.
            db.setFailed(errorCode, errorParamsStr, mid);
        } catch (Exception e) {
            // db exception should not affect callback dispatch here
            Logger.error(TAG, Log.getStackTraceString(e));
        }
        postStatus(4, mid, DownloadStatus.createForFailed(mediaInfo, location,
                errorCode, errorParamsStr, System.currentTimeMillis(), -1, 0, 0, null));
    }

    private static long[] parseLongArray(JSONArray jsonIds) throws JSONException {
        // A null array means the key was absent, which callers read as "no ids stored yet".
        if (jsonIds == null) {
            return new long[0];
        }
        long[] longs = new long[jsonIds.length()];
        for (int i = 0; i < jsonIds.length(); i++) {
            longs[i] = jsonIds.getLong(i);
        }
        return longs;
    }

    private Cursor queryDm(Context context, long[] ids) {
        // The filter matches only the given ids, so the cursor has one row per id that
        // DownloadManager still knows.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(ids);
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
    }

    private long estimateTotalSize(ArrayList<String> urls) {
        long totalSize = 0;
        try {
            for (String urlStr : urls) {
                long size = fetchContentLength(urlStr);
                if (size <= 0) {
                    // Any length of zero or less, or any request error, makes the whole result -1.
                    // For example, lengths 100, 200 and 0 give -1, not 300.
                    return -1;
                }
                totalSize += size;
            }
        } catch (IOException | NumberFormatException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
            return -1;
        }
        return totalSize;
    }

    private long fetchContentLength(String urlStr) throws IOException, NumberFormatException {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            // getInputStream sends the HEAD request, and HttpURLConnection throws IOException on
            // an error status. A missing Content-Length makes parseLong throw
            // NumberFormatException.
            connection.getInputStream();
            String lengthStr = connection.getHeaderField("Content-Length");
            return Long.parseLong(lengthStr);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Files are deleted depth-first because File.delete only removes empty directories. Failed
     * deletions are not reported.
     */
    private void deleteRecursively(File downloadedContentDir) {
        if (downloadedContentDir.isDirectory()) {
            File[] files = downloadedContentDir.listFiles();
            for (File file : files) {
                deleteRecursively(file);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        downloadedContentDir.delete();
    }

    /**
     * Scans from the first row for the matching id, moving the cursor. An empty cursor, an unknown
     * id or a missing column gives -1.
     */
    private long getBytesSoFar(long id, Cursor cursor) {
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                Logger.error(TAG, "null or empty");
                return -1;
            }
            do {
                long dlId = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                if (dlId == id) {
                    return cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                }
            } while (cursor.moveToNext());
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        }
        return -1;
    }

    private long sumBytesSoFar(long[] dmIds, Cursor dmCursor) {
        long bytesSofar = 0;
        for (long dmId : dmIds) {
            long bytesRead = getBytesSoFar(dmId, dmCursor);
            // A -1 from an unmatched id is skipped, so the sum counts only downloads present in
            // the cursor.
            if (bytesRead >= 0) {
                bytesSofar += bytesRead;
            }
        }
        return bytesSofar;
    }

    private static PlayerException.PlaybackError findPlaybackError(DrmSession.DrmSessionException e) {
        // returns null if no PlaybackError is found in the cause chain
        Throwable causeThrowable = e.getCause();
        while (causeThrowable != null) {
            if (causeThrowable instanceof PlayerException.PlaybackError) {
                return (PlayerException.PlaybackError) causeThrowable;
            }
            causeThrowable = causeThrowable.getCause();
        }
        return null;
    }

    private static int getDmStatus(long id, Cursor cursor) {
        // -1 is returned for a null or empty cursor, an id not found, or a missing column. It
        // matches no DownloadManager status constant.
        int dmStatus = -1;
        try {
            if (cursor == null || cursor.getCount() == 0) {
                Logger.error(TAG, "null or empty");
                return dmStatus;
            }
            if (!cursor.moveToFirst()) {
                Logger.error(TAG, "empty");
                return dmStatus;
            }
            do {
                long dlId = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
                if (dlId == id) {
                    dmStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    break;
                }
            } while (cursor.moveToNext());
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        }
        return dmStatus;
    }

    private static int[] getStatuses(long[] dmIds, Cursor cursor) {
        // Statuses keep the order of dmIds, so index i belongs to dmIds[i].
        int[] statuses = new int[dmIds.length];
        for (int i = 0; i < dmIds.length; i++) {
            statuses[i] = getDmStatus(dmIds[i], cursor);
        }
        return statuses;
    }

    private static boolean allComplete(int[] dmStatuses) {
        for (int stt : dmStatuses) {
            // Any status other than successful, including -1 for a missing id, returns false. An
            // empty array gives true.
            if (stt != DownloadManager.STATUS_SUCCESSFUL) {
                return false;
            }
        }
        return true;
    }

    private static int percentOf(long num, long den) {
        // A denominator under 1 gives 0, and results are clamped to 0..100. For example, 150 of
        // 100 gives 150, which is capped to 100.
        int res = den < 1 ? 0 : (int)(100.0 * num / den);
        return res < 0 ? 0 : res > 100 ? 100 : res;
    }

    /**
     * An inner class, so each call uses the enclosing service's handlers, database and callback
     * set.
     */
    public class LocalDlServiceApiImpl extends Binder implements DlServiceApi {
        /**
         * Starts downloading the media of this spec, replacing any earlier download of it. The
         * entry is made on the worker thread, and the next poll takes the download up from there.
         */
        public void addRequest(SpecJson specJson) {
            // The work runs on the worker thread after any task already queued there, so it never
            // overlaps a poll.
            workerHandler.post(() -> startRequest(specJson));
        }

        /**
         * Runs on the caller's thread, not the worker thread. A database error is logged and gives
         * an empty list.
         */
        public List<DownloadStatus> queryStatusWithFilters(String[] mediaPackages, int[] states) {
            List<DownloadStatus> downloadStatuses = new ArrayList<>();
            synchronized (dbLock) {
                ensureDb();
                try {
                    downloadStatuses = db.queryStatuses(mediaPackages, states);
                } catch (SQLiteException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                }
            }
            return downloadStatuses;

        }

        @Override
        public void registerCallback(DownloadCallback cb) {
            // A null callback is ignored, and adding an already registered callback leaves the set
            // unchanged.
            if (cb != null) {
                synchronized (callbacksLock) {
                    callbacks.add(cb);
                }
            }
        }

        @Override
        public void unregisterCallback(DownloadCallback cb) {
            // Removal matches by equals. Removing a callback that is not registered has no effect.
            if (cb != null) {
                synchronized (callbacksLock) {
                    callbacks.remove(cb);
                }
            }
        }
    }
}
