/*
 * Shows the user's points-mall cart, lets them pick items to exchange for points or mark items to
 * delete, and keeps the totals and the all-select button in step. The cart loads as one page:
 * initData turns off pull mode and load-more, and requestData replaces mGoodsList with the
 * server's items. A top-bar toggle switches between exchange mode and delete mode. updateUI
 * redraws the bottom bar for the active mode, and the adapter calls resultBack whenever an item's
 * marks change. The ID builders fill mSelectedGoodsList and mChangeNum, which the later delete,
 * removal and cart-count updates reuse, so they must run first.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.IResultBackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.adapter.MallGoodsCartAdapter;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.MallCartApiResponse;
import com.weldano.sunmobile.model.api.MallOrderDetailApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsCartEntity;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ActFinishMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallGoodsCartActivity extends BaseActivityWithTopList implements IResultBackListener {

	@Bind(R.id.tv_cart_all_choice) TextView mTvCartAllChoice;
	@Bind(R.id.tv_cart_convert) TextView mTvCartConvert;
	@Bind(R.id.tv_cart_sum) TextView mTvCartSum;
	@Bind(R.id.tv_cart_usable) TextView mTvCartUsable;
	@Bind(R.id.tv_cart_sum_title) TextView tv_cart_sum_title;

	private MallActionImpl mActionImpl;
	private MallGoodsCartAdapter mAdapter;
	private AppPopupWindow mPopupWindow;

	private GoodsCartEntity mCartEntity;

	private List<GoodsEntity> mGoodsList;

	// 选中的商品列表（删除或兑换）
	private List<GoodsEntity> mSelectedGoodsList;

	/**
	 * Cached all-selected states for the two modes; updateUI recomputes them from the items, so
	 * they are only as fresh as the last redraw.
	 */
	private boolean isAllChoice = true;
	private boolean isAllDelete = false;

	private boolean isEditDelete = false;

	/**
	 * Total quantity of the items picked by the last ID builder, e.g. 2 of one item and 3 of
	 * another gives 5. It is sent with delete and exchange requests and subtracted from the cart
	 * count.
	 */
	private int mChangeNum;

	@Override
	protected int getTopBarId() {
		return R.layout.include_topbar_right;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mall_act_goods_cart;
	}

	@Override
	protected ITopClickListener getTopRight1Listener() {
		return new ITopClickListener() {
			@Override
			public void onTopClickListener() {
				// The mode is flipped and passed to the adapter before updateUI, so the list and
				// the bottom bar switch together.
				isEditDelete = !isEditDelete;
				mAdapter.setDelete(isEditDelete);
				updateUI();
			}
		};
	}

	@Override
	public void initData() {
		mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);

		setTopBarTitle(R.string.mall_cart_title);
		setTopRight1Text(R.string.mall_edit_info);
		setTopRight1Visible(true);

		loadMoreFinish(false);

		mTvCartAllChoice.setOnClickListener(this);
		mTvCartConvert.setOnClickListener(this);

		mGoodsList = new ArrayList<GoodsEntity>();
		mSelectedGoodsList = new ArrayList<GoodsEntity>();

		mActionImpl = new MallActionImpl(this);
		mAdapter = new MallGoodsCartAdapter(this, mGoodsList, mActionImpl);
		mAdapter.setIResultBackListener(this);
		setAdapter(mAdapter);

		autoRefresh();
	}

	private void requestData() {
		mActionImpl.getGoodsCartList(new IActionCallbackListener<MallCartApiResponse>() {

			@Override
			public void onSuccess(MallCartApiResponse mallCartApiResponse, Object... obj) {
				// The cart is not paged, so every successful load replaces the whole list.
				mGoodsList.clear();

				mCartEntity = mallCartApiResponse.getCartEntity();

				if (mCartEntity != null) {
					List<GoodsEntity> goodsEntities = mCartEntity.getGoods();
					if (goodsEntities != null) {
						mGoodsList.addAll(goodsEntities);
					}
				}

				updateUI();
				refreshComplete();
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				refreshComplete();
			}
		});
	}

	/**
	 * Returns the formatted string, or the plain one when obj is null; a missing resource yields
	 * "" instead of throwing.
	 */
	private String getTextStr(@StringRes int resId, Object... obj) {
		try {
			if (obj == null) {
				return getResources().getString(resId);
			} else {
				return getResources().getString(resId, obj);
			}
		} catch (final Resources.NotFoundException e) {
			if (MyLog.DEBUG) { e.printStackTrace(); }
		}
		return "";
	}

	private void updateUI() {
		if (isEditDelete) {
			setTopRight1Text(R.string.__picker_done);

			mTvCartSum.setVisibility(View.GONE);
			mTvCartUsable.setVisibility(View.GONE);
			tv_cart_sum_title.setVisibility(View.GONE);

			mTvCartConvert.setText(R.string.popup_comment_delete);

			// In delete mode the all button reflects the delete marks; in exchange mode it
			// reflects the selection marks.
			isAllDelete = isAllDelete();
			mTvCartAllChoice.setSelected(isAllDelete);
		} else {
			setTopRight1Text(R.string.mall_edit_info);

			mTvCartSum.setVisibility(View.VISIBLE);
			mTvCartUsable.setVisibility(View.VISIBLE);
			tv_cart_sum_title.setVisibility(View.VISIBLE);

			mTvCartConvert.setText(R.string.mall_sure_order);

			// Before the cart has loaded, the usable points show as 0.
			mTvCartUsable.setText(getTextStr(R.string.mall_cart_usable, mCartEntity == null ? 0 : mCartEntity.getMyCredits()));

			// The int sum becomes a double only for display, so 130 points shows as "130.0".
			double integral = Double.parseDouble(String.valueOf(getTotalCredits()));
			mTvCartSum.setText(String.valueOf(integral));

			isAllChoice = isAllChoice();
			mTvCartAllChoice.setSelected(isAllChoice);
		}
	}

	@Override
	public void onRefresh() {
		mActionImpl.page = 1;
		requestData();
	}

	@Override
	public void onLoadMore() {
		// There is nothing more to fetch, so load-more only ends the loading state.
		refreshComplete();
	}

	@Override
	public void onWidgetClick(View v) {
		final int id = v.getId();
		switch (id) {
			case R.id.tv_cart_convert:
				if (isEditDelete) {
					// Builds the id string and also refreshes mSelectedGoodsList and mChangeNum,
					// which the delete callback relies on.
					final String goodsIds = getDeleteGoodsIds();
					if (StrUtil.isEmpty(goodsIds)) {
						ToastUtil.showToast(getApplication(), R.string.hint_delete_goods);
					} else {
						mPopupWindow = new AppPopupWindow();
						mPopupWindow.setListener(new AppPopupWindow.OnClickPopupListener() {

							@Override
							public void onCancelClick(View v) {
								mPopupWindow.dismiss();
							}

							@Override
							public void onSureClick(View v, String... str) {
								mPopupWindow.dismiss();
								requestDeleteGoods(goodsIds);
							}
						});
						mPopupWindow.showDeleteGoodsPopup(getWindow());
					}
				} else {
					exchangeGoods();
				}
				break;
			case R.id.tv_cart_all_choice:
				// The new state is the opposite of what the button shows; it goes to the delete
				// marks or the selection marks depending on the mode.
				boolean isAll = !mTvCartAllChoice.isSelected();
				if (isEditDelete) {
					isAllDelete = isAll;
					mAdapter.setAllDelete(isAllDelete);
				} else {
					isAllChoice = isAll;
					mAdapter.setAllChoice(isAllChoice);
				}
				updateUI();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取积分总和
	 */
	private int getTotalCredits() {
		// Adds credits times quantity for selected items only: 50 credits x2 plus 30 x1 gives 130.
		// An empty or null list gives 0.
		int mTotalCredits = 0;
		if (mGoodsList != null && mGoodsList.size() > 0) {
			for (GoodsEntity e : mGoodsList) {
				if (e.isSelected()) {
					mTotalCredits += e.getGoodsCredits() * e.getGoodsNumber();
				}
			}
		}
		return mTotalCredits;
	}

	/**
	 * 判断是否全部选中要删除
	 */
	private boolean isAllDelete() {
		// An empty list counts as all marked, so the all button shows selected when the cart is
		// empty.
		if (mGoodsList != null && mGoodsList.size() > 0) {
			for (GoodsEntity e : mGoodsList) {
				if (!e.isDelete()) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * 判断是否全选
	 */
	private boolean isAllChoice() {
		// Same rule as isAllDelete but for selection marks; an empty list counts as all chosen.
		if (mGoodsList != null && mGoodsList.size() > 0) {
			for (GoodsEntity e : mGoodsList) {
				if (!e.isSelected()) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * 兑换商品
	 */
	private void exchangeGoods() {
		// The ids and total are computed before the request and captured by the callback, so the
		// next screen gets the same values that were sent.
		final String goodsIds = getExchangeGoodsIds();
		final int totalCredits = getTotalCredits();
		if (StrUtil.isEmpty(goodsIds)) {
			ToastUtil.showToast(getApplication(), R.string.hint_choice_goods);
		} else {
			mActionImpl.exchangeGoods(goodsIds, totalCredits, new IActionCallbackListener<MallOrderDetailApiResponse>() {
				@Override
				public void onSuccess(MallOrderDetailApiResponse mallGoodsOrderApiResponse, Object... obj) {
					// Only an isExchange value of 1 moves on to order confirmation; any other
					// value shows a toast and stays on the cart.
					if (mallGoodsOrderApiResponse.getIsExchange() == 1) {
						final Intent intent = new Intent(getApplicationContext(), MallSureOrderActivity.class);
						intent.putExtra("MallContactApiResponse", mallGoodsOrderApiResponse);
						intent.putExtra("totalCredits", totalCredits);
						intent.putExtra("goodsIds", goodsIds);
						intent.putExtra("goodsNum", mChangeNum);
						startActivity(intent);
					} else {
						ToastUtil.showToast(getApplication(), R.string.hint_exchange_not);
					}
				}

				@Override
				public void onFailure(String errorCode, String errorMessage) {

				}
			});
		}
	}

	/**
	 * 请求删除商品
	 */
	private void requestDeleteGoods(final String goodsIds) {
		if (!StrUtil.isEmpty(goodsIds)) {
			showProgressDialog(R.string.alert_delete_upLoading);
			// Sends the joined ids and the summed quantity; on success the local list and the
			// global cart count drop by that amount.
			mActionImpl.editGoods(goodsIds, mChangeNum, 0, new IActionCallbackListener<ApiResponse>() {
				@Override
				public void onSuccess(ApiResponse apiResponse, Object... obj) {
					dismissDialog();
					removeSelectedGoods(isAllDelete);

					// Keeps the shared cart count in step, e.g. removing 5 units lowers it by 5.
					AppConstants.MALL_GOODS_CAR_NUM -= mChangeNum;
				}

				@Override
				public void onFailure(String errorCode, String errorMessage) {
					dismissDialog();
				}
			});
		}
	}

	/**
	 * 拼接商品ID
	 */
	private String getDeleteGoodsIds() {
		String ids = "";

		mSelectedGoodsList.clear();
		mChangeNum = 0;

		if (mGoodsList != null && mGoodsList.size() > 0) {
			for (GoodsEntity e : mGoodsList) {
				if (e.isDelete()) {
					mSelectedGoodsList.add(e);
					ids = ids + e.getGoodsId() + ",";
					mChangeNum += e.getGoodsNumber();
				}
			}
		}

		// "3,7," becomes "3,7" by dropping the trailing comma; with nothing marked the result is
		// null, which callers treat as empty.
		return StrUtil.isEmpty(ids) ? null : ids.substring(0, ids.length() - 1);
	}

	/**
	 * 拼接商品ID
	 */
	private String getExchangeGoodsIds() {
		String ids = "";

		mSelectedGoodsList.clear();
		mChangeNum = 0;

		if (mGoodsList != null && mGoodsList.size() > 0) {
			for (GoodsEntity e : mGoodsList) {
				if (e.isSelected()) {
					mSelectedGoodsList.add(e);
					ids = ids + e.getGoodsId() + ",";
					mChangeNum += e.getGoodsNumber();
				}
			}
		}

		return StrUtil.isEmpty(ids) ? null : ids.substring(0, ids.length() - 1);
	}

	/**
	 * 删除选中商品列表
	 */
	private void removeSelectedGoods(boolean isAll) {
		// When every item was marked, clearing both lists replaces the item-by-item removeAll.
		if (isAll) {
			mSelectedGoodsList.clear();
			mGoodsList.clear();
		} else {
			// The selected list holds the very objects taken from mGoodsList, so each one is found
			// and removed.
			mGoodsList.removeAll(mSelectedGoodsList);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			final Intent intent = new Intent(getApplicationContext(), MallGoodsInfoActivity.class);
			intent.putExtra("goodsId", mGoodsList.get(position).getGoodsId());
			startActivity(intent);
		} catch (Exception e) {
			if (MyLog.DEBUG) { e.printStackTrace(); }
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFinishMsgEventMain(ActFinishMsgEvent event) {
		// Runs on the main thread when an ActFinishMsgEvent is posted. It removes the goods picked
		// for the last exchange (all of them if all were chosen), lowers the cart count by their
		// quantity and closes the cart.
		removeSelectedGoods(isAllChoice);

		AppConstants.MALL_GOODS_CAR_NUM -= mChangeNum;

		finish();
	}

	@Override
	public void resultBack(int position) {
		// The adapter reports a changed item here; the position is not needed because updateUI
		// recomputes the totals and all-select state from the whole list.
		updateUI();
	}
}
