/*
 * Shows a four-tab pager of people lists under a top bar whose title comes from the launching
 * intent. A search button on the right of the bar opens SearchModuleActivity in person-search
 * mode. initData builds the pager adapter from parallel arrays of tab titles and fragment tags,
 * then links the tab strip to the pager. initWidget hides the department and job entries and hands
 * the entry views' clicks to onWidgetClick, which opens MineFindPersonActivity with a type code
 * and title chosen by the clicked view.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.mine.adapter.MineFragmentPagerAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;

public class MineAttentionActivity extends BaseActivityWithTop
{

	@Bind(R.id.mine_expert_tv)
	TextView mTvExpert;

	@Bind(R.id.mine_talent_tv)
	TextView mTvTalent;

	@Bind(R.id.mine_department_tv)
	TextView mTvDepartment;

	@Bind(R.id.mine_job_tv)
	TextView mTvJob;

	@Bind(R.id.iv_line3)
	ImageView ivLine3;

	@Bind(R.id.mine_interPersonal_vp)
	ViewPager mViewPager;

	@Bind(R.id.pager_tabs)
	PagerSlidingTabStrip pagerTabs;

	private ArrayList<String> mFragmentTags;

	private MineFragmentPagerAdapter mAdapter;

	/**
	 * Index of the tab shown first; 0 selects the first tab, the one tagged ALL.
	 */
	private int mChecked = 0; // Tab 选项

	@Override
	protected ITopClickListener getTopRight1Listener()
	{
		return new ITopClickListener()
		{
			@Override
			public void onTopClickListener()
			{
				startActivity(new Intent(MineAttentionActivity.this, SearchModuleActivity.class).putExtra(AppConstants.INTENT_SEARCH_TYPE, AppConstants.INTENT_SEARCH_PERSON));
			}
		};
	}

	@Override
	protected int getTopBarId()
	{
		return R.layout.include_topbar_right;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.mine_act_relation;
	}

	@Override
	public void initWidget()
	{
		// ivLine3 is hidden along with the department and job entries. Their click listeners are
		// still set below, but views set to GONE receive no touches.
		mTvDepartment.setVisibility(View.GONE);
		ivLine3.setVisibility(View.GONE);
		mTvJob.setVisibility(View.GONE);

		mTvExpert.setOnClickListener(this);
		mTvTalent.setOnClickListener(this);
		mTvDepartment.setOnClickListener(this);
		mTvJob.setOnClickListener(this);
	}

	@Override
	public void initData()
	{
		String title = getIntent().getStringExtra(AppConstants.ACTIVITY_TITLE);
		setTopBarTitle(title);
		setTopRight1Img(R.drawable.main_search_gray, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);// 搜索

		// Tags and tab titles are matched by index, so both must keep four entries in the same
		// order when a tab is added or moved.
		mFragmentTags = new ArrayList<String>(Arrays.asList("ALL", "CARE", "ATTENTION", "FRIEND"));
		String[] tabNames = { getResources().getString(R.string.mine_all), getResources().getString(R.string.mine_attention), getResources().getString(R.string.mine_attention_me), getResources().getString(R.string.mine_friend) };
		mAdapter = new MineFragmentPagerAdapter(getSupportFragmentManager(), tabNames, mFragmentTags);
		mViewPager.setAdapter(mAdapter);
		// A limit equal to the page count (4) keeps every fragment alive instead of recreating
		// pages as the user swipes between them.
		mViewPager.setOffscreenPageLimit(tabNames.length);
		pagerTabs.setViewPager(mViewPager);

		changeView(mChecked);
	}

	private void changeView(int checkId)
	{
		// Passing true animates the pager to the page instead of jumping straight to it.
		mViewPager.setCurrentItem(checkId, true);
	}

	@Override
	public void onWidgetClick(View v)
	{
		Intent intent = null;
		String activity_type = null;
		String activity_title = null;

		switch (v.getId())
		{
		case R.id.include_title_back:
			finish();
			break;
		case R.id.mine_expert_tv:
			activity_type = "EXPERT";
			activity_title = getResources().getString(R.string.mine_find_expert);
			break;
		case R.id.mine_talent_tv:
			activity_type = "TALENT";
			activity_title = getResources().getString(R.string.mine_find_talent);
			break;
		case R.id.mine_department_tv:
			activity_type = "DEPART";
			activity_title = getResources().getString(R.string.mine_find_department);
			break;
		case R.id.mine_job_tv:
			activity_type = "POSIT";
			activity_title = getResources().getString(R.string.mine_find_job);
			break;
		default:
			break;
		}
		// Only the four entry views set a type. The back button and unknown ids leave it null, so
		// no activity is launched for them.
		if (activity_type != null)
		{

			intent = new Intent(getApplicationContext(), MineFindPersonActivity.class);
			intent.putExtra(AppConstants.ACTIVITY_TYPE, activity_type);
			intent.putExtra(AppConstants.ACTIVITY_TITLE, activity_title);

			startActivity(intent);
		}

	}

}
