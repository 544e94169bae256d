/*
 * Lists the user's messages in the top-list base screen with a paged request through
 * AppActionImpl. initData builds an empty list, hands that same list object to the adapter and
 * starts an automatic refresh. onRefresh and onLoadMore set the page kept on the action object and
 * then call requestData. Its callback fills the shared list and ends the refresh state on both
 * success and failure. A first page also resets the app-wide unread count and broadcasts that
 * change.
 */
package com.weldano.sunmobile.push;

import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.MessageListApiResponse;
import com.weldano.sunmobile.model.app.home.MessageEntity;
import com.weldano.sunmobile.push.adapter.PushMessageAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.PushMessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the user's messages, page by page. Loading them marks them read, so the unread count
 * drops to 0 and the home page's dot goes away.
 */
public class PushMessageCenterActivity extends BaseActivityWithTopList {

    /**
     * Owned here and shared with the adapter by reference, so it is changed in place and never
     * replaced.
     */
    private List<MessageEntity> mMessageList;
    private PushMessageAdapter mAdapter;
    private AppActionImpl mActionImpl;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.push_message_title);
        mMessageList = new ArrayList<>();
        mActionImpl = new AppActionImpl(this);
        mAdapter = new PushMessageAdapter(this, mMessageList);
        setAdapter(mAdapter);
        autoRefresh();
    }

    private void requestData() {
        mActionImpl.getMessageList(new IActionCallbackListener<MessageListApiResponse>() {
            @Override
            public void onSuccess(MessageListApiResponse data, Object... objects) {
                // Page 1 or below is a fresh load: old rows are dropped, and the global unread
                // total is set to 0 before a PushMessageEvent is posted so listeners can redraw
                // their badge.
                if (mActionImpl.page <= 1) {
                    mMessageList.clear();
                    AppConstants.MESSAGE_TOTAL = 0;
                    EventBus.getDefault().post(new PushMessageEvent());
                }
                // A null list from the server adds nothing and keeps the rows already shown.
                if (data.getMessageList() != null) {
                    mMessageList.addAll(data.getMessageList());
                }
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Ends the refresh or load indicator even on failure, leaving the list as it was.
                refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The page number lives on the action object, and requestData's callback reads it back to
        // tell a first page from a later one.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Each load-more asks for the next page; after a refresh (page 1), the first load-more
        // requests page 2 and its rows are appended.
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onWidgetClick(View v) {

    }
}
