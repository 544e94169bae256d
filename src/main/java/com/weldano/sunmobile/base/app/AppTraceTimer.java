/*
 * Records how long the app stays in the foreground and uploads each span to the server. A start
 * time is taken when the timer starts or the app returns to the foreground. When the app goes to
 * the background or the timer stops, a span longer than five seconds is stored as a start-to-stop
 * pair. The pairs are kept in a per-user file through a map that is loaded lazily. saveTraceTimer
 * uploads every stored pair, and each pair is removed from the map and file only after its upload
 * succeeds.
 */
package com.weldano.sunmobile.base.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldano.sunmobile.app.BaseApplication;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.log.MyLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class AppTraceTimer {

    /**
     * startTimer installs a listener where inBackground closes and uploads the current span and
     * inProscenium opens a new one.
     */
    public interface OnBackgroundListener {
        public void inBackground();

        public void inProscenium();
    }

    private Context mContext = null;

    /**
     * Epoch millis when the current foreground span began; it becomes the map key when the span is
     * saved.
     */
    private long mCurrentTime;

    /**
     * Maps span start millis to span stop millis. It stays null until the first read, and keys
     * leave it only on a successful upload.
     */
    private HashMap<Long, Long> mHashMap;

    // The user whose file the map was read from; it is written back to that file only
    private String mUserId;

    /**
     * The user id is appended to this prefix, so user 42 reads and writes "APP_TIME.obj42".
     */
    private static String APP_TIME = "APP_TIME.obj";

    /**
     * Singleton while the timer runs; stopTimer sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppTraceTimer mTraceTimer;

    // Removes the record whose upload succeeded (its start time is msg.obj)
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHashMap != null) {
                // msg.obj is the boxed start time, and Long compares by value, so it matches the
                // stored key.
                mHashMap.remove(msg.obj);
                writeObjHashMap();
            }
        }
    };


    private AppTraceTimer(Context context) {

        mContext = context;
    }

    /**
     * copy InputStream to java.util.HashMap
     */
    @SuppressLint("UseSpaseArrays")
    private void readObjHashMap() {

        String userId = "";
        if (AppConstants.loginUserEntity != null) {
            userId = AppConstants.loginUserEntity.getUserId() + "";
        }

        // The file is loaded only once, so mUserId and the map stay tied to whichever user was
        // logged in at the first read.
        if (mHashMap == null) {
            mUserId = userId;
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = mContext.openFileInput(APP_TIME + userId);
                ois = new ObjectInputStream(fis);
                // A missing or unreadable file throws here and leaves the map null, which is
                // handled below.
                mHashMap = (HashMap<Long, Long>) ois.readObject();
            } catch (Exception e) {
                if (MyLog.DEBUG) e.printStackTrace();
            } finally {
                try {
                    if (fis != null) fis.close();
                    if (ois != null) ois.close();
                } catch (IOException e) {
                    if (MyLog.DEBUG) e.printStackTrace();
                }
            }
            // Falls back to an empty map and writes it so the user's file exists for later writes.
            if (mHashMap == null) {
                mHashMap = new HashMap<>();
                writeObjHashMap();
            }
        }
    }

    private void writeObjHashMap() {

        if (mHashMap != null) {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                // MODE_PRIVATE replaces the whole file, so each write stores the full current map.
                fos = mContext.openFileOutput(APP_TIME + mUserId, Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(mHashMap);
                oos.flush();
            } catch (Exception e) {
                if (MyLog.DEBUG) e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (oos != null) oos.close();
                } catch (IOException e) {
                    if (MyLog.DEBUG) e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存当前时间
     */
    private void saveStartTime() {
        if (mHashMap == null) {
            readObjHashMap();
        }
        mCurrentTime = System.currentTimeMillis();
    }

    /**
     * 保存离开的时间，在线超过5秒则记录在线时长
     */
    private void saveStopTime() {
        if (mHashMap == null) {
            readObjHashMap();
        }

        long currentTime = System.currentTimeMillis();
        // With a start of 10,000 and a stop of 16,000 the 6,000 ms span is stored, while a 4,000
        // ms span is dropped.
        if (currentTime - mCurrentTime > 5000) {
            // stopTimer skips this in the background, so a stop there is not recorded twice.
            mHashMap.put(mCurrentTime, currentTime);
            writeObjHashMap();
        }


    }

    /**
     * get instance
     */
    private static AppTraceTimer newInstance(Context context) {
        return new AppTraceTimer(context);
    }

    /**
     * start
     */
    public static void startTimer() {
        // A new timer and background listener are made on the first start after a stop.
        if (mTraceTimer == null) {
            // Uses the application context, so the timer does not hold an activity.
            mTraceTimer = AppTraceTimer.newInstance(BaseApplication.CONTEXT);

            ((BaseApplication) BaseApplication.CONTEXT).setBackgroundListener(new OnBackgroundListener() {
                @Override
                public void inBackground() {
                    MyLog.i("inBackground----App进入后台");
                    mTraceTimer.saveStopTime();
                    mTraceTimer.saveTraceTimer();
                }

                @Override
                public void inProscenium() {
                    MyLog.i("inProscenium----App进入前台");
                    mTraceTimer.saveStartTime();
                }
            });
        }
        // Uploads spans left over from earlier runs before a new span begins.
        mTraceTimer.saveTraceTimer();
        mTraceTimer.saveStartTime();
    }

    /**
     * stop
     */
    public static void stopTimer() {
        if (mTraceTimer != null) {
            ((BaseApplication) BaseApplication.CONTEXT).setBackgroundListener(null);
            // In the background the stop was recorded already, when the app went there
            if (((BaseApplication) BaseApplication.CONTEXT).getAppCount() > 0) {
                mTraceTimer.saveStopTime();
            }
            // Uploads the span just closed along with any earlier ones still pending.
            mTraceTimer.saveTraceTimer();
            mTraceTimer = null;
        }
    }

    /**
     * write time to web server
     */
    private void saveTraceTimer() {
        if (mHashMap == null) {
            readObjHashMap();
        }

        if (mHashMap != null && mHashMap.size() > 0) {
            AppActionImpl appAction = new AppActionImpl(mContext);

            // Each span is sent as its own request and stays stored until its own success callback
            // removes it.
            for (long ins : mHashMap.keySet()) {
                long out = mHashMap.get(ins);
                // Integer division, so a 6,500 ms span counts as 6 s, and any span under 1,000 ms
                // is not sent.
                long seconds = (out - ins) / 1000;
                if (seconds > 0) {
                    appAction.saveMonitoringTime(ins, out, new IActionCallbackListener<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse apiModel, Object... objects) {
                            if (mHandler != null) {
                                // Removal goes through mHandler, so the map change and file write
                                // run on the handler's looper thread instead of the callback's
                                // thread.
                                mHandler.obtainMessage(0, ins).sendToTarget();
                            }
                            MyLog.a("保存在线时间上传成功");
                        }

                        @Override
                        public void onFailure(String code, String msg) {

                        }
                    });
                    MyLog.a("保存在线时间 : " + (out - ins) / 1000 + "s");
                }

            }
        }
    }
}
