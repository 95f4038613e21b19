// Stand-in for DownloadCallback of the "aegis" DRM video SDK (com.ralronia.aegis): the listener the
// given VdoDlService reports download states to. The SDK is a vendor's DRM/player library that no
// registry serves.
package com.ralronia.aegis.offline.internal;

import com.ralronia.aegis.offline.DownloadStatus;

public interface DownloadCallback {
    void onPending(String mediaId, DownloadStatus status);

    void onRunning(String mediaId, DownloadStatus status);

    void onCompleted(String mediaId, DownloadStatus status);

    void onFailed(String mediaId, DownloadStatus status);
}
