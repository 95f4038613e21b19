// Stand-in for Fetch 1.x (com.tonyodev.fetch), the download library behind the app's offline videos
// and PDFs (Utils/OfflineData/EduSquadzDownloadManager and the screens that show download state).
// The registry does not serve Fetch 1.x; this stand-in really downloads over HTTP on a background
// thread and reports through the same listener and status codes.
package com.tonyodev.fetch.request;

import java.io.Serializable;

/** State of one download at the moment it was read. */
public class RequestInfo implements Serializable {

    private final long id;
    private final int status;
    private final String url;
    private final String filePath;
    private final int progress;
    private final long downloadedBytes;
    private final long fileSize;
    private final int error;

    public RequestInfo(long id, int status, String url, String filePath, int progress, long downloadedBytes,
                       long fileSize, int error) {
        this.id = id;
        this.status = status;
        this.url = url;
        this.filePath = filePath;
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.fileSize = fileSize;
        this.error = error;
    }

    public long getId() {
        return id;
    }

    /** One of the Fetch.STATUS_* codes. */
    public int getStatus() {
        return status;
    }

    /** 0..100. */
    public int getProgress() {
        return progress;
    }

    /** Total size in bytes, 0 while unknown. */
    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "RequestInfo{id=" + id + ", status=" + status + ", progress=" + progress + ", "
                + downloadedBytes + "/" + fileSize + ", error=" + error + ", " + url + " -> " + filePath + "}";
    }
}
