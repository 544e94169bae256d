package com.weldano.sunmobile.core.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.app.AppApiImpl;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.ApkVersionApiResponse;
import com.weldano.sunmobile.model.api.LoginApiResponse;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;

/**
 * App actions: login and the saved session (user, project and token kept in preferences), over
 * AppApiImpl.
 */
public class AppActionImpl implements IAppAction {

    public static final String SP_TOKEN = "SP_TOKEN";
    public static final String SP_TOKEN_NAME = "SP_TOKEN_NAME";
    public static final String SP_USER = "SP_USER";
    public static final String SP_USER_NAME = "SP_USER_NAME";
    public static final String SP_PROJECT_NAME = "SP_PROJECT_NAME";

    public int page = 1;
    public int rp = 10;

    private Context mContext;
    private AppApiImpl mAppApi;

    public AppActionImpl(Activity context) {
        mContext = context.getApplicationContext();
        mAppApi = new AppApiImpl(context.getClass().getSimpleName());
    }

    public AppActionImpl(Fragment context) {
        mContext = context.getContext();
        mAppApi = new AppApiImpl(context.getClass().getSimpleName());
    }

    public AppActionImpl(Context context) {
        mContext = context;
        mAppApi = new AppApiImpl();
    }

    @Override
    public void login(String userAccount, String password, String channelId, String userId,
                      final IActionCallbackListener<UserEntity> listener) {
        mAppApi.login(userAccount, password, channelId, userId, new IApiCallbackListener<LoginApiResponse>() {
            @Override
            public void onSuccess(LoginApiResponse response) {
                CoreConstants.TOKEN = response.getToken();
                SharedpreferencesUtil.write(mContext, SP_TOKEN, SP_TOKEN_NAME, response.getToken());
                saveUserInfo(mContext, response.getUserEntity());
                ProjectEntity project = response.getProjectEntity();
                SharedpreferencesUtil.write(mContext, SP_USER, SP_PROJECT_NAME, new Gson().toJson(project));
                if (project != null) {
                    listener.onSuccess(response.getUserEntity(), project);
                } else {
                    listener.onSuccess(response.getUserEntity());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getloggedInUser(IActionCallbackListener<UserEntity> listener) {
        Gson gson = new Gson();
        String token = SharedpreferencesUtil.readString(mContext, SP_TOKEN, SP_TOKEN_NAME);
        UserEntity user = gson.fromJson(SharedpreferencesUtil.readString(mContext, SP_USER, SP_USER_NAME), UserEntity.class);
        if (user == null || TextUtils.isEmpty(token)) {
            listener.onSuccess(null);
            return;
        }
        CoreConstants.TOKEN = token;
        ProjectEntity project = gson.fromJson(SharedpreferencesUtil.readString(mContext, SP_USER, SP_PROJECT_NAME), ProjectEntity.class);
        if (project != null) {
            listener.onSuccess(user, project);
        } else {
            listener.onSuccess(user);
        }
    }

    @Override
    public void saveMonitoringTime(long inTime, long outTime, final IActionCallbackListener<ApiResponse> listener) {
        mAppApi.saveMonitoringTime(getToken(), inTime, outTime, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void register(String userAccount, String userName, String password, final IActionCallbackListener<ApiResponse> listener) {
        mAppApi.register(userAccount, userName, password, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getNewestAPK(final IActionCallbackListener<ApkVersionApiResponse> listener) {
        mAppApi.getNewestAPK(getToken(), new IApiCallbackListener<ApkVersionApiResponse>() {
            @Override
            public void onSuccess(ApkVersionApiResponse response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                listener.onFailure(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取token，若token为空，则从缓存文件中读取token
     */
    private String getToken() {
        if (TextUtils.isEmpty(CoreConstants.TOKEN)) {
            CoreConstants.TOKEN = SharedpreferencesUtil.readString(mContext, SP_TOKEN, SP_TOKEN_NAME);
        }
        return CoreConstants.TOKEN;
    }

    /**
     * 保存登录用户信息
     */
    public static void saveUserInfo(Context context, UserEntity userEntity) {
        SharedpreferencesUtil.write(context, SP_USER, SP_USER_NAME, new Gson().toJson(userEntity));
    }
}
