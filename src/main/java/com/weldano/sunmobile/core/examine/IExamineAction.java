/*
 * Declares the test and questionnaire requests screens make; every method reports to an
 * IApiCallbackListener typed only as some ApiResponse subtype, so the concrete reply type is fixed
 * by the implementation, not by this interface.
 */
package com.weldano.sunmobile.core.examine;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.model.api.ApiResponse;

import java.util.Map;

/**
 * Test and questionnaire actions. List methods take no paging arguments: the implementation
 * sends its own page and rp fields.
 */
public interface IExamineAction {

    void getExamineTestList(int projectId, IApiCallbackListener<? extends ApiResponse> listener);

    void getExamineTestDetail(int moduleId, IApiCallbackListener<? extends ApiResponse> listener);

    void enrollTest(int moduleId, IApiCallbackListener<? extends ApiResponse> listener);

    void startTest(int moduleId, IApiCallbackListener<? extends ApiResponse> listener);

    void getAnswerList(int moduleId, int actTestHistoryId, IApiCallbackListener<? extends ApiResponse> listener);

    /**
     * Sends the answers as string pairs in paramMap, with four ids and the start timestamp.
     */
    void saveSubmit(int examActivityId, int moduleId, int actTestAttId, int actTestHistoryId, long startTimestamp, Map<String, String> paramMap, IApiCallbackListener<? extends ApiResponse> listener);

    void getTestHistoryList(int moduleId, int actTestAttId, IApiCallbackListener<? extends ApiResponse> listener);

    /**
     * One method serves both kinds of result, told apart by the isSurvey flag.
     */
    void getTestResultList(boolean isSurvey, int actTestHistoryId, IApiCallbackListener<? extends ApiResponse> listener);

    void getExamineSurveyList(IApiCallbackListener<? extends ApiResponse> listener);

    void getSurveyAnswerList(int qnId, IApiCallbackListener<? extends ApiResponse> listener);

    /**
     * The questionnaire counterpart of saveSubmit: test and questionnaire ids, start timestamp and
     * answer pairs.
     */
    void saveSurveySubmit(int testId, int qnId, long startTimestamp, Map<String, String> paramMap, IApiCallbackListener<? extends ApiResponse> listener);
}
