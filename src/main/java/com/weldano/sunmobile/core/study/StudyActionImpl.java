/*
 * Adapts the study API to the action layer. Each method forwards its arguments, plus the shared
 * CoreConstants.TOKEN, to an IStudyApi and wraps the caller's listener in an anonymous
 * IApiCallbackListener. That wrapper sorts a server reply into success or failure by its code and
 * passes transport failures through unchanged. The list calls also send the instance's page and rp
 * fields, so a caller pages by changing page between calls on the same instance. Whatever
 * CoreConstants.TOKEN holds at call time is sent, and nothing here loads it when it is empty.
 */
package com.weldano.sunmobile.core.study;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.study.IStudyApi;
import com.weldano.sunmobile.api.study.StudyApiImpl;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.utils.CoreConstants;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.SchoolmateShareApiResponse;
import com.weldano.sunmobile.model.api.StudyCatalogListApiResponse;
import com.weldano.sunmobile.model.api.StudyCourseDetailApiesponse;
import com.weldano.sunmobile.model.api.StudyCourseListApiResponse;
import com.weldano.sunmobile.model.api.StudyResAttendanceApiResponse;

public class StudyActionImpl implements IStudyAction {

    /**
     * Page number sent by every paged call (course lists, catalog, search, index list, share
     * list). It is public and never advanced here, so the caller raises it to fetch the next page
     * and resets it to 1 for a fresh list.
     */
    public int page = 1;
    /**
     * Page size sent alongside page on the same calls. Both fields are shared by every call on one
     * instance, so changing rp affects all later list requests.
     */
    public int rp = 10;


    private Context mContext;

    private IStudyApi mIApi;

    /**
     * activity构造方法
     *
     * @param context
     */
    public StudyActionImpl(Activity context) {

        // Keeps the application context rather than the Activity, so mContext does not hold on to
        // the Activity itself.
        this.mContext = context.getApplicationContext();
        // The API object is built with the caller's simple class name, for example "MainActivity"
        // for an activity of that class.
        this.mIApi = new StudyApiImpl(context.getClass().getSimpleName());
    }

    /**
     * fragment构造方法
     *
     * @param context
     */
    public StudyActionImpl(Fragment context) {

        // Fragment.getContext() returns null while the fragment is not attached, so this must be
        // built after attachment for mContext to be set.
        this.mContext = context.getContext();
        this.mIApi = new StudyApiImpl(context.getClass().getSimpleName());
    }

    /**
     * 默认构造方法
     *
     * @param context
     */
    public StudyActionImpl(Context context) {

        this.mContext = context;
        // This path gives the API object no name, unlike the Activity and Fragment constructors.
        this.mIApi = new StudyApiImpl();
    }

    @Override
    public void getCourseListForRead(int projectId, final IActionCallbackListener listener) {

        // Listener rule for every call below: onSuccess fires only for a non-null response with
        // code 0; a response with any other code goes to onFailure.
        mIApi.getCourseListForRead(CoreConstants.TOKEN, projectId, page, rp, new IApiCallbackListener<StudyCourseListApiResponse>() {
            @Override
            public void onSuccess(StudyCourseListApiResponse o) {
                // A null response with a non-null listener matches neither branch, so the caller
                // gets no callback at all. The same holds in every wrapper below.
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    // The numeric server code becomes the failure code string: a reply with code 5
                    // reaches the listener as "5" together with the server's description.
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Transport-level failures keep the API layer's own errorCode and errorMessage;
                // only server codes are converted to strings here.
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getCourseListForRequired(int projectId, final IActionCallbackListener listener) {

        // Same paging and code handling as the read list; only the IStudyApi method called
        // differs.
        mIApi.getCourseListForRequired(CoreConstants.TOKEN, projectId, page, rp, new IApiCallbackListener<StudyCourseListApiResponse>() {
            @Override
            public void onSuccess(StudyCourseListApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getCourseListForRecommed(int projectId, final IActionCallbackListener listener) {
        // Same paging and code handling as the read list.
        mIApi.getCourseListForRecommed(CoreConstants.TOKEN, projectId, page, rp, new IApiCallbackListener<StudyCourseListApiResponse>() {
            @Override
            public void onSuccess(StudyCourseListApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getCourseListForCatalog(int projectId, int catalogId, String searchContent, final IActionCallbackListener listener) {
        // Also sends catalogId and searchContent. searchContent is passed on unchanged, null or
        // empty included, and the listener receives the catalog response type rather than the
        // course list type.
        mIApi.getCourseListForCatalog(CoreConstants.TOKEN, projectId, catalogId, searchContent, page, rp, new IApiCallbackListener<StudyCatalogListApiResponse>() {
            @Override
            public void onSuccess(StudyCatalogListApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getCourseListForSearch(int projectId, String searchContent, final IActionCallbackListener listener) {
        // searchContent is forwarded verbatim with the shared page and rp; no trimming or empty
        // check happens here.
        mIApi.getCourseListForSearch(CoreConstants.TOKEN, projectId, searchContent, page, rp, new IApiCallbackListener<StudyCourseListApiResponse>() {
            @Override
            public void onSuccess(StudyCourseListApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getCourseDetailById(int courseId, final IActionCallbackListener listener) {
        // Detail lookup sends no page or rp, so the paging fields have no effect on it.
        mIApi.getCourseDetailById(CoreConstants.TOKEN, courseId, new IApiCallbackListener<StudyCourseDetailApiesponse>() {
            @Override
            public void onSuccess(StudyCourseDetailApiesponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public String getShareUrl(int courseId) {
        // Synchronous: the URL comes straight from the API object with the current token. No
        // listener or code check is involved, so whatever the API returns reaches the caller as
        // is.
        return mIApi.getShareUrl(CoreConstants.TOKEN, courseId);
    }

    @Override
    public void saveResourceAttendance(int courseId, int resId, int moduleId, int actAttId, final IActionCallbackListener listener) {
        // Records attendance on one resource. All four ids go to the API as given, with no range
        // check here.
        mIApi.saveResourceAttendance(CoreConstants.TOKEN, courseId, resId, moduleId, actAttId, new IApiCallbackListener<StudyResAttendanceApiResponse>() {
            @Override
            public void onSuccess(StudyResAttendanceApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void saveStudyPeriod(int resId, int moduleId, int actAttId, String startTimestamp, final IActionCallbackListener listener) {
        // startTimestamp is passed as a string without parsing, so its format is whatever the API
        // layer expects.
        mIApi.saveStudyPeriod(CoreConstants.TOKEN, resId, moduleId, actAttId, startTimestamp, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getIndexCourseListForType(String courseType, final IActionCallbackListener listener) {
        // courseType is forwarded verbatim. The response is the base ApiResponse, so the listener
        // receives only that type.
        mIApi.getIndexCourseListForType(CoreConstants.TOKEN, courseType, page, rp, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void updateCourseViewCount(int courseId, final IActionCallbackListener listener) {
        // Not paged; success means the server answered with code 0.
        mIApi.updateCourseViewCount(CoreConstants.TOKEN, courseId, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getShareList(int userId, final IActionCallbackListener listener) {
        // Paged with the instance's page and rp, so getting successive pages of shares needs page
        // changed between calls.
        mIApi.getShareList(CoreConstants.TOKEN, userId, page, rp, new IApiCallbackListener<SchoolmateShareApiResponse>() {
            @Override
            public void onSuccess(SchoolmateShareApiResponse o) {
                if (listener != null
                        && o != null
                        && o.getCode() == 0) {
                    listener.onSuccess(o);
                } else if (listener != null && o != null) {
                    listener.onFailure(String.valueOf(o.getCode()), o.getCodeDesc());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }
}
