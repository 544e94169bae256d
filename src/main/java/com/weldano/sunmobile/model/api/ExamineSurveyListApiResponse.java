/*
 * Adds one page of questionnaires to the base reply, with no setter.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.examine.ExamineSurveyEntity;

import java.util.List;

/**
 * Reply with one page of questionnaires.
 */
public class ExamineSurveyListApiResponse extends ApiResponse {

    /**
     * Null unless assigned, because there is no default empty list.
     */
    private List<ExamineSurveyEntity> questionNaireList;

    public List<ExamineSurveyEntity> getQuestionNaireList() {
        return questionNaireList;
    }
}
