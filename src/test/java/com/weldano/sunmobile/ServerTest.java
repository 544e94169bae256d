package com.weldano.sunmobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.weldano.sunmobile.app.BaseApplication;
import com.weldano.sunmobile.base.app.AppTraceTimer;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.stub.ApiServer;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.Callable;

/**
 * Base of the tests that run the app against the stub API server: the server is started and
 * sunmobile.api.url points at it before the application is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("sunmobile.api.url", ApiServer.start());
    }

    /**
     * Each test is a fresh start of the app, but Robolectric keeps static fields between tests and
     * restarts the clock: the fast-click guard's last click time and the app-time tracker are
     * cleared as a new process has them.
     */
    @Before
    public void clearLastClick() throws Exception {
        AppTraceTimer.mTraceTimer = null;
        ((BaseApplication) RuntimeEnvironment.getApplication()).setBackgroundListener(null);
        java.lang.reflect.Field last = AppUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /**
     * Screens of earlier tests are never destroyed, so they would stay subscribed to the app-wide
     * event bus, and replies still on their way would reach the next test: each test ends its
     * requests and leaves a bus of its own to the next, as each start of the app has.
     */
    @After
    public void endOfRun() throws Exception {
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A user's tap: a moment after the last one, so the fast-click guard lets it through. */
    public static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Logs in through the app's own login action, as LoginActivity does, and returns the user. */
    public static UserEntity loginAs(String account, String password) throws Exception {
        final boolean[] done = new boolean[1];
        new AppActionImpl(RuntimeEnvironment.getApplication()).login(account, password, "", "",
                new IActionCallbackListener<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity data, Object... objects) {
                        AppConstants.loginUserEntity = data;
                        AppConstants.selectProjectEntity = (ProjectEntity) objects[0];
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        fail(errorMessage);
                    }
                });
        await(() -> done[0]);
        return AppConstants.loginUserEntity;
    }

    /**
     * Offline: the app talks to a port where no server listens, so each request fails on the
     * network; online: to the stub server again.
     */
    public static void offline(boolean off) throws Exception {
        String url = System.getProperty("sunmobile.api.url");
        if (off) {
            java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
            socket.close();
            url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        com.weldano.sunmobile.api.utils.ApiConstants.API_URL = url;
    }

    /** Runs the request with the server out of reach, until its failure has been handled. */
    public static void offline(Runnable request) throws Exception {
        offline(true);
        request.run();
        answered();
        offline(false);
    }

    /** Waits until no request is on its way any more and its answer has been handed over. */
    public static void answered() throws Exception {
        await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own thread). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
