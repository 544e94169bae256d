/*
 * Keeps one shared wrapper around the download manager supplied by DownloadService and forwards
 * task operations to it. Each task is addressed by its URL: adding builds a GET request for that
 * URL and hands both to the manager, while pause, lookup and remove pass the same URL back.
 * Callers should go through getInstance so that downloadManager is set before any other method
 * runs.
 */
package com.weldano.sunmobile.api.net;

import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.okhttp.request.GetRequest;
import com.weldano.sunmobile.okhttp.server.download.DownloadInfo;
import com.weldano.sunmobile.okhttp.server.download.DownloadManager;
import com.weldano.sunmobile.okhttp.server.download.DownloadService;
import com.weldano.sunmobile.okhttp.server.listener.DownloadListener;

import java.util.List;

public class Download {

    private static Download  instance = null;
    public DownloadManager downloadManager;

    /**
     * The manager is fetched only when the instance is first created; later calls return the same
     * instance and the same manager.
     */
    public static Download getInstance() {
        if (instance == null) {
            instance = new Download();
            instance.downloadManager = DownloadService.getDownloadManager();
        }
        return instance;

    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public List<DownloadInfo> getAllTask() {
        return downloadManager.getAllTask();
    }

    public DownloadInfo addTask(String url, DownloadListener downloadListener) {
        GetRequest request = OkHttpUtils.get(url);
        return downloadManager.addTask(url, request, downloadListener);
    }


    /**
     * Works like the URL-only overload but also passes the target folder and file name through to
     * the manager.
     */
    public DownloadInfo addTask(String folder, String fileName, String url, DownloadListener downloadListener) {
        GetRequest request = OkHttpUtils.get(url);
        return downloadManager.addTask(folder, fileName, url, request, downloadListener);
    }

    public void pauseTask(String url) {
        downloadManager.pauseTask(url);
    }

    public DownloadInfo getDownloadInfo(String url) {
        return downloadManager.getDownloadInfo(url);
    }

    public void removeTask(String url) {
        downloadManager.removeTask(url,true);
    }

    public void pauseAllTask() {
        downloadManager.pauseAllTask();
    }
}
