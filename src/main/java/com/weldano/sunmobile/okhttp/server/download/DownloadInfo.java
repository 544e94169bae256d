package com.weldano.sunmobile.okhttp.server.download;

import com.weldano.sunmobile.okhttp.request.GetRequest;
import com.weldano.sunmobile.okhttp.server.listener.DownloadListener;

import java.io.File;

/**
 * One download of the DownloadManager: its url (the key), target file, state and progress, the
 * listener told about it on the main thread and the task that runs it. The state changes on the
 * main thread only.
 */
public class DownloadInfo {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static int nextId = 1;

    private final int id;
    private final String url;
    private final String fileName;
    private final String targetPath;
    private GetRequest request;
    private DownloadTask task;
    private DownloadListener listener;
    private volatile int state = NONE;
    private volatile long downloadLength;
    private volatile long totalLength;

    DownloadInfo(String url, String folder, String fileName, GetRequest request) {
        this.id = nextId++;
        this.url = url;
        this.fileName = fileName;
        this.targetPath = new File(folder, fileName).getAbsolutePath();
        this.request = request;
    }

    /** Number of this download, unique while the app runs. */
    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /** Absolute path of the file the body is written to. */
    public String getTargetPath() {
        return targetPath;
    }

    /** 0 none, 1 waiting, 2 downloading, 3 paused, 4 finished, 5 error. */
    public int getState() {
        return state;
    }

    /** The task of the last start; null before the first. */
    public DownloadTask getTask() {
        return task;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    /** Size of the whole file; -1 while unknown. */
    public long getTotalLength() {
        return totalLength;
    }

    /** Part downloaded, 0..1 (0 while the size is unknown). */
    public float getProgress() {
        return totalLength > 0 ? (float) downloadLength / totalLength : 0f;
    }

    /** Stops telling the listener about this download; the download goes on. */
    public void removeListener() {
        listener = null;
    }

    DownloadListener getListener() {
        return listener;
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    GetRequest getRequest() {
        return request;
    }

    void setRequest(GetRequest request) {
        this.request = request;
    }

    void setTask(DownloadTask task) {
        this.task = task;
    }

    void setState(int state) {
        this.state = state;
    }

    void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
