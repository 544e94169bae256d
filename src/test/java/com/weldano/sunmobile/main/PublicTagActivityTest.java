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
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.share.ShareActivity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Collecting a course then tagging it (collect popup, PublicTagActivity), and sharing it with schoolmates (share popup). */
public class PublicTagActivityTest extends ServerTest {

    private StudyInfoActivity course;

    /** Opens course 1 (shareable: share top right, collect beside it) and waits for its detail. */
    @Before
    public void openCourse() throws Exception {
        loginAs("zhangsan", "123456");
        CourseEntity entity = new CourseEntity();
        entity.setCourseId(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyInfoActivity.class).putExtra("Course", entity);
        course = Robolectric.buildActivity(StudyInfoActivity.class, intent).setup().get();
        await(() -> "新员工入职指南".equals(((TextView) course.findViewById(R.id.study_tv_title)).getText().toString()));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void collectACourseAndTagIt() throws Exception {
        PopupWindow before = popup();
        click(course.findViewById(R.id.topbar_tv_right2));
        await(() -> popup() != before || course.getString(R.string.hint_collect_cancel).equals(toast()));
        if (popup() == before) { // it was collected already: the tap took it back
            click(course.findViewById(R.id.topbar_tv_right2));
            await(() -> popup() != before);
        }
        click(popup().getContentView().findViewById(R.id.tv_sure_dialog));
        Intent open = shadowOf(course).getNextStartedActivity();
        assertEquals(PublicTagActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getIntExtra(AppConstants.ACTIVITY_ID, 0) > 0);

        PublicTagActivity tags = Robolectric.buildActivity(PublicTagActivity.class, open).setup().get();
        ListView list = (ListView) tags.findViewById(R.id.lv_tag);
        await(() -> list.getAdapter().getCount() > 0);
        EditText name = (EditText) tags.findViewById(R.id.et_tag_name);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(list.getAdapter().getItem(0), name.getText().toString());

        name.setText(" ");
        click(tags.findViewById(R.id.topbar_tv_right1));
        assertEquals(tags.getString(R.string.hint_tag_null), toast());
        assertFalse(tags.isFinishing());

        String tag = "标签" + System.nanoTime() % 100000;
        name.setText(tag);
        click(tags.findViewById(R.id.topbar_tv_right1));
        await(tags::isFinishing);
        assertEquals(tags.getString(R.string.hint_tag_success), toast());

        // the new tag is among the user's tags next time
        PublicTagActivity again = Robolectric.buildActivity(PublicTagActivity.class, open).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.lv_tag);
        await(() -> list2.getAdapter().getCount() > 0);
        boolean found = false;
        for (int i = 0; i < list2.getAdapter().getCount(); i++) {
            found |= tag.equals(list2.getAdapter().getItem(i));
        }
        assertTrue(found);
    }

    /** Opens the share board from the course and taps its "schoolmates" button. */
    private void shareWithSchoolmates() throws Exception {
        click(course.findViewById(R.id.topbar_tv_right1));
        Intent board = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), board.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, board).setup().get();
        click(share.findViewById(R.id.btn_share_class));
    }

    @Test
    public void shareACourseWithSchoolmatesAndTakeItBack() throws Exception {
        PopupWindow before = popup();
        shareWithSchoolmates();
        assertTrue(popup() != before && popup().isShowing());
        View content = popup().getContentView();
        EditText words = (EditText) content.findViewById(R.id.et_content_dialog);
        words.setText("这门课很好这门课很好这门课很好这门课很好多"); // 21 characters: refused
        click(content.findViewById(R.id.tv_sure_dialog));
        assertEquals(course.getString(R.string.dialog_collect_share_length), toast());
        assertTrue(popup().isShowing());

        words.setText("推荐给大家");
        click(content.findViewById(R.id.tv_sure_dialog));
        await(() -> course.getString(R.string.hint_share_already).equals(toast()));
        assertFalse(popup().isShowing());

        // now shared: the same button takes the share back on the server
        shareWithSchoolmates();
        await(() -> course.getString(R.string.hint_share_cancel).equals(toast()));
    }
}
