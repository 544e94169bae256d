package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.ProjectEntity;

import java.util.List;

/**
 * Reply with the projects the user can switch to.
 */
public class ProjectListApiResponse extends ApiResponse {

    private List<ProjectEntity> projectList;

    public List<ProjectEntity> getProjectList() {
        return projectList;
    }
}
