/*
 * Declares the study-side operations the UI calls for course lists, course details, attendance and
 * study-time records, view counts and shares. Every call except getShareUrl is asynchronous and
 * reports through an IActionCallbackListener, while getShareUrl returns its string directly.
 */
package com.weldano.sunmobile.core.study;

import com.weldano.sunmobile.core.IActionCallbackListener;

/**
 * 学习action接口
 */
public interface IStudyAction {
    void getCourseListForRead(int projectId, IActionCallbackListener listener);

    void getCourseListForRequired(int projectId, IActionCallbackListener listener);

    void getCourseListForRecommed(int projectId, IActionCallbackListener listener);

    void getCourseListForCatalog(int projectId, int catalogId, String searchContent, IActionCallbackListener listener);

    void getCourseListForSearch(int projectId, String searchContent, IActionCallbackListener listener);

    void getCourseDetailById(int courseId, IActionCallbackListener listener);

    void saveResourceAttendance(int courseId, int resId, int moduleId, int actAttId, IActionCallbackListener listener);

    /**
     * Unlike the other members, this returns its result straight away rather than through a
     * listener.
     */
    String getShareUrl(int courseId);

    void saveStudyPeriod(int resId, int moduleId, int actAttId, String startTimestamp, IActionCallbackListener listener);

    void getIndexCourseListForType(String courseType, IActionCallbackListener listener);

    void updateCourseViewCount(int courseId, IActionCallbackListener listener);

    /**
     * One page of the schoolmate shares; userId 0 asks for everyone's.
     */
    void getShareList(int userId, IActionCallbackListener listener);
}
