package com.weldano.sunmobile.api.ask;

import com.weldano.sunmobile.api.IApiCallbackListener;

import java.io.File;
import java.util.List;

/**
 * 问答接口: the question-and-answer requests. Every call takes the user's token first and hands
 * the parsed reply to the callback.
 */
public interface IAskApi {

    /** 按类型和搜索内容查询问题列表 */
    void getKnowQuestionList(String token, String searchType, String searchContent, int page, int rp, IApiCallbackListener callback);

    void getKnowQuestionListForAll(String token, int page, int rp, IApiCallbackListener callback);

    /** 常见问题 */
    void getFAQList(String token, int page, int rp, IApiCallbackListener callback);

    void getKnowQuestionListForMyProvide(String token, int page, int rp, IApiCallbackListener callback);

    void getKnowQuestionListForMyAnswer(String token, int page, int rp, IApiCallbackListener callback);

    void getKnowQuestionListForSolved(String token, int page, int rp, IApiCallbackListener callback);

    void getKnowQuestionListForPending(String token, int page, int rp, IApiCallbackListener callback);

    /** 问题详情及一页回答 */
    void getKnowQuestionDetails(String token, int knowQuestionId, int page, int rp, IApiCallbackListener callback);

    void deleteAnswer(String token, int knowQuestionId, int knowAnswerId, IApiCallbackListener callback);

    void deleteQuestion(String token, int knowQuestionId, IApiCallbackListener callback);

    /** 提问; toUserIds is a comma-separated list of user ids, or empty */
    void saveQuestion(String token, String title, int goldCoins, int catelogId, String toUserIds, List<File> mapFile, IApiCallbackListener callback);

    /** 问题分类: the children of the given catalogue (0 for the top level) */
    void getQuestionCatalog(String token, int questionCatalogId, IApiCallbackListener callback);

    void saveAnswer(String token, int knowQuestionId, String answerText, List<File> mapFile, IApiCallbackListener callback);

    /** 补充问题 */
    void saveQuestionAddText(String token, int knowQuestionId, String addText, IApiCallbackListener callback);

    /** 采纳最佳答案 */
    void setBestAnswer(String token, int knowQuestionId, int knowAnswerId, IApiCallbackListener callback);

    /** 提问前获取可用金币 */
    void preSaveQuestion(String token, IApiCallbackListener callback);

    /** 可指定回答的人; note rp comes before page */
    void getAskWhoList(String token, String searchType, int rp, int page, IApiCallbackListener callback);
}
