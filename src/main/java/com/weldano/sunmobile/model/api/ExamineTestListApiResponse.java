/*
 * Holds a test page whose list starts null.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.examine.ExamineTestEntity;

import java.util.List;

/**
 * Reply with one page of tests.
 */
public class ExamineTestListApiResponse extends ApiResponse {

    /**
     * Same element type as the list in MineTestApiResponse.
     */
    private List<ExamineTestEntity> testList;

    public List<ExamineTestEntity> getTestList() {
        return testList;
    }
}
