/*
 * Shows one mall order: a header with code, date and consignee, the goods list, a footer total,
 * and action buttons that depend on the order state. initData reads the order id and calls
 * requestData, whose success stores the detail and the state and then runs initUI. Cancel and
 * exchange go through a confirmation popup into payOrCancelOrder, while confirming receipt calls
 * sureGoodsGet directly. Each success posts an OrderStateMsgEvent on the default EventBus and
 * finishes the screen. mOrderState decides both which buttons are shown and what the main button
 * does.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.adapter.MallGoodsAdapter;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.MallDetailApiResponse;
import com.weldano.sunmobile.model.api.MallPayApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.model.app.mall.MallContacterEntity;
import com.weldano.sunmobile.utils.eventbus.ApiMsgEvent;
import com.weldano.sunmobile.utils.eventbus.OrderStateMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MallOrderDetailActivity extends BaseActivityWithTopList {
    @Bind(R.id.ll_order_menu)
    LinearLayout mLlOrderMenu;
    @Bind(R.id.tv_cancel_order)
    TextView mTvCancelOrder;
    @Bind(R.id.tv_immediately_change)
    TextView mTvImmediatelyChange;

    private int mOrderId;
    /**
     * Is -1 until the detail loads and is reset to -1 after a cancel; any state without its own
     * case in showPayOrCancelOrder hides the action menu.
     */
    private int mOrderState = -1;
    /**
     * Blocks a second payOrCancelOrder request while one is in flight. It is set back to true only
     * on failure, because success finishes the screen.
     */
    private boolean isRequestSuccess = true;
    private MallGoodsAdapter mAdapter;
    /**
     * Null until requestData succeeds; initUI, payOrCancelOrder and onItemClick all read it.
     */
    private MallDetailApiResponse mMallOrderDetail;
    private HeaderViewHolder mViewHolder;
    private MallActionImpl mActionImpl;
    private AppPopupWindow mPopupWindow;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_act_order_detail;
    }

    @Override
    public void initData() {
        // Pull-to-refresh is off; the detail is loaded once here, and onRefresh and onLoadMore
        // only end the refresh indicator.
        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        // Defaults to 0 when no orderId extra is given.
        mOrderId = getIntent().getIntExtra("orderId", 0);
        mActionImpl = new MallActionImpl(this);
        setTopBarTitle(R.string.mall_order_detail);
        requestData();
    }


    private void requestData() {
        mActionImpl.getOrderDetail(mOrderId, new IActionCallbackListener<MallDetailApiResponse>() {
            @Override
            public void onSuccess(MallDetailApiResponse data, Object... params) {
                mMallOrderDetail = data;
                mOrderState = data.getStatus();
                initUI();
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // On failure only the refresh is ended; the adapter, header and footer stay
                // unbuilt.
                refreshComplete();
            }
        });
    }

    /**
     * Maps mOrderState to the menu. State 0 shows cancel plus the exchange button, and 1 shows the
     * confirm-receipt button. States 3 and 4 only relabel the main button and set no listener
     * here, and other values such as -1 hide the menu. Cancel is hidden first, so only state 0
     * shows it.
     */
    private void showPayOrCancelOrder() {
        mLlOrderMenu.setVisibility(View.VISIBLE);
        mTvCancelOrder.setVisibility(View.GONE);
        switch (mOrderState) {
            case 0:
                mLlOrderMenu.setVisibility(View.VISIBLE);
                mTvCancelOrder.setVisibility(View.VISIBLE);
                mTvCancelOrder.setOnClickListener(this);
                mTvImmediatelyChange.setText(R.string.mall_immediately_change);
                mTvImmediatelyChange.setOnClickListener(this);
                break;
            case 1:
                mTvImmediatelyChange.setText(R.string.mall_state_sure_get);
                mTvImmediatelyChange.setOnClickListener(this);
                break;
            case 3:
                mTvImmediatelyChange.setText(R.string.mall_state_cancel);
                break;
            case 4:
                mTvImmediatelyChange.setText(R.string.mall_state_already_evaluate);
                break;
            default:
                mLlOrderMenu.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the header, adapter and footer only on the first call, keyed on mAdapter being null,
     * so a later call adds no duplicate header or footer views. The menu and header texts are
     * refreshed on every call.
     */
    private void initUI() {
        if (mAdapter == null) {
            View mHeadView = getLayoutInflater().inflate(R.layout.mall_item_order_header, null);
            mAdapter = new MallGoodsAdapter(this, mMallOrderDetail.getGoods());
            mViewHolder = new HeaderViewHolder(mHeadView);
            // The header added here is what onItemClick's header count accounts for when mapping
            // taps to goods.
            mLoadMoreListView.addHeaderView(mHeadView);
            setAdapter(mAdapter);

            View mFootView = getLayoutInflater().inflate(R.layout.mall_item_order_footer, null);
            ViewFootHolder viewFootHolder = new ViewFootHolder(mFootView);
            mLoadMoreListView.addFooterView(mFootView);
            // The footer total is the adapter's sumScore, read once right after the adapter is
            // built from the order's goods.
            viewFootHolder.mallTvSunm.setText(String.valueOf(mAdapter.sumScore));

            showContent();
        }
        showPayOrCancelOrder();
        mViewHolder.tvOrderNum.setText(getResources().getString(R.string.mall_order_code, mMallOrderDetail.getOrderCode()));
        mViewHolder.tvOrderDate.setText(getResources().getString(R.string.mall_order_date, mMallOrderDetail.getOrderDate()));

        // The consignee name, address and phone come from the detail's contacter object.
        MallContacterEntity entity = mMallOrderDetail.getContacter();
        mViewHolder.tvConsignName.setText(entity.getContacterName());
        mViewHolder.tvConsignAddress.setText(entity.getContacterAdrr());
        mViewHolder.tvConsignPhone.setText(entity.getContacterTel());
    }


    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_order://取消订单
                // A new popup is created on each click and kept in mPopupWindow so that its own
                // cancel callback can dismiss it.
                mPopupWindow = new AppPopupWindow();
                mPopupWindow.setListener(new AppPopupWindow.OnClickPopupListener() {
                    @Override
                    public void onCancelClick(View v) {
                        mPopupWindow.dismiss();
                    }

                    @Override
                    public void onSureClick(View v, String... params) {
                        // Confirming sends orderType 0, which payOrCancelOrder handles in its
                        // non-exchange branch.
                        payOrCancelOrder(0);
                    }
                });
                mPopupWindow.showCancelGoodsPopup(getWindow());
                break;
            case R.id.tv_immediately_change://马上兑换
                // The main button's action follows mOrderState: 0 opens the exchange popup, 1
                // confirms receipt at once, and other states do nothing on click.
                switch (mOrderState) {
                    case 0:
                        mPopupWindow = new AppPopupWindow();
                        mPopupWindow.setListener(new AppPopupWindow.OnClickPopupListener() {
                            @Override
                            public void onCancelClick(View v) {
                                mPopupWindow.dismiss();
                            }

                            @Override
                            public void onSureClick(View v, String... params) {
                                payOrCancelOrder(1);
                            }
                        });
                        mPopupWindow.showExchangeGoodsPopup(getWindow());
                        break;
                    case 1://sure get
                        // Receipt confirmation has no popup and no in-flight guard. On success it
                        // posts state 2 for this order and finishes; on failure the screen stays
                        // as it is.
                        mActionImpl.sureGoodsGet(mOrderId, new IApiCallbackListener<ApiResponse>() {
                            @Override
                            public void onSuccess(ApiResponse data) {
                                String desc = data.getCodeDesc();
                                if (!StrUtil.isEmpty(desc)) {
                                    ToastUtil.showToast(getApplicationContext(), desc);
                                }
                                EventBus.getDefault().post(new OrderStateMsgEvent(mOrderId,
                                        2));
                                finish();
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                            }
                        });
                        break;
                }
                break;
        }
    }

    /**
     * Sends the order's total credits together with orderType. Type 1 posts state 1 and opens
     * MallPaySuccessActivity with the response. Any other value sets the state to -1, which hides
     * the menu, and posts state 3. Both success branches then finish this screen.
     */
    private void payOrCancelOrder(final int orderType) {
        if (isRequestSuccess) {
            isRequestSuccess = false;
            mActionImpl.payOrCancelOrder(mOrderId, mMallOrderDetail.getTotalCredits(), orderType,
                    new IActionCallbackListener<MallPayApiResponse>() {
                @Override
                public void onSuccess(MallPayApiResponse data, Object... params) {
                    String desc = data.getCodeDesc();
                    if (!StrUtil.isEmpty(desc)) {
                        ToastUtil.showToast(getApplicationContext(), desc);
                    }
                    if (orderType == 1) {
                        //发送事件 更新订单状态
                        EventBus.getDefault().post(new OrderStateMsgEvent(mOrderId,
                                1));
                        //兑换成功 跳转兑换成功界面
                        Intent intent = new Intent(getApplicationContext(), MallPaySuccessActivity.class);
                        // The response goes in as a Serializable extra; MallPaySuccessActivity
                        // reads it back by this key.
                        intent.putExtra("MallPayApiResponse", data);
                        startActivity(intent);
                    } else {
                        mOrderState = -1;
                        mMallOrderDetail.setStatus(mOrderState);
                        showPayOrCancelOrder();
                        EventBus.getDefault().post(new OrderStateMsgEvent(mOrderId,
                                3));
                    }
                    finish();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // Clearing the guard on failure lets the user try again.
                    isRequestSuccess = true;
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        refreshComplete();
    }

    @Override
    public void onLoadMore() {
        refreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            List<GoodsEntity> goodsList = mMallOrderDetail.getGoods();
            // List positions count header views, so subtracting them maps a tap to a goods index.
            // With one header, position 1 becomes goods 0 and the header itself becomes -1, which
            // is ignored. Footer taps land past the list size and are ignored too.
            position -= mLoadMoreListView.getHeaderViewsCount();
            if (position >= 0 && position < goodsList.size()) {
                Intent intent = new Intent(getApplicationContext(), MallGoodsInfoActivity.class);
                intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
                startActivity(intent);
            }
        } catch (Exception e) {
            // Exceptions, such as a tap before the detail has loaded while mMallOrderDetail is
            // still null, are swallowed and printed only when MyLog.DEBUG is set.
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onApiMsgEventMain(ApiMsgEvent event) {
        super.onApiMsgEventMain(event);
    }


    /**
     * Binds the header's five text views through ButterKnife; initUI creates one instance with the
     * inflated header.
     */
    static class HeaderViewHolder {
        @Bind(R.id.tv_order_num)
        TextView tvOrderNum;
        @Bind(R.id.tv_order_date)
        TextView tvOrderDate;
        @Bind(R.id.tv_consign_name)
        TextView tvConsignName;
        @Bind(R.id.tv_consign_address)
        TextView tvConsignAddress;
        @Bind(R.id.tv_consign_phone)
        TextView tvConsignPhone;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the footer's total text view, used only while initUI builds the footer.
     */
    static class ViewFootHolder {
        @Bind(R.id.mall_tv_sunm)
        TextView mallTvSunm;

        ViewFootHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
