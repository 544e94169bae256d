/*
 * Lists the user's test history page by page through IMineActionImpl and opens a test's detail
 * screen for a tapped row. autoRefresh in initData starts loading. onRefresh resets the shared
 * page field on mActionImpl to 1 and onLoadMore increments it, and then requestData fetches that
 * page. A successful page 1 replaces mTestEntityList, later pages append to it, and every callback
 * finishes with refreshComplete.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.examine.ExamineTestDetailActivity;
import com.weldano.sunmobile.examine.adapter.ExamineTestAdapter;
import com.weldano.sunmobile.model.api.MineTestApiResponse;
import com.weldano.sunmobile.model.app.examine.ExamineTestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试历史
 *
 */
public class MineTestHistoryActivity extends BaseActivityWithTopList {

    private IMineActionImpl mActionImpl;

    private ExamineTestAdapter mAdapter;
    /**
     * Backs the adapter. It is filled in place by requestData and never replaced.
     */
    private List<ExamineTestEntity> mTestEntityList;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_test_title);
        mActionImpl = new IMineActionImpl(getApplicationContext());

        mTestEntityList = new ArrayList<>();
        mAdapter = new ExamineTestAdapter(this, mTestEntityList);

        setAdapter(mAdapter);
        autoRefresh();
    }

    private void requestData() {
        mActionImpl.getTestHistoryList(new IApiCallbackListener<MineTestApiResponse>() {
            @Override
            public void onSuccess(MineTestApiResponse response) {
                // Any nonzero code leaves the list untouched, and only refreshComplete runs.
                if (response.getCode() == 0) {
                    // Clearing waits for the first page's response, so the old rows stay visible
                    // if the refresh fails.
                    if (mActionImpl.page == 1) {
                        mTestEntityList.clear();
                    }
                    List<ExamineTestEntity> entities = response.getTestList();
                    // A null or empty test list adds nothing. On a later page that simply leaves
                    // the existing rows as they are.
                    if (entities != null && entities.size() > 0) {
                        mTestEntityList.addAll(entities);
                    }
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
    public void onRefresh() {
        // Page 1 is the signal for onSuccess to drop the old rows, so it has to be set before
        // requestData.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page. If the list shows pages 1 and 2, this requests page 3.
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions without a loaded entry.
        if (position < mTestEntityList.size()) {
            Intent intents = new Intent(getApplicationContext(), ExamineTestDetailActivity.class);
            // Only the entity's module id is passed on, under the "moduleId" key.
            intents.putExtra("moduleId", mTestEntityList.get(position).getModuleId());
            startActivity(intents);
        }
    }
}
