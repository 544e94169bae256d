/*
 * Declares the offline training-class calls: list, intro, detail, enrollment, attendance save and
 * absence. Each hands back its result through a raw IApiCallbackListener rather than the
 * action-layer listener the study interface uses.
 */
package com.weldano.sunmobile.core.train;

import com.weldano.sunmobile.api.IApiCallbackListener;

public interface ITrainAction {

    //获取线下班次列表
    public void getTrainClassList(String search, IApiCallbackListener listener);

    //获取线下班次课程简介
    public void getTrainClassIntro(int classId, IApiCallbackListener listener);
    //获取班次详情
    public void getTrainClassDetail(int classId, IApiCallbackListener listener);
    //获取班次报名
    public void getTrainClassEnroll(int classId, IApiCallbackListener listener);
    //保存考勤
    public void saveTrainClass(int id, String scannResult, String signAddress, double signX, double signY, IApiCallbackListener listener);

    //保存考勤（因事缺勤）
    public void absentClass(int id, IApiCallbackListener listener);
}
