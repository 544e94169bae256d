/*
 * Sends form POST requests to paths under ApiConstants.API_URL and hands each response body to a
 * TypeCallback that parses it with one shared Gson. The plain and tag-taking overloads all funnel
 * into the six-argument postImageHandle, which logs the request, adds the API version to the
 * parameter map, attaches any files under "fileImg", sets the tag and executes. The Context
 * overload first compresses the files with Luban and calls that same method only once compression
 * succeeds. One instance is created lazily and reused, so every request shares the same Gson
 * setup.
 */
package com.weldano.sunmobile.api.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.gsondefault.DoubleDefault0Adapter;
import com.weldano.sunmobile.api.net.gsondefault.IntegerDefault0Adapter;
import com.weldano.sunmobile.api.net.gsondefault.LongDefault0Adapter;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.okhttp.request.PostRequest;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.luban.Luban;
import com.weldano.sunmobile.utils.luban.OnMultiCompressListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HttpEngine {

    private static HttpEngine instance = null;
    /**
     * Built once in the constructor; its adapters apply to every response parsed through
     * TypeCallback.
     */
    private Gson mGson;

    private HttpEngine() {
        // Each adapter is registered for both the boxed and the primitive class, because Gson
        // matches adapters by exact type, so a field declared int and one declared Integer each
        // need their own entry.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                .registerTypeAdapter(long.class, new LongDefault0Adapter())
                .create();
    }

    /**
     * 获取实例
     */
    public static HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }


    /**
     * 处理Post请求数据
     *
     * @param postUrl      请求的URL
     * @param paramsMap    请求的参数集合
     * @param type         泛型实例
     * @param apiInterface 回调接口
     */
    public void postHandle(String postUrl, final Map<String, String> paramsMap, final Type type,
                           final IApiCallbackListener apiInterface) {
        // Passes a null tag, so the request is sent untagged.
        postHandle(null, postUrl, paramsMap, type, apiInterface);
    }


    /**
     * 处理Post请求数据
     *
     * @param requestTag   banned or cancel this api.
     * @param postUrl      请求的URL
     * @param paramsMap    请求的参数集合
     * @param type         泛型实例
     * @param apiInterface 回调接口
     */
    public void postHandle(String requestTag, String postUrl, final Map<String, String> paramsMap, final Type type,
                           final IApiCallbackListener apiInterface) {
        // Sends with a null file list, so the six-argument overload skips the file step.
        postImageHandle(requestTag, postUrl, paramsMap, null, type, apiInterface);
    }

    /**
     * 处理Post请求数据
     *
     * @param postUrl      请求的URL
     * @param paramsMap    请求的参数集合
     * @param mapFile      请求的文件参数
     * @param type         泛型实例
     * @param apiInterface 回调接口
     */
    public void postImageHandle(String postUrl, final Map<String, String> paramsMap, List<File> mapFile,
                                final Type type, final IApiCallbackListener apiInterface) {
        postImageHandle(null, postUrl, paramsMap, mapFile, type, apiInterface);

    }

    /**
     * 处理Post请求数据
     *
     * @param requestTag   banned or cancel this api.
     * @param postUrl      请求的URL
     * @param paramsMap    请求的参数集合
     * @param mapFile      请求的文件参数
     * @param type         泛型实例
     * @param apiInterface 回调接口
     */
    public void postImageHandle(String requestTag, String postUrl, final Map<String, String> paramsMap, List<File> mapFile,
                                final Type type, final IApiCallbackListener apiInterface) {
        // 打印请求路径查看(测试用)，token 不打印明文
        if (MyLog.isShowLog() && paramsMap != null) {
            // Example: for postUrl "a?" and params {token=abc, page=1} the logged line is API_URL
            // + "a?&token=***&page=1", in the map's key order; the version key is added only after
            // this, so it never appears here.
            StringBuffer sb = new StringBuffer(ApiConstants.API_URL + postUrl);
            for (String key : paramsMap.keySet()) {
                sb.append("&" + key + "=" + ("token".equals(key) ? "***" : paramsMap.get(key)));
            }
            MyLog.e(sb.toString());
        }

        // 添加api版本号
        if (paramsMap != null) {
            // Writes into the caller's map, so the version key stays in it after the call; nothing
            // is added when the map is null.
            paramsMap.put(ApiConstants.API_VERSION_KEY, ApiConstants.API_VERSION);
        }

        // 请求
        PostRequest post = OkHttpUtils.post(ApiConstants.API_URL + postUrl);

        // 1.1 添加文件参数
        if (mapFile != null && mapFile.size() > 0) {
            // All files share the one field name "fileImg"; an empty list is treated like null and
            // sends no file part.
            post.addFileParams("fileImg", mapFile);
        }

        // A null or empty tag leaves the request untagged.
        if (!TextUtils.isEmpty(requestTag)){
            post.tag(requestTag);
        }

        // 2 提交参数
        post.params(paramsMap)
                .execute(new TypeCallback(type, mGson, apiInterface));
    }

    /**
     * 处理Post请求数据
     *
     * @param context      用于压缩图片
     * @param postUrl      请求的URL
     * @param paramsMap    请求的参数集合
     * @param mapFile      请求的文件参数
     * @param type         泛型实例
     * @param apiInterface 回调接口
     */
    public void postImageHandle(final Context context, final String requestTag, final String postUrl,
                                final Map<String, String> paramsMap, List<File> mapFile,
                                final Type type, final IApiCallbackListener apiInterface) {
        // Compression runs only when there are files; otherwise the request goes out at once
        // through the six-argument overload.
        if (mapFile != null && mapFile.size() > 0) {

            // 压缩图片后上传
            Luban.get(context).load(mapFile).setMaxSize(400).putGear(4)
                    .launch(new OnMultiCompressListener() {
                        // Set in onStart and read in onSuccess to log how long compression took
                        // when debug logging is on.
                        long start;

                        public void onStart() {
                            start = System.currentTimeMillis();
                        }

                        public void onSuccess(List<File> fileList) {
                            if (MyLog.DEBUG){
                                long end = System.currentTimeMillis();
                                MyLog.a("图片压缩耗时：" + (end - start) + "ms");
                            }
                            // Sends the compressed files in place of the originals, with the same
                            // tag, path, parameters and callback.
                            postImageHandle(requestTag, postUrl, paramsMap, fileList, type, apiInterface);
                        }

                        // A compression failure ends the call here: no request is sent, and the
                        // listener, if set, gets onFailure with the exception's messages, or fixed
                        // text when the exception is null.
                        public void onError(Throwable e) {
                            if (apiInterface != null) {
                                if (e != null) {
                                    apiInterface.onFailure(e.getLocalizedMessage(), e.getMessage());
                                } else {
                                    apiInterface.onFailure("error", "photo compression fail" + " 图片压缩异常");
                                }
                            }
                        }
                    });
        } else {
            // 直接上传
            postImageHandle(requestTag, postUrl, paramsMap, mapFile, type, apiInterface);
        }
    }

}
