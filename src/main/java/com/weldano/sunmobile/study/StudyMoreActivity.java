/*
 * Shows a paged list of catalogs followed by courses for one course type, which it reads from the
 * launching intent, and opens the row the user taps. initData creates the two lists and an adapter
 * that reads them, then calls autoRefresh to start loading. onRefresh sets the action's page to 1
 * and onLoadMore raises it by one, and both then call requestData. The page counter on the action
 * object is the shared state the callbacks read: on page 1 a response replaces catalogs and
 * courses, and on later pages it only appends courses.
 */
package com.weldano.sunmobile.study;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.model.api.StudyCatalogListApiResponse;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.adapter.StudyCourseListAdapter;
import com.weldano.sunmobile.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class StudyMoreActivity extends BaseActivityWithTopList {

    /**
     * Holds the request page counter, which refresh, load more and both callbacks all read or
     * change.
     */
    private StudyActionImpl mIStudyAction;

    private List<CatalogEntity> mCatalogEntityList;
    private List<CourseEntity> mCourseEntityList;

    private CatalogEntity mCatalogEntity;

    private StudyCourseListAdapter mAdapter;

    private String courseType;


    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_ptr_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The value is passed unchanged to the list request; a value other than NEW or HOT still
        // loads, but no title is set here.
        courseType = getIntent().getStringExtra("courseType"); ///HOT NEW

        if ("NEW".equals(courseType)) {
            setTopBarTitle(R.string.main_home_newcourse);
        }else if ("HOT".equals(courseType)) {
            setTopBarTitle(R.string.main_home_hotcourse);
        }

    }

    @Override
    public void initData() {
        mCatalogEntityList = new ArrayList<>();
        mCourseEntityList = new ArrayList<>();
        // The adapter gets these same list objects, so the later clear and addAll calls change
        // what it shows; replacing the lists with new instances would leave the adapter on the old
        // ones.
        mAdapter = new StudyCourseListAdapter(this, mCourseEntityList, mCatalogEntityList);
        setAdapter(mAdapter);

        mIStudyAction = new StudyActionImpl(this);

        autoRefresh();
    }

    private void requestData() {
        mIStudyAction.getIndexCourseListForType(courseType, new IActionCallbackListener<StudyCatalogListApiResponse>() {
            @Override
            public void onSuccess(StudyCatalogListApiResponse response, Object... args) {
                // Catalogs are taken only from a page 1 response; later pages add courses only.
                if(mIStudyAction.page == 1){ //如果当前请求为第一页，则清空数据
                    mCatalogEntityList.clear();
                    mCourseEntityList.clear();
                    mCatalogEntityList.addAll(response.getCatalogList());
                }
                // Example: a page 2 response with 10 courses after a page 1 with 10 courses leaves
                // 20 courses and the page 1 catalogs.
                mCourseEntityList.addAll(response.getCourseList());
                refreshComplete();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // A failed load-more is asked for again by the next one.
                if (mIStudyAction.page > 1) {
                    // Example: page 3 fails, the counter drops back to 2, and the next load more
                    // asks for page 3 again. A failed page 1 keeps the counter at 1.
                    mIStudyAction.page--;
                }
                // Called on both outcomes, so the base class's refresh or load-more handling is
                // ended whether or not the request succeeds.
                refreshComplete();
            }
        });
    }


    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void onRefresh() {
        mIStudyAction.page = 1; //刷新回第一页
        requestData();
    }

    @Override
    public void onLoadMore() {
        mIStudyAction.page++; //加载下一页
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Course rows follow the catalog rows, so subtracting the catalog count gives the course
        // index. Example: with 3 catalogs, position 5 gives course 2.
        int newPosition = position - mAdapter.getCatalogSize();

        // A row opens a catalog only when the adapter reports catalogs and the position lies
        // inside them. Every other row is treated as a course, and a row past the last course
        // opens nothing.
        if (mAdapter.isHasCatalog() && position < mAdapter.getCatalogSize()) {
            Intent intent = new Intent(this, StudyCatalogListActivity.class);
            // position indexes the catalog list directly, which relies on catalog rows coming
            // first and in list order.
            CatalogEntity catalogEntity = mCatalogEntityList.get(position);
            intent.putExtra(AppConstants.INTENT_STUDY_CATALOGID, catalogEntity);
            intent.putExtra(AppConstants.ACTIVITY_TITLE, catalogEntity.getCatalogName());
            startActivity(intent);
        } else if (newPosition < mCourseEntityList.size()) {
            Intent intent = new Intent(this, StudyInfoActivity.class);
            // putExtra takes the entity only as a Serializable or Parcelable, so CourseEntity must
            // be one of those.
            intent.putExtra("Course", mCourseEntityList.get(newPosition));
            startActivity(intent);

        }
    }
}
