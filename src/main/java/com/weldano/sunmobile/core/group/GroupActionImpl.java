/*
 * Passes group requests to an IGroupApi, prefixing each one with the session token. The requests
 * cover listing, creating and editing groups, approval, membership, topics and notices. Every
 * method logs an error and returns early when the listener is null; otherwise it makes a single
 * API call whose result arrives through that listener. The token comes from getToken, which shares
 * the static CoreConstants.TOKEN with the other action classes and loads it from shared
 * preferences only while it is empty. The public page and rp fields feed the paged calls for the
 * discover list, group detail and topic detail, so callers set them before each request.
 */
package com.weldano.sunmobile.core.group;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.group.GroupApiImpl;
import com.weldano.sunmobile.api.group.IGroupApi;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;

import java.io.File;
import java.util.List;

public class GroupActionImpl implements IGroupAction {

    /**
     * Kept only for getToken's preference read; with the Activity constructor it holds the
     * application context.
     */
    private Context mContext;
    private IGroupApi mGroupApi;
    /**
     * Paging values read at call time by getDiscoverList, getGroupDetail and getTopicDetail; they
     * start at page 1 and rp 10.
     */
    public int page = 1;
    public int rp = 10;

    public GroupActionImpl(Activity context) {
        mContext = context.getApplicationContext();
        mGroupApi = new GroupApiImpl(context.getClass().getSimpleName());
    }

    public GroupActionImpl(Fragment context) {
        mContext = context.getContext();
        // Fragment.getContext can return null before the fragment is attached, and getToken would
        // then pass that null context on to the preference read.
        mGroupApi = new GroupApiImpl(context.getClass().getSimpleName());
    }

    public GroupActionImpl(Context context) {
        mContext = context;
        // No caller name is given to the API here, unlike the Activity and Fragment constructors.
        mGroupApi = new GroupApiImpl();
    }

    /**
     * 获取本地保存的token
     */
    private String getToken() {
        // Empty covers both null and ""; a token already cached by any instance, of this class or
        // another that uses CoreConstants, is returned without touching preferences.
        if (TextUtils.isEmpty(CoreConstants.TOKEN)) {
            CoreConstants.TOKEN = SharedpreferencesUtil.readString(mContext, "SP_TOKEN", "SP_TOKEN_NAME");
        }
        return CoreConstants.TOKEN;
    }

    @Override
    public void getGroupList(IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The second API argument is always null here, and page and rp are not sent.
        mGroupApi.getGroupList(getToken(), null, listener);
    }

    /**
     * 保存或编辑圈子
     */
    @Override
    public void saveOrModifiedGroup(int groupId, String title, String groupDesc, String openingDegree, int modifiedType, List<File> mapFile, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }

        // groupId and modifiedType are passed through without being interpreted, so this class
        // makes no distinction between saving and editing.
        mGroupApi.saveOrModifiedGroup(getToken(), groupId, title, groupDesc, openingDegree, modifiedType, mapFile, listener);
    }

    /**
     * 获取未审核通过列表
     */
    @Override
    public void getGroupPendingList(IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }

        mGroupApi.getGroupPendingList(getToken(), listener);
    }

    /**
     * 审核通过、移交、禁用圈子
     */
    @Override
    public void operateGroup(int groupId, int operateType, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }

        mGroupApi.operateGroup(getToken(), groupId, operateType, listener);
    }

    /**
     * 审核拒绝
     */
    @Override
    public void approvalRefuse(int groupId, int userId, String reason, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }

        // A refusal is approvalGroup with flag 0 and the given reason, while approvalAgree below
        // sends flag 1, so both decisions share one API call.
        mGroupApi.approvalGroup(getToken(), groupId, userId, 0, reason, listener);
    }

    /**
     * 审核同意
     */
    @Override
    public void approvalAgree(int groupId, int userId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }

        // When agreeing, an empty string rather than null is sent as the reason.
        mGroupApi.approvalGroup(getToken(), groupId, userId, 1, "", listener);
    }

    /**
     * 加入圈子
     */
    @Override
    public void joinGroup(int groupId, String reason, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mGroupApi.joinGroup(getToken(), groupId, reason, listener);
    }

    /**
     * 获取圈子信息
     */
    @Override
    public void getGroupInfo(int groupId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mGroupApi.getGroupInfo(getToken(), groupId, listener);
    }

    /**
     * 获取发现圈子
     */
    @Override
    public void getDiscoverList(String searchContent, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // searchContent is forwarded with the current page and rp, so paging through results means
        // raising page while keeping the same search text.
        mGroupApi.getDiscoverList(getToken(), page, rp, searchContent, listener);
    }

    /**
     * 获取成员列表
     */
    @Override
    public void getMemberList(int groupId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mGroupApi.getMemberList(getToken(), groupId, listener);
    }

    /**
     * 获取圈子详情
     */
    @Override
    public void getGroupDetail(int groupId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The same page and rp fields apply here, so a page value left over from a discover-list
        // call carries into this request.
        mGroupApi.getGroupDetail(getToken(), groupId, page, rp, listener);
    }

    /**
     * 删除话题
     */
    @Override
    public void deleteTopic(int topicId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mGroupApi.deleteTopic(getToken(), topicId, listener);
    }

    /**
     * 设为管理员
     */
    @Override
    public void setGroupAdmin(int groupId, int memberUserId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mGroupApi.setGroupAdmin(getToken(), groupId, memberUserId, listener);
    }

    /**
     * 删除圈内成员
     */
    @Override
    public void deleteGroupMember(int groupId, String memberList, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // memberList is one String passed unchanged; this class neither builds nor splits it.
        mGroupApi.deleteGroupMember(getToken(), groupId, memberList, listener);
    }

    /**
     * 新增话题
     */
    @Override
    public void saveTopic(int groupId, String topicTitle, String topicContent, List<File> mapFile, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // The attached files go in the same call as the title and content, and the list is handed
        // on as given.
        mGroupApi.saveTopic(getToken(), groupId, topicTitle, topicContent, mapFile, listener);
    }

    /**
     * 获取可添加的成员列表
     */
    @Override
    public void getAddMemberList(int groupId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mGroupApi.getAddMemberList(getToken(), groupId, listener);
    }

    /**
     * 添加成员
     */
    @Override
    public void saveMember(int groupId, String memberList, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        mGroupApi.saveMember(getToken(), groupId, memberList, listener);
    }

    /**
     * 获取话题详情
     */
    @Override
    public void getTopicDetail(int groupId, int topicId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }
        // Both ids are sent together with the shared page and rp instance fields.
        mGroupApi.getTopicDetail(getToken(), groupId, topicId, page, rp, listener);
    }

    /**
     * 圈子通告
     */
    @Override
    public void saveGroupNotice(int groupId, String announceContent, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
            return;
        }

        mGroupApi.saveGroupNotice(getToken(), groupId, announceContent, listener);
    }
}
