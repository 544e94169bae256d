/*
 * Opens MallActivity and checks its header against the stub store's points and cart, its zone
 * pages, the entries to the other mall screens and the in-zone search. Each zone is a page of a
 * ViewPager: page() selects one, lets the delayed load run and finds the fragment by the tag
 * FragmentPagerAdapter gives it.
 */
package com.weldano.sunmobile.mall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;

import org.junit.Test;

/** The mall's home: goods by zone, search, points and the entries to the other mall screens. */
public class MallActivityTest extends MallTestBase {

    /**
     * The tag has the form "android:switcher:" + pager id + ":" + position, so position 2 finds
     * the third zone's fragment.
     */
    private static ListView page(MallActivity activity, int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.vp_mall)).setCurrentItem(position);
        settle();
        return list(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_mall + ":" + position));
    }

    @Test
    public void browsesZonesAndOpensGoods() throws Exception {
        MallActivity activity = start(MallActivity.class, new Intent());
        await(() -> text(activity, R.id.tv_mall_credits).length() > 0);
        assertEquals(str(R.string.mall_my_credits, credits(ZHANGSAN)), text(activity, R.id.tv_mall_credits));

        // The cart label must show the sum of the counts of goods 1 to 6 in zhangsan's cart.
        int inCart = 0;
        for (int goodsId = 1; goodsId <= 6; goodsId++) {
            inCart += cartNumber(ZHANGSAN, goodsId);
        }
        assertEquals(str(R.string.mall_cart_num, inCart), text(activity, R.id.topbar_tv_right1));
        // The first zone lists all six goods, and the third zone two of them.
        assertEquals(6, page(activity, 0).getAdapter().getCount());
        ListView life = page(activity, 2);
        assertEquals(2, life.getAdapter().getCount());
        assertEquals("保温杯", text(row(life, 0), R.id.tv_goods_name));
        assertEquals("300", text(row(life, 0), R.id.tv_goods_credits));

        life.performItemClick(row(life, 1), 1, 1);
        Intent info = next(activity);
        assertEquals(MallGoodsInfoActivity.class.getName(), info.getComponent().getClassName());
        // The second row of the third zone opens goods 4.
        assertEquals(4, info.getIntExtra("goodsId", 0));

        click(activity.findViewById(R.id.tv_mall_attention));
        assertEquals(MallAttentionActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity.findViewById(R.id.tv_mall_order));
        assertEquals(MallOrderActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity.findViewById(R.id.topbar_tv_right1));
        assertEquals(MallGoodsCartActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void searchesTheCurrentZone() throws Exception {
        MallActivity activity = start(MallActivity.class, new Intent());
        // Selects the third zone, which is the one searched.
        page(activity, 2);
        ((EditText) activity.findViewById(R.id.et_mall_search)).setText("杯");
        click(activity.findViewById(R.id.tv_mall_search));
        settle();
        ListView found = list(activity.getSupportFragmentManager().findFragmentById(R.id.fl_mall_search));
        // Results go to a separate fragment, and the pager is hidden while they show.
        assertEquals(View.GONE, activity.findViewById(R.id.vp_mall).getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("保温杯", text(row(found, 0), R.id.tv_goods_name));

        ((EditText) activity.findViewById(R.id.et_mall_search)).setText("");
        click(activity.findViewById(R.id.tv_mall_search));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_mall).getVisibility());
    }
}
