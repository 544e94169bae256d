package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.mall.MallActivity;
import com.weldano.sunmobile.mine.MineFragment;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.push.PushMessageCenterActivity;
import com.weldano.sunmobile.study.StudyActivity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.study.StudyMoreActivity;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.widget.convenientbanner.ConvenientBanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main menu's tabs and the home tab: its content, its links and the message centre. */
public class HomeFragmentTest extends ServerTest {

    private MainMenuActivity menu;

    @Before
    public void logIn() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /** Opens the main menu and waits for the home page to load. */
    private MainMenuActivity openHome() throws Exception {
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        await(() -> text(R.id.home_atv_info).length() > 0);
        while (shadowOf(menu).getNextStartedActivity() != null) {
            // drops the storage permission request
        }
        return menu;
    }

    private String text(int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the class name of the screen it opens. */
    private String open(int id) {
        click(menu.findViewById(id));
        Intent next = shadowOf(menu).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private Fragment shown() {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_menu_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The edition the app is given (AppConstants.APP_EDU_OR_TEACH, education): home and mine only. */
    @Test
    public void tabsSwitchTheShownPage() throws Exception {
        openHome();
        assertTrue(shown() instanceof HomeFragment);
        for (int id : new int[]{R.id.rb_menu_study, R.id.rb_menu_examine, R.id.rb_menu_ask}) {
            assertEquals(View.GONE, menu.findViewById(id).getVisibility());
        }
        click(menu.findViewById(R.id.rb_menu_mine));
        assertTrue(shown() instanceof MineFragment);
        click(menu.findViewById(R.id.rb_menu_home));
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void pushOpensTheMessageCentreAndBackAsksBeforeLeaving() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class).putExtra("push", true);
        menu = Robolectric.buildActivity(MainMenuActivity.class, push).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next.getComponent() == null) { // the storage permission request
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(PushMessageCenterActivity.class.getName(), next.getComponent().getClassName());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(menu.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void homeShowsBannersNewsCoursesAndTheMessageDot() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("messageId", 1000 + Store.list("messages").size());
        message.addProperty("userId", 1);
        message.addProperty("title", "新消息");
        message.addProperty("createDate", "2030-01-01 08:00:00");
        message.addProperty("alreadyRead", 0);
        Store.list("messages").add(message);

        openHome();
        assertEquals("关于开展春季安全培训的通知", text(R.id.home_atv_info));
        ConvenientBanner<?> banner = (ConvenientBanner<?>) menu.findViewById(R.id.home_bl_banner);
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount()); // one dot a banner
        assertEquals(4, ((RecyclerView) menu.findViewById(R.id.home_lv_new_course)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) menu.findViewById(R.id.home_lv_hot_course)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_dot).getVisibility());

        // the message centre lists the messages and marks them read: the dot goes
        assertEquals(PushMessageCenterActivity.class.getName(), open(R.id.iv_history));
        PushMessageCenterActivity centre = Robolectric.buildActivity(PushMessageCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.widget.ListView list = (android.widget.ListView) centre.findViewById(R.id.include_loadmore_lv);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals("新消息", ((com.weldano.sunmobile.model.app.home.MessageEntity) list.getAdapter().getItem(0)).getTitle());
        assertEquals(View.GONE, menu.findViewById(R.id.iv_dot).getVisibility());
        openHome();
        assertEquals(View.GONE, menu.findViewById(R.id.iv_dot).getVisibility());
    }

    @Test
    public void homeLinksOpenTheirScreens() throws Exception {
        openHome();
        assertEquals(View.GONE, menu.findViewById(R.id.home_bt_training).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.home_bt_group).getVisibility());
        assertEquals(StudyActivity.class.getName(), open(R.id.home_bt_study));
        assertEquals(MallActivity.class.getName(), open(R.id.home_bt_mall));
        assertEquals(AnnounceListActivity.class.getName(), open(R.id.home_iv_more));
        assertEquals(SearchAllActivity.class.getName(), open(R.id.tv_search_title));
        click(menu.findViewById(R.id.home_tv_hot_more));
        Intent more = shadowOf(menu).getNextStartedActivity();
        assertEquals(StudyMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("HOT", more.getStringExtra("courseType"));

        click(menu.findViewById(R.id.home_atv_info));
        Intent announce = shadowOf(menu).getNextStartedActivity();
        assertEquals(AnnounceDetailActivity.class.getName(), announce.getComponent().getClassName());
        assertEquals(1, announce.getIntExtra("announceId", 0));

        RecyclerView newCourses = (RecyclerView) menu.findViewById(R.id.home_lv_new_course);
        click(newCourses.getChildAt(0));
        Intent course = shadowOf(menu).getNextStartedActivity();
        assertEquals(StudyInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(((CourseEntity) course.getSerializableExtra("Course")).getCourseName(),
                ((TextView) newCourses.getChildAt(0).findViewById(R.id.tv_course_name1)).getText().toString());
    }

    @Test
    public void bannerOpensItsCourseOrSaysItIsClosed() throws Exception {
        openHome();
        ConvenientBanner<?> banner = (ConvenientBanner<?>) menu.findViewById(R.id.home_bl_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        int opened = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            click(pager.getChildAt(i));
            Intent next = shadowOf(menu).getNextStartedActivity();
            if (next != null) {
                assertEquals(StudyInfoActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(1, ((CourseEntity) next.getSerializableExtra("Course")).getCourseId());
                opened++;
            } else {
                assertEquals(menu.getString(R.string.hint_access_course), ShadowToast.getTextOfLatestToast());
            }
        }
        assertTrue(opened > 0 && opened < pager.getChildCount());
    }
}
