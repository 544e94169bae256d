/*
 * Shows the user's followed goods as a paged list and opens a goods detail screen on tap. initData
 * builds the list and adapter and starts an automatic refresh. onRefresh and onLoadMore set the
 * page counter held on the shared MallActionImpl and then call requestData, whose callback merges
 * the response into mGoodsList and ends the refresh state. Because the page counter lives on the
 * action object, requestData always fetches whatever page the last refresh or load-more chose.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.adapter.MallGoodsAdapter;
import com.weldano.sunmobile.model.api.MallGoodsApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class MallAttentionActivity extends BaseActivityWithTopList {

	private MallActionImpl mActionImpl;
	private MallGoodsAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; it is changed in place and never replaced, so the
	 * adapter keeps seeing the current items.
	 */
	private List<GoodsEntity> mGoodsList;

	@Override
	protected int getTopBarId() {
		return R.layout.include_topbar_left;
	}

	@Override
	public void initData() {
		setTopBarTitle(R.string.mall_attention_title);

		mActionImpl = new MallActionImpl(this);
		mGoodsList = new ArrayList<GoodsEntity>();

		mAdapter = new MallGoodsAdapter(this, mGoodsList);
		mAdapter.setShowNum(false);
		mLoadMoreListView.setDividerHeight(0);

		setAdapter(mAdapter);
		autoRefresh();
	}

	private void requestData() {
		mActionImpl.getGoodsAttentionList(new IActionCallbackListener<MallGoodsApiResponse>() {
			@Override
			public void onSuccess(MallGoodsApiResponse mallGoodsApiResponse, Object... obj) {
				// Page 1 means a refresh, so old items are dropped; later pages append, e.g. after
				// page 2 the list holds pages 1 and 2.
				if (mActionImpl.page == 1) {
					mGoodsList.clear();
				}

				List<GoodsEntity> goodsEntities = mallGoodsApiResponse.getGoods();

				if (goodsEntities != null && goodsEntities.size() > 0) {
					mGoodsList.addAll(goodsEntities);
				}
				refreshComplete();
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				// A failed load-more gives its page back, so the next one asks for it again.
				if (mActionImpl.page > 1) {
					mActionImpl.page--;
				}
				refreshComplete();
			}
		});
	}

	@Override
	public void onWidgetClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position with no matching item makes get throw; the exception is caught, so the tap
		// does nothing beyond a debug stack trace.
		try {
			Intent intent = new Intent(OkHttpUtils.getContext(), MallGoodsInfoActivity.class);
			intent.putExtra("goodsId", mGoodsList.get(position).getGoodsId());
			startActivity(intent);
		} catch (Exception e) {
			if (MyLog.DEBUG) { e.printStackTrace(); }
		}
	}

	@Override
	public void onRefresh() {
		// The page is reset rather than incremented so a refresh always starts over from the first
		// page.
		mActionImpl.page = 1;
		requestData();
	}

	@Override
	public void onLoadMore() {
		mActionImpl.page++;
		requestData();
	}
}
