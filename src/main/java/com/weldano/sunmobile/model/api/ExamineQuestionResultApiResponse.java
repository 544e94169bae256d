/*
 * Pairs one attempt's history record with its questions grouped by category, both read through
 * getters only.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.examine.ExamineCategoryEntity;
import com.weldano.sunmobile.model.app.examine.ExamineTestHistoryEntity;

import java.util.List;

/**
 * Reply with the marked questions of a test or survey attempt.
 */
public class ExamineQuestionResultApiResponse extends ApiResponse {

    /**
     * The attempt that the listed questions belong to.
     */
    private ExamineTestHistoryEntity testHistoryEntity;
    /**
     * Questions arrive grouped under these categories; null when never assigned.
     */
    private List<ExamineCategoryEntity> categoryList;

    public ExamineTestHistoryEntity getTestHistoryEntity() {
        return testHistoryEntity;
    }

    public List<ExamineCategoryEntity> getCategoryList() {
        return categoryList;
    }
}
