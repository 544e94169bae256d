package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.study.CourseEntity;

import java.util.List;

/**
 * Reply with one page of the user's study history.
 */
public class MineStudyApiResponse extends ApiResponse {

    private List<CourseEntity> courseList;

    public List<CourseEntity> getCourseList() {
        return courseList;
    }
}
