package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Logging in, registering, and the way back to login when the server no longer knows the token. */
public class LoginActivityTest extends ServerTest {

    private static LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_username)).setText(account);
        ((EditText) activity.findViewById(R.id.login_et_password)).setText(password);
        click(activity.findViewById(R.id.login_bt_login));
        return activity;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.sweet_content)).getText().toString() : null;
    }

    @Test
    public void logsInAndOpensTheMainMenu() throws Exception {
        LoginActivity activity = login("zhangsan", "123456");
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", AppConstants.loginUserEntity.getUserName());
        assertEquals("总部学院", AppConstants.selectProjectEntity.getAppName());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() throws Exception {
        LoginActivity activity = login("zhangsan", "wrong");
        await(() -> "密码错误".equals(dialogText()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registersANewUserWhoCanThenLogIn() throws Exception {
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(loginScreen.findViewById(R.id.login_tv_toregister));
        Intent open = shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());

        String account = "new" + System.nanoTime();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        ((EditText) register.findViewById(R.id.register_et_username)).setText(account);
        ((EditText) register.findViewById(R.id.register_et_name)).setText("王五");
        ((EditText) register.findViewById(R.id.register_et_password)).setText("pw1");
        click(register.findViewById(R.id.register_bt_register));
        await(register::isFinishing);

        LoginActivity again = login(account, "pw1");
        await(again::isFinishing);
        assertEquals("王五", AppConstants.loginUserEntity.getUserName());

        // the same account a second time is refused
        register = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        ((EditText) register.findViewById(R.id.register_et_username)).setText(account);
        ((EditText) register.findViewById(R.id.register_et_password)).setText("pw2");
        click(register.findViewById(R.id.register_bt_register));
        await(() -> "用户名已存在".equals(dialogText()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void expiredTokenSendsTheUserBackToLogin() throws Exception {
        loginAs("zhangsan", "123456");
        CoreConstants.TOKEN = "expired";
        AnnounceListActivity screen = Robolectric.buildActivity(AnnounceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's delayed first load
        await(screen::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowWelcome", false));
        assertEquals(null, AppConstants.loginUserEntity);
    }
}
