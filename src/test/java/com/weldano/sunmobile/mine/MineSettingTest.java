/*
 * Tests the settings screen and the screens it leads to, each test logged in as zhangsan with a
 * fresh settings activity. Results are checked through Robolectric's latest toast, the intent a
 * click starts, static AppConstants state, and a second settings screen that must read the
 * switches back. The password test changes zhangsan's stored password and puts it back in its
 * finally block, so later logins with 123456 still succeed. Logging out must clear the logged-in
 * user and finish the screen.
 */
package com.weldano.sunmobile.mine;

import static com.weldano.sunmobile.mine.Screens.open;
import static com.weldano.sunmobile.mine.Screens.started;
import static com.weldano.sunmobile.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.main.LoginActivity;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings: switches, feedback, cache, password, the about and track pages, logging out. */
public class MineSettingTest extends ServerTest {

    /**
     * Set anew before each test by openSettings, so no test sees a screen another one changed.
     */
    private MineSettingActivity settings;

    @Before
    public void openSettings() throws Exception {
        loginAs("zhangsan", "123456");
        settings = open(MineSettingActivity.class);
    }

    /**
     * Fills an EditText of the activity by view id.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void switchesAreKept() {
        assertEquals("zhangsan", text(settings, R.id.tv_user_account));
        CompoundButton wifi = settings.findViewById(R.id.btn_set_wifi);
        CompoundButton voice = settings.findViewById(R.id.btn_set_voice);
        // Both switches are flipped from whatever state they hold, so the test passes in either
        // start state.
        boolean wifiOn = wifi.isChecked();
        boolean voiceOn = voice.isChecked();
        wifi.setChecked(!wifiOn);
        voice.setChecked(!voiceOn);
        // The Wi-Fi switch must update the static flag at once, not only when the screen closes.
        assertEquals(!wifiOn, AppConstants.isWifiUseDownload);
        // A second settings screen reads the stored switch states, which must match the flipped
        // values.
        MineSettingActivity again = open(MineSettingActivity.class);
        assertEquals(!wifiOn, ((CompoundButton) again.findViewById(R.id.btn_set_wifi)).isChecked());
        assertEquals(!voiceOn, ((CompoundButton) again.findViewById(R.id.btn_set_voice)).isChecked());
    }

    @Test
    public void sendsFeedbackAndClearsTheCache() throws Exception {
        click(settings.findViewById(R.id.ll_feedback_with));
        Activity feedback = open(PublicEditActivity.class, started(settings));
        type(feedback, R.id.et_content_edit, "希望增加夜间模式");
        click(feedback.findViewById(R.id.topbar_tv_right1));
        await(feedback::isFinishing);
        // The toast is read straight after the editor finishes, so it must be the feedback's own
        // toast.
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.ll_clear_cache));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // After clearing, the cache size text must be filled in again, and the test waits for
        // that.
        await(() -> !text(settings, R.id.tv_cache_size).isEmpty());
    }

    /** Portal accounts (sysind 1) change it elsewhere; the password screen checks the old one. */
    @Test
    public void changesThePassword() throws Exception {
        click(settings.findViewById(R.id.ll_modified_password));
        // For this account the settings row only shows this toast, so the password screen is
        // opened directly below.
        assertEquals("只能通过示例门户修改密码", ShadowToast.getTextOfLatestToast());
        // Each row holds old password, new password, confirmation and the expected toast. The
        // order matters: the wrong old password and the mismatch come first, while the password is
        // still 123456. The last row succeeds, changes the password and finishes the screen.
        String[][] tries = {{"654321", "1234567", "1234567", "原密码错误"},
                {"123456", "1234567", "7654321", "两次输入的新密码不一致"},
                {"123456", "1234567", "1234567", "密码修改成功"}};
        Activity change = open(ModifiedPasswordActivity.class);
        try {
            for (String[] t : tries) {
                type(change, R.id.et_old_password, t[0]);
                type(change, R.id.et_new_password, t[1]);
                type(change, R.id.et_sure_password, t[2]);
                // Clearing the toasts makes the wait below catch this attempt's toast, not the one
                // left by the previous row.
                ShadowToast.reset();
                click(change.findViewById(R.id.topbar_tv_right1));
                await(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals(t[3], ShadowToast.getTextOfLatestToast());
            }
            assertTrue(change.isFinishing());
            // Logging in with the new password shows the change reached the stored user.
            loginAs("zhangsan", "1234567");
        } finally {
            // Runs even when an assertion fails, so user 1's stored password is back to 123456 for
            // every other test.
            Store.find("users", "userId", "1").addProperty("password", "123456");
        }
    }

    @Test
    public void aboutAndTrackPages() {
        click(settings.findViewById(R.id.ll_set_with));
        Activity about = open(MineWithAppActivity.class, started(settings));
        assertTrue(text(about, R.id.tv_version).endsWith("版本 4.1.17"));
        click(about.findViewById(R.id.ll_feedback_with));
        // The about screen's feedback row passes type 201. A missing extra would read 0 and fail.
        assertEquals(201, started(about).getIntExtra(AppConstants.ACTIVITY_TYPE, 0));
        WebView track = open(MineTrackActivity.class).findViewById(R.id.wv_track_content);
        // The track page hands its HTML to loadDataWithBaseURL, and that data must include the
        // user's department.
        assertTrue(shadowOf(track).getLastLoadDataWithBaseURL().data.contains("研发部"));
    }

    @Test
    public void logoutOpensTheLoginScreen() {
        click(settings.findViewById(R.id.tv_cancel_login));
        // The login screen is asked to show its welcome page, and the logged-in user is gone
        // afterwards.
        Intent next = started(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowWelcome", false));
        assertNull(AppConstants.loginUserEntity);
        assertTrue(settings.isFinishing());
    }
}
