package com.weldano.sunmobile.okhttp.server.download;

import android.os.Handler;

import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.okhttp.server.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One run of a download on the manager's pool: GETs the url synchronously and writes the body to
 * the target file from the start. State changes and listener calls are posted to the main
 * thread; once the task is stopped (pause or remove) it posts nothing more and the partial file
 * stays.
 */
public class DownloadTask implements Runnable {

    private static final long PROGRESS_INTERVAL_NS = 200_000_000L;

    private final DownloadInfo info;
    private final Handler delivery = OkHttpUtils.getInstance().getDelivery();
    private volatile boolean stopped;
    private volatile Call call;

    DownloadTask(DownloadInfo info) {
        this.info = info;
    }

    /** The runnable handed to the pool (this task). */
    public Runnable getRunnable() {
        return this;
    }

    /** Stops the download: a waiting task will not start, a running one has its call cancelled. */
    void stop() {
        stopped = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        post(DownloadInfo.DOWNLOADING, null);
        try {
            Call c = info.getRequest().getCall();
            call = c;
            if (stopped) {
                c.cancel();
            }
            try (Response response = c.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                save(response.body());
            }
            post(DownloadInfo.FINISH, null);
        } catch (Exception e) {
            post(DownloadInfo.ERROR, e);
        }
    }

    private void save(ResponseBody body) throws IOException {
        info.setTotalLength(body.contentLength());
        File file = new File(info.getTargetPath());
        file.getParentFile().mkdirs();
        long done = 0;
        long last = System.nanoTime();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (stopped) {
                    throw new IOException("Canceled");
                }
                out.write(buf, 0, n);
                done += n;
                info.setDownloadLength(done);
                long now = System.nanoTime();
                if (now - last >= PROGRESS_INTERVAL_NS) {
                    last = now;
                    post(DownloadInfo.DOWNLOADING, null);
                }
            }
        }
        if (info.getTotalLength() < 0) {
            info.setTotalLength(done);
        }
    }

    /** On the main thread, unless stopped: sets the state and tells the listener. */
    private void post(final int state, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (stopped || info.getTask() != DownloadTask.this) {
                    return;
                }
                info.setState(state);
                DownloadListener listener = info.getListener();
                if (listener == null) {
                    return;
                }
                if (state == DownloadInfo.FINISH) {
                    listener.onFinish(info);
                } else if (state == DownloadInfo.ERROR) {
                    listener.onError(info, e.getMessage(), e);
                } else {
                    listener.onProgress(info);
                }
            }
        });
    }
}
