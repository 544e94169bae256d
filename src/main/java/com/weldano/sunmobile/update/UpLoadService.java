/*
 * Shows a scheduled update reminder. alarmClock sets an alarm that later broadcasts to this
 * receiver, carrying the update's title, content, url and date as extras. When the broadcast
 * arrives and the app is not in the background, the current top activity is told through
 * onUploadMsgEventMain. Otherwise a notification is posted that opens MainMenuActivity.
 * showNotification builds that notification and adds sound and vibration only when the user's
 * voice setting is on.
 */
package com.weldano.sunmobile.update;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.main.MainMenuActivity;
import com.weldano.sunmobile.push.PushUtils;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.AppManager;

public class UpLoadService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyLog.DEBUG) {
            MyLog.a("收到消息了");
        }
        // A null context or intent also takes the foreground branch, because the notification path
        // needs both.
        if (context == null || intent == null || !PushUtils.isApplicationBroughtToBackground(context)) {
            BaseActivity baseActivity = null;
            // topActivity may not be a BaseActivity. The failed cast is caught and leaves
            // baseActivity null, so nothing is called.
            try {
                baseActivity = (BaseActivity) AppManager.getAppManager().topActivity();
            } catch (Exception e) {
                if (MyLog.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (baseActivity != null) {
                baseActivity.onUploadMsgEventMain();
            }
        } else {
            Intent aIntent = new Intent(context, MainMenuActivity.class);
            // Arguments go in order: a null title, so the app label is used, then the title extra
            // as the content and the content extra as the ticker. Id -1 makes each such
            // notification replace the previous one.
            showNotification(context, aIntent, null, intent.getStringExtra("title"),
                    intent.getStringExtra("content"), -1);
        }
    }

    public void showNotification(Context context, Intent resultIntent, String notifyTitle,
                                 String notifyContent, String tickerContent, int notifyId) {
        NotificationManager mNotifyManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_logo_teach);
        // An empty or null title falls back to the app label string.
        if (TextUtils.isEmpty(notifyTitle)) {
            notifyTitle = context.getResources().getString(R.string.app_label);
        }
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.mipmap.app_logo_teach)
                .setContentTitle(notifyTitle)  //设置通知栏标题
                .setContentText(notifyContent) //设置通知栏显示内容
                .setWhen(System.currentTimeMillis())  //设置通知时间
                .setTicker(tickerContent)  //通知首次出现在通知栏，带上升动画效果的
                .setOngoing(false)  //true，设置它为一个正在进行的通知。它们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        Notification note = mNotifyBuilder.build();
        // Sound and vibrate are OR-ed into the built notification's defaults only when the voice
        // state is on; otherwise it appears silently.
        boolean isInVoice = IMineActionImpl.getVoiceState(context);
        if (isInVoice) {
            note.defaults |= Notification.DEFAULT_SOUND;
            note.defaults |= Notification.DEFAULT_VIBRATE;
        }
        // Notifications with the same id replace each other.
        mNotifyManager.notify(notifyId, note);
    }

    /**
     * 注册闹钟
     */
    public static void alarmClock(Context context, ApkVersionEntity entity) {
        // Any failure, such as a missing service, is swallowed and printed only in debug builds.
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            // A date of zero or less means no reminder is wanted, and nothing is scheduled or
            // cancelled.
            if (alarmManager != null && entity != null && entity.getDate() > 0) {
                Intent alarmIntent = new Intent(context, UpLoadService.class);
                // The action is the package name plus ".UpLoadService". It must match the action
                // this receiver is registered for.
                alarmIntent.setAction(context.getPackageName() + ".UpLoadService");
                alarmIntent.putExtra("title", entity.getTitle());
                alarmIntent.putExtra("content", entity.getContent());
                alarmIntent.putExtra("url", entity.getUrl());
                alarmIntent.putExtra("date", entity.getDate());
                // Lets the broadcast reach the app even if it was force-stopped.
                alarmIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                // Request code 0 and FLAG_UPDATE_CURRENT give every call the same PendingIntent,
                // so only one reminder can be pending at a time.
                PendingIntent pend = PendingIntent.getBroadcast(context,
                        0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (pend != null) {
                    // Any earlier reminder is cleared first, so a new schedule replaces it.
                    alarmManager.cancel(pend);
                    long aDate = entity.getDate();
                    // The date is compared as epoch milliseconds. A past date only cancels, so an
                    // overdue reminder is never set.
                    if (aDate > System.currentTimeMillis()) {
                        // RTC_WAKEUP fires at wall-clock time and wakes the device.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, aDate, pend);
                        MyLog.e("注册更新通知");
                    }
                }
            }
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
