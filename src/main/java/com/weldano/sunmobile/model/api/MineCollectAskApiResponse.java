/*
 * Holds a page of collected questions of the same type as the ask question list.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;

import java.util.List;

/**
 * Reply with one page of collected questions.
 */
public class MineCollectAskApiResponse extends ApiResponse {

    /**
     * Starts null, unlike the question list in AskQuestionListApiResponse.
     */
    private List<KnowQuestionEntity> collectList;

    public List<KnowQuestionEntity> getCollectList() {
        return collectList;
    }
}
