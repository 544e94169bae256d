package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Logging in, registering, and the way back to login when the server no longer knows the token. */
public class LoginActivityTest extends MainTestBase {

    private static LoginActivity login(String account, String password) {
        LoginActivity screen = open(LoginActivity.class, intent(LoginActivity.class));
        ((EditText) screen.findViewById(R.id.login_et_username)).setText(account);
        ((EditText) screen.findViewById(R.id.login_et_password)).setText(password);
        click(screen.findViewById(R.id.login_bt_login));
        return screen;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), R.id.sweet_content) : null;
    }

    @Test
    public void logsInAndOpensTheMainMenu() throws Exception {
        LoginActivity screen = login("zhangsan", "123456");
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
        int sent = Store.list("monitoring").size();
        Thread.sleep(5100); // only stays over 5 s are kept
        menu.pause().stop(); // the app goes to the background
        await(() -> Store.list("monitoring").size() > sent);
        assertEquals(2, Store.list("monitoring").get(sent).getAsJsonObject().get("userId").getAsInt());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() throws Exception {
        LoginActivity screen = login("zhangsan", "wrong");
        await(() -> "密码错误".equals(dialogText()));
        assertFalse(screen.isFinishing());
    }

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
        String account = "new" + System.nanoTime();
        RegisterActivity screen = register(intent(RegisterActivity.class), account, "pw1");
        await(screen::isFinishing);
        LoginActivity again = login(account, "pw1");
        await(again::isFinishing);
        assertEquals("王五", AppConstants.loginUserEntity.getUserName());

        RegisterActivity twice = register(intent(RegisterActivity.class), account, "pw2");
        await(() -> "用户名已存在".equals(dialogText()));
        assertFalse(twice.isFinishing());
    }

    @Test
    public void expiredTokenSendsTheUserBackToLogin() throws Exception {
        loginAs("zhangsan", "123456");
        CoreConstants.TOKEN = "expired";
        AnnounceListActivity screen = open(AnnounceListActivity.class, intent(AnnounceListActivity.class));
        settle();
        await(screen::isFinishing);
        Intent next = next();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowWelcome", false));
        assertEquals(null, AppConstants.loginUserEntity);
    }
}
