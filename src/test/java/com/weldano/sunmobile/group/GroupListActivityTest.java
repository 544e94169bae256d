/*
 * Checks the group list screen and the screens its title menu opens, logged in as the first user
 * unless a test switches users. Groups are created and joined through GroupActionImpl by newGroup
 * and join, which GroupDetailActivityTest also imports, so a test can set up another user's groups
 * before opening the screen. Each change is checked twice: first on the live screen, then on a new
 * screen from open, which reads what was saved. Rows are located by rowOf from their texts joined
 * with "|" (title first, then role, degree and the row's actions), and -1 means no such row.
 */
package com.weldano.sunmobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ask.AskGroupUi;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.model.api.GroupInfoApiResponse;
import com.weldano.sunmobile.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;

/** The group list: my groups, pin, leave and delete, create, discover and join, approve. */
public class GroupListActivityTest extends AskGroupUi {

    private GroupListActivity screen;
    private ListView lv;

    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /**
     * Creates a group as the logged-in user, who then owns it, passing 0 as the group id and
     * returning the id from the response; degree is "OPEN" or "PRIVATE" in these tests.
     */
    static int newGroup(String title, String degree) throws Exception {
        GroupInfoApiResponse r = call(l -> new GroupActionImpl(RuntimeEnvironment.getApplication())
                .saveOrModifiedGroup(0, title, "说明", degree, 0, new ArrayList<>(), l));
        return r.getGroupId();
    }

    /**
     * Sends a join request as the logged-in user; for the private groups in approvesAndRefuses it
     * waits for the owner's decision.
     */
    static void join(int groupId, String reason) throws Exception {
        call(l -> new GroupActionImpl(RuntimeEnvironment.getApplication()).joinGroup(groupId, reason, l));
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        lv = list(screen.getWindow().getDecorView());
        // Lets the main looper run the load's callbacks before polling for rows.
        idle();
        await(() -> rows(lv) > 0);
    }

    /** Taps the entry of the title menu; returns the screen it opens. */
    private <T extends android.app.Activity> T menu(int entry, Class<T> type) throws Exception {
        // include_title_iv opens the title popup; each entry id starts a different screen.
        click(screen.findViewById(R.id.include_title_iv));
        click(popup().findViewById(entry));
        return next(screen, type);
    }

    @Test
    public void showsMyGroupsAndOpensOne() throws Exception {
        open();
        // Row 0 is the heading for the groups the user manages and has no other text.
        assertEquals("我管理的|||", texts(row(lv, 0)));
        // A group from the Store's starting data, owned by this user and private.
        int i = rowOf(lv, "研发交流圈|圈主|私密|");
        assertTrue(i > 0);
        // Row indexes include the heading, so the row index and the click position are the same
        // here.
        lv.performItemClick(row(lv, i), i, i);
        GroupDetailActivity detail = next(screen, GroupDetailActivity.class);
        ListView topics = list(detail.getWindow().getDecorView());
        await(() -> rowOf(topics, "推荐一本书：《重构》") >= 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.topbar_tv_right2).getVisibility());
    }

    @Test
    public void pinsAndUnpins() throws Exception {
        newGroup("置顶圈A", "OPEN");
        newGroup("置顶圈B", "OPEN");
        open();
        int i = rowOf(lv, "置顶圈A");
        // Pinning moves the group to row 1, just under the heading, and switches its actions to
        // the pinned pair.
        tap(lv, i, "置顶");
        await(() -> rowOf(lv, "置顶圈A|圈主|公开|已置顶|取消置顶|") == 1);
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());

        open();
        assertEquals(1, rowOf(lv, "置顶圈A|圈主|公开|已置顶|取消置顶|"));
        tap(lv, 1, "取消置顶");
        // Once unpinned, the row stays in place on the live screen until a reload.
        await(() -> rowOf(lv, "置顶圈A|圈主|公开|置顶|删除|") == 1);
        open();
        // After a reload the unpinned group no longer leads and is listed below the other group.
        assertTrue(rowOf(lv, "置顶圈A|圈主|公开|置顶|删除|") > rowOf(lv, "置顶圈B"));
    }

    @Test
    public void leavesAndDeletes() throws Exception {
        int id = newGroup("退出圈", "OPEN");
        // The second user joins and sees the group with the member role, whose action is to leave.
        loginAs("lisi", "123456");
        join(id, "");
        open();
        tap(lv, rowOf(lv, "退出圈|成员|"), "退出");
        // Leaving and deleting both ask for confirmation.
        popupSure();
        await(() -> rowOf(lv, "退出圈") < 0);
        open();
        assertEquals(-1, rowOf(lv, "退出圈"));

        loginAs("zhangsan", "123456");
        open();
        // The owner's row offers delete where a member's offers leave.
        tap(lv, rowOf(lv, "退出圈|圈主|"), "删除");
        popupSure();
        await(() -> rowOf(lv, "退出圈") < 0);
        open();
        assertEquals(-1, rowOf(lv, "退出圈"));
    }

    @Test
    public void createsGroup() throws Exception {
        open();
        GroupInfoEditActivity edit = menu(R.id.tv_popup_create, GroupInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_title_group)).setText("新建圈");
        click(edit.findViewById(R.id.iv_img_group));
        click(popup().findViewById(R.id.tv_album_popup));
        // These bytes are what the content resolver will return for the picked image's Uri.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        // Delivers the picker's result to the intent the editor started, as a gallery would.
        shadowOf(edit).receiveResult(started(edit), Activity.RESULT_OK, new Intent().setData(picked));
        // The degree popup reuses the album entry's id; that entry gives the private degree the
        // row below expects.
        click(edit.findViewById(R.id.tv_degree_group));
        click(popup().findViewById(R.id.tv_album_popup));
        click(edit.findViewById(R.id.topbar_tv_right1));
        // The list screen shows the new group while the editor finishes.
        await(() -> rowOf(lv, "新建圈|圈主|私密|") > 0);
        assertTrue(edit.isFinishing());
        open();
        assertTrue(rowOf(lv, "新建圈|圈主|私密|") > 0);
        // The stored image path shows that the picked bytes were uploaded and saved under the
        // group resources.
        assertTrue(Store.find("groups", "title", "新建圈").get("groupImg").getAsString().startsWith("resources/group/"));
    }

    @Test
    public void discoversAndJoins() throws Exception {
        loginAs("lisi", "123456");
        newGroup("公开圈", "OPEN");
        // Both groups belong to the second user, so the first user finds them only through
        // discovery.
        newGroup("私密圈", "PRIVATE");
        loginAs("zhangsan", "123456");
        open();
        GroupDiscoverActivity discover = menu(R.id.tv_popup_discover, GroupDiscoverActivity.class);
        ListView found = list(discover.getWindow().getDecorView());
        idle();
        await(() -> rowOf(found, "私密圈") >= 0);
        tap(found, rowOf(found, "公开圈"), "加入");
        // Joining an open group takes it off the discover list at once.
        await(() -> rowOf(found, "公开圈") < 0);
        tap(found, rowOf(found, "私密圈"), "加入");
        ((EditText) popup().findViewById(R.id.et_content_dialog)).setText("想加入");
        popupSure();
        // The request leaves the row in place, marked as waiting for review.
        await(() -> texts(row(found, rowOf(found, "私密圈"))).endsWith("待审核|"));
        open();
        // The open group is listed under the joined heading; the pending private one is not listed
        // at all.
        assertTrue(rowOf(lv, "公开圈|成员|公开|") > rowOf(lv, "我加入的"));
        assertEquals(-1, rowOf(lv, "私密圈"));
    }

    @Test
    public void approvesAndRefuses() throws Exception {
        int agreed = newGroup("审批圈A", "PRIVATE");
        int refused = newGroup("审批圈B", "PRIVATE");
        loginAs("lisi", "123456");
        join(agreed, "请通过");
        join(refused, "请通过");
        loginAs("zhangsan", "123456");
        open();
        // Counts the dialogs shown so far, so a loading dialog from the approval screen can be
        // detected.
        int dialogs = ShadowDialog.getShownDialogs().size();
        GroupApprovalActivity approval = menu(R.id.tv_popup_shenpi, GroupApprovalActivity.class);
        ListView pending = list(approval.getWindow().getDecorView());
        await(() -> rowOf(pending, "审批圈B") >= 0);
        assertTrue(ShadowDialog.getShownDialogs().size() > dialogs); // 正在加载…, shown while the list loads
        // The latest dialog, the loading one, is closed once the list has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(pending, rowOf(pending, "审批圈A"), "同意");
        // Approving removes the request without asking.
        await(() -> rowOf(pending, "审批圈A") < 0);
        tap(pending, rowOf(pending, "审批圈B"), "拒绝");
        // Refusing asks for confirmation.
        popupSure();
        await(() -> rowOf(pending, "审批圈B") < 0);

        loginAs("lisi", "123456");
        open();
        // The second user is now a member of the approved group only.
        assertTrue(rowOf(lv, "审批圈A|成员|") > 0);
        assertEquals(-1, rowOf(lv, "审批圈B"));
    }
}
