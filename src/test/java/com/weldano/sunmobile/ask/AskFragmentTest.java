/*
 * Logs in, tops the stub store up to at least 12 questions, opens MainMenuActivity and switches to
 * the Ask tab, keeping that fragment. One test taps the inner tabs and compares each list's row
 * count with the matching questions in the store. The other searches from the top bar and opens a
 * result in AskInfoActivity.
 */
package com.weldano.sunmobile.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.main.MainMenuActivity;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The Ask tab: question lists by type, search, opening a question. */
public class AskFragmentTest extends AskGroupUi {

    private MainMenuActivity main;
    private Fragment ask;

    @Before
    public void openAskTab() throws Exception {
        loginAs("zhangsan", "123456");
        // With at least 12 questions stored, the first page of 10 is full, and the pull-up in
        // browsesQuestionsByTab has a second page to load.
        while (Store.list("knowQuestions").size() < 12) {
            ask("凑数问题", 0);
        }
        main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        click(main.findViewById(R.id.rb_menu_ask));
        ask = main.getSupportFragmentManager().findFragmentByTag("AskFragment");
    }

    /** Taps the tab and returns its list once loaded. */
    private ListView tab(int index) throws Exception {
        // Child 0 of the tab strip holds the tab views, so its children are indexed by tab
        // position.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ask.getView().findViewById(R.id.pager_tabs)).getChildAt(0);
        click(tabs.getChildAt(index));
        idle();
        // The page shown for the tapped tab is the child fragment whose user-visible hint is set;
        // its list is the one returned.
        ListView lv = list(ask.getChildFragmentManager().getFragments().stream()
                .filter(Fragment::getUserVisibleHint).findFirst().get().getView());
        await(() -> rows(lv) > 0);
        return lv;
    }

    /**
     * The expected count is the number of stored questions whose field equals value, capped at one
     * page of 10: 14 solved questions give 10.
     */
    private static int stored(String field, String value) {
        return (int) Math.min(10, Store.list("knowQuestions").asList().stream()
                .filter(q -> value.equals(q.getAsJsonObject().get(field).getAsString())).count());
    }

    @Test
    public void browsesQuestionsByTab() throws Exception {
        ListView all = tab(0);
        assertEquals(10, rows(all));
        pullUp(all);
        // After one pull-up the list holds at most two pages: 12 rows with 12 stored, 20 rows with
        // 25 stored.
        await(() -> rows(all) == Math.min(Store.list("knowQuestions").size(), 20));
        ListView mine = tab(1);
        assertEquals(stored("userId", "1"), rows(mine));
        // -1 means no row contains that text, so the second tab lists no question of 李四.
        assertEquals(-1, rowOf(mine, "|李四|"));
        ListView solved = tab(3);
        assertEquals(stored("knowStatus", "SOLVED"), rows(solved));
        assertEquals(-1, rowOf(solved, "|待解决|"));
        ListView faq = tab(5);
        assertEquals(stored("isFaq", "1"), rows(faq));
        // FAQ rows hide the coin label.
        assertEquals(View.GONE, row(faq, 0).findViewById(R.id.tv_coin_ask).getVisibility());
    }

    @Test
    public void searchesAndOpensQuestion() throws Exception {
        click(ask.getView().findViewById(R.id.topbar_tv_right1));
        SearchModuleActivity search = next(main, SearchModuleActivity.class);
        EditText key = search.findViewById(R.id.search_et);
        key.setText("培训");
        click(search.findViewById(R.id.topbar_tv_search));
        idle();
        ListView found = list(search.findViewById(R.id.include_content_fl));
        // The condition checks both the count and the first row's text, so the wait ends only once
        // this search's result is shown.
        await(() -> rows(found) == 1 && texts(row(found, 0)).startsWith("新员工入职培训在哪里报名？|"));
        key.setText("积分可以兑换");
        click(search.findViewById(R.id.topbar_tv_search));
        // The same list view holds the results, and the second search replaces its rows.
        await(() -> rows(found) == 1 && texts(row(found, 0)).startsWith("积分可以兑换哪些商品？|"));

        // An item click at position 0 stands for tapping the first result.
        found.performItemClick(row(found, 0), 0, 0);
        AskInfoActivity info = next(search, AskInfoActivity.class);
        assertTrue(info.getIntent().hasExtra("KnowQuestion"));
        String head = texts(list(info.getWindow().getDecorView()).getChildAt(0));
        // The header is the first child of the detail list, and its texts include the supplement,
        // the category and the coin reward.
        assertTrue(head, head.contains("积分可以兑换哪些商品？|补充：最好能列个清单|分类：积分商城|20 金币|"));
    }
}
