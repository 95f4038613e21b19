// Stand-in for Fetch 1.x (com.tonyodev.fetch), the download library behind the app's offline videos
// and PDFs (Utils/OfflineData/EduSquadzDownloadManager and the screens that show download state).
// The registry does not serve Fetch 1.x; this stand-in really downloads over HTTP on a background
// thread and reports through the same listener and status codes.
package com.tonyodev.fetch.listener;

/** Told, on the main thread, about every change of every download. */
public interface FetchListener {
    /**
     * @param id              download id
     * @param status          one of the Fetch.STATUS_* codes
     * @param progress        0..100
     * @param downloadedBytes bytes written so far
     * @param fileSize        total size in bytes, 0 while unknown
     * @param error           one of the Fetch.ERROR_* codes, Fetch.DEFAULT_EMPTY_VALUE without error
     */
    void onUpdate(long id, int status, int progress, long downloadedBytes, long fileSize, int error);
}
