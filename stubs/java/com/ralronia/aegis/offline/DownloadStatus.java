// Stand-in for the DownloadStatus class of the "aegis" DRM video SDK (com.ralronia.aegis), which the
// given VdoDlService reports to its callbacks. The SDK is a vendor's DRM/player library that no
// registry serves; this plain value class carries what VdoDlService hands it.
package com.ralronia.aegis.offline;

import androidx.annotation.Nullable;

import com.ralronia.aegis.media.MediaInfo;

/** State of one offline download at one moment. */
public final class DownloadStatus {

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_FAILED = 4;

    public final MediaInfo mediaInfo;
    public final int status;
    /** Folder the media is downloaded into. */
    public final String localPath;
    /** Error code of a failed download, 0 otherwise. */
    public final int reason;
    /** JSON with "message" and/or "httpStatus" of a failed download, or null. */
    @Nullable
    public final String reasonDescription;
    public final long lastModified;
    public final long totalSizeBytes;
    public final long downloadedBytes;
    public final int downloadPercent;
    /** Path of the downloaded position file, or null when there is none. */
    @Nullable
    public final String posPath;

    private DownloadStatus(MediaInfo mediaInfo, int status, String localPath, int reason,
                           @Nullable String reasonDescription, long lastModified, long totalSizeBytes,
                           long downloadedBytes, int downloadPercent, @Nullable String posPath) {
        this.mediaInfo = mediaInfo;
        this.status = status;
        this.localPath = localPath;
        this.reason = reason;
        this.reasonDescription = reasonDescription;
        this.lastModified = lastModified;
        this.totalSizeBytes = totalSizeBytes;
        this.downloadedBytes = downloadedBytes;
        this.downloadPercent = downloadPercent;
        this.posPath = posPath;
    }

    public static DownloadStatus createForRunning(MediaInfo mediaInfo, String localPath, long lastModified,
                                                  long totalSizeBytes, long downloadedBytes,
                                                  int downloadPercent, @Nullable String posPath) {
        return new DownloadStatus(mediaInfo, STATUS_RUNNING, localPath, 0, null, lastModified,
                totalSizeBytes, downloadedBytes, downloadPercent, posPath);
    }

    public static DownloadStatus createForCompleted(MediaInfo mediaInfo, String localPath, long lastModified,
                                                    long totalSizeBytes, long downloadedBytes,
                                                    int downloadPercent, @Nullable String posPath) {
        return new DownloadStatus(mediaInfo, STATUS_COMPLETED, localPath, 0, null, lastModified,
                totalSizeBytes, downloadedBytes, downloadPercent, posPath);
    }

    public static DownloadStatus createForFailed(MediaInfo mediaInfo, String localPath, int reason,
                                                 @Nullable String reasonDescription, long lastModified,
                                                 long totalSizeBytes, long downloadedBytes,
                                                 int downloadPercent, @Nullable String posPath) {
        return new DownloadStatus(mediaInfo, STATUS_FAILED, localPath, reason, reasonDescription,
                lastModified, totalSizeBytes, downloadedBytes, downloadPercent, posPath);
    }

    @Override
    public String toString() {
        return "DownloadStatus{" + (mediaInfo != null ? mediaInfo.mediaId : null) + ", status=" + status
                + ", " + downloadPercent + "%, reason=" + reason + "}";
    }
}
