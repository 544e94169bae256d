/*
 * Shows a combined search result list in which each category of hits becomes a title row, up to
 * two items and a "more" row, and opens the matching screen when a row is tapped. newInstance
 * stores the query in the arguments, and initData reads it back, builds the adapter over
 * mSearchAllEntities, wires the click handler and sends the first request. requestData asks
 * mActionImpl for results in every category, and updataData rebuilds mSearchAllEntities in place
 * before notifying the view. The click handler indexes that same list. A MainSearchMsgEvent from
 * the event bus replaces the query and runs the same refresh path.
 */
package com.weldano.sunmobile.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseFragmentWithRecycler;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.main.adapter.SearchAllAdapter;
import com.weldano.sunmobile.mine.MineNoteDetailActivity;
import com.weldano.sunmobile.model.api.SearchAllApiResponse;
import com.weldano.sunmobile.model.app.SearchAllEntity;
import com.weldano.sunmobile.model.app.SearchEntity;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.train.CourseListEntity;
import com.weldano.sunmobile.study.StudyCatalogListActivity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.train.TrainClassDetailActivity;
import com.weldano.sunmobile.train.TrainClassIntroActivity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;
import com.weldano.sunmobile.utils.widget.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAllFragment extends BaseFragmentWithRecycler {

    /**
     * Flat list of rows: title, item and "more" rows for every section. The adapter is built with
     * it and the click handler uses click positions directly as indexes into it.
     */
    private List<SearchAllEntity> mSearchAllEntities;

    /**
     * Current query. It is read from the arguments in initData, replaced by onUpdateSearch, and
     * forwarded to the "more" screen.
     */
    private String searchContent;
    private SearchAllAdapter mAdapter;
    private AppActionImpl mActionImpl;

    /**
     * Stores the query under "searchContent", the key initData reads back. Because it travels in
     * the arguments bundle, it is restored when the system re-creates the fragment.
     */
    public static SearchAllFragment newInstance(String searchContent) {
        Bundle args = new Bundle();
        args.putString("searchContent", searchContent);
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // 设置刷新方式
        includeLoadmorePtr.setMode(PtrFrameLayout.Mode.REFRESH);
        // Registration lets onUpdateSearch receive the MainSearchMsgEvent that
        // SearchModuleActivity posts for each new query.
        registerEventBus();
        // Must exist before requestData runs at the end of this method.
        mActionImpl = new AppActionImpl(this);
        // If the fragment was created without newInstance, getArguments() returns null and this
        // line throws a NullPointerException.
        searchContent = getArguments().getString("searchContent");
        mSearchAllEntities = new ArrayList<>();
        mAdapter = new SearchAllAdapter(mSearchAllEntities, getContext());
        setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new SearchAllAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The payload type depends on the row type, so each case casts getData() to the
                // entity class its section was filled with in updataData. Title and person rows
                // have no case here, so tapping them does nothing.
                SearchAllEntity searchAllEntity = mSearchAllEntities.get(position);
                switch (mSearchAllEntities.get(position).getItemType()) {
                    case SearchAllAdapter.SEARCH_TYPE_COURSE: { // course
                        Intent intent = new Intent(getContext(), StudyInfoActivity.class);
                        intent.putExtra("Course", (CourseEntity) searchAllEntity.getData());
                        startActivity(intent);
                        break;
                    }
                    case SearchAllAdapter.SEARCH_TYPE_QUESTION: { // ask
                        IntentJumpUtil.jumpAskInfoIntent(getContext(), (KnowQuestionEntity) searchAllEntity.getData());
                        break;
                    }
                    case SearchAllAdapter.SEARCH_TYPE_TRAIN: { // Train
                        CourseListEntity course = (CourseListEntity) searchAllEntity.getData();
                        Class<? extends Activity> clazz = null;
                        // Only the exact status "ENROLLED" opens the detail screen. Any other
                        // status, including null, opens the intro screen.
                        if ("ENROLLED".equals(course.getEnrollStatus())) {
                            clazz = TrainClassDetailActivity.class;
                        } else {
                            clazz = TrainClassIntroActivity.class;
                        }
                        Intent intent = new Intent(getContext(), clazz);
                        intent.putExtra(AppConstants.ACTIVITY_ID, course.getCourseId());
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 0);
                        break;
                    }
                    case SearchAllAdapter.SEARCH_TYPE_NOTE: { // note
                        Intent intentNoteDetail = new Intent(getContext(), MineNoteDetailActivity.class);
                        MineNoteEntity mineNoteEntity = (MineNoteEntity) searchAllEntity.getData();
                        intentNoteDetail.putExtra("noteId", mineNoteEntity.getNoteId());
                        intentNoteDetail.putExtra("position", position);
                        // Only an isAuthor value of 1 counts as the author; 0 or any other number
                        // passes false.
                        intentNoteDetail.putExtra("isAuthor", mineNoteEntity.getIsAuthor() == 1 ? true : false);
                        startActivityForResult(intentNoteDetail, 209);
                        break;
                    }
                    case SearchAllAdapter.SEARCH_TYPE_CATALOG: { // catalog
                        Intent intent = new Intent(getContext(), StudyCatalogListActivity.class);
                        CatalogEntity catalogEntity = (CatalogEntity) searchAllEntity.getData();
                        // The whole catalog entity is passed under the catalog-id key, and its
                        // name becomes the next screen's title.
                        intent.putExtra(AppConstants.INTENT_STUDY_CATALOGID, catalogEntity);
                        intent.putExtra("isShow", true);
                        intent.putExtra(AppConstants.ACTIVITY_TITLE, catalogEntity.getCatalogName());
                        startActivity(intent);
                        break;
                    }
                    // The "more" row carries its section's searchType. SearchModuleResultActivity
                    // switches on that value to pick the full list fragment, so the "more" row of
                    // the course section opens the course list for the same query.
                    case SearchAllAdapter.SEARCH_TYPE_BOTTOM: { // "more" entry of a section
                        Intent intent = new Intent(getContext(), SearchModuleResultActivity.class);
                        intent.putExtra("searchContent", searchContent);
                        intent.putExtra("searchType", searchAllEntity.getSearchType());
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        requestData();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Always queries the "ALL" scope. Both callbacks end the refresh indicator so it stops on
     * failure too, and a failure leaves the previous rows on screen.
     */
    private void requestData() {
        mActionImpl.searchAll("ALL", searchContent, new IActionCallbackListener<SearchAllApiResponse>() {
            @Override
            public void onSuccess(SearchAllApiResponse data, Object... params) {
                refreshComplete();
                updataData(data.getResultList());
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                refreshComplete();
            }
        });
    }

    /**
     * Adds a section: a title row, at most two items, and a "more" row.
     */
    private void initRequestData(List list, int title, int moreType, int itemType, int searchType) {
        // A null or empty list adds nothing, so a category with no hits gets neither a title row
        // nor a "more" row.
        if (list != null && list.size() > 0) {
            int size = list.size();
            mSearchAllEntities.add(new SearchAllEntity(title, SearchAllAdapter.SEARCH_TYPE_TITLE));
            // Caps a section at two items. A list of 5 adds the title, items 0 and 1, and the
            // "more" row (4 rows). A list of 1 adds 3 rows.
            for (int i = 0; i < 2; i++) {
                if (i < size) {
                    mSearchAllEntities.add(new SearchAllEntity(list.get(i), itemType));
                }
            }
            // moreType fills the same constructor slot that title fills for the title row.
            // searchType is stored so a tap on this row can forward it.
            mSearchAllEntities.add(new SearchAllEntity(moreType, SearchAllAdapter.SEARCH_TYPE_BOTTOM, searchType));
        }
    }

    private void updataData(SearchEntity apiResponse) {
        // A null response keeps the old rows. Otherwise the list is cleared first, so a new query
        // replaces the earlier results instead of adding to them.
        if (apiResponse != null) {
            mSearchAllEntities.clear();
            // Sections appear in the order of these calls: course, question, person, class, note,
            // catalog.
            initRequestData(apiResponse.getCourseList(), R.string.main_search_course, R.string.main_search_course, SearchAllAdapter.SEARCH_TYPE_COURSE, SearchAllAdapter.SEARCH_TYPE_COURSE);
            // The question section is left out whenever AppConstants.APP_EDU_OR_TEACH is true.
            if (!AppConstants.APP_EDU_OR_TEACH) {
                initRequestData(apiResponse.getKnowQuestionList(), R.string.main_search_ask, R.string.main_search_ask, SearchAllAdapter.SEARCH_TYPE_QUESTION, SearchAllAdapter.SEARCH_TYPE_QUESTION);
            }
            // The person section uses a different string resource for its "more" row than for its
            // title.
            initRequestData(apiResponse.getUserList(), R.string.main_search_person, R.string.main_search_friend, SearchAllAdapter.SEARCH_TYPE_PERSON, SearchAllAdapter.SEARCH_TYPE_PERSON);
            initRequestData(apiResponse.getClassList(), R.string.main_search_class, R.string.main_search_class, SearchAllAdapter.SEARCH_TYPE_TRAIN, SearchAllAdapter.SEARCH_TYPE_TRAIN);
            initRequestData(apiResponse.getNoteList(), R.string.main_search_note, R.string.main_search_note, SearchAllAdapter.SEARCH_TYPE_NOTE, SearchAllAdapter.SEARCH_TYPE_NOTE);
            initRequestData(apiResponse.getCatalogList(), R.string.main_search_catalog, R.string.main_search_catalog, SearchAllAdapter.SEARCH_TYPE_CATALOG, SearchAllAdapter.SEARCH_TYPE_CATALOG);
            // A single notification after all sections are appended redraws the rebuilt list at
            // once.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the paging counter on mActionImpl to 1 before querying again.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // There is nothing more to load because initData sets refresh-only mode, so this only ends
        // the indicator.
        refreshComplete();
    }

    /**
     * The MAIN thread mode runs the handler on the main thread, where the refresh and its later
     * list changes belong.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSearch(MainSearchMsgEvent event) {
        searchContent = event.getSearchContent();
        this.onRefresh();
    }
}
