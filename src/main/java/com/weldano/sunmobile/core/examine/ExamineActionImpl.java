/*
 * Forwards examination and survey requests from the UI layer to an IExamineApi. Each call carries
 * the session token, and the list calls also carry the paging values page and rp. Each public
 * method first drops the request if the listener is null, then gets the token through getToken.
 * getToken fills the shared static CoreConstants.TOKEN from shared preferences the first time it
 * is needed. Results come back only through the listener handed to the API, since none of these
 * methods return a value, and callers that page through lists set page and rp on the instance
 * before calling.
 */
package com.weldano.sunmobile.core.examine;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.examine.ExamineApiImpl;
import com.weldano.sunmobile.api.examine.IExamineApi;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;

import java.util.Map;

public class ExamineActionImpl implements IExamineAction {

    /**
     * Used only by getToken to read shared preferences; the Activity constructor stores the
     * application context here rather than the Activity itself.
     */
    private Context mContext;
    private IExamineApi mExamineApi;
    /**
     * Page number and rp for the paged calls (test list, test history, survey list); public so
     * callers can change them between requests, starting at page 1 and 10.
     */
    public int page = 1;
    public int rp = 10;

    public ExamineActionImpl(Activity context) {
        mContext = context.getApplicationContext();
        // The caller's simple class name is handed to the API object; the plain Context
        // constructor below uses the no-argument form instead.
        mExamineApi = new ExamineApiImpl(context.getClass().getSimpleName());
    }

    public ExamineActionImpl(Fragment context) {
        mContext = context.getContext();
        mExamineApi = new ExamineApiImpl(context.getClass().getSimpleName());
    }

    public ExamineActionImpl(Context context) {
        mContext = context;
        mExamineApi = new ExamineApiImpl();
    }

    /**
     * 获取本地保存的token
     */
    private String getToken() {
        // TextUtils.isEmpty treats null and "" alike, so preferences are read whenever the static
        // is unset; once it is non-empty, every instance reuses it without rereading preferences.
        if (TextUtils.isEmpty(CoreConstants.TOKEN)) {
            CoreConstants.TOKEN = SharedpreferencesUtil.readString(mContext, "SP_TOKEN", "SP_TOKEN_NAME");
        }
        return CoreConstants.TOKEN;
    }

    @Override
    public void getExamineTestList(int projectId, IApiCallbackListener<? extends ApiResponse> listener) {
        // A null listener means no request is sent at all, because the result could only be
        // delivered through it.
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mExamineApi.getExamineTestList(getToken(), projectId, page, rp, listener);
    }

    @Override
    public void getExamineTestDetail(int moduleId, IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mExamineApi.getExamineTestDetail(getToken(), moduleId, listener);
    }

    @Override
    public void enrollTest(int moduleId, IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mExamineApi.enrollTest(getToken(), moduleId, listener);
    }

    @Override
    public void startTest(int moduleId, IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mExamineApi.startTest(getToken(), moduleId, listener);
    }

    @Override
    public void getAnswerList(int moduleId, int actTestHistoryId, IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mExamineApi.getAnswerList(getToken(), moduleId, actTestHistoryId, listener);
    }

    /**
     * 提交答案
     */
    @Override
    public void saveSubmit(int examActivityId, int moduleId, int actTestAttId, int actTestHistoryId, long startTimestamp, Map<String, String> paramMap, IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The start timestamp and paramMap are passed through unchanged along with the four ids;
        // this class neither checks nor builds the answer map.
        mExamineApi.saveSubmit(getToken(), examActivityId, moduleId, actTestAttId, actTestHistoryId, startTimestamp, paramMap, listener);
    }

    @Override
    public void getTestHistoryList(int moduleId, int actTestAttId, IApiCallbackListener<? extends ApiResponse> listener) {
        // From here to the end of the class, a null listener returns without logging, unlike the
        // methods above.
        if (listener == null) {
            return;
        }
        // Reads page and rp at call time, so a second page is fetched by setting page to 2 and
        // calling again.
        mExamineApi.getTestHistoryList(getToken(), moduleId, actTestAttId, page, rp, listener);
    }

    @Override
    public void getTestResultList(boolean isSurvey, int actTestHistoryId, IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            return;
        }
        mExamineApi.getTestResultList(getToken(), isSurvey, actTestHistoryId, listener);
    }

    @Override
    public void getExamineSurveyList(IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            return;
        }
        mExamineApi.getExamineSurveyList(getToken(), page, rp, listener);
    }

    @Override
    public void getSurveyAnswerList(int qnId, IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            return;
        }
        mExamineApi.getSurveyAnswerList(getToken(), qnId, listener);
    }

    @Override
    public void saveSurveySubmit(int testId, int qnId, long startTimestamp, Map<String, String> paramMap, IApiCallbackListener<? extends ApiResponse> listener) {
        if (listener == null) {
            return;
        }
        mExamineApi.saveSurveySubmit(getToken(), testId, qnId, startTimestamp, paramMap, listener);
    }
}
