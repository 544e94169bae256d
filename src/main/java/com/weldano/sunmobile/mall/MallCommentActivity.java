/*
 * Lists the comments of one goods item, paged, using the item's id taken from the launching
 * intent. initData reads the id, wires the adapter and starts a refresh. onRefresh and onLoadMore
 * move the page counter on MallActionImpl and call requestData, whose callback fills mCommentList.
 * Page 1 replaces the list, later pages append, and a failed later page rolls the counter back.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.adapter.MallCommentAdapter;
import com.weldano.sunmobile.model.api.MallGoodsCommentApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsCommentsEntity;

import java.util.ArrayList;
import java.util.List;

public class MallCommentActivity extends BaseActivityWithTopList {

	private MallActionImpl mActionImpl;
	private MallCommentAdapter mAdapter;
	private List<GoodsCommentsEntity> mCommentList;

	private int mGoodsId;

	@Override
	protected int getTopBarId() {
		return R.layout.include_topbar_left;
	}

	@Override
	public void initData() {
		final Intent intent = getIntent();
		// The id defaults to 0 when the extra is absent; requestData treats 0 as no item and sends
		// nothing.
		mGoodsId = intent.getIntExtra("goodsId", 0);

		setTopBarTitle(R.string.mall_comment_title);

		mActionImpl = new MallActionImpl(this);
		mCommentList = new ArrayList<GoodsCommentsEntity>();

		mAdapter = new MallCommentAdapter(this, mCommentList);
		mAdapter.setShowAll(true);
		setAdapter(mAdapter);
		autoRefresh();
	}

	private void requestData() {
		if (mGoodsId != 0) {
			mActionImpl.getGoodsCommentList(mGoodsId, new IActionCallbackListener<MallGoodsCommentApiResponse>() {
				@Override
				public void onSuccess(MallGoodsCommentApiResponse mallGoodsCommentApiResponse, Object... obj) {
					// Clearing only on page 1 lets a refresh replace the list while load-more
					// extends it.
					if (mActionImpl.page == 1) {
						mCommentList.clear();
					}

					List<GoodsCommentsEntity> goodsCommentsEntities = mallGoodsCommentApiResponse.getGoodsComments();

					if (goodsCommentsEntities != null && goodsCommentsEntities.size() > 0) {
						mCommentList.addAll(goodsCommentsEntities);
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
	}

	@Override
	public void onWidgetClick(View v) {

	}

	@Override
	public void onRefresh() {
		mActionImpl.page = 1;
		requestData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, which is why the failure branch takes it back.
		mActionImpl.page++;
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
