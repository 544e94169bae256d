/*
 * Covers the main menu: its tab bar, the home tab's content and links, the unread-message dot and
 * message centre, a failing home load, and the project chooser. Each test logs in as the first
 * user in logIn. openHome starts the menu and waits for the announcement ticker to fill, which
 * marks the home data as loaded. shown reads from the fragment manager which tab is on screen, and
 * links are checked by the intent a tap starts rather than by running the started screen. The
 * project test changes the selected project and posts a sticky event, which it removes in finally.
 */
package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.app.BaseApplication;
import com.weldano.sunmobile.mall.MallActivity;
import com.weldano.sunmobile.mine.MineFragment;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.home.MessageEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.push.PushMessageCenterActivity;
import com.weldano.sunmobile.study.StudyActivity;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The main menu's tabs, the home tab (content, links, banners), the message centre, and choosing the project. */
public class HomeFragmentTest extends MainTestBase {

    private MainMenuActivity menu;

    @Before
    public void logIn() throws Exception {
        loginAs("zhangsan", "123456");
    }

    private void openHome() throws Exception {
        menu = open(MainMenuActivity.class, intent(MainMenuActivity.class));
        // The ticker fills when the home data has arrived, so its text marks the end of the load.
        await(() -> text(menu, R.id.home_atv_info).length() > 0);
    }

    /**
     * Several tab fragments can sit in fl_menu_content at once; the one on screen is the one not
     * hidden, and null is returned if none matches.
     */
    private Fragment shown() {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_menu_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The edition the app is given (AppConstants.APP_EDU_OR_TEACH: education): tabs home and mine. */
    @Test
    public void tabsSwitchTheShownPage() throws Exception {
        openHome();
        assertTrue(shown() instanceof HomeFragment);
        // Every tab but home and mine, and the home buttons for training and groups, are hidden in
        // this edition.
        for (int id : new int[]{R.id.rb_menu_study, R.id.rb_menu_examine, R.id.rb_menu_ask, R.id.home_bt_training, R.id.home_bt_group}) {
            assertEquals(View.GONE, menu.findViewById(id).getVisibility());
        }
        click(menu.findViewById(R.id.rb_menu_mine));
        assertTrue(shown() instanceof MineFragment);
        click(menu.findViewById(R.id.rb_menu_home));
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void pushOpensTheMessageCentreAndBackAsksBeforeLeaving() throws Exception {
        // With the push extra, the menu opens the message centre straight away.
        menu = open(MainMenuActivity.class, intent(MainMenuActivity.class).putExtra("push", true));
        assertEquals(PushMessageCenterActivity.class.getName(), name(next()));
        // The first back press only shows the exit hint and leaves the menu open.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(menu.getString(R.string.app_exit), toast());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void homeShowsBannersNewsCoursesAndTheMessageDot() throws Exception {
        // Adds an unread message for the logged-in user; an id past the list size keeps it unique,
        // and its late creation time puts it first in the centre.
        Store.list("messages").add(JsonParser.parseString("{messageId:" + (1000 + Store.list("messages").size())
                + ",userId:1,title:'新消息',createDate:'2030-01-01 08:00:00'}"));

        openHome();
        assertEquals("关于开展春季安全培训的通知", text(menu, R.id.home_atv_info));
        ViewGroup banner = (ViewGroup) menu.findViewById(R.id.home_bl_banner);
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount()); // a dot a banner
        assertEquals(4, ((RecyclerView) menu.findViewById(R.id.home_lv_new_course)).getAdapter().getItemCount());
        View newest = ((RecyclerView) menu.findViewById(R.id.home_lv_new_course)).getChildAt(0);
        assertEquals("产品功能全解", text(newest, R.id.tv_course_name1));
        assertEquals("0", text(newest, R.id.tv_comment_include1)); // counted from the store's comments, as its detail
        assertEquals(4, ((RecyclerView) menu.findViewById(R.id.home_lv_hot_course)).getAdapter().getItemCount());
        // The unread message lights the dot by the history icon.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_dot).getVisibility());

        // the message centre lists the messages and marks them read: the dot goes, also on a new visit
        assertEquals(PushMessageCenterActivity.class.getName(), opens(menu.findViewById(R.id.iv_history)));
        PushMessageCenterActivity centre = open(PushMessageCenterActivity.class, intent(PushMessageCenterActivity.class));
        settle();
        ListView list = (ListView) centre.findViewById(R.id.include_loadmore_lv);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals("新消息", ((MessageEntity) list.getAdapter().getItem(0)).getTitle());
        // The menu's dot disappears without reopening the menu once the centre has marked the
        // messages read.
        assertEquals(View.GONE, menu.findViewById(R.id.iv_dot).getVisibility());
        openHome();
        assertEquals(View.GONE, menu.findViewById(R.id.iv_dot).getVisibility());
    }

    @Test
    public void aFailedHomeLoadClosesItsProgressDialog() throws Exception {
        // A local HTTP server on a free loopback port answers every request with the same error
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // An error answer with a code and its description, sent with HTTP 200, so the failure
            // comes from the body rather than from the transport.
            byte[] body = "{\"code\":5,\"codeDesc\":\"服务繁忙\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // Points the API at the local server for this menu's requests.
            ApiConstants.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            menu = open(MainMenuActivity.class, intent(MainMenuActivity.class));
            // Waits until the failing answer has been handled.
            answered();
            // The progress dialog must have been shown and then closed, not left up after the
            // failure.
            assertTrue(ShadowDialog.getShownDialogs().contains(menu.getDialog())); // 正在加载…
            assertFalse(menu.getDialog().isShowing());
        } finally {
            // stop(0) closes the server at once, with no grace period.
            server.stop(0);
        }
    }

    @Test
    public void homeLinksOpenTheirScreens() throws Exception {
        openHome();
        assertEquals(StudyActivity.class.getName(), opens(menu.findViewById(R.id.home_bt_study)));
        assertEquals(MallActivity.class.getName(), opens(menu.findViewById(R.id.home_bt_mall)));
        assertEquals(AnnounceListActivity.class.getName(), opens(menu.findViewById(R.id.home_iv_more)));
        assertEquals(SearchAllActivity.class.getName(), opens(menu.findViewById(R.id.tv_search_title)));
        // The hot-courses link passes "HOT" as courseType to the screen it starts.
        assertEquals("HOT", tap(menu.findViewById(R.id.home_tv_hot_more)).getStringExtra("courseType"));
        assertEquals(1, tap(menu.findViewById(R.id.home_atv_info)).getIntExtra("announceId", 0)); // the ticker's one
        // Child 0 of the new-course list is the newest course; tapping it passes its CourseEntity
        // as the serializable "Course" extra.
        View course = ((RecyclerView) menu.findViewById(R.id.home_lv_new_course)).getChildAt(0);
        assertEquals(text(course, R.id.tv_course_name1),
                ((CourseEntity) tap(course).getSerializableExtra("Course")).getCourseName());
    }

    @Test
    public void bannerOpensItsCourseOrSaysItIsClosed() throws Exception {
        openHome();
        // Child 0 of the banner layout is the pager; child 1 holds the dots, as in the test above.
        ViewGroup pager = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.home_bl_banner)).getChildAt(0);
        int opened = 0;
        for (int i = 0; i < pager.getChildCount(); i++) { // the pages beside the current one are there too
            // tap gives null when no screen is started, and then a toast must say the course
            // cannot be opened.
            Intent course = tap(pager.getChildAt(i));
            if (course != null) {
                assertEquals(1, ((CourseEntity) course.getSerializableExtra("Course")).getCourseId());
                opened++;
            } else {
                assertEquals(menu.getString(R.string.hint_access_course), toast());
            }
        }
        // At least one banner opens a course and at least one refuses.
        assertTrue(opened > 0 && opened < pager.getChildCount());
    }

    @Test
    public void pickingAProjectMakesItCurrentAndKeepsIt() throws Exception {
        ProjectManagerActivity screen = open(ProjectManagerActivity.class, intent(ProjectManagerActivity.class));
        GridView grid = (GridView) screen.findViewById(R.id.main_grid_view);
        // The grid gets its adapter only once the projects have loaded.
        await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        // Item 0 is the "all projects" entry, placed ahead of the projects.
        assertEquals(screen.getString(R.string.main_allproject), ((ProjectEntity) grid.getAdapter().getItem(0)).getAppName());
        try {
            // Picking item 2 sets the static selection and posts a sticky ProjectMsgEvent, which
            // stays with EventBus until it is removed.
            grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
            assertEquals("销售学院", AppConstants.selectProjectEntity.getAppName());
            assertEquals(2, EventBus.getDefault().getStickyEvent(ProjectMsgEvent.class).getProjectId());
            // Clearing the static selection and then reloading the saved login checks that the
            // pick was stored and is restored from it.
            AppConstants.selectProjectEntity = null;
            ((BaseApplication) RuntimeEnvironment.getApplication()).getLoginInfo(); // the saved login, as at a start
            assertEquals(2, AppConstants.selectProjectEntity.getId());
        } finally {
            // Removes the sticky event so subscribers in later tests do not receive it.
            EventBus.getDefault().removeStickyEvent(ProjectMsgEvent.class);
        }
    }
}
