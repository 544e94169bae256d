/*
 * Seeds a comment with replies on announcement 2 straight into the stub store, opens
 * PublicCommentActivity for it, and checks commenting, replying, loading all replies, praising and
 * deleting. Rows are found by their content in the ListView's adapter and rebuilt with getView, so
 * each check reads the adapter's current data. reopen builds a fresh screen, so the last part of
 * each test sees only what the server kept. Every test starts logged in as zhangsan with the
 * seeded comment already listed.
 */
package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.mine.MineInfoActivity;
import com.weldano.sunmobile.model.app.home.CommentEntity;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;

/** Comments on an announcement: comment, reply, all replies, praise, delete. */
public class PublicCommentActivityTest extends MainTestBase {

    private PublicCommentActivity screen;
    private ListView rows;
    /**
     * nanoTime keeps each test's seeded comment text unique, so find cannot match a comment seeded
     * by an earlier test in the same store.
     */
    private final String lisiSays = "李四的评论" + System.nanoTime();

    /** Seeds a comment by lisi on announcement 2 with three replies, so only two show at first. */
    @Before
    public void setUp() throws Exception {
        loginAs("zhangsan", "123456");
        // Ids are spaced by ten per stored comment. With 0 comments stored, root is 1000 and the
        // four rows get ids 1000 to 1003: the first is top-level (rootId 0) and the other three
        // point at it. With 4 comments stored, root is 1040.
        int root = 1000 + Store.list("comments").size() * 10;
        for (int i = 0; i < 4; i++) {
            Store.list("comments").add(JsonParser.parseString("{commentId:" + (root + i) + ",targetType:I,targetId:2,rootId:"
                    + (i == 0 ? 0 : root) + ",userId:2,content:'" + (i == 0 ? lisiSays : "补充" + i) + "',createDate:'2024-05-2" + i + " 10:00:00'}"));
        }
        reopen();
    }

    private void reopen() throws Exception {
        screen = open(PublicCommentActivity.class, intent(PublicCommentActivity.class).putExtra(AppConstants.ACTIVITY_ID, 2)
                .putExtra(AppConstants.ACTIVITY_TYPE, "I").putExtra(AppConstants.ACTIVITY_TITLE, "学习积分兑换规则调整"));
        settle();
        rows = (ListView) screen.findViewById(R.id.include_loadmore_lv);
        // settle lets the delayed first load start; the wait ends once the seeded comment is
        // listed.
        await(() -> find(lisiSays) >= 0);
    }

    /**
     * Returns the index of the first item with that content, or -1 when there is no such item or
     * the adapter is not set yet.
     */
    private int find(String content) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (content.equals(((CommentEntity) rows.getAdapter().getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }

    private CommentEntity comment(String content) {
        return (CommentEntity) rows.getAdapter().getItem(find(content));
    }

    /**
     * A new row view built for the item as it is now, so its buttons can be clicked and its texts
     * read.
     */
    private View row(String content) {
        return rows.getAdapter().getView(find(content), null, rows);
    }

    private void send(String text) {
        ((EditText) screen.findViewById(R.id.et_content_reply)).setText(text);
        click(screen.findViewById(R.id.tv_publish_reply));
    }

    /** Taps lisi's comment (to reply to it) and sends the reply. */
    private void replyToLisi(String text) {
        int at = find(lisiSays);
        rows.performItemClick(row(lisiSays), at, at);
        // The hint naming lisi shows that the reply is aimed at his comment before it is sent.
        assertTrue(((EditText) screen.findViewById(R.id.et_content_reply)).getHint().toString().contains("李四"));
        send(text);
    }

    @Test
    public void commentReplyAndShowAllReplies() throws Exception {
        assertEquals("学习积分兑换规则调整", text(screen, R.id.topbar_tv_title));
        // Two of the three seeded replies show before "more" is tapped; the tap loads the third.
        assertEquals(2, comment(lisiSays).getReplyList().size());
        click(row(lisiSays).findViewById(R.id.tv_select_more));
        await(() -> comment(lisiSays).getReplyList().size() == 3);

        String mine = "我的评论" + System.nanoTime();
        send(mine);
        // Index 0: a new comment goes to the top of the list.
        await(() -> find(mine) == 0);
        assertEquals("张三", comment(mine).getUserEntity().getUserName());
        replyToLisi("收到");
        // The three seeded replies plus this one make four, so the new reply sits last, at index
        // 3.
        await(() -> comment(lisiSays).getReplyTotal() == 4);
        assertEquals("李四", comment(lisiSays).getReplyList().get(3).getBeReplyUserName());

        reopen(); // a later visit shows both from the server
        assertEquals(0, find(mine));
        click(row(lisiSays).findViewById(R.id.tv_select_more));
        await(() -> comment(lisiSays).getReplyList().size() == 4);
        assertEquals("收到", comment(lisiSays).getReplyList().get(3).getReplyContent());
        assertEquals("李四", comment(lisiSays).getReplyList().get(3).getBeReplyUserName());
    }

    @Test
    public void aFailedReplyKeepsItsTextAndItsTarget() throws Exception {
        // Opens the reply box aimed at lisi's comment through the row's own comment button.
        click(row(lisiSays).findViewById(R.id.tv_comment_include));
        offline(true);
        send("稍后再发");
        EditText box = (EditText) screen.findViewById(R.id.et_content_reply);
        // While offline the send fails, and the typed text is put back in the box.
        await(() -> "稍后再发".equals(box.getText().toString()));
        offline(false);
        // Sent again without retyping or choosing the target, so the reply must still be aimed at
        // lisi.
        click(screen.findViewById(R.id.tv_publish_reply));
        await(() -> comment(lisiSays).getReplyTotal() == 4);

        reopen();
        click(row(lisiSays).findViewById(R.id.tv_select_more));
        await(() -> comment(lisiSays).getReplyList().size() == 4);
        assertEquals("稍后再发", comment(lisiSays).getReplyList().get(3).getReplyContent());
        assertEquals("李四", comment(lisiSays).getReplyList().get(3).getBeReplyUserName());
    }

    @Test
    public void praiseAndDeleteOwnCommentsAndReplies() throws Exception {
        int zans = comment(lisiSays).getZanTotal();
        click(row(lisiSays).findViewById(R.id.tv_praise_include));
        await(() -> comment(lisiSays).getZanTotal() == zans + 1);
        // The delete icon is hidden on lisi's comment because the logged-in user is zhangsan.
        assertEquals(View.GONE, row(lisiSays).findViewById(R.id.iv_delete_comment).getVisibility()); // not one's own

        String mine = "要删的评论" + System.nanoTime();
        send(mine);
        await(() -> find(mine) == 0);
        // Tapping the author's head opens his profile screen.
        assertEquals(MineInfoActivity.class.getName(), opens(row(mine).findViewById(R.id.civ_head_img)));
        click(row(mine).findViewById(R.id.iv_delete_comment));
        confirmPopup();
        await(() -> find(mine) < 0);

        replyToLisi("要删的回复");
        await(() -> comment(lisiSays).getReplyTotal() == 4);
        ListView replies = (ListView) row(lisiSays).findViewById(R.id.lv_reply_comment);
        // The last reply row is the one just sent; its delete asks for confirmation first.
        click(replies.getAdapter().getView(replies.getAdapter().getCount() - 1, null, replies).findViewById(R.id.tv_reply_delete));
        confirmPopup();
        await(() -> comment(lisiSays).getReplyTotal() == 3);

        reopen();
        assertEquals(-1, find(mine));
        assertEquals(3, comment(lisiSays).getReplyTotal());
        assertEquals(zans + 1, comment(lisiSays).getZanTotal());
        // After reopening, the praise is still counted and marked as given by this user.
        assertEquals(1, comment(lisiSays).getAlreadyZan());
    }
}
