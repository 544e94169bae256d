/*
 * Covers the Mine list screens as user 1, logged in before each test: the points ranking and its
 * rule page, a ranking page asked for again after failing, and the study, test and training
 * history. It also covers the favourite tabs, a downloaded course, a note taken through save,
 * search, detail, edit and delete, and note search started by an event. Rows are found by their
 * text with the row helpers, which give -1 when nothing matches. Names built from System.nanoTime
 * make the downloaded course and the note created by this run unlikely to clash with data earlier
 * runs left.
 */
package com.weldano.sunmobile.mine;

import static com.weldano.sunmobile.mine.Screens.count;
import static com.weldano.sunmobile.mine.Screens.onePerPage;
import static com.weldano.sunmobile.mine.Screens.open;
import static com.weldano.sunmobile.mine.Screens.page;
import static com.weldano.sunmobile.mine.Screens.row;
import static com.weldano.sunmobile.mine.Screens.rows;
import static com.weldano.sunmobile.mine.Screens.started;
import static com.weldano.sunmobile.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.examine.ExamineTestDetailActivity;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.main.SearchModuleResultActivity;
import com.weldano.sunmobile.model.app.mine.RankListEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.study.StudyResWebActivity;
import com.weldano.sunmobile.train.TrainClassDetailActivity;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The list pages of Mine: points, history, favourites, downloads and notes. */
public class MineListsTest extends ServerTest {

    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /**
     * Unlike the mall helpers this does not wait; callers await the rows they need.
     */
    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.include_loadmore_lv);
    }

    /** Taps row pos of the list and returns the name of the screen it starts. */
    private static String tap(Activity activity, ListView list, int pos) {
        // getChildAt takes an attached child, so pos must be among the rows on screen; it is
        // passed as both position and id.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        return started(activity).getComponent().getClassName();
    }

    @Test
    public void pointsShowMyPlaceInTheRankingAndTheRule() throws Exception {
        MineIntegralActivity points = open(MineIntegralActivity.class);
        // Of at least four rows, the ranking row of user 1 must match the header's points total
        // and rank.
        await(() -> count(list(points)) >= 4);
        for (int i = 0; i < count(list(points)); i++) {
            Object row = list(points).getAdapter().getItem(i);
            if (row instanceof RankListEntity && ((RankListEntity) row).getUserId() == 1) {
                assertEquals(String.valueOf(((RankListEntity) row).getCreditPoint()), text(points, R.id.tv_sum_integral));
                assertEquals(String.valueOf(((RankListEntity) row).getCreditRank()), text(points, R.id.tv_rank_integral));
            }
        }
        click(points.findViewById(R.id.tv_integral_rule));
        // The rule page opens only after a request answers, so the test waits for it.
        await(() -> shadowOf(points).peekNextStartedActivity() != null);
        Intent rule = started(points);
        assertEquals(StudyResWebActivity.class.getName(), rule.getComponent().getClassName());
        assertTrue(rule.getStringExtra("url").contains("金豆"));
    }

    @Test
    public void rankingPageThatFailedIsAskedForAgain() throws Exception {
        MineIntegralActivity points = open(MineIntegralActivity.class);
        // After a refresh at one row per page two rows are expected; a load-more through offline
        // and then a normal one must add exactly one, the rank 2 entry, so no page is skipped.
        await(() -> count(list(points)) > 3);
        onePerPage(points);
        points.onRefresh();
        await(() -> count(list(points)) == 2);
        offline(points::onLoadMore);
        points.onLoadMore();
        await(() -> count(list(points)) == 3);
        assertEquals(2, ((RankListEntity) list(points).getAdapter().getItem(2)).getCreditRank());
    }

    /** Waits for the row showing name in view id of the screen's list, taps it, returns the screen it starts. */
    private static String tap(Activity activity, int id, String name) throws Exception {
        // Waits until the named row appears, then taps it by its index.
        await(() -> row(list(activity), id, name) >= 0);
        return tap(activity, list(activity), row(list(activity), id, name));
    }

    @Test
    public void historyListsOpenWhatWasStudiedTestedAndEnrolled() throws Exception {
        MineStudyHistoryActivity studied = open(MineStudyHistoryActivity.class);
        assertEquals(studied.getString(R.string.mine_study_title), text(studied, R.id.topbar_tv_title));
        assertEquals(StudyInfoActivity.class.getName(), tap(studied, R.id.study_tv_title, "新员工入职指南"));
        // The test and training history are checked as the second user, whose seeded history holds
        // them.
        loginAs("lisi", "123456");
        MineTestHistoryActivity tested = open(MineTestHistoryActivity.class);
        assertEquals(tested.getString(R.string.mine_test_title), text(tested, R.id.topbar_tv_title));
        assertEquals(ExamineTestDetailActivity.class.getName(), tap(tested, R.id.tv_examine_name, "安全生产知识测试"));
        assertEquals(TrainClassDetailActivity.class.getName(),
                tap(open(MineTrainHistoryActivity.class), R.id.tv_name_train, "新员工入职培训"));
    }

    @Test
    public void favouritesHaveCourseQuestionAndNoteTabs() throws Exception {
        MineCollectActivity collect = open(MineCollectActivity.class);
        ListView courses = page(collect, R.id.vp_tabs, 0);
        await(() -> rows(courses, R.id.study_tv_title).contains("新员工入职指南;"));
        ListView questions = page(collect, R.id.vp_tabs, 1);
        await(() -> rows(questions, R.id.tv_title_ask).contains("如何在手机上下载课程离线观看？;"));
        ListView notes = page(collect, R.id.vp_tabs, 2);
        await(() -> rows(notes, R.id.tv_note_title).contains("沟通技巧要点;"));
        assertEquals(MineNoteDetailActivity.class.getName(), tap(collect, notes, 0));
    }

    @Test
    public void downloadedCourseIsListedOpenedAndDeleted() throws Exception {
        // The name and course id both come from nanoTime, so each run registers a fresh course.
        String name = "下载课" + System.nanoTime();
        CourseEntity course = new Gson().fromJson("{\"courseId\":" + (System.nanoTime() % 9000 + 1000)
                + ",\"courseName\":\"" + name + "\"}", CourseEntity.class);
        CourseResEntity res = new Gson().fromJson("{\"resId\":1,\"resType\":\"VIDEO\",\"resPath\":\"resources/v.mp4\"}",
                CourseResEntity.class);
        // The course and its one video resource get their ids from the manager before the course
        // is added, so the download list can show it.
        DownloadTaskManager manager = DownloadTaskManager.getImpl();
        manager.setCourseDbId(course);
        manager.setResDbId(course.getCourseId(), res);
        course.setDownloadResList(new ArrayList<>());
        course.getDownloadResList().add(res);
        manager.addCourse(course);

        MineDownloadActivity downloads = open(MineDownloadActivity.class);
        ListView list = downloads.findViewById(R.id.lv_loadmore_swipe);
        await(() -> row(list, R.id.tv_course_name, name) >= 0);
        int pos = row(list, R.id.tv_course_name, name);
        // The info line shows one resource, matching the one added above.
        assertEquals(downloads.getString(R.string.mine_download_count, 1), text(list.getChildAt(pos), R.id.tv_course_info));
        list.performItemClick(list.getChildAt(pos), pos, pos);
        // The row opens the course with isDownload set.
        assertTrue(started(downloads).getBooleanExtra("isDownload", false));
        int before = count(list);
        // The row's delete button is found by its text; the count drops at once, and a newly
        // opened screen must not list the course either.
        click(Screens.find(list.getChildAt(pos), "删除"));
        assertEquals(before - 1, count(list));
        ListView later = open(MineDownloadActivity.class).findViewById(R.id.lv_loadmore_swipe);
        assertEquals(-1, row(later, R.id.tv_course_name, name));
    }

    /** Types title and text into the note editor, saves and returns the editor. */
    private static Activity save(Intent edit, String title, String content) throws Exception {
        // The right top button saves; the editor closing shows the save has finished.
        Activity editor = open(MineNoteEditActivity.class, edit);
        ((EditText) editor.findViewById(R.id.et_note_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_note_content)).setText(content);
        click(editor.findViewById(R.id.topbar_tv_right1));
        await(editor::isFinishing);
        return editor;
    }

    @Test
    public void noteIsListedFoundEditedAndDeleted() throws Exception {
        String title = "笔记" + System.nanoTime();
        // A course note for target 1 under a unique title.
        save(new Intent(RuntimeEnvironment.getApplication(), MineNoteEditActivity.class)
                .putExtra("targetId", 1).putExtra("noteType", "COURSE"), title, "第一稿");
        MineNoteListActivity notes = open(MineNoteListActivity.class);
        ListView list = notes.findViewById(R.id.include_loadmore_lv);
        await(() -> row(list, R.id.tv_note_title, title) >= 0);

        click(notes.findViewById(R.id.topbar_tv_right1));
        // The note list's right top button opens search, built from the intent it started.
        SearchModuleActivity search = open(SearchModuleActivity.class, started(notes));
        ((EditText) search.findViewById(R.id.search_et)).setText(title);
        click(search.findViewById(R.id.topbar_tv_search));
        // Lets the delayed search run before the results are read.
        Screens.settle();
        ListView found = search.findViewById(R.id.include_loadmore_lv);
        // equals rather than contains: the unique title must be the only result.
        await(() -> rows(found, R.id.tv_note_title).equals(title + ";"));

        int pos = row(list, R.id.tv_note_title, title);
        list.performItemClick(list.getChildAt(pos), pos, pos);
        Intent open = started(notes);
        MineNoteDetailActivity detail = open(MineNoteDetailActivity.class, open);
        await(() -> text(detail, R.id.tv_note_content).equals("第一稿"));
        click(detail.findViewById(R.id.topbar_tv_right1));
        Intent edit = started(detail);
        Activity editor = save(edit, title, "第二稿");
        // Robolectric delivers no activity results by itself, so the editor's result is handed to
        // the detail, which must then show the new text.
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        await(() -> text(detail, R.id.tv_note_content).equals("第二稿"));

        click(detail.findViewById(R.id.topbar_tv_right2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        // The detail's result is handed to the list, which must then drop the note.
        shadowOf(notes).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        await(() -> row(list, R.id.tv_note_title, title) == -1);
    }

    @Test
    public void noteSearchOpenedWithoutTextLoadsOnTheFirstSearch() throws Exception {
        // With search type 5 and no text, the result screen must load only when the search event
        // arrives, and must then list the matching note.
        Activity result = open(SearchModuleResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchModuleResultActivity.class).putExtra("searchType", 5).putExtra("searchContent", ""));
        EventBus.getDefault().post(new MainSearchMsgEvent("安全"));
        await(() -> rows(list(result), R.id.tv_note_title).contains("安全生产第一课;"));
    }
}
