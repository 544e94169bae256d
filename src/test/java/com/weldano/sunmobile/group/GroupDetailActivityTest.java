/*
 * Drives the group page and a topic's page through Robolectric, logged in as the owner of one open
 * group that setUp creates for each test. Topics are seeded through GroupActionImpl before a
 * screen opens. start builds the group page with the group id in its intent, and open also waits
 * for the topic list's adapter. Screens opened from the group page are taken with next, and their
 * results reach the group page only when returnResult passes them back, so each flow that edits or
 * deletes calls it after the child finishes. Reopening with open rebuilds the page from what was
 * saved, which is how each test checks that a change was stored.
 */
package com.weldano.sunmobile.group;

import static com.weldano.sunmobile.group.GroupListActivityTest.join;
import static com.weldano.sunmobile.group.GroupListActivityTest.newGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ask.AskGroupUi;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.stub.Store;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

/** A group's page: notice, topics, posting; a topic's page: praise, comments, replies, delete. */
public class GroupDetailActivityTest extends AskGroupUi {

    /**
     * The group created in setUp; every seeded topic and every opened page uses it.
     */
    private int groupId;
    private GroupDetailActivity screen;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        loginAs("zhangsan", "123456");
        groupId = newGroup("话题圈", "OPEN");
    }

    /**
     * Posts a topic with the given content in the test group as whichever user is logged in, so
     * tests switch login before calling it to choose the author.
     */
    private void topic(String content) throws Exception {
        call(l -> new GroupActionImpl(RuntimeEnvironment.getApplication())
                .saveTopic(groupId, "", content, new ArrayList<>(), l));
    }

    /**
     * Builds a fresh group page on each call; screen and lv are replaced, so a ListView held from
     * an earlier call still belongs to the old page.
     */
    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra(AppConstants.ACTIVITY_ID, groupId).putExtra(AppConstants.ACTIVITY_TYPE, "HARMAST");
        screen = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        lv = list(screen.getWindow().getDecorView());
    }

    /**
     * start alone returns before the topics arrive; waiting for the adapter makes row counts
     * meaningful.
     */
    private void open() throws Exception {
        start();
        await(() -> lv.getAdapter() != null);
    }

    /** Saves the text in the notice editor opened from the group's page, and hands its result back. */
    private void editNotice(String text) throws Exception {
        // topbar_tv_right2 opens the notice editor; the list test expects it visible on the
        // owner's group page.
        click(screen.findViewById(R.id.topbar_tv_right2));
        GroupEditNoticeActivity edit = next(screen, GroupEditNoticeActivity.class);
        ((EditText) edit.findViewById(R.id.et_notice_group)).setText(text);
        click(edit.findViewById(R.id.topbar_tv_right1));
        // Saving is asynchronous and the editor finishes only after the save is answered, so its
        // result is read after that.
        await(edit::isFinishing);
        // Robolectric does not deliver a child's result by itself; without this the group page
        // would keep its old notice.
        returnResult(screen, edit);
    }

    @Test
    public void editsNotice() throws Exception {
        open();
        // A new group has no notice, so the notice area shows no text.
        assertEquals("", texts(screen.findViewById(R.id.ll_root_notice)));
        editNotice("周一开会");
        String today = DateUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        // The expected string is the heading, the saved text and today's date, each followed by
        // "|".
        assertEquals("群公告|周一开会|" + today + "|", texts(screen.findViewById(R.id.ll_root_notice)));
        // A page read from scratch must show the same notice, proving it was stored and not only
        // drawn.
        open();
        assertEquals("群公告|周一开会|" + today + "|", texts(screen.findViewById(R.id.ll_root_notice)));
    }

    @Test
    public void editsNoticeBeforeTheGroupHasLoaded() throws Exception {
        // With the network off the first load of the group fails, so the page is left without
        // loaded group data.
        offline(true);
        start();
        // Waits until the failed request has been answered before the network returns, so the load
        // cannot succeed late.
        answered();
        offline(false);
        editNotice("先发公告");
        // Polls until the page, which never loaded the group, has a notice area that shows the
        // notice just saved.
        await(() -> screen.findViewById(R.id.ll_root_notice) != null
                && texts(screen.findViewById(R.id.ll_root_notice)).contains("先发公告"));
    }

    @Test
    public void failedPublishSaysWhyAndStays() throws Exception {
        // A second user owns this group, and the first user never joins it.
        loginAs("lisi", "123456");
        int others = newGroup("别人的圈", "OPEN");
        loginAs("zhangsan", "123456");
        // Opens the topic editor straight on the other group, where the logged-in user is not a
        // member.
        GroupEditTopicActivity edit = Robolectric.buildActivity(GroupEditTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupEditTopicActivity.class)
                        .putExtra(AppConstants.ACTIVITY_ID, others)).setup().get();
        ((EditText) edit.findViewById(R.id.et_content_topic)).setText("新话题");
        click(edit.findViewById(R.id.topbar_tv_right1));
        // The server's refusal reaches the user as a toast carrying its reason.
        await(() -> "不是该讨论圈成员".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is closed and the editor stays open, so the typed
        // topic is not lost.
        assertFalse(edit.getDialog().isShowing());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void postsTopicWithImage() throws Exception {
        // One existing topic lets the test check that the new one is placed above it.
        topic("旧话题");
        open();
        click(screen.findViewById(R.id.topbar_tv_right1));
        GroupEditTopicActivity edit = next(screen, GroupEditTopicActivity.class);
        ((EditText) edit.findViewById(R.id.et_content_topic)).setText("新话题");
        // Touching the first cell of the image grid opens the picker popup; choosing the album
        // then goes through pickPhoto.
        touch(edit.findViewById(R.id.rv_image_include), 0);
        click(popup().findViewById(R.id.tv_album_popup));
        pickPhoto(edit);
        click(edit.findViewById(R.id.topbar_tv_right1));
        // The newest topic is listed first, so once the list has two rows, row 0 must hold the new
        // one.
        await(() -> rows(lv) == 2 && texts(row(lv, 0)).contains("新话题"));
        open();
        assertEquals(2, rows(lv));
        // The reloaded row shows its image grid, so the picked image was stored with the topic.
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.gv_image_topic).getVisibility());
    }

    /** Opens the topic of data row i; returns its page. */
    private GroupTopicDetailActivity openTopic(int i) throws Exception {
        // The ListView counts header views in its positions while row counts data rows only; for
        // data row 0 under one header, the click position is 1.
        int position = i + lv.getHeaderViewsCount();
        lv.performItemClick(row(lv, i), position, position);
        GroupTopicDetailActivity topic = next(screen, GroupTopicDetailActivity.class);
        // The topic page loads its content asynchronously; an empty content view means it has not
        // loaded yet.
        await(() -> texts(topic.findViewById(R.id.tv_content_topic)).length() > 0);
        return topic;
    }

    @Test
    public void praisesCommentsAndReplies() throws Exception {
        topic("讨论话题");
        open();
        GroupTopicDetailActivity topic = openTopic(0);
        // One tap on a topic nobody has praised takes the count from zero to "1|".
        click(topic.findViewById(R.id.tv_praise_include));
        await(() -> texts(topic.findViewById(R.id.tv_praise_include)).equals("1|"));
        // Tapping the topic's head makes the topic itself the target of the next comment.
        click(topic.findViewById(R.id.rl_topic_head));
        ((EditText) topic.findViewById(R.id.et_content_reply)).setText("第一条评论");
        click(topic.findViewById(R.id.tv_publish_reply));
        ListView comments = list(topic.findViewById(R.id.ll_content_comment));
        await(() -> rows(comments) == 1);
        assertEquals("1|", texts(topic.findViewById(R.id.tv_comment_include)));
        // Tapping a comment's own comment icon turns the next send into a reply to that comment.
        click(row(comments, 0).findViewById(R.id.tv_comment_include));
        ((EditText) topic.findViewById(R.id.et_content_reply)).setText("一条回复");
        click(topic.findViewById(R.id.tv_publish_reply));
        // A reply is drawn inside its comment's row rather than as a row of its own.
        await(() -> texts(row(comments, 0)).contains("一条回复"));

        // Opened again from the same group page, so the counts below come from a fresh load.
        GroupTopicDetailActivity again = openTopic(0);
        assertEquals("1|", texts(again.findViewById(R.id.tv_praise_include)));
        ListView reread = list(again.findViewById(R.id.ll_content_comment));
        // Still one row: the reply stays nested under the first comment.
        assertEquals(1, rows(reread));
        String row = texts(row(reread, 0));
        assertTrue(row, row.contains("第一条评论") && row.contains("一条回复"));
    }

    /**
     * Reads from the Store the parentUserId of the comment with this exact content, the user that
     * comment was addressed to.
     */
    private static int parentUserOf(String content) {
        return Store.find("comments", "content", content).get("parentUserId").getAsInt();
    }

    /** A comment goes to the topic's author, a picked reply target outlives a reload, a failed send keeps its text. */
    @Test
    public void commentsAndRepliesKeepTheirTarget() throws Exception {
        // The second user joins and writes the topic, so its author differs from the commenter.
        loginAs("lisi", "123456");
        join(groupId, "");
        topic("李四的话题");
        loginAs("zhangsan", "123456");
        open();
        GroupTopicDetailActivity topic = openTopic(0);
        EditText box = topic.findViewById(R.id.et_content_reply);
        ListView comments = list(topic.findViewById(R.id.ll_content_comment));
        click(topic.findViewById(R.id.rl_topic_head));
        box.setText("给李四的评论");
        click(topic.findViewById(R.id.tv_publish_reply));
        await(() -> rows(comments) == 1);
        // 2 is the topic author's id here: a comment on the topic is addressed to the topic's
        // author.
        assertEquals(2, parentUserOf("给李四的评论"));
        assertTrue(texts(row(comments, 0)).startsWith("张三|"));

        click(row(comments, 0).findViewById(R.id.tv_comment_include)); // 回复自己的评论
        // Refreshing after picking the target checks that the pick survives a reload of the page.
        topic.onRefresh();
        answered();
        box.setText("回复自己");
        click(topic.findViewById(R.id.tv_publish_reply));
        await(() -> texts(row(comments, 0)).contains("回复自己"));
        // 1 is the commenter's own id: the reply went to the picked comment's author, not to the
        // topic's author (2).
        assertEquals(1, parentUserOf("回复自己"));

        // Offline, the send fails; the box must still hold the typed text, and this is polled
        // because the failure arrives asynchronously.
        offline(true);
        box.setText("发不出去");
        click(topic.findViewById(R.id.tv_publish_reply));
        await(() -> "发不出去".equals(box.getText().toString()));
    }

    @Test
    public void deletesOwnTopicOnly() throws Exception {
        // The first user's topic is older, so it ends up at row 1, under the second user's topic.
        topic("要删的话题");
        loginAs("lisi", "123456");
        join(groupId, "");
        topic("别人的话题");
        loginAs("zhangsan", "123456");
        open();
        GroupTopicDetailActivity other = openTopic(0);
        // The delete icon is hidden on a topic written by someone else.
        assertEquals(View.GONE, other.findViewById(R.id.iv_delete_topic).getVisibility());
        GroupTopicDetailActivity mine = openTopic(1);
        click(mine.findViewById(R.id.iv_delete_topic));
        // Deleting asks for confirmation first.
        popupSure();
        await(mine::isFinishing);
        // Passes the deleted topic's result back so the group page drops the row without a reload.
        returnResult(screen, mine);
        assertEquals(1, rows(lv));
        open();
        assertEquals(1, rows(lv));
        assertTrue(texts(row(lv, 0)).contains("别人的话题"));
    }
}
