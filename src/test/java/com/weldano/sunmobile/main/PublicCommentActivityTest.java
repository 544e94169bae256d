package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.model.app.home.CommentEntity;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Comments on an announcement: comment, reply, all replies, praise, delete. */
public class PublicCommentActivityTest extends ServerTest {

    private PublicCommentActivity screen;
    private ListView rows;
    private String lisiSays;

    /** A comment by lisi on announcement 2 with three replies by lisi, so only two show at first. */
    @Before
    public void setUp() throws Exception {
        loginAs("zhangsan", "123456");
        lisiSays = "李四的评论" + System.nanoTime();
        int id = 0;
        for (Object o : Store.list("comments")) {
            id = Math.max(id, ((JsonObject) o).get("commentId").getAsInt());
        }
        int root = id + 1;
        for (int i = 0; i < 4; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("commentId", root + i);
            c.addProperty("targetType", "I");
            c.addProperty("targetId", 2);
            c.addProperty("rootId", i == 0 ? 0 : root);
            c.addProperty("parentId", i == 0 ? 0 : root);
            c.addProperty("parentUserId", i == 0 ? 0 : 2);
            c.addProperty("userId", 2);
            c.addProperty("content", i == 0 ? lisiSays : "补充" + i);
            c.addProperty("createDate", "2024-05-2" + i + " 10:00:00");
            Store.list("comments").add(c);
        }
        open();
    }

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicCommentActivity.class)
                .putExtra(AppConstants.ACTIVITY_ID, 2).putExtra(AppConstants.ACTIVITY_TYPE, "I")
                .putExtra(AppConstants.ACTIVITY_TITLE, "学习积分兑换规则调整");
        screen = Robolectric.buildActivity(PublicCommentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows = (ListView) screen.findViewById(R.id.include_loadmore_lv);
        await(() -> find(lisiSays) >= 0);
    }

    private int find(String content) {
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (content.equals(((CommentEntity) adapter.getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }

    private CommentEntity comment(String content) {
        return (CommentEntity) rows.getAdapter().getItem(find(content));
    }

    private View row(String content) {
        return rows.getAdapter().getView(find(content), null, rows);
    }

    private void send(String text) {
        ((EditText) screen.findViewById(R.id.et_content_reply)).setText(text);
        click(screen.findViewById(R.id.tv_publish_reply));
    }

    private static void confirmPopup() {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_sure_dialog));
    }

    @Test
    public void commentReplyAndShowAllReplies() throws Exception {
        assertEquals("学习积分兑换规则调整", ((TextView) screen.findViewById(R.id.topbar_tv_title)).getText().toString());
        assertEquals(2, comment(lisiSays).getReplyList().size());
        click(row(lisiSays).findViewById(R.id.tv_select_more));
        await(() -> comment(lisiSays).getReplyList().size() == 3);

        String mine = "我的评论" + System.nanoTime();
        send(mine);
        await(() -> find(mine) == 0);
        assertEquals("张三", comment(mine).getUserEntity().getUserName());

        int at = find(lisiSays);
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        assertTrue(((EditText) screen.findViewById(R.id.et_content_reply)).getHint().toString().contains("李四"));
        send("收到");
        await(() -> comment(lisiSays).getReplyTotal() == 4);

        // a later visit shows both from the server
        open();
        assertEquals(0, find(mine));
        assertEquals(4, comment(lisiSays).getReplyTotal());
        click(row(lisiSays).findViewById(R.id.tv_select_more));
        await(() -> comment(lisiSays).getReplyList().size() == 4);
        assertEquals("收到", comment(lisiSays).getReplyList().get(3).getReplyContent());
    }

    @Test
    public void praiseAndDeleteOwnCommentsAndReplies() throws Exception {
        int zans = comment(lisiSays).getZanTotal();
        click(row(lisiSays).findViewById(R.id.tv_praise_include));
        await(() -> comment(lisiSays).getZanTotal() == zans + 1);
        // only one's own comment can be deleted
        assertEquals(View.GONE, row(lisiSays).findViewById(R.id.iv_delete_comment).getVisibility());

        String mine = "要删的评论" + System.nanoTime();
        send(mine);
        await(() -> find(mine) == 0);
        // an avatar opens that person's page: one's own info here
        click(row(mine).findViewById(R.id.civ_head_img));
        assertEquals(com.weldano.sunmobile.mine.MineInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        click(row(mine).findViewById(R.id.iv_delete_comment));
        confirmPopup();
        await(() -> find(mine) < 0);

        int at = find(lisiSays);
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
        send("要删的回复");
        await(() -> comment(lisiSays).getReplyTotal() == 4);
        ListView replies = (ListView) row(lisiSays).findViewById(R.id.lv_reply_comment);
        View myReply = replies.getAdapter().getView(replies.getAdapter().getCount() - 1, null, replies);
        click(myReply.findViewById(R.id.tv_reply_delete));
        confirmPopup();
        await(() -> comment(lisiSays).getReplyTotal() == 3);

        open();
        assertEquals(-1, find(mine));
        assertEquals(3, comment(lisiSays).getReplyTotal());
        assertEquals(zans + 1, comment(lisiSays).getZanTotal());
        assertEquals(1, comment(lisiSays).getAlreadyZan());
    }
}
