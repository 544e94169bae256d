/*
 * Implements the study API by turning each call into a form parameter map and a POST through the
 * shared HttpEngine, with a Gson TypeToken choosing the response class that TypeCallback parses.
 * Numbers are sent as decimal text, and the caller's token travels as the "token" parameter. The
 * five course-list shortcuts only fix the course type and search text and then delegate to
 * getCourseListForType. Results and errors come back through the listener passed to each method;
 * only getShareUrl returns a value directly and sends nothing.
 */
package com.weldano.sunmobile.api.study;

import com.google.gson.reflect.TypeToken;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.net.HttpEngine;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.SchoolmateShareApiResponse;
import com.weldano.sunmobile.model.api.StudyCatalogListApiResponse;
import com.weldano.sunmobile.model.api.StudyCourseDetailApiesponse;
import com.weldano.sunmobile.model.api.StudyCourseListApiResponse;
import com.weldano.sunmobile.model.api.StudyResAttendanceApiResponse;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class StudyApiImpl implements IStudyApi {

    private HttpEngine mHttpEngine = null;
    /**
     * Tag attached to every request this instance sends; with the no-argument constructor it stays
     * null, and HttpEngine then leaves requests untagged.
     */
    private String requestTag;

    public StudyApiImpl() {
        mHttpEngine = HttpEngine.getInstance();
    }

    public StudyApiImpl(String requestTag) {
        // Runs the no-argument constructor first, so the engine is set before the tag.
        this();
        this.requestTag = requestTag;
    }

    @Override
    public void getCourseListForType(String token, int projectId, String courseType, String searchContent, int page,
                                     int rp, IApiCallbackListener listener) {
        // 参数组装
        Map<String, String> paramMap = new HashMap<String, String>();
        // A new map on each call matters because HttpEngine adds the API version key to the map it
        // receives; a shared map would carry that key and earlier parameters into later calls.
        paramMap.put("token", token);
        paramMap.put("projectId", String.valueOf(projectId));
        paramMap.put("courseType", courseType);
        // searchContent is put as given, even when it is empty or null, unlike
        // getCourseListForCatalog, which leaves it out when empty.
        paramMap.put("searchContent", searchContent);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));
        // The anonymous TypeToken subclass keeps the generic type, so Gson can build a
        // StudyCourseListApiResponse from the body.
        Type type = new TypeToken<StudyCourseListApiResponse>() {}.getType();

        mHttpEngine.postHandle(requestTag, API_COURSELISTFORTYPE, paramMap, type, listener);
    }

    @Override
    public void getCourseListForRead(String token, int projectId, int page, int rp,
                                    IApiCallbackListener listener) {
        getCourseListForType(token, projectId, COURSE_TYPE_READ, "", page, rp, listener);
    }

    @Override
    public void getCourseListForRequired(String token, int projectId, int page, int rp, IApiCallbackListener listener) {
        getCourseListForType(token, projectId, COURSE_TYPE_REQUIRED, "", page, rp, listener);
    }

    @Override
    public void getCourseListForRecommed(String token, int projectId, int page, int rp, IApiCallbackListener listener) {
        getCourseListForType(token, projectId, COURSE_TYPE_RECOMMED, "", page, rp, listener);
    }

    @Override
    public void getCourseListForSearch(String token, int projectId, String searchContent, int page, int rp, IApiCallbackListener listener) {
        // A search is the ALL type plus the caller's text; the other shortcuts send an empty
        // string as the search text.
        getCourseListForType(token, projectId, COURSE_TYPE_ALL, searchContent, page, rp, listener);
    }

    @Override
    public void getCourseListForAll(String token, int projectId, int page, int rp, IApiCallbackListener listener) {
        getCourseListForType(token, projectId, COURSE_TYPE_ALL, "", page, rp, listener);
    }

    @Override
    public String getShareUrl(String token, int courseId) {
        // Built locally without sending a request. Example: courseId 12 gives API_URL, then the
        // share path, then "&type=COURSE&id=12"; since the path already ends in "?", the query
        // begins "?&type".
        return ApiConstants.API_URL + API_SHARE_URL + "&type=COURSE&id=" + courseId;
    }

    @Override
    public void getCourseListForCatalog(String token, int projectId, int catalogId, String searchContent, int page,
                                        int rp, IApiCallbackListener listener) {
     // 参数组装
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("projectId", String.valueOf(projectId));
        paramMap.put("catalogId", String.valueOf(catalogId));
        // The key is sent only when StrUtil.isEmpty reports the text as not empty, so a blank
        // search sends no searchContent key at all.
        if (!StrUtil.isEmpty(searchContent)) {
            paramMap.put("searchContent", searchContent);
        }
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        // Catalog lists parse as StudyCatalogListApiResponse, the same class
        // getIndexCourseListForType uses.
        Type type = new TypeToken<StudyCatalogListApiResponse>() {}.getType();
        mHttpEngine.postHandle(requestTag, API_COURSELISTFORCATALOG, paramMap, type, listener);
    }

    @Override
    public void getCourseDetailById(String token, int courseId, IApiCallbackListener listener) {
        // 参数组装
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("courseId", String.valueOf(courseId));

        Type type = new TypeToken<StudyCourseDetailApiesponse>() {}.getType();
        mHttpEngine.postHandle(requestTag, API_COURSEDETAILBYID, paramMap, type, listener);
    }

    @Override
    public void saveResourceAttendance(String token, int courseId, int resId, int moduleId, int actAttId,
                                       IApiCallbackListener listener) {
        // 参数组装
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("courseId", String.valueOf(courseId));
        paramMap.put("resId", String.valueOf(resId));
        paramMap.put("moduleId", String.valueOf(moduleId));
        paramMap.put("actAttId", String.valueOf(actAttId));
        
        Type type = new TypeToken<StudyResAttendanceApiResponse>() {}.getType();
        mHttpEngine.postHandle(requestTag, API_SAVERESOURCEATTENDANCE, paramMap, type, listener);
        
    }

    @Override
    public void saveStudyPeriod(String token, int resId, int moduleId, int actAttId, String startTimestamp,
                                IApiCallbackListener listener) {
        // 参数组装
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("resId", String.valueOf(resId));
        paramMap.put("moduleId", String.valueOf(moduleId));
        paramMap.put("actAttId", String.valueOf(actAttId));
        // String.valueOf returns a non-null String unchanged, and turns a null startTimestamp into
        // the text "null".
        paramMap.put("startTimestamp", String.valueOf(startTimestamp));

        // Only the base ApiResponse is parsed, so TypeCallback checks just the result code and
        // passes that object to onSuccess.
        Type type = new TypeToken<ApiResponse>() {}.getType();
        mHttpEngine.postHandle(requestTag, API_SAVESTUDYPERIOD, paramMap, type, listener);
    }

    @Override
    public void getIndexCourseListForType(String token, String courseType, int page, int rp, IApiCallbackListener listener) {
        // 参数组装
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        // Unlike the course-list calls, no projectId is sent here.
        paramMap.put("courseType", courseType);
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        Type type = new TypeToken<StudyCatalogListApiResponse>() {}.getType();
        mHttpEngine.postHandle(requestTag, API_STUYD_HOT, paramMap, type, listener);
    }

    @Override
    public void updateCourseViewCount(String token, int courseId, IApiCallbackListener listener) {
        // 参数组装
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("courseId", String.valueOf(courseId));

        // As in saveStudyPeriod, only the base response code is checked.
        Type type = new TypeToken<ApiResponse>() {}.getType();
        mHttpEngine.postHandle(requestTag, API_STUYD_COUNT, paramMap, type, listener);
    }

    @Override
    public void getShareList(String token, int userId, int page, int rp, IApiCallbackListener listener) {
        // 参数组装
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", token);
        paramMap.put("userId", String.valueOf(userId));
        paramMap.put("page", String.valueOf(page));
        paramMap.put("rp", String.valueOf(rp));

        // The share list is parsed as SchoolmateShareApiResponse and delivered to the listener by
        // TypeCallback.
        Type type = new TypeToken<SchoolmateShareApiResponse>() {}.getType();
        mHttpEngine.postHandle(requestTag, API_SHARELIST, paramMap, type, listener);
    }
}
