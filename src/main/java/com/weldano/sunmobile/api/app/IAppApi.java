package com.weldano.sunmobile.api.app;

import com.weldano.sunmobile.api.IApiCallbackListener;

/**
 * 应用接口: login and the app-wide requests.
 */
public interface IAppApi {

    String API_APP_LOGIN = "interfaceapi/user/user!login.action?";
    String API_APP_REGISTER = "interfaceapi/user/user!register.action?";
    String API_APP_NEWEST_APK = "interfaceapi/appversion/appversion!getNewestApk.action?";
    String API_APP_MONITORING_TIME = "interfaceapi/user/user!saveMonitoringTime.action?";
    String API_APP_HOME = "interfaceapi/index/index!getIndex.action?";
    String API_APP_PROJECT_LIST = "interfaceapi/project/project!getProjectList.action?";
    String API_APP_ANNOUNCE_LIST = "interfaceapi/announce/announce!getAnnounceList.action?";
    String API_APP_ANNOUNCE_DETAIL = "interfaceapi/announce/announce!getAnnounceDetail.action?";
    String API_APP_COMMENT_LIST = "interfaceapi/comment/comment!getCommentList.action?";
    String API_APP_COMMENT_SAVE = "interfaceapi/comment/comment!saveCommentReply.action?";
    String API_APP_REPLY_LIST = "interfaceapi/comment/comment!getReplyList.action?";
    String API_APP_COMMENT_DELETE = "interfaceapi/comment/comment!deleteCommentReply.action?";
    String API_APP_SEARCH_ALL = "interfaceapi/search/search!searchAll.action?";
    String API_APP_ZAN = "interfaceapi/zan/zan!zanOrCancel.action?";
    String API_APP_COLLECT = "interfaceapi/collectintmgt/collect!saveCollect.action?";
    String API_APP_COLLECT_CANCEL = "interfaceapi/collectintmgt/collect!deleteCollect.action?";
    String API_APP_TAG_LIST = "interfaceapi/collectintmgt/collect!getTagList.action?";
    String API_APP_COLLECT_TAG = "interfaceapi/collectintmgt/collect!saveCollectTag.action?";
    String API_APP_SHARE = "interfaceapi/share/share!saveShare.action?";
    String API_APP_SHARE_DELETE = "interfaceapi/share/share!deleteShare.action?";
    String API_APP_MESSAGE_LIST = "interfaceapi/message/message!getMessageList.action?";

    /**
     * 登录
     *
     * @param userAccount 用户名
     * @param password    密码
     */
    void login(String userAccount, String password, String channelId, String userId, IApiCallbackListener listener);

    /**
     * 保存在线时间
     *
     * @param inTime  进入前台的时间 (ms)
     * @param outTime 进入后台的时间 (ms)
     */
    void saveMonitoringTime(String token, long inTime, long outTime, IApiCallbackListener listener);

    /**
     * 获取最新版本
     */
    void getNewestAPK(String token, IApiCallbackListener listener);

    /**
     * 注册
     */
    void register(String userAccount, String userName, String password, IApiCallbackListener listener);

    /**
     * 首页: banners, announcements, new and hot courses, unread messages and the fresh user
     */
    void getHome(String token, IApiCallbackListener listener);

    /**
     * 项目列表
     */
    void getProjectList(String token, IApiCallbackListener listener);

    /**
     * 通知公告列表
     */
    void getAnnounceList(String token, int page, int rp, IApiCallbackListener listener);

    /**
     * 通知公告详情 (marks it read)
     */
    void getAnnounceDetail(String token, int announceId, IApiCallbackListener listener);

    /**
     * 评论列表, each comment with its first replies
     *
     * @param targetType C 课程 T 话题 I 公告 D 文档
     */
    void getCommentList(String token, int targetId, String targetType, int page, int rp, IApiCallbackListener listener);

    /**
     * 发表评论 (rootId 0) 或回复 (rootId = 评论ID, parentId = 评论或回复的ID)
     */
    void saveCommentReply(String token, int targetId, int rootId, int parentId, int parentUserId, String targetType, String content, IApiCallbackListener listener);

    /**
     * 评论的回复, count replies from start
     */
    void getReplyList(String token, int commentId, int targetId, String targetType, int start, int count, IApiCallbackListener listener);

    /**
     * 删除评论或回复
     */
    void deleteCommentReply(String token, int id, String targetType, IApiCallbackListener listener);

    /**
     * 全局搜索
     */
    void searchAll(String token, String searchType, String searchContent, IApiCallbackListener listener);

    /**
     * 点赞或取消点赞; the reply's zanId is 0 when the praise was taken back
     */
    void zan(String token, String targetType, int targetId, IApiCallbackListener listener);

    /**
     * 收藏
     */
    void collect(String token, String targetType, int targetId, IApiCallbackListener listener);

    /**
     * 取消收藏
     */
    void collectCancel(String token, int collectId, IApiCallbackListener listener);

    /**
     * 我的收藏标签
     */
    void getTagList(String token, IApiCallbackListener listener);

    /**
     * 给收藏加标签 (a new tag name is created)
     */
    void saveCollectTag(String token, int collectId, String tagName, IApiCallbackListener listener);

    /**
     * 分享到同学圈
     */
    void saveShare(String token, String shareText, String targetType, String shareUrl, int targetId, IApiCallbackListener listener);

    /**
     * 取消分享
     */
    void deleteShare(String token, int shareId, IApiCallbackListener listener);

    /**
     * 我的消息 (reading them marks them read)
     */
    void getMessageList(String token, int page, int rp, IApiCallbackListener listener);
}
