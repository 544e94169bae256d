package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.train.CourseListEntity;

import java.util.List;

/**
 * Reply with one page of training classes.
 */
public class TrainClassListApiResponse extends ApiResponse {

    private List<CourseListEntity> courseList;

    public List<CourseListEntity> getCourseList() {
        return courseList;
    }
}
