/*
 * Drives the login, register and token-expiry flows against the test server and checks where each
 * one ends: which screen starts next, which user AppConstants holds, and what the "monitoring"
 * store records. Screens are opened through MainTestBase helpers, fields are filled and buttons
 * clicked, then await polls until the asynchronous reply has landed. The stay-time tests depend on
 * call order: a user logs in, MainMenuActivity is built and taken through pause and stop, and the
 * count of "monitoring" records is read before the wait so that the first new record can be picked
 * out by that index.
 */
package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.base.app.AppTraceTimer;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.mine.MineSettingActivity;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** Logging in, registering, and the way back to login when the server no longer knows the token. */
public class LoginActivityTest extends MainTestBase {

    /**
     * Fills both fields and taps login but does not wait for the reply, so each caller awaits the
     * outcome it expects, either the screen finishing or an error dialog.
     */
    private static LoginActivity login(String account, String password) throws Exception {
        LoginActivity screen = open(LoginActivity.class, intent(LoginActivity.class));
        answered(); // the update check's dialog, if any, comes before the login's own
        ((EditText) screen.findViewById(R.id.login_et_username)).setText(account);
        ((EditText) screen.findViewById(R.id.login_et_password)).setText(password);
        click(screen.findViewById(R.id.login_bt_login));
        return screen;
    }

    /**
     * Returns null when no dialog was shown or the latest one is closed, so the await conditions
     * that compare a fixed text with this result stay false instead of throwing while the reply is
     * pending.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), R.id.sweet_content) : null;
    }

    @Test
    public void logsInAndOpensTheMainMenu() throws Exception {
        LoginActivity screen = login("zhangsan", "123456");
        // The login screen finishes itself once the server accepts; after that the next started
        // intent names the menu, and the user and project come from the seeded account.
        await(screen::isFinishing);
        assertEquals(MainMenuActivity.class.getName(), name(next()));
        assertEquals("张三", AppConstants.loginUserEntity.getUserName());
        assertEquals("总部学院", AppConstants.selectProjectEntity.getAppName());
    }

    @Test
    public void appTimeIsSentAgainAfterANewLogin() throws Exception {
        loginAs("zhangsan", "123456");
        ActivityController<MainMenuActivity> first = Robolectric.buildActivity(MainMenuActivity.class, intent(MainMenuActivity.class)).setup();
        await(() -> text(first.get(), R.id.home_atv_info).length() > 0); // the home has loaded
        first.pause().stop().destroy(); // logged out
        loginAs("lisi", "123456");
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class, intent(MainMenuActivity.class)).setup();
        // Counted before the stay ends, so index sent is the record that lisi's stay produces;
        // userId 2 shows it was charged to the new login and not to zhangsan's earlier session.
        int sent = Store.list("monitoring").size();
        Thread.sleep(5100); // only stays over 5 s are kept
        menu.pause().stop(); // the app goes to the background
        await(() -> Store.list("monitoring").size() > sent);
        assertEquals(2, Store.list("monitoring").get(sent).getAsJsonObject().get("userId").getAsInt());
    }

    @Test
    public void lastStayBeforeLogoutIsSentForItsUser() throws Exception {
        loginAs("zhangsan", "123456");
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class, intent(MainMenuActivity.class)).setup();
        await(() -> text(menu.get(), R.id.home_atv_info).length() > 0);
        Thread.sleep(5100);
        // The logout is done from the settings screen while the menu is still alive, and then both
        // are destroyed; the stay covered by the 5.1 s sleep must be sent once zhangsan logs in
        // again and must carry userId 1.
        ActivityController<MineSettingActivity> setting = Robolectric.buildActivity(MineSettingActivity.class).setup();
        click(setting.get().findViewById(R.id.tv_cancel_login)); // 退出登录
        setting.pause().stop().destroy();
        menu.pause().stop().destroy();
        int sent = Store.list("monitoring").size();
        loginAs("zhangsan", "123456");
        Robolectric.buildActivity(MainMenuActivity.class, intent(MainMenuActivity.class)).setup();
        await(() -> Store.list("monitoring").size() > sent);
        assertEquals(1, Store.list("monitoring").get(sent).getAsJsonObject().get("userId").getAsInt());
    }

    @Test
    public void storedStayWhoseUploadFailedIsSentLater() throws Exception {
        // loginAs returns the logged-in user, whose id ends the name of the file the entries are
        // written to.
        int userId = loginAs("zhangsan", "123456").getUserId();
        // Two entries, 1000 to 8000 and 20000 to 30000, are serialized with ObjectOutputStream
        // into an app-private file (mode 0).
        HashMap<Long, Long> stays = new HashMap<>();
        stays.put(1000L, 8000L);
        stays.put(20000L, 30000L);
        try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput("APP_TIME.obj" + userId, 0))) {
            out.writeObject(stays);
        }
        // A one-element array lets the handler lambda count requests; the first reply has code 0,
        // and every later one has code 1 with a failure text.
        int[] uploads = new int[1];
        // Port 0 lets the system pick a free loopback port, which is read back for the URL below.
        HttpServer once = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        once.createContext("/", ex -> { // takes the first upload and refuses the next
            byte[] body = (uploads[0]++ == 0 ? "{\"code\":0}" : "{\"code\":1,\"codeDesc\":\"失败\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        once.start();
        String api = ApiConstants.API_URL;
        // API_URL points at the local server for the timer's uploads and is restored only after
        // the server stops, so later tests reach the usual server.
        ApiConstants.API_URL = "http://127.0.0.1:" + once.getAddress().getPort() + "/";
        AppTraceTimer.startTimer();
        // Two requests mean the refused upload has been made as well; answered() then deals with
        // any dialog it raised.
        await(() -> uploads[0] == 2);
        answered();
        once.stop(0);
        ApiConstants.API_URL = api;
        // With the normal server back, stopping the timer must add at least one record beyond this
        // count.
        int sent = Store.list("monitoring").size();
        AppTraceTimer.stopTimer();
        await(() -> Store.list("monitoring").size() > sent);
    }

    @Test
    public void wrongPasswordShowsTheServersReason() throws Exception {
        // The dialog shows the reason the server gave, and the screen stays open for another try.
        LoginActivity screen = login("zhangsan", "wrong");
        await(() -> "密码错误".equals(dialogText()));
        assertFalse(screen.isFinishing());
    }

    /**
     * Fills the account, a fixed display name and the password, taps register and returns without
     * waiting.
     */
    private static RegisterActivity register(Intent intent, String account, String password) {
        RegisterActivity screen = open(RegisterActivity.class, intent);
        ((EditText) screen.findViewById(R.id.register_et_username)).setText(account);
        ((EditText) screen.findViewById(R.id.register_et_name)).setText("王五");
        ((EditText) screen.findViewById(R.id.register_et_password)).setText(password);
        click(screen.findViewById(R.id.register_bt_register));
        return screen;
    }

    @Test
    public void registersANewUserWhoCanThenLogIn() throws Exception {
        LoginActivity loginScreen = open(LoginActivity.class, intent(LoginActivity.class));
        assertEquals(RegisterActivity.class.getName(), opens(loginScreen.findViewById(R.id.login_tv_toregister)));
        // nanoTime makes the account new on every run, so the first registration cannot hit the
        // duplicate-name check.
        String account = "new" + System.nanoTime();
        RegisterActivity screen = register(intent(RegisterActivity.class), account, "pw1");
        await(screen::isFinishing);
        LoginActivity again = login(account, "pw1");
        await(again::isFinishing);
        // The user name is the display name typed on the register screen, which shows that the
        // login used the new account.
        assertEquals("王五", AppConstants.loginUserEntity.getUserName());

        // The same account with another password: the server's duplicate-name reason is shown and
        // the screen stays open.
        RegisterActivity twice = register(intent(RegisterActivity.class), account, "pw2");
        await(() -> "用户名已存在".equals(dialogText()));
        assertFalse(twice.isFinishing());
    }

    @Test
    public void expiredTokenSendsTheUserBackToLogin() throws Exception {
        loginAs("zhangsan", "123456");
        // The server does not know this token, so the list screen's first load is rejected; settle
        // lets that delayed load start.
        CoreConstants.TOKEN = "expired";
        AnnounceListActivity screen = open(AnnounceListActivity.class, intent(AnnounceListActivity.class));
        settle();
        await(screen::isFinishing);
        Intent next = next();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is asked to show its welcome, and the stored user has been cleared.
        assertTrue(next.getBooleanExtra("isShowWelcome", false));
        assertEquals(null, AppConstants.loginUserEntity);
    }
}
