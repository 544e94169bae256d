/*
 * Runs the app's own login action against the stub server that ServerTest starts. login waits for
 * the callback and then returns either the user and its extras or the failure message. The first
 * test clears the in-memory login and calls getLoginInfo to check that what login saved is read
 * back. The second test checks the extras of a good login and the stub's messages for a wrong
 * password and an unknown name.
 */
package com.weldano.sunmobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.db.DBHelper;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.study.PlaySeekEntity;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app starts against the stub server, logs in, and restores the saved login. */
public class AppStartTest extends ServerTest {

    /** Logs in and returns [user or null, extras or null, failure message or null]. */
    private static Object[] login(String name, String password) throws Exception {
        // Slot 0 holds the user, slot 1 the extras array and slot 2 the failure message; slots a
        // callback does not fill stay null.
        final Object[] result = new Object[3];
        final List<Boolean> done = new ArrayList<>();
        new AppActionImpl(RuntimeEnvironment.getApplication()).login(name, password, "", "",
                new IActionCallbackListener<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity data, Object... objects) {
                        result[0] = data;
                        result[1] = objects;
                        done.add(true);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        result[2] = errorMessage;
                        done.add(true);
                    }
                });
        // await idles the main looper, so the callback that OkHttp's thread posts back gets to
        // run.
        await(() -> !done.isEmpty());
        return result;
    }

    @Test
    public void startsAgainstTheServerAndRestoresTheSavedLogin() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // ServerTest sets this property before the application is created, so equal values show
        // the app took the stub URL at start.
        assertEquals(System.getProperty("sunmobile.api.url"), ApiConstants.API_URL);
        assertTrue(DBHelper.liteOrm.query(PlaySeekEntity.class).isEmpty());
        assertNull(AppConstants.loginUserEntity);

        login("zhangsan", "123456");
        String token = CoreConstants.TOKEN;
        AppConstants.loginUserEntity = null;
        AppConstants.selectProjectEntity = null;
        // All three are cleared, so the assertions below pass only if getLoginInfo restores them
        // from what login saved.
        CoreConstants.TOKEN = null;
        app.getLoginInfo();
        assertEquals("张三", AppConstants.loginUserEntity.getUserName());
        assertEquals(1, AppConstants.selectProjectEntity.getId());
        assertEquals(token, CoreConstants.TOKEN);
    }

    @Test
    public void loginChecksNameAndPassword() throws Exception {
        Object[] ok = login("zhangsan", "123456");
        assertEquals(1, ((UserEntity) ok[0]).getUserId());
        // The first element of the extras is the project, the same slot ServerTest.loginAs reads
        // as the selected project.
        assertEquals("总部学院", ((com.weldano.sunmobile.model.app.ProjectEntity) ((Object[]) ok[1])[0]).getAppName());
        assertNotNull(CoreConstants.TOKEN);

        // Failures land in slot 2, and the stub's messages are compared word for word.
        assertEquals("密码错误", login("zhangsan", "wrong")[2]);
        assertEquals("用户不存在", login("nobody", "123456")[2]);
    }
}
