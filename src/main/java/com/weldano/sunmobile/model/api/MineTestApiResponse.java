package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.examine.ExamineTestEntity;

import java.util.List;

/**
 * Reply with one page of the user's tests.
 */
public class MineTestApiResponse extends ApiResponse {

    private List<ExamineTestEntity> testList;

    public List<ExamineTestEntity> getTestList() {
        return testList;
    }
}
