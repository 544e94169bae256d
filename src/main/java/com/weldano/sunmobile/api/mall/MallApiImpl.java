/*
 * Builds the form parameters for each mall request and hands them to HttpEngine.postHandle,
 * together with the endpoint constant, a Gson Type for the reply and the caller's listener. Every
 * method starts from params(token), adds its own fields as strings and posts once. Results come
 * back only through the listener, so nothing is returned or kept here. The instance holds just the
 * engine and the tag it was built with, and the methods need no particular call order.
 */
package com.weldano.sunmobile.api.mall;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.MallAddContacterView;
import com.weldano.sunmobile.model.api.MallCartApiResponse;
import com.weldano.sunmobile.model.api.MallDetailApiResponse;
import com.weldano.sunmobile.model.api.MallGoodsApiResponse;
import com.weldano.sunmobile.model.api.MallGoodsCommentApiResponse;
import com.weldano.sunmobile.model.api.MallOrderDetailApiResponse;
import com.weldano.sunmobile.model.api.MallOrderListApiResponse;
import com.weldano.sunmobile.model.api.MallPayApiResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the mall requests through HttpEngine, tagged with the requesting screen's name.
 */
public class MallApiImpl implements IMallApi {

    /**
     * Taken from HttpEngine.getInstance() in the no-argument constructor; the tagged constructor
     * reaches it through this(), so both constructors set it before any request.
     */
    private HttpEngine mHttpEngine;
    /**
     * Passed unchanged as the first argument of every postHandle call; it stays null when the
     * no-argument constructor is used.
     */
    private String requestTag;

    public MallApiImpl() {
        mHttpEngine = HttpEngine.getInstance();
    }

    public MallApiImpl(String requestTag) {
        this();
        this.requestTag = requestTag;
    }

    /** A params map holding the token. */
    private static Map<String, String> params(String token) {
        // A fresh map is built per call, so the fields one request adds never carry over into
        // another; callers add their own fields after the token.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        return paramsMap;
    }

    /**
     * Sends type and searchContent as given and the paging numbers as decimal strings, so page 2
     * with rp 10 goes out as "2" and "10"; the reply is typed as MallGoodsApiResponse.
     */
    @Override
    public void getGoodsList(String token, String type, String searchContent, int page, int rp, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("type", type);
        paramsMap.put("searchContent", searchContent);
        paramsMap.put("page", Integer.toString(page));
        paramsMap.put("rp", Integer.toString(rp));
        // The anonymous TypeToken subclass yields the response class as a Type, which postHandle
        // receives for the reply.
        Type t = new TypeToken<MallGoodsApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_GOODS_LIST, paramsMap, t, listener);
    }

    /**
     * Sends only the token and goodsId, and types the reply as MallGoodsApiResponse, the same
     * class the list request uses.
     */
    @Override
    public void getGoodsDetail(String token, int goodsId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("goodsId", Integer.toString(goodsId));
        Type t = new TypeToken<MallGoodsApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_GOODS_DETAIL, paramsMap, t, listener);
    }

    /**
     * Uses the same paging fields as getGoodsList but without type or search text, and posts them
     * to the attention list endpoint.
     */
    @Override
    public void getGoodsAttentionList(String token, int page, int rp, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("page", Integer.toString(page));
        paramsMap.put("rp", Integer.toString(rp));
        Type t = new TypeToken<MallGoodsApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_ATTENTION_LIST, paramsMap, t, listener);
    }

    /**
     * Posts the goods id to the attention endpoint; the reply is read as a plain ApiResponse.
     */
    @Override
    public void attentionGoods(String token, int goodsId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("goodsId", Integer.toString(goodsId));
        Type t = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_ATTENTION_GOODS, paramsMap, t, listener);
    }

    /**
     * Pages the comments of one goods item, sending goodsId, page and rp as decimal strings.
     */
    @Override
    public void getGoodsCommentList(String token, int goodsId, int page, int rp, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("goodsId", Integer.toString(goodsId));
        paramsMap.put("page", Integer.toString(page));
        paramsMap.put("rp", Integer.toString(rp));
        Type t = new TypeToken<MallGoodsCommentApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_COMMENT_LIST, paramsMap, t, listener);
    }

    /**
     * The boolean anonymous is sent as "1" for true and "0" for false; score and both ids go out
     * as decimal strings and content as given.
     */
    @Override
    public void saveGoodsComment(String token, int goodsId, int orderId, String content, int score, boolean anonymous, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("goodsId", Integer.toString(goodsId));
        paramsMap.put("orderId", Integer.toString(orderId));
        paramsMap.put("content", content);
        paramsMap.put("score", Integer.toString(score));
        paramsMap.put("anonymous", anonymous ? "1" : "0");
        Type t = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_COMMENT_SAVE, paramsMap, t, listener);
    }

    /**
     * Needs no field beyond the token, so the map from params(token) is posted directly.
     */
    @Override
    public void getGoodsCartList(String token, IApiCallbackListener listener) {
        Type t = new TypeToken<MallCartApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_CART_LIST, params(token), t, listener);
    }

    /**
     * Adds goodsNum units of one goods item to the cart, with both numbers sent as decimal
     * strings.
     */
    @Override
    public void addGoodsCart(String token, int goodsId, int goodsNum, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("goodsId", Integer.toString(goodsId));
        paramsMap.put("goodsNum", Integer.toString(goodsNum));
        Type t = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_CART_ADD, paramsMap, t, listener);
    }

    /**
     * goodsIds is passed through as one string in whatever form the caller built, alongside
     * goodsNum and type as decimal strings.
     */
    @Override
    public void editGoods(String token, String goodsIds, int goodsNum, int type, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("goodsIds", goodsIds);
        paramsMap.put("goodsNum", Integer.toString(goodsNum));
        paramsMap.put("type", Integer.toString(type));
        Type t = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_CART_EDIT, paramsMap, t, listener);
    }

    /**
     * Posts the selected goodsIds with totalCredits and types the reply as
     * MallOrderDetailApiResponse.
     */
    @Override
    public void exchangeGoods(String token, String goodsIds, int totalCredits, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("goodsIds", goodsIds);
        paramsMap.put("totalCredits", Integer.toString(totalCredits));
        Type t = new TypeToken<MallOrderDetailApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_EXCHANGE, paramsMap, t, listener);
    }

    /**
     * The state argument is sent under the key "status", not "state"; page and rp follow as
     * decimal strings.
     */
    @Override
    public void getOrderList(String token, int state, int page, int rp, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("status", Integer.toString(state));
        paramsMap.put("page", Integer.toString(page));
        paramsMap.put("rp", Integer.toString(rp));
        Type t = new TypeToken<MallOrderListApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_ORDER_LIST, paramsMap, t, listener);
    }

    /**
     * Looks up one order by id and types the reply as MallDetailApiResponse.
     */
    @Override
    public void getOrderDetail(String token, int orderId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("orderId", Integer.toString(orderId));
        Type t = new TypeToken<MallDetailApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_ORDER_DETAIL, paramsMap, t, listener);
    }

    /**
     * One endpoint serves both paying and cancelling: orderType carries the caller's choice and is
     * sent with orderId and totalCredits as decimal strings.
     */
    @Override
    public void payOrCancelOrder(String token, int orderId, int totalCredits, int orderType, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("orderId", Integer.toString(orderId));
        paramsMap.put("totalCredits", Integer.toString(totalCredits));
        paramsMap.put("orderType", Integer.toString(orderType));
        Type t = new TypeToken<MallPayApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_ORDER_PAY, paramsMap, t, listener);
    }

    /**
     * Confirms receipt of one order; the reply is read as a plain ApiResponse.
     */
    @Override
    public void sureGoodsGet(String token, int orderId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("orderId", Integer.toString(orderId));
        Type t = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_ORDER_SURE_GET, paramsMap, t, listener);
    }

    /**
     * Maps name, address and tel to the keys contacterName, contacterAddr and contacterTel, sends
     * userId as a decimal string, and types the reply as MallAddContacterView.
     */
    @Override
    public void saveContactInfo(String token, int userId, String name, String address, String tel, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token);
        paramsMap.put("userId", Integer.toString(userId));
        paramsMap.put("contacterName", name);
        paramsMap.put("contacterAddr", address);
        paramsMap.put("contacterTel", tel);
        Type t = new TypeToken<MallAddContacterView>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MALL_CONTACT_SAVE, paramsMap, t, listener);
    }
}
