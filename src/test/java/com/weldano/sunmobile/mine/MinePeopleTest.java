/*
 * Robolectric tests for the profile, relation, search and find-person screens, run as zhangsan
 * (user 1). The screens are driven through the Screens helpers, which build an activity, let the
 * main looper idle and then read texts and list rows. A screen's answer to the one that launched
 * it is handed back by hand with receiveResult. Most tests read the current state first, toggle
 * it, and check the opposite, so they pass whichever state earlier runs left on the server.
 * Changes are confirmed by opening a fresh screen. The static AppConstants.loginUserEntity is the
 * state the head-image tests share.
 */
package com.weldano.sunmobile.mine;

import static com.weldano.sunmobile.mine.Screens.count;
import static com.weldano.sunmobile.mine.Screens.open;
import static com.weldano.sunmobile.mine.Screens.page;
import static com.weldano.sunmobile.mine.Screens.row;
import static com.weldano.sunmobile.mine.Screens.rows;
import static com.weldano.sunmobile.mine.Screens.started;
import static com.weldano.sunmobile.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.schoolmate.SchoolmateShareActivity;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** Profiles (mine, another user's with follow and praise), my relations, finding people. */
public class MinePeopleTest extends ServerTest {

    /**
     * Runs before each test, so every profile opened as user 1 belongs to zhangsan.
     */
    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /**
     * Opens the profile of userId and returns it only once the account view shows the expected
     * account, which is how each test knows the loaded profile is on screen.
     */
    private static <T extends Activity> T profile(Class<T> screen, int userId, String account) throws Exception {
        T info = open(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(AppConstants.ACTIVITY_ID, userId));
        // A plain settle is not enough here: the account text is what marks the profile data as
        // arrived, so the test waits on it.
        await(() -> text(info, R.id.mine_info_account_tv).equals(account));
        return info;
    }

    @Test
    public void showsMineAndEditsTheSignature() throws Exception {
        // User 1 is the logged-in user, so the plain MineInfoActivity profile is used here.
        Activity info = profile(MineInfoActivity.class, 1, "zhangsan");
        assertEquals("研发部", text(info, R.id.mine_info_department_tv));
        assertEquals("工程师", text(info, R.id.mine_info_job_tv));
        // Appending "!" to whatever is shown makes the new signature always differ from the stored
        // one, for example "hello" becomes "hello!".
        String sign = text(info, R.id.mine_info_autograph_tv) + "!";
        click(info.findViewById(R.id.mine_info_autograph_ll));
        // started() takes the next started intent off the queue, so it must follow the click
        // straight away; the same intent is passed back in receiveResult so the result matches its
        // request.
        Intent edit = started(info);
        Activity editor = open(PublicEditActivity.class, edit);
        ((EditText) editor.findViewById(R.id.et_content_edit)).setText(sign);
        click(editor.findViewById(R.id.topbar_tv_right1));
        await(editor::isFinishing);
        // Activities built separately do not pass results to each other, so the editor's result
        // code and data are delivered to the profile by hand.
        shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(sign, text(info, R.id.mine_info_autograph_tv));
        // A freshly opened profile reads the signature back from the server, not from the edited
        // screen.
        assertEquals(sign, text(profile(MineInfoActivity.class, 1, "zhangsan"), R.id.mine_info_autograph_tv));
    }

    @Test
    public void changesTheHeadImage() throws Exception {
        // The user object from before the upload is kept so the new image path can be told apart
        // from the old one.
        UserEntity before = AppConstants.loginUserEntity;
        Activity info = profile(MineInfoActivity.class, 1, "zhangsan");
        click(info.findViewById(R.id.mine_info_head_ll));
        Activity image = open(MineInfoImageActivity.class, started(info));
        click(image.findViewById(R.id.topbar_tv_right1));
        // The album choice sits in a popup window, reached through the application shadow's latest
        // popup.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_album_popup));
        Intent pick = started(image);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40x30 PNG is written into the cache directory so the picked Uri points at a
        // readable image file.
        File picture = new File(image.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file Uri as data acts as the gallery's answer to the pick request.
        shadowOf(image).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload counts as done once the logged-in user's image path differs from the path
        // held before.
        await(() -> !AppConstants.loginUserEntity.getUserImg().equals(before.getUserImg()));
        String img = AppConstants.loginUserEntity.getUserImg();

        // Reopening the profile replaces loginUserEntity with a new object, so the wait compares
        // references. The image path then read must equal the uploaded one.
        UserEntity uploaded = AppConstants.loginUserEntity;
        profile(MineInfoActivity.class, 1, "zhangsan");
        await(() -> AppConstants.loginUserEntity != uploaded);
        assertEquals(img, AppConstants.loginUserEntity.getUserImg());
    }

    @Test
    public void anotherUsersProfileKeepsTheirHeadImageOnReturn() throws Exception {
        // The logged-in user is given an image, so anything taken from the wrong user would show
        // up on lisi's profile.
        AppConstants.loginUserEntity.setUserImg("resources/mine/head.png");
        ActivityController<MineInfoActivity> info = Robolectric.buildActivity(MineInfoActivity.class,
                new Intent().putExtra(AppConstants.ACTIVITY_ID, 2)).setup();
        await(() -> text(info.get(), R.id.mine_info_account_tv).equals("lisi"));
        // Stopping and restarting the screen acts out leaving the profile and coming back, which
        // is when a wrong head image could be loaded.
        info.pause().stop().restart().start().resume();
        // lisi has no picture: no image request, for mine or any other
        assertNull(info.get().findViewById(R.id.mine_info_head_civ).getTag());
    }

    /** The share history row shows to a friend only, and opens the friend's shares. */
    private static void sharesShowToFriends(Activity profile) {
        // The share row's visibility must follow the relation shown on the follow button.
        View shares = profile.findViewById(R.id.mine_info_share_ll);
        // Friendship is read from the button text, compared with the mine_friend string.
        boolean friend = text(profile, R.id.mine_info_btn).equals(profile.getString(R.string.mine_friend));
        assertEquals(friend ? View.VISIBLE : View.GONE, shares.getVisibility());
        if (friend) {
            click(shares);
            // Only friends can open the row; the started intent must target the share list screen.
            assertEquals(SchoolmateShareActivity.class.getName(), started(profile).getComponent().getClassName());
        }
    }

    @Test
    public void followsAndPraisesAnotherUser() throws Exception {
        // User 2 is someone else, so the other-user profile screen is opened.
        MineOtherInfoActivity other = profile(MineOtherInfoActivity.class, 2, "lisi");
        sharesShowToFriends(other);
        assertEquals("李四", text(other, R.id.mine_info_name_tv));
        // The follow text and praise count are read before the clicks, because each click toggles
        // and the start state is not fixed.
        String follow = text(other, R.id.mine_info_btn);
        int praise = Integer.parseInt(text(other, R.id.tv_praise_user));
        click(other.findViewById(R.id.mine_info_btn));
        click(other.findViewById(R.id.tv_praise_user));
        // Both changes are waited for together, since the follow and the praise are answered
        // separately.
        await(() -> Integer.parseInt(text(other, R.id.tv_praise_user)) != praise
                && !text(other, R.id.mine_info_btn).equals(follow));
        int praised = Integer.parseInt(text(other, R.id.tv_praise_user));
        // Praise may go up or down by one, for example 5 becomes 6, or 6 becomes 5.
        assertEquals(1, Math.abs(praised - praise));

        // Lisi follows me: following back makes us friends, stopping leaves us none.
        MineOtherInfoActivity again = profile(MineOtherInfoActivity.class, 2, "lisi");
        // If the button showed "no attention" before, following makes us friends; any other start
        // state ends with "no attention".
        boolean wasNone = follow.equals(other.getString(R.string.mine_no_attention));
        assertEquals(other.getString(wasNone ? R.string.mine_friend : R.string.mine_no_attention),
                text(again, R.id.mine_info_btn));
        sharesShowToFriends(again);
        // The praise count from the first screen must survive a reload.
        assertEquals(praised, Integer.parseInt(text(again, R.id.tv_praise_user)));
    }

    @Test
    public void listsRelationsAndFollowsFromTheList() throws Exception {
        MineAttentionActivity relations = open(MineAttentionActivity.class);
        ListView fans = page(relations, R.id.mine_interPersonal_vp, 2);
        await(() -> rows(fans, R.id.tv_name_mine).contains("李四;"));
        ListView all = page(relations, R.id.mine_interPersonal_vp, 0);
        await(() -> rows(all, R.id.tv_name_mine).contains("游客;"));
        // The index counts drawn rows and is also used as the adapter position. The two match
        // while the list shows its first item at the top.
        int guest = row(all, R.id.tv_name_mine, "游客");
        MineRelationEntity entity = (MineRelationEntity) all.getAdapter().getItem(guest);
        // The follow button toggles, so the status before the click decides the expected button
        // text.
        int before = entity.getAttentionStatus();
        click(all.getChildAt(guest).findViewById(R.id.tv_attention_mine));
        await(() -> entity.getAttentionStatus() != before);
        // A status of 0 means not followed, so after the click the button reads "already
        // attention". Any other status ends with "no attention".
        assertEquals(relations.getString(before == 0 ? R.string.mine_already_attention : R.string.mine_no_attention),
                rows(all, R.id.tv_attention_mine).split(";")[guest]);

        // A new relations screen reloads the followed list. The guest must appear in it only when
        // the click turned following on, i.e. when the old status was 0.
        ListView care = page(open(MineAttentionActivity.class), R.id.mine_interPersonal_vp, 1);
        await(() -> rows(care, R.id.tv_name_mine).contains("游客;") == (before == 0));
    }

    @Test
    public void searchesPeople() throws Exception {
        MineAttentionActivity relations = open(MineAttentionActivity.class);
        // The top-right button opens search; its intent is taken off the queue right after.
        click(relations.findViewById(R.id.topbar_tv_right1));
        SearchModuleActivity search = open(SearchModuleActivity.class, started(relations));
        ((EditText) search.findViewById(R.id.search_et)).setText("李");
        click(search.findViewById(R.id.topbar_tv_search));
        // The search answer arrives through delayed work, so the looper is idled before the list
        // is read.
        Screens.settle();
        ListView found = search.findViewById(R.id.include_loadmore_lv);
        // Exactly one result row, named 李四, must come back for "李".
        await(() -> rows(found, R.id.tv_name_mine).equals("李四;"));
    }

    @Test
    public void findsExpertsAndTalents() throws Exception {
        MineAttentionActivity relations = open(MineAttentionActivity.class);
        click(relations.findViewById(R.id.mine_expert_tv));
        MineFindPersonActivity experts = open(MineFindPersonActivity.class, started(relations));
        // The pager adapter is set only after the tab data loads, so the test waits for it before
        // counting pages.
        await(() -> ((ViewPager) experts.findViewById(R.id.vp_tabs)).getAdapter() != null);
        assertEquals(3, ((ViewPager) experts.findViewById(R.id.vp_tabs)).getAdapter().getCount());
        ListView managers = page(experts, R.id.vp_tabs, 2);
        // The third tab must hold exactly one person, and that person is 李四.
        await(() -> count(managers) == 1);
        assertEquals("李四;", rows(managers, R.id.tv_name_mine));

        // The relations screen is reused. Its first started intent was already taken, so started()
        // now returns the talent screen's intent.
        click(relations.findViewById(R.id.mine_talent_tv));
        MineFindPersonActivity talents = open(MineFindPersonActivity.class, started(relations));
        await(() -> ((ViewPager) talents.findViewById(R.id.vp_tabs)).getAdapter() != null);
        ListView recommended = page(talents, R.id.vp_tabs, 0);
        // The first talent tab must list exactly one person, and the list must include 李四.
        await(() -> count(recommended) == 1);
        assertTrue(rows(recommended, R.id.tv_name_mine).contains("李四;"));
    }
}
