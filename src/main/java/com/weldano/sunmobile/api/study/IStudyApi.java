package com.weldano.sunmobile.api.study;

import com.weldano.sunmobile.api.IApiCallbackListener;

/**
 * 学习接口
 */
public interface IStudyApi {

    /** 学习api版本*/
    String API_VERSION                     = "1.0.1";

    /* 请求路径部分 */
    /** 根据分类获取课程列表 */
    String API_COURSELISTFORTYPE           = "interfaceapi/courseintmgt/activity!getCourseListForType.action?";
    /** 设置课程浏览次数 */
    String API_STUYD_COUNT                 = "interfaceapi/courseintmgt/activity!updateCourseViewCount.action?";
    /** 获取课程分享URL */
    String API_SHARE_URL                   = "interfaceapi/weixin/share!detail.action?";
    /** 获取首页课程信息 */
    String API_STUYD_HOT                   = "interfaceapi/indexintmgt/index!getIndexCourseListForType.action?";
    /** 获取某一类型的目录课程 */
    String API_COURSELISTFORCATALOG        = "interfaceapi/courseintmgt/activity!getCourseListForCatalog.action?";
    /** 根据课程ID获取课程的详细信息 */
    String API_COURSEDETAILBYID            = "interfaceapi/courseintmgt/activity!getCourseDetailById.action?";
    /** 学员点击课程资源时进行考勤打卡 */
    String API_SAVERESOURCEATTENDANCE      = "interfaceapi/courseintmgt/activity!saveResourceAttendance.action?";
    /** 保存资源或课程的学习时长 */
    String API_SAVESTUDYPERIOD             = "interfaceapi/courseintmgt/activity!saveStudyPeriod.action?";
    /** 获取同学圈分享列表 */
    String API_SHARELIST                   = "interfaceapi/shareintmgt/share!getShareList.action?";

    /* 传参部分 */
    /** 全部 */
    String COURSE_TYPE_ALL                 = "ALL";
    /** 学习过的课程 */
    String COURSE_TYPE_READ                = "READ";
    /** 必修课程 */
    String COURSE_TYPE_REQUIRED            = "REQUIRED";
    /** 推荐课程 */
    String COURSE_TYPE_RECOMMED            = "RECOMMED";

    /**
     * 根据分类获取课程列表
     * @param token 用户token
     * @param projectId 项目id
     * @param courseType 课程类型
     * @param searchContent 搜索内容
     * @param page 当前页码
     * @param rp 每页数目
     * @param listener
     */
    void getCourseListForType(String token, int projectId, String courseType, String searchContent, int page, int rp,
                              IApiCallbackListener listener);
    /**
     * 获取已学习课程列表
     * @param token
     * @param projectId
     * @param page
     * @param rp
     * @param listener
     */
    void getCourseListForRead(String token, int projectId, int page, int rp, IApiCallbackListener listener);

    /**
     * 获取必修课程列表
     * @param token
     * @param projectId
     * @param page
     * @param rp
     * @param listener
     */
    void getCourseListForRequired(String token, int projectId, int page, int rp, IApiCallbackListener listener);

    /**
     * 获取推荐课程列表
     * @param token
     * @param projectId
     * @param page
     * @param rp
     * @param listener
     */
    void getCourseListForRecommed(String token, int projectId, int page, int rp, IApiCallbackListener listener);

    /**
     * 根据搜索条件获取课程列表
     * @param token
     * @param projectId
     * @param page
     * @param rp
     * @param listener
     */
    void getCourseListForSearch(String token, int projectId, String searchContent, int page, int rp, IApiCallbackListener listener);

    /**
     * 获取所有课程列表
     * @param token
     * @param projectId
     * @param page
     * @param rp
     * @param listener
     */
    void getCourseListForAll(String token, int projectId, int page, int rp, IApiCallbackListener listener);

    /**
     * 获取课程分享的URL
     * @param token
     * @param courseId
     */
    String getShareUrl(String token, int courseId);

    /**
     * 根据目录获取目录下的课程列表
     * @param token
     * @param projectId
     * @param catalogId
     * @param searchContent
     * @param page
     * @param rp
     * @param listener
     */
    void getCourseListForCatalog(String token, int projectId, int catalogId, String searchContent, int page, int rp,
                                 IApiCallbackListener listener);

    /**
     * 根据课程ID获取课程详细信息
     * @param token
     * @param courseId
     * @param listener
     */
    void getCourseDetailById(String token, int courseId, IApiCallbackListener listener);

    /**
     *  学员点击课程资源时进行考勤打卡
     * @param token
     * @param courseId
     * @param resId
     * @param moduleId
     * @param actAttId
     * @param listener
     */
    void saveResourceAttendance(String token, int courseId, int resId, int moduleId, int actAttId,
                                IApiCallbackListener listener);

    /**
     * 保存资源或课程的学习时长
     * @param token
     * @param resId
     * @param moduleId
     * @param actAttId
     * @param startTimestamp
     * @param listener
     */
    void saveStudyPeriod(String token, int resId, int moduleId, int actAttId, String startTimestamp,
                         IApiCallbackListener listener);

    /**
     * 获取首页课程信息
     * @param token
     * @param courseType
     * @param page
     * @param rp
     * @param listener
     */
    void getIndexCourseListForType(String token, String courseType,  int page, int rp,
                                   IApiCallbackListener listener);

    /**
     * 设置课程浏览次数
     * @param token
     * @param courseId
     * @param listener
     */
    void updateCourseViewCount(String token, int courseId, IApiCallbackListener listener);

    /**
     * 获取同学圈分享列表
     * @param token
     * @param userId 分享人id，0 为全部同学
     * @param page
     * @param rp
     * @param listener
     */
    void getShareList(String token, int userId, int page, int rp, IApiCallbackListener listener);
}
