/*
 * Builds request parameters for the test and questionnaire screens and posts each one through the
 * shared HttpEngine under the tag given at construction. Every method converts its numeric ids to
 * decimal strings and names a response class with a Gson TypeToken. It then passes the path, map,
 * type and callback to postHandle, so results arrive only through the callback. The two save
 * methods behave differently from the rest: they write into the caller's answer map instead of a
 * new one, and they send nothing when that map is null.
 */
package com.weldano.sunmobile.api.examine;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.ExamineEnrollApiResponse;
import com.weldano.sunmobile.model.api.ExamineQuestionResultApiResponse;
import com.weldano.sunmobile.model.api.ExamineSaveTestApiResponse;
import com.weldano.sunmobile.model.api.ExamineStartTestApiResponse;
import com.weldano.sunmobile.model.api.ExamineSurveyListApiResponse;
import com.weldano.sunmobile.model.api.ExamineSurveySaveApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestAnswerApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestDetailApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestHistoryApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestListApiResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The only state is the tag and engine set by the constructors; neither changes after
 * construction.
 */
public class ExamineApiImpl implements IExamineApi {

    /**
     * Passed to every request; null when the object is built with the no-argument constructor.
     */
    private String requestTag;

    private HttpEngine mHttpEngine;

    public ExamineApiImpl() {
        mHttpEngine = HttpEngine.getInstance();
    }

    /**
     * Runs this() first so the engine is in place before the tag is stored.
     */
    public ExamineApiImpl(String requestTag) {
        this();
        this.requestTag = requestTag;
    }

    /**
     * Sends the project id with page and rp as decimal strings, e.g. projectId 7 becomes "7".
     */
    @Override
    public void getExamineTestList(String token, int projectId, int page, int rp, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("projectId", Integer.toString(projectId));
        paramMap.put("page", Integer.toString(page));
        paramMap.put("rp", Integer.toString(rp));

        Type type = new TypeToken<ExamineTestListApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/test!getTestList.action?", paramMap, type, callback);
    }

    @Override
    public void getExamineTestDetail(String token, int moduleId, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("moduleId", Integer.toString(moduleId));

        Type type = new TypeToken<ExamineTestDetailApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/test!getTestDetailById.action?", paramMap, type, callback);
    }

    @Override
    public void enrollTest(String token, int moduleId, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("moduleId", Integer.toString(moduleId));

        Type type = new TypeToken<ExamineEnrollApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/test!enrollTest.action?", paramMap, type, callback);


    }

    @Override
    public void startTest(String token, int moduleId, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("moduleId", Integer.toString(moduleId));

        Type type = new TypeToken<ExamineStartTestApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/test!startTest.action?", paramMap, type, callback);
    }

    /**
     * Needs both the module id and the history id; the reply type ExamineTestAnswerApiResponse is
     * also used by getSurveyAnswerList.
     */
    @Override
    public void getAnswerList(String token, int moduleId, int actTestHistoryId, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("moduleId", Integer.toString(moduleId));
        paramMap.put("actTestHistoryId", Integer.toString(actTestHistoryId));

        Type type = new TypeToken<ExamineTestAnswerApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/test!getQuestionList.action?", paramMap, type, callback);

    }

    /**
     * The caller's map carries the answers and is filled in place with the fixed fields. Any
     * existing key named token, examActivityId, moduleId, actTestAttId, actTestHistoryId or
     * startTimestamp is overwritten, and the map still holds these entries after the call.
     * startTimestamp is sent as long text, e.g. 12345 becomes "12345".
     */
    @Override
    public void saveSubmit(String token, int examActivityId, int moduleId, int actTestAttId, int actTestHistoryId, long startTimestamp, Map<String, String> mapString, IApiCallbackListener<? extends ApiResponse> callback) {

        // A null map skips the request entirely, so the callback is never invoked and callers
        // waiting on it get no reply.
        if (mapString != null) {
            mapString.put("token", token);
            mapString.put("examActivityId", Integer.toString(examActivityId));
            mapString.put("moduleId", Integer.toString(moduleId));
            mapString.put("actTestAttId", Integer.toString(actTestAttId));
            mapString.put("actTestHistoryId", Integer.toString(actTestHistoryId));
            mapString.put("startTimestamp", Long.toString(startTimestamp));

            Type type = new TypeToken<ExamineSaveTestApiResponse>() {
            }.getType();
            mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/test!save.action?", mapString, type, callback);
        }
    }

    @Override
    public void getTestHistoryList(String token, int moduleId, int actTestAttId, int page, int rp, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("moduleId", Integer.toString(moduleId));
        paramMap.put("actTestAttId", Integer.toString(actTestAttId));
        paramMap.put("page", Integer.toString(page));
        paramMap.put("rp", Integer.toString(rp));


        Type type = new TypeToken<ExamineTestHistoryApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/test!getTestHistoryList.action?", paramMap, type, callback);
    }

    /**
     * The boolean becomes the survey flag, e.g. isSurvey true sends survey "1" and false sends
     * "0".
     */
    @Override
    public void getTestResultList(String token, boolean isSurvey, int actTestHistoryId, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("actTestHistoryId", Integer.toString(actTestHistoryId));
        if (isSurvey)
            paramMap.put("survey", Integer.toString(1));
        else
            paramMap.put("survey", Integer.toString(0));

        Type type = new TypeToken<ExamineQuestionResultApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/test!getQuestionResultList.action?", paramMap, type, callback);
    }

    /**
     * Uses the questionnaire endpoint rather than the test one, and sends only the token and
     * paging values.
     */
    @Override
    public void getExamineSurveyList(String token, int page, int rp, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("page", Integer.toString(page));
        paramMap.put("rp", Integer.toString(rp));


        Type type = new TypeToken<ExamineSurveyListApiResponse>() {
        }.getType();

        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/questionnaire!getQuestionNaireList.action?", paramMap, type, callback);

    }

    /**
     * Questionnaire questions reuse the test answer response type, so both screens parse replies
     * into the same structure.
     */
    @Override
    public void getSurveyAnswerList(String token, int qnId, IApiCallbackListener<? extends ApiResponse> callback) {
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", token);
        paramMap.put("qnId", Integer.toString(qnId));

        Type type = new TypeToken<ExamineTestAnswerApiResponse>() {
        }.getType();

        mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/questionnaire!getQuestionList.action?", paramMap, type, callback);

    }

    /**
     * Follows the same in-place rule as saveSubmit: it adds token, testId, startTimestamp and qnId
     * to the caller's map, replacing any keys with the same names. If the map is null, it sends
     * nothing and never calls back.
     */
    @Override
    public void saveSurveySubmit(String token, int testId, int qnId, long startTimestamp, Map<String, String> mapString, IApiCallbackListener<? extends ApiResponse> callback) {
        if (mapString != null) {
            mapString.put("token", token);
            mapString.put("testId", Integer.toString(testId));
            mapString.put("startTimestamp", Long.toString(startTimestamp));
            mapString.put("qnId", Integer.toString(qnId));

            Type type = new TypeToken<ExamineSurveySaveApiResponse>() {
            }.getType();
            mHttpEngine.postHandle(requestTag, "interfaceapi/testintmgt/questionnaire!save.action?", mapString, type, callback);
        }

    }
}
