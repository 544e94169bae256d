/*
 * Pairs each points-mall call with a relative path constant. The documented calls chain in order:
 * goods browsing, watching and the cart lead into exchangeGoods, which creates an order waiting
 * for payment. payOrCancelOrder then settles or drops that order, and sureGoodsGet closes it once
 * the goods arrive.
 */
package com.weldano.sunmobile.api.mall;

import com.weldano.sunmobile.api.IApiCallbackListener;

/**
 * 积分商城接口: goods, watched goods, comments, the cart, orders and the delivery contact.
 */
public interface IMallApi {

    /**
     * Paths are grouped by action under interfaceapi/mall: goods!, comment!, cart!, order! and
     * contacter!, each relative and ending in '?'.
     */
    String API_MALL_GOODS_LIST = "interfaceapi/mall/goods!getGoodsList.action?";
    String API_MALL_GOODS_DETAIL = "interfaceapi/mall/goods!getGoodsDetail.action?";
    String API_MALL_ATTENTION_LIST = "interfaceapi/mall/goods!getAttentionGoodsList.action?";
    /**
     * A single path serves both watching and unwatching, matching attentionGoods, which toggles.
     */
    String API_MALL_ATTENTION_GOODS = "interfaceapi/mall/goods!attentionGoods.action?";
    String API_MALL_COMMENT_LIST = "interfaceapi/mall/comment!getGoodsCommentList.action?";
    String API_MALL_COMMENT_SAVE = "interfaceapi/mall/comment!saveGoodsComment.action?";
    String API_MALL_CART_LIST = "interfaceapi/mall/cart!getGoodsCartList.action?";
    String API_MALL_CART_ADD = "interfaceapi/mall/cart!addGoodsCart.action?";
    /**
     * A single edit path covers both removing goods and changing their quantity, chosen by the
     * type argument of editGoods (0 or 1).
     */
    String API_MALL_CART_EDIT = "interfaceapi/mall/cart!editGoodsCart.action?";
    /**
     * Exchanging creates the order; it is paid or cancelled afterwards through the order pay path.
     */
    String API_MALL_EXCHANGE = "interfaceapi/mall/order!exchangeGoods.action?";
    String API_MALL_ORDER_LIST = "interfaceapi/mall/order!getOrderList.action?";
    String API_MALL_ORDER_DETAIL = "interfaceapi/mall/order!getOrderDetail.action?";
    /**
     * Paying and cancelling share one path and are told apart by the orderType of
     * payOrCancelOrder, 1 to exchange and 0 to cancel.
     */
    String API_MALL_ORDER_PAY = "interfaceapi/mall/order!payOrCancelOrder.action?";
    String API_MALL_ORDER_SURE_GET = "interfaceapi/mall/order!sureGoodsGet.action?";
    /**
     * Saves the delivery contact, which is kept apart from the order calls under its own contacter
     * action.
     */
    String API_MALL_CONTACT_SAVE = "interfaceapi/mall/contacter!saveContactInfo.action?";

    /** 专区商品列表: goods of one type whose name holds the search text. */
    void getGoodsList(String token, String type, String searchContent, int page, int rp, IApiCallbackListener listener);

    /** 商品详情 */
    void getGoodsDetail(String token, int goodsId, IApiCallbackListener listener);

    /** 我关注的商品 */
    void getGoodsAttentionList(String token, int page, int rp, IApiCallbackListener listener);

    /** 关注或取消关注商品 */
    void attentionGoods(String token, int goodsId, IApiCallbackListener listener);

    /** 商品评论列表 */
    void getGoodsCommentList(String token, int goodsId, int page, int rp, IApiCallbackListener listener);

    /** 评价订单中的商品 */
    void saveGoodsComment(String token, int goodsId, int orderId, String content, int score, boolean anonymous, IApiCallbackListener listener);

    /** 购物车 */
    void getGoodsCartList(String token, IApiCallbackListener listener);

    /** 加入购物车 */
    void addGoodsCart(String token, int goodsId, int goodsNum, IApiCallbackListener listener);

    /**
     * 编辑购物车
     *
     * @param goodsIds 商品ID，逗号分隔
     * @param type     0 删除，1 修改数量
     */
    void editGoods(String token, String goodsIds, int goodsNum, int type, IApiCallbackListener listener);

    /** 兑换购物车中的商品: creates an order waiting for payment. */
    void exchangeGoods(String token, String goodsIds, int totalCredits, IApiCallbackListener listener);

    /** 订单列表, state -1 for all */
    void getOrderList(String token, int state, int page, int rp, IApiCallbackListener listener);

    /** 订单详情 */
    void getOrderDetail(String token, int orderId, IApiCallbackListener listener);

    /**
     * 支付或取消订单
     *
     * @param orderType 1 兑换，0 取消
     */
    void payOrCancelOrder(String token, int orderId, int totalCredits, int orderType, IApiCallbackListener listener);

    /** 确认收货 */
    void sureGoodsGet(String token, int orderId, IApiCallbackListener listener);

    /** 保存收货信息 */
    void saveContactInfo(String token, int userId, String name, String address, String tel, IApiCallbackListener listener);
}
