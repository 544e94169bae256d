/*
 * Confirms a finished exchange and lists recommended goods. initData reads the MallPayApiResponse
 * extra that MallOrderDetailActivity passes. When the extra is present, it builds a header with
 * the order code and an adapter over the recommended goods. Tapping a recommended item opens
 * MallGoodsInfoActivity for it, and with no valid extra nothing is built.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.mall.adapter.MallGoodsAdapter;
import com.weldano.sunmobile.model.api.MallPayApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.widget.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 我的订单 兑换成功界面
 */
public class MallPaySuccessActivity extends BaseActivityWithTopList {
    private MallGoodsAdapter mAdapter;
    private MallPayApiResponse mMallPayApiResponse;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initData() {
        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        setTopBarTitle(R.string.mall_sure_title);

        Serializable mPayApiResponse = getIntent().getSerializableExtra("MallPayApiResponse");
        if (mPayApiResponse instanceof MallPayApiResponse) {
            mMallPayApiResponse = (MallPayApiResponse) mPayApiResponse;
            loadMoreFinish(false);
            initUI();
        }
    }

    private void initUI() {
        // Built only once, keyed on mAdapter being null; the header is added before the adapter,
        // and onItemClick offsets positions by that header.
        if (mAdapter == null) {
            View mHeadView = getLayoutInflater().inflate(R.layout.mall_item_success_header, null);
            TextView headerTitle = (TextView) mHeadView.findViewById(R.id.tv_pay_desc);
            headerTitle.setText(getResources().getString(R.string.mall_change_desc, mMallPayApiResponse.getOrderCode()));
            mLoadMoreListView.addHeaderView(mHeadView);
            mAdapter = new MallGoodsAdapter(this, mMallPayApiResponse.getRecommendGoods());
            // This adapter has setShowNum(false) applied, while the order detail screen leaves its
            // adapter's setting as it is.
            mAdapter.setShowNum(false);
            setAdapter(mAdapter);
            showContent();
        }
    }

    @Override
    public void onWidgetClick(View v) {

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
            List<GoodsEntity> goodsList = mMallPayApiResponse.getRecommendGoods();
            // With the one header, position 1 maps to the first recommended goods, and a tap on
            // the header maps to -1 and is skipped.
            position -= mLoadMoreListView.getHeaderViewsCount();
            if (position >= 0 && position < goodsList.size()) {
                Intent intent = new Intent(getApplicationContext(), MallGoodsInfoActivity.class);
                intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception, such as a null recommended list, is swallowed and printed only when
            // MyLog.DEBUG is set.
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
