/*
 * Joins one result summary with a list of earlier attempts; both fields are only read here, never
 * changed.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.examine.ExamineResultEntity;
import com.weldano.sunmobile.model.app.examine.ExamineResultHistoryEntity;

import java.util.List;

/**
 * Reply with a test's result summary and its past attempts.
 */
public class ExamineTestHistoryApiResponse extends ApiResponse {

    /**
     * Null unless assigned, as it has no initializer.
     */
    private ExamineResultEntity examResultEntity;
    /**
     * Also null unless assigned.
     */
    private List<ExamineResultHistoryEntity> historyList;

    public ExamineResultEntity getExamResultEntity() {
        return examResultEntity;
    }

    public List<ExamineResultHistoryEntity> getHistoryList() {
        return historyList;
    }
}
