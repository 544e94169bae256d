/*
 * Puts lines into the stub cart, opens MallGoodsCartActivity and checks choosing, counting,
 * deleting and exchanging goods. It then follows the screens that come after: order confirmation,
 * address edit, payment success and order detail. Each screen is built from the intent the
 * previous one started, and results are handed back by the test, so each step needs the intent
 * read in the step before. After each change the test reads the stub store (cart counts, points,
 * order status) to confirm that the server side changed too.
 */
package com.weldano.sunmobile.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.model.api.MallOrderDetailApiResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The cart: choosing, counting, deleting and exchanging goods, then confirming the order. */
public class MallGoodsCartActivityTest extends MallTestBase {

    /** The cart row of the goods. */
    private static View cartRow(ListView lv, String goodsName) {
        // Rebuilds each row and matches on the shown name; a missing name fails the test.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = row(lv, i);
            if (text(row, R.id.tv_goods_name).equals(goodsName)) {
                return row;
            }
        }
        throw new AssertionError(goodsName + " not in the cart");
    }

    /** Opens the cart with nothing chosen but the named goods. */
    private static MallGoodsCartActivity openChoosing(String goodsName) throws Exception {
        MallGoodsCartActivity cart = start(MallGoodsCartActivity.class, new Intent());
        ListView lv = list(cart);
        // After this tap the sum is 0.0, so nothing is chosen; the single check below then chooses
        // just the named goods.
        click(cart.findViewById(R.id.tv_cart_all_choice));
        assertEquals("0.0", text(cart, R.id.tv_cart_sum));
        click(cartRow(lv, goodsName).findViewById(R.id.iv_cart_check));
        return cart;
    }

    @Test
    public void choosesGoodsAndChangesTheirNumber() throws Exception {
        cartLine(ZHANGSAN, 2, 1);
        MallGoodsCartActivity cart = openChoosing("中性笔");
        ListView lv = list(cart);
        // One unit of goods 2 at 20 points gives 20.0; after plus, 2 × 20 gives 40.0, and the
        // store's count follows.
        assertEquals("20.0", text(cart, R.id.tv_cart_sum));
        assertEquals(str(R.string.mall_cart_usable, credits(ZHANGSAN)), text(cart, R.id.tv_cart_usable));

        click(cartRow(lv, "中性笔").findViewById(R.id.tv_cart_plus));
        await(() -> "40.0".equals(text(cart, R.id.tv_cart_sum)));
        assertEquals("2", text(cartRow(lv, "中性笔"), R.id.tv_cart_num));
        assertEquals(2, cartNumber(ZHANGSAN, 2));
        click(cartRow(lv, "中性笔").findViewById(R.id.tv_cart_minus));
        await(() -> "20.0".equals(text(cart, R.id.tv_cart_sum)));
        assertEquals(1, cartNumber(ZHANGSAN, 2));
    }

    @Test
    public void deletesTheMarkedGoods() throws Exception {
        cartLine(ZHANGSAN, 6, 1);
        MallGoodsCartActivity cart = start(MallGoodsCartActivity.class, new Intent());
        ListView lv = list(cart);
        int rows = lv.getAdapter().getCount();
        // Switches the cart to delete mode: the action button now reads delete, and with nothing
        // marked it only shows a toast.
        click(cart.findViewById(R.id.topbar_tv_right1));
        assertEquals(str(R.string.popup_comment_delete), text(cart, R.id.tv_cart_convert));
        click(cart.findViewById(R.id.tv_cart_convert));
        assertEquals(str(R.string.hint_delete_goods), toast());

        // Marking goods 6 and confirming removes one row and also its line in the store.
        click(cartRow(lv, "蓝牙耳机").findViewById(R.id.iv_cart_check));
        click(cart.findViewById(R.id.tv_cart_convert));
        confirmPopup();
        await(() -> lv.getAdapter().getCount() == rows - 1);
        assertEquals(0, cartNumber(ZHANGSAN, 6));
    }

    @Test
    public void exchangesTheChosenGoodsToTheEditedAddress() throws Exception {
        cartLine(ZHANGSAN, 2, 1);
        int points = credits(ZHANGSAN);
        MallGoodsCartActivity cart = openChoosing("中性笔");
        // The first exchange starts the confirmation, which the test never builds or completes.
        click(cart.findViewById(R.id.tv_cart_convert));
        awaitNext(cart);
        // backing out of the order leaves the goods in the cart, to be exchanged again
        assertEquals(1, cartNumber(ZHANGSAN, 2));
        click(cart.findViewById(R.id.tv_cart_convert));
        Intent sureIntent = awaitNext(cart);
        // The total is one unit at 20 points.
        assertEquals(20, sureIntent.getIntExtra("totalCredits", 0));

        MallSureOrderActivity sure = start(MallSureOrderActivity.class, sureIntent);
        ListView lv = (ListView) sure.findViewById(R.id.include_loadmore_lv);
        // Row 0 is the address, and row 1 is the goods.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("中性笔", text(row(lv, 1), R.id.tv_goods_name));
        assertEquals(str(R.string.mall_sure_sum, 20), text(sure, R.id.tv_sure_sum));

        click(row(lv, 0));
        Intent editIntent = next(sure);
        MallEditAddressActivity edit = start(MallEditAddressActivity.class, editIntent);
        EditText phone = (EditText) edit.findViewById(R.id.et_consign_phone);
        // Ten digits are refused with the phone hint; the eleven-digit number below is accepted.
        phone.setText("2380000000");
        click(edit.findViewById(R.id.tv_consign_save));
        assertEquals(str(R.string.hint_contacter_tel), toast());
        ((EditText) edit.findViewById(R.id.et_consign_name)).setText("王五");
        phone.setText("13900000005");
        click(edit.findViewById(R.id.tv_consign_save));
        await(edit::isFinishing);
        assertEquals(301, shadowOf(edit).getResultCode());
        // The two screens were built separately, so the test itself hands the edit's result, with
        // code 301, to the confirmation.
        shadowOf(sure).receiveResult(editIntent, 301, shadowOf(edit).getResultIntent());
        assertEquals("王五", text(row(lv, 0), R.id.tv_consign_name));

        click(sure.findViewById(R.id.tv_sure_submit));
        Intent success = awaitNext(sure);
        assertEquals(MallPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // Submitting closes the cart, takes 20 points and empties the line for goods 2.
        assertTrue(cart.isFinishing());
        assertEquals(points - 20, credits(ZHANGSAN));
        assertEquals(0, cartNumber(ZHANGSAN, 2));

        // the success screen names the order and recommends other goods
        MallPaySuccessActivity paid = start(MallPaySuccessActivity.class, success);
        ListView recommended = (ListView) paid.findViewById(R.id.include_loadmore_lv);
        String code = text(row(recommended, 0), R.id.tv_pay_desc);
        // The first row describes the order; its code starts with the format filled with "M".
        assertTrue(code, code.startsWith(str(R.string.mall_change_desc, "M")));
        assertTrue(recommended.getAdapter().getCount() > 1);
        recommended.performItemClick(row(recommended, 1), 1, 1);
        assertEquals(MallGoodsInfoActivity.class.getName(), next(paid).getComponent().getClassName());

        // the order holds the new address and waits for receipt
        int orderId = ((MallOrderDetailApiResponse) sureIntent.getSerializableExtra("MallContactApiResponse")).getOrderId();
        MallOrderDetailActivity order = start(MallOrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        ListView rows = list(order);
        assertEquals("王五", text(row(rows, 0), R.id.tv_consign_name));
        // The action button shows the confirm-receipt state.
        assertEquals(str(R.string.mall_state_sure_get), text(order, R.id.tv_immediately_change));
    }

    @Test
    public void refusesAnExchangeBeyondThePoints() throws Exception {
        loginAs("lisi", "123456");
        // Goods 6 in lisi's cart is beyond his points.
        cartLine(LISI, 6, 1);
        MallGoodsCartActivity cart = openChoosing("蓝牙耳机");
        click(cart.findViewById(R.id.tv_cart_convert));
        await(() -> toast() != null);
        assertEquals(str(R.string.hint_exchange_not), toast());
        // No screen is started, and the cart line is kept.
        assertNull(next(cart));
        assertEquals(1, cartNumber(LISI, 6));

        // an order made while the points sufficed is not paid once they no longer do
        int orderId = newOrder(LISI, 0, 6);
        int points = credits(LISI);
        MallOrderDetailActivity detail = start(MallOrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        list(detail);
        // Clears earlier toasts so that the wait below sees only the reply to paying.
        ShadowToast.reset();
        click(detail.findViewById(R.id.tv_immediately_change));
        confirmPopup();
        await(() -> toast() != null);
        assertEquals("积分不足，无法兑换", toast());
        assertNull(next(detail));
        // The order stays unpaid, and no points are taken.
        assertEquals(0, order(orderId).get("status").getAsInt());
        assertEquals(points, credits(LISI));
    }
}
