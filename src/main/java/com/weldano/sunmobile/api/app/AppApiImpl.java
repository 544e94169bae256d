/*
 * Sends each app-wide request as a form post through the shared HttpEngine. Every method turns its
 * arguments into a string-to-string parameter map and pairs it with the reply type Gson should
 * parse into. It then calls postHandle with the endpoint path from IAppApi and this instance's
 * request tag. The first four methods build the map and a TypeToken inline; the rest pass name and
 * value pairs to the private post helper, which builds the same map and makes the same call. The
 * listener is passed on unchanged, so the parsed reply or the error reaches the caller through
 * HttpEngine.
 */
package com.weldano.sunmobile.api.app;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用接口实现: posts the app-wide requests through HttpEngine, tagged with the caller's name.
 */
public class AppApiImpl implements IAppApi {

    /**
     * Taken from HttpEngine.getInstance() in the constructor, so every request of this instance
     * goes through whatever object that call returns.
     */
    private HttpEngine mHttpEngine;
    /**
     * Passed as the first argument of every postHandle call; it stays null when the no-argument
     * constructor is used.
     */
    private String requestTag;

    public AppApiImpl() {
        mHttpEngine = HttpEngine.getInstance();
    }

    /**
     * Calls the no-argument constructor first, so the engine is set before the tag is stored.
     */
    public AppApiImpl(String requestTag) {
        this();
        this.requestTag = requestTag;
    }

    @Override
    public void login(String userAccount, String password, String channelId, String userId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userAccount", userAccount);
        paramsMap.put("password", password);
        paramsMap.put("channelId", channelId);
        paramsMap.put("userId", userId);
        // The anonymous TypeToken subclass captures LoginApiResponse as a Type; for a non-generic
        // class this describes the same type that post() gets from a plain Class object.
        Type type = new TypeToken<LoginApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_APP_LOGIN, paramsMap, type, listener);
    }

    @Override
    public void saveMonitoringTime(String token, long inTime, long outTime, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        // Both times are sent as decimal strings of milliseconds; for example an inTime of 1500
        // becomes the param value "1500".
        paramsMap.put("inTime", Long.toString(inTime));
        paramsMap.put("outTime", Long.toString(outTime));
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_APP_MONITORING_TIME, paramsMap, type, listener);
    }

    @Override
    public void getNewestAPK(String token, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        Type type = new TypeToken<ApkVersionApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_APP_NEWEST_APK, paramsMap, type, listener);
    }

    @Override
    public void register(String userAccount, String userName, String password, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userAccount", userAccount);
        paramsMap.put("userName", userName);
        paramsMap.put("password", password);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_APP_REGISTER, paramsMap, type, listener);
    }

    @Override
    public void getHome(String token, IApiCallbackListener listener) {
        // A Class object can be passed where a Type is expected because Class implements
        // java.lang.reflect.Type.
        post(API_APP_HOME, HomeApiResponse.class, listener, "token", token);
    }

    @Override
    public void getProjectList(String token, IApiCallbackListener listener) {
        post(API_APP_PROJECT_LIST, ProjectListApiResponse.class, listener, "token", token);
    }

    @Override
    public void getAnnounceList(String token, int page, int rp, IApiCallbackListener listener) {
        // page and rp are sent as decimal strings, so getAnnounceList(token, 2, 10, l) posts
        // token, page "2" and rp "10".
        post(API_APP_ANNOUNCE_LIST, AnnounceListApiResponse.class, listener, "token", token,
                "page", String.valueOf(page), "rp", String.valueOf(rp));
    }

    @Override
    public void getAnnounceDetail(String token, int announceId, IApiCallbackListener listener) {
        post(API_APP_ANNOUNCE_DETAIL, AnnounceDetailApiResponse.class, listener, "token", token,
                "announceId", String.valueOf(announceId));
    }

    @Override
    public void getCommentList(String token, int targetId, String targetType, int page, int rp, IApiCallbackListener listener) {
        post(API_APP_COMMENT_LIST, CommentListApiResponse.class, listener, "token", token,
                "targetId", String.valueOf(targetId), "targetType", targetType,
                "page", String.valueOf(page), "rp", String.valueOf(rp));
    }

    @Override
    public void saveCommentReply(String token, int targetId, int rootId, int parentId, int parentUserId,
                                 String targetType, String content, IApiCallbackListener listener) {
        // Per IAppApi, rootId 0 posts a new comment and a nonzero rootId posts a reply under that
        // comment; all four ids are sent as decimal strings, followed by the raw content.
        post(API_APP_COMMENT_SAVE, CommentApiResponse.class, listener, "token", token,
                "targetId", String.valueOf(targetId), "rootId", String.valueOf(rootId),
                "parentId", String.valueOf(parentId), "parentUserId", String.valueOf(parentUserId),
                "targetType", targetType, "content", content);
    }

    @Override
    public void getReplyList(String token, int commentId, int targetId, String targetType, int start, int count,
                             IApiCallbackListener listener) {
        // Selects replies by start offset and count, not by the page and rp pair the other list
        // calls send.
        post(API_APP_REPLY_LIST, ReplyApiResponse.class, listener, "token", token,
                "commentId", String.valueOf(commentId), "targetId", String.valueOf(targetId),
                "targetType", targetType, "start", String.valueOf(start), "count", String.valueOf(count));
    }

    @Override
    public void deleteCommentReply(String token, int id, String targetType, IApiCallbackListener listener) {
        post(API_APP_COMMENT_DELETE, ApiResponse.class, listener, "token", token,
                "id", String.valueOf(id), "targetType", targetType);
    }

    @Override
    public void searchAll(String token, String searchType, String searchContent, IApiCallbackListener listener) {
        post(API_APP_SEARCH_ALL, SearchAllApiResponse.class, listener, "token", token,
                "searchType", searchType, "searchContent", searchContent);
    }

    @Override
    public void zan(String token, String targetType, int targetId, IApiCallbackListener listener) {
        // One call both praises and takes back a praise, so the caller learns which happened only
        // from the reply, whose zanId is 0 after a take-back.
        post(API_APP_ZAN, ZanApiResponse.class, listener, "token", token,
                "targetType", targetType, "targetId", String.valueOf(targetId));
    }

    @Override
    public void collect(String token, String targetType, int targetId, IApiCallbackListener listener) {
        post(API_APP_COLLECT, CollectApiResponse.class, listener, "token", token,
                "targetType", targetType, "targetId", String.valueOf(targetId));
    }

    @Override
    public void collectCancel(String token, int collectId, IApiCallbackListener listener) {
        post(API_APP_COLLECT_CANCEL, ApiResponse.class, listener, "token", token,
                "collectId", String.valueOf(collectId));
    }

    @Override
    public void getTagList(String token, IApiCallbackListener listener) {
        post(API_APP_TAG_LIST, TagListApiResponse.class, listener, "token", token);
    }

    @Override
    public void saveCollectTag(String token, int collectId, String tagName, IApiCallbackListener listener) {
        post(API_APP_COLLECT_TAG, ApiResponse.class, listener, "token", token,
                "collectId", String.valueOf(collectId), "tagName", tagName);
    }

    @Override
    public void saveShare(String token, String shareText, String targetType, String shareUrl, int targetId,
                          IApiCallbackListener listener) {
        post(API_APP_SHARE, ShareApiResponse.class, listener, "token", token, "shareText", shareText,
                "targetType", targetType, "shareUrl", shareUrl, "targetId", String.valueOf(targetId));
    }

    @Override
    public void deleteShare(String token, int shareId, IApiCallbackListener listener) {
        // Cancelling a share is read as a ShareApiResponse, while deleteCommentReply and
        // collectCancel read only a plain ApiResponse.
        post(API_APP_SHARE_DELETE, ShareApiResponse.class, listener, "token", token,
                "shareId", String.valueOf(shareId));
    }

    @Override
    public void getMessageList(String token, int page, int rp, IApiCallbackListener listener) {
        post(API_APP_MESSAGE_LIST, MessageListApiResponse.class, listener, "token", token,
                "page", String.valueOf(page), "rp", String.valueOf(rp));
    }

    /**
     * Posts the params, given as name and value in turn, and reads the reply as the given type.
     */
    private void post(String path, Type type, IApiCallbackListener listener, String... nameValues) {
        // Builds a fresh map per call, so concurrent requests never share parameters.
        Map<String, String> paramsMap = new HashMap<>();
        // Reads the varargs two at a time, name then value; an odd count makes nameValues[i + 1]
        // run past the end and throw ArrayIndexOutOfBoundsException before any request is sent.
        for (int i = 0; i < nameValues.length; i += 2) {
            // A name given twice keeps only its later value, since HashMap.put replaces the
            // earlier one; a null value is stored as it is.
            paramsMap.put(nameValues[i], nameValues[i + 1]);
        }
        // The same call the first four methods make directly, so both styles reach the server the
        // same way.
        mHttpEngine.postHandle(requestTag, path, paramsMap, type, listener);
    }
}
