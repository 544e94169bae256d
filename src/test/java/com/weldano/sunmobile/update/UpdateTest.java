/*
 * Tests the update offer: the update dialog, found among shown dialogs by its ll_update_view, is
 * checked from the settings screen and from the main menu, along with the download through
 * DownloadVersionService and the reminder that UpLoadService schedules as an alarm. The tests
 * share three pieces of state. ShadowDialog is reset before each test, the installed versionCode
 * is changed by one test and put back to 1 after each, and one test clears and reads the static
 * UploadDialogView.apkversion. bindsTo must run before the dialog's confirm button is tapped,
 * because it registers the service that the dialog's bind call will receive.
 */
package com.weldano.sunmobile.update;

import static com.weldano.sunmobile.mine.Screens.open;
import static com.weldano.sunmobile.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.main.MainMenuActivity;
import com.weldano.sunmobile.mine.MineSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A newer version: offered by itself and from the settings, downloaded for install, reminded. */
public class UpdateTest extends ServerTest {

    /**
     * The Robolectric application whose package info, service bindings, alarms and notifications
     * the tests change and inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
        // Starting with no shown dialogs means that dialog() only finds dialogs this test opened.
        ShadowDialog.reset();
    }

    @After
    public void installedVersionBack() {
        // With versionCode 1 an update is offered; manualCheckWithTheNewestVersionSaysSo raises it
        // to 5, so putting it back keeps the other tests seeing an offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
    }

    /** The update dialog shown since the last reset, or null. */
    private static Dialog dialog() {
        // Other dialogs may be shown as well, so the update dialog is told apart by a view only it
        // contains.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.ll_update_view) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void checkFromSettings() throws Exception {
        // Clearing toasts first means an old toast cannot end the wait below or pass a later toast
        // check.
        ShadowToast.reset();
        click(open(MineSettingActivity.class).findViewById(R.id.ll_check_update));
        // Either outcome ends the wait: a dialog when a newer version exists, a toast otherwise.
        await(() -> dialog() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    /** The system binds the service with the dialog's intent; Robolectric leaves that to the test. */
    private void bindsTo(String path) {
        // The service is created with the same download_url extra the dialog's intent would carry;
        // each call builds a new service and replaces the one registered before it.
        Intent bind = new Intent(app, DownloadVersionService.class).putExtra("download_url", ApiConstants.API_URL + path);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadVersionService.class),
                Robolectric.buildService(DownloadVersionService.class, bind).create().get().onBind(bind));
    }

    @Test
    public void settingsOfferTheNewerVersionAndDownloadItAfterAFailure() throws Exception {
        checkFromSettings();
        View view = dialog().getWindow().getDecorView();
        assertEquals("新版本 1.1", text(view, R.id.tv_title_dialog));
        assertEquals("以后再说", text(view, R.id.tv_cancel_dialog));
        // The settings screen also marks the available update with a dot.
        assertEquals(View.VISIBLE, open(MineSettingActivity.class).findViewById(R.id.iv_dot).getVisibility());

        // Service connections are delivered at once, so the tap on the confirm button reaches the
        // service registered by bindsTo.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A path the server has no file for, so the download fails with a toast.
        bindsTo("resources/apk/none.apk");
        click(view.findViewById(R.id.tv_sure_dialog));
        await(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the popup stays open, so the same button can be tapped again.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_popup_view).getVisibility());

        // The second attempt uses the offered version's own url, and its result is an install
        // intent with the APK MIME type.
        bindsTo(UploadDialogView.apkversion.getUrl());
        click(view.findViewById(R.id.tv_sure_dialog));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void manualCheckWithTheNewestVersionSaysSo() throws Exception {
        // Version 5 is high enough that the check finds nothing newer and only shows a toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
        checkFromSettings();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
    }

    @Test
    public void mainScreenOffersEachVersionOnce() throws Exception {
        // The first visit to the main menu offers the update without any tap.
        open(MainMenuActivity.class);
        await(() -> dialog() != null);
        ShadowDialog.reset();
        // Clearing the static version and waiting for it to be filled again shows that the second
        // check has run before the missing dialog is asserted.
        UploadDialogView.apkversion = null;
        open(MainMenuActivity.class);
        await(() -> UploadDialogView.apkversion != null);
        assertNull(dialog());
    }

    @Test
    public void laterVersionIsRemindedAtItsTime() throws Exception {
        // The reminder is set one hour (3600000 ms) ahead; only the scheduled intent is checked,
        // not the time.
        UpLoadService.alarmClock(app, new ApkVersionEntity().setTitle("新版本 1.2")
                .setUrl("resources/apk/sunmobile.apk").setDate(System.currentTimeMillis() + 3600000));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is opened to get the intent it would send, which is then
        // handed to onReceive by hand.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(UpLoadService.class.getName(), fired.getComponent().getClassName());

        // In the background the reminder is a notification, in front the update dialog.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        // With the app's only process marked as background, the receiver posts a notification
        // whose content text is the version title.
        process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        new UpLoadService().onReceive(app, fired);
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("新版本 1.2", shadowOf(shadowOf(notes).getAllNotifications().get(0)).getContentText().toString());
        // The same process is switched to foreground and a screen is opened, so the second
        // delivery shows the dialog instead.
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        open(MineSettingActivity.class);
        new UpLoadService().onReceive(app, fired);
        await(() -> dialog() != null);
    }
}
