package com.weldano.sunmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The jump to a question's detail, as the collected questions make it (resources and videos: study's tests). */
public class IntentJumpUtilTest extends ServerTest {

    @Before
    public void logIn() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /** The next started screen of the given class (other starts, like permission requests, are passed over). */
    private static Intent next(Activity from, Class<?> screen) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void collectedQuestionOpensItsDetail() throws Exception {
        MineCollectActivity collects = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        ((ViewPager) collects.findViewById(R.id.vp_tabs)).setCurrentItem(1); // the questions tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment asks = null;
        for (Fragment f : collects.getSupportFragmentManager().getFragments()) {
            asks = f instanceof MineCollectAskFragment ? f : asks;
        }
        ListView list = (ListView) asks.getView().findViewById(R.id.include_loadmore_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        KnowQuestionEntity question = (KnowQuestionEntity) list.getAdapter().getItem(0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent[] open = new Intent[1];
        await(() -> (open[0] = next(collects, AskInfoActivity.class)) != null);
        assertEquals(question.getKnowQuestionId(), ((KnowQuestionEntity) open[0].getSerializableExtra("KnowQuestion")).getKnowQuestionId());
        assertNotNull(open[0].getSerializableExtra("KnowQuestionDetailEntity"));
    }
}
