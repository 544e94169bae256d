/*
 * Shows a paged list of notes held in mList, which the adapter displays and requestData fills. A
 * refresh sets the page on the shared action object to 1, and a load-more increments it.
 * requestData then fetches that page, clears mList only for page 1, and ends the refresh state in
 * both callbacks. Tapping a row opens the note's detail screen for a result, and a
 * RESULT_NOTE_CHANGED reply triggers a fresh page-1 load.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.main.SearchModuleActivity;
import com.weldano.sunmobile.mine.adapter.MineNoteAdapter;
import com.weldano.sunmobile.model.api.MineNoteApiResponse;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * My course notes, page by page; a row opens the note. The top-right search opens the note search
 * (search type 4). A note changed or deleted in its detail screen reloads the list.
 */
public class MineNoteListActivity extends BaseActivityWithTopList {

    private IMineActionImpl mActionImpl;
    private List<MineNoteEntity> mList;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                startActivity(new Intent(MineNoteListActivity.this, SearchModuleActivity.class)
                        .putExtra(AppConstants.INTENT_SEARCH_TYPE, AppConstants.INTENT_SEARCH_NOTE));
            }
        };
    }

    @Override
    public void initData() {
        setTopBarTitle(getIntent().getStringExtra(AppConstants.ACTIVITY_TITLE));
        setTopRight1Img(R.drawable.main_search_gray, R.dimen.common_measure_21dp, R.dimen.common_measure_21dp);
        mActionImpl = new IMineActionImpl(this);
        mList = new ArrayList<>();
        setAdapter(new MineNoteAdapter(this, mList));
        autoRefresh();
    }

    private void requestData() {
        mActionImpl.getNoteList("", new IApiCallbackListener<MineNoteApiResponse>() {
            @Override
            public void onSuccess(MineNoteApiResponse response) {
                if (response.getCode() == 0) {
                    // page lives on the action object and is set by onRefresh or onLoadMore before
                    // the request, so page 1 means a fresh load. E.g. a refresh gives page 1, a
                    // clear, then 10 rows; one load-more gives page 2 and appends, making 20.
                    if (mActionImpl.page == 1) {
                        mList.clear();
                    }
                    // A null list in a good reply adds nothing but still ends the refresh.
                    if (response.getNoteList() != null) {
                        mList.addAll(response.getNoteList());
                    }
                }
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // On failure mList is left unchanged and only the loading state ends.
                refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        mActionImpl.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of mList are ignored, so only rows backed by a note open
        // one.
        if (position < mList.size()) {
            MineNoteEntity note = mList.get(position);
            Intent intent = new Intent(this, MineNoteDetailActivity.class);
            intent.putExtra("noteId", note.getNoteId());
            intent.putExtra("position", position);
            // isAuthor is passed as a boolean, and only a value of 1 counts as true.
            intent.putExtra("isAuthor", note.getIsAuthor() == 1);
            // The same constant serves as the request code here and as the result code checked in
            // onActivityResult.
            startActivityForResult(intent, MineNoteDetailActivity.RESULT_NOTE_CHANGED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The decision rests on resultCode alone; any other result code leaves the list as it is.
        if (resultCode == MineNoteDetailActivity.RESULT_NOTE_CHANGED) {
            onRefresh();
        }
    }

    @Override
    public void onWidgetClick(View v) {
    }
}
