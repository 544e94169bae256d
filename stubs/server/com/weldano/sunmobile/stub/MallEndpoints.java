// Stub API server standing in for the app's backend (which cannot be had): the points mall.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stub API server's points mall: goods by type and search text, watched goods, comments, the
 * cart, orders (created by an exchange, then paid with the user's points or cancelled, received
 * and commented) and the delivery contact. Collections: goods, goodsAttentions, goodsComments,
 * carts, orders, contacters; the user's points are the user's "creditPoint".
 */
final class MallEndpoints {

    private static final String P = "interfaceapi/mall/";
    /** Order states: 0 to pay, 1 to receive, 2 to comment, 3 cancelled, 4 all commented. */
    private static final int TO_PAY = 0, TO_RECEIVE = 1, TO_COMMENT = 2, CANCELLED = 3, DONE = 4;

    private MallEndpoints() {
    }

    static void register() {
        ApiServer.register(P + "goods!getGoodsList.action?", true, MallEndpoints::goodsList);
        ApiServer.register(P + "goods!getGoodsDetail.action?", true, MallEndpoints::goodsDetail);
        ApiServer.register(P + "goods!getAttentionGoodsList.action?", true, MallEndpoints::attentionList);
        ApiServer.register(P + "goods!attentionGoods.action?", true, MallEndpoints::attentionGoods);
        ApiServer.register(P + "comment!getGoodsCommentList.action?", true, MallEndpoints::commentList);
        ApiServer.register(P + "comment!saveGoodsComment.action?", true, MallEndpoints::saveComment);
        ApiServer.register(P + "cart!getGoodsCartList.action?", true, MallEndpoints::cartList);
        ApiServer.register(P + "cart!addGoodsCart.action?", true, MallEndpoints::addCart);
        ApiServer.register(P + "cart!editGoodsCart.action?", true, MallEndpoints::editCart);
        ApiServer.register(P + "order!exchangeGoods.action?", true, MallEndpoints::exchange);
        ApiServer.register(P + "order!getOrderList.action?", true, MallEndpoints::orderList);
        ApiServer.register(P + "order!getOrderDetail.action?", true, MallEndpoints::orderDetail);
        ApiServer.register(P + "order!payOrCancelOrder.action?", true, MallEndpoints::payOrCancel);
        ApiServer.register(P + "order!sureGoodsGet.action?", true, MallEndpoints::sureGet);
        ApiServer.register(P + "contacter!saveContactInfo.action?", true, MallEndpoints::saveContact);
    }

    // ---------------------------------------------------------------- goods

    /** Goods of the type ("ALL" or empty for every type) whose names hold the search text. */
    private static synchronized Object goodsList(Request req) {
        String type = req.param("type");
        String search = req.param("searchContent").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : objects("goods")) {
            boolean typeOk = type.isEmpty() || "ALL".equals(type) || type.equals(str(goods, "goodsType"));
            if (typeOk && str(goods, "goodsName").toLowerCase().contains(search)) {
                found.add(goodsView(goods, req.user));
            }
        }
        JsonObject reply = Endpoint.ok();
        reply.add("goods", page(found, req));
        return reply;
    }

    private static synchronized Object goodsDetail(Request req) {
        JsonObject goods = Store.find("goods", "goodsId", req.param("goodsId"));
        if (goods == null) {
            return Endpoint.fail(-2, "商品不存在");
        }
        JsonArray list = new JsonArray();
        list.add(goodsView(goods, req.user));
        JsonObject reply = Endpoint.ok();
        reply.add("goods", list);
        return reply;
    }

    /** The goods the user watches, newest first. */
    private static synchronized Object attentionList(Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : mine("goodsAttentions", req.user)) {
            JsonObject goods = Store.find("goods", "goodsId", str(a, "goodsId"));
            if (goods != null) {
                found.add(0, goodsView(goods, req.user));
            }
        }
        JsonObject reply = Endpoint.ok();
        reply.add("goods", page(found, req));
        return reply;
    }

    /** Watches the goods, or stops watching it when it is watched already. */
    private static synchronized Object attentionGoods(Request req) {
        int goodsId = num(req.param("goodsId"));
        if (Store.find("goods", "goodsId", String.valueOf(goodsId)) == null) {
            return Endpoint.fail(-2, "商品不存在");
        }
        JsonObject watch = attention(req.user, goodsId);
        if (watch != null) {
            Store.list("goodsAttentions").remove(watch);
        } else {
            JsonObject added = new JsonObject();
            added.addProperty("userId", userId(req.user));
            added.addProperty("goodsId", goodsId);
            Store.list("goodsAttentions").add(added);
        }
        return Endpoint.ok();
    }

    // ---------------------------------------------------------------- comments

    /** The goods' comments, newest first; anonymous ones without the name. */
    private static synchronized Object commentList(Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : objects("goodsComments")) {
            if (str(c, "goodsId").equals(req.param("goodsId"))) {
                JsonObject view = c.deepCopy();
                if (num(str(c, "anonymous")) == 1) {
                    view.addProperty("userName", "匿名用户");
                }
                found.add(0, view);
            }
        }
        JsonObject reply = Endpoint.ok();
        reply.add("goodsComments", page(found, req));
        return reply;
    }

    /**
     * Comments on a goods of one of the user's received orders, once per goods; when every goods
     * of the order has its comment, the order is done.
     */
    private static synchronized Object saveComment(Request req) {
        JsonObject order = order(req);
        if (order == null || order.get("status").getAsInt() != TO_COMMENT) {
            return Endpoint.fail(-2, "该订单不能评价");
        }
        JsonObject line = null;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            if (str(e.getAsJsonObject(), "goodsId").equals(req.param("goodsId"))) {
                line = e.getAsJsonObject();
            }
        }
        if (line == null || line.get("commentStatus").getAsInt() != 0) {
            return Endpoint.fail(-2, "该商品不能评价");
        }
        String content = req.param("content").trim();
        int score = num(req.param("score"));
        if (content.isEmpty() || score < 1 || score > 5) {
            return Endpoint.fail(-2, "请填写评价内容和评分");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", nextId("goodsComments", "commentId"));
        comment.add("goodsId", line.get("goodsId"));
        comment.add("orderId", order.get("orderId"));
        comment.addProperty("userId", userId(req.user));
        comment.addProperty("userName", str(req.user, "userName"));
        comment.addProperty("content", content);
        comment.addProperty("score", score);
        comment.addProperty("anonymous", "1".equals(req.param("anonymous")) ? 1 : 0);
        comment.addProperty("createDate", now());
        Store.list("goodsComments").add(comment);
        line.addProperty("commentStatus", 1);
        boolean all = true;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            all &= e.getAsJsonObject().get("commentStatus").getAsInt() == 1;
        }
        if (all) {
            order.addProperty("status", DONE);
        }
        JsonObject reply = Endpoint.ok();
        reply.addProperty("codeDesc", "评价成功");
        return reply;
    }

    // ---------------------------------------------------------------- cart

    /** The user's cart lines (all chosen) and points. */
    private static synchronized Object cartList(Request req) {
        JsonArray goods = new JsonArray();
        for (JsonObject line : mine("carts", req.user)) {
            JsonObject g = Store.find("goods", "goodsId", str(line, "goodsId"));
            if (g != null) {
                JsonObject view = goodsView(g, req.user);
                view.add("goodsNumber", line.get("goodsNumber"));
                view.addProperty("selected", true);
                goods.add(view);
            }
        }
        JsonObject cart = new JsonObject();
        cart.add("goods", goods);
        cart.addProperty("myCredits", credits(req.user));
        JsonObject reply = Endpoint.ok();
        reply.add("cartEntity", cart);
        return reply;
    }

    /** Adds goodsNum of the goods to the user's cart. */
    private static synchronized Object addCart(Request req) {
        int goodsId = num(req.param("goodsId"));
        int count = num(req.param("goodsNum"));
        if (Store.find("goods", "goodsId", String.valueOf(goodsId)) == null || count < 1) {
            return Endpoint.fail(-2, "商品不存在");
        }
        JsonObject line = cartLine(req.user, goodsId);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("userId", userId(req.user));
            line.addProperty("goodsId", goodsId);
            line.addProperty("goodsNumber", 0);
            Store.list("carts").add(line);
        }
        line.addProperty("goodsNumber", line.get("goodsNumber").getAsInt() + count);
        return Endpoint.ok();
    }

    /** type 0 deletes the lines of the goods ids; type 1 sets their number to goodsNum. */
    private static synchronized Object editCart(Request req) {
        List<JsonObject> lines = cartLines(req);
        if (lines == null) {
            return Endpoint.fail(-2, "商品不在购物车中");
        }
        int type = num(req.param("type"));
        int count = num(req.param("goodsNum"));
        if (type == 1 && count < 1) {
            return Endpoint.fail(-2, "数量不能小于1");
        }
        for (JsonObject line : lines) {
            if (type == 0) {
                Store.list("carts").remove(line);
            } else {
                line.addProperty("goodsNumber", count);
            }
        }
        return Endpoint.ok();
    }

    // ---------------------------------------------------------------- orders

    /**
     * Exchanges the cart lines of the goods ids: when the user's points cover them, a new order
     * waits for payment (the lines stay in the cart until it is paid); otherwise isExchange is 0.
     */
    private static synchronized Object exchange(Request req) {
        List<JsonObject> lines = cartLines(req);
        if (lines == null) {
            return Endpoint.fail(-2, "商品不在购物车中");
        }
        JsonArray goods = new JsonArray();
        int total = 0;
        for (JsonObject line : lines) {
            JsonObject g = Store.find("goods", "goodsId", str(line, "goodsId"));
            JsonObject item = new JsonObject();
            for (String f : new String[]{"goodsId", "goodsName", "goodsImg", "goodsCredits"}) {
                item.add(f, g.get(f));
            }
            item.add("goodsNumber", line.get("goodsNumber"));
            item.addProperty("commentStatus", 0);
            goods.add(item);
            total += g.get("goodsCredits").getAsInt() * line.get("goodsNumber").getAsInt();
        }
        JsonObject reply = Endpoint.ok();
        if (credits(req.user) < total) {
            reply.addProperty("isExchange", 0);
            return reply;
        }
        int orderId = nextId("orders", "orderId");
        String date = now();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderCode", "M" + date.substring(0, 10).replace("-", "") + String.format("%04d", orderId));
        order.addProperty("userId", userId(req.user));
        order.addProperty("status", TO_PAY);
        order.addProperty("orderDate", date);
        order.addProperty("totalCredits", total);
        order.add("contacter", contacterView(req.user));
        order.add("goods", goods);
        Store.list("orders").add(order);
        reply.addProperty("isExchange", 1);
        for (String f : new String[]{"orderId", "orderCode", "orderDate", "contacter", "goods"}) {
            reply.add(f, order.get(f));
        }
        return reply;
    }

    /** The user's orders in the state (-1 or none for all), newest first. */
    private static synchronized Object orderList(Request req) {
        String status = req.param("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : mine("orders", req.user)) {
            if (status.isEmpty() || "-1".equals(status) || status.equals(str(order, "status"))) {
                found.add(0, order);
            }
        }
        JsonObject reply = Endpoint.ok();
        reply.add("orders", page(found, req));
        return reply;
    }

    private static synchronized Object orderDetail(Request req) {
        JsonObject order = order(req);
        if (order == null) {
            return Endpoint.fail(-2, "订单不存在");
        }
        JsonObject reply = order.deepCopy();
        reply.addProperty("code", 0);
        return reply;
    }

    /**
     * orderType 1 pays an order waiting for payment with the user's points (which go down) and
     * sends it to the user's delivery contact, its goods leaving the cart; orderType 0 cancels it.
     */
    private static synchronized Object payOrCancel(Request req) {
        JsonObject order = order(req);
        if (order == null || order.get("status").getAsInt() != TO_PAY) {
            return Endpoint.fail(-2, "订单状态已变更");
        }
        JsonObject reply = Endpoint.ok();
        reply.add("orderCode", order.get("orderCode"));
        if (num(req.param("orderType")) != 1) {
            order.addProperty("status", CANCELLED);
            reply.addProperty("codeDesc", "订单已取消");
            return reply;
        }
        int total = order.get("totalCredits").getAsInt();
        if (credits(req.user) < total) {
            return Endpoint.fail(-2, "积分不足，无法兑换");
        }
        JsonObject contacter = Store.find("contacters", "userId", String.valueOf(userId(req.user)));
        if (contacter == null) {
            return Endpoint.fail(-2, "请填写收货信息");
        }
        req.user.addProperty("creditPoint", credits(req.user) - total);
        order.addProperty("status", TO_RECEIVE);
        for (JsonElement e : order.getAsJsonArray("goods")) {
            Store.list("carts").remove(cartLine(req.user, e.getAsJsonObject().get("goodsId").getAsInt()));
        }
        order.add("contacter", contacterView(req.user));
        JsonArray recommend = new JsonArray();
        for (JsonObject g : objects("goods")) {
            boolean inOrder = false;
            for (JsonElement e : order.getAsJsonArray("goods")) {
                inOrder |= str(e.getAsJsonObject(), "goodsId").equals(str(g, "goodsId"));
            }
            if (!inOrder && recommend.size() < 4) {
                recommend.add(goodsView(g, req.user));
            }
        }
        reply.add("recommendGoods", recommend);
        reply.addProperty("codeDesc", "兑换成功");
        return reply;
    }

    /** Confirms that the goods of a paid order arrived; the order then waits for comments. */
    private static synchronized Object sureGet(Request req) {
        JsonObject order = order(req);
        if (order == null || order.get("status").getAsInt() != TO_RECEIVE) {
            return Endpoint.fail(-2, "订单状态已变更");
        }
        order.addProperty("status", TO_COMMENT);
        JsonObject reply = Endpoint.ok();
        reply.addProperty("codeDesc", "已确认收货");
        return reply;
    }

    /** Saves the user's one delivery contact; the phone is 1 and ten digits. */
    private static synchronized Object saveContact(Request req) {
        if (num(req.param("userId")) != userId(req.user)) {
            return Endpoint.fail(-2, "用户不符");
        }
        String name = req.param("contacterName").trim();
        String addr = req.param("contacterAddr").trim();
        String tel = req.param("contacterTel").trim();
        if (name.isEmpty() || addr.isEmpty() || !tel.matches("^1\\d{10}$")) {
            return Endpoint.fail(-2, "请填写正确的收货信息");
        }
        JsonObject contacter = Store.find("contacters", "userId", String.valueOf(userId(req.user)));
        if (contacter == null) {
            contacter = new JsonObject();
            contacter.addProperty("contacterId", nextId("contacters", "contacterId"));
            contacter.addProperty("userId", userId(req.user));
            Store.list("contacters").add(contacter);
        }
        contacter.addProperty("contacterName", name);
        contacter.addProperty("contacterAdrr", addr);
        contacter.addProperty("contacterTel", tel);
        JsonObject reply = Endpoint.ok();
        reply.add("contacterId", contacter.get("contacterId"));
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    /** The goods as the app reads it, with the user's watch mark and its comment count. */
    private static JsonObject goodsView(JsonObject goods, JsonObject user) {
        JsonObject view = goods.deepCopy();
        int goodsId = goods.get("goodsId").getAsInt();
        view.addProperty("isAttention", attention(user, goodsId) != null ? 1 : 0);
        int comments = 0;
        for (JsonObject c : objects("goodsComments")) {
            comments += c.get("goodsId").getAsInt() == goodsId ? 1 : 0;
        }
        view.addProperty("commentTotal", comments);
        return view;
    }

    /** The user's delivery contact as an order holds it; empty fields when there is none. */
    private static JsonObject contacterView(JsonObject user) {
        JsonObject c = Store.find("contacters", "userId", String.valueOf(userId(user)));
        JsonObject view = new JsonObject();
        for (String f : new String[]{"contacterName", "contacterAdrr", "contacterTel"}) {
            view.addProperty(f, c == null ? "" : str(c, f));
        }
        return view;
    }

    /** The user's order named by the orderId param, or null. */
    private static JsonObject order(Request req) {
        JsonObject order = Store.find("orders", "orderId", req.param("orderId"));
        return order != null && order.get("userId").getAsInt() == userId(req.user) ? order : null;
    }

    /** The user's cart lines of the comma-separated goodsIds; null when one is missing. */
    private static List<JsonObject> cartLines(Request req) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : req.param("goodsIds").split(",")) {
            JsonObject line = cartLine(req.user, num(id.trim()));
            if (line == null) {
                return null;
            }
            lines.add(line);
        }
        return lines;
    }

    private static JsonObject cartLine(JsonObject user, int goodsId) {
        for (JsonObject line : mine("carts", user)) {
            if (line.get("goodsId").getAsInt() == goodsId) {
                return line;
            }
        }
        return null;
    }

    private static JsonObject attention(JsonObject user, int goodsId) {
        for (JsonObject a : mine("goodsAttentions", user)) {
            if (a.get("goodsId").getAsInt() == goodsId) {
                return a;
            }
        }
        return null;
    }

    private static int credits(JsonObject user) {
        return user.has("creditPoint") ? user.get("creditPoint").getAsInt() : 0;
    }

    private static int userId(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    /** The objects of the collection that belong to the user, in stored order. */
    private static List<JsonObject> mine(String collection, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : objects(collection)) {
            if (o.get("userId").getAsInt() == userId(user)) {
                found.add(o);
            }
        }
        return found;
    }

    private static List<JsonObject> objects(String collection) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list(collection)) {
            found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The page of the list named by the page (from 1) and rp params. */
    private static JsonArray page(List<JsonObject> list, Request req) {
        int page = Math.max(1, num(req.param("page")));
        int rp = num(req.param("rp")) > 0 ? num(req.param("rp")) : 10;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rp; i < Math.min(list.size(), page * rp); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static int nextId(String collection, String field) {
        int max = 0;
        for (JsonObject o : objects(collection)) {
            max = Math.max(max, o.get(field).getAsInt());
        }
        return max + 1;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
