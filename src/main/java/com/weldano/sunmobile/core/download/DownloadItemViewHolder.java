package com.weldano.sunmobile.core.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weldano.sunmobile.okhttp.server.download.DownloadInfo;
import com.weldano.sunmobile.okhttp.server.listener.DownloadListener;

/**
 * View holder of a download row. The row sets {@link #downloadInfo} (null while the resource has
 * no download) and {@link #downloadListener} (given to the download when DownloadTaskManager
 * starts it), and shows the finished state in {@link #onFinish()}.
 */
public abstract class DownloadItemViewHolder extends RecyclerView.ViewHolder {

    public DownloadInfo downloadInfo;
    public DownloadListener downloadListener;

    public DownloadItemViewHolder(View itemView) {
        super(itemView);
    }

    /** The download of this row is finished. */
    public abstract void onFinish();
}
