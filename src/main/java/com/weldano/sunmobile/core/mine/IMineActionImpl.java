/*
 * Every instance method follows one path: reject a null listener, resolve the token through
 * getToken, then hand the token, any paging values and the arguments unchanged to MineApiImpl,
 * which answers through the listener. The token lives in the static CoreConstants.TOKEN, so all
 * instances and cancelLogin share it; page and rp are per-instance fields that callers set before
 * a paged request. The static helpers need no instance and keep the Wi-Fi and sound switches in a
 * preferences file of their own, apart from the token's.
 */
package com.weldano.sunmobile.core.mine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.mine.MineApiImpl;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.IntegralApiResponse;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.api.MineCollectAskApiResponse;
import com.weldano.sunmobile.model.api.MineCollectCourseApiResponse;
import com.weldano.sunmobile.model.api.MineCollectNoteApiResponse;
import com.weldano.sunmobile.model.api.MineDetailApiResponse;
import com.weldano.sunmobile.model.api.MineNoteApiResponse;
import com.weldano.sunmobile.model.api.MineNoteDetailApiResponse;
import com.weldano.sunmobile.model.api.MineStudyApiResponse;
import com.weldano.sunmobile.model.api.MineTestApiResponse;
import com.weldano.sunmobile.model.api.MineTrainApiResponse;
import com.weldano.sunmobile.model.api.MineTypeApiResponse;
import com.weldano.sunmobile.model.api.RuleApiResponse;
import com.weldano.sunmobile.model.api.UpdateUserInfoApiResponse;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;

import java.io.File;
import java.util.List;

/**
 * "Mine" actions over MineApiImpl: each call adds the saved token, and a null listener means no
 * request. The statics clear the saved login and keep the Wi-Fi and sound settings.
 */
public class IMineActionImpl implements IMineAction {

    /** Preferences file holding the two settings switches. */
    private static final String SP_SETTING = "SP_SETTING";
    /**
     * Key for the Wi-Fi switch inside the SP_SETTING file; when absent, getWifiState reads true.
     */
    private static final String SP_WIFI_STATE = "SP_WIFI_STATE";
    /**
     * Key for the sound switch inside the SP_SETTING file; when absent, getVoiceState reads true.
     */
    private static final String SP_VOICE_STATE = "SP_VOICE_STATE";

    /**
     * Paging state sent by every list call. Nothing here moves it, so callers set page before each
     * paged request.
     */
    public int page = 1;
    /**
     * Page size sent next to page. It starts at 10 and stays there unless a caller assigns it.
     */
    public int rp = 10;

    /**
     * Read only by getToken, to reach the saved token in preferences.
     */
    private Context mContext;
    /**
     * Receives every request this class forwards; one is built per instance by the constructor.
     */
    private MineApiImpl mMineApi;

    /**
     * activity构造方法：requests are tagged with the Activity's simple name.
     */
    public IMineActionImpl(Activity context) {
        // Storing the application context keeps this object from holding a reference to the
        // Activity after it is gone.
        mContext = context.getApplicationContext();
        mMineApi = new MineApiImpl(context.getClass().getSimpleName());
    }

    /**
     * The context is stored as given and MineApiImpl gets no tag. If an Activity is passed in,
     * this object keeps a reference to it.
     */
    public IMineActionImpl(Context context) {
        mContext = context;
        mMineApi = new MineApiImpl();
    }

    /**
     * 注销登录：clears the token, the saved user and the logged-in user. Callers that must stop
     * downloads pause them themselves.
     */
    public static void cancelLogin(Context context) {
        // Clearing the in-memory token makes the next getToken fall back to preferences. The next
        // line blanks that preference, so the old token is not read back.
        CoreConstants.TOKEN = null;
        SharedpreferencesUtil.write(context, "SP_TOKEN", "SP_TOKEN_NAME", "");
        AppActionImpl.saveUserInfo(context, null);
        AppConstants.loginUserEntity = null;
    }

    /**
     * true: download only over Wi-Fi.
     */
    public static void setWifiState(Context context, boolean state) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a get
        // right after this already sees the new state.
        getSetting(context).edit().putBoolean(SP_WIFI_STATE, state).apply();
    }

    /**
     * Defaults to true, like AppConstants.isWifiUseDownload.
     */
    public static boolean getWifiState(Context context) {
        // A user who never touched the switch gets true, the same as one who turned it on.
        return getSetting(context).getBoolean(SP_WIFI_STATE, true);
    }

    /**
     * true: sound on (the switch in MineSettingActivity is checked).
     */
    public static void setVoiceState(Context context, boolean state) {
        getSetting(context).edit().putBoolean(SP_VOICE_STATE, state).apply();
    }

    /**
     * Defaults to true (sound on).
     */
    public static boolean getVoiceState(Context context) {
        // Both getters read the same SP_SETTING file, so the two switches never share a key.
        return getSetting(context).getBoolean(SP_VOICE_STATE, true);
    }

    /**
     * Android keeps one SharedPreferences object per file name in a process, so fetching it on
     * each call returns the same cached instance.
     */
    private static SharedPreferences getSetting(Context context) {
        return context.getSharedPreferences(SP_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * 获取token，若token为空，则从缓存文件中读取token
     */
    private String getToken() {
        // isEmpty is true for both null and "", so an empty token is looked up again from
        // preferences on every call.
        if (TextUtils.isEmpty(CoreConstants.TOKEN)) {
            CoreConstants.TOKEN = SharedpreferencesUtil.readString(mContext, "SP_TOKEN", "SP_TOKEN_NAME");
        }
        // Whatever the read yields is cached and sent, even when no token was saved; no call here
        // refuses to send because the token is missing.
        return CoreConstants.TOKEN;
    }

    @Override
    public void getMineDetail(int userId, IApiCallbackListener<MineDetailApiResponse> listener) {
        // A null listener would leave the response with nowhere to go. The call is logged and
        // dropped with no request, and the same guard opens every method below.
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.getMineDetail(getToken(), userId, listener);
    }

    @Override
    public void attentionOrCancelUser(int userId, IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.attentionOrCancelUser(getToken(), userId, listener);
    }

    @Override
    public void getIntegralList(IApiCallbackListener<IntegralApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // page and rp are read at the moment of the call. For example, with page 2 and rp 10 those
        // two numbers are sent as they are. Nothing here increments page after a reply, so a
        // load-more caller must set page to 3 itself.
        mMineApi.getIntegralList(getToken(), page, rp, listener);
    }

    @Override
    public void getCreditRule(IApiCallbackListener<RuleApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The rule text is one document, so neither page nor rp is sent.
        mMineApi.getCreditRule(getToken(), listener);
    }

    @Override
    public void getStudyHistoryList(IApiCallbackListener<MineStudyApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.getStudyHistoryList(getToken(), page, rp, listener);
    }

    @Override
    public void getTestHistoryList(IApiCallbackListener<MineTestApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.getTestHistoryList(getToken(), page, rp, listener);
    }

    @Override
    public void getTrainHistoryList(IApiCallbackListener<MineTrainApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The study, test and train history lists differ only in the MineApiImpl method they call;
        // all three send page and rp in that order.
        mMineApi.getTrainHistoryList(getToken(), page, rp, listener);
    }

    @Override
    public void getZanUserList(IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.getZanUserList(getToken(), page, rp, listener);
    }

    @Override
    public void getAttentionList(String searchType, IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // searchType is passed through unchanged; the same value decides which relation list comes
        // back.
        mMineApi.getAttentionList(getToken(), page, rp, searchType, listener);
    }

    @Override
    public void getAttentionListForSearch(String searchType, String searchContent, IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // Takes the same arguments as getAttentionList plus searchContent, in the same order after
        // the token and paging values.
        mMineApi.getAttentionListForSearch(getToken(), page, rp, searchType, searchContent, listener);
    }

    @Override
    public void getCollectAskList(int tagId, String searchContent, IApiCallbackListener<MineCollectAskApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // targetType: the ApiConstants business letters Q/C/N (ask/course/note); the doc's COURSEACTIVITY etc. name other kinds.
        mMineApi.getMineCollectList(getToken(), ApiConstants.API_TYPE_QUESTION, tagId, searchContent, page, rp, MineCollectAskApiResponse.class, listener);
    }

    /**
     * Uses the same getMineCollectList endpoint as the ask list. Only the target-type constant and
     * the response class differ, and the class matches the listener's type parameter.
     */
    @Override
    public void getCollectCourseList(int tagId, String searchContent, IApiCallbackListener<MineCollectCourseApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.getMineCollectList(getToken(), ApiConstants.API_TYPE_COURSE, tagId, searchContent, page, rp, MineCollectCourseApiResponse.class, listener);
    }

    /**
     * Uses the note type constant and MineCollectNoteApiResponse, completing the three collect
     * lists over one endpoint.
     */
    @Override
    public void getCollectNoteList(int tagId, String searchContent, IApiCallbackListener<MineCollectNoteApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.getMineCollectList(getToken(), ApiConstants.API_TYPE_NOTE, tagId, searchContent, page, rp, MineCollectNoteApiResponse.class, listener);
    }

    @Override
    public void getFindDepartList(IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // searchType: the ApiConstants find types DEPART/POSIT/EXPERT/TALENT; searchId "0" = all; note rp comes before page.
        mMineApi.getFindRelationList(getToken(), rp, page, ApiConstants.API_MINE_ATTENTION_DEPARTMENT, "0", listener);
    }

    @Override
    public void getFindPostList(IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // Like the department list, this sends the fixed searchId "0" and passes rp before page.
        mMineApi.getFindRelationList(getToken(), rp, page, ApiConstants.API_MINE_ATTENTION_POST, "0", listener);
    }

    @Override
    public void getFindExpertList(String tagId, IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The caller's tagId takes the place of the fixed "0" used by the department and post
        // lists.
        mMineApi.getFindRelationList(getToken(), rp, page, ApiConstants.API_MINE_ATTENTION_EXPERT, tagId, listener);
    }

    @Override
    public void getFindTalentList(String tagId, IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.getFindRelationList(getToken(), rp, page, ApiConstants.API_MINE_ATTENTION_TALENT, tagId, listener);
    }

    @Override
    public void getRecommendTalentList(IApiCallbackListener<MineAttentionApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // Unlike the find lists, this sends neither page nor rp.
        mMineApi.getRecommendTalentList(getToken(), listener);
    }

    @Override
    public void getNoteList(String searchContent, IApiCallbackListener<MineNoteApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // A paged note list; searchContent goes after the paging values.
        mMineApi.getNoteList(getToken(), page, rp, searchContent, listener);
    }

    @Override
    public void logout(IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // This only sends the logout request. The local token and saved user stay until a caller
        // runs cancelLogin.
        mMineApi.logout(getToken(), listener);
    }

    @Override
    public void saveMineHeadImg(List<File> fileList, IApiCallbackListener<UpdateUserInfoApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The file list is forwarded as given, with no check here for an empty list or missing
        // files.
        mMineApi.saveMineHeadImg(getToken(), fileList, listener);
    }

    @Override
    public void saveMineBackgroundImg(List<File> fileList, IApiCallbackListener<UpdateUserInfoApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // Same shape as saveMineHeadImg, but calls MineApiImpl's background-image method.
        mMineApi.saveMineBackgroundImg(getToken(), fileList, listener);
    }

    @Override
    public void getSearchTypeList(String searchType, IApiCallbackListener<MineTypeApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // searchType is forwarded as is, with no paging.
        mMineApi.getSearchTypeList(getToken(), searchType, listener);
    }

    @Override
    public void getNoteDetail(int noteId, IApiCallbackListener<MineNoteDetailApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // Needs only the token and the note id.
        mMineApi.getNoteDetail(getToken(), noteId, listener);
    }

    @Override
    public void deleteNote(int noteId, IApiCallbackListener<ApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // Sends the delete as is; nothing here checks noteId first.
        mMineApi.deleteNote(getToken(), noteId, listener);
    }

    @Override
    public void saveNote(int noteId, String title, String content, String noteType, int targetId, IApiCallbackListener<MineNoteApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // All six values go through in the order the interface declares them.
        mMineApi.saveNote(getToken(), noteId, title, content, noteType, targetId, listener);
    }

    @Override
    public void saveMineNickname(String nickName, IApiCallbackListener<UpdateUserInfoApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The nickname and the sign below follow the same path and both answer with
        // UpdateUserInfoApiResponse.
        mMineApi.saveMineNickname(getToken(), nickName, listener);
    }

    @Override
    public void saveMineSign(String sign, IApiCallbackListener<UpdateUserInfoApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mMineApi.saveMineSign(getToken(), sign, listener);
    }

    @Override
    public void saveFeedback(String content, String system, String models, String version, String brand, IApiCallbackListener<ApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The five device and feedback strings go through in the same order as the parameters.
        mMineApi.saveFeedback(getToken(), content, system, models, version, brand, listener);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, IApiCallbackListener<ApiResponse> listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // Both passwords are forwarded as given; nothing here compares them or checks their
        // length.
        mMineApi.updatePassword(getToken(), oldPassword, newPassword, listener);
    }
}
