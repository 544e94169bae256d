/*
 * Drives the training-class screens under Robolectric against the server that ServerTest provides.
 * Each test builds activities with Robolectric.buildActivity, acts through clicks and dialogs, and
 * checks the shown texts and the intents the screens start. The @Before method logs in zhangsan,
 * but detail() switches the login to lisi before it opens a class, so every test that calls it
 * checks lisi's enrolment. The helpers classList and row read the class list, intro opens the
 * intro screen, and page and cell read the resource and schedule pages of the detail; signIn and
 * editText fill in the sign-in dialog. Texts are compared exactly against the app's Chinese labels
 * and the seeded class names.
 */
package com.weldano.sunmobile.train;

import static com.weldano.sunmobile.examine.ExamineTestTest.choose;
import static com.weldano.sunmobile.examine.ExamineTestTest.settle;
import static com.weldano.sunmobile.examine.ExamineTestTest.submit;
import static com.weldano.sunmobile.examine.ExamineTestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.examine.ExamineTestAnswerActivity;
import com.weldano.sunmobile.examine.ExamineTestTest;
import com.weldano.sunmobile.main.PublicCommentActivity;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.study.StudyResWebActivity;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Training classes: the list and search, praise, intro and enrolment, and an enrolled class's
 * resources, schedule, sign-in, leave and survey. Zhangsan enrols here; lisi is enrolled in 501
 * and 503 by the seed data.
 */
public class TrainClassTest extends ServerTest {

    /**
     * Runs before every test, so each test starts as zhangsan whatever the previous test logged in
     * as.
     */
    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /**
     * Checks the adapter for exactly count rows, because getChildAt in row() only returns views
     * the ListView has laid out and an earlier, shorter result would make it return null; settle
     * is called on both sides of the wait.
     */
    private static ListView classList(Activity activity, int count) throws Exception {
        settle();
        final ListView list = activity.findViewById(R.id.include_loadmore_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        settle();
        return list;
    }

    /**
     * The row index counts visible children, which equals the adapter position only while the list
     * sits at its top, as it does right after loading.
     */
    private static String row(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * The enrol button's text is empty until the class has loaded, so any text counts as loaded;
     * the tests then read the enrolment state from that text ("报名", "已满员", "报名审批中" or "进入班级").
     */
    private static Activity intro(int courseId) throws Exception {
        Intent intent = new Intent().putExtra(AppConstants.ACTIVITY_ID, courseId);
        Activity intro = Robolectric.buildActivity(TrainClassIntroActivity.class, intent).setup().get();
        await(() -> !text(intro, R.id.bt_intro_enroll).isEmpty());
        return intro;
    }

    /** The class detail of lisi's class, once its pages got the detail. */
    private static FragmentActivity detail(int courseId) throws Exception {
        // The class must be one lisi is enrolled in, because the detail screen is built for the
        // current login; the rest of the calling test runs as lisi.
        loginAs("lisi", "123456");
        Intent intent = new Intent().putExtra(AppConstants.ACTIVITY_ID, courseId);
        FragmentActivity detail = Robolectric.buildActivity(TrainClassDetailActivity.class, intent).setup().get();
        settle();
        // The class name is empty until the detail has loaded, so its appearance is what ends the
        // wait.
        await(() -> !text(detail, R.id.tv_detail_name).isEmpty());
        settle();
        return detail;
    }

    /** The rows of the detail's resource (0) or schedule (1) page, after turning to it. */
    private static RecyclerView page(FragmentActivity detail, int index) {
        ((ViewPager) detail.findViewById(R.id.vp_context)).setCurrentItem(index, false);
        // Turning the pager without smooth scrolling and then settling lets the target page's
        // fragment create its view before the fragments are searched.
        settle();
        // Matches by type: for index 0 the fragment must be a TrainClassResFragment, for index 1
        // it must not be one (false == false), so the schedule page is the first other fragment
        // that has a view.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainClassResFragment == (index == 0) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        // Reached when no fragment matching the index has a view yet.
        throw new AssertionError("no page " + index);
    }

    /**
     * findViewHolderForAdapterPosition gives a holder only for bound rows, so the row must be on
     * screen, or the call fails with a NullPointerException.
     */
    private static String cell(RecyclerView rows, int row, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Row 2 holds class 503, which zhangsan has not joined; the same row for lisi, who is
     * enrolled, must open the detail screen rather than the intro.
     */
    @Test
    public void listOpensIntroOrEnrolledClass() throws Exception {
        Activity activity = Robolectric.buildActivity(TrainClassListActivity.class).setup().get();
        ListView list = classList(activity, 3);
        assertEquals("管理能力提升班", row(list, 2, R.id.tv_name_train));
        // The full marker is checked on the row that is clicked next, so a full class still opens
        // its intro.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tv_full).getVisibility());
        // The position and the id passed here are both 2, the same as the child index, because the
        // list is at its top.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainClassIntroActivity.class.getName(), next.getComponent().getClassName());
        // A default of 0 makes a missing extra fail the check instead of passing.
        assertEquals(503, next.getIntExtra(AppConstants.ACTIVITY_ID, 0));

        // Logging in again before building the second list makes the list reflect lisi's
        // enrolments.
        loginAs("lisi", "123456");
        Activity enrolled = Robolectric.buildActivity(TrainClassListActivity.class).setup().get();
        ListView lisiList = classList(enrolled, 3);
        lisiList.performItemClick(lisiList.getChildAt(2), 2, 2);
        assertEquals(TrainClassDetailActivity.class.getName(),
                shadowOf(enrolled).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsClassesByName() throws Exception {
        // The search screen is built from the intent the list started, so it gets whatever extras
        // the list put in it.
        Activity classes = Robolectric.buildActivity(TrainClassListActivity.class).setup().get();
        click(classes.findViewById(R.id.topbar_tv_right1));
        Intent intent = shadowOf(classes).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchModuleActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("销售");
        click(search.findViewById(R.id.topbar_tv_search));
        // Only one class name contains "销售".
        ListView list = classList(search, 1);
        assertEquals("销售精英训练营", row(list, 0, R.id.tv_name_train));
        ((EditText) search.findViewById(R.id.search_et)).setText("培训");
        click(search.findViewById(R.id.topbar_tv_search));
        // The second search also yields one row, so the count cannot tell it from the first
        // result; the wait is on the row's name.
        final ListView again = classList(search, 1);
        await(() -> "新员工入职培训".equals(row(again, 0, R.id.tv_name_train)));
        ((EditText) search.findViewById(R.id.search_et)).setText("无此班级");
        click(search.findViewById(R.id.topbar_tv_search));
        await(() -> again.getCount() == 0); // the earlier rows go
    }

    @Test
    public void praiseInTheListCounts() throws Exception {
        // Row 1's praise count and icon state are read first, so the expected change holds
        // whichever state the seed data leaves.
        ListView list = classList(Robolectric.buildActivity(TrainClassListActivity.class).setup().get(), 3);
        int before = Integer.parseInt(row(list, 1, R.id.tv_praise_train));
        boolean praised = list.getChildAt(1).findViewById(R.id.iv_praise_train).isSelected();
        click(list.getChildAt(1).findViewById(R.id.ll_praise_train));
        // A praised class loses one on the tap and an unpraised one gains one; for example, 5
        // unpraised gives 6 with the icon selected.
        int after = praised ? before - 1 : before + 1;
        await(() -> row(list, 1, R.id.tv_praise_train).equals(String.valueOf(after)));
        // A fresh list loads from the server again, so this checks that the change was stored and
        // not only drawn.
        ListView again = classList(Robolectric.buildActivity(TrainClassListActivity.class).setup().get(), 3);
        assertEquals(String.valueOf(after), row(again, 1, R.id.tv_praise_train));
        assertEquals(!praised, again.getChildAt(1).findViewById(R.id.iv_praise_train).isSelected());
    }

    @Test
    public void enrolThenEnterTheClass() throws Exception {
        // Zhangsan is not yet in class 501, so the button offers enrolment.
        Activity intro = intro(501);
        assertEquals("新员工入职培训", text(intro, R.id.tv_intro_name));
        assertEquals("报名", text(intro, R.id.bt_intro_enroll));
        click(intro.findViewById(R.id.bt_intro_enroll));
        // After enrolling, the same button turns into "enter the class", and its next tap starts
        // the detail screen.
        await(() -> text(intro, R.id.bt_intro_enroll).equals("进入班级"));
        click(intro.findViewById(R.id.bt_intro_enroll));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(TrainClassDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the started intent so that it receives the class id the
        // intro passed.
        Activity detail = Robolectric.buildActivity(TrainClassDetailActivity.class, next).setup().get();
        await(() -> text(detail, R.id.tv_detail_name).equals("新员工入职培训"));
        // A freshly enrolled class starts not signed in.
        assertEquals("未签到", text(detail, R.id.tv_detail_state));
    }

    @Test
    public void fullOrApprovedClassesCannotBeEntered() throws Exception {
        // Class 503 is full, so its button shows that state and is disabled before any tap.
        Activity full = intro(503);
        assertEquals("已满员", text(full, R.id.bt_intro_enroll));
        assertFalse(full.findViewById(R.id.bt_intro_enroll).isEnabled());

        // Enrolling in 502 needs approval, so the button stops at "pending approval" and is
        // disabled instead of offering entry.
        Activity approved = intro(502);
        assertEquals("报名", text(approved, R.id.bt_intro_enroll));
        click(approved.findViewById(R.id.bt_intro_enroll));
        await(() -> text(approved, R.id.bt_intro_enroll).equals("报名审批中"));
        assertFalse(approved.findViewById(R.id.bt_intro_enroll).isEnabled());
    }

    @Test
    public void detailShowsResourcesAndSchedule() throws Exception {
        FragmentActivity detail = detail(501);
        assertEquals("新员工入职培训", text(detail, R.id.tv_detail_name));
        // Page 0 is resources; row 2 is the survey that classSurveyIsFilledInOnce fills in.
        RecyclerView res = page(detail, 0);
        assertEquals(3, res.getAdapter().getItemCount());
        assertEquals("员工手册", cell(res, 0, R.id.tv_res_name));
        assertEquals("培训问卷", cell(res, 2, R.id.tv_res_name));
        // Page 1 is the schedule; its theme text carries the "主题：" prefix.
        RecyclerView schedule = page(detail, 1);
        assertEquals(2, schedule.getAdapter().getItemCount());
        assertEquals("主题：公司介绍", cell(schedule, 0, R.id.tv_theme_schedule));
        // The comment button opens the public comments with this class's id as ACTIVITY_ID.
        click(detail.findViewById(R.id.bt_detail_comment));
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublicCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(501, comments.getIntExtra(AppConstants.ACTIVITY_ID, 0));
    }

    @Test
    public void signInTakesTheClassCode() throws Exception {
        FragmentActivity detail = detail(501);
        assertEquals("未签到", text(detail, R.id.tv_detail_state));
        // A wrong code only raises a toast and leaves the state as it was.
        signIn(detail, "WRONG");
        await(() -> "签到码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未签到", text(detail, R.id.tv_detail_state));

        // The right code for class 501 is QD501; the state label changes once the server accepts
        // it.
        signIn(detail, "QD501");
        await(() -> text(detail, R.id.tv_detail_state).equals("已签到"));
        settle();
        // The schedule is read after the sign-in, so its first row shows the sign mark.
        RecyclerView schedule = page(detail, 1);
        assertEquals(View.VISIBLE, schedule.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_sign_schedule).getVisibility());
        // Once signed in, asking for leave is disabled.
        assertFalse(detail.findViewById(R.id.bt_detail_absent).isEnabled());
    }

    @Test
    public void leaveIsRecordedOnce() throws Exception {
        // Class 503 is used so that leave does not clash with the sign-in test on 501.
        FragmentActivity detail = detail(503);
        assertEquals("未签到", text(detail, R.id.tv_detail_state));
        click(detail.findViewById(R.id.bt_detail_absent));
        await(() -> text(detail, R.id.tv_detail_state).equals("已请假"));
        assertFalse(detail.findViewById(R.id.bt_detail_absent).isEnabled());
        // A second detail screen reloads from the server, which shows that the leave was stored.
        FragmentActivity again = detail(503);
        assertEquals("已请假", text(again, R.id.tv_detail_state));
        // Signing in after asking for leave is refused with a toast, even with the correct code.
        signIn(again, "QD503");
        await(() -> "您已请假".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resourceOpensInTheViewer() throws Exception {
        FragmentActivity detail = detail(501);
        RecyclerView res = page(detail, 0);
        click(res.findViewHolderForAdapterPosition(0).itemView);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line still returns it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(StudyResWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HTML", next.getStringExtra("urlType"));
        // The url extra holds the handbook's HTML itself: one sentence of its text is looked for
        // in it.
        assertTrue(next.getStringExtra("url").contains("上班时间为每天9:00至18:00"));
    }

    @Test
    public void classSurveyIsFilledInOnce() throws Exception {
        FragmentActivity detail = detail(501);
        RecyclerView res = page(detail, 0);
        // Row 2 is the survey; "去填写" marks it as not yet answered.
        assertEquals("去填写", cell(res, 2, R.id.tv_res_info));
        click(res.findViewHolderForAdapterPosition(2).itemView);
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        FragmentActivity answer = Robolectric.buildActivity(ExamineTestAnswerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("培训问卷", text(answer, R.id.topbar_tv_title));
        // choose and submit come from ExamineTestTest; the choices made here are what the review
        // below checks.
        choose(answer, 0, 0);
        choose(answer, 1, 0, 1);
        submit(answer);
        // The wait ends when the answer screen hides its top-right button after submitting.
        await(() -> answer.findViewById(R.id.topbar_tv_right1).getVisibility() != View.VISIBLE);
        settle();
        // The same resource list, read again after settling, shows the survey as submitted.
        assertEquals("已提交", cell(res, 2, R.id.tv_res_info));

        // a second tap shows the submitted answers
        click(res.findViewHolderForAdapterPosition(2).itemView);
        // Same peek-then-get order as above, so the wait does not take the intent away.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        FragmentActivity review = Robolectric.buildActivity(ExamineTestAnswerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        settle();
        // The review screen shows no top-right button, so the answers cannot be submitted again.
        assertFalse(review.findViewById(R.id.topbar_tv_right1).getVisibility() == View.VISIBLE);
        // Page 1, option 1 is one of the indexes passed to choose for that page above, so it must
        // show as selected.
        ListView options = ExamineTestTest.page(review, 1).findViewById(R.id.examine_lv_option);
        assertTrue(options.getChildAt(1).findViewById(R.id.examine_iv_option).isSelected());
    }

    /**
     * The top-right button opens the sign-in dialog, so it is the latest dialog; the code goes
     * into the first EditText inside it, and the positive button sends it.
     */
    private static void signIn(FragmentActivity detail, String code) {
        click(detail.findViewById(R.id.topbar_tv_right1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null; for a
     * view that is not a ViewGroup the loop never runs, so that branch returns null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
