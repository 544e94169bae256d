package com.weldano.sunmobile.okhttp.server.download;

/** Holds the app's single DownloadManager, made on first use. */
public class DownloadService {

    private static DownloadManager downloadManager;

    private DownloadService() {
    }

    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
}
