/*
 * Runs process-wide startup: it sets static flags, initialises the map SDK, logging, crash
 * reporting, the database, the HTTP client and file encryption, resolves the API base URL, and
 * adds client certificates and a Glide loader when that URL is HTTPS. It then counts started
 * activities to report foreground and background changes to one listener, and loads the saved
 * login into AppConstants. The steps run in order: CONTEXT comes first because getLoginInfo reads
 * it, and MyLog.DEBUG is set before the init calls that take it.
 */
package com.weldano.sunmobile.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.base.app.AppTraceTimer;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.db.DBHelper;
import com.weldano.sunmobile.emoji.utils.BaseEMoJiContext;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.okhttp.HttpsTrustManager;
import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.service.LocationService;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.CrashHandler;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.FileEncryptUtil;
import com.weldano.sunmobile.utils.widget.loadandretry.LoadingAndRetryManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;

public class BaseApplication extends BaseEMoJiContext {
    /**
     * Static handle assigned at the start of onCreate; it is null before that.
     */
    public static Context CONTEXT;

    /**
     * 百度地图初始化
     */
    public LocationService locationService;
    public Vibrator mVibrator;


    /**
     * Number of activities between onStart and onStop; zero means none is visible.
     */
    private int mAppCount = 0;
    /**
     * Static, so each setBackgroundListener call replaces the single listener; while null, the
     * count still changes but nothing is notified.
     */
    private static AppTraceTimer.OnBackgroundListener mBackgroundListener;

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = this;
        /**
         * 版本参数开关
         */
        AppConstants.APP_EDU_OR_TEACH = true;
        // With this false, logging, Bugly and the database helper all start in non-debug mode,
        // because each receives MyLog.DEBUG.
        MyLog.DEBUG = false;

        locationService = new LocationService(getApplicationContext());

        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Initialises the Baidu map SDK with the application context before any map component is
        // created.
        SDKInitializer.initialize(getApplicationContext());
        MyLog.init(MyLog.DEBUG);
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", MyLog.DEBUG);
        DBHelper.getLiteOrm(this, MyLog.DEBUG);
        OkHttpUtils.init(this);
        FileEncryptUtil.init(this);

        // The system property wins when set; otherwise the same default as ApiConstants is used.
        ApiConstants.API_URL = System.getProperty("sunmobile.api.url", "https://server.example/");

        if(ApiConstants.API_URL.startsWith("https")){
            InputStream inputStreamClient = getApplicationContext().getResources().openRawResource(R.raw.client_trust);
            InputStream inputStreamCa = getApplicationContext().getResources().openRawResource(R.raw.ca__trust);
            // The client certificate is loaded into OkHttpUtils before its client is handed to
            // Glide, so image downloads share the same HTTP client.
            OkHttpUtils.getInstance().setCertificates(inputStreamClient, "KEYSTORE_PASSWORD", null);
            Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(OkHttpUtils.getInstance().getOkHttpClient()));
            HttpsTrustManager.allowSSL();
        }

        // Sets the default loading layout for LoadingAndRetryManager before any screen uses it.
        LoadingAndRetryManager.BASE_LOADING_LAYOUT_ID = R.layout.include_loading;

        CrashHandler.getInstance().init(getApplicationContext());

        /**
         * 程序是否在后台检测
         */
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // For example, A starts (1, inProscenium fires), B starts (2), A stops (1, no
                // call), then B stops (0, inBackground fires), so only the transitions between 0
                // and 1 are reported.
                mAppCount++;
                if (mAppCount == 1){
                    if (mBackgroundListener != null)
                        mBackgroundListener.inProscenium();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mAppCount--;
                if (mAppCount == 0){
                    if (mBackgroundListener != null)
                        mBackgroundListener.inBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        getLoginInfo();
    }

    /**
     * Current number of started activities; 0 while the app is in the background.
     */
    public int getAppCount(){
        return mAppCount;
    }

    public void setBackgroundListener(AppTraceTimer.OnBackgroundListener backgroundListener){
        this.mBackgroundListener = backgroundListener;
    }

    /**
     * Loads the stored login asynchronously and fills the static AppConstants fields; a failure
     * leaves them as they were.
     */
    public void getLoginInfo() {
        AppActionImpl appAction = new AppActionImpl(BaseApplication.CONTEXT);
        appAction.getloggedInUser(new IActionCallbackListener<UserEntity>() {
            @Override
            public void onSuccess(UserEntity userEntity, Object... objects) {
                AppConstants.loginUserEntity = userEntity;
                if (AppConstants.loginUserEntity != null) {
                    // The project is set only when a user exists and an extra object is supplied,
                    // and objects[0] is cast to ProjectEntity.
                    if (objects != null && objects.length > 0)
                        AppConstants.selectProjectEntity = (ProjectEntity) objects[0];
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }
}
