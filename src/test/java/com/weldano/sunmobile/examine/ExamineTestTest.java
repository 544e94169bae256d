/*
 * Runs the selected project's tests against the test server. The list follows the project held in
 * AppConstants and in a sticky ProjectMsgEvent. The detail screen's action button moves through
 * enrol, start and records, and the answer screen is filled in, scored and reviewed. The static
 * helpers page, choose, submit, settle and text are shared with the questionnaire tests. page
 * turns the answer pager and settles before returning a page, so choose reads laid-out option
 * lists.
 */
package com.weldano.sunmobile.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.examine.adapter.ExamineTestAnswerAdapter;
import com.weldano.sunmobile.main.ProjectManagerActivity;
import com.weldano.sunmobile.model.api.ExamineTestAnswerApiResponse;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.ColorArgbConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Tests of the selected project: list, detail, enrolment, answering and the attempts. */
public class ExamineTestTest extends ServerTest {

    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /** Lets delayed work (auto refresh, layout) run. */
    public static void settle() {
        // Half a second on the main looper's clock runs delayed tasks such as refreshes and lets
        // views lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void listOfTheProjectOpensTheDetail() throws Exception {
        // The list is built, then settled so its first load can run.
        Activity activity = Robolectric.buildActivity(ExamineTestActivity.class).setup().get();
        settle();
        final ListView list = activity.findViewById(R.id.include_loadmore_lv);
        // Two items in the adapter, then a settle so the list has children to read.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        settle();
        assertEquals("安全生产知识测试", ((TextView) list.getChildAt(0).findViewById(R.id.tv_examine_name)).getText().toString());
        // Child 1 opens the detail for module 302, passed on as the moduleId extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamineTestDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("moduleId", 0));
    }

    @Test
    public void listFollowsTheSelectedProject() throws Exception {
        Activity activity = Robolectric.buildActivity(ExamineTestActivity.class).setup().get();
        settle();
        final ListView list = activity.findViewById(R.id.include_loadmore_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Before any switch, the title shows the project selected by default.
        assertEquals("总部学院", text(activity, R.id.topbar_tv_title));

        Activity projects = Robolectric.buildActivity(ProjectManagerActivity.class).setup().get();
        final GridView grid = projects.findViewById(R.id.main_grid_view);
        // The project grid loads three entries; tapping item 2 selects another project, and the
        // open list reloads to one test under a new title.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 2);
        await(() -> list.getAdapter().getCount() == 1);
        settle();
        assertEquals("销售技巧测试", ((TextView) list.getChildAt(0).findViewById(R.id.tv_examine_name)).getText().toString());
        assertEquals("销售学院", text(activity, R.id.topbar_tv_title));
        // Sticky events stay on the default EventBus, so removing this one keeps the switched
        // project from reaching later tests.
        EventBus.getDefault().removeStickyEvent(ProjectMsgEvent.class);
    }

    @Test
    public void listWithoutASelectedProjectStaysEmpty() throws Exception {
        // With no selected project the list still gets an adapter but no rows; getAdapter must not
        // be null for the assertion to run.
        AppConstants.selectProjectEntity = null;
        Activity activity = Robolectric.buildActivity(ExamineTestActivity.class).setup().get();
        settle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.include_loadmore_lv)).getAdapter().getCount());
    }

    /** The view of the answer sheet's page, after turning to it. */
    public static View page(FragmentActivity answer, int index) {
        // Jumps without smooth scrolling and then settles, so the pager has created the page's
        // fragment.
        android.support.v4.view.ViewPager pager = answer.findViewById(R.id.vp_answer);
        pager.setCurrentItem(index, false);
        settle();
        for (Fragment f : answer.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their index argument; a fragment whose view is gone is
            // passed over, and no match fails the test.
            if (f.getArguments().getInt("index") == index && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** Taps the given options of a choice question. */
    public static void choose(FragmentActivity answer, int index, int... options) {
        // Options are clicked as laid-out children, so option n is child n of the page's list.
        ListView list = page(answer, index).findViewById(R.id.examine_lv_option);
        for (int option : options) {
            click(list.getChildAt(option));
        }
    }

    /** Submits the sheet through the top-right button and its confirm dialog. */
    public static void submit(FragmentActivity answer) {
        // The confirm dialog must be the latest dialog and a support AlertDialog for the cast to
        // pass.
        click(answer.findViewById(R.id.topbar_tv_right1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void answeredTestIsScoredByTheServer() throws Exception {
        Intent intent = new Intent().putExtra("moduleId", 301);
        Activity detail = Robolectric.buildActivity(ExamineTestDetailActivity.class, intent).setup().get();
        // The name appearing marks that the detail for module 301 has loaded.
        await(() -> text(detail, R.id.tv_test_name).equals("安全生产知识测试"));
        // The attempt count text is kept so that the detail's refresh after submit can be awaited
        // and compared.
        String times = text(detail, R.id.tv_test_times);
        click(detail.findViewById(R.id.bt_test_action));
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExamineTestAnswerActivity.class.getName(), started.getComponent().getClassName());

        FragmentActivity answer = Robolectric.buildActivity(ExamineTestAnswerActivity.class, started).setup().get();
        settle();
        // The index line shows question 1 of 5 and its type.
        assertEquals("第 1/5 题　单选题", text(answer, R.id.tv_answer_index));
        choose(answer, 0, 0);      // right
        choose(answer, 1, 1);      // wrong
        choose(answer, 2, 0, 1);   // right
        choose(answer, 3, 1);      // right
        ListView blanks = page(answer, 4).findViewById(R.id.examine_lv_option);
        ((EditText) blanks.getChildAt(0).findViewById(R.id.examine_et_f)).setText("119");
        submit(answer);
        await(() -> answer.findViewById(R.id.tv_answer_result).getVisibility() == View.VISIBLE);
        // With four of the five answers right, the server returns 80.00 and the pass message.
        assertEquals("得分：80.00　恭喜您，测试合格", text(answer, R.id.tv_answer_result));
        await(() -> !text(detail, R.id.tv_test_times).equals(times));
        // The regex keeps only the number after the count phrase, so a text ending in a count of 3
        // gives 3, and the refreshed count must then be 4.
        assertEquals(Integer.parseInt(times.replaceAll(".*已测 (\\d+) 次", "$1")) + 1,
                Integer.parseInt(text(detail, R.id.tv_test_times).replaceAll(".*已测 (\\d+) 次", "$1")));
    }

    @Test
    public void enrolmentOpensATestOfOneAttempt() throws Exception {
        Intent intent = new Intent().putExtra("moduleId", 302);
        Activity detail = Robolectric.buildActivity(ExamineTestDetailActivity.class, intent).setup().get();
        // Module 302 starts unenrolled; enrolling turns the button into start.
        await(() -> text(detail, R.id.bt_test_action).equals("报名"));
        click(detail.findViewById(R.id.bt_test_action));
        await(() -> text(detail, R.id.bt_test_action).equals("开始测试"));

        click(detail.findViewById(R.id.bt_test_action));
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        FragmentActivity answer = Robolectric.buildActivity(ExamineTestAnswerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        settle();
        choose(answer, 0, 0);      // half of the right options
        choose(answer, 1, 0);      // right
        submit(answer);
        // The result line shows once the server has scored the sheet.
        await(() -> answer.findViewById(R.id.tv_answer_result).getVisibility() == View.VISIBLE);
        assertEquals("得分：50.00　很遗憾，测试不合格", text(answer, R.id.tv_answer_result));
        // the only attempt is used: the button now opens the attempts
        await(() -> text(detail, R.id.bt_test_action).equals("测试记录"));
        click(detail.findViewById(R.id.bt_test_action));
        assertEquals(ExamineTestHistoryActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startIsRefusedBeforeTheTestOpens() throws Exception {
        Intent intent = new Intent().putExtra("moduleId", 303);
        Activity detail = Robolectric.buildActivity(ExamineTestDetailActivity.class, intent).setup().get();
        // Module 303 shows start, but the server has not opened it, so only a toast appears and no
        // activity is started.
        await(() -> text(detail, R.id.bt_test_action).equals("开始测试"));
        click(detail.findViewById(R.id.bt_test_action));
        await(() -> "测试尚未开始".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void historyShowsTheFinalScoreAndReviewsAnAttempt() throws Exception {
        Intent intent = new Intent().putExtra("moduleId", 301).putExtra("actTestAttId", 0);
        Activity history = Robolectric.buildActivity(ExamineTestHistoryActivity.class, intent).setup().get();
        settle();
        final ListView list = history.findViewById(R.id.include_loadmore_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The header shows the final score, the pass hint and the rule that picks the final score.
        assertEquals("100.00 分", text(history, R.id.tv_final_score));
        assertEquals("恭喜您，测试合格", text(history, R.id.tv_hint_score));
        assertEquals("成绩采信：最高分", text(history, R.id.tv_score_type));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the ring has run to the score
        ((ExamineTestHistoryActivity) history).onRefresh(); // refreshed, it runs again to the pass colour
        answered();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView score = history.findViewById(R.id.tv_final_score);
        // The span on the first character must carry the pass colour constant once the ring has
        // run again.
        assertEquals(ColorArgbConstants.COLOR_46BC62, ((Spanned) score.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        settle();
        // The first data row sits right after the header children, read once the list is laid out.
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("100.00", ((TextView) first.findViewById(R.id.tv_history_score)).getText().toString());
        // Its position counts the headers, as the adapter sees them.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        await(() -> shadowOf(history).peekNextStartedActivity() != null);
        FragmentActivity review = Robolectric.buildActivity(ExamineTestAnswerActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        settle();
        // The review shows the attempt's score line.
        assertEquals("得分：100.00　恭喜您，测试合格", text(review, R.id.tv_answer_result));
        View page = page(review, 2);
        // Page 2 shows the right-answer text, with option 1 marked chosen and option 2 not.
        assertEquals("正确答案：AB", ((TextView) page.findViewById(R.id.examine_tv_right)).getText().toString());
        ListView options = page.findViewById(R.id.examine_lv_option);
        assertEquals(true, options.getChildAt(1).findViewById(R.id.examine_iv_option).isSelected());
        assertEquals(false, options.getChildAt(2).findViewById(R.id.examine_iv_option).isSelected());
    }

    @Test
    public void blanksKeepTheirAnswersWhenFocusMovesAndWhenReviewed() throws Exception {
        // A sheet of one question of type F with two chops, giving two blanks, is built from JSON,
        // so no server call is needed.
        ExamineTestAnswerApiResponse sheet = new Gson().fromJson("{\"categoryList\":[{\"questionList\":[{\"questionType\":\"F\","
                + "\"chopList\":[{\"chopLabel\":\"1\"},{\"chopLabel\":\"2\"}]}]}]}", ExamineTestAnswerApiResponse.class);
        // isTest and the sheet go in as extras, so the screen starts from this sheet.
        FragmentActivity answer = Robolectric.buildActivity(ExamineTestAnswerActivity.class,
                new Intent().putExtra("isTest", true).putExtra("testAnswer", sheet)).setup().get();
        settle();
        ListView blanks = page(answer, 0).findViewById(R.id.examine_lv_option);
        EditText first = blanks.getChildAt(0).findViewById(R.id.examine_et_f);
        EditText second = blanks.getChildAt(1).findViewById(R.id.examine_et_f);
        first.setText("甲");
        second.requestFocus(View.FOCUS_FORWARD); // as the keyboard's next key does, with no touch
        assertTrue(second.isFocused());
        second.setText("乙");
        ExamineTestAnswerAdapter adapter = (ExamineTestAnswerAdapter) blanks.getAdapter();
        // The adapter's saved answers hold each blank's text by position.
        List<Object> answers = adapter.getSaveUserAnswerList();
        assertEquals(Arrays.asList("甲", "乙"), answers);

        adapter.setEditAnswer(false); // shown again for review: the answers stay
        adapter.notifyDataSetChanged();
        settle();
        // answers is the list fetched before redrawing, so this checks that its contents were kept
        // in place.
        assertEquals(Arrays.asList("甲", "乙"), answers);
    }
}
