/*
 * Shows one group: a header with its announcement and a paged list of its topics, loaded with
 * getGroupDetail for the group id taken from the intent. The page number lives in
 * mActionImpl.page. Refresh resets it to 1 and load-more increments it, and only page 1 clears the
 * topics and redraws the header. Top-bar buttons open the topic editor and, for the ADMIN or
 * HARMAST roles only, the notice editor. onActivityResult applies a returned notice text or
 * removes a topic deleted in topic detail, and TopicListEntity events put a new topic at the top.
 */
package com.weldano.sunmobile.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.group.adapter.GroupDetailAdapter;
import com.weldano.sunmobile.model.api.GroupDetailApiResponse;
import com.weldano.sunmobile.model.app.group.TopicListEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.DateUtil;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：群组详情列表页
 */
public class GroupDetailActivity extends BaseActivityWithTopList {

    private GroupDetailAdapter mAdapter;

    private GroupActionImpl mActionImpl;
    private List<TopicListEntity> mTopicList;
    private HeaderViewHolder mViewHolder;
    /**
     * Read from the intent and possibly null; setTitle compares it with literal.equals, so a
     * missing role shows no notice button.
     */
    private String mRole = "";
    private String mNoticeContent;
    /**
     * -1 means no id was passed, and requestData then only ends the refresh without calling the
     * server.
     */
    private int mGroupId = -1;
    private View mHeadView;

    //编辑发布公告请求码
    private static final int REQUEST_CODE = 903;
    /**
     * Used as the request code when opening a topic, and matched against resultCode in
     * onActivityResult to remove that topic.
     */
    public static final int RESULT_STATE_CODE = 905;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void initData() {
        mGroupId = getIntent().getIntExtra(AppConstants.ACTIVITY_ID, -1);
        mRole = getIntent().getStringExtra(AppConstants.ACTIVITY_TYPE);
        setTitle();

        mActionImpl = new GroupActionImpl(getApplicationContext());
        // Starting at page 1 makes the first response clear the list and build the header.
        mActionImpl.page = 1;
        mTopicList = new ArrayList<>();
        requestData();
    }

    private void setTitle() {
        setTopBarBackText(R.string.main_back);
        setTopBarTitle(R.string.group_detail);
        setTopRight1Img(R.drawable.schoolmate_add_pic, R.dimen.common_measure_18dp, R.dimen.common_measure_18dp);
        if ("ADMIN".equals(mRole) || "HARMAST".equals(mRole)) {
            setTopRight2Img(R.drawable.group_selector_notice, R.dimen.common_measure_19dp, R.dimen.common_measure_19dp);
        }
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                Intent intent = new Intent(getApplicationContext(), GroupEditTopicActivity.class);
                intent.putExtra(AppConstants.ACTIVITY_ID, mGroupId);
                startActivityForResult(intent, 904);
            }
        };
    }

    @Override
    protected ITopClickListener getTopRight2Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                Intent intent = new Intent(getApplicationContext(), GroupEditNoticeActivity.class);
                intent.putExtra(AppConstants.ACTIVITY_ID, mGroupId);
                intent.putExtra(AppConstants.ACTIVITY_CONTENT, mNoticeContent);
                // The current notice text is passed along so the editor can open prefilled with
                // it.
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
    }

    private void requestData() {
        if (mGroupId == -1) {
            refreshComplete();
            return;
        }
        showProgressDialog(R.string.alert_load_ing);
        mActionImpl.getGroupDetail(mGroupId, new IApiCallbackListener<GroupDetailApiResponse>() {
            @Override
            public void onSuccess(GroupDetailApiResponse response) {
                if (response.getCode() == 0) {
                    // Only the first page resets the topics and the header, and later pages just
                    // append to mTopicList.
                    if (mActionImpl.page == 1) {
                        mTopicList.clear();
                        mNoticeContent = response.getAnnounceContent();
                        // The announcement date is split on spaces and only the first token is
                        // shown, so a date-time value shows just its date part. A null date gives
                        // an empty array and leaves the date text unchanged.
                        String[] announceDate = response.getAnnounceDate() == null ? new String[0] : response.getAnnounceDate().split(" ");
                        // The header is inflated and added to the list only once, and later page-1
                        // loads reuse the same holder.
                        if (mViewHolder == null) {
                            mHeadView = getLayoutInflater().inflate(R.layout.item_detail_header, null);
                            mViewHolder = new HeaderViewHolder(mHeadView);
                            mLoadMoreListView.addHeaderView(mHeadView);
                        }
                        // With no announcement the whole notice block is hidden. Otherwise it is
                        // filled with the text and shown.
                        if (StrUtil.isEmpty(mNoticeContent)) {
                            mViewHolder.llRootNotice.setVisibility(View.GONE);
                        }else{
                            mViewHolder.llRootNotice.setVisibility(View.VISIBLE);

                            mViewHolder.tvContentNotice.setText(mNoticeContent);
                            showContent();
                            if (announceDate.length > 0)
                                mViewHolder.tvDateNotice.setText(announceDate[0]);
                        }
                    }
                    List<TopicListEntity> list = response.getTopicList();
                    if (list != null && list.size() > 0) {
                        mTopicList.addAll(list);
                    }
                    // The adapter is created on the first successful response, over mTopicList,
                    // and later loads only change that list.
                    if (mAdapter == null) {
                        mAdapter = new GroupDetailAdapter(GroupDetailActivity.this, mTopicList, mActionImpl);
                        setAdapter(mAdapter);
                    }
                }
                // Both outcomes close the dialog and end the refresh or load-more indicator.
                dismissDialog();
                refreshComplete();
            }

            @Override
            public void onFailure(String code, String message) {
                dismissDialog();
                refreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The notice editor returns the new text; the header is updated locally with today's date
        // instead of reloading the group. Before a load has built the header, the group is loaded.
        if (requestCode == REQUEST_CODE) { //发布、编辑群公告
            if (data != null && mViewHolder == null) {
                onRefresh();
            } else if (data != null) {
                mViewHolder.llRootNotice.setVisibility(View.VISIBLE);
                mNoticeContent = data.getStringExtra(AppConstants.ACTIVITY_CONTENT);
                mViewHolder.tvContentNotice.setText(mNoticeContent);
                mViewHolder.tvDateNotice.setText(DateUtil.getStringByFormat(new Date(), "yyyy-MM-dd"));
                notifyDataSetChanged();
            }
        } else if(resultCode == RESULT_STATE_CODE){
            if (data != null){
                int position = data.getIntExtra("position", -1);
                if ((position >= 0) && (position < mTopicList.size())){
                    mTopicList.remove(position);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTopicMain(TopicListEntity event) {
        if (event == null)
            return;
        // Events with topicId 0 are ignored. Valid ones are inserted at index 0, so the new topic
        // appears first.
        if (event.getTopicId() != 0) {
            mTopicList.add(0, event);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void notifyDataSetChanged() {
        // With no notice text and no topics, the loading view is shown after a 1000 ms delay.
        // Otherwise the content is shown and the adapter is refreshed.
        if (StrUtil.isEmpty(mNoticeContent) && (mAdapter == null || mAdapter.getCount() <= 0)) {
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                }, 1000);
            }
        } else {
            showContent();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and the response is appended because page is no
        // longer 1.
        mActionImpl.page = mActionImpl.page + 1;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header views first, so they are subtracted to get the topic
        // index. With one header, position 3 is mTopicList index 2, and that index is sent as
        // "position" for later removal.
        int numH = mLoadMoreListView.getHeaderViewsCount();
        if (position >= numH) {
            Intent intent = new Intent(getApplicationContext(), GroupTopicDetailActivity.class);
            intent.putExtra(AppConstants.ACTIVITY_ID, mGroupId);
            intent.putExtra(AppConstants.ACTIVITY_TYPE, mTopicList.get(position - numH).getTopicId());
            intent.putExtra("position", position - numH);
            startActivityForResult(intent, RESULT_STATE_CODE);
        }
    }

    /**
     * Holds the header's notice views, bound by ButterKnife from the inflated item_detail_header
     * layout.
     */
    static class HeaderViewHolder {

        @Bind(R.id.tv_content_notice)
        TextView tvContentNotice;
        @Bind(R.id.tv_date_notice)
        TextView tvDateNotice;
        @Bind(R.id.ll_root_notice)
        LinearLayout llRootNotice;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
