/*
 * Opens course 1's detail as zhangsan before each test, then drives the collect flow into
 * PublicTagActivity and the length check in the share popup. The collect test copes with the
 * course being collected or not at the start: it watches for a new popup or the cancel toast, and
 * taps once more if the first tap took the collection back. The tag screen is opened from the
 * intent that the popup's sure button starts, and opened again with that same intent to read back
 * the saved tag.
 */
package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.share.ShareActivity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Collecting a course then tagging it (collect popup, PublicTagActivity); the share popup's length rule. */
public class PublicTagActivityTest extends MainTestBase {

    private StudyInfoActivity course;

    /** Opens course 1 (shareable: share top right, collect beside it) and waits for its detail. */
    @Before
    public void openCourse() throws Exception {
        loginAs("zhangsan", "123456");
        CourseEntity entity = new CourseEntity();
        entity.setCourseId(1);
        course = open(StudyInfoActivity.class, intent(StudyInfoActivity.class).putExtra("Course", entity));
        await(() -> "新员工入职指南".equals(text(course, R.id.study_tv_title)));
    }

    /**
     * The last popup window shown anywhere in the app; it is compared by identity to tell whether
     * a tap opened a new one.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the tag screen and waits for the user's tags. */
    private static PublicTagActivity tags(Intent intent) throws Exception {
        PublicTagActivity screen = open(PublicTagActivity.class, intent);
        // The list fills asynchronously, and at least one tag is needed for the item click in the
        // test.
        await(() -> list(screen).getAdapter().getCount() > 0);
        return screen;
    }

    private static ListView list(PublicTagActivity screen) {
        return (ListView) screen.findViewById(R.id.lv_tag);
    }

    @Test
    public void collectACourseAndTagIt() throws Exception {
        PopupWindow before = popup();
        click(course.findViewById(R.id.topbar_tv_right2));
        // Either of two outcomes ends the wait: a new popup when the course has just been
        // collected, or the cancel toast when it was collected already.
        await(() -> popup() != before || course.getString(R.string.hint_collect_cancel).equals(toast()));
        if (popup() == before) { // it was collected already: the tap took it back
            click(course.findViewById(R.id.topbar_tv_right2));
            await(() -> popup() != before);
        }
        Intent open = tap(popup().getContentView().findViewById(R.id.tv_sure_dialog));
        // The started intent carries the id of the new collection to tag.
        assertTrue(open.getIntExtra(AppConstants.ACTIVITY_ID, 0) > 0);

        PublicTagActivity screen = tags(open);
        ListView list = list(screen);
        EditText name = (EditText) screen.findViewById(R.id.et_tag_name);
        // Picking a listed tag copies it into the name field.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(list.getAdapter().getItem(0), name.getText().toString());
        // A blank name is refused with a toast, and the screen stays open.
        name.setText(" ");
        click(screen.findViewById(R.id.topbar_tv_right1));
        assertEquals(screen.getString(R.string.hint_tag_null), toast());
        assertFalse(screen.isFinishing());

        // The remainder mod 100000 keeps the name short, with at most five digits after the
        // prefix.
        String tag = "标签" + System.nanoTime() % 100000;
        name.setText(tag);
        click(screen.findViewById(R.id.topbar_tv_right1));
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.hint_tag_success), toast());
        ListView again = list(tags(open)); // the new tag is among the user's tags next time
        // The saved tag is the last of the user's tags.
        assertEquals(tag, again.getAdapter().getItem(again.getAdapter().getCount() - 1));
    }

    /** Sharing with schoolmates itself is in study's tests; here the popup's rule: at most 20 characters. */
    @Test
    public void shareTextLongerThan20IsRefused() throws Exception {
        // The share button opens ShareActivity, which is built from that intent to reach the
        // class-share popup.
        Intent board = tap(course.findViewById(R.id.topbar_tv_right1));
        assertEquals(ShareActivity.class.getName(), name(board));
        click(open(ShareActivity.class, board).findViewById(R.id.btn_share_class));
        View content = popup().getContentView();
        ((EditText) content.findViewById(R.id.et_content_dialog)).setText("这门课很好这门课很好这门课很好这门课很好多");
        click(content.findViewById(R.id.tv_sure_dialog));
        assertEquals(course.getString(R.string.dialog_collect_share_length), toast());
        assertTrue(popup().isShowing());
        // content belongs to the popup that is still showing, so cancel closes that same popup.
        click(content.findViewById(R.id.tv_cancel_dialog));
        assertFalse(popup().isShowing());
    }
}
