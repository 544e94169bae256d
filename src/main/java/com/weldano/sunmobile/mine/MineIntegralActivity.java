/*
 * Shows a paged ranking of credit points, with a header that holds the user's own image, total
 * points and rank. Pull-to-refresh sets mActionImpl.page to 1 and load-more raises it by one, and
 * both then call requestData. On success, page 1 clears mList and either builds the header and
 * adapter or refreshes the header, and every page appends its rows. mList is the same list the
 * adapter shows, so refreshComplete's notifyDataSetChanged puts the changes on screen. Tapping the
 * rule text fetches a rule URL and opens it in a web screen.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.mine.adapter.MineIntegralAdapter;
import com.weldano.sunmobile.model.api.IntegralApiResponse;
import com.weldano.sunmobile.model.api.RuleApiResponse;
import com.weldano.sunmobile.model.app.mine.RankListEntity;
import com.weldano.sunmobile.model.app.mine.TotalIntegralEntity;
import com.weldano.sunmobile.study.StudyResWebActivity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分排行
 */
public class MineIntegralActivity extends BaseActivityWithTopList {

	/**
	 * Its page field is the shared page counter that onRefresh, onLoadMore and onFailure change.
	 */
	private IMineActionImpl mActionImpl;
	/**
	 * Handed to the adapter as-is, so it is cleared and filled in place rather than replaced.
	 */
	private List<RankListEntity> mList;
	private MineIntegralAdapter mAdapter;
	/**
	 * Header view holder, built once by getHeadView and reused by update.
	 */
	IntegralHeadView holder;
	
	@Override
	protected int getTopBarId() {
		return R.layout.include_topbar_left;
	}

	@Override
	public void initData() {
		setTopBarTitle(R.string.mine_integral_rank);
		mActionImpl = new IMineActionImpl(getApplicationContext());
		mLoadMoreListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_E5E5E5)));
		mLoadMoreListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.common_measure_1dp));
		mList = new ArrayList<RankListEntity>();
		autoRefresh();
	}
	
	private void requestData() {
		mActionImpl.getIntegralList(new IApiCallbackListener<IntegralApiResponse>(){

			@Override
			public void onSuccess(IntegralApiResponse o) {
				mPtrFrameLayout.refreshComplete();
				// Page 1 means a fresh list: old rows go and the header is created or updated,
				// while later pages only append.
				if (mActionImpl.page == 1) {
					mList.clear();
					if (mAdapter == null) {
						// The header is added before setAdapter, the order older ListView versions
						// require.
						mLoadMoreListView.addHeaderView(getHeadView(o.getTotalIntegral()));
						mAdapter = new MineIntegralAdapter(MineIntegralActivity.this, mList);
						setAdapter(mAdapter);
					} else {
						update(o.getTotalIntegral());
					}
				}
				// With page 2, for example, its rows land after page 1's rows.
				mList.addAll(o.getRankingList());
				refreshComplete();
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				// A failed request still ends the refreshing state and leaves mList as it was. A
				// failed load-more gives its page back, so the next one asks for it again.
				if (mActionImpl.page > 1) {
					mActionImpl.page--;
				}
				refreshComplete();
			}
			
		});
	}

	@Override
	public void refreshComplete() {
		super.refreshComplete();
		if (mPtrFrameLayout != null)
			mPtrFrameLayout.refreshComplete();
		// Makes the adapter redraw from mList's current contents.
		notifyDataSetChanged();
	}
	
	private View getHeadView(TotalIntegralEntity entity) {
		View v = null;
		// The layout is inflated only on the first call, and only then is a new view returned.
		if (holder == null) {
			v = getLayoutInflater().inflate(R.layout.mine_integral_head, null);
			holder = new IntegralHeadView(v);
		}
		// Rule taps go through onWidgetClick; head-image taps open the user's person info page by
		// user id.
		holder.tvRule.setOnClickListener(this);
		holder.civHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentJumpUtil.jumpPersonInfoIntent(getApplicationContext(),
						AppConstants.loginUserEntity.getUserId());
			}
		});
		update(entity);
		return v;
	}
	
	private void update(TotalIntegralEntity entity) {
		// With no header yet, getHeadView builds it and calls back into update, which then takes
		// the else branch.
		if (holder == null) {
			getHeadView(entity);
		} else {
			ViewUtils.setHeadImg(holder.civHeadImg, AppConstants.loginUserEntity.getUserImg());
			// Numbers are shown as plain decimal text, so a credit point value of 120 shows as
			// "120".
			holder.tvSumIntegral.setText(String.valueOf(entity.getCreditPoint()));
			holder.tvRankIntegral.setText(String.valueOf(entity.getCreditRank()));
		}
	}

	@Override
	public void onWidgetClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back:
			finish();
			break;
		case R.id.tv_integral_rule:
			mActionImpl.getCreditRule(new IApiCallbackListener<RuleApiResponse>(){

				@Override
				public void onSuccess(RuleApiResponse o) {
					// Only code 0 opens the rule page; other codes and failures do nothing.
					if (o.getCode() == 0) {
						Intent i = new Intent(getApplicationContext(), StudyResWebActivity.class);
						i.putExtra("urlType", "HTML");
						i.putExtra("url", o.getCreditRule());
						i.putExtra("title", "金豆规则");
						startActivity(i);
					}
				}

				@Override
				public void onFailure(String errorCode, String errorMessage) {}
				
			});
			break;
		case R.id.civ_head_img:
			Intent intent = new Intent(getApplicationContext(), MineInfoActivity.class);
			intent.putExtra(AppConstants.ACTIVITY_TITLE, getResources().getString(R.string.mine_person_info));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always starts again from page 1, which clears the list on success.
		mActionImpl.page = 1;
		requestData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; onFailure takes it back down.
		mActionImpl.page++;
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * Holds the header views that ButterKnife binds from the given view in the constructor.
	 */
	static class IntegralHeadView {
		@Bind(R.id.civ_head_img)
		CircleImageView civHeadImg;
		@Bind(R.id.tv_sum_integral)
		TextView tvSumIntegral;
		@Bind(R.id.view_integral_line)
		View viewIntegralLine;
		@Bind(R.id.tv_rank_integral)
		TextView tvRankIntegral;
		@Bind(R.id.tv_integral_rule)
		TextView tvRule;
		
		IntegralHeadView(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
