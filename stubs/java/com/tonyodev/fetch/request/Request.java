// Stand-in for Fetch 1.x (com.tonyodev.fetch), the download library behind the app's offline videos
// and PDFs (Utils/OfflineData/EduSquadzDownloadManager and the screens that show download state).
// The registry does not serve Fetch 1.x; this stand-in really downloads over HTTP on a background
// thread and reports through the same listener and status codes.
package com.tonyodev.fetch.request;

import java.io.File;

/** What to download (url) and where to (a file name in a folder). */
public class Request {

    private final String url;
    private final String filePath;

    public Request(String url, String dirPath, String fileName) {
        this.url = url;
        this.filePath = new File(dirPath, fileName).getPath();
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
