package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.study.CourseEntity;

import java.util.List;

/**
 * Reply with one page of collected courses.
 */
public class MineCollectCourseApiResponse extends ApiResponse {

    private List<CourseEntity> collectList;

    public List<CourseEntity> getCollectList() {
        return collectList;
    }
}
