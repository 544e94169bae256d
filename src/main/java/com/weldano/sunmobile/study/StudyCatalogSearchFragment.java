/*
 * Shows the catalogs and courses returned for a search text as one list, catalogs first, with
 * pull-to-refresh and paging. newInstance stores the text in the fragment's arguments. initData
 * reads it back, builds the lists, the adapter and the StudyActionImpl, and calls autoRefresh, so
 * the fragment must be created through newInstance. requestData sends the text, and its callback
 * fills the lists the adapter shows. Taps open a catalog screen or StudyInfoActivity, in the same
 * way as StudyCatalogListActivity.
 */
package com.weldano.sunmobile.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.model.api.StudyCatalogListApiResponse;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.adapter.StudyCourseListAdapter;
import com.weldano.sunmobile.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class StudyCatalogSearchFragment extends BaseFragmentWithList{

    private List<CatalogEntity> mCatalogEntityList;
    private List<CourseEntity> mCourseEntityList;
    private StudyCourseListAdapter mAdapter;
    private StudyActionImpl mIStudyAction;
    private String searchContent;

    /**
     * Keeping the search text in the arguments Bundle means it is restored with the fragment when
     * the system recreates it.
     */
    public static StudyCatalogSearchFragment newInstance(String searchContent){
        Bundle args = new Bundle();
        args.putString("searchContent", searchContent);
        StudyCatalogSearchFragment fragment = new StudyCatalogSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

        searchContent = getArguments().getString("searchContent");
        mCatalogEntityList = new ArrayList<>();
        mCourseEntityList = new ArrayList<>();

        mAdapter = new StudyCourseListAdapter(getContext(), mCourseEntityList,mCatalogEntityList);
        setAdapter(mAdapter);

        mIStudyAction = new StudyActionImpl(this);
        autoRefresh();
    }

    private void requestData() {
        // Unlike the catalog screens, both the project id and the catalog id are sent as 0, and
        // only the search text comes from this fragment.
        mIStudyAction.getCourseListForCatalog(0, 0, searchContent,
                new IActionCallbackListener<StudyCatalogListApiResponse>() {
                    @Override
                    public void onSuccess(StudyCatalogListApiResponse o, Object... params) {
                        // Page 1 replaces catalogs and courses, and later pages only add courses.
                        // Example: with rp 20, a first page of 20 courses keeps load-more on, and
                        // a second page of 0 switches it off.
                        if (mIStudyAction.page == 1) {
                            mCatalogEntityList.clear();
                            mCourseEntityList.clear();

                            mCatalogEntityList.addAll(o.getCatalogList());
                        }
                        mCourseEntityList.addAll(o.getCourseList());

                        // Load-more stays on only while a page comes back full; a short or empty
                        // page is the last one.
                        loadMoreFinish(o.getCourseList().size() >= mIStudyAction.rp);
                        refreshComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // A failed load-more is asked for again by the next one.
                        if (mIStudyAction.page > 1) {
                            mIStudyAction.page--;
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
        // Page 1 makes the next success clear both lists before filling them.
        mIStudyAction.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        mIStudyAction.page++;
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Catalog rows come first. For example, with 2 catalogs, position 4 is course index 2.
        // Catalogs opened from here pass isShow, so their top bar shows the back-to-study button.
        // A row past the last course opens nothing.
        final int newPosition = position - mAdapter.getCatalogSize();
        if(mAdapter.isHasCatalog() && position < mAdapter.getCatalogSize()){
            Intent intent = new Intent(getContext(),StudyCatalogListActivity.class);
            CatalogEntity catalogEntity = mCatalogEntityList.get(position);
            intent.putExtra(AppConstants.INTENT_STUDY_CATALOGID, catalogEntity);
            intent.putExtra("isShow", true);
            intent.putExtra(AppConstants.ACTIVITY_TITLE, catalogEntity.getCatalogName());
            startActivity(intent);
        }else if(newPosition < mCourseEntityList.size()){
            // A course row goes to StudyInfoActivity with the course under the "Course" extra.
            Intent intent = new Intent(getContext(),StudyInfoActivity.class);
            intent.putExtra("Course",mCourseEntityList.get(newPosition));
            startActivity(intent);
        }
    }
}
