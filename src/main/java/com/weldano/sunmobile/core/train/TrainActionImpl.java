/*
 * Forwards training-class requests to a TrainApiImpl, adding a token from getToken and, for the
 * class list, the instance's page and rp. The caller's listener goes to the API layer unchanged,
 * so no response-code filtering happens here, unlike the study actions. Every method refuses a
 * null listener by logging an error and sending nothing.
 */
package com.weldano.sunmobile.core.train;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.train.TrainApiImpl;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;

public class TrainActionImpl implements ITrainAction {

    /**
     * Page number used by getTrainClassList only. It is public and not advanced here, so the
     * caller changes it between calls.
     */
    public int page = 1;
    public int rp = 10;


    private Context mContext;

    private TrainApiImpl mTrainApi;
    /**
     * activity构造方法
     *
     * @param context
     */
    public TrainActionImpl(Activity context) {

        this.mContext = context.getApplicationContext();
        this.mTrainApi = new TrainApiImpl(context.getClass().getSimpleName());
    }

    /**
     * fragment构造方法
     *
     * @param context
     */
    public TrainActionImpl(Fragment context) {

        this.mContext = context.getContext();
        this.mTrainApi = new TrainApiImpl(context.getClass().getSimpleName());
    }

    /**
     * 默认构造方法
     *
     * @param context
     */
    public TrainActionImpl(Context context) {

        this.mContext = context;
        this.mTrainApi = new TrainApiImpl();
    }

    /**
     * 获取token，若token为空，则从缓存文件中读取token
     */
    private String getToken() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one triggers the read from
        // shared preferences.
        if (TextUtils.isEmpty(CoreConstants.TOKEN)) {

            // Stores the result in the static CoreConstants.TOKEN, so once it is non-empty, later
            // calls from any class (the study actions included) reuse it without reading storage
            // again.
            CoreConstants.TOKEN = SharedpreferencesUtil.readString(mContext, "SP_TOKEN", "SP_TOKEN_NAME");
        }
        return CoreConstants.TOKEN;
    }

    @Override
    public void getTrainClassList(String search, IApiCallbackListener listener) {
        // A null listener means no request at all: the call is logged and dropped, so nothing is
        // sent.
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
        } else {
            mTrainApi.getTrainClassList(getToken(), search, page, rp, listener);
        }
    }

    @Override
    public void getTrainClassIntro(int classId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
        } else {
            mTrainApi.getTrainClassIntro(getToken(), classId, listener);
        }
    }

    @Override
    public void getTrainClassDetail(int classId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
        } else {
            mTrainApi.getTrainClassDetail(getToken(), classId, listener);
        }
    }

    @Override
    public void getTrainClassEnroll(int classId, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
        } else {
            mTrainApi.getTrainClassEnroll(getToken(), classId, listener);
        }
    }

    @Override
    public void saveTrainClass(int id, String scannResult, String signAddress, double signX, double signY, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
        } else {
            // signX and signY are sent as given alongside the scan result and address; nothing
            // here validates them.
            mTrainApi.saveTrainClass(getToken(), id, scannResult, signAddress, signX, signY, listener);
        }
    }

    @Override
    public void absentClass(int id, IApiCallbackListener listener) {
        if (listener == null) {
            MyLog.e("IApiCallbackListener (listener) is null");
        } else {
            // Same null-listener guard: the absence is sent only when a listener is supplied.
            mTrainApi.absentClass(getToken(), id, listener);
        }
    }
}
