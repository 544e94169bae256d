/*
 * Tests the announcement list and its detail screen with MainTestBase's helpers, logged in as the
 * first user. One test follows a row into its detail, praises it and checks the comments link. It
 * then hands the detail's result back to the list and compares the row with a freshly loaded list.
 * The other adds ten old announcements to the Store so the first page is full, and checks that a
 * load-more that fails offline is retried for the same page; the added rows are removed in
 * finally.
 */
package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The announcement list and an announcement's detail: read mark, praise, comments, and the counts taken back. */
public class AnnounceListActivityTest extends MainTestBase {

    /** Opens the list and returns its third row ("移动学习平台上线") as the list shows it. */
    private static View thirdRow(AnnounceListActivity list) throws Exception {
        // settle lets the list's load run; the adapter then holds the three announcements of the
        // starting data.
        settle();
        ListView rows = (ListView) list.findViewById(R.id.include_loadmore_lv);
        await(() -> rows.getAdapter().getCount() == 3);
        // getView with no recycled view builds a fresh row from the adapter's current item, so it
        // reflects data changed after the list was drawn.
        return rows.getAdapter().getView(2, null, rows);
    }

    @Test
    public void openingAnAnnouncementMarksItReadAndPraiseCountsReturn() throws Exception {
        loginAs("zhangsan", "123456");
        AnnounceListActivity list = open(AnnounceListActivity.class, intent(AnnounceListActivity.class));
        View row = thirdRow(list);
        assertEquals("移动学习平台上线", text(row, R.id.tv_announce_title));
        ListView rows = (ListView) list.findViewById(R.id.include_loadmore_lv);
        rows.performItemClick(row, 2, 2);
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The third row's announcement has id 3, passed to the detail in the intent.
        assertEquals(3, detail.getIntExtra("announceId", 0));

        AnnounceDetailActivity screen = open(AnnounceDetailActivity.class, detail);
        await(() -> text(screen, R.id.tv_announce_content).length() > 0);
        assertEquals("欢迎使用移动学习平台，随时随地学习。", text(screen, R.id.tv_announce_content));
        TextView praise = (TextView) screen.findViewById(R.id.tv_praise_include);
        String zans = praise.getText().toString();
        click(praise);
        // The count changes asynchronously, once the praise is answered.
        await(() -> !zans.equals(praise.getText().toString()));
        int zansAfter = Integer.parseInt(praise.getText().toString());
        // The user may already have praised it, so a tap either adds or removes one; only the size
        // of the change is fixed.
        assertEquals(1, Math.abs(zansAfter - Integer.parseInt(zans)));

        Intent comments = tap(screen.findViewById(R.id.tv_comment_include));
        assertEquals(PublicCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(3, comments.getIntExtra(AppConstants.ACTIVITY_ID, 0));
        // "I" is the type the comments screen receives from the announcement detail, alongside the
        // id.
        assertEquals("I", comments.getStringExtra(AppConstants.ACTIVITY_TYPE));

        // leaving the detail hands read mark and praise count back to the row; a new visit reads the same
        screen.finish();
        // Robolectric does not pass a finished activity's result on by itself, so the detail's
        // result code and intent are delivered to the list by hand.
        shadowOf(list).receiveResult(detail, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The row shows the count through the announce_zan_total string, so the expected text uses
        // the count after the tap.
        String shown = list.getString(R.string.announce_zan_total, zansAfter);
        // The first view is rebuilt from the old list after the result, the second from a new
        // list, so both the handed-back values and the stored ones are checked.
        for (View r : new View[]{rows.getAdapter().getView(2, null, rows),
                thirdRow(open(AnnounceListActivity.class, intent(AnnounceListActivity.class)))}) {
            assertEquals(View.GONE, r.findViewById(R.id.iv_announce_dot).getVisibility());
            assertEquals(shown, text(r, R.id.tv_announce_zan));
        }
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        loginAs("zhangsan", "123456");
        List<JsonElement> older = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ids from 900 and an old creation time keep these rows apart from the starting data
            // and list them after it.
            older.add(JsonParser.parseString("{announceId:" + (900 + i) + ",title:'旧通知" + i
                    + "',content:'',createDate:'2000-01-01 00:00:0" + i + "'}"));
            Store.list("announces").add(older.get(i));
        }
        try {
            AnnounceListActivity list = open(AnnounceListActivity.class, intent(AnnounceListActivity.class));
            settle();
            ListView rows = (ListView) list.findViewById(R.id.include_loadmore_lv);
            // Ten rows fill the first page, so there is more to load.
            await(() -> rows.getAdapter().getCount() == 10);
            offline(true);
            // Fails offline; answered waits until the failure has been handled.
            list.onLoadMore();
            answered();
            offline(false);
            list.onLoadMore();
            // 13 is the three starting announcements plus the ten added; it is reached only if the
            // retry asks for the page the failed call wanted.
            await(() -> rows.getAdapter().getCount() == 13);
        } finally {
            // Removes the added rows so later tests see the Store's starting data.
            older.forEach(Store.list("announces")::remove);
        }
    }
}
