package com.weldano.sunmobile.api.mine;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.model.api.ApiResponse;

import java.io.File;
import java.util.List;

/**
 * Description 我的API接口
 */
public interface IMineApi {

    /**
     * 我的-->积分
     */
    String API_MINE_INTEGRAL_RANK = "interfaceapi/integral/integral!getMyIntegral.action?";
    /**
     * 我的信息
     */
    String API_MINE_DETAIL = "interfaceapi/userintmgt/user!getUserDetail.action?";
    /**
     * 我的-->关注列表
     */
    String API_MINE_ATTENTION = "interfaceapi/attention/attention!getRelationList.action?";
    /**
     * 我的-->赞过用户列表
     */
    String API_MINE_ZANUSERLIST = "interfaceapi/userintmgt/user!getZanUserList.action?";
    /**
     * 我的头像
     */
    String API_MINE_HEAD_IMG = "interfaceapi/userintmgt/user!updateHeadImg.action?";
    /**
     * 我的背景
     */
    String API_MINE_BACKGROUND_IMG = "interfaceapi/userintmgt/user!updateBackgroundImg.action?";
    /**
     * 我的签名
     */
    String API_MINE_SIGN = "interfaceapi/userintmgt/user!updateSign.action?";
    /**
     * 我的昵称
     */
    String API_MINE_NICKNAME = "interfaceapi/userintmgt/user!updateNickName.action?";
    /**
     * 我的关注-->取消关注
     */
    String API_MINE_ATTENTION_CANCEL = "interfaceapi/attention/attention!attentionOrCancelUser.action?";
    /**
     * 我的收藏
     */
    String API_MINE_COLLECT = "interfaceapi/collectintmgt/collect!getCollectList.action?";
    /**
     * 我的反馈
     */
    String API_MINE_FEEDBACK = "interfaceapi/feedbackintmgt/feedback!save.action?";
    /**
     * 我的-->发现（搜索）
     */
    String API_MINE_FIND = "interfaceapi/attention/attention!searchUserListByType.action?";
    /**
     * 我的-->推荐达人用户
     */
    String API_MINE_RECOMMEND_TALENT = "interfaceapi/attention/attention!getRecommendTalentList.action?";
    /**
     * 我的-->学习历程
     */
    String API_MINE_STUDY_HISTORY = "interfaceapi/courseintmgt/activity!getMyCourseList.action?";
    /**
     * 我的-->笔记
     */
    String API_MINE_NOTE = "interfaceapi/noteintmgt/note!getNoteList.action?";
    /**
     * 我的-->笔记详情
     */
    String API_MINE_NOTE_DETAIL = "interfaceapi/noteintmgt/note!getNoteDetailById.action?";
    /**
     * 我的-->笔记保存
     */
    String API_MINE_SAVE_NOTE = "interfaceapi/noteintmgt/note!saveOrUpdateNote.action?";
    /**
     * 我的-->笔记删除
     */
    String API_MINE_DELETE_NOTE = "interfaceapi/noteintmgt/note!deleteNote.action?";
    /**
     * 我的-->测评历程
     */
    String API_MINE_TEST_HISTORY = "interfaceapi/testintmgt/test!getMyTestList.action?";
    /**
     * 我的-->面授历程
     */
    String API_MINE_TRAIN_HISTORY = "interfaceapi/courseintmgt/class!getMyClassList.action?";
    /**
     * 我的-->安全设置
     */
    String API_MINE_UPDATE_PASSWORD = "interfaceapi/userintmgt/user!updatePassword.action?";
    /**
     * 我的-->退出
     */
    String API_MINE_LOGOUT = "interfaceapi/user/user!logout.action?";
    /**
     * 我的-->搜索类型
     */
    String API_MINE_TYPE = "interfaceapi/attention/attention!getSearchTypeList.action?";
    /**
     * 我的-->积分规则
     */
    String API_MINE_CREDIT_RULE = "interfaceapi/integral/integral!getCreditRule.action?";

    /**
     * 我的关注：搜索类型
     */
    String MINE_SEARCH_TYPE = "searchType";

    //-------------------------------------------------------------------------------------------------------------
    //我的
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取用户个人详细信息
     *
     * @param token
     * @param friendId 用户ID
     * @param listener
     */
    void getMineDetail(String token, int friendId, IApiCallbackListener listener);

    //-------------------------------------------------------------------------------------------------------------
    //我的-->关注
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取关注列表
     *
     * @param token
     * @param page       页码
     * @param rp         每页数量
     * @param searchType FRIEND(关注),FANS(粉丝),NOTSELF（他人关注）
     * @param listener
     */
    void getAttentionList(String token, int page, int rp, String searchType, IApiCallbackListener listener);

    /**
     * @param token
     * @param page          页码
     * @param rp            每页数量
     * @param searchType
     * @param searchContent
     * @param listener
     */
    void getAttentionListForSearch(String token, int page, int rp, String searchType, String searchContent, IApiCallbackListener listener);

    /**
     * 添加或取消关注
     *
     * @param token
     * @param targetUserId 目标用户ID
     * @param listener
     */
    void attentionOrCancelUser(String token, int targetUserId, IApiCallbackListener listener);

    /**
     * 获取我的发现列表
     *
     * @param token
     * @param rp
     * @param page
     * @param searchType
     * @param searchId
     * @param listener
     */
    void getFindRelationList(String token, int rp, int page, String searchType, String searchId, IApiCallbackListener listener);

    /**
     * 获取推荐达人用户列表
     *
     * @param token
     * @param listener
     */
    void getRecommendTalentList(String token, IApiCallbackListener listener);

    /**
     * 获取关注列表 搜索类型
     *
     * @param token
     * @param searchType "FRIEND", // 关注FANS, // 粉丝ALLUSER, // 所有用户用户NOTSELF // 他人关注
     * @param listener
     */
    void getSearchTypeList(String token, String searchType, IApiCallbackListener listener);
    //-------------------------------------------------------------------------------------------------------------
    //我的-->笔记
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取预习笔记列表
     *
     * @param token
     * @param page
     * @param rp
     * @param searchContent 搜索内容
     * @param listener
     */
    void getNoteList(String token, int page, int rp, String searchContent, IApiCallbackListener listener);

    /**
     * 我的-->删除笔记
     *
     * @param token
     * @param noteId
     * @param listener
     */
    void deleteNote(String token, int noteId, IApiCallbackListener listener);

    /**
     * 获取预习笔记详情
     *
     * @param token
     * @param noteId
     * @param listener
     */
    void getNoteDetail(String token, int noteId, IApiCallbackListener listener);

    /**
     * 保存预习笔记
     *
     * @param token
     * @param noteId
     * @param title
     * @param content  笔记内容
     * @param noteType 笔记类型：预习笔记 等（为null时不传此参数）
     * @param targetId
     * @param listener
     */
    void saveNote(String token, int noteId, String title, String content, String noteType, int targetId, IApiCallbackListener listener);

    //-------------------------------------------------------------------------------------------------------------
    //我的-->积分排行
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取积分列表
     *
     * @param token
     * @param page     页码
     * @param rp       每页数量
     * @param listener
     */
    void getIntegralList(String token, int page, int rp, IApiCallbackListener listener);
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
    void saveMineHeadImg(String token, List<File> mapFile, IApiCallbackListener listener);

    /**
     * 保存个人背景图像
     *
     * @param token
     * @param mapFile
     * @param listener
     */
    void saveMineBackgroundImg(String token, List<File> mapFile, IApiCallbackListener listener);

    /**
     * 保存个人昵称
     *
     * @param token
     * @param nickName
     * @param listener
     */
    void saveMineNickname(String token, String nickName, IApiCallbackListener listener);

    /**
     * 保存个人签名
     *
     * @param token
     * @param sign
     * @param listener
     */
    void saveMineSign(String token, String sign, IApiCallbackListener listener);

    //-------------------------------------------------------------------------------------------------------------
    //我的-->收藏
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取我的收藏
     *
     * @param token
     * @param targetType      收藏类型： 非必传参数：门票：COURSEACTIVITY;课程：TESTCOURSE;文件：DOC_FILE，
     * @param tagId
     * @param searchContent   搜索字符串
     * @param page            页码
     * @param rp              每页数量
     * @param clazz
     * @param listener
     */
    void getMineCollectList(String token, String targetType, int tagId, String searchContent, int page, int rp, Class<? extends ApiResponse> clazz, IApiCallbackListener listener);

    /**
     * 提交Feedback
     *
     * @param token
     * @param content  意见内容
     * @param system   操作系统,示例：OSVERSION_android
     * @param models   手机型号，示例：（MODELS=HUAWEI Che2-TL00H）
     * @param version  版本号，示例：（VERSION=1.1.8）
     * @param brand    手机品牌，示例：（BRAND=Huawei）
     * @param listener
     */
    void saveFeedback(String token, String content, String system, String models, String version, String brand, IApiCallbackListener listener);

    /**
     * 退出
     *
     * @param token
     * @param listener
     */
    void logout(String token, IApiCallbackListener listener);

    /**
     * 更新密码
     *
     * @param token
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param listener
     */
    void updatePassword(String token, String oldPassword, String newPassword, IApiCallbackListener listener);

    //-------------------------------------------------------------------------------------------------------------
    //我的
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取学员点赞用户列表
     *
     * @param token
     * @param page     页码
     * @param rp       每页数量
     * @param listener
     */
    void getZanUserList(String token, int page, int rp, IApiCallbackListener listener);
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
    void getStudyHistoryList(String token, int page, int rp, IApiCallbackListener listener);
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
    void getTestHistoryList(String token, int page, int rp, IApiCallbackListener listener);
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
    void getTrainHistoryList(String token, int page, int rp, IApiCallbackListener listener);
    //-------------------------------------------------------------------------------------------------------------
    //我的-->积分规则
    //-------------------------------------------------------------------------------------------------------------

    /**
     * 获取积分规则
     *
     * @param token
     * @param listener
     */
    void getCreditRule(String token, IApiCallbackListener listener);
}
