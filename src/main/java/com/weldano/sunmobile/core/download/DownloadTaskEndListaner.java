package com.weldano.sunmobile.core.download;

/** Told by DownloadTaskManager when a download started or ended and its state was saved. */
public interface DownloadTaskEndListaner {
    void OnTaskEndListener();
}
