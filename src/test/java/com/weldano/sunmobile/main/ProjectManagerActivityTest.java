package com.weldano.sunmobile.main;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ProjectMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Choosing the current project. */
public class ProjectManagerActivityTest extends ServerTest {

    @Test
    public void pickingAProjectMakesItCurrentAndKeepsIt() throws Exception {
        loginAs("zhangsan", "123456");
        ProjectManagerActivity screen = Robolectric.buildActivity(ProjectManagerActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.main_grid_view);
        await(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(screen.getString(R.string.main_allproject), ((ProjectEntity) grid.getAdapter().getItem(0)).getAppName());

        try {
            grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
            assertEquals("销售学院", AppConstants.selectProjectEntity.getAppName());
            assertEquals(2, EventBus.getDefault().getStickyEvent(ProjectMsgEvent.class).getProjectId());
            // the saved login now comes back with that project
            final ProjectEntity[] saved = new ProjectEntity[1];
            new AppActionImpl(RuntimeEnvironment.getApplication()).getloggedInUser(new IActionCallbackListener<UserEntity>() {
                @Override
                public void onSuccess(UserEntity user, Object... objects) {
                    saved[0] = (ProjectEntity) objects[0];
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                }
            });
            assertEquals(2, saved[0].getId());
        } finally {
            EventBus.getDefault().removeStickyEvent(ProjectMsgEvent.class);
        }
    }
}
