package com.weldano.sunmobile.core.app;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.model.api.AnnounceDetailApiResponse;
import com.weldano.sunmobile.model.api.AnnounceListApiResponse;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.ApkVersionApiResponse;
import com.weldano.sunmobile.model.api.CollectApiResponse;
import com.weldano.sunmobile.model.api.CommentApiResponse;
import com.weldano.sunmobile.model.api.CommentListApiResponse;
import com.weldano.sunmobile.model.api.HomeApiResponse;
import com.weldano.sunmobile.model.api.MessageListApiResponse;
import com.weldano.sunmobile.model.api.ProjectListApiResponse;
import com.weldano.sunmobile.model.api.ReplyApiResponse;
import com.weldano.sunmobile.model.api.SearchAllApiResponse;
import com.weldano.sunmobile.model.api.ShareApiResponse;
import com.weldano.sunmobile.model.api.TagListApiResponse;
import com.weldano.sunmobile.model.api.ZanApiResponse;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;

/**
 * 应用业务: login, the saved session and the app-wide requests.
 */
public interface IAppAction {

    /**
     * 登录; on success the user comes with the user's project as the first extra value.
     */
    void login(String userAccount, String password, String channelId, String userId, IActionCallbackListener<UserEntity> listener);

    /**
     * 本地保存的登录用户; null when nobody is logged in.
     */
    void getloggedInUser(IActionCallbackListener<UserEntity> listener);

    /**
     * 上传一段在线时间 (ms)
     */
    void saveMonitoringTime(long inTime, long outTime, IActionCallbackListener<ApiResponse> listener);

    /**
     * 获取最新版本
     */
    void getNewestAPK(IActionCallbackListener<ApkVersionApiResponse> listener);

    /**
     * 注册新用户
     */
    void register(String userAccount, String userName, String password, IActionCallbackListener<ApiResponse> listener);

    /**
     * 首页数据
     */
    void getHome(IActionCallbackListener<HomeApiResponse> listener);

    /**
     * 项目列表
     */
    void getProjectList(IActionCallbackListener<ProjectListApiResponse> listener);

    /**
     * 保存选择的项目 (本地)
     */
    void setLoggedInProject(ProjectEntity projectEntity);

    /**
     * 通知公告列表, page by page
     */
    void getAnnounceList(IApiCallbackListener<AnnounceListApiResponse> listener);

    /**
     * 通知公告详情
     */
    void getAnnounceDetail(int announceId, IActionCallbackListener<AnnounceDetailApiResponse> listener);

    /**
     * 评论列表, page by page
     */
    void getCommentReplyList(int targetId, String targetType, IApiCallbackListener<CommentListApiResponse> listener);

    /**
     * 发表评论或回复
     */
    void saveCommentReply(int targetId, int rootId, int parentId, int parentUserId, String targetType, String content,
                          IApiCallbackListener<CommentApiResponse> listener);

    /**
     * 评论的其余回复
     */
    void getRestReplyList(int commentId, int targetId, String targetType, int start, int count,
                          IApiCallbackListener<ReplyApiResponse> listener);

    /**
     * 删除评论或回复
     */
    void deleteCommentReply(int id, String targetType, IApiCallbackListener<ApiResponse> listener);

    /**
     * 全局搜索
     */
    void searchAll(String searchType, String searchContent, IActionCallbackListener<SearchAllApiResponse> listener);

    /**
     * 点赞或取消点赞
     */
    void zan(String targetType, int targetId, IActionCallbackListener<ZanApiResponse> listener);

    /**
     * 课程点赞或取消点赞
     */
    void zanCourse(int courseId, IActionCallbackListener<ZanApiResponse> listener);

    /**
     * 收藏课程
     */
    void collectCourse(int courseId, IActionCallbackListener<CollectApiResponse> listener);

    /**
     * 取消收藏
     */
    void collectCancel(int collectId, IActionCallbackListener<ApiResponse> listener);

    /**
     * 我的收藏标签
     */
    void getTagList(IActionCallbackListener<TagListApiResponse> listener);

    /**
     * 给收藏加标签
     */
    void saveCollectTag(int collectId, String tagName, IActionCallbackListener<ApiResponse> listener);

    /**
     * 分享到同学圈
     */
    void saveShare(String shareText, String targetType, String shareUrl, int targetId,
                   IApiCallbackListener<ShareApiResponse> listener);

    /**
     * 取消分享
     */
    void deleteShare(int shareId, IApiCallbackListener<ShareApiResponse> listener);

    /**
     * 我的消息, page by page
     */
    void getMessageList(IActionCallbackListener<MessageListApiResponse> listener);
}
