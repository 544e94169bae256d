/*
 * Shows one list of questions, chosen by a type string from its arguments, loads pages through
 * AskActionImpl and opens a question's detail page on tap. Refresh resets the action's page
 * counter to 1 and load-more raises it by one. requestData then picks the request for the type,
 * and one shared callback clears the list on page 1 before appending the response. Event-bus
 * subscriptions replace the search text, reload after a save, or drop a deleted question.
 * Registration in initData and unregistration in onDestroy bracket that.
 */
package com.weldano.sunmobile.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.ask.adapter.AskListAdapter;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.ask.AskActionImpl;
import com.weldano.sunmobile.model.api.AskQuestionListApiResponse;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.eventbus.AskDelMsgEvent;
import com.weldano.sunmobile.utils.eventbus.AskSaveMsgEvent;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskListFragment extends BaseFragmentWithList {
    private AskActionImpl mAskAction;

    /**
     * Request selector read from the arguments; requestData knows ALL, MYPROVIDE, MYANSWER,
     * SOLVED, PENDING, ASK_TYPE_SEARCH and FAQ, and any other value sends no request, so neither
     * callback runs.
     */
    private String type;
    /**
     * Filled from the arguments on the first search request only, so once a MainSearchMsgEvent has
     * set it, later requests use the event's text.
     */
    private String searchContent;
    private List<KnowQuestionEntity> mKnowQuestionList;

    private AskListAdapter mAskListAdapter;

    /**
     * 按类型创建问答列表页面
     */
    public static AskListFragment newInstance(String type) {
        AskListFragment askListFragment = new AskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        askListFragment.setArguments(bundle);
        return askListFragment;
    }

    /**
     * 问答搜索结果的数据
     */
    public static AskListFragment newInstance(String type, String search) {
        AskListFragment askListFragment = new AskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("searchContent", search);
        askListFragment.setArguments(bundle);
        return askListFragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void initData() {
        registerEventBus();

        // Relies on the fragment having been built through newInstance, which is what puts the
        // arguments in place.
        type = getArguments().getString("type");

        mKnowQuestionList = new ArrayList<>();
        mAskListAdapter = new AskListAdapter(getContext(), mKnowQuestionList);
        mAskListAdapter.setType(type);
        setAdapter(mAskListAdapter);

        mAskAction = new AskActionImpl(getContext());

        autoRefresh();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * 请求数据
     */
    private void requestData() {
        if ("ALL".equals(type)) {
            mAskAction.getKnowQuestionListForAll(mActionCallbackListener);
        } else if ("MYPROVIDE".equals(type)) {
            mAskAction.getKnowQuestionListForMyProvide(mActionCallbackListener);
        } else if ("MYANSWER".equals(type)) {
            mAskAction.getKnowQuestionListForMyAnswer(mActionCallbackListener);
        } else if ("SOLVED".equals(type)) {
            mAskAction.getKnowQuestionListForSolved(mActionCallbackListener);
        } else if ("PENDING".equals(type)) {
            mAskAction.getKnowQuestionListForPending(mActionCallbackListener);
        } else if("ASK_TYPE_SEARCH".equals(type)){
            //获取主界面传递过来的搜索内容
            if (searchContent == null) {
                searchContent = getArguments().getString("searchContent");
            }
            mAskAction.getKnowQuestionListForSearch(searchContent,mActionCallbackListener);
        } else if("FAQ".equals(type)){
            mAskAction.getFAQList(mActionCallbackListener);
        }
    }

    /**
     * Page is read when the response arrives: on page 1 old rows are cleared first, on later pages
     * rows are appended, so onRefresh then onLoadMore leaves page 1 rows followed by page 2 rows.
     * A failure only ends the refresh state and leaves page as onLoadMore set it.
     */
    private IActionCallbackListener<AskQuestionListApiResponse> mActionCallbackListener = new IActionCallbackListener<AskQuestionListApiResponse>() {
        @Override
        public void onSuccess(AskQuestionListApiResponse response, Object... p) {
            if (mAskAction.page == 1) {
                mKnowQuestionList.clear();
            }
            mKnowQuestionList.addAll(response.getKnowQuestionList());
            refreshComplete();
        }

        @Override
        public void onFailure(String code, String msg) {
            refreshComplete();
        }
    };

    /**
     * 跳转到问答详情页面
     *
     * @param position
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or beyond the loaded data are ignored, so only real question rows open the
        // detail page.
        if (position < mKnowQuestionList.size()) {
            KnowQuestionEntity knowQuestion = mKnowQuestionList.get(position);
            IntentJumpUtil.jumpAskInfoIntent(getContext(), knowQuestion);
        }
    }

    @Override
    public void onRefresh() {
        // Reset before requesting because the success callback clears old rows only when page is
        // 1.
        mAskAction.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        mAskAction.page += 1;
        requestData();
    }

    /**
     * 事件监听总线，更新搜索内容,重新请求刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSearch(MainSearchMsgEvent event) {
        // Every type reloads on a search event, but only ASK_TYPE_SEARCH sends the new text.
        searchContent = event.getSearchContent();
        onRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * 重新加载我的问答页面
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAskSaveMsgEventMain(AskSaveMsgEvent event) {
        // Sticky, so a save posted before this fragment registered still causes a reload once it
        // registers.
        onRefresh();
    }

    /**
     * 删除对应的问答
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAskDelMsgEventMain(AskDelMsgEvent event) {
        if (mKnowQuestionList != null) {
            Iterator<KnowQuestionEntity> iterator = mKnowQuestionList.iterator();
            while (iterator.hasNext()) {
                KnowQuestionEntity knowQuestionEntity = iterator.next();
                if (knowQuestionEntity.getKnowQuestionId() == event.getAskId()) {
                    // Removing through the list rather than the iterator works only because the
                    // method returns at once, before the iterator advances again; at most one
                    // matching question is removed.
                    mKnowQuestionList.remove(knowQuestionEntity);
                    mAskListAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


}
