// Stand-in for DlServiceApi of the "aegis" DRM video SDK (com.ralronia.aegis): the binder interface
// of the given VdoDlService. The SDK is a vendor's DRM/player library that no registry serves.
package com.ralronia.aegis.offline.internal;

public interface DlServiceApi {
    void registerCallback(DownloadCallback callback);

    void unregisterCallback(DownloadCallback callback);
}
