package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.study.CourseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with one page of courses.
 */
public class StudyCourseListApiResponse extends ApiResponse {

    // 调用方直接 addAll，缺省为空列表
    private List<CourseEntity> courseList = new ArrayList<>();

    public List<CourseEntity> getCourseList() {
        return courseList;
    }
}
