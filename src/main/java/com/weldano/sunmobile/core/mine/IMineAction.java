package com.weldano.sunmobile.core.mine;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.IntegralApiResponse;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.api.MineCollectAskApiResponse;
import com.weldano.sunmobile.model.api.MineCollectCourseApiResponse;
import com.weldano.sunmobile.model.api.MineCollectNoteApiResponse;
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
import java.util.List;

/**
 * "Mine" actions: profile, relations, collections, notes, history lists and logout. Listeners are
 * API-level callbacks; the implementation adds the token and sends nothing when one is null.
 */
public interface IMineAction {

    //获取用户个人详细信息
    public void getMineDetail(int userId, IApiCallbackListener<MineDetailApiResponse> listener);

    //添加或取消关注
    public void attentionOrCancelUser(int userId, IApiCallbackListener<MineAttentionApiResponse> listener);

    //积分排行
    public void getIntegralList(IApiCallbackListener<IntegralApiResponse> listener);

    //积分规则
    public void getCreditRule(IApiCallbackListener<RuleApiResponse> listener);

    //学习历程
    public void getStudyHistoryList(IApiCallbackListener<MineStudyApiResponse> listener);

    //测评历程
    public void getTestHistoryList(IApiCallbackListener<MineTestApiResponse> listener);

    //面授历程
    public void getTrainHistoryList(IApiCallbackListener<MineTrainApiResponse> listener);

    //赞过我的用户
    public void getZanUserList(IApiCallbackListener<MineAttentionApiResponse> listener);

    //关注列表
    public void getAttentionList(String searchType, IApiCallbackListener<MineAttentionApiResponse> listener);

    //关注列表（搜索）
    public void getAttentionListForSearch(String searchType, String searchContent, IApiCallbackListener<MineAttentionApiResponse> listener);

    //收藏的问答
    public void getCollectAskList(int tagId, String searchContent, IApiCallbackListener<MineCollectAskApiResponse> listener);

    //收藏的课程
    public void getCollectCourseList(int tagId, String searchContent, IApiCallbackListener<MineCollectCourseApiResponse> listener);

    //收藏的笔记
    public void getCollectNoteList(int tagId, String searchContent, IApiCallbackListener<MineCollectNoteApiResponse> listener);

    //发现：同部门
    public void getFindDepartList(IApiCallbackListener<MineAttentionApiResponse> listener);

    //发现：同岗位
    public void getFindPostList(IApiCallbackListener<MineAttentionApiResponse> listener);

    //发现：专家
    public void getFindExpertList(String tagId, IApiCallbackListener<MineAttentionApiResponse> listener);

    //发现：达人
    public void getFindTalentList(String tagId, IApiCallbackListener<MineAttentionApiResponse> listener);

    //推荐达人
    public void getRecommendTalentList(IApiCallbackListener<MineAttentionApiResponse> listener);

    //预习笔记列表
    public void getNoteList(String searchContent, IApiCallbackListener<MineNoteApiResponse> listener);

    //退出
    public void logout(IApiCallbackListener listener);

    //保存头像
    public void saveMineHeadImg(List<File> fileList, IApiCallbackListener<UpdateUserInfoApiResponse> listener);

    //保存背景图
    public void saveMineBackgroundImg(List<File> fileList, IApiCallbackListener<UpdateUserInfoApiResponse> listener);

    //发现：搜索分类
    public void getSearchTypeList(String searchType, IApiCallbackListener<MineTypeApiResponse> listener);

    //笔记详情
    public void getNoteDetail(int noteId, IApiCallbackListener<MineNoteDetailApiResponse> listener);

    //删除笔记
    public void deleteNote(int noteId, IApiCallbackListener<ApiResponse> listener);

    //保存笔记（noteId 0 为新建）
    public void saveNote(int noteId, String title, String content, String noteType, int targetId, IApiCallbackListener<MineNoteApiResponse> listener);

    //保存昵称
    public void saveMineNickname(String nickName, IApiCallbackListener<UpdateUserInfoApiResponse> listener);

    //保存个人签名
    public void saveMineSign(String sign, IApiCallbackListener<UpdateUserInfoApiResponse> listener);

    //意见反馈
    public void saveFeedback(String content, String system, String models, String version, String brand, IApiCallbackListener<ApiResponse> listener);

    //修改密码
    public void updatePassword(String oldPassword, String newPassword, IApiCallbackListener<ApiResponse> listener);
}
