/*
 * Lists the courses held by DownloadTaskManager. The user can swipe a row to reveal a red delete
 * action, or tap a row to open StudyInfoActivity for that course. initData fetches the list,
 * switches between the content and loading states, and builds the adapter. When a download task
 * ends, OnTaskEndListener fetches the list again and installs a new adapter.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.download.DownloadTaskEndListaner;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.mine.adapter.MineDownloadAdapter;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.DisplayUtil;
import com.weldano.sunmobile.utils.widget.ptr.PtrClassicFrameLayout;
import com.weldano.sunmobile.utils.widget.swipemenu.SwipeListView;
import com.weldano.sunmobile.utils.widget.swipemenu.SwipeMenu;
import com.weldano.sunmobile.utils.widget.swipemenu.SwipeMenuCreator;
import com.weldano.sunmobile.utils.widget.swipemenu.SwipeMenuItem;

import java.util.List;

public class MineDownloadActivity extends BaseActivityWithTop implements DownloadTaskEndListaner {
	@Bind(R.id.include_title_rl)
	RelativeLayout mRlTitle;

	@Bind(R.id.include_loadmore_ptr)
	PtrClassicFrameLayout mPtrFrameLayout;

	@Bind(R.id.lv_loadmore_swipe)
	SwipeListView mLoadMoreListView;

	private List<CourseEntity> mCourseEntityList;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_list;
	}

	@Override
	protected int getTopBarId() {
		return R.layout.include_topbar_left;
	}

	@Override
	public void initWidget() {

		// The list layout's own title row is hidden because the top bar shows the title. Below,
		// the refresh frame is told to ignore horizontal moves, which leaves sideways gestures to
		// the swipe-delete rows.
		mRlTitle.setVisibility(View.GONE);

		// 刷新完成后，是否保持头部
		mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
		// 禁止左右滑动
		mPtrFrameLayout.disableWhenHorizontalMove(true);
	}

	private MineDownloadAdapter mAdapter;

	@Override
	public void initData() {
		setTopBarTitle(R.string.mine_download);

		initSwipeMenu();

		// Must run before the adapter is built, because it assigns the list the adapter is given.
		// The swipe listeners read mAdapter only when clicked, so they can be set up first.
		updateAdapter();

		mAdapter = new MineDownloadAdapter(this, mCourseEntityList);
		mLoadMoreListView.setAdapter(mAdapter);

	}

	private void updateAdapter() {
		mCourseEntityList = DownloadTaskManager.getImpl(this).getCourseList();
		// A null or empty list shows the loading state, not the content. This method only replaces
		// the list reference and never updates an existing adapter.
		if (mCourseEntityList != null && mCourseEntityList.size() != 0) {
			showContent();
		} else {
			showLoading();
		}

	}

	private void initSwipeMenu() {

		// step 1. create a SwipeMenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu, Object item, int position) {
				// 删除
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// The action is 88dp wide, converted to pixels for the current screen density.
				deleteItem.setWidth(DisplayUtil.dip2px(getApplicationContext(), 88));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(17);
				deleteItem.setTitleColor(Color.WHITE);
				// set item background
				menu.addMenuItem(deleteItem, new ColorDrawable(Color.argb(0xff, 0xff, 0x3b, 0x30)));
			}
		};
		// set creator
		mLoadMoreListView.setSwipeEnable(true);
		mLoadMoreListView.setMenuCreator(creator);

		mLoadMoreListView.setOnMenuItemClickListener(new SwipeListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int pos, SwipeMenu menu, Object data, int index) {

				CourseEntity courseEntity = mAdapter.getItem(pos);
				// The row stays in the list if the manager reports that the deletion failed. After
				// the last row is removed, the screen falls back to the loading state.
				if (DownloadTaskManager.getImpl().deleteCourseTask(courseEntity)) {
					mAdapter.removeItem(pos);
				}

				if (mAdapter.getCount() == 0) {
					showLoading();
				}

			}
		});

		// set item click listener
		mLoadMoreListView.setOnItemClickListener(new SwipeListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (mAdapter != null && mAdapter.getCount() > 0) {
					Intent intent = new Intent(getApplicationContext(), StudyInfoActivity.class);
					// The course is taken from the activity's own list by the clicked position and
					// is sent with isDownload set to true.
					intent.putExtra("Course", mCourseEntityList.get(position));
					intent.putExtra("isDownload", true);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onWidgetClick(final View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows each time the screen resumes; the null check covers the case where no
		// adapter exists yet.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadTaskManager.getImpl(null);
	}

	@Override
	public void OnTaskEndListener() {
		MyLog.e("OnTaskEndListener");
		if (null != mLoadMoreListView) {
			// A new adapter is built because updateAdapter swaps in a fresh list that the old
			// adapter does not hold. The null check skips the refresh once the list view has been
			// cleared.
			updateAdapter();
			mAdapter = new MineDownloadAdapter(this, mCourseEntityList);
			mLoadMoreListView.setAdapter(mAdapter);
		}
	}
}
