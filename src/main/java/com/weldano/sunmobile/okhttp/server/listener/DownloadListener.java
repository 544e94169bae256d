package com.weldano.sunmobile.okhttp.server.listener;

import com.weldano.sunmobile.okhttp.server.download.DownloadInfo;

/**
 * Told on the main thread about one download of the DownloadManager: its state or progress
 * changed, it finished, or it failed.
 */
public abstract class DownloadListener {

    /** The state or the downloaded length changed (waiting, downloading, paused). */
    public abstract void onProgress(DownloadInfo downloadInfo);

    /** The whole file is at {@link DownloadInfo#getTargetPath()}. */
    public abstract void onFinish(DownloadInfo downloadInfo);

    /** The download failed; the state is now 5 (error). */
    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);
}
