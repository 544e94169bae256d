package com.weldano.sunmobile.okhttp.server.download;

import com.weldano.sunmobile.okhttp.server.task.ExecutorWithListener;

/** The small pool on which the DownloadManager runs its downloads, three at a time. */
public class DownloadThreadPool {

    private static final int THREADS = 3;

    private final ExecutorWithListener executor = new ExecutorWithListener(THREADS);

    public ExecutorWithListener getExecutor() {
        return executor;
    }
}
