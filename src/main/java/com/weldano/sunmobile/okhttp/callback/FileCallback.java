package com.weldano.sunmobile.okhttp.callback;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.weldano.sunmobile.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback that saves the response body to a file in the download folder of the application
 * given to {@link OkHttpUtils#init} (its external files "download" folder, else its cache dir),
 * reporting progress on the main thread while it downloads.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String fileName;

    /** @param fileName name of the saved file; when empty, the last segment of the url */
    public FileCallback(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Called on the main thread during the download.
     *
     * @param progress     0..1 (0 while the total size is unknown)
     * @param networkSpeed bytes per second
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertResponse(Response response) throws Exception {
        File file = new File(downloadFolder(), fileName(response));
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long lastTime = SystemClock.elapsedRealtime();
        long lastSize = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        boolean done = false;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                    postProgress(current, total, (current - lastSize) * 1000 / (now - lastTime));
                    lastTime = now;
                    lastSize = current;
                }
            }
            done = true;
        } finally {
            out.close();
            in.close();
            if (!done) {
                file.delete();
            }
        }
        postProgress(current, total > 0 ? total : current, 0);
        return file;
    }

    private void postProgress(final long current, final long total, final long speed) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                float progress = total > 0 ? Math.min(1f, current / (float) total) : 0f;
                downloadProgress(current, total, progress, speed);
            }
        });
    }

    private String fileName(Response response) {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.get(segments.size() - 1);
        return TextUtils.isEmpty(last) ? "download" : last;
    }

    private static File downloadFolder() throws IOException {
        Context context = OkHttpUtils.getContext();
        if (context == null) {
            throw new IOException("OkHttpUtils.init was not called");
        }
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }
}
