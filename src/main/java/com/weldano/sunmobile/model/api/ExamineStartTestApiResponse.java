package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.examine.ExamineStartTestEntity;

/**
 * Reply of a test start: whether the test may be taken now.
 */
public class ExamineStartTestApiResponse extends ApiResponse {

    private ExamineStartTestEntity examActivityEntity;

    public ExamineStartTestEntity getExamActivityEntity() {
        return examActivityEntity;
    }
}
