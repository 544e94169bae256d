/*
 * Only declares the calls, with no endpoint paths here. Each listener is bounded to ApiResponse
 * subtypes, so a caller can pass a listener typed to one specific reply class.
 */
package com.weldano.sunmobile.api.examine;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.model.api.ApiResponse;

import java.util.Map;

/**
 * Test and questionnaire requests: each takes the user's token first and hands the reply to
 * the listener last.
 */
public interface IExamineApi {

    void getExamineTestList(String token, int projectId, int page, int rp, IApiCallbackListener<? extends ApiResponse> callback);

    void getExamineTestDetail(String token, int moduleId, IApiCallbackListener<? extends ApiResponse> callback);

    void enrollTest(String token, int moduleId, IApiCallbackListener<? extends ApiResponse> callback);

    void startTest(String token, int moduleId, IApiCallbackListener<? extends ApiResponse> callback);

    void getAnswerList(String token, int moduleId, int actTestHistoryId, IApiCallbackListener<? extends ApiResponse> callback);

    /**
     * saveSubmit and saveSurveySubmit both take the answers as a string-to-string map plus a long
     * startTimestamp; they are the only calls here with a long argument.
     */
    void saveSubmit(String token, int examActivityId, int moduleId, int actTestAttId, int actTestHistoryId, long startTimestamp, Map<String, String> mapString, IApiCallbackListener<? extends ApiResponse> callback);

    void getTestHistoryList(String token, int moduleId, int actTestAttId, int page, int rp, IApiCallbackListener<? extends ApiResponse> callback);

    /**
     * This is the only call that takes a boolean; tests and surveys otherwise have separate calls.
     */
    void getTestResultList(String token, boolean isSurvey, int actTestHistoryId, IApiCallbackListener<? extends ApiResponse> callback);

    void getExamineSurveyList(String token, int page, int rp, IApiCallbackListener<? extends ApiResponse> callback);

    void getSurveyAnswerList(String token, int qnId, IApiCallbackListener<? extends ApiResponse> callback);

    void saveSurveySubmit(String token, int testId, int qnId, long startTimestamp, Map<String, String> mapString, IApiCallbackListener<? extends ApiResponse> callback);
}
