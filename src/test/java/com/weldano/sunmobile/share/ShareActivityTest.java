/*
 * Tests the course share board and the WeChat answer screen. The board is opened from the intent
 * ShareActivity.jumpIntentShare starts. WeChat buttons need the app, and the schoolmate button
 * posts a ShareMsgEvent before finishing. The test object subscribes to EventBus only around that
 * click. The second test feeds each WeChat error code to WXEntryActivity and checks the matching
 * toast.
 */
package com.weldano.sunmobile.share;

import static com.weldano.sunmobile.mine.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.utils.eventbus.ShareMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share board of a course, and WeChat's answers. */
public class ShareActivityTest extends ServerTest {

    /**
     * Written by onShare when the board posts its event, then read by the test.
     */
    private String shared;

    /**
     * Gets events only while the test has registered itself on the default bus.
     */
    @Subscribe
    public void onShare(ShareMsgEvent event) {
        shared = event.getShareType();
    }

    @Test
    public void wechatNeedsTheAppAndSchoolmatesGetTheCourse() {
        Application app = RuntimeEnvironment.getApplication();
        // jumpIntentShare starts the board from the application, so its intent is taken from the
        // application's shadow.
        ShareActivity.jumpIntentShare(app, ShareActivity.SHARE_TYP_COURSE, "resources/img/cover_green.bmp",
                "新员工入职指南", "http://example/course/1", "");
        ShareActivity board = open(ShareActivity.class, shadowOf(app).getNextStartedActivity());
        click(board.findViewById(R.id.btn_share_wechart));
        // The WeChat app is not installed here, so the share must stop with this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(board.findViewById(R.id.btn_share_friend));
        // The friend-circle button also needs WeChat, so the board must stay open.
        assertFalse(board.isFinishing());
        // Registering just around the click captures the event it posts. Unregistering keeps the
        // test object off the shared bus for later tests.
        EventBus.getDefault().register(this);
        click(board.findViewById(R.id.btn_share_class));
        EventBus.getDefault().unregister(this);
        assertEquals(ShareActivity.SHARE_TYP_COURSE, shared);
        assertTrue(board.isFinishing());
    }

    @Test
    public void wechatAnswersAreShown() {
        // The code and text arrays line up by index. The last pair checks that a code outside the
        // three named ones gives the unknown text.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -5};
        int[] texts = {R.string.share_success, R.string.share_cancel, R.string.share_deny, R.string.share_unknown};
        for (int i = 0; i < codes.length; i++) {
            // A new entry screen is opened each round, since every answer finishes the screen.
            WXEntryActivity entry = open(WXEntryActivity.class);
            BaseResp resp = new BaseResp() { };
            resp.errCode = codes[i];
            entry.onResp(resp);
            assertEquals(entry.getString(texts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }
}
