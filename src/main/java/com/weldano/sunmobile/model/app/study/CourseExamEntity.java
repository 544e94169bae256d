package com.weldano.sunmobile.model.app.study;

import java.io.Serializable;

/**
 * The pre-course or after-course test of a course.
 */
public class CourseExamEntity implements Serializable {

    private int moduleId;

    public int getModuleId() {
        return moduleId;
    }
}
