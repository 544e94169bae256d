package com.weldano.sunmobile.api.train;

import com.weldano.sunmobile.api.IApiCallbackListener;

/**
 * 培训接口
 */

public interface ITrainApi {

    String API_TRAIN_CLASS_LIST = "interfaceapi/courseintmgt/class!getClassList.action?";
    String API_TRAIN_CLASS_INTRO = "interfaceapi/courseintmgt/class!getClassIntro.action?";
    String API_TRAIN_CLASS_DETAIL = "interfaceapi/courseintmgt/class!getClassDetailById.action?";
    String API_TRAIN_CLASS_ENROLL = "interfaceapi/courseintmgt/class!enrollClass.action?";
    String API_TRAIN_CLASS_SIGN = "interfaceapi/courseintmgt/class!signClass.action?";
    String API_TRAIN_CLASS_ABSENT = "interfaceapi/courseintmgt/class!absentClass.action";

    /**
     * 培训班查询列表
     *
     * @param token 当前用户token
     *
     */
    void getTrainClassList(String token, String searchContent, int currentPage, int pageSize, IApiCallbackListener listener);

    /**
     * 培训班介绍
     *
     * @param token 当前用户token
     *
     */
    void getTrainClassIntro(String token, int classId, IApiCallbackListener listener);

    /**
     * 培训班详情
     *
     * @param token 当前用户token
     *
     */
    void getTrainClassDetail(String token, int classId, IApiCallbackListener listener);

    /**
     * 培训班报名
     *
     * @param token 当前用户token
     *
     */
    void getTrainClassEnroll(String token, int courseId, IApiCallbackListener listener);

    /**
     * 现场签到
     * @param token 当前用户token
     * @param classId 培训班ID
     * @param scannResult 签到二维码扫描结果
     * @param signAddress 签到位置信息
     * @param signX 签到位置经度
     * @param signY 签到位置纬度
     *
     */
    void saveTrainClass(String token, int classId, String scannResult, String signAddress, double signX, double signY, IApiCallbackListener listener);
    /**
     * 缺席培训班
     *
     * @param token 当前用户token
     * @param classId 培训班ID
     *
     */
    void absentClass(String token, int classId, IApiCallbackListener listener);
}
