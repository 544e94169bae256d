/*
 * Builds request parameters for the question-and-answer feature and posts them through the shared
 * HttpEngine, with one method per server action. Each method fills a fresh string map, converting
 * numbers to decimal text. It then picks a Gson TypeToken naming the response class and hands the
 * path, map, type and callback to the engine, so results come back only through the callback. The
 * five getKnowQuestionListFor* methods all funnel into getKnowQuestionList with a fixed searchType
 * and empty search text. The two calls that send files use postImageHandle without requestTag;
 * every other call passes the tag given to the constructor.
 */
package com.weldano.sunmobile.api.ask;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.AskCatalogApiResponse;
import com.weldano.sunmobile.model.api.AskPreSaveQuestionApiResponse;
import com.weldano.sunmobile.model.api.AskQuestionListApiResponse;
import com.weldano.sunmobile.model.api.AskWhoUserApiResponse;
import com.weldano.sunmobile.model.app.ask.KnowQuestionDetailEntity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both fields are set only in the constructors and never changed afterwards, so one instance can
 * issue any number of calls without per-request state.
 */
public class AskApiImpl implements IAskApi {


    /**
     * Passed to every postHandle call; it stays null when the no-argument constructor is used.
     */
    private String requestTag;

    /**
     * Obtained once from HttpEngine.getInstance(); every request method depends on it being set by
     * the constructor.
     */
    private HttpEngine mHttpEngine;


    public AskApiImpl() {

        mHttpEngine = HttpEngine.getInstance();

    }


    /**
     * Calls this() first so the engine is in place before the tag is stored.
     */
    public AskApiImpl(String requestTag) {
        this();
        this.requestTag = requestTag;

    }


    /**
     * Shared search used by the fixed-filter wrappers below: searchType selects the list and
     * searchContent the text filter. page and rp go as decimal strings, e.g. page 2 and rp 20
     * become "2" and "20".
     */
    @Override
    public void getKnowQuestionList(String token, String searchType, String searchContent, int page, int rp, IApiCallbackListener callback) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("searchType", searchType);
        paramMap.put("searchContent", searchContent);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        // The anonymous subclass keeps the generic type at runtime, so the TypeToken can name
        // AskQuestionListApiResponse as the class for the reply.
        Type type = new TypeToken<AskQuestionListApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!searchKnowQuestionList.action?", paramMap, type, callback);

    }

    /**
     * Sends searchType ALL and an empty searchContent, reusing the general search with no
     * caller-supplied text.
     */
    @Override
    public void getKnowQuestionListForAll(String token, int page, int rp, IApiCallbackListener callback) {
        getKnowQuestionList(token, "ALL", "", page, rp, callback);
    }

    /**
     * Unlike the search methods, this call has no searchType and additionally sends vs set to
     * ApiConstants.API_VERSION; the reply is still read as AskQuestionListApiResponse.
     */
    @Override
    public void getFAQList(String token, int page, int rp, IApiCallbackListener callback) {
        Map<String,String> paramMap = new HashMap<String,String>();

        paramMap.put("token", token);
        paramMap.put("vs", ApiConstants.API_VERSION);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        Type type = new TypeToken<AskQuestionListApiResponse>() {
        }.getType();

        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!knowQuestionFAQList.action?",paramMap,type,callback);
    }

    /**
     * This wrapper and the three after it differ only in the searchType literal (MYPROVIDE,
     * MYANSWER, SOLVED, PENDING) passed to getKnowQuestionList.
     */
    @Override
    public void getKnowQuestionListForMyProvide(String token, int page, int rp, IApiCallbackListener callback) {
        getKnowQuestionList(token, "MYPROVIDE", "", page, rp, callback);
    }

    @Override
    public void getKnowQuestionListForMyAnswer(String token, int page, int rp, IApiCallbackListener callback) {
        getKnowQuestionList(token, "MYANSWER", "", page, rp, callback);
    }

    @Override
    public void getKnowQuestionListForSolved(String token, int page, int rp, IApiCallbackListener callback) {
        getKnowQuestionList(token, "SOLVED", "", page, rp, callback);
    }

    @Override
    public void getKnowQuestionListForPending(String token, int page, int rp, IApiCallbackListener callback) {
        getKnowQuestionList(token, "PENDING", "", page, rp, callback);
    }

    /**
     * The reply is parsed into KnowQuestionDetailEntity, an app model, rather than one of the
     * ApiResponse subclasses the other calls use.
     */
    @Override
    public void getKnowQuestionDetails(String token, int knowQuestionId, int page, int rp, IApiCallbackListener callback) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("knowQuestionId", String.valueOf(knowQuestionId));
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        Type type = new TypeToken<KnowQuestionDetailEntity>(){}.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!getKnowQuestionDetail.action?",paramMap,type,callback);
    }

    /**
     * Sends both the owning question id and the answer id; the reply is read as a plain
     * ApiResponse.
     */
    @Override
    public void deleteAnswer(String token, int knowQuestionId, int knowAnswerId, IApiCallbackListener callback) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("knowQuestionId", String.valueOf(knowQuestionId));
        paramMap.put("knowAnswerId", String.valueOf(knowAnswerId));

        Type type = new TypeToken<ApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!deleteAnswer.action?", paramMap, type, callback);
    }

    @Override
    public void deleteQuestion(String token, int knowQuestionId, IApiCallbackListener callback) {
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("token",token);
        paramMap.put("knowQuestionId",String.valueOf(knowQuestionId));

        Type type = new TypeToken<ApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!deleteKnowQuestion.action?",paramMap,type,callback);
    }

    /**
     * Posts through postImageHandle together with the file list; that call takes no requestTag, so
     * this request is not issued under the instance's tag.
     */
    @Override
    public void saveQuestion(String token, String title, int goldCoins, int catelogId, String toUserIds, List<File> mapFile, IApiCallbackListener callback) {

        Map<String,String> paramMap = new HashMap<String, String>();
        paramMap.put("token",token);
        paramMap.put("title",title);
        paramMap.put("goldCoins",String.valueOf(goldCoins));
        paramMap.put("catelogId",String.valueOf(catelogId));
        // TextUtils.isEmpty is true for both null and empty text, so when no users are given the
        // toUserIds key is left out of the map rather than sent blank.
        if (!TextUtils.isEmpty(toUserIds)) {
            paramMap.put("toUserIds",toUserIds);
        }

        Type type = new TypeToken<ApiResponse>(){}.getType();
        mHttpEngine.postImageHandle("interfaceapi/know/knowquestion!saveQuestion.action?",paramMap,mapFile,type,callback);
    }

    @Override
    public void getQuestionCatalog(String token, int questionCatalogId, IApiCallbackListener callback) {
        Map<String,String> paramMap = new HashMap<String,String>();

        paramMap.put("token",token);
        paramMap.put("questionCatalogId",String.valueOf(questionCatalogId));

        Type type = new TypeToken<AskCatalogApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!getQuestionCatalog.action?",paramMap,type,callback);
    }


    /**
     * Uses the same upload path as saveQuestion: postImageHandle with the file list and no
     * requestTag.
     */
    @Override
    public void saveAnswer(String token, int knowQuestionId, String answerText, List<File> mapFile, IApiCallbackListener callback) {

        Map<String,String> paramMap = new HashMap<String,String>();

        paramMap.put("token",token);
        paramMap.put("answerText",answerText);
        paramMap.put("knowQuestionId",String.valueOf(knowQuestionId));

        Type type = new TypeToken<ApiResponse>(){}.getType();

        mHttpEngine.postImageHandle("interfaceapi/know/knowquestion!saveAnswer.action?",paramMap,mapFile,type,callback);
    }

    /**
     * Sends addText against the given question id; the reply is read as a plain ApiResponse.
     */
    @Override
    public void saveQuestionAddText(String token, int knowQuestionId, String addText, IApiCallbackListener callback) {
        Map<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("token",token);
        paramMap.put("knowQuestionId",String.valueOf(knowQuestionId));
        paramMap.put("addText",addText);

        Type type = new TypeToken<ApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!saveQuestionAddText.action?",paramMap,type,callback);
    }

    @Override
    public void setBestAnswer(String token, int knowQuestionId, int knowAnswerId, IApiCallbackListener callback) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("knowQuestionId", String.valueOf(knowQuestionId));
        paramMap.put("knowAnswerId", String.valueOf(knowAnswerId));

        Type type = new TypeToken<ApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!setBestAnswer.action?", paramMap, type, callback);
    }

    /**
     * Only the token is sent; the reply is parsed as AskPreSaveQuestionApiResponse.
     */
    @Override
    public void preSaveQuestion(String token, IApiCallbackListener callback) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);

        Type type = new TypeToken<AskPreSaveQuestionApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!preSaveQuestion.action?",paramMap,type,callback);
    }

    /**
     * The parameter order is rp then page, the reverse of the other list methods, so swapping
     * arguments at a call site silently asks for the wrong page or page size.
     */
    @Override
    public void getAskWhoList(String token, String searchType, int rp, int page, IApiCallbackListener callback) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("searchType", searchType);
        // Integer.toString produces the same text as the String.valueOf calls used elsewhere in
        // this class.
        paramMap.put("rp", Integer.toString(rp));
        paramMap.put("page", Integer.toString(page));

        Type type = new TypeToken<AskWhoUserApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, "interfaceapi/know/knowquestion!searchAttentionUserListByType.action?", paramMap, type, callback);
    }


}
