/*
 * Builds the form params and the reply type for each group request and hands them to the shared
 * HttpEngine under this instance's request tag. Three private helpers carry the repeated parts:
 * params starts a map with token and groupId, post forwards to postHandle, and plain gives the
 * bare ApiResponse type for calls read only at that level. saveOrModifiedGroup and saveTopic
 * instead call postImageHandle, which also takes the list of files to upload. Every other method
 * goes through post.
 */
package com.weldano.sunmobile.api.group;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.GroupDetailApiResponse;
import com.weldano.sunmobile.model.api.GroupDiscoverApiResponse;
import com.weldano.sunmobile.model.api.GroupInfoApiResponse;
import com.weldano.sunmobile.model.api.GroupListApiResponse;
import com.weldano.sunmobile.model.api.GroupMemberApiResponse;
import com.weldano.sunmobile.model.api.GroupPendingApiResponse;
import com.weldano.sunmobile.model.api.GroupTopicApiResponse;
import com.weldano.sunmobile.model.api.TopicDetailApiResponse;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the group endpoints: builds each request's form params (numbers as decimal strings)
 * and the Gson reply type, and posts them through HttpEngine with this instance's request tag.
 */
public class GroupApiImpl implements IGroupApi {

    /**
     * Taken from HttpEngine.getInstance() in the constructor and shared by both the plain and the
     * file-upload calls.
     */
    private HttpEngine mHttpEngine;
    /**
     * Stays null with the no-argument constructor; passed unchanged to both postHandle and
     * postImageHandle.
     */
    private String requestTag;

    public GroupApiImpl() {
        mHttpEngine = HttpEngine.getInstance();
    }

    public GroupApiImpl(String requestTag) {
        this();
        this.requestTag = requestTag;
    }

    /**
     * Returns a new mutable HashMap on each call, so a method can add its own keys without
     * touching any other request; groupId goes as a decimal string, so 12 becomes "12".
     */
    private static Map<String, String> params(String token, int groupId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("groupId", Integer.toString(groupId));
        return paramsMap;
    }

    private void post(String path, Map<String, String> paramsMap, Type type, IApiCallbackListener listener) {
        mHttpEngine.postHandle(requestTag, path, paramsMap, type, listener);
    }

    /**
     * Creates a new anonymous TypeToken each time; its Type describes ApiResponse itself, with no
     * subclass fields.
     */
    private static Type plain() {
        return new TypeToken<ApiResponse>() {
        }.getType();
    }

    @Override
    public void getGroupList(String token, String searchContent, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        // A null searchContent leaves the key out of the request entirely, rather than sending it
        // with an empty value.
        if (searchContent != null) {
            paramsMap.put("searchContent", searchContent);
        }
        post(API_GROUP_LIST, paramsMap, new TypeToken<GroupListApiResponse>() {
        }.getType(), listener);
    }

    @Override
    public void saveOrModifiedGroup(String token, int groupId, String title, String groupDesc, String openingDegree, int modifiedType, List<File> mapFile, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("title", title);
        paramsMap.put("groupDesc", groupDesc);
        paramsMap.put("openingDegree", openingDegree);
        paramsMap.put("modifiedType", Integer.toString(modifiedType));
        Type type = new TypeToken<GroupInfoApiResponse>() {
        }.getType();
        // Uses postImageHandle so the files in mapFile go up with the params; per IGroupApi,
        // modifiedType 0 creates and 1 edits, and groupId is sent in both cases.
        mHttpEngine.postImageHandle(requestTag, API_GROUP_SAVE, paramsMap, mapFile, type, listener);
    }

    @Override
    public void getGroupPendingList(String token, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        post(API_GROUP_PENDING, paramsMap, new TypeToken<GroupPendingApiResponse>() {
        }.getType(), listener);
    }

    @Override
    public void operateGroup(String token, int groupId, int operateType, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        // Per IGroupApi the codes are 1 pin, 2 unpin, 3 quit and 4 delete, sent as a decimal
        // string.
        paramsMap.put("operateType", Integer.toString(operateType));
        post(API_GROUP_OPERATE, paramsMap, plain(), listener);
    }

    @Override
    public void approvalGroup(String token, int groupId, int userId, int flag, String reason, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("userId", Integer.toString(userId));
        // Per IGroupApi, flag 1 approves and flag 0 rejects the applicant userId; reason is sent
        // with either.
        paramsMap.put("flag", Integer.toString(flag));
        paramsMap.put("reason", reason);
        post(API_GROUP_APPROVAL, paramsMap, plain(), listener);
    }

    @Override
    public void joinGroup(String token, int groupId, String reason, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("reason", reason);
        post(API_GROUP_JOIN, paramsMap, plain(), listener);
    }

    @Override
    public void getGroupInfo(String token, int groupId, IApiCallbackListener listener) {
        post(API_GROUP_INFO, params(token, groupId), new TypeToken<GroupInfoApiResponse>() {
        }.getType(), listener);
    }

    @Override
    public void getDiscoverList(String token, int page, int rp, String searchContent, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("page", Integer.toString(page));
        paramsMap.put("rp", Integer.toString(rp));
        // Unlike getGroupList, searchContent is put even when null, so the map then holds a null
        // value and what goes out depends on HttpEngine.
        paramsMap.put("searchContent", searchContent);
        post(API_GROUP_DISCOVER, paramsMap, new TypeToken<GroupDiscoverApiResponse>() {
        }.getType(), listener);
    }

    @Override
    public void getMemberList(String token, int groupId, IApiCallbackListener listener) {
        post(API_GROUP_MEMBER, params(token, groupId), new TypeToken<GroupMemberApiResponse>() {
        }.getType(), listener);
    }

    @Override
    public void getGroupDetail(String token, int groupId, int page, int rp, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("page", Integer.toString(page));
        paramsMap.put("rp", Integer.toString(rp));
        post(API_GROUP_DETAIL, paramsMap, new TypeToken<GroupDetailApiResponse>() {
        }.getType(), listener);
    }

    @Override
    public void deleteTopic(String token, int topicId, IApiCallbackListener listener) {
        // A topic is deleted by topicId alone, so this map is built by hand and carries no
        // groupId.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("topicId", Integer.toString(topicId));
        post(API_TOPIC_DELETE, paramsMap, plain(), listener);
    }

    @Override
    public void setGroupAdmin(String token, int groupId, int memberUserId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("memberUserId", Integer.toString(memberUserId));
        post(API_GROUP_ADMIN, paramsMap, plain(), listener);
    }

    @Override
    public void deleteGroupMember(String token, int groupId, String memberList, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        // memberList is a comma-separated string of user ids and is passed through as it is given.
        paramsMap.put("memberList", memberList);
        post(API_GROUP_DELETE_MEMBER, paramsMap, plain(), listener);
    }

    @Override
    public void saveTopic(String token, int groupId, String topicTitle, String topicContent, List<File> mapFile, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("topicTitle", topicTitle);
        paramsMap.put("topicContent", topicContent);
        Type type = new TypeToken<GroupTopicApiResponse>() {
        }.getType();
        // Like saveOrModifiedGroup, this uploads mapFile through postImageHandle, but it reads the
        // reply as GroupTopicApiResponse.
        mHttpEngine.postImageHandle(requestTag, API_TOPIC_SAVE, paramsMap, mapFile, type, listener);
    }

    @Override
    public void getAddMemberList(String token, int groupId, IApiCallbackListener listener) {
        // Reads the reply with the same GroupMemberApiResponse type as getMemberList; only the
        // path differs.
        post(API_GROUP_ADD_MEMBER_LIST, params(token, groupId), new TypeToken<GroupMemberApiResponse>() {
        }.getType(), listener);
    }

    @Override
    public void saveMember(String token, int groupId, String memberList, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("memberList", memberList);
        post(API_GROUP_SAVE_MEMBER, paramsMap, plain(), listener);
    }

    @Override
    public void getTopicDetail(String token, int groupId, int topicId, int page, int rp, IApiCallbackListener listener) {
        // Sends both groupId and topicId, plus page and rp for the page of comments to return.
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("topicId", Integer.toString(topicId));
        paramsMap.put("page", Integer.toString(page));
        paramsMap.put("rp", Integer.toString(rp));
        post(API_TOPIC_DETAIL, paramsMap, new TypeToken<TopicDetailApiResponse>() {
        }.getType(), listener);
    }

    @Override
    public void saveGroupNotice(String token, int groupId, String announceContent, IApiCallbackListener listener) {
        Map<String, String> paramsMap = params(token, groupId);
        paramsMap.put("announceContent", announceContent);
        // Sends the notice text as announceContent with the token and group id; the reply is read
        // only as a plain ApiResponse.
        post(API_GROUP_NOTICE, paramsMap, plain(), listener);
    }
}
