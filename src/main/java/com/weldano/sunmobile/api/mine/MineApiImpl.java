/*
 * Implements IMineApi by turning each call into a map of string form parameters and handing it,
 * with an endpoint path from the interface constants and the type to parse the reply into, to the
 * shared HttpEngine. Every request carries "token", and the paged calls send "page" and "rp" as
 * decimal strings. The two image uploads go through postImageHandle with the file list and no tag;
 * every other call goes through postHandle with this instance's requestTag. Methods return at
 * once, and results arrive only through the IApiCallbackListener. Reply types come from Gson
 * TypeToken, except in getMineCollectList, where the caller passes the class.
 */
package com.weldano.sunmobile.api.mine;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.IntegralApiResponse;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.api.MineDetailApiResponse;
import com.weldano.sunmobile.model.api.MineNoteApiResponse;
import com.weldano.sunmobile.model.api.MineNoteDetailApiResponse;
import com.weldano.sunmobile.model.api.MineStudyApiResponse;
import com.weldano.sunmobile.model.api.MineTestApiResponse;
import com.weldano.sunmobile.model.api.MineTrainApiResponse;
import com.weldano.sunmobile.model.api.MineTypeApiResponse;
import com.weldano.sunmobile.model.api.RuleApiResponse;
import com.weldano.sunmobile.model.api.UpdateUserInfoApiResponse;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 我的API
 */
public class MineApiImpl implements IMineApi {

    /**
     * Reference to the HttpEngine singleton, taken when the instance is built and used by every
     * request method.
     */
    private HttpEngine mHttpEngine = HttpEngine.getInstance();

    /**
     * Passed as the first argument of every postHandle call, so all requests from one instance
     * share the same tag. It stays null when the no-argument constructor is used, and the two
     * image uploads do not pass it.
     */
    private String requestTag;

    public MineApiImpl() {

    }

    /**
     * Runs the empty constructor first, then records the tag used by later postHandle calls.
     */
    public MineApiImpl(String requestTag) {
        this();
        this.requestTag = requestTag;
    }


    //-------------------------------------------------------------------------------------------------------------
    //我的
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取用户个人详细信息
     *
     * @param token
     * @param friendId
     * @param listener
     */
    @Override
    public void getMineDetail(String token, int friendId, IApiCallbackListener listener) {
        // A fresh map is built on each call, so no parameters carry over between requests. The
        // friendId is sent in decimal, e.g. 42 becomes "42".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("friendId", Integer.toString(friendId));

        // The anonymous TypeToken subclass keeps the full reply type at runtime so the engine can
        // parse the response into MineDetailApiResponse.
        Type type = new TypeToken<MineDetailApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_DETAIL, paramMap, type, listener);
    }

    //-------------------------------------------------------------------------------------------------------------
    //我的-->关注
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取关注列表数据
     *
     * @param token
     * @param page
     * @param rp
     * @param searchType   FRIEND(关注),FANS(粉丝),NOTSELF（他人关注）
     * @param listener
     */
    @Override
    public void getAttentionList(String token, int page, int rp, String searchType, IApiCallbackListener listener) {
        // The searchType value goes under the key held in MINE_SEARCH_TYPE ("searchType"), the
        // same key used by the other search-type calls in this class.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", Integer.toString(page));
        paramMap.put("rp", Integer.toString(rp));
        paramMap.put(MINE_SEARCH_TYPE, searchType);

        Type type = new TypeToken<MineAttentionApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_ATTENTION, paramMap, type, listener);
    }

    /**
     * @param token
     * @param page
     * @param rp
     * @param searchType
     * @param searchContent
     * @param listener
     */
    @Override
    public void getAttentionListForSearch(String token, int page, int rp, String searchType, String searchContent, IApiCallbackListener listener) {
        // Hits the same endpoint as getAttentionList with one more key, searchContent. Unlike
        // getNoteList, a null searchContent is put into the map unchanged rather than replaced by
        // an empty string.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("searchContent", searchContent);
        paramMap.put("page", Integer.toString(page));
        paramMap.put("rp", Integer.toString(rp));
        paramMap.put(MINE_SEARCH_TYPE, searchType);

        Type type = new TypeToken<MineAttentionApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_ATTENTION, paramMap, type, listener);
    }

    /**
     * 添加或取消关注
     *
     * @param token
     * @param targetUserId
     * @param listener
     */
    @Override
    public void attentionOrCancelUser(String token, int targetUserId, IApiCallbackListener listener) {
        // Sends only the target user id; the reply is parsed as MineAttentionApiResponse, the same
        // type as the list calls.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("targetUserId", Integer.toString(targetUserId));

        Type type = new TypeToken<MineAttentionApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_ATTENTION_CANCEL, paramMap, type, listener);
    }

    /**
     * 获取我的发现列表
     *
     * @param token
     * @param rp
     * @param page
     * @param searchType
     * @param searchId   	0：全部
     *                  	1：职务
     *                   	2：岗位
     *                   	3：胜任力
     * @param listener
     */
    @Override
    public void getFindRelationList(String token, int rp, int page, String searchType, String searchId, IApiCallbackListener listener) {
        // The signature takes rp before page, the reverse of the other paged methods, so callers
        // must pass the page size first. searchId is sent as the caller's string, e.g. "0".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("rp", Integer.toString(rp));
        paramMap.put("page", Integer.toString(page));
        paramMap.put(MINE_SEARCH_TYPE, searchType);
        paramMap.put("searchId", searchId);

        Type type = new TypeToken<MineAttentionApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_FIND, paramMap, type, listener);
    }

    /**
     * 获取推荐达人用户列表
     *
     * @param token
     * @param listener
     */
    @Override
    public void getRecommendTalentList(String token, IApiCallbackListener listener) {
        // Sends only the token; the reply uses the same MineAttentionApiResponse type as the
        // attention lists.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);

        Type type = new TypeToken<MineAttentionApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_RECOMMEND_TALENT, paramMap, type, listener);
    }

    @Override
    public void getSearchTypeList(String token, String searchType, IApiCallbackListener listener) {
        // Same key layout as the search-type parameter of the list calls, but the reply is parsed
        // as MineTypeApiResponse instead of an attention list.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put(MINE_SEARCH_TYPE, searchType);

        Type type = new TypeToken<MineTypeApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_TYPE, paramMap, type, listener);
    }

    //-------------------------------------------------------------------------------------------------------------
    //我的-->笔记
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取预习笔记列表
     *
     * @param token
     * @param page
     * @param rp
     * @param searchContent 搜索内容 （为null时传空字符串）
     * @param listener
     */
    @Override
    public void getNoteList(String token, int page, int rp, String searchContent, IApiCallbackListener listener) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", Integer.toString(page));
        paramMap.put("rp", Integer.toString(rp));
        // A null search becomes an empty string, so the searchContent key is always present in the
        // request.
        paramMap.put("searchContent", searchContent == null ? "" : searchContent);

        Type type = new TypeToken<MineNoteApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_NOTE, paramMap, type, listener);
    }

    /**
     * 我的-->删除笔记
     *
     * @param token
     * @param noteId
     * @param listener
     */
    @Override
    public void deleteNote(String token, int noteId, IApiCallbackListener listener) {
        // The deletion reply is parsed as MineAttentionApiResponse, not as a note type, so the
        // listener receives that class.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("noteId", Integer.toString(noteId));

        Type type = new TypeToken<MineAttentionApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_DELETE_NOTE, paramMap, type, listener);
    }

    /**
     * 获取预习笔记详情
     *
     * @param token
     * @param noteId 预习笔记ID
     * @param listener
     */
    @Override
    public void getNoteDetail(String token, int noteId, IApiCallbackListener listener) {
        // Fetches one note by id; the reply is parsed as MineNoteDetailApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("noteId", Integer.toString(noteId));

        Type type = new TypeToken<MineNoteDetailApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_NOTE_DETAIL, paramMap, type, listener);
    }

    /**
     * 保存预习笔记
     *
     * @param token
     * @param noteId
     * @param title
     * @param content
     * @param noteType 为null时不传此参数
     * @param targetId
     * @param listener
     */
    @Override
    public void saveNote(String token, int noteId, String title, String content, String noteType, int targetId, IApiCallbackListener listener) {
        // noteId and targetId are always sent in decimal, e.g. 0 becomes "0", while title and
        // content are put in as given.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("noteId", Integer.toString(noteId));
        paramMap.put("targetId", Integer.toString(targetId));
        paramMap.put("title", title);
        paramMap.put("content", content);
        // Leaving noteType out of the map when it is null means the request carries no noteType
        // key at all.
        if (noteType != null) {
            paramMap.put("noteType", noteType);
        }

        Type type = new TypeToken<MineNoteApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_SAVE_NOTE, paramMap, type, listener);
    }

    //-------------------------------------------------------------------------------------------------------------
    //我的-->积分排行
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取积分列表
     *
     * @param token
     * @param page
     * @param rp
     * @param listener
     */
    @Override
    public void getIntegralList(String token, int page, int rp, IApiCallbackListener listener) {
        // The integral ranking is paged like the other lists; the reply is parsed as
        // IntegralApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", Integer.toString(page));
        paramMap.put("rp", Integer.toString(rp));

        Type type = new TypeToken<IntegralApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_INTEGRAL_RANK, paramMap, type, listener);
    }

    //-------------------------------------------------------------------------------------------------------------
    //我的-->编辑个人资料
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 保存个人头像
     *
     * @param token
     * @param mapFile
     * @param listener
     */
    @Override
    public void saveMineHeadImg(String token, List<File> mapFile, IApiCallbackListener listener) {
        // The map holds only the token; the image files travel in the separate list given to
        // postImageHandle, which takes no request tag.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);

        Type type = new TypeToken<UpdateUserInfoApiResponse>() {
        }.getType();
        mHttpEngine.postImageHandle(API_MINE_HEAD_IMG, paramMap, mapFile, type, listener);
    }

    /**
     * 保存个人背景图像
     *
     * @param token
     * @param mapFile
     * @param listener
     */
    @Override
    public void saveMineBackgroundImg(String token, List<File> mapFile, IApiCallbackListener listener) {
        // Same shape as saveMineHeadImg; only the endpoint path differs.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);

        Type type = new TypeToken<UpdateUserInfoApiResponse>() {
        }.getType();
        mHttpEngine.postImageHandle(API_MINE_BACKGROUND_IMG, paramMap, mapFile, type, listener);
    }

    /**
     * 保存昵称
     *
     * @param token
     * @param nickName
     * @param listener
     */
    @Override
    public void saveMineNickname(String token, String nickName, IApiCallbackListener listener) {
        // Sends the new nickname as given; the reply is parsed as UpdateUserInfoApiResponse, like
        // the other profile edits.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("nickName", nickName);

        Type type = new TypeToken<UpdateUserInfoApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_NICKNAME, paramMap, type, listener);
    }

    /**
     * 保存个人签名
     *
     * @param token
     * @param sign
     * @param listener
     */
    @Override
    public void saveMineSign(String token, String sign, IApiCallbackListener listener) {
        // Sends the new signature as given under "sign"; the reply is parsed as
        // UpdateUserInfoApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("sign", sign);

        Type type = new TypeToken<UpdateUserInfoApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_SIGN, paramMap, type, listener);
    }

    //-------------------------------------------------------------------------------------------------------------
    //我的-->收藏
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取收藏列表
     *
     * @param token
     * @param targetType 非必传参数：门票：COURSEACTIVITY;课程：TESTCOURSE;文件：DOC_FILE
     * @param tagId
     * @param searchContent
     * @param page
     * @param rp
     * @param clazz
     * @param listener
     */
    @Override
    public void getMineCollectList(String token, String targetType, int tagId, String searchContent, int page, int rp, Class<? extends ApiResponse> clazz, IApiCallbackListener listener) {
        // Here the caller supplies the reply class, so one endpoint can fill different response
        // types. targetType is put in even when null, tagId is always sent, and a null
        // searchContent becomes an empty string.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("targetType", targetType);
        paramMap.put("tagId", Integer.toString(tagId));
        paramMap.put("searchContent", searchContent == null ? "" : searchContent);
        paramMap.put("page", Integer.toString(page));
        paramMap.put("rp", Integer.toString(rp));

        // This postHandle call passes a Class rather than a TypeToken Type; both go into the same
        // argument position.
        mHttpEngine.postHandle(requestTag, API_MINE_COLLECT, paramMap, clazz, listener);
    }

    /**
     * 反馈
     *
     * @param token
     * @param content 意见内容
     * @param system  操作系统,示例：OSVERSION_android
     * @param models  手机型号，示例：（MODELS=HUAWEI Che2-TL00H）
     * @param version 版本号，示例：（VERSION=1.1.8）
     * @param brand   手机品牌，示例：（BRAND=Huawei）
     * @param listener
     */
    @Override
    public void saveFeedback(String token, String content, String system, String models, String version, String brand, IApiCallbackListener listener) {
        // All six feedback fields are sent as given, and the reply is parsed as the base
        // ApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("content", content);
        paramMap.put("system", system);
        paramMap.put("models", models);
        paramMap.put("version", version);
        paramMap.put("brand", brand);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_FEEDBACK, paramMap, type, listener);
    }

    /**
     * 退出
     *
     * @param token
     * @param listener
     */
    @Override
    public void logout(String token, IApiCallbackListener listener) {
        // Sends only the token; the reply is parsed as the base ApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_LOGOUT, paramMap, type, listener);
    }

    /**
     *
     * @param token
     * @param oldPassword    旧密码
     * @param newPassword    新密码
     * @param listener
     */
    @Override
    public void updatePassword(String token, String oldPassword, String newPassword, IApiCallbackListener listener) {
        // Both passwords are put into the form map exactly as the caller passes them; the reply is
        // parsed as the base ApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("oldPassword", oldPassword);
        paramMap.put("newPassword", newPassword);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_UPDATE_PASSWORD, paramMap, type, listener);
    }

    //-------------------------------------------------------------------------------------------------------------
    //我的
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取学员点赞用户列表
     *
     * @param token
     * @param page
     * @param rp
     * @param listener
     */
    @Override
    public void getZanUserList(String token, int page, int rp, IApiCallbackListener listener) {
        // String.valueOf gives the same decimal text as Integer.toString used elsewhere, e.g. page
        // 1 becomes "1".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        // The liked-users list reuses MineAttentionApiResponse as its reply type.
        Type type = new TypeToken<MineAttentionApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_ZANUSERLIST, paramMap, type, listener);
    }

    //-------------------------------------------------------------------------------------------------------------
    //我的-->学习历程
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取学习历程列表
     *
     * @param token
     * @param page
     * @param rp
     * @param listener
     */
    @Override
    public void getStudyHistoryList(String token, int page, int rp, IApiCallbackListener listener) {
        // Paged learning-history list; the reply is parsed as MineStudyApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        Type type = new TypeToken<MineStudyApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_STUDY_HISTORY, paramMap, type, listener);
    }
    //-------------------------------------------------------------------------------------------------------------
    //我的-->测评历程
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取测评历程列表
     *
     * @param token
     * @param page
     * @param rp
     * @param listener
     */
    @Override
    public void getTestHistoryList(String token, int page, int rp, IApiCallbackListener listener) {
        // Paged test-history list; the reply is parsed as MineTestApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        Type type = new TypeToken<MineTestApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_TEST_HISTORY, paramMap, type, listener);
    }
    //-------------------------------------------------------------------------------------------------------------
    //我的-->面授历程
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取面授历程列表
     *
     * @param token
     * @param page
     * @param rp
     * @param listener
     */
    @Override
    public void getTrainHistoryList(String token, int page, int rp, IApiCallbackListener listener) {
        // Paged in-person training history; the reply is parsed as MineTrainApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        Type type = new TypeToken<MineTrainApiResponse>(){}.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_TRAIN_HISTORY, paramMap, type, listener);
    }
    //-------------------------------------------------------------------------------------------------------------
    //我的-->积分规则
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取积分规则
     *
     * @param token
     * @param listener
     */
    @Override
    public void getCreditRule(String token, IApiCallbackListener listener) {
        // Sends only the token; the reply is parsed as RuleApiResponse.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);

        Type type = new TypeToken<RuleApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_MINE_CREDIT_RULE, paramMap, type, listener);
    }
}
