/*
 * Turns a response body string into the type given at construction and routes the outcome to an
 * IApiCallbackListener and to the default EventBus as an ApiMsgEvent. Parse errors are sent
 * through onError, so a body that is not valid JSON reaches the listener the same way a failed
 * request does. The three fields are set once in the constructor and read on each callback.
 */
package com.weldano.sunmobile.api.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.okhttp.callback.StringCallback;
import com.weldano.sunmobile.utils.eventbus.ApiMsgEvent;
import com.weldano.sunmobile.utils.log.MyLog;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TypeCallback<T> extends StringCallback {
    private Type                   mType;
    private Gson                   mGson;
    private IApiCallbackListener mListener;
    
    public TypeCallback(Type typeOfT, Gson gson, IApiCallbackListener l) {
        this.mType = typeOfT;
        this.mGson = gson;
        this.mListener = l;
    }
    
    @Override
    public void onSuccess(String s, Call call, Response response) {
        MyLog.e("Call = " + call + " Response = " + response + "    " + s);
        // A body that is not JSON is reported as an error, like a failed request.
        T t;
        try {
            t = mGson.fromJson(s, mType);
        } catch (JsonParseException e) {
            onError(call, response, e);
            return;
        }
        // Only parsed results that are ApiResponse are checked by code: 0 is success, -2 posts an
        // event and still counts as success, and any other code becomes onFailure with the code as
        // text. A body that parses to null or to another type is reported as code -100 with an
        // empty description. Example: getCode() 7 with description d gives onFailure("7", d) and
        // ApiMsgEvent(7, d).
        if (t != null && t instanceof ApiResponse) {
            ApiResponse res = (ApiResponse) t;
            if (res.getCode() == 0) {
                if (mListener != null) {
                    mListener.onSuccess(t);
                }
            } else if (res.getCode() == -2) {
                EventBus.getDefault().post(new ApiMsgEvent(-2, res.getCodeDesc()));
                if (mListener != null) {
                    mListener.onSuccess(t);
                }
            } else {
                // In this branch and the -100 branch the event is posted only when a listener is
                // set, while the -2 event is posted either way.
                if (mListener != null) {
                    mListener.onFailure(String.valueOf(res.getCode()), res.getCodeDesc());
                    EventBus.getDefault().post(new ApiMsgEvent(res.getCode(), res.getCodeDesc()));
                }
            }
        } else {
            if (mListener != null) {
                mListener.onFailure(String.valueOf(-100), "");
                EventBus.getDefault().post(new ApiMsgEvent(-100, ""));
            }
        }
    }
    
    @Override
    public void onError(Call call, Response response, Exception e) {
        // The listener gets the exception's class name as the code, while the posted event carries
        // -100 and an empty description.
        super.onError(call, response, e);
        MyLog.e("Call = " + e.getClass().getName() + " Response = " + response + " Exception = " + e.getMessage());
        if (mListener != null) {
            mListener.onFailure(e.getClass().getName(), e.getMessage());
            EventBus.getDefault().post(new ApiMsgEvent(-100, ""));
        }
    }
    
}
