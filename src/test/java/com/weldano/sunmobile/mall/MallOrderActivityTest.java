/*
 * Checks the order tabs, the order detail's pay, cancel and confirm-receipt actions, and rating
 * each goods of a received order. Each test first puts orders of a known status and goods into the
 * store through newOrder, so ids and totals are known. It then drives the screens with Robolectric
 * and checks the intents they start and the store fields they change. Status 0 is waiting for
 * payment, 1 waiting for receipt, 2 waiting for rating, and an order becomes 4 once every goods in
 * it is rated. Credits are read before and after to show what paying and cancelling do to the
 * user's points.
 */
package com.weldano.sunmobile.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.model.app.mall.OrderEntity;

import org.junit.Test;

import java.util.ArrayList;

/** My orders by state, an order's detail (pay, cancel, confirm receipt) and rating its goods. */
public class MallOrderActivityTest extends MallTestBase {

    /**
     * The pager's fragments are found by the FragmentPagerAdapter tag "android:switcher:<pager
     * id>:<position>"; settle lets the chosen page create its fragment and load before the lookup.
     * Position 1 holds unpaid orders and 3 those to rate.
     */
    private static ListView tab(MallOrderActivity activity, int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.vp_mall_order)).setCurrentItem(position);
        settle();
        return list(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_mall_order + ":" + position));
    }

    /** Taps the first goods image of a multi-goods order row. */
    private static void tapFirstImage(View row) {
        // A row built by getView is never attached, so it is measured at 1080 px wide and laid out
        // by hand; without this the image RecyclerView has no laid-out children to touch.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        RecyclerView rv = (RecyclerView) row.findViewById(R.id.rv_image_include);
        View image = rv.getChildAt(0);
        // Five pixels inside the first image's top-left corner keeps the touch on that image.
        float x = image.getLeft() + 5, y = image.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, which the RecyclerView maps
        // to its first item.
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static MallOrderDetailActivity detail(int orderId) throws Exception {
        MallOrderDetailActivity activity = start(MallOrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        // Returns only once the detail rows have loaded.
        list(activity);
        return activity;
    }

    private static String action(MallOrderDetailActivity detail) {
        // The main action button's label tells the order's state: pay, confirm receipt or
        // cancelled.
        return text(detail, R.id.tv_immediately_change);
    }

    @Test
    public void listsOrdersByStateAndOpensThem() throws Exception {
        // Two unpaid and two to-rate orders, each once with one goods and once with two; newOrder
        // gives each a higher id than any before.
        int toPayMore = newOrder(ZHANGSAN, 0, 3, 4);
        int toPay = newOrder(ZHANGSAN, 0, 2);
        int toRate = newOrder(ZHANGSAN, 2, 1);
        int toRateMore = newOrder(ZHANGSAN, 2, 5, 2);
        MallOrderActivity activity = start(MallOrderActivity.class, new Intent());

        ListView pay = tab(activity, 1);
        // The unpaid order made last is row 0 and the two-goods one row 1, so the tab lists newest
        // first.
        assertEquals(toPay, ((OrderEntity) pay.getAdapter().getItem(0)).getOrderId());
        for (int i = 0; i < pay.getAdapter().getCount(); i++) {
            assertEquals(0, ((OrderEntity) pay.getAdapter().getItem(i)).getStatus());
        }
        assertEquals(str(R.string.mall_state_pay), text(row(pay, 0), R.id.tv_goods_state));
        pay.performItemClick(row(pay, 0), 0, 0);
        Intent open = next(activity);
        assertEquals(MallOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(toPay, open.getIntExtra("orderId", 0));
        // a multi-goods row bound again keeps one gap and one tap listener
        View again = pay.getAdapter().getView(1, row(pay, 1), pay);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_image_include)).getItemDecorationCount());
        tapFirstImage(again);
        assertEquals(toPayMore, next(activity).getIntExtra("orderId", 0));
        assertNull(next(activity));

        // In the rate tab the two-goods order made last is row 0 and the one-goods order row 1.
        ListView rate = tab(activity, 3);
        assertEquals(toRateMore, ((OrderEntity) rate.getAdapter().getItem(0)).getOrderId());
        // A one-goods row to rate opens the comment screen for that goods (goods 1) directly.
        rate.performItemClick(row(rate, 1), 1, 1);
        open = next(activity);
        assertEquals(MallGoodsCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(toRate, open.getIntExtra("orderId", 0));
        assertEquals(1, ((GoodsEntity) open.getSerializableExtra("GoodsEntity")).getGoodsId());

        // Tapping an image of a two-goods row opens the order's goods list with both goods.
        tapFirstImage(row(rate, 0));
        open = next(activity);
        assertEquals(MallOrderGoodsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(toRateMore, open.getIntExtra("orderId", 0));
        assertEquals(2, ((ArrayList<?>) open.getSerializableExtra("GoodsList")).size());
    }

    @Test
    public void paysAnOrderFromItsDetail() throws Exception {
        int orderId = newOrder(ZHANGSAN, 0, 2);
        int points = credits(ZHANGSAN);
        MallOrderDetailActivity activity = detail(orderId);
        ListView lv = list(activity);
        settle(); // the delayed empty-view check leaves the loaded detail shown
        assertTrue(lv.isShown());
        // Row 0 shows the code "T" + id that newOrder sets, row 1 the goods and row 2 the total;
        // one goods 2 at 20 credits makes the total 20.
        assertEquals(str(R.string.mall_order_code, "T" + orderId), text(row(lv, 0), R.id.tv_order_num));
        assertEquals("中性笔", text(row(lv, 1), R.id.tv_goods_name));
        assertEquals("20", text(row(lv, 2), R.id.mall_tv_sunm));
        assertEquals(str(R.string.mall_immediately_change), action(activity));

        click(activity.findViewById(R.id.tv_immediately_change));
        confirmPopup();
        // Paying through the popup opens the success screen, takes the order's 20 credits, and
        // leaves the order waiting for receipt.
        assertEquals(MallPaySuccessActivity.class.getName(), awaitNext(activity).getComponent().getClassName());
        assertEquals(points - 20, credits(ZHANGSAN));
        assertEquals(str(R.string.mall_state_sure_get), action(detail(orderId)));
    }

    @Test
    public void cancelsAnOrder() throws Exception {
        int orderId = newOrder(ZHANGSAN, 0, 2);
        int points = credits(ZHANGSAN);
        MallOrderDetailActivity activity = detail(orderId);
        click(activity.findViewById(R.id.tv_cancel_order));
        confirmPopup();
        // Once cancelled the detail closes; the order was never paid, so credits stay the same.
        await(activity::isFinishing);
        assertEquals(str(R.string.mall_state_cancel), action(detail(orderId)));
        assertEquals(points, credits(ZHANGSAN));
    }

    @Test
    public void confirmsReceipt() throws Exception {
        int orderId = newOrder(ZHANGSAN, 1, 3);
        MallOrderDetailActivity activity = detail(orderId);
        assertEquals(str(R.string.mall_state_sure_get), action(activity));
        // Confirming receipt asks for no popup; the order moves to status 2 and its action bar is
        // hidden.
        click(activity.findViewById(R.id.tv_immediately_change));
        await(activity::isFinishing);
        assertEquals(2, order(orderId).get("status").getAsInt());
        assertEquals(View.GONE, detail(orderId).findViewById(R.id.ll_order_menu).getVisibility());
    }

    @Test
    public void ratesEachGoodsOfAReceivedOrder() throws Exception {
        // A to-rate order with goods 5 and 2, reached the way a user would, through its image in
        // the rate tab.
        int orderId = newOrder(ZHANGSAN, 2, 5, 2);
        MallOrderActivity orders = start(MallOrderActivity.class, new Intent());
        ListView rate = tab(orders, 3);
        tapFirstImage(row(rate, 0));
        MallOrderGoodsActivity goods = start(MallOrderGoodsActivity.class, next(orders));
        ListView lv = list(goods);

        for (int i = 0; i < 2; i++) {
            lv.performItemClick(row(lv, i), i, i);
            MallGoodsCommentActivity comment = start(MallGoodsCommentActivity.class, next(goods));
            // Submitting with no text only shows the empty-comment toast and keeps the screen
            // open.
            click(comment.findViewById(R.id.tv_cart_convert));
            assertEquals(str(R.string.hint_comment_null), toast());
            ((EditText) comment.findViewById(R.id.et_comment_content)).setText("很好用" + orderId);
            // The anonymity switch makes the comment appear under the anonymous name checked at
            // the end.
            click(comment.findViewById(R.id.tv_anonymity_submit));
            click(comment.findViewById(R.id.tv_cart_convert));
            await(comment::isFinishing);
            // A rated goods row shows already-evaluated, and tapping it again starts nothing.
            assertEquals(str(R.string.mall_state_already_evaluate), text(row(lv, i), R.id.tv_goods_state));
            lv.performItemClick(row(lv, i), i, i);
            assertNull(next(goods));
            // the order is done once all its goods are rated, in the list too
            int status = i == 0 ? 2 : 4;
            // The list's item is checked too, so the open order list must update without being
            // reloaded.
            assertEquals(status, order(orderId).get("status").getAsInt());
            assertEquals(status, ((OrderEntity) rate.getAdapter().getItem(0)).getStatus());
        }

        // The newest comment on goods 5 is row 0; the order id in its text tells this run's
        // comment from earlier ones.
        MallCommentActivity comments = start(MallCommentActivity.class, new Intent().putExtra("goodsId", 5));
        View newest = row(list(comments), 0);
        assertEquals("很好用" + orderId, text(newest, R.id.tv_comment_content));
        assertEquals("匿名用户", text(newest, R.id.tv_comment_name));
    }
}
