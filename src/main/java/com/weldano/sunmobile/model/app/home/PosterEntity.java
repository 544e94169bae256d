/*
 * Read-only holder for one home banner: the image address, the url it opens and a course-access
 * flag, exposed through getters only.
 */
package com.weldano.sunmobile.model.app.home;

import java.io.Serializable;

/**
 * A home banner and the page it opens.
 */
public class PosterEntity implements Serializable {

    private String bannerImg;
    private String url;
    private boolean accessCourse;

    public String getBannerImg() {
        return bannerImg;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAccessCourse() {
        return accessCourse;
    }
}
