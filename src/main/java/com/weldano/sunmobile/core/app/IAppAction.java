package com.weldano.sunmobile.core.app;

import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.ApkVersionApiResponse;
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
}
