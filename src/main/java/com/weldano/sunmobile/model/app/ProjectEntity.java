package com.weldano.sunmobile.model.app;

import java.io.Serializable;

/**
 * A project (an organisation's learning space) that the user works in.
 */
public class ProjectEntity implements Serializable {

    private int id;
    private String appName;
    private String img;

    public ProjectEntity(int id, String appName) {
        this.id = id;
        this.appName = appName;
    }

    public int getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getImg() {
        return img;
    }
}
