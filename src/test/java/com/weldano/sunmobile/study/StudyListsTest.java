/*
 * Drives the study home, its four pager tabs, the catalog and sub-catalog screens, the search
 * results and the "more" list against the base class's stub server. Each test checks the rows a
 * screen shows and the screen and course id that a tap starts. The tab helper reaches each pager
 * page's fragment through the pager's page tag. pagesAsked swaps the API address for a local
 * recorder, so a test can see which page numbers load-more asks for. The recorder is test state
 * that is stopped after each test.
 */
package com.weldano.sunmobile.study;

import static com.weldano.sunmobile.ask.AskGroupUi.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.main.ProjectManagerActivity;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.main.SearchModuleResultActivity;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The study home and its course lists: by type, by catalogue, search and the home "more" list. */
public class StudyListsTest extends StudyScreens {

    private HttpServer recorder;

    /**
     * Stops the recorder with no grace delay, so it is no longer listening when the next test
     * starts.
     */
    @After
    public void stopRecorder() {
        if (recorder != null) {
            recorder.stop(0);
        }
    }

    /** Points the app at a server that notes the page each request asks for; it fails the first. */
    private List<String> pagesAsked() throws Exception {
        // A copy-on-write list because the server's thread appends to it while the test thread
        // reads it.
        List<String> pages = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below for the API address;
        // the server listens only on loopback.
        recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", ex -> {
            // Reads only the first line of the form body. The regex keeps the digits after page=,
            // so a body "a=1&page=2" records "2". A body without page= is recorded whole.
            String form = new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).readLine();
            pages.add(form.replaceAll(".*\\bpage=(\\d+).*", "$1"));
            byte[] reply = "{\"code\":0,\"courseList\":[],\"catalogList\":[]}".getBytes(StandardCharsets.UTF_8);
            // pages already holds this request, so only the first request gets 500 and every later
            // one gets 200. Each reply carries the same empty lists.
            ex.sendResponseHeaders(pages.size() == 1 ? 500 : 200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        recorder.start();
        // From here on, every request the app makes in this test goes to the recorder instead of
        // the stub server.
        ApiConstants.API_URL = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
        return pages;
    }

    /**
     * Reads the course that the started intent carries under "Course" and returns its id.
     */
    private static int courseId(Intent intent) {
        return ((CourseEntity) intent.getSerializableExtra("Course")).getCourseId();
    }

    /** Swipes the study home to a tab and returns its list. */
    private static AdapterView<?> tab(FragmentActivity home, int position) {
        ((ViewPager) home.findViewById(R.id.vp_context)).setCurrentItem(position);
        // Each pager page is a child fragment of study_frag_main, found by the
        // "android:switcher:<pager id>:<position>" tag a FragmentPagerAdapter gives its pages.
        // Page 3 holds a grid and the other pages a list, each under its own view id.
        return home.getSupportFragmentManager().findFragmentById(R.id.study_frag_main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_context + ":" + position).getView()
                .findViewById(position == 3 ? R.id.load_more_grid_view : R.id.include_loadmore_lv);
    }

    @Test
    public void studyHomeShowsProjectTabsAndOpensSearch() throws Exception {
        Activity home = Robolectric.buildActivity(StudyActivity.class).setup().get();
        assertEquals("总部学院", text(home, R.id.topbar_tv_title));
        // Four pages: three course lists (tabs 0 to 2) and the catalog grid at 3, as tab()
        // expects.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_context)).getAdapter().getCount());
        click(home.findViewById(R.id.topbar_tv_right1));
        assertEquals(0, next(home, SearchModuleActivity.class).getIntExtra("INTENT_SEARCH_TYPE", -1));
    }

    @Test
    public void readRequiredAndRecommendedListsOpenTheCourse() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // Tab 0 is checked only for membership, so the order of its rows may change without
        // failing the test.
        List<String> read = rows(tab(home, 0), R.id.study_tv_title);
        assertTrue(read.toString(), read.contains("团队管理入门") && read.contains("新员工入职指南"));
        assertEquals(Arrays.asList("新员工入职指南", "团队管理入门", "安全生产规范"), rows(tab(home, 1), R.id.study_tv_title));
        AdapterView<?> recommended = tab(home, 2);
        assertEquals(Arrays.asList("新员工入职指南", "高效沟通的艺术"), rows(recommended, R.id.study_tv_title));
        // Position 1 is the second recommended row, 高效沟通的艺术, whose course id is 2.
        recommended.performItemClick(null, 1, 1);
        assertEquals(2, courseId(next(home, StudyInfoActivity.class)));
    }

    @Test
    public void catalogGridOpensCatalogWithSubCatalogsAndCourses() throws Exception {
        ActivityController<StudyActivity> opened = Robolectric.buildActivity(StudyActivity.class).setup();
        FragmentActivity home = opened.get();
        AdapterView<?> grid = tab(home, 3);
        assertEquals(Arrays.asList("管理技能", "产品知识"), rows(grid, R.id.study_tv_catalog_name));
        // A catalog opened from the home grid gets isShow false; the catalog search below passes
        // true.
        grid.performItemClick(null, 0, 0);
        Intent intent = next(home, StudyCatalogListActivity.class);
        assertFalse(intent.getBooleanExtra("isShow", false));
        ((StudyCatalogListFragment) home.getSupportFragmentManager().findFragmentById(R.id.study_frag_main)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_context + ":3")).onRefresh();
        // The reload started by onRefresh is still in flight when the home is destroyed. The rest
        // of the test runs only if its late reply is handled without error.
        opened.pause().stop().destroy(); // back, while the catalogs reload
        answered();

        // The catalog screen is built from the intent the grid tap produced, as the system would
        // build it.
        Activity catalog = Robolectric.buildActivity(StudyCatalogListActivity.class, intent).setup().get();
        assertEquals("管理技能", text(catalog, R.id.topbar_tv_title));
        AdapterView<?> list = catalog.findViewById(R.id.include_loadmore_lv);
        // Here position 0 is the sub-catalog 沟通技巧 (catalog id 2) and position 1 is the course with
        // id 3.
        assertEquals(Arrays.asList("沟通技巧", "团队管理入门"), rows(list, R.id.study_tv_title));
        list.performItemClick(null, 1, 1);
        assertEquals(3, courseId(next(catalog, StudyInfoActivity.class)));
        list.performItemClick(null, 0, 0);
        intent = next(catalog, StudyCatalogListActivity.class);
        assertEquals(2, ((CatalogEntity) intent.getSerializableExtra(AppConstants.INTENT_STUDY_CATALOGID)).getCatalogId());

        Activity sub = Robolectric.buildActivity(StudyCatalogListActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("高效沟通的艺术"), rows(sub.findViewById(R.id.include_loadmore_lv), R.id.study_tv_title));
        // The right top-bar button of the sub-catalog finishes both the sub-catalog and the
        // catalog screen under it.
        click(sub.findViewById(R.id.topbar_tv_right1));
        assertTrue(sub.isFinishing() && catalog.isFinishing());
    }

    @Test
    public void searchFindsCoursesOfEveryProjectAndSearchesAgain() throws Exception {
        Activity search = Robolectric.buildActivity(SearchModuleActivity.class,
                new Intent().putExtra("INTENT_SEARCH_TYPE", 0)).setup().get();
        EditText text = search.findViewById(R.id.search_et);
        text.setText("沟通");
        click(search.findViewById(R.id.topbar_tv_search));
        // The result list exists only once the search has run, so the test waits for the view
        // itself.
        load(() -> search.findViewById(R.id.include_loadmore_lv) != null);
        AdapterView<?> list = search.findViewById(R.id.include_loadmore_lv);
        assertEquals(Arrays.asList("高效沟通的艺术"), rows(list, R.id.study_tv_title));
        text.setText("销售");
        click(search.findViewById(R.id.topbar_tv_search));
        // The same list view is kept from the first search, so its rows must be replaced by the
        // second search, not added to.
        load(() -> texts(list, R.id.study_tv_title).equals(Arrays.asList("大客户销售技巧")));
    }

    @Test
    public void catalogSearchListsCatalogsThenCourses() throws Exception {
        Activity result = Robolectric.buildActivity(SearchModuleResultActivity.class,
                new Intent().putExtra("searchType", 6).putExtra("searchContent", "技")).setup().get();
        AdapterView<?> list = result.findViewById(R.id.include_loadmore_lv);
        // Position 2 is a catalog and position 3 a course, so position 4 is one past the end.
        assertEquals(Arrays.asList("管理技能", "沟通技巧", "销售技巧", "大客户销售技巧"), rows(list, R.id.study_tv_title));
        list.performItemClick(null, 3, 3);
        assertEquals(5, courseId(next(result, StudyInfoActivity.class)));
        list.performItemClick(null, 2, 2);
        // Catalogs opened from search get isShow true, unlike the false from the home grid.
        assertTrue(next(result, StudyCatalogListActivity.class).getBooleanExtra("isShow", false));
        list.performItemClick(null, 4, 4); // a row past the last course opens nothing
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void loadMoreEndsAfterTheLastPageAndAsksAFailedPageAgain() throws Exception {
        Activity catalog = Robolectric.buildActivity(StudyCatalogListActivity.class, new Intent().putExtra(
                AppConstants.INTENT_STUDY_CATALOGID, new Gson().fromJson("{\"catalogId\":1}", CatalogEntity.class))).setup().get();
        ListView courses = catalog.findViewById(R.id.include_loadmore_lv);
        // Both lists load their first pages from the stub server before the recorder replaces it.
        assertEquals(2, rows(courses, R.id.study_tv_title).size());
        Activity more = Robolectric.buildActivity(StudyMoreActivity.class, new Intent().putExtra("courseType", "NEW")).setup().get();
        ListView newest = more.findViewById(R.id.include_loadmore_lv);
        assertEquals(6, rows(newest, R.id.study_tv_title).size());

        // From here every request goes to the recorder, whose first reply is a 500.
        List<String> pages = pagesAsked();
        pullUp(courses); // the catalog's one short page was its last
        answered();
        assertTrue(pages.isEmpty());
        pullUp(newest); // fails
        answered();
        pullUp(newest);
        answered();
        // The newest list asked for page 2 both times, so the page that failed is asked again
        // rather than skipped. The catalog list asked for nothing.
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    @Test
    public void newCoursesListNewestFirst() throws Exception {
        Activity more = Robolectric.buildActivity(StudyMoreActivity.class, new Intent().putExtra("courseType", "NEW")).setup().get();
        assertEquals("最新课程", text(more, R.id.topbar_tv_title));
        AdapterView<?> list = more.findViewById(R.id.include_loadmore_lv);
        // Position 0, 产品功能全解, is course 4.
        assertEquals(Arrays.asList("产品功能全解", "新员工入职指南", "高效沟通的艺术", "大客户销售技巧", "团队管理入门", "安全生产规范"),
                rows(list, R.id.study_tv_title));
        list.performItemClick(null, 0, 0);
        assertEquals(4, courseId(next(more, StudyInfoActivity.class)));
    }

    @Test
    public void projectChangeRetitlesTheHomeAndReloadsItsLists() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(StudyActivity.class).setup().get();
        AdapterView<?> required = tab(home, 1);
        assertEquals(3, rows(required, R.id.study_tv_title).size());
        // Tapping the home title opens the project picker.
        click(home.findViewById(R.id.topbar_tv_title));
        Activity projects = Robolectric.buildActivity(ProjectManagerActivity.class, next(home, ProjectManagerActivity.class)).setup().get();
        AdapterView<?> grid = projects.findViewById(R.id.main_grid_view);
        // The picker fills its grid asynchronously, so the test waits until its three projects are
        // shown.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // The choice reaches the home through EventBus. The finally block removes the sticky
        // ProjectMsgEvent, so subscribers in later tests do not get it when they register.
        grid.performItemClick(null, 2, 2);
        try {
            assertEquals("销售学院", text(home, R.id.topbar_tv_title));
            // The required tab reloads in place; load() lets the delayed load start and then waits
            // for the new rows.
            load(() -> texts(required, R.id.study_tv_title).equals(Arrays.asList("大客户销售技巧")));
            assertEquals(Arrays.asList("销售技巧"), rows(tab(home, 3), R.id.study_tv_catalog_name));
        } finally {
            EventBus.getDefault().removeStickyEvent(ProjectMsgEvent.class);
        }
    }
}
