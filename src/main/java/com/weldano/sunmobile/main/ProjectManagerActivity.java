/*
 * Shows the project list in a grid whose items can be dragged to reorder, and makes a tapped
 * project the selected one. The list lives in the static AppConstants.projectEntityList, which
 * requestData replaces after each fetch and the drag handler reorders in place, so other screens
 * read the same order. Selecting a project stores it, saves it through the action layer and posts
 * a sticky ProjectMsgEvent carrying its id. A sticky StudyInfoViewMsgEvent triggers a reload.
 */
package com.weldano.sunmobile.main;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.app.IAppAction;
import com.weldano.sunmobile.main.adapter.MainProjectAdapter;
import com.weldano.sunmobile.model.api.ProjectListApiResponse;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;
import com.weldano.sunmobile.utils.eventbus.StudyInfoViewMsgEvent;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.dynamicgrid.DynamicGridView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.main_grid_view)
    DynamicGridView mainGridView;
    private IAppAction mIAppAction;
    private MainProjectAdapter mMainProjectAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_projectmanager;
    }

    @Override
    protected void initContentView() {
        setContentView(getLayoutId());
    }

    @Override
    public void showContent() {
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        mainGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                // Moves the dragged item within the shared list and sets the changed flag; for
                // example, moving from 3 to 1 in [A,B,C,D] gives [A,D,B,C]. Edit mode ends after
                // this one move, so each long press allows a single reposition.
                ProjectEntity projectEntity = AppConstants.projectEntityList.remove(oldPosition);
                AppConstants.projectEntityList.add(newPosition, projectEntity);
                AppConstants.isProjectChanged = true;
                mainGridView.stopEditMode();
            }
        });
        mainGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A long press puts the pressed item into drag mode, and returning true keeps a
                // normal click from firing as well.
                mainGridView.startEditMode(position);
                return true;
            }
        });
        mainGridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                mainGridView.stopEditMode();
            }
        });
        mainGridView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mIAppAction = new AppActionImpl(this);
        requestData();
    }

    @Override
    public void onWidgetClick(View v) {

    }

    public void requestData() {
        mIAppAction.getProjectList(new IActionCallbackListener<ProjectListApiResponse>() {
            @Override
            public void onSuccess(ProjectListApiResponse result, Object... objects) {
                AppConstants.projectEntityList = (ArrayList<ProjectEntity>) result.getProjectList();
                // The entry added at index 0 is the all-projects choice with id 0, so server
                // projects start at position 1.
                AppConstants.projectEntityList.add(0, new ProjectEntity(0, getString(R.string.main_allproject)));
                // A new adapter is built after each successful fetch because the list reference
                // itself was replaced.
                mMainProjectAdapter = new MainProjectAdapter(ProjectManagerActivity.this, AppConstants.projectEntityList);
                mainGridView.setAdapter(mMainProjectAdapter);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtil.showToast(getApplicationContext(), errorMessage);
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStudyInfoViewMsgEventMain(StudyInfoViewMsgEvent studyInfoViewMsgEvent) {
        // Sticky delivery on the main thread means an event posted before this screen subscribed
        // still causes a reload once it subscribes.
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly into the shared list, which matches the grid because drags
        // reorder that same list.
        AppConstants.selectProjectEntity = AppConstants.projectEntityList.get(position);
        mIAppAction.setLoggedInProject(AppConstants.selectProjectEntity);
        // Posted sticky so that subscribers registered later still receive the latest selection;
        // an id of 0 means the all-projects entry.
        EventBus.getDefault().postSticky(new ProjectMsgEvent(AppConstants.selectProjectEntity.getId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
