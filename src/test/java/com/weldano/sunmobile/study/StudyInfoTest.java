/*
 * Tests the course detail screen through the StudyScreens helpers. detail opens a course screen,
 * about looks up stored records, and row, icon and next read rows, icons and started intents.
 * Expected values are read from Store before acting, so each test works whatever earlier tests
 * left. Toggles such as praise, collect and share are undone by the end, which keeps stored data
 * as it was.
 */
package com.weldano.sunmobile.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.examine.ExamineTestDetailActivity;
import com.weldano.sunmobile.main.PublicCommentActivity;
import com.weldano.sunmobile.main.PublicTagActivity;
import com.weldano.sunmobile.mine.MineNoteEditActivity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.share.ShareActivity;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** Course detail: what it shows, praise, collect, share, comments, notes and the course's tests. */
public class StudyInfoTest extends StudyScreens {

    /**
     * The content of the popup window shown last, used for the collect and share dialogs.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void detailShowsCourseCountsResourcesAndDescription() throws Exception {
        JsonObject stored = Store.find("courses", "courseId", "1");
        // The view total is read before the detail opens. Opening it must raise the total by one
        // in the same stored object, which the last line re-reads.
        int views = stored.get("viewTotal").getAsInt();
        Activity detail = detail(1).get();
        assertEquals("新员工入职指南", text(detail, R.id.study_tv_title));
        assertEquals(String.valueOf(8 + about("zans", "targetType", "C", 1, 0).size()), text(detail, R.id.study_bt_zan));
        assertEquals("1", text(detail, R.id.study_bt_comment));
        // the pre-test, 9 resources and the after-test, each under its header
        assertEquals(14, ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // Row 7 of the list must be the PDF resource.
        assertEquals("规章制度（PDF）", ((TextView) row(detail, 7).findViewById(R.id.study_tv_res_name)).getText().toString());
        ((ViewPager) detail.findViewById(R.id.vp_context)).setCurrentItem(1);
        assertEquals("帮助新员工了解公司、制度与岗位要求。", text(detail, R.id.study_tv_desc_content));
        await(() -> stored.get("viewTotal").getAsInt() == views + 1);
    }

    @Test
    public void preAndAfterTestRowsOpenTheirTests() throws Exception {
        Activity detail = detail(1).get();
        // Row 1 is the pre-test row and row 13, the last of 14, is the after-test row; they open
        // tests 101 and 102.
        click(row(detail, 1));
        assertEquals(101, next(detail, ExamineTestDetailActivity.class).getIntExtra("moduleId", 0));
        click(row(detail, 13));
        assertEquals(102, next(detail, ExamineTestDetailActivity.class).getIntExtra("moduleId", 0));
    }

    @Test
    public void praiseCountsUpAndBackAndIsKept() throws Exception {
        Activity detail = detail(2).get();
        int count = Integer.parseInt(text(detail, R.id.study_bt_zan));
        // Whether the course is already praised sets the direction and the icon. For example, a
        // count of 8 with no praise expects 9 after the click and a reload, and 8 again after the
        // second click.
        boolean praised = !about("zans", "targetType", "C", 2, 1).isEmpty();
        int change = praised ? -1 : 1;
        assertEquals(praised ? R.drawable.study_bottom_zan_gray : R.drawable.study_bottom_zan, icon(detail, R.id.study_bt_zan));
        click(detail.findViewById(R.id.study_bt_zan));
        await(() -> text(detail, R.id.study_bt_zan).equals(String.valueOf(count + change)));
        assertEquals(praised ? "已取消点赞" : "点赞成功", ShadowToast.getTextOfLatestToast());

        Activity again = detail(2).get();
        assertEquals(String.valueOf(count + change), text(again, R.id.study_bt_zan));
        assertEquals(praised ? R.drawable.study_bottom_zan : R.drawable.study_bottom_zan_gray, icon(again, R.id.study_bt_zan));
        click(again.findViewById(R.id.study_bt_zan));
        // The second click undoes the first, so the stored praise ends as it began.
        await(() -> text(again, R.id.study_bt_zan).equals(String.valueOf(count)));
    }

    @Test
    public void collectOffersATagAndCancelTakesItBack() throws Exception {
        // The course is uncollected first, so the test always starts from the plain collect icon.
        if (!about("collects", "targetType", "C", 2, 1).isEmpty()) {
            click(detail(2).get().findViewById(R.id.topbar_tv_right1));
            await(() -> about("collects", "targetType", "C", 2, 1).isEmpty());
        }
        Activity detail = detail(2).get();
        assertEquals(R.drawable.include_collect, icon(detail, R.id.topbar_tv_right1));
        click(detail.findViewById(R.id.topbar_tv_right1));
        await(() -> icon(detail, R.id.topbar_tv_right1) == R.drawable.include_collect_s);
        // The collect record made by the click supplies the id the tag screen must receive.
        int collectId = about("collects", "targetType", "C", 2, 1).get(0).get("collectId").getAsInt();
        // Confirming the dialog that appears after collecting opens the tag screen.
        click(popup().findViewById(R.id.tv_sure_dialog));
        assertEquals(collectId, next(detail, PublicTagActivity.class).getIntExtra(AppConstants.ACTIVITY_ID, 0));

        Activity again = detail(2).get();
        assertEquals(R.drawable.include_collect_s, icon(again, R.id.topbar_tv_right1));
        click(again.findViewById(R.id.topbar_tv_right1));
        // The cancel result is known from its toast, which is waited for before the icon and the
        // store are checked.
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.include_collect, icon(again, R.id.topbar_tv_right1));
        assertTrue(about("collects", "targetType", "C", 2, 1).isEmpty());
    }

    @Test
    public void shareWithSchoolmatesAndTakeItBack() throws Exception {
        Activity detail = detail(1).get();
        // An existing share makes the class button cancel at once; otherwise the test shares
        // first, then opens the board again to cancel. Both paths end with the share removed.
        boolean shared = !about("shares", "shareType", "C", 1, 1).isEmpty();
        click(detail.findViewById(R.id.topbar_tv_right1));
        // The board is built from the intent the detail started, the way the app would open it.
        Activity board = Robolectric.buildActivity(ShareActivity.class, next(detail, ShareActivity.class)).setup().get();
        click(board.findViewById(R.id.btn_share_class));
        if (!shared) {
            ((EditText) popup().findViewById(R.id.et_content_dialog)).setText("值得一学");
            click(popup().findViewById(R.id.tv_sure_dialog));
            await(() -> icon(detail, R.id.topbar_tv_right1) == R.drawable.include_share_s);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertEquals("值得一学", about("shares", "shareType", "C", 1, 1).get(0).get("shareContent").getAsString());
            click(detail.findViewById(R.id.topbar_tv_right1));
            board = Robolectric.buildActivity(ShareActivity.class, next(detail, ShareActivity.class)).setup().get();
            click(board.findViewById(R.id.btn_share_class));
        }
        await(() -> icon(detail, R.id.topbar_tv_right1) == R.drawable.include_share);
        assertEquals("已取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(about("shares", "shareType", "C", 1, 1).isEmpty());
    }

    @Test
    public void commentButtonOpensTheCourseComments() throws Exception {
        Activity detail = detail(1).get();
        click(detail.findViewById(R.id.study_bt_comment));
        // The comment screen gets the course id and the target type "C".
        Intent comments = next(detail, PublicCommentActivity.class);
        assertEquals(1, comments.getIntExtra(AppConstants.ACTIVITY_ID, 0));
        assertEquals("C", comments.getStringExtra(AppConstants.ACTIVITY_TYPE));
    }

    @Test
    public void noteIsWrittenOnceAndEditedAfter() throws Exception {
        Activity detail = detail(2).get();
        click(detail.findViewById(R.id.study_bt_note));
        Intent edit = next(detail, MineNoteEditActivity.class);
        Activity editor = Robolectric.buildActivity(MineNoteEditActivity.class, edit).setup().get();
        // The nanoTime suffix makes the content unique on every run, so an older note cannot match
        // by chance.
        String content = "先听完，再回应。" + System.nanoTime();
        ((EditText) editor.findViewById(R.id.et_note_content)).setText(content);
        click(editor.findViewById(R.id.topbar_tv_right1));
        await(editor::isFinishing);
        // The editor must finish with code 207, which is then handed to the detail as the editor's
        // answer.
        assertEquals(207, shadowOf(editor).getResultCode());
        shadowOf(detail).receiveResult(edit, 207, shadowOf(editor).getResultIntent());

        click(detail.findViewById(R.id.study_bt_note));
        // After saving, the note button must open the existing note by id with its content, not a
        // new one.
        Intent second = next(detail, MineNoteEditActivity.class);
        int noteId = second.getIntExtra("noteId", 0);
        assertTrue(noteId > 0);
        assertEquals(content, second.getStringExtra("noteContent"));
        // Exactly one course note is stored for course 2, so saving did not add a duplicate.
        assertEquals(1, about("notes", "noteType", "COURSE", 2, 1).size());

        Activity again = detail(2).get();
        click(again.findViewById(R.id.study_bt_note));
        // A freshly opened detail must find the same note.
        assertEquals(noteId, next(again, MineNoteEditActivity.class).getIntExtra("noteId", 0));
    }

    @Test
    public void recreatedDetailKeepsItsResourcesOnlineAndOffline() throws Exception {
        ActivityController<StudyInfoActivity> controller = detail(1);
        // Recreating the activity checks that the course survives a configuration change and can
        // still play.
        controller.recreate();
        Activity course = controller.get();
        await(() -> text(course, R.id.study_tv_title).length() > 0);
        click(course.findViewById(R.id.study_iv_play));
        // The play intent may come from delayed work, so the test peeks without taking it until
        // one is queued.
        await(() -> shadowOf(course).peekNextStartedActivity() != null);
        assertEquals("HTML", next(course, StudyResWebActivity.class).getStringExtra("urlType"));

        // A saved course with one downloaded resource, opened with isDownload, works without the
        // server.
        CourseEntity saved = new CourseEntity();
        saved.setCourseName("离线课程");
        saved.setDownloadResList(new ArrayList<>(Collections.singletonList(new CourseResEntity())));
        ActivityController<StudyInfoActivity> offline = detail(new Intent().putExtra("Course", saved).putExtra("isDownload", true));
        offline.recreate();
        RecyclerView rows = offline.get().findViewById(R.id.recyclerview);
        // After recreation the offline list must be rebuilt with exactly two items.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
    }
}
