/*
 * Logs in, opens the main menu and switches to the Mine tab to check its header against the
 * logged-in user. Each entry is then tapped in turn and the screen it starts is checked. Last, the
 * praiser list is opened, and its row count must equal the number shown in the header.
 */
package com.weldano.sunmobile.mine;

import static com.weldano.sunmobile.mine.Screens.count;
import static com.weldano.sunmobile.mine.Screens.open;
import static com.weldano.sunmobile.mine.Screens.rows;
import static com.weldano.sunmobile.mine.Screens.started;
import static com.weldano.sunmobile.mine.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.examine.ExamineTestActivity;
import com.weldano.sunmobile.main.MainMenuActivity;
import com.weldano.sunmobile.train.TrainClassListActivity;
import com.weldano.sunmobile.utils.AppConstants;

import org.junit.Test;

/** The Mine tab of the main screen: my header, who praised me, and where its entries lead. */
public class MineFragmentTest extends ServerTest {

    @Test
    public void headerShowsMeAndEntriesOpenTheirScreens() throws Exception {
        loginAs("zhangsan", "123456");
        Activity main = open(MainMenuActivity.class);
        click(main.findViewById(R.id.rb_menu_mine));
        // Whitespace runs are collapsed to one space, so the spacing the layout puts between name
        // and sex does not matter.
        assertEquals("张三 男", text(main, R.id.mine_nickname_sex_tv).replaceAll("\\s+", " "));
        assertEquals(AppConstants.loginUserEntity.getSign(), text(main, R.id.mine_autograph_tv));
        assertNotNull(Screens.find(main.findViewById(R.id.mine_set_ll), "设置"));
        // Whatever the screen started while opening is read and dropped, so the loop pairs each
        // click with its own intent.
        started(main);

        // ids and screens are parallel arrays, 13 entries each; entry i must start screens[i], so
        // a new entry needs a line in both.
        int[] ids = {R.id.mine_head_img_civ, R.id.mine_exam_tv, R.id.mine_train_tv, R.id.mine_download_ll,
                R.id.mine_collect_ll, R.id.mine_note_ll, R.id.mine_interpersonal_ll, R.id.mine_study_ll,
                R.id.mine_test_ll, R.id.mine_train_ll, R.id.mine_integral_ll, R.id.mine_set_ll, R.id.tv_praise_user};
        Class<?>[] screens = {MineInfoActivity.class, ExamineTestActivity.class, TrainClassListActivity.class,
                MineDownloadActivity.class, MineCollectActivity.class, MineNoteListActivity.class,
                MineAttentionActivity.class, MineStudyHistoryActivity.class, MineTestHistoryActivity.class,
                MineTrainHistoryActivity.class, MineIntegralActivity.class, MineSettingActivity.class,
                MineZanUserListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main.findViewById(ids[i]));
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }

        // rows joins the row texts each followed by ";", so the check for the second user's name
        // includes that ";".
        ListView praisers = open(MineZanUserListActivity.class).findViewById(R.id.include_loadmore_lv);
        await(() -> count(praisers) > 0);
        assertTrue(rows(praisers, R.id.tv_name_mine).contains("李四;"));
        assertEquals(String.valueOf(count(praisers)), text(main, R.id.tv_praise_user));
    }
}
