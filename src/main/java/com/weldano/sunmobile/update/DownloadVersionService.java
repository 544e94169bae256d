/*
 * Checks for nothing itself; it downloads an update package and reports progress back to whoever
 * binds. Binding with a "download_url" extra starts the download inside onBind. The binder hands
 * the caller this service instance, and the caller registers an OnProgressListener on it.
 * Progress, success and failure from the download callback reach that listener only once it is
 * set. The static installApk then opens the downloaded file in the system package installer.
 */
package com.weldano.sunmobile.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.okhttp.callback.FileCallback;
import com.weldano.sunmobile.utils.util.FileUtils;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.io.File;

import okhttp3.Call;

public class DownloadVersionService extends Service {

    /**
     * Receives download events. The service calls it from its download callback, or from
     * setOnProgressListener when the URL was already rejected.
     */
    public interface OnProgressListener {
        void onProgress(long currentSize, long totalSize, float progress, long networkSpeed);

        void onSuccess(File file);

        void onError(Exception e);
    }

    /**
     * Null until a client registers one; until then download events are dropped.
     */
    private OnProgressListener mOnProgressListener;
    private DownloadBinder mBinder;
    private boolean mUrlError;//onBind拿到的地址不能下载

    /**
     * The binder returns the service object itself, so it only works for clients in the same
     * process.
     */
    public class DownloadBinder extends Binder {
        public DownloadVersionService getService() {
            return DownloadVersionService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new DownloadBinder();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        String downloadUrl = intent.getStringExtra("download_url");
        // Only a non-empty URL starting with "http" is downloaded; anything else marks the URL as
        // failed.
        if (!StrUtil.isEmpty(downloadUrl) && downloadUrl.startsWith("http")) {
            downLoad(downloadUrl);
        } else {
            // The first bind comes before any listener, so setOnProgressListener reports it then.
            mUrlError = true;
            if (mOnProgressListener != null) {
                mOnProgressListener.onError(null);
            }
        }
        return mBinder;
    }

    private void downLoad(String downloadUrl) {
        // The request is tagged with this service, and the callback saves the body under a name
        // that FileUtils derives from the URL.
        OkHttpUtils.get(downloadUrl)
                .tag(this)
                .execute(new FileCallback(FileUtils.getFileName(downloadUrl)) {
                    @Override
                    public void onSuccess(File response, Call call, okhttp3.Response rawResponse) {
                        if (mOnProgressListener != null) {
                            if (response != null){
                                mOnProgressListener.onSuccess(response);
                            } else {
                                mOnProgressListener.onError(null);
                            }
                        }
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        if (mOnProgressListener != null) {
                            mOnProgressListener.onProgress(currentSize, totalSize, progress, networkSpeed);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        if (mOnProgressListener != null) {
                            mOnProgressListener.onError(e);
                        }
                    }

                });
    }


    /**
     * Replaces any earlier listener. If onBind already rejected the URL, the new listener is told
     * at once through onError(null).
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.mOnProgressListener = onProgressListener;
        if (mUrlError && onProgressListener != null) {
            onProgressListener.onError(null);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a listener callback, start the
     * installer.
     */
    public static void installApk(Context context, Uri fileUri) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, a raw file Uri cannot be passed to another app. The path is wrapped
        // in a content Uri from this app's FileProvider, with authority package name plus
        // ".provider", and read/write access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    new File(fileUri.getPath()));
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }
}
