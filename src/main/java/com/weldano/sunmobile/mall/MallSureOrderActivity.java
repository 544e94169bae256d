/*
 * Shows an exchange order before it is paid, then pays it. initData reads the order and the credit
 * total from the intent and builds a clickable list header with the order code, date and contact,
 * with the goods listed below it. mContacterName, mContacterAddr and mContacterTel are state
 * shared by the header, the address editor round trip and submit. submit requires a contact name
 * and blocks repeat taps, then calls the pay action. On success it posts events and moves on to
 * the success screen.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.adapter.MallGoodsAdapter;
import com.weldano.sunmobile.model.api.MallOrderDetailApiResponse;
import com.weldano.sunmobile.model.api.MallPayApiResponse;
import com.weldano.sunmobile.model.app.mall.MallContacterEntity;
import com.weldano.sunmobile.utils.eventbus.ActFinishMsgEvent;
import com.weldano.sunmobile.utils.eventbus.OrderStateMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.ptr.PtrFrameLayout;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认订单: the order the cart exchange created ("MallContactApiResponse" extra), with its
 * delivery contact, goods and the "totalCredits" extra. Tapping the contact edits it; submitting
 * pays the order with the points, closes the cart and opens the success screen.
 */
public class MallSureOrderActivity extends BaseActivityWithTopList {

    /**
     * Pairs the startActivityForResult call in onWidgetClick with the check in onActivityResult.
     */
    private static final int REQUEST_EDIT_ADDRESS = 1;

    @Bind(R.id.tv_sure_sum)
    TextView mTvSureSum;
    @Bind(R.id.tv_sure_submit)
    TextView mTvSureSubmit;

    private MallOrderDetailApiResponse mOrder;
    private int mTotalCredits;
    private String mContacterName;
    private String mContacterAddr;
    private String mContacterTel;
    private TextView mTvConsignName;
    private TextView mTvConsignAddress;
    private TextView mTvConsignPhone;
    /** Stops a second submit while one is under way. */
    private boolean isSubmitting = false;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_act_sure_order;
    }

    @Override
    public void initData() {
        // The list is fixed, so pull-to-refresh is switched off. onRefresh and onLoadMore below
        // only end any refresh state.
        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        setTopBarTitle(R.string.mall_sure_order_title);
        mTotalCredits = getIntent().getIntExtra("totalCredits", 0);
        Serializable order = getIntent().getSerializableExtra("MallContactApiResponse");
        // A missing or wrongly typed extra fails instanceof (null does too), so the screen closes
        // before anything reads mOrder.
        if (!(order instanceof MallOrderDetailApiResponse)) {
            finish();
            return;
        }
        mOrder = (MallOrderDetailApiResponse) order;

        // The header is inflated without a parent and added to the list, so list positions are
        // shifted by the header count. onItemClick allows for this.
        View headView = getLayoutInflater().inflate(R.layout.mall_item_order_header, null);
        ((TextView) headView.findViewById(R.id.tv_order_num)).setText(getString(R.string.mall_order_code, mOrder.getOrderCode()));
        ((TextView) headView.findViewById(R.id.tv_order_date)).setText(getString(R.string.mall_order_date, mOrder.getOrderDate()));
        mTvConsignName = (TextView) headView.findViewById(R.id.tv_consign_name);
        mTvConsignAddress = (TextView) headView.findViewById(R.id.tv_consign_address);
        mTvConsignPhone = (TextView) headView.findViewById(R.id.tv_consign_phone);
        // Taps on the header go to onWidgetClick.
        headView.setOnClickListener(this);
        mLoadMoreListView.addHeaderView(headView);

        // The order may arrive without a contact. showContacter still runs with nulls, so the name
        // line shows the prompt and submit stays blocked until a name is entered.
        MallContacterEntity contacter = mOrder.getContacter();
        if (contacter != null) {
            showContacter(contacter.getContacterName(), contacter.getContacterAdrr(), contacter.getContacterTel());
        } else {
            showContacter(null, null, null);
        }

        setAdapter(new MallGoodsAdapter(this, mOrder.getGoods()));
        // The sum shown and the amount paid both come from the totalCredits extra. Neither is
        // recomputed from the goods here.
        mTvSureSum.setText(getString(R.string.mall_sure_sum, mTotalCredits));
        mTvSureSubmit.setOnClickListener(this);
        showContent();
    }

    /**
     * Stores the contact for display and for later use. The editor opens with these values, and
     * submit checks the name.
     */
    private void showContacter(String name, String address, String tel) {
        mContacterName = name;
        mContacterAddr = address;
        mContacterTel = tel;
        // 没有收货信息时提示点击填写
        mTvConsignName.setText(StrUtil.isEmpty(name) ? getString(R.string.mall_contact_null) : name);
        mTvConsignAddress.setText(address);
        mTvConsignPhone.setText(tel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address screen always answers 301; data is null unless it saved.
        if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == 301 && data != null) {
            showContacter(data.getStringExtra("contacterName"), data.getStringExtra("contacterAddr"),
                    data.getStringExtra("contacterTel"));
        }
    }

    @Override
    public void onWidgetClick(View v) {
        if (v.getId() == R.id.tv_sure_submit) {
            submit();
        } else if (v.getId() == R.id.ll_order_header) {
            Intent intent = new Intent(getApplicationContext(), MallEditAddressActivity.class);
            intent.putExtra("contacterName", mContacterName);
            intent.putExtra("contacterAddr", mContacterAddr);
            intent.putExtra("contacterTel", mContacterTel);
            startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
        }
    }

    /**
     * The name check runs first. A tap with no contact therefore only shows the prompt and never
     * sets isSubmitting.
     */
    private void submit() {
        if (StrUtil.isEmpty(mContacterName)) {
            ToastUtil.showToast(getApplicationContext(), R.string.mall_contact_null);
            return;
        }
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        // The same literal 1 is passed to payOrCancelOrder and to the order state event posted on
        // success.
        new MallActionImpl(this).payOrCancelOrder(mOrder.getOrderId(), mTotalCredits, 1,
                new IActionCallbackListener<MallPayApiResponse>() {
            @Override
            public void onSuccess(MallPayApiResponse data, Object... objects) {
                // Both events are posted before the next screen starts, so their subscribers hear
                // of the paid order while this screen is still open.
                EventBus.getDefault().post(new ActFinishMsgEvent());
                EventBus.getDefault().post(new OrderStateMsgEvent(mOrder.getOrderId(), 1));
                Intent intent = new Intent(getApplicationContext(), MallPaySuccessActivity.class);
                intent.putExtra("MallPayApiResponse", data);
                startActivity(intent);
                // isSubmitting is not reset on success because this screen finishes here.
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Only a failure allows another submit. No message is shown here.
                isSubmitting = false;
            }
        });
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
        // With one header, a tap on the header arrives as position 0 and becomes -1, which the
        // range check skips. The first goods row becomes 0.
        position -= mLoadMoreListView.getHeaderViewsCount();
        if (position >= 0 && position < mOrder.getGoods().size()) {
            Intent intent = new Intent(getApplicationContext(), MallGoodsInfoActivity.class);
            intent.putExtra("goodsId", mOrder.getGoods().get(position).getGoodsId());
            startActivity(intent);
        }
    }
}
