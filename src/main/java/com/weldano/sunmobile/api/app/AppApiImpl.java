package com.weldano.sunmobile.api.app;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.ApkVersionApiResponse;
import com.weldano.sunmobile.model.api.LoginApiResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AppApiImpl implements IAppApi {

    private HttpEngine mHttpEngine;
    private String requestTag;

    public AppApiImpl() {
        mHttpEngine = HttpEngine.getInstance();
    }

    public AppApiImpl(String requestTag) {
        this();
        this.requestTag = requestTag;
    }

    @Override
    public void login(String userAccount, String password, String channelId, String userId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userAccount", userAccount);
        paramsMap.put("password", password);
        paramsMap.put("channelId", channelId);
        paramsMap.put("userId", userId);
        Type type = new TypeToken<LoginApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_APP_LOGIN, paramsMap, type, listener);
    }

    @Override
    public void saveMonitoringTime(String token, long inTime, long outTime, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("inTime", Long.toString(inTime));
        paramsMap.put("outTime", Long.toString(outTime));
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_APP_MONITORING_TIME, paramsMap, type, listener);
    }

    @Override
    public void getNewestAPK(String token, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        Type type = new TypeToken<ApkVersionApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_APP_NEWEST_APK, paramsMap, type, listener);
    }

    @Override
    public void register(String userAccount, String userName, String password, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userAccount", userAccount);
        paramsMap.put("userName", userName);
        paramsMap.put("password", password);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_APP_REGISTER, paramsMap, type, listener);
    }
}
