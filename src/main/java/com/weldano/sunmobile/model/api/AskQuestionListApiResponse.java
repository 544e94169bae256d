/*
 * Adds one page of questions to the base reply, with a list that starts empty rather than null.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with one page of questions.
 */
public class AskQuestionListApiResponse extends ApiResponse {

    // 调用方直接 addAll，缺省为空列表
    private List<KnowQuestionEntity> knowQuestionList = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public List<KnowQuestionEntity> getKnowQuestionList() {
        return knowQuestionList;
    }
}
