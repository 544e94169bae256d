/*
 * Lists notes that match a search text and loads them page by page through getNoteList. The text
 * comes from the arguments and is replaced by each MainSearchMsgEvent received on the main thread.
 * mActionImpl.page is shared state: onRefresh sets it to 1, onLoadMore raises it, and a failed
 * load-more lowers it again. Tapping a note opens MineNoteDetailActivity, and a
 * RESULT_NOTE_CHANGED result reloads the list from page 1. EventBus registration begins in
 * initData and ends in onDestroy.
 */
package com.weldano.sunmobile.mine.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.mine.MineNoteDetailActivity;
import com.weldano.sunmobile.mine.adapter.MineNoteAdapter;
import com.weldano.sunmobile.model.api.MineNoteApiResponse;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineNoteListFragment extends BaseFragmentWithList {
    private IMineActionImpl mActionImpl;
    private List<MineNoteEntity> mList;
    private MineNoteAdapter mAdapter;

    /**
     * Initially set from the arguments and later replaced by search events; getNoteList receives
     * it as is, even when null or empty.
     */
    private String searchContent;

    public MineNoteListFragment() {
    }

    /**
     * Arguments are always set here, so getArguments() in initData is non-null for fragments built
     * this way.
     */
    public static MineNoteListFragment newInstance(String searchContent) {
        MineNoteListFragment fragment = new MineNoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_ptr_list;
    }

    @Override
    public void initData() {
        // Registered first; onDestroy unregisters it.
        registerEventBus();

        searchContent = getArguments().getString("searchContent");

        // Removes the dividers and sets a flat background behind the note cards.
        mLoadMoreListView.setDividerHeight(0);
        mLoadMoreListView.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));

        mActionImpl = new IMineActionImpl(getContext());
        mList = new ArrayList<>();
        mAdapter = new MineNoteAdapter(getContext(), mList);
        setAdapter(mAdapter);

        mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), MineNoteDetailActivity.class);

                // position is used directly as the index into mList, and the same number is passed
                // on in the "position" extra.
                MineNoteEntity noteEntity = mList.get(position);
                intent.putExtra("noteId", noteEntity.getNoteId());

                intent.putExtra("position", position);
                // The flag is true only when getIsAuthor() returns exactly 1.
                intent.putExtra("isAuthor", noteEntity.getIsAuthor() == 1);
                // The request code is the RESULT_NOTE_CHANGED constant; onActivityResult tests
                // only resultCode.
                startActivityForResult(intent, MineNoteDetailActivity.RESULT_NOTE_CHANGED);
            }
        });

        // The first load goes through onRefresh, so it starts at page 1. Without search text it
        // waits for a search event or a pull.
        if (!StrUtil.isEmpty(searchContent)) {
            autoRefresh();
        }
    }

    @Override
    public void onWidgetClick(View v) {
    }

    private void requestData() {
        // A new listener is created for each request, and searchContent is read at the moment the
        // request is sent.
        mActionImpl.getNoteList(searchContent, new IApiCallbackListener<MineNoteApiResponse>() {
            @Override
            public void onSuccess(MineNoteApiResponse o) {
                if (o.getCode() == 0) {
                    // Page 1 replaces the list; later pages append to it. An empty or null
                    // noteList on page 1 leaves the list empty.
                    if (mActionImpl.page == 1) {
                        mList.clear();
                    }

                    List<MineNoteEntity> noteList = o.getNoteList();
                    if (noteList != null && noteList.size() > 0) {
                        mList.addAll(noteList);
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSearch(MainSearchMsgEvent event) {
        // A new search always restarts at page 1, whatever page was loaded before.
        searchContent = event.getSearchContent();
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the registration in initData.
        unregisterEventBus();
    }

    /**
     * A note changed or deleted in MineNoteDetailActivity (resultCode 209) reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying this code reloads the list, whatever request code it comes with.
        if (resultCode == MineNoteDetailActivity.RESULT_NOTE_CHANGED) {
            onRefresh();
        }
    }
}
