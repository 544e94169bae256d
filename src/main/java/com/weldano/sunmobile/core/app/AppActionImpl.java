/*
 * Turns app-level requests into AppApiImpl calls and keeps the login session in shared
 * preferences. login stores the token in the static CoreConstants.TOKEN and in preferences, and
 * stores the user and project as Gson JSON. getloggedInUser later rebuilds that session without a
 * request, and getToken falls back to the stored token whenever the static is empty. Each request
 * adds the token and, for lists, this instance's page and rp. Replies reach the caller in one of
 * three ways: through pass (every reply), through forward (only code 0 counts as success), or
 * through the caller's own IApiCallbackListener, handed on untouched.
 */
package com.weldano.sunmobile.core.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.app.AppApiImpl;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.model.api.AnnounceDetailApiResponse;
import com.weldano.sunmobile.model.api.AnnounceListApiResponse;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.ApkVersionApiResponse;
import com.weldano.sunmobile.model.api.CollectApiResponse;
import com.weldano.sunmobile.model.api.CommentApiResponse;
import com.weldano.sunmobile.model.api.CommentListApiResponse;
import com.weldano.sunmobile.model.api.HomeApiResponse;
import com.weldano.sunmobile.model.api.LoginApiResponse;
import com.weldano.sunmobile.model.api.MessageListApiResponse;
import com.weldano.sunmobile.model.api.ProjectListApiResponse;
import com.weldano.sunmobile.model.api.ReplyApiResponse;
import com.weldano.sunmobile.model.api.SearchAllApiResponse;
import com.weldano.sunmobile.model.api.ShareApiResponse;
import com.weldano.sunmobile.model.api.TagListApiResponse;
import com.weldano.sunmobile.model.api.ZanApiResponse;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;

/**
 * App actions: login and the saved session (user, project and token kept in preferences), and
 * the app-wide requests (home, announcements, comments, search, praise, collect, share,
 * messages), over AppApiImpl.
 */
public class AppActionImpl implements IAppAction {

    /**
     * Preference file and key of the token; AskActionImpl and MallActionImpl read the same pair by
     * literal strings, so renaming these breaks their token fallback.
     */
    public static final String SP_TOKEN = "SP_TOKEN";
    public static final String SP_TOKEN_NAME = "SP_TOKEN_NAME";
    /**
     * One preference file, SP_USER, holds two entries: the user JSON under SP_USER_NAME and the
     * chosen project JSON under SP_PROJECT_NAME.
     */
    public static final String SP_USER = "SP_USER";
    public static final String SP_USER_NAME = "SP_USER_NAME";
    public static final String SP_PROJECT_NAME = "SP_PROJECT_NAME";

    /**
     * Paging read at call time by getAnnounceList, getCommentReplyList and getMessageList; nothing
     * in this class advances or resets it, so callers set page between requests.
     */
    public int page = 1;
    public int rp = 10;

    private Context mContext;
    private AppApiImpl mAppApi;

    /**
     * Keeps the application context, so the action never holds the activity, and names the
     * AppApiImpl after the activity's simple class name.
     */
    public AppActionImpl(Activity context) {
        mContext = context.getApplicationContext();
        mAppApi = new AppApiImpl(context.getClass().getSimpleName());
    }

    /**
     * Takes the fragment's current context, which every later preference read and write uses.
     */
    public AppActionImpl(Fragment context) {
        mContext = context.getContext();
        mAppApi = new AppApiImpl(context.getClass().getSimpleName());
    }

    /**
     * Uses the context as given and an AppApiImpl built without a name.
     */
    public AppActionImpl(Context context) {
        mContext = context;
        mAppApi = new AppApiImpl();
    }

    @Override
    public void login(String userAccount, String password, String channelId, String userId,
                      final IActionCallbackListener<UserEntity> listener) {
        mAppApi.login(userAccount, password, channelId, userId, new IApiCallbackListener<LoginApiResponse>() {
            @Override
            public void onSuccess(LoginApiResponse response) {
                // The token is set in memory and in preferences before the listener runs, so calls
                // made from the listener already carry it and a later start finds it in
                // getloggedInUser.
                CoreConstants.TOKEN = response.getToken();
                SharedpreferencesUtil.write(mContext, SP_TOKEN, SP_TOKEN_NAME, response.getToken());
                saveUserInfo(mContext, response.getUserEntity());
                // Called with the new user's id before the listener hears of success.
                DownloadTaskManager.getImpl(response.getUserEntity().getUserId());
                ProjectEntity project = response.getProjectEntity();
                // Written even when the project is null: Gson writes the text null, which
                // getloggedInUser reads back as null, so a project left from an earlier login is
                // cleared.
                SharedpreferencesUtil.write(mContext, SP_USER, SP_PROJECT_NAME, new Gson().toJson(project));
                // The project goes as the first extra value only when present, so listeners must
                // check the length of the extras.
                if (project != null) {
                    listener.onSuccess(response.getUserEntity(), project);
                } else {
                    listener.onSuccess(response.getUserEntity());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getloggedInUser(IActionCallbackListener<UserEntity> listener) {
        Gson gson = new Gson();
        String token = SharedpreferencesUtil.readString(mContext, SP_TOKEN, SP_TOKEN_NAME);
        UserEntity user = gson.fromJson(SharedpreferencesUtil.readString(mContext, SP_USER, SP_USER_NAME), UserEntity.class);
        if (user == null || TextUtils.isEmpty(token)) {
            listener.onSuccess(null);
            return;
        }
        // Restores the in-memory token so later requests send it without another preference read.
        CoreConstants.TOKEN = token;
        DownloadTaskManager.getImpl(user.getUserId());
        ProjectEntity project = gson.fromJson(SharedpreferencesUtil.readString(mContext, SP_USER, SP_PROJECT_NAME), ProjectEntity.class);
        if (project != null) {
            listener.onSuccess(user, project);
        } else {
            listener.onSuccess(user);
        }
    }

    @Override
    public void saveMonitoringTime(long inTime, long outTime, IActionCallbackListener<ApiResponse> listener) {
        // Uses pass, so a reply with a non-zero code still reaches onSuccess and the caller must
        // check the code.
        mAppApi.saveMonitoringTime(getToken(), inTime, outTime, pass(listener));
    }

    @Override
    public void register(String userAccount, String userName, String password, IActionCallbackListener<ApiResponse> listener) {
        // Like login, this request sends no token; the reply goes through pass.
        mAppApi.register(userAccount, userName, password, pass(listener));
    }

    @Override
    public void getNewestAPK(IActionCallbackListener<ApkVersionApiResponse> listener) {
        mAppApi.getNewestAPK(getToken(), pass(listener));
    }

    @Override
    public void getHome(IActionCallbackListener<HomeApiResponse> listener) {
        // Uses forward: a reply whose code is not 0 arrives at onFailure with the code as text and
        // the reply's description.
        mAppApi.getHome(getToken(), forward(listener));
    }

    @Override
    public void getProjectList(IActionCallbackListener<ProjectListApiResponse> listener) {
        mAppApi.getProjectList(getToken(), forward(listener));
    }

    @Override
    public void setLoggedInProject(ProjectEntity projectEntity) {
        // Overwrites the project entry that getloggedInUser hands out as its extra value; no
        // request is made.
        SharedpreferencesUtil.write(mContext, SP_USER, SP_PROJECT_NAME, new Gson().toJson(projectEntity));
    }

    @Override
    public void getAnnounceList(IApiCallbackListener<AnnounceListApiResponse> listener) {
        // The caller's IApiCallbackListener goes to AppApiImpl unchanged, so no code check happens
        // here; the same holds for the other comment, reply and share calls that take that type.
        mAppApi.getAnnounceList(getToken(), page, rp, listener);
    }

    @Override
    public void getAnnounceDetail(int announceId, IActionCallbackListener<AnnounceDetailApiResponse> listener) {
        mAppApi.getAnnounceDetail(getToken(), announceId, forward(listener));
    }

    @Override
    public void getCommentReplyList(int targetId, String targetType, IApiCallbackListener<CommentListApiResponse> listener) {
        mAppApi.getCommentList(getToken(), targetId, targetType, page, rp, listener);
    }

    @Override
    public void saveCommentReply(int targetId, int rootId, int parentId, int parentUserId, String targetType,
                                 String content, IApiCallbackListener<CommentApiResponse> listener) {
        mAppApi.saveCommentReply(getToken(), targetId, rootId, parentId, parentUserId, targetType, content, listener);
    }

    @Override
    public void getRestReplyList(int commentId, int targetId, String targetType, int start, int count,
                                 IApiCallbackListener<ReplyApiResponse> listener) {
        // Pages by the given start and count instead of the page and rp fields.
        mAppApi.getReplyList(getToken(), commentId, targetId, targetType, start, count, listener);
    }

    @Override
    public void deleteCommentReply(int id, String targetType, IApiCallbackListener<ApiResponse> listener) {
        mAppApi.deleteCommentReply(getToken(), id, targetType, listener);
    }

    @Override
    public void searchAll(String searchType, String searchContent, IActionCallbackListener<SearchAllApiResponse> listener) {
        mAppApi.searchAll(getToken(), searchType, searchContent, forward(listener));
    }

    @Override
    public void zan(String targetType, int targetId, IActionCallbackListener<ZanApiResponse> listener) {
        mAppApi.zan(getToken(), targetType, targetId, forward(listener));
    }

    @Override
    public void zanCourse(int courseId, IActionCallbackListener<ZanApiResponse> listener) {
        // Same as zan with target type C, the type collectCourse also sends.
        zan("C", courseId, listener);
    }

    @Override
    public void collectCourse(int courseId, IActionCallbackListener<CollectApiResponse> listener) {
        mAppApi.collect(getToken(), "C", courseId, forward(listener));
    }

    @Override
    public void collectCancel(int collectId, IActionCallbackListener<ApiResponse> listener) {
        mAppApi.collectCancel(getToken(), collectId, forward(listener));
    }

    @Override
    public void getTagList(IActionCallbackListener<TagListApiResponse> listener) {
        mAppApi.getTagList(getToken(), forward(listener));
    }

    @Override
    public void saveCollectTag(int collectId, String tagName, IActionCallbackListener<ApiResponse> listener) {
        mAppApi.saveCollectTag(getToken(), collectId, tagName, forward(listener));
    }

    @Override
    public void saveShare(String shareText, String targetType, String shareUrl, int targetId,
                          IApiCallbackListener<ShareApiResponse> listener) {
        mAppApi.saveShare(getToken(), shareText, targetType, shareUrl, targetId, listener);
    }

    @Override
    public void deleteShare(int shareId, IApiCallbackListener<ShareApiResponse> listener) {
        mAppApi.deleteShare(getToken(), shareId, listener);
    }

    @Override
    public void getMessageList(IActionCallbackListener<MessageListApiResponse> listener) {
        // Paged by this instance's page and rp, with forward's code check.
        mAppApi.getMessageList(getToken(), page, rp, forward(listener));
    }

    /** Hands every reply the request gets (code 0 or -2) and every failure on to the listener. */
    private static <T> IApiCallbackListener<T> pass(final IActionCallbackListener<T> listener) {
        return new IApiCallbackListener<T>() {
            @Override
            public void onSuccess(T response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        };
    }

    /**
     * Hands a reply with code 0 to the listener's onSuccess; any other code, and a failed request,
     * go to its onFailure.
     */
    private static <T extends ApiResponse> IApiCallbackListener<T> forward(final IActionCallbackListener<T> listener) {
        // Example: a reply with code 3 and description Busy becomes onFailure("3", "Busy"); a
        // failed request passes its own code and message unchanged.
        return new IApiCallbackListener<T>() {
            @Override
            public void onSuccess(T response) {
                if (response.getCode() == 0) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailure(String.valueOf(response.getCode()), response.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        };
    }

    /**
     * 获取token，若token为空，则从缓存文件中读取token
     */
    private String getToken() {
        // CoreConstants.TOKEN is one static shared with AskActionImpl and MallActionImpl; once set
        // it is not reread here, so in this class only login and getloggedInUser give it a new
        // value.
        if (TextUtils.isEmpty(CoreConstants.TOKEN)) {
            CoreConstants.TOKEN = SharedpreferencesUtil.readString(mContext, SP_TOKEN, SP_TOKEN_NAME);
        }
        return CoreConstants.TOKEN;
    }

    /**
     * 保存登录用户信息
     */
    public static void saveUserInfo(Context context, UserEntity userEntity) {
        // Static so code without an instance can save the user; it writes the entry
        // getloggedInUser reads back.
        SharedpreferencesUtil.write(context, SP_USER, SP_USER_NAME, new Gson().toJson(userEntity));
    }
}
