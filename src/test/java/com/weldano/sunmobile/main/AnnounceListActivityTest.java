package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The announcement list and an announcement's detail: read mark, praise, comments, and the counts taken back. */
public class AnnounceListActivityTest extends ServerTest {

    @Before
    public void logIn() throws Exception {
        loginAs("zhangsan", "123456");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void openingAnAnnouncementMarksItReadAndPraiseCountsReturn() throws Exception {
        AnnounceListActivity list = Robolectric.buildActivity(AnnounceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView rows = (ListView) list.findViewById(R.id.include_loadmore_lv);
        await(() -> rows.getAdapter().getCount() == 3);
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("移动学习平台上线", text(row, R.id.tv_announce_title));
        String zansBefore = text(row, R.id.tv_announce_zan);

        rows.performItemClick(row, 2, 2);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AnnounceDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("announceId", 0));

        AnnounceDetailActivity detail = Robolectric.buildActivity(AnnounceDetailActivity.class, open).setup().get();
        await(() -> text(detail.getWindow().getDecorView(), R.id.tv_announce_content).length() > 0);
        assertEquals("移动学习平台上线", text(detail.getWindow().getDecorView(), R.id.tv_announce_title));
        assertEquals("欢迎使用移动学习平台，随时随地学习。", text(detail.getWindow().getDecorView(), R.id.tv_announce_content));
        TextView praise = (TextView) detail.findViewById(R.id.tv_praise_include);
        int zans = Integer.parseInt(praise.getText().toString());
        click(praise);
        await(() -> Integer.parseInt(praise.getText().toString()) != zans);
        int zansAfter = Integer.parseInt(praise.getText().toString());
        assertEquals(1, Math.abs(zansAfter - zans));

        // the comment link opens the announcement's comments
        click(detail.findViewById(R.id.tv_comment_include));
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublicCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(3, comments.getIntExtra(AppConstants.ACTIVITY_ID, 0));
        assertEquals("I", comments.getStringExtra(AppConstants.ACTIVITY_TYPE));

        // leaving the detail hands read mark and counts back to the list row
        detail.finish();
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        row = rows.getAdapter().getView(2, null, rows);
        assertEquals(View.GONE, row.findViewById(R.id.iv_announce_dot).getVisibility());
        assertNotEquals(zansBefore, text(row, R.id.tv_announce_zan));
        assertEquals(list.getString(R.string.announce_zan_total, zansAfter), text(row, R.id.tv_announce_zan));

        // a new visit of the list reads the same from the server
        AnnounceListActivity again = Robolectric.buildActivity(AnnounceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView rows2 = (ListView) again.findViewById(R.id.include_loadmore_lv);
        await(() -> rows2.getAdapter().getCount() == 3);
        row = rows2.getAdapter().getView(2, null, rows2);
        assertEquals(View.GONE, row.findViewById(R.id.iv_announce_dot).getVisibility());
        assertEquals(list.getString(R.string.announce_zan_total, zansAfter), text(row, R.id.tv_announce_zan));
    }
}
