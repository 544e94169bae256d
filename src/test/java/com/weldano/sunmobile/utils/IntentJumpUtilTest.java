/*
 * Opens the collections as zhangsan, turns to the questions tab and clicks the first collected
 * question in its list. It then checks that an AskInfoActivity intent carries that question's id
 * and a detail entity.
 */
package com.weldano.sunmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.ask.AskInfoActivity;
import com.weldano.sunmobile.mine.MineCollectActivity;
import com.weldano.sunmobile.mine.frag.MineCollectAskFragment;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The jump to a question's detail, from the collected questions (resource and video jumps: study's tests). */
public class IntentJumpUtilTest extends ServerTest {

    @Test
    public void collectedQuestionOpensItsDetail() throws Exception {
        loginAs("zhangsan", "123456");
        MineCollectActivity collects = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        ((ViewPager) collects.findViewById(R.id.vp_tabs)).setCurrentItem(1); // the questions tab
        // The pager's fragments are looked for only after the main looper has run a second of
        // simulated time, so the question page's view exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = null;
        // Keeps the list of the last MineCollectAskFragment found; without one the list stays
        // null.
        for (Fragment f : collects.getSupportFragmentManager().getFragments()) {
            list = f instanceof MineCollectAskFragment ? (ListView) f.getView().findViewById(R.id.include_loadmore_lv) : list;
        }
        // A final copy is needed for the lambdas below.
        ListView questions = list;
        await(() -> questions.getAdapter() != null && questions.getAdapter().getCount() > 0);
        KnowQuestionEntity question = (KnowQuestionEntity) questions.getAdapter().getItem(0);
        // The row view is made by the adapter itself, because the ListView may not have laid out
        // its children yet.
        questions.performItemClick(questions.getAdapter().getView(0, null, questions), 0, 0);
        // A one-slot array lets the lambda keep the intent it took.
        Intent[] open = new Intent[1];
        // getNextStartedActivity consumes one intent per call, so intents for other screens are
        // skipped until the AskInfoActivity one comes.
        await(() -> (open[0] = shadowOf(collects).getNextStartedActivity()) != null
                && AskInfoActivity.class.getName().equals(open[0].getComponent().getClassName()));
        assertEquals(question.getKnowQuestionId(), ((KnowQuestionEntity) open[0].getSerializableExtra("KnowQuestion")).getKnowQuestionId());
        assertNotNull(open[0].getSerializableExtra("KnowQuestionDetailEntity"));
    }
}
