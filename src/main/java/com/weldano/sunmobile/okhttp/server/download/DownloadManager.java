package com.weldano.sunmobile.okhttp.server.download;

import android.content.Context;
import android.os.Handler;

import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.okhttp.request.GetRequest;
import com.weldano.sunmobile.okhttp.server.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The app's downloads, keyed by url: adds, starts, pauses and removes them and runs them on a
 * small thread pool. Call it on the main thread; listeners are called there too. Tasks live
 * while the app runs.
 */
public class DownloadManager {

    private final List<DownloadInfo> tasks = new ArrayList<>();
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final Handler delivery = OkHttpUtils.getInstance().getDelivery();
    private String targetFolder;

    DownloadManager() {
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /** All downloads, in the order they were added. */
    public List<DownloadInfo> getAllTask() {
        return tasks;
    }

    /** The app's external files folder "download", else "download" in its cache dir. */
    public String getTargetFolder() {
        if (targetFolder == null) {
            Context context = OkHttpUtils.getContext();
            File dir = context.getExternalFilesDir("download");
            if (dir == null) {
                dir = new File(context.getCacheDir(), "download");
            }
            dir.mkdirs();
            targetFolder = dir.getAbsolutePath();
        }
        return targetFolder;
    }

    /** Downloads the url into the target folder, named after the url's last path segment. */
    public DownloadInfo addTask(String url, GetRequest request, DownloadListener listener) {
        return addTask(getTargetFolder(), fileNameOf(url), url, request, listener);
    }

    /**
     * Adds the download of the url, or takes the one already there, sets its listener and starts
     * it unless it is waiting, running or finished. A restart downloads the whole file anew.
     */
    public DownloadInfo addTask(String folder, String fileName, String url, GetRequest request,
                                DownloadListener listener) {
        DownloadInfo info = getDownloadInfo(url);
        if (info == null) {
            info = new DownloadInfo(url, folder, fileName, request);
            tasks.add(info);
        } else {
            info.setRequest(request);
        }
        info.setListener(listener);
        int state = info.getState();
        if (state == DownloadInfo.NONE || state == DownloadInfo.PAUSE || state == DownloadInfo.ERROR) {
            DownloadTask task = new DownloadTask(info);
            info.setTask(task);
            info.setDownloadLength(0);
            setState(info, DownloadInfo.WAITING);
            threadPool.getExecutor().execute(task);
        }
        return info;
    }

    /** The download of this url, or null. */
    public DownloadInfo getDownloadInfo(String url) {
        for (DownloadInfo info : tasks) {
            if (Objects.equals(url, info.getUrl())) {
                return info;
            }
        }
        return null;
    }

    /** Stops a waiting or running download; it becomes paused and keeps its partial file. */
    public void pauseTask(String url) {
        DownloadInfo info = getDownloadInfo(url);
        if (info != null) {
            pause(info);
        }
    }

    public void pauseAllTask() {
        for (DownloadInfo info : tasks) {
            pause(info);
        }
    }

    /** Stops the download and forgets it; deletes its file when asked. */
    public void removeTask(String url, boolean deleteFile) {
        DownloadInfo info = getDownloadInfo(url);
        if (info == null) {
            return;
        }
        if (info.getTask() != null) {
            info.getTask().stop();
        }
        tasks.remove(info);
        info.removeListener();
        info.setState(DownloadInfo.NONE);
        if (deleteFile) {
            new File(info.getTargetPath()).delete();
        }
    }

    private void pause(DownloadInfo info) {
        int state = info.getState();
        if (state == DownloadInfo.WAITING || state == DownloadInfo.DOWNLOADING) {
            info.getTask().stop();
            setState(info, DownloadInfo.PAUSE);
        }
    }

    /** Sets the state now and tells the listener on the next turn of the main thread. */
    private void setState(final DownloadInfo info, int state) {
        info.setState(state);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getListener();
                if (listener != null) {
                    listener.onProgress(info);
                }
            }
        });
    }

    private static String fileNameOf(String url) {
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download_" + System.currentTimeMillis() : name;
    }
}
