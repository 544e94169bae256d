/*
 * Drives the goods detail screen and the watched-goods list against the stub server's store. It
 * checks that the detail shows the goods and its comments and that the comment count leads to the
 * full comment list. It also checks that watching adds the goods to the watched list and a second
 * tap removes it, and that a failed watched-list page is asked for again. The last test checks
 * that adding to the cart and exchanging both raise the goods' cart number. Tests share the store,
 * so each reads the state it starts from instead of assuming it.
 */
package com.weldano.sunmobile.mall;

import static com.weldano.sunmobile.mine.Screens.onePerPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.stub.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Goods detail: its comments, watching it, putting it in the cart and exchanging it. */
public class MallGoodsInfoActivityTest extends MallTestBase {

    /**
     * The name view stays empty until the detail request answers, so waiting on it keeps later
     * assertions from reading blank views.
     */
    private static MallGoodsInfoActivity open(int goodsId) throws Exception {
        MallGoodsInfoActivity activity = start(MallGoodsInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGoodsInfoActivity.class).putExtra("goodsId", goodsId));
        await(() -> text(activity, R.id.tv_goods_name).length() > 0);
        return activity;
    }

    @Test
    public void showsTheGoodsAndItsComments() throws Exception {
        MallGoodsInfoActivity activity = open(1);
        assertEquals("笔记本套装", text(activity, R.id.tv_goods_name));
        assertEquals(str(R.string.mall_goods_credits, 100), text(activity, R.id.tv_goods_credits));
        assertEquals("A5 笔记本三本装", text(activity, R.id.tv_goods_desc));
        ListView comments = (ListView) activity.findViewById(R.id.lv_goods_comment);
        // Comments load apart from the detail, so the label count is compared only once rows have
        // arrived.
        await(() -> comments.getAdapter().getCount() > 0);
        assertEquals(str(R.string.mall_goods_comment, comments.getAdapter().getCount()), text(activity, R.id.tv_goods_comment));

        click(activity.findViewById(R.id.tv_goods_comment));
        // The comment screen is only recorded, not launched, so it is built from the recorded
        // intent with the same goods id.
        Intent all = next(activity);
        assertEquals(MallCommentActivity.class.getName(), all.getComponent().getClassName());
        MallCommentActivity list = start(MallCommentActivity.class, all);
        ListView lv = list(list);
        assertEquals(comments.getAdapter().getCount(), lv.getAdapter().getCount());
        // the seeded comment is the oldest, so the last row
        assertEquals("纸张很好，写字顺滑", text(row(lv, lv.getAdapter().getCount() - 1), R.id.tv_comment_content));
    }

    @Test
    public void watchesTheGoodsAndListsItAmongTheWatched() throws Exception {
        MallGoodsInfoActivity activity = open(5);
        View watch = activity.findViewById(R.id.tv_goods_attention);
        // Earlier tests may leave goods 5 watched, so the starting state is read; after a tap the
        // label names the next action, mall_goods_attention once unwatched and
        // mall_goods_attention_cancel once watched.
        boolean watched = watch.isSelected();
        click(watch);
        await(() -> watch.isSelected() != watched);
        assertEquals(str(watched ? R.string.mall_goods_attention : R.string.mall_goods_attention_cancel),
                text(watch, R.id.tv_goods_attention));
        // If the first tap unwatched it, a second tap watches it again, so the list below always
        // has it.
        if (watched) {
            click(watch);
            await(() -> watch.isSelected());
        }

        MallAttentionActivity attention = start(MallAttentionActivity.class, new Intent());
        ListView lv = list(attention);
        // Goods 5 must be the top watched row, and tapping it must open the detail with goodsId 5.
        assertEquals("U盘 32G", text(row(lv, 0), R.id.tv_goods_name));
        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals(5, next(attention).getIntExtra("goodsId", 0));

        // a second tap stops watching it
        MallGoodsInfoActivity again = open(5);
        // A fresh screen reads the watched state from the server, so selected here shows the watch
        // was stored.
        assertTrue(again.findViewById(R.id.tv_goods_attention).isSelected());
        click(again.findViewById(R.id.tv_goods_attention));
        await(() -> !again.findViewById(R.id.tv_goods_attention).isSelected());
        MallAttentionActivity after = start(MallAttentionActivity.class, new Intent());
        ListView rows = list(after);
        // Every remaining row is checked, so the goods must be gone from the whole list.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertNotEquals("U盘 32G", text(row(rows, i), R.id.tv_goods_name));
        }
    }

    @Test
    public void watchedPageThatFailedIsAskedForAgain() throws Exception {
        // A second watch put straight into the store gives the list at least two rows to page
        // through.
        JsonObject watch = new JsonObject();
        watch.addProperty("userId", ZHANGSAN);
        watch.addProperty("goodsId", 6);
        Store.list("goodsAttentions").add(watch);
        MallAttentionActivity attention = start(MallAttentionActivity.class, new Intent());
        // The second row is remembered before paging drops the list to one row per page.
        String second = text(row(list(attention), 1), R.id.tv_goods_name);
        onePerPage(attention);
        attention.onRefresh();
        await(() -> list(attention).getAdapter().getCount() == 1);
        // A load-more run through offline is followed by a normal one, which must bring the same
        // second row rather than skip a page.
        offline(attention::onLoadMore);
        attention.onLoadMore();
        await(() -> list(attention).getAdapter().getCount() == 2);
        assertEquals(second, text(row(list(attention), 1), R.id.tv_goods_name));
        // The added watch is taken out so later tests see only the seeded watches.
        Store.list("goodsAttentions").remove(watch);
    }

    @Test
    public void addsToTheCartAndExchangesThroughIt() throws Exception {
        // The cart number is read first, so the test holds whatever count earlier tests left.
        int before = cartNumber(ZHANGSAN, 3);
        MallGoodsInfoActivity activity = open(3);
        click(activity.findViewById(R.id.tv_goods_add_cart));
        // The toast appears only after the add request answers.
        await(() -> toast() != null);
        assertEquals(str(R.string.mall_goods_add_cart_success), toast());
        assertEquals(before + 1, cartNumber(ZHANGSAN, 3));

        // Exchanging adds one more and then opens the cart, so the cart row expects before + 2;
        // awaitNext is needed because the cart opens only after the request answers.
        click(activity.findViewById(R.id.tv_goods_exchange));
        Intent cart = awaitNext(activity);
        assertEquals(MallGoodsCartActivity.class.getName(), cart.getComponent().getClassName());
        ListView lv = list(start(MallGoodsCartActivity.class, cart));
        // Without this flag a missing goods 3 row would pass the loop silently.
        boolean shown = false;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = row(lv, i);
            if (text(row, R.id.tv_goods_name).equals("保温杯")) {
                assertEquals(String.valueOf(before + 2), text(row, R.id.tv_cart_num));
                shown = true;
            }
        }
        assertTrue(shown);
    }
}
