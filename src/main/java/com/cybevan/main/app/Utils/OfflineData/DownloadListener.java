/*
 * Callback interface that receives download progress as an Android Message.
 */
package com.cybevan.main.app.Utils.OfflineData;

import android.os.Message;

public interface DownloadListener {
    void progressUpdate(Message msg);
}
