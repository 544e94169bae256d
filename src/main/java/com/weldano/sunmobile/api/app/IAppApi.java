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
}
