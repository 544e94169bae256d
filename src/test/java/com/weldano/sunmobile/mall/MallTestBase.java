package com.weldano.sunmobile.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.stub.Store;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Mall screens under test, logged in as zhangsan (user 1). Orders and cart lines a test needs are
 * put in the stub server's store, as earlier use of the mall would have left them.
 */
public abstract class MallTestBase extends ServerTest {

    static final int ZHANGSAN = 1, LISI = 2;

    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /** Lets the delayed tasks (the lists' auto refresh) run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen's list once its first rows have arrived. */
    static ListView list(View root) throws Exception {
        ListView lv = (ListView) root.findViewById(R.id.include_loadmore_lv);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    static ListView list(Activity activity) throws Exception {
        return list(activity.getWindow().getDecorView());
    }

    static ListView list(Fragment fragment) throws Exception {
        return list(fragment.getView());
    }

    /** The row view the list's adapter builds for the position (headers counted). */
    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen the activity starts, once its request has answered. */
    static Intent awaitNext(Activity activity) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the confirm button of the popup the screen just opened. */
    static void confirmPopup() {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_sure_dialog));
    }

    static String str(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    static int credits(int userId) {
        return Store.find("users", "userId", String.valueOf(userId)).get("creditPoint").getAsInt();
    }

    static JsonObject order(int orderId) {
        return Store.find("orders", "orderId", String.valueOf(orderId));
    }

    /** Puts a new order of the user in the state, holding one of each goods; returns its id. */
    static int newOrder(int userId, int status, int... goodsIds) {
        int id = 0, total = 0;
        for (JsonElement e : Store.list("orders")) {
            id = Math.max(id, e.getAsJsonObject().get("orderId").getAsInt());
        }
        JsonArray goods = new JsonArray();
        for (int goodsId : goodsIds) {
            JsonObject g = Store.find("goods", "goodsId", String.valueOf(goodsId)).deepCopy();
            g.addProperty("goodsNumber", 1);
            g.addProperty("commentStatus", 0);
            goods.add(g);
            total += g.get("goodsCredits").getAsInt();
        }
        JsonObject contacter = new JsonObject();
        contacter.addProperty("contacterName", "张三");
        contacter.addProperty("contacterAdrr", "北京市海淀区学院路1号");
        contacter.addProperty("contacterTel", "13800000001");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", ++id);
        order.addProperty("orderCode", "T" + id);
        order.addProperty("userId", userId);
        order.addProperty("status", status);
        order.addProperty("orderDate", "2024-06-01 10:00:00");
        order.addProperty("totalCredits", total);
        order.add("contacter", contacter);
        order.add("goods", goods);
        Store.list("orders").add(order);
        return id;
    }

    private static JsonObject cart(int userId, int goodsId) {
        for (JsonElement e : Store.list("carts")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("userId").getAsInt() == userId && line.get("goodsId").getAsInt() == goodsId) {
                return line;
            }
        }
        return null;
    }

    /** Sets the number of the goods in the user's cart, adding the line when missing. */
    static void cartLine(int userId, int goodsId, int number) {
        JsonObject line = cart(userId, goodsId);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("userId", userId);
            line.addProperty("goodsId", goodsId);
            Store.list("carts").add(line);
        }
        line.addProperty("goodsNumber", number);
    }

    /** The number of the goods in the user's cart, 0 when it is not there. */
    static int cartNumber(int userId, int goodsId) {
        JsonObject line = cart(userId, goodsId);
        return line == null ? 0 : line.get("goodsNumber").getAsInt();
    }
}
