package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted (sticky) when the user picks another project.
 */
public class ProjectMsgEvent {

    private int projectId;

    public ProjectMsgEvent(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return projectId;
    }
}
