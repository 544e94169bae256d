/*
 * Wraps each training-class server call as a POST through the shared HttpEngine singleton, with
 * results delivered to the caller's listener. Each method builds a new map of string parameters,
 * captures a Gson TypeToken for the reply class so the engine knows what to parse into, and passes
 * the request tag, relative path, parameters and type to postHandle. Nothing here waits for a
 * reply. The only state is the engine reference and the tag, both fixed at construction.
 */
package com.weldano.sunmobile.api.train;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.TrainClassDetailApiResponse;
import com.weldano.sunmobile.model.api.TrainClassEnrollApiResponse;
import com.weldano.sunmobile.model.api.TrainClassIntroApiResponse;
import com.weldano.sunmobile.model.api.TrainClassListApiResponse;
import com.weldano.sunmobile.model.api.TrainClassSignApiResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TrainApiImpl implements ITrainApi {

    /**
     * Taken from HttpEngine.getInstance(), so every TrainApiImpl shares one engine.
     */
    private HttpEngine mHttpEngine;
    /**
     * Stays null when the no-argument constructor is used; it is passed unchanged to every
     * postHandle call.
     */
    private String requestTag;

    public TrainApiImpl() {
        mHttpEngine = HttpEngine.getInstance();
    }

    /**
     * Chains to this() first so the engine is set before the tag is stored.
     */
    public TrainApiImpl(String requestTag) {
        this();
        this.requestTag = requestTag;
    }

    @Override
    public void getTrainClassList(String token, String searchContent, int currentPage, int pageSize, IApiCallbackListener apiListener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("searchContent", searchContent);
        // Paging goes out as decimal text under the server keys "page" and "rp", so currentPage 2
        // and pageSize 20 send "2" and "20".
        paramsMap.put("page", Integer.toString(currentPage));
        paramsMap.put("rp", Integer.toString(pageSize));
        // The empty anonymous subclass keeps the generic argument at runtime, so getType() returns
        // TrainClassListApiResponse for Gson.
        Type type = new TypeToken<TrainClassListApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_TRAIN_CLASS_LIST, paramsMap, type, apiListener);
    }

    @Override
    public void getTrainClassIntro(String token, int classId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        // The classId argument is sent under the key "courseId", the same key the detail, enroll,
        // sign and absent calls use.
        paramsMap.put("courseId", Integer.toString(classId));
        Type type = new TypeToken<TrainClassIntroApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_TRAIN_CLASS_INTRO, paramsMap, type, listener);
    }

    @Override
    public void getTrainClassDetail(String token, int courseId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("courseId", Integer.toString(courseId));
        Type type = new TypeToken<TrainClassDetailApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_TRAIN_CLASS_DETAIL, paramsMap, type, listener);

    }

    @Override
    public void getTrainClassEnroll(String token, int courseId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("courseId", Integer.toString(courseId));
        Type type = new TypeToken<TrainClassEnrollApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_TRAIN_CLASS_ENROLL, paramsMap, type, listener);
    }

    @Override
    public void saveTrainClass(String token, int courseId, String scannResult, String signAddress, double signX, double signY, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("courseId", String.valueOf(courseId));
        paramsMap.put("scannResult", scannResult);
        paramsMap.put("signAddress", signAddress);
        // String.valueOf(double) gives forms such as "116.397", but a magnitude below 0.001 comes
        // out in exponent form, for example "1.0E-4".
        paramsMap.put("signX", String.valueOf(signX));
        paramsMap.put("signY", String.valueOf(signY));
        Type type = new TypeToken<TrainClassSignApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_TRAIN_CLASS_SIGN, paramsMap, type, listener);
    }

    @Override
    public void absentClass(String token, int courseId, IApiCallbackListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        // Only this call adds the "vs" version parameter; ApiConstants.API_VERSION is read at call
        // time, so a reassignment of that field applies to later calls.
        paramsMap.put("vs", ApiConstants.API_VERSION);
        paramsMap.put("courseId", String.valueOf(courseId));
        // Parsed as the plain ApiResponse, since this call has no dedicated reply class.
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        mHttpEngine.postHandle(requestTag, API_TRAIN_CLASS_ABSENT, paramsMap, type, listener);
    }
}
