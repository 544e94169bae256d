/*
 * Drives the questionnaire list and its answer screen, borrowing the page, choose, submit and
 * settle helpers of ExamineTestTest. The test fills in one choice and one blank and submits them.
 * It then checks the list status and the review with each option's share. Reopening must give a
 * sheet without the submit button that keeps the typed text.
 */
package com.weldano.sunmobile.examine;

import static com.weldano.sunmobile.examine.ExamineTestTest.choose;
import static com.weldano.sunmobile.examine.ExamineTestTest.page;
import static com.weldano.sunmobile.examine.ExamineTestTest.settle;
import static com.weldano.sunmobile.examine.ExamineTestTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Questionnaires: the list, filling one in, and the submitted one read back with its shares. */
public class ExamineSurveyTest extends ServerTest {

    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
    }

    private static String status(ListView list, int row) {
        // Reads a laid-out child, so the list must be settled first; row is a child index, which
        // equals the data position only while the list sits at its top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_survey_status)).getText().toString();
    }

    /** Taps the list row and returns the answer screen it opens. */
    private static FragmentActivity open(ListView list, int row) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The row view is passed as clicked, with its index as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        // peek leaves the intent in the application's queue, so the get after it takes that same
        // intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamineTestAnswerActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity answer = Robolectric.buildActivity(ExamineTestAnswerActivity.class, intent).setup().get();
        // Settling lets the sheet's pages build before the caller turns to them.
        settle();
        return answer;
    }

    @Test
    public void fillInAQuestionnaireAndReadItBack() throws Exception {
        Activity activity = Robolectric.buildActivity(ExamineSurveyActivity.class).setup().get();
        settle();
        final ListView list = activity.findViewById(R.id.include_loadmore_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A second settle lays out the rows whose children are read next.
        settle();
        assertEquals("培训需求调查", ((TextView) list.getChildAt(1).findViewById(R.id.tv_survey_name)).getText().toString());
        assertEquals("去填写", status(list, 1));
        list.performItemClick(null, 2, 2); // a row past the data rows opens nothing

        FragmentActivity answer = open(list, 1);
        // Option 1 on page 0, then text in the first blank on page 1.
        choose(answer, 0, 1);
        ListView blanks = page(answer, 1).findViewById(R.id.examine_lv_option);
        ((EditText) blanks.getChildAt(0).findViewById(R.id.examine_et_f)).setText("沟通技巧");
        submit(answer);
        // Submit has finished once the top-right button is no longer visible.
        await(() -> answer.findViewById(R.id.topbar_tv_right1).getVisibility() != View.VISIBLE);
        settle();
        assertEquals("已提交", status(list, 1));
        // the review shows each option's share of the answers
        await(() -> "100%".equals(((TextView) ((ListView) page(answer, 0).findViewById(R.id.examine_lv_option))
                .getChildAt(1).findViewById(R.id.examine_tv_progress)).getText().toString()));
        ListView options = page(answer, 0).findViewById(R.id.examine_lv_option);
        // The chosen option stays marked in the review.
        assertTrue(options.getChildAt(1).findViewById(R.id.examine_iv_option).isSelected());

        // opened again, the questionnaire is only shown
        FragmentActivity again = open(list, 1);
        // Reopened after submit, the sheet has no visible submit button.
        assertFalse(again.findViewById(R.id.topbar_tv_right1).getVisibility() == View.VISIBLE);
        EditText blank = page(again, 1).findViewById(R.id.examine_lv_option).findViewById(R.id.examine_et_f);
        assertEquals("沟通技巧", blank.getText().toString());
    }
}
