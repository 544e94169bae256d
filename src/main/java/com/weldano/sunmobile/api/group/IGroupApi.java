/*
 * Pairs each group call with its endpoint path; GroupApiImpl posts each of the eighteen calls to
 * its own constant, and no two calls share a path.
 */
package com.weldano.sunmobile.api.group;

import com.weldano.sunmobile.api.IApiCallbackListener;

import java.io.File;
import java.util.List;

/**
 * 讨论圈接口: groups, their members, notices and topics. Every call takes the user's token first
 * and hands the parsed reply to the listener.
 */
public interface IGroupApi {

    /**
     * Paths are relative and each ends in '?'; interface fields are implicitly public static
     * final, so they can be used unqualified in GroupApiImpl.
     */
    String API_GROUP_LIST = "interfaceapi/group/group!getMyGroupList.action?";
    String API_GROUP_SAVE = "interfaceapi/group/group!saveOrModifiedGroup.action?";
    String API_GROUP_PENDING = "interfaceapi/group/group!getPendingList.action?";
    String API_GROUP_OPERATE = "interfaceapi/group/group!operateGroup.action?";
    String API_GROUP_APPROVAL = "interfaceapi/group/group!approvalGroup.action?";
    String API_GROUP_JOIN = "interfaceapi/group/group!joinGroup.action?";
    String API_GROUP_INFO = "interfaceapi/group/group!getGroupInfo.action?";
    String API_GROUP_DISCOVER = "interfaceapi/group/group!getDiscoverList.action?";
    String API_GROUP_MEMBER = "interfaceapi/group/group!getMemberList.action?";
    String API_GROUP_DETAIL = "interfaceapi/group/group!getGroupDetail.action?";
    String API_GROUP_ADMIN = "interfaceapi/group/group!setGroupAdmin.action?";
    String API_GROUP_DELETE_MEMBER = "interfaceapi/group/group!deleteGroupMember.action?";
    String API_GROUP_ADD_MEMBER_LIST = "interfaceapi/group/group!getAddMemberList.action?";
    String API_GROUP_SAVE_MEMBER = "interfaceapi/group/group!saveMember.action?";
    String API_GROUP_NOTICE = "interfaceapi/group/group!saveGroupNotice.action?";
    /**
     * The three topic calls use the topic action instead of the group action, under the same
     * interfaceapi/group folder.
     */
    String API_TOPIC_SAVE = "interfaceapi/group/topic!saveTopic.action?";
    String API_TOPIC_DELETE = "interfaceapi/group/topic!deleteTopic.action?";
    String API_TOPIC_DETAIL = "interfaceapi/group/topic!getTopicDetail.action?";

    /** 我的讨论圈 (admin and member); searchContent may be null */
    void getGroupList(String token, String searchContent, IApiCallbackListener listener);

    /** 新建 (modifiedType 0) 或编辑 (1) 讨论圈, with an optional picture */
    void saveOrModifiedGroup(String token, int groupId, String title, String groupDesc, String openingDegree, int modifiedType, List<File> mapFile, IApiCallbackListener listener);

    /** 待审批的入圈申请 */
    void getGroupPendingList(String token, IApiCallbackListener listener);

    /** operateType: 1 置顶, 2 取消置顶, 3 退出, 4 删除 */
    void operateGroup(String token, int groupId, int operateType, IApiCallbackListener listener);

    /** flag: 1 同意, 0 拒绝 */
    void approvalGroup(String token, int groupId, int userId, int flag, String reason, IApiCallbackListener listener);

    /**
     * GroupApiImpl sends reason as it is given and reads the reply only as a plain ApiResponse.
     */
    void joinGroup(String token, int groupId, String reason, IApiCallbackListener listener);

    void getGroupInfo(String token, int groupId, IApiCallbackListener listener);

    /**
     * Unlike getGroupList, GroupApiImpl sends searchContent even when it is null.
     */
    void getDiscoverList(String token, int page, int rp, String searchContent, IApiCallbackListener listener);

    /**
     * Sends only the token and groupId; getAddMemberList reads its reply with the same member
     * type.
     */
    void getMemberList(String token, int groupId, IApiCallbackListener listener);

    /** 通告及一页话题 */
    void getGroupDetail(String token, int groupId, int page, int rp, IApiCallbackListener listener);

    /**
     * Takes no groupId; GroupApiImpl names the topic by topicId alone.
     */
    void deleteTopic(String token, int topicId, IApiCallbackListener listener);

    void setGroupAdmin(String token, int groupId, int memberUserId, IApiCallbackListener listener);

    /** memberList: comma-separated user ids */
    void deleteGroupMember(String token, int groupId, String memberList, IApiCallbackListener listener);

    /**
     * GroupApiImpl uploads the files in mapFile with the topic through HttpEngine.postImageHandle.
     */
    void saveTopic(String token, int groupId, String topicTitle, String topicContent, List<File> mapFile, IApiCallbackListener listener);

    /** 可添加的成员 */
    void getAddMemberList(String token, int groupId, IApiCallbackListener listener);

    /** memberList: comma-separated user ids */
    void saveMember(String token, int groupId, String memberList, IApiCallbackListener listener);

    /** 话题详情及一页评论 */
    void getTopicDetail(String token, int groupId, int topicId, int page, int rp, IApiCallbackListener listener);

    /**
     * GroupApiImpl posts the text as announceContent together with the token and groupId.
     */
    void saveGroupNotice(String token, int groupId, String announceContent, IApiCallbackListener listener);
}
