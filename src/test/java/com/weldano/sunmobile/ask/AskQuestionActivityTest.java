/*
 * Walks the whole ask flow from the main menu's Ask tab. On the new question screen the test
 * enters a title and chooses a two-level catalogue and a coin reward from list dialogs. It moves a
 * person from the all-people page into the already-asked page and adds a picture returned from the
 * photo picker. After submit, the tab's list, a toast, the server store and the question page are
 * each checked for the new question.
 */
package com.weldano.sunmobile.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.main.MainMenuActivity;
import com.weldano.sunmobile.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** Asking from the Ask tab: catalogue, coins, people asked, a picture; the list shows the new question. */
public class AskQuestionActivityTest extends AskGroupUi {

    /** The list of the people page for the type. */
    private static ListView people(AskQuestionActivity screen, String type) {
        // Every fragment must carry arguments with a searchType; the first match gives its list,
        // and null comes back when no page matches.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("searchType"))) {
                return list(f.getView());
            }
        }
        return null;
    }

    /** Taps the view (if any), waits for the next list dialog and picks the item. */
    private static void choose(View view, int item) throws Exception {
        // Recording the dialog shown before lets the wait tell the new list dialog apart from one
        // still on record.
        Object before = dialog();
        // A null view waits for a dialog opened by the previous choice, as the catalogue's second
        // level is.
        if (view != null) {
            click(view);
        }
        await(() -> dialog() != before && dialog() != null);
        // Picks by position with no row view, passing the position as the id as well.
        dialog().getListView().performItemClick(null, item, item);
    }

    @Test
    public void asksQuestion() throws Exception {
        loginAs("zhangsan", "123456");
        int coins = coins(1);
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        click(main.findViewById(R.id.rb_menu_ask));
        View tab = main.getSupportFragmentManager().findFragmentByTag("AskFragment").getView();
        click(tab.findViewById(R.id.tv_ask_question));
        AskQuestionActivity screen = next(main, AskQuestionActivity.class);
        String title = "怎样申请年假" + System.nanoTime();
        ((EditText) screen.findViewById(R.id.et_title_ask)).setText(title);

        // Catalogue item 2, then item 1 in the second-level dialog it opens.
        choose(screen.findViewById(R.id.tv_catalog_ask), 2);
        choose(null, 1);
        assertEquals("分类：课程学习|", texts(screen.findViewById(R.id.tv_catalog_ask)));
        choose(screen.findViewById(R.id.tv_coin_choose), 2);
        assertEquals("悬赏：10 金币|", texts(screen.findViewById(R.id.tv_coin_choose)));

        ListView all = people(screen, "ALL");
        // The all-people page loads from the server, so the row is awaited before it is clicked.
        await(() -> rowOf(all, "李四|") >= 0);
        click(row(all, rowOf(all, "李四|")).findViewById(R.id.ask_rl_user));
        click(screen.findViewById(R.id.tv_already_ask));
        // Idling lets the already-asked page build and load before it is read.
        idle();
        ListView chosen = people(screen, "ALREADY");
        await(() -> rows(chosen) == 1);
        assertTrue(texts(row(chosen, 0)).startsWith("李四|"));

        // Touching the first image slot starts the photo picker, whose result pickPhoto then hands
        // back.
        touch(screen.findViewById(R.id.rv_image_include), 0);
        pickPhoto(screen);

        click(screen.findViewById(R.id.topbar_tv_right1));
        ListView questions = list(tab.findViewById(R.id.vp_context));
        await(() -> texts(row(questions, 0)).startsWith(title + "|张三|"));
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

        // The chosen person is stored by user id as [2], and the 10-coin reward is taken from user
        // 1 when the question is saved.
        assertEquals("[2]", Store.find("knowQuestions", "title", title).get("toUserIds").toString());
        assertEquals(coins - 10, coins(1));
        questions.performItemClick(row(questions, 0), 0, 0);
        AskInfoActivity info = next(main, AskInfoActivity.class);
        String head = texts(list(info.getWindow().getDecorView()).getChildAt(0));
        assertTrue(head, head.contains("|待解决|" + title + "|分类：课程学习|10 金币|"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.gv_image_ask).getVisibility());
    }
}
