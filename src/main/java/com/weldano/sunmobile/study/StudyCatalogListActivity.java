/*
 * Lists one catalog's sub-catalogs followed by its courses, with pull-to-refresh and paging.
 * initData reads the CatalogEntity from the intent and builds both lists, the adapter and the
 * StudyActionImpl before calling autoRefresh. onRefresh and onLoadMore set the page on
 * mIStudyAction and call requestData, whose callback fills the shared lists. A tap opens a nested
 * instance of this activity for a sub-catalog, or StudyInfoActivity for a course.
 */
package com.weldano.sunmobile.study;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.model.api.StudyCatalogListApiResponse;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.adapter.StudyCourseListAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.AppManager;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class StudyCatalogListActivity extends BaseActivityWithTopList{

    private List<CatalogEntity> mCatalogEntityList;
    private List<CourseEntity> mCourseEntityList;
    private StudyCourseListAdapter mAdapter;
    private StudyActionImpl mIStudyAction;
    private CatalogEntity  mCatalogEntity;
    private boolean isShow;
    private String searchContent;
    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.include_ptr_list;
    }
    @Override
    public void initWidget() {
        super.initWidget();

        // Screens opened from a sub-catalog or from search pass isShow, so only those show the
        // top-right back-to-study button.
        if(getIntent().getBooleanExtra("isShow", false)){
            setTopRight1Img(R.string.study_back,R.drawable.study_back, R.dimen.common_measure_21dp,R.dimen.common_measure_21dp);
        }

        // A missing or empty title falls back to the generic study_open_catalog string.
        String title = getIntent().getStringExtra(AppConstants.ACTIVITY_TITLE);
        if(StrUtil.isEmpty(title)){
            setTopBarTitle(R.string.study_open_catalog);
        }else {
            setTopBarTitle(title);
        }
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // Hands this class to AppManager.finishTopActivity instead of calling finish on
                // this instance.
                AppManager.getAppManager().finishTopActivity(StudyCatalogListActivity.class);
            }
        };
    }

    @Override
    public void initData() {

        mCatalogEntity  = (CatalogEntity) getIntent().getSerializableExtra(AppConstants.INTENT_STUDY_CATALOGID);
        // An absent extra or a catalog id of 0 or less stops setup here, so no adapter is set and
        // autoRefresh is not called.
        if(mCatalogEntity  == null || mCatalogEntity.getCatalogId() <= 0){
            return;
        }

        mCatalogEntityList = new ArrayList<>();
        mCourseEntityList = new ArrayList<>();

        mAdapter = new StudyCourseListAdapter(this, mCourseEntityList, mCatalogEntityList);
        setAdapter(mAdapter);

        mIStudyAction = new StudyActionImpl(this);
        autoRefresh();
    }

    private void requestData() {
        // The project comes from the app-wide AppConstants.selectProjectEntity, and the catalog id
        // comes from this screen's intent.
        mIStudyAction.getCourseListForCatalog(AppConstants.selectProjectEntity.getId(), mCatalogEntity.getCatalogId(), searchContent,
        new IActionCallbackListener<StudyCatalogListApiResponse>() {
            @Override
            public void onSuccess(StudyCatalogListApiResponse o, Object... params) {
                // Page 1 replaces everything, and sub-catalogs are read only from page 1; later
                // pages only append courses. Example: with rp 10, pages of 10 and then 4 courses
                // give 14 course rows and switch load-more off.
                if (mIStudyAction.page == 1) {
                    mCatalogEntityList.clear();
                    mCourseEntityList.clear();

                    mCatalogEntityList.addAll(o.getCatalogList());
                }
                mCourseEntityList.addAll(o.getCourseList());

                // Load-more stays on only while a page comes back full; a short or empty page is
                // the last one.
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
        // Resetting to page 1 makes the next success clear both lists first.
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
        // Catalog rows come before course rows. For example, with 3 catalogs, position 5 is course
        // index 2. newPosition is negative on catalog rows, but it is only used in the course
        // branch. A row past the last course opens nothing.
        final int newPosition = position - mAdapter.getCatalogSize();
        if(mAdapter.isHasCatalog() && position < mAdapter.getCatalogSize()){
            // A sub-catalog reopens this activity with isShow set and the catalog name as its
            // title.
            Intent intent = new Intent(this,StudyCatalogListActivity.class);
            CatalogEntity catalogEntity = mCatalogEntityList.get(position);
            intent.putExtra(AppConstants.INTENT_STUDY_CATALOGID, catalogEntity);
            intent.putExtra("isShow", true);
            intent.putExtra(AppConstants.ACTIVITY_TITLE, catalogEntity.getCatalogName());
            startActivity(intent);
        }else if(newPosition < mCourseEntityList.size()){
            // A course goes to StudyInfoActivity under the "Course" extra.
            Intent intent = new Intent(this,StudyInfoActivity.class);
            intent.putExtra("Course",mCourseEntityList.get(newPosition));
            startActivity(intent);
        }
    }

}
