/*
 * Builds the question-and-answer requests on AskApiImpl, each sent with the token from getToken
 * and, for lists and details, with this instance's page and rp. The wrapper made by forward does
 * no code check, so a reply with a failing code still reaches onSuccess and the caller must read
 * its code. A null listener drops the result.
 */
package com.weldano.sunmobile.core.ask;

import android.content.Context;
import android.text.TextUtils;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.ask.AskApiImpl;
import com.weldano.sunmobile.api.ask.IAskApi;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.AskCatalogApiResponse;
import com.weldano.sunmobile.model.api.AskPreSaveQuestionApiResponse;
import com.weldano.sunmobile.model.api.AskQuestionListApiResponse;
import com.weldano.sunmobile.model.api.AskWhoUserApiResponse;
import com.weldano.sunmobile.model.app.ask.KnowQuestionDetailEntity;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;

import java.io.File;
import java.util.List;

/**
 * 问答操作 over AskApiImpl: adds the saved token and this instance's paging, and hands every
 * reply (code 0 or -2) or failure on to the caller's listener.
 */
public class AskActionImpl {

    /** Paging of the list and detail calls; callers move page themselves. */
    public int page = 1;
    /**
     * Sent alongside page on every list call and on the detail call.
     */
    public int rp = 10;

    private Context mContext;
    private IAskApi mAskApi;

    public AskActionImpl(Context context) {
        // Holds the application context, used only to read the stored token.
        mContext = context.getApplicationContext();
        mAskApi = new AskApiImpl();
    }

    /**
     * 获取token，若为空则从缓存文件中读取
     */
    private String getToken() {
        if (TextUtils.isEmpty(CoreConstants.TOKEN)) {
            // Same preference file and key that AppActionImpl writes as SP_TOKEN and
            // SP_TOKEN_NAME; the value lands in the static token shared by all actions.
            CoreConstants.TOKEN = SharedpreferencesUtil.readString(mContext, "SP_TOKEN", "SP_TOKEN_NAME");
        }
        return CoreConstants.TOKEN;
    }

    /**
     * Wraps the caller's listener so a null one is allowed; both outcomes are passed on as they
     * come, with no check of the reply code.
     */
    private static <T> IApiCallbackListener<T> forward(final IActionCallbackListener<T> listener) {
        return new IApiCallbackListener<T>() {
            @Override
            public void onSuccess(T t) {
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        };
    }

    public void getKnowQuestionListForAll(IActionCallbackListener<AskQuestionListApiResponse> listener) {
        // The list requests below differ only in the IAskApi method chosen; each sends page and rp
        // as they are at call time.
        mAskApi.getKnowQuestionListForAll(getToken(), page, rp, forward(listener));
    }

    public void getKnowQuestionListForMyProvide(IActionCallbackListener<AskQuestionListApiResponse> listener) {
        mAskApi.getKnowQuestionListForMyProvide(getToken(), page, rp, forward(listener));
    }

    public void getKnowQuestionListForMyAnswer(IActionCallbackListener<AskQuestionListApiResponse> listener) {
        mAskApi.getKnowQuestionListForMyAnswer(getToken(), page, rp, forward(listener));
    }

    public void getKnowQuestionListForSolved(IActionCallbackListener<AskQuestionListApiResponse> listener) {
        mAskApi.getKnowQuestionListForSolved(getToken(), page, rp, forward(listener));
    }

    public void getKnowQuestionListForPending(IActionCallbackListener<AskQuestionListApiResponse> listener) {
        mAskApi.getKnowQuestionListForPending(getToken(), page, rp, forward(listener));
    }

    /** 搜索全部问题的标题 */
    public void getKnowQuestionListForSearch(String searchContent, IActionCallbackListener<AskQuestionListApiResponse> listener) {
        // Searches all questions: the type ALL is fixed, and a null search text is sent as an
        // empty string.
        mAskApi.getKnowQuestionList(getToken(), "ALL", searchContent == null ? "" : searchContent, page, rp, forward(listener));
    }

    public void getFAQList(IActionCallbackListener<AskQuestionListApiResponse> listener) {
        mAskApi.getFAQList(getToken(), page, rp, forward(listener));
    }

    public void getAskWhoList(String searchType, IActionCallbackListener<AskWhoUserApiResponse> listener) {
        // Here rp goes before page in the argument list, unlike the other paged calls.
        mAskApi.getAskWhoList(getToken(), searchType, rp, page, forward(listener));
    }

    public void getKnowQuestionDetails(int knowQuestionId, IActionCallbackListener<KnowQuestionDetailEntity> listener) {
        // The detail request also sends page and rp.
        mAskApi.getKnowQuestionDetails(getToken(), knowQuestionId, page, rp, forward(listener));
    }

    public void preSaveQuestion(IActionCallbackListener<AskPreSaveQuestionApiResponse> listener) {
        mAskApi.preSaveQuestion(getToken(), forward(listener));
    }

    public void getQuestionCatalog(int questionCatalogId, IActionCallbackListener<AskCatalogApiResponse> listener) {
        mAskApi.getQuestionCatalog(getToken(), questionCatalogId, forward(listener));
    }

    public void saveQuestion(String title, int goldCoins, int catelogId, String toUserIds, List<File> files,
                             IActionCallbackListener<ApiResponse> listener) {
        // Title, gold coin count, catalog id, target user string and file list go to AskApiImpl as
        // given; nothing is checked here.
        mAskApi.saveQuestion(getToken(), title, goldCoins, catelogId, toUserIds, files, forward(listener));
    }

    public void saveAnswer(int knowQuestionId, String answerText, List<File> files, IActionCallbackListener<ApiResponse> listener) {
        // Sends the answer text and files for the given question as they are.
        mAskApi.saveAnswer(getToken(), knowQuestionId, answerText, files, forward(listener));
    }

    public void saveQuestionAddText(int knowQuestionId, String addText, IActionCallbackListener<ApiResponse> listener) {
        mAskApi.saveQuestionAddText(getToken(), knowQuestionId, addText, forward(listener));
    }

    public void setBestAnswer(int knowQuestionId, int knowAnswerId, IActionCallbackListener<ApiResponse> listener) {
        // Needs both ids: the question and the answer to mark.
        mAskApi.setBestAnswer(getToken(), knowQuestionId, knowAnswerId, forward(listener));
    }

    public void deleteAnswer(int knowQuestionId, int knowAnswerId, IActionCallbackListener<ApiResponse> listener) {
        mAskApi.deleteAnswer(getToken(), knowQuestionId, knowAnswerId, forward(listener));
    }

    public void deleteQuestion(int knowQuestionId, IActionCallbackListener<ApiResponse> listener) {
        mAskApi.deleteQuestion(getToken(), knowQuestionId, forward(listener));
    }
}
