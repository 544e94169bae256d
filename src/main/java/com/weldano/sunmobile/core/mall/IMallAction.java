package com.weldano.sunmobile.core.mall;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.MallAddContacterView;
import com.weldano.sunmobile.model.api.MallCartApiResponse;
import com.weldano.sunmobile.model.api.MallDetailApiResponse;
import com.weldano.sunmobile.model.api.MallGoodsApiResponse;
import com.weldano.sunmobile.model.api.MallGoodsCommentApiResponse;
import com.weldano.sunmobile.model.api.MallOrderDetailApiResponse;
import com.weldano.sunmobile.model.api.MallOrderListApiResponse;
import com.weldano.sunmobile.model.api.MallPayApiResponse;

/**
 * Points mall actions. A listener hears onSuccess only for a reply with code 0; any other code
 * comes to onFailure with the reply's code and description.
 */
public interface IMallAction {

    //专区商品列表（分页）
    void getGoodsList(String type, String search, IActionCallbackListener<MallGoodsApiResponse> listener);

    //商品详情：the reply's goods list holds the one goods
    void getGoodsDetail(int goodsId, IActionCallbackListener<MallGoodsApiResponse> listener);

    //我关注的商品（分页）
    void getGoodsAttentionList(IActionCallbackListener<MallGoodsApiResponse> listener);

    //关注或取消关注商品
    void attentionGoods(int goodsId, IActionCallbackListener<ApiResponse> listener);

    //商品评论（分页）
    void getGoodsCommentList(int goodsId, IActionCallbackListener<MallGoodsCommentApiResponse> listener);

    //评价商品
    void saveGoodsComment(int goodsId, int orderId, String content, int score, boolean anonymous, IApiCallbackListener<ApiResponse> listener);

    //购物车
    void getGoodsCartList(IActionCallbackListener<MallCartApiResponse> listener);

    //加入购物车
    void addGoodsCart(int goodsId, int num, IActionCallbackListener<ApiResponse> listener);

    //编辑购物车：type 0 删除，1 修改数量
    void editGoods(String ids, int num, int type, IActionCallbackListener<ApiResponse> listener);

    //兑换购物车中的商品
    void exchangeGoods(String ids, int totalCredits, IActionCallbackListener<MallOrderDetailApiResponse> listener);

    //订单列表（分页），state -1 为全部
    void getOrderList(int state, IApiCallbackListener<MallOrderListApiResponse> listener);

    //订单详情
    void getOrderDetail(int orderId, IActionCallbackListener<MallDetailApiResponse> listener);

    //兑换（orderType 1）或取消（0）订单
    void payOrCancelOrder(int orderId, int totalCredits, int orderType, IActionCallbackListener<MallPayApiResponse> listener);

    //确认收货
    void sureGoodsGet(int orderId, IApiCallbackListener<ApiResponse> listener);

    //保存收货信息
    void saveContactInfo(int userId, String name, String address, String tel, IActionCallbackListener<MallAddContacterView> listener);
}
