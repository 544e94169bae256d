/*
 * Holds the app's shared codes and keys: string codes that resource types, statuses and roles are
 * compared against with equals, Intent extra key names, and int search-target codes. It also holds
 * writable static fields that act as process-wide state, such as the logged-in user, the selected
 * project, the project list and counters. IntentJumpUtil reads the resource codes, the web types,
 * the ACTIVITY_* keys and loginUserEntity from here. The writable fields start with the values
 * shown each time the class loads, so anything assigned at runtime is gone after the process
 * restarts.
 */
package com.weldano.sunmobile.utils;

import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;

import java.util.ArrayList;

/**
 * APP常量工具类
 */

public class AppConstants {

    /**
     * These flags and MESSAGE_TOTAL are not final, so any code may overwrite them and every reader
     * sees the latest assignment.
     */
    public static boolean APP_EDU_OR_TEACH               = false;
    public static boolean isWifiUseDownload              = true;
    public static boolean isNet                          = true;
    public static int     MESSAGE_TOTAL                  = 0;//消息条数

    //APP更新
    public static final String SP_APK_DOWNLOAD_PATH      = "SP_APK_DOWNLOAD_PATH";
    /**
     * Each key's value is its own constant name. Code that stores or reads entries under these
     * keys depends on the exact strings, so changing a value stops entries written under the old
     * value from being found.
     */
    public static final String SP_APK_DOWNLOAD_URL       = "SP_APK_DOWNLOAD_URL";
    public static final String SP_APK_DOWNLOAD_PATH_NAME = "SP_APK_DOWNLOAD_PATH_NAME";
    public static final String SP_APK_DOWNLOAD_URL_NAME = "SP_APK_DOWNLOAD_URL_NAME";

    //分享链接
    public static final String APP_QR_CODE               = "ed3a472935ab2ffbc79c39ac62b27342";

    //APP发帖数量
    public static final int    APP_IMAGE_NUM             = 9;

    //用户登录
    public static UserEntity      loginUserEntity;//用户登录信息

    //项目选择
    public static ProjectEntity selectProjectEntity;//选择的项目，首页banner页面左侧使用
    /**
     * This has no initializer, so it stays null until some code assigns a list; readers must check
     * for null before using it.
     */
    public static ArrayList<ProjectEntity> projectEntityList; //项目列表，查询动态获取

    public static boolean isProjectChanged = false;//项目是否切换

    //所有类型常量
    //审核类型
    public static final String EXAMINE_CATEGORY_Q       = "Q";//测试
    /**
     * Category codes are single letters compared by exact value, case included.
     */
    public static final String EXAMINE_CATEGORY_N       = "N";//通知
    public static final String EXAMINE_CATEGORY_J       = "J";//问卷
    public static final String EXAMINE_CATEGORY_F       = "F";//调查
    public static final String EXAMINE_CATEGORY_M       = "M";//反馈
    public static final String EXAMINE_CATEGORY_S       = "S";//表单
    //审核参数
    public static final String API_EXAMINE_STATUS_REJECTED = "REJECTED";         //取消
    /**
     * "APPROVING" here and "REJECTED" above have the same values as TRAIN_ENROLLED_APPROVING and
     * TRAIN_ENROLLED_REJECTED, so a string comparison cannot tell an examine status from a
     * training status.
     */
    public static final String API_EXAMINE_STATUS_APPROVING = "APPROVING";       //审批中
    public static final String API_EXAMINE_STATUS_SIGN     = "SIGNUP";           //报名
    public static final String API_EXAMINE_STATUS_STARTTEST = "STARTTEST";
    public static final String API_EXAMINE_STATUS_ASSESSING = "ASSESSING";       //测试中
    public static final String API_EXAMINE_STATUS_TESTAGIN = "TESTAGIN";
    public static final String API_EXAMINE_STATUS_ASSESSING_HISTORY = "ASSESSING_HISTORY"; //测试记录
    //学习类型
    public static final String STUDY_RESCODE_ARTICLE     = "ARTICLE";
    public static final String STUDY_RESCODE_WEBFILE     = "WEBFILE";
    public static final String STUDY_RESCODE_OFFICE      = "OFFICE";
    public static final String STUDY_RESCODE_PDF         = "PDF";
    public static final String STUDY_RESCODE_AUDIO       = "AUDIO";
    public static final String STUDY_RESCODE_IMAGE       = "IMAGE";
    public static final String STUDY_RESCODE_VIDEO       = "VIDEO";
    public static final String STUDY_RESCODE_SCORM       = "SCORM";
    //网页类型
    public static final String STUDY_WEBTYPE_URL         = "URL";
    /**
     * studyResWatchIntent sends HTML as urlType only for ARTICLE resources; URL is its default.
     */
    public static final String STUDY_WEBTYPE_HTML        = "HTML";
    /**
     * A writable counter that starts at 0 on each launch.
     */
    public static int MALL_GOODS_CAR_NUM = 0;
    //问答类型
    public static final String ASK_TYPE_ALL              = "ALL";//全部
    /**
     * Same value as GROUP_STATE_PENDING, so equals alone cannot tell an ask filter from a group
     * state.
     */
    public static final String ASK_TYPE_PENDING          = "PENDING";//未解决
    public static final String ASK_TYPE_SOLVED           = "SOLVED";//已解决
    public static final String ASK_TYPE_FAQ              = "FAQ";//常见
    /**
     * Unlike its siblings, this value is the constant's own name rather than a short code.
     */
    public static final String ASK_TYPE_SEARCH           = "ASK_TYPE_SEARCH";//查询
    public static final String ASK_TYPE_MYANSWER         = "MYANSWER";//个人贡献，已回答
    public static final String ASK_TYPE_MYPROVIDE        = "MYPROVIDE";//个人提供，提问
    //笔记类型
    public static final String NOTE_TYPE_COUSE           = "COURSE";//课程笔记
    public static final String NOTE_TYPE_ESSAY           = "ESSAY";//随笔笔记

    //群组类型
    public static final String GROUP_TYPE_OPEN           = "PUBLIC";//公开
    public static final String GROUP_TYPE_PRIVATE        = "PRIVATE";//私密
    //群组状态
    public static final String GROUP_STATE_APPROVAL      = "APPROVAL";//通过
    public static final String GROUP_STATE_PENDING       = "PENDING";//待审核
    //群组角色
    public static final String GROUP_ROLE_MASTER         = "HARMAST";//管理者
    public static final String GROUP_ROLE_ADMIN          = "ADMIN";//管理者
    public static final String GROUP_ROLE_MEMBER         = "MEMBER";//普通用户
    //参训状态
    public static final String TRAIN_ENROLLED            = "ENROLLED";//参与
    public static final String TRAIN_ENROLLED_REJECTED   = "REJECTED";//拒绝
    public static final String TRAIN_ENROLLED_APPROVING  = "APPROVING";//审批

    //跳转参数
    public static String ACTIVITY_TITLE                  = "title";
    /**
     * These extra keys are not final. A sender and the receiving activity must use the same
     * string, so reassigning one at runtime makes the receiver look under a different key.
     */
    public static String ACTIVITY_CONTENT                = "content";
    /**
     * Carries an int id in jumpPersonInfoIntent, getJumpParam and the CLASS banner jump.
     */
    public static String ACTIVITY_ID                     = "id";
    public static String ACTIVITY_GROUP_ID               = "groupId";
    public static String INTENT_STUDY_COURSETYPE         = "COURSETYPE";
    public static String ACTIVITY_TYPE                   = "type";
    public static String ACTIVITY_FILE_NAME              = "fileName";
    /**
     * Key for the isNet boolean that getJumpEditIntent puts on the edit Intent.
     */
    public static String ACTIVITY_IS_NET                 = "isNet";
    public static String ACTIVITY_ET_HINT                = "etHint";
    public static String ACTIVITY_ET_CONTENT             = "etContent";
    public static String INTENT_STUDY_READ               = "STUDY_LISTTYPE_READ";      //视图--最近看过的
    public static String INTENT_STUDY_REQUIRED           = "STUDY_LISTTYPE_REQUIRED";  //视图--必修学习地图
    public static String INTENT_STUDY_RECOMMED           = "STUDY_LISTTYPE_RECOMMED";  //视图--精品推荐
    public static String INTENT_STUDY_SEARCH             = "INTENT_STUDY_SEARCH";      //视图--搜索源
    public static String INTENT_STUDY_CATALOGID          = "INTENT_STUDY_CATALOGID";      //视图--分类ID
    public static String INTENT_STUDY_SEARCHALL          = "INTENT_STUDY_SEARCHALL";      //视图是否搜索全部
    public static String INTENT_STUDY_SEARCHCONTENT      = "INTENT_STUDY_SEARCHCONTENT";      //视图是否搜索文本

    /**
     * Key for an int extra whose value is one of the search targets 0 to 4 below.
     */
    public static final String INTENT_SEARCH_TYPE  = "INTENT_SEARCH_TYPE";//搜索类型
    public static final int INTENT_SEARCH_STUDY   = 0;//视图--学习
    public static final int INTENT_SEARCH_ASK     = 1;//视图--问答
    public static final int INTENT_SEARCH_PERSON  = 2;//视图--人员
    public static final int INTENT_SEARCH_TRAIN   = 3;//视图--培训
    public static final int INTENT_SEARCH_NOTE       = 4;//视图--笔记
}
