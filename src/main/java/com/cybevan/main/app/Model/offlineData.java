package com.cybevan.main.app.Model;

import com.tonyodev.fetch.request.RequestInfo;

import java.io.Serializable;

/**
 * One entry of the offline download list (storage key offline_downloadedids). id is
 * userId_course_resourceId_type, link the file name under the app's files directory and
 * downloadid the Fetch request id. The Fetch RequestInfo is looked up again after a restart, so it is
 * not stored.
 */
public class offlineData implements Serializable {
    private String id;
    private String link;
    private boolean isDownloadStarted;
    private boolean downloadViaMobileData;
    private String type;
    private long downloadid;
    private transient RequestInfo requestInfo;

    public offlineData() {
    }

    public offlineData(String id, String link, boolean isDownloadStarted, boolean downloadViaMobileData,
                       String type, long downloadid) {
        this.id = id;
        this.link = link;
        this.isDownloadStarted = isDownloadStarted;
        this.downloadViaMobileData = downloadViaMobileData;
        this.type = type;
        this.downloadid = downloadid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isDownloadStarted() {
        return isDownloadStarted;
    }

    public void setDownloadStarted(boolean isDownloadStarted) {
        this.isDownloadStarted = isDownloadStarted;
    }

    public boolean isDownloadViaMobileData() {
        return downloadViaMobileData;
    }

    public void setDownloadViaMobileData(boolean downloadViaMobileData) {
        this.downloadViaMobileData = downloadViaMobileData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDownloadid() {
        return downloadid;
    }

    public void setDownloadid(long downloadid) {
        this.downloadid = downloadid;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
