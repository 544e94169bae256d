/*
 * Checks the server for a newer app version and drives the whole update prompt. The constructor
 * starts the request at once. A qualifying result becomes an ApkVersionEntity, and show either
 * schedules a reminder through UpLoadService or opens a dialog that cannot be cancelled. Tapping
 * download binds DownloadVersionService, whose listener feeds progress to the bar through
 * mHandler. The listener also starts the installer on success and unbinds through stop when the
 * download ends. A per-user preference records which version was already shown, so an automatic
 * check does not prompt twice for an optional update.
 */
package com.weldano.sunmobile.update;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.ApkVersionApiResponse;
import com.weldano.sunmobile.model.app.ApkVersion;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.AppManager;
import com.weldano.sunmobile.utils.util.Des3;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.NumberProgressBar;

import java.io.File;

/**
 * Fields marked with Bind stay null until show first inflates the dialog layout and calls
 * ButterKnife.bind.
 */
public class UploadDialogView {
    @Bind(R.id.tv_title_dialog)
    TextView tvTitleDialog;
    @Bind(R.id.tv_content_dialog)
    TextView tvContentDialog;
    @Bind(R.id.tv_cancel_dialog)
    TextView tvCancelDialog;
    @Bind(R.id.iv_line)
    ImageView ivLine;
    @Bind(R.id.tv_sure_dialog)
    TextView tvSureDialog;
    @Bind(R.id.ll_popup_view)
    LinearLayout llPopupView;
    @Bind(R.id.ll_update_view)
    LinearLayout llUpdateView;
    @Bind(R.id.pb_download_bar)
    NumberProgressBar pbDownloadBar;
    private Context context;
    private boolean isUpload;
    private Dialog dialog;
    /**
     * Built in request only when an update applies; show does nothing while it is null.
     */
    private ApkVersionEntity entity;

    private static final String SP_UPLOAD = "SP_UPLOAD";
    private static final String SP_UPLOAD_NAME = "SP_UPLOAD_NAME";

    /**
     * Static, so the latest server answer is shared across instances and outlives this view.
     */
    public static ApkVersion apkversion;

    public UploadDialogView(Context context, boolean isToast) {
        this.context = context;
        // isToast marks a manual check: toast when there is no update, and skip the reminder and
        // duplicate-prompt rules in show.
        request(isToast);
    }

    public void request(final boolean isToast) {
        AppActionImpl mAppAction = new AppActionImpl(context);
        mAppAction.getNewestAPK(new IActionCallbackListener<ApkVersionApiResponse>() {
            @Override
            public void onSuccess(ApkVersionApiResponse apiResponse, Object... args) {
                apkversion = apiResponse.getApkversion();
                if (apkversion != null) {
                    // An update applies only if isUpload says so and either the version type is 1
                    // or it equals the logged-in user's guest flag.
                    isUpload = apkversion.isUpload(context);
                    if (isUpload && (apkversion.getVersiontype() == 1
                            || (AppConstants.loginUserEntity != null
                            && apkversion.getVersiontype() == AppConstants.loginUserEntity.getIsGuest()))) {
                        //更新
                        apkversion.setUpdate(true);
                        String url = apkversion.getUrl();
                        // A URL starting with "resources" is relative and is prefixed with the API
                        // base URL; other URLs pass unchanged.
                        if (url.startsWith("http") || url.startsWith("resources")) {
                            if (url.startsWith("resources")) {
                                url = ApiConstants.API_URL + url;
                            }
                        }
                        entity = new ApkVersionEntity().setUrl(url)
                                .setDate(apkversion.getUpdatetime())
                                .setContent(apkversion.getMessage())
                                .setVersionCode(apkversion.getCode())
                                .setTitle(apkversion.getName())
                                .setFore(apkversion.getIsForces() == 1)
                                .setUpdate(isUpload);
                        show(isToast);
                    } else {
                        if (isToast) {
                            ToastUtil.showToast(context, R.string.alert_apk_no);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String failureCode, String msg) {
                if (isToast) {
                    ToastUtil.showToast(context, R.string.alert_apk_no);
                }
            }
        });
    }

    public void show(boolean isToast) {
        if (this.entity != null) {
            try {
                long aDate = this.entity.getDate();
                // An automatic check with a future update time only registers the alarm; a manual
                // check always shows the dialog now.
                if (aDate > System.currentTimeMillis() && !isToast) {
                    UpLoadService.alarmClock(context, this.entity);
                } else {
                    // Compares the entity with the record stored for this user by addBeanToFile. A
                    // null record, from no user or nothing stored, is passed as is.
                    boolean equalsVersion = this.entity.equalsVersion(getApkVersionEntity(context));
                    if (!isToast) {
                        // On an automatic check, a forced update or one not yet recorded is saved
                        // and shown; an optional update already shown stops here.
                        if (entity.isFore() || !equalsVersion) {
                            addBeanToFile();
                        } else {
                            return;//非强制更新且该版本已提示过
                        }
                    }
                    // The dialog and view binding are created once and reused by later calls,
                    // which only refresh the texts.
                    if (dialog == null) {
                        dialog = new Dialog(context, R.style.myDialogTheme);
                        View view = LayoutInflater.from(context).inflate(R.layout.include_act_down, null);
                        ButterKnife.bind(this, view);
                        dialog.setContentView(view);
                    }
                    // Not cancellable, and keyListener also consumes the back key, so the user can
                    // only leave through the buttons.
                    dialog.setCancelable(false);
                    tvTitleDialog.setText(this.entity.getTitle());
                    tvContentDialog.setText(this.entity.getContent());
                    tvSureDialog.setText(R.string.app_updater_download_now);
                    if (this.entity.isFore()) {
                        ivLine.setVisibility(View.VISIBLE);
                        tvCancelDialog.setVisibility(View.GONE);
                    } else {
                        tvCancelDialog.setText(R.string.app_updater_download_later);
                    }
                    tvSureDialog.setTextColor(context.getResources().getColor(R.color.color_0079FF));
                    tvCancelDialog.setTextColor(context.getResources().getColor(R.color.color_0079FF));

                    tvSureDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without storage write permission the download is refused with a
                            // toast and the dialog stays as it is.
                            int hasWriteSDPermission = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasWriteSDPermission != PackageManager.PERMISSION_GRANTED) {
                                ToastUtil.showToast(context, R.string.hint_permission);
                                return;
                            }
                            Intent downloadIntent = new Intent(context, DownloadVersionService.class);
                            // DownloadVersionService reads this extra in onBind and starts the
                            // download there, so binding alone begins the transfer.
                            downloadIntent.putExtra("download_url", entity.getUrl());
                            // The result is kept so stop unbinds only after a bind request was
                            // accepted.
                            isBindService = context.bindService(downloadIntent, conn, Context.BIND_AUTO_CREATE);

                            // Swaps the buttons for the progress bar while the download runs.
                            llPopupView.setVisibility(View.INVISIBLE);
                            llUpdateView.setVisibility(View.VISIBLE);
                        }
                    });
                    tvCancelDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (entity.isFore()) {
                                AppManager.getAppManager().finishAllActivity();
                            }
                        }
                    });
                    dialog.setOnKeyListener(keyListener);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            } catch (Exception e) {
                if (MyLog.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isBindService;

    /**
     * Runs on the thread that created this view. The listener posts to it so the progress bar is
     * updated there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Bundle data = msg.getData();
                if (data != null) {
                    float progress = data.getFloat("progress", 0);
                    // Progress is a fraction, so 0.375 becomes (int) 37.5 = 37 on the bar.
                    pbDownloadBar.setProgress((int) (progress * 100));
                    // At 1 or more the bar is pinned at 100 and the buttons return in place of the
                    // bar.
                    if (progress >= 1) {
                        if (llPopupView != null) {
                            pbDownloadBar.setProgress(100);
                            llPopupView.setVisibility(View.VISIBLE);
                            llUpdateView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    };

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadVersionService.DownloadBinder downloadBinder = (DownloadVersionService.DownloadBinder) service;
            DownloadVersionService downloadService = downloadBinder.getService();
            // Registering the listener may immediately trigger onError if the service already
            // rejected the URL.
            downloadService.setOnProgressListener(new DownloadVersionService.OnProgressListener() {
                @Override
                public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    if (mHandler != null) {
                        // Only the progress fraction is read by the handler; the sizes and speed
                        // travel in the bundle unused.
                        Message msg = mHandler.obtainMessage(0);
                        if (msg == null) {
                            msg = new Message();
                        }
                        msg.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putLong("currentSize", currentSize);
                        bundle.putLong("totalSize", totalSize);
                        bundle.putFloat("progress", progress);
                        bundle.putLong("networkSpeed", networkSpeed);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onSuccess(File file) {
                    // The downloaded file goes to the installer as a file Uri; installApk converts
                    // it when needed. Unbinding afterwards lets the service end.
                    DownloadVersionService.installApk(context, Uri.fromFile(file));
                    stop();
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.showToast(context, R.string.app_updater_finish);
                    // Back to the buttons: the dialog cannot be cancelled, so the user retries or leaves.
                    llPopupView.setVisibility(View.VISIBLE);
                    llUpdateView.setVisibility(View.INVISIBLE);
                    stop();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back key event is consumed; repeated events from a held key return
            // false and are not handled here.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * Safe to call repeatedly: the flag makes only the first call after a bind unbind.
     */
    public void stop() {
        if (isBindService) {
            context.unbindService(conn);
            isBindService = false;
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Stores the version code joined with the update time under a per-user key, the record that
     * show later compares.
     */
    private void addBeanToFile() {
        try {
            if (entity != null && !StrUtil.isEmpty(entity.getVersionCode())) {
                // Needs a logged-in user. Without one the exception is caught and nothing is
                // stored.
                String sPSUPLOADKEY = Des3.encode(AppConstants.loginUserEntity.getUserId() + SP_UPLOAD);
                SharedpreferencesUtil.write(context, SP_UPLOAD_NAME, sPSUPLOADKEY, entity.getVersionCode() + entity.getDate());
            }
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when nothing is stored or the key cannot be built, for example when there is no
     * logged-in user.
     */
    public String getApkVersionEntity(Context context) {
        String temp = null;
        try {
            String str = Des3.encode(AppConstants.loginUserEntity.getUserId() + SP_UPLOAD);
            temp = SharedpreferencesUtil.readString(context, SP_UPLOAD_NAME, str, null);
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
        return temp;
    }
}
