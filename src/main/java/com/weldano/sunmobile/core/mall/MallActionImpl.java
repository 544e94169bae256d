/*
 * Sends the points-mall requests through MallApiImpl with the token from getToken and, for paged
 * lists, with this instance's page and rp. Every reply passes through forApi, which lets only code
 * 0 reach onSuccess; forAction first adapts an IActionCallbackListener so both listener types
 * share that check. A null listener at either entry drops the result.
 */
package com.weldano.sunmobile.core.mall;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.mall.IMallApi;
import com.weldano.sunmobile.api.mall.MallApiImpl;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.MallAddContacterView;
import com.weldano.sunmobile.model.api.MallCartApiResponse;
import com.weldano.sunmobile.model.api.MallDetailApiResponse;
import com.weldano.sunmobile.model.api.MallGoodsApiResponse;
import com.weldano.sunmobile.model.api.MallGoodsCommentApiResponse;
import com.weldano.sunmobile.model.api.MallOrderDetailApiResponse;
import com.weldano.sunmobile.model.api.MallOrderListApiResponse;
import com.weldano.sunmobile.model.api.MallPayApiResponse;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;

/**
 * Points mall actions over MallApiImpl. Each request carries the saved token; only a reply with
 * code 0 reaches onSuccess, other codes go to onFailure.
 */
public class MallActionImpl implements IMallAction {

    /**
     * page and rp are sent by the paged list calls. The screens set page before each request.
     */
    public int page = 1;
    /**
     * Page size sent with page on getGoodsList, getGoodsAttentionList, getGoodsCommentList and
     * getOrderList.
     */
    public int rp = 10;

    private Context mContext;
    private IMallApi mMallApi;

    /**
     * activity构造方法
     */
    public MallActionImpl(Activity context) {
        // Keeps the application context for token reads and names the MallApiImpl after the
        // activity's simple class name.
        this.mContext = context.getApplicationContext();
        this.mMallApi = new MallApiImpl(context.getClass().getSimpleName());
    }

    /**
     * fragment构造方法: build it once the fragment is attached, as the token is read through its
     * context.
     */
    public MallActionImpl(Fragment context) {
        this.mContext = context.getContext();
        this.mMallApi = new MallApiImpl(context.getClass().getSimpleName());
    }

    /**
     * 获取token，若token为空，则从缓存文件中读取token
     */
    private String getToken() {
        if (TextUtils.isEmpty(CoreConstants.TOKEN)) {
            // Reads the same preference entry AppActionImpl writes at login, into the static token
            // shared with the other actions.
            CoreConstants.TOKEN = SharedpreferencesUtil.readString(mContext, "SP_TOKEN", "SP_TOKEN_NAME");
        }
        return CoreConstants.TOKEN;
    }

    /** Hands the action listener to forApi. */
    private static <T extends ApiResponse> IApiCallbackListener<T> forAction(final IActionCallbackListener<T> listener) {
        // A null listener becomes forApi(null), so the result is dropped rather than raising a
        // NullPointerException.
        return forApi(listener == null ? null : new IApiCallbackListener<T>() {
            @Override
            public void onSuccess(T t) {
                listener.onSuccess(t);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        });
    }

    /** Passes a code-0 reply to onSuccess and any other reply or error to onFailure. */
    private static <T extends ApiResponse> IApiCallbackListener<T> forApi(final IApiCallbackListener<T> listener) {
        return new IApiCallbackListener<T>() {
            @Override
            public void onSuccess(T t) {
                // Checked before the code, so a null listener drops even a failing reply.
                if (listener == null) {
                    return;
                }
                // Example: code 0 goes to onSuccess; code 5 with description Out of stock becomes
                // onFailure("5", "Out of stock").
                if (t.getCode() == 0) {
                    listener.onSuccess(t);
                } else {
                    listener.onFailure(String.valueOf(t.getCode()), t.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        };
    }

    @Override
    public void getGoodsList(String type, String search, IActionCallbackListener<MallGoodsApiResponse> listener) {
        mMallApi.getGoodsList(getToken(), type, search, page, rp, forAction(listener));
    }

    @Override
    public void getGoodsDetail(int goodsId, IActionCallbackListener<MallGoodsApiResponse> listener) {
        // Not paged: the goods id alone selects it.
        mMallApi.getGoodsDetail(getToken(), goodsId, forAction(listener));
    }

    @Override
    public void getGoodsAttentionList(IActionCallbackListener<MallGoodsApiResponse> listener) {
        mMallApi.getGoodsAttentionList(getToken(), page, rp, forAction(listener));
    }

    @Override
    public void attentionGoods(int goodsId, IActionCallbackListener<ApiResponse> listener) {
        mMallApi.attentionGoods(getToken(), goodsId, forAction(listener));
    }

    @Override
    public void getGoodsCommentList(int goodsId, IActionCallbackListener<MallGoodsCommentApiResponse> listener) {
        mMallApi.getGoodsCommentList(getToken(), goodsId, page, rp, forAction(listener));
    }

    @Override
    public void saveGoodsComment(int goodsId, int orderId, String content, int score, boolean anonymous, IApiCallbackListener<ApiResponse> listener) {
        // Takes an IApiCallbackListener, so the reply goes straight to forApi; getOrderList and
        // sureGoodsGet do the same.
        mMallApi.saveGoodsComment(getToken(), goodsId, orderId, content, score, anonymous, forApi(listener));
    }

    @Override
    public void getGoodsCartList(IActionCallbackListener<MallCartApiResponse> listener) {
        mMallApi.getGoodsCartList(getToken(), forAction(listener));
    }

    @Override
    public void addGoodsCart(int goodsId, int num, IActionCallbackListener<ApiResponse> listener) {
        mMallApi.addGoodsCart(getToken(), goodsId, num, forAction(listener));
    }

    @Override
    public void editGoods(String ids, int num, int type, IActionCallbackListener<ApiResponse> listener) {
        // ids, num and type are sent unchanged; no check is made here.
        mMallApi.editGoods(getToken(), ids, num, type, forAction(listener));
    }

    @Override
    public void exchangeGoods(String ids, int totalCredits, IActionCallbackListener<MallOrderDetailApiResponse> listener) {
        // totalCredits is sent as given, not worked out here from the cart.
        mMallApi.exchangeGoods(getToken(), ids, totalCredits, forAction(listener));
    }

    @Override
    public void getOrderList(int state, IApiCallbackListener<MallOrderListApiResponse> listener) {
        // Paged by page and rp; state selects which orders are listed.
        mMallApi.getOrderList(getToken(), state, page, rp, forApi(listener));
    }

    @Override
    public void getOrderDetail(int orderId, IActionCallbackListener<MallDetailApiResponse> listener) {
        mMallApi.getOrderDetail(getToken(), orderId, forAction(listener));
    }

    @Override
    public void payOrCancelOrder(int orderId, int totalCredits, int orderType, IActionCallbackListener<MallPayApiResponse> listener) {
        // Paying and cancelling share this one call, with orderType and totalCredits sent as
        // given.
        mMallApi.payOrCancelOrder(getToken(), orderId, totalCredits, orderType, forAction(listener));
    }

    @Override
    public void sureGoodsGet(int orderId, IApiCallbackListener<ApiResponse> listener) {
        mMallApi.sureGoodsGet(getToken(), orderId, forApi(listener));
    }

    @Override
    public void saveContactInfo(int userId, String name, String address, String tel, IActionCallbackListener<MallAddContacterView> listener) {
        // userId is sent explicitly alongside the token.
        mMallApi.saveContactInfo(getToken(), userId, name, address, tel, forAction(listener));
    }
}
