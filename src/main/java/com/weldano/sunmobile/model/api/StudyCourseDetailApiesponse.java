/*
 * Bundles one course with its resource list and two test entries, one before and one after the
 * course, all exposed through getters with no setters.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseExamEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;

import java.util.List;

/**
 * Reply with a course, its resources and its pre- and after-course tests.
 */
public class StudyCourseDetailApiesponse extends ApiResponse {

    private CourseEntity courseEntity;
    /**
     * Null, not empty, when never assigned.
     */
    private List<CourseResEntity> resourceList;
    /**
     * Both test entries share one type, and each may be null when never assigned.
     */
    private CourseExamEntity preCourseEntity;
    private CourseExamEntity afterCourseEntity;

    public CourseEntity getCourseEntity() {
        return courseEntity;
    }

    public List<CourseResEntity> getResourceList() {
        return resourceList;
    }

    public CourseExamEntity getPreCourseEntity() {
        return preCourseEntity;
    }

    public CourseExamEntity getAfterCourseEntity() {
        return afterCourseEntity;
    }
}
