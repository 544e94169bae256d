/*
 * Declares the discussion group requests a screen can make: groups, membership approval, members,
 * topics and notices. Every callback is a raw IApiCallbackListener, so the reply type is not
 * checked at compile time.
 */
package com.weldano.sunmobile.core.group;

import com.weldano.sunmobile.api.IApiCallbackListener;

import java.io.File;
import java.util.List;

/**
 * 讨论圈操作: the group actions a screen can ask for. The token is added by the implementation,
 * and the paged calls use its page and rp.
 */
public interface IGroupAction {

    void getGroupList(IApiCallbackListener listener);

    /**
     * Saves a group's title, description, opening degree and files; groupId and modifiedType are
     * passed along for the implementation.
     */
    void saveOrModifiedGroup(int groupId, String title, String groupDesc, String openingDegree, int modifiedType, List<File> mapFile, IApiCallbackListener listener);

    void getGroupPendingList(IApiCallbackListener listener);

    void operateGroup(int groupId, int operateType, IApiCallbackListener listener);

    /**
     * Refusing carries a reason; agreeing does not.
     */
    void approvalRefuse(int groupId, int userId, String reason, IApiCallbackListener listener);

    void approvalAgree(int groupId, int userId, IApiCallbackListener listener);

    void joinGroup(int groupId, String reason, IApiCallbackListener listener);

    void getGroupInfo(int groupId, IApiCallbackListener listener);

    void getDiscoverList(String searchContent, IApiCallbackListener listener);

    void getMemberList(int groupId, IApiCallbackListener listener);

    void getGroupDetail(int groupId, IApiCallbackListener listener);

    void deleteTopic(int topicId, IApiCallbackListener listener);

    void setGroupAdmin(int groupId, int memberUserId, IApiCallbackListener listener);

    /**
     * Several members go in one String, memberList, here and in saveMember.
     */
    void deleteGroupMember(int groupId, String memberList, IApiCallbackListener listener);

    void saveTopic(int groupId, String topicTitle, String topicContent, List<File> mapFile, IApiCallbackListener listener);

    void getAddMemberList(int groupId, IApiCallbackListener listener);

    void saveMember(int groupId, String memberList, IApiCallbackListener listener);

    /**
     * Needs both the group id and the topic id.
     */
    void getTopicDetail(int groupId, int topicId, IApiCallbackListener listener);

    void saveGroupNotice(int groupId, String announceContent, IApiCallbackListener listener);
}
