/*
 * Singleton that connects the Download task queue to the current user's course records in
 * DBDownloadController and keeps a cache of those courses in mCourseList. Resource paths that
 * start with "resources" get ApiConstants.API_URL put in front, and paths that start with "http"
 * are used as they are. The resulting URL is the key used to add, pause, remove and look up tasks.
 * A listener registered once in the constructor reacts to each finished executor task. It finds
 * the matching cached resource by local path, saves the task's id and state, reloads the cache and
 * calls the optional end listener. The user id stays 0 until getImpl(int) sets it.
 */
package com.weldano.sunmobile.core.download;

import com.weldano.sunmobile.api.net.Download;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.core.db.DBDownloadController;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.okhttp.server.download.DownloadInfo;
import com.weldano.sunmobile.okhttp.server.task.ExecutorWithListener;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskManager
{
    private DBDownloadController mDBDownloadController;
    /**
     * Cached courses of mUserId. getCourseByDBId and the ownership check in
     * getResDownloadInfo(CourseResEntity) search only this list, so it reflects the database only
     * as of its last reload or in-memory edit.
     */
    private List<CourseEntity>   mCourseList;
    private Download             mDownload;
    /**
     * Starts at 0, so the constructor loads the courses of user 0 before any user is set.
     */
    private int                  mUserId = 0;
    /**
     * One shared slot: each getImpl(listener) call replaces the previous listener, and null clears
     * it.
     */
    private DownloadTaskEndListaner mDownloadTaskListener;

    /**
     * Holder idiom: INSTANCE is built when HolderClass is first initialised, on the first getImpl
     * call, and JVM class initialisation creates it once.
     */
    private static final class HolderClass
    {
        private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    }

    public static DownloadTaskManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * Every call resets the user and reloads the cache from the database, even when the id is
     * unchanged.
     */
    public static DownloadTaskManager getImpl(int userId) {
        return HolderClass.INSTANCE.setUserId(userId);
    }

    public static DownloadTaskManager getImpl(DownloadTaskEndListaner downloadTaskListener) {
        HolderClass.INSTANCE.mDownloadTaskListener=downloadTaskListener;
        return HolderClass.INSTANCE;
    }

    private DownloadTaskManager() {
        mDBDownloadController = new DBDownloadController();
        mCourseList = mDBDownloadController.getAllCourse(mUserId);
        mDownload = Download.getInstance();
        // 任务结束时同步对应资源的下载状态到数据库
        mDownload.getDownloadManager().getThreadPool().getExecutor().addOnTaskEndListener(new ExecutorWithListener.OnTaskEndListener() {
            @Override
            public void onTaskEnd(Runnable r) {
                if (r != null) {
                    DownloadInfo downloadInfo = null;
                    List<DownloadInfo> alldownloadInfo = mDownload.getAllTask();
                    for (DownloadInfo info : alldownloadInfo) {
                        // Matches by reference: the ended runnable must be the very object held by
                        // a task.
                        if (info.getTask() != null && info.getTask().getRunnable() != null && r == info.getTask().getRunnable()) {
                            downloadInfo = info;
                            break;
                        }
                    }
                    if (downloadInfo != null) {
                        // The reload inside the loop replaces mCourseList, but this loop keeps
                        // going over the list it started with. The break below leaves only the
                        // current course's resource loop, so later courses are still checked.
                        for (CourseEntity courseEntity : mCourseList) {
                            for (CourseResEntity res : courseEntity.getDownloadResList()) {
                                if (downloadInfo.getTargetPath().equals(res.getLocalPath())) {
                                    res.setDownloadId(downloadInfo.getId());
                                    res.setState(downloadInfo.getState());
                                    // Through DBDownloadController, this updates the state of rows
                                    // sharing the local path and then saves res with its new
                                    // download id.
                                    mDBDownloadController.addResTask(res);
                                    mCourseList = mDBDownloadController.getAllCourse(mUserId);
                                    MyLog.e("OnTaskEndListener = " + res.getState() + "    " + res.getDbId());
                                    if(mDownloadTaskListener!=null){
                                        mDownloadTaskListener.OnTaskEndListener();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns this so getImpl(int) can hand back the singleton in one expression.
     */
    private DownloadTaskManager setUserId(int userId) {
        mUserId = userId;
        mCourseList = mDBDownloadController.getAllCourse(mUserId);
        return this;
    }

    /**
     * Each call rereads the database and replaces the cache.
     */
    public List<CourseEntity> getCourseList() {
        mCourseList = mDBDownloadController.getAllCourse(mUserId);
        return mCourseList;
    }

    public void setCourseDbId(CourseEntity courseEntity) {
        // The id joins the decimal user id and course id with "_", e.g. user 12 and course 345 give
        // "12_345".
        courseEntity.setDbId("" + mUserId + "_" + courseEntity.getCourseId());
        courseEntity.setUserId(mUserId);
    }

    public void setResDbId(int courseId, CourseResEntity courseResEntity) {
        // User, course and resource ids are joined with "_", e.g. user 7, course 30, resource 5
        // give "7_30_5".
        courseResEntity.setDbId("" + mUserId + "_" + courseId + "_" + courseResEntity.getResId());
        courseResEntity.setUserId(mUserId);
    }

    /**
     * Linear search of the cache. An id that StrUtil.isEmpty accepts returns null without
     * searching, and cached courses with a null db id are skipped.
     */
    public CourseEntity getCourseByDBId(String DbId) {
        if (!StrUtil.isEmpty(DbId)) {
            for (CourseEntity entity : mCourseList) {
                if (entity.getDbId() != null) {
                    if (entity.getDbId().equals(DbId)) {
                        return entity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolves the resource path to its download URL and returns whatever Download holds for that
     * key. The course is not consulted.
     */
    public DownloadInfo getResDownloadInfo(CourseEntity courseEntity, CourseResEntity courseResEntity) {
        String path = "";
        // Paths starting with "resources" get the API_URL prefix and "http" paths are used as they
        // are; any other path leaves the lookup key empty.
        if (courseResEntity.getResPath().startsWith("http") || courseResEntity.getResPath().startsWith("resources")) {
            if (courseResEntity.getResPath().startsWith("resources")) {
                path = ApiConstants.API_URL + courseResEntity.getResPath();
            } else {
                path = courseResEntity.getResPath();
            }
        }
        return mDownload.getDownloadInfo(path);

    }

    /**
     * Same URL resolution, but the entry is returned only when a cached resource records its id.
     * For example, a task with id 9 comes back only if some cached resource has downloadId 9.
     */
    public DownloadInfo getResDownloadInfo(CourseResEntity courseResEntity) {
        String path = "";
        if (courseResEntity.getResPath().startsWith("http") || courseResEntity.getResPath().startsWith("resources")) {
            if (courseResEntity.getResPath().startsWith("resources")) {
                path = ApiConstants.API_URL + courseResEntity.getResPath();
            } else {
                path = courseResEntity.getResPath();
            }
        }
        DownloadInfo downloadInfo = mDownload.getDownloadInfo(path);
        if (downloadInfo == null) {
            return null;
        }
        // With an empty cache no resource can own the task.
        if (mCourseList.size() == 0) {
            return null;
        }
        // 只返回属于已保存课程资源的下载任务
        for (int i = 0; i < mCourseList.size(); i++) {
            // Courses without a resource list are skipped.
            if (mCourseList.get(i).getDownloadResList() == null) {
                continue;
            }
            for (int j = 0; j < mCourseList.get(i).getDownloadResList().size(); j++) {
                int downloadId = mCourseList.get(i).getDownloadResList().get(j).getDownloadId();
                if (downloadId == downloadInfo.getId()) {
                    return downloadInfo;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the CourseResEntity variant, no check against cached resources is made.
     */
    public DownloadInfo getResDownloadInfo(String resPath) {
        String path = "";
        if (resPath.startsWith("http") || resPath.startsWith("resources")) {
            if (resPath.startsWith("resources")) {
                path = ApiConstants.API_URL + resPath;
            } else {
                path = resPath;
            }
        }
        return mDownload.getDownloadInfo(path);
    }

    /**
     * True only when a task exists and is in FINISH state. Then the task's target path is written
     * into the entity's localPath, but the entity is not saved here.
     */
    public boolean isDownloadFinish(CourseResEntity courseResEntity) {
        boolean isfinish = false;
        DownloadInfo downloadInfo = getResDownloadInfo(courseResEntity.getResPath());
        if (downloadInfo != null) {
            if (downloadInfo.getState() == DownloadInfo.FINISH) {
                isfinish = true;
                courseResEntity.setLocalPath(downloadInfo.getTargetPath());
            }
        }

        return isfinish;
    }

    public CourseResEntity addResTask(CourseResEntity courseResEntity) {
        CourseResEntity resEntity = mDBDownloadController.addResTask(courseResEntity);
        if (resEntity != null) {
            MyLog.e("addResTask add model = " + resEntity.getLocalPath());
        }
        return resEntity;
    }

    /**
     * Removes the download task of each resource by URL, then deletes the course row. The cache is
     * reloaded only when the delete succeeds, and a null course gives false.
     */
    public boolean deleteCourseTask(CourseEntity courseEntity) {
        boolean isdelete = false;
        if (courseEntity == null) {
            return false;
        }
        String path = "";
        List<CourseResEntity> resList = courseEntity.getDownloadResList();
        // path is declared outside the loop, so a resource starting with neither "resources" nor
        // "http" reuses the previous resource's path, or the empty string for the first one.
        if (resList != null && resList.size() > 0) {
            for (CourseResEntity res : resList) {
                if (res != null) {
                    if (res.getResPath().startsWith("http") || res.getResPath().startsWith("resources")) {
                        if (res.getResPath().startsWith("resources")) {
                            path = ApiConstants.API_URL + res.getResPath();
                        } else {
                            path = res.getResPath();
                        }
                    }
                    mDownload.removeTask(path);
                }
            }
        }

        // The result depends only on this delete, not on the earlier task removals.
        isdelete = mDBDownloadController.deleteCourse(courseEntity);
        if (isdelete) {
            mCourseList = mDBDownloadController.getAllCourse(mUserId);
        }
        return isdelete;
    }

    public CourseEntity addCourse(CourseEntity courseEntity) {
        if (courseEntity == null) {
            return null;
        }
        // A course without a resource list is neither saved nor cached.
        if (courseEntity.getDownloadResList() == null) {
            return null;
        }
        // An entry with the same db id is taken out of the cache and the new entity added back; if
        // the save fails, nothing is added back.
        CourseEntity entity = getCourseByDBId(courseEntity.getDbId());
        if (entity != null) {
            mCourseList.remove(entity);
            entity = mDBDownloadController.addCourse(courseEntity);
            if (entity != null) {
                mCourseList.add(entity);
            }
        } else {
            entity = mDBDownloadController.addCourse(courseEntity);
            if (entity != null) {
                mCourseList.add(entity);
            }
        }
        return entity;
    }

    /**
     * Acts as a toggle. With no info, or in NONE, PAUSE or ERROR state, it starts; in DOWNLOADING
     * it pauses; any other state, such as WAITING or FINISH, does nothing.
     */
    public void download(CourseEntity courseEntity, CourseResEntity downloadResEntity, List<CourseResEntity> videoResList, DownloadItemViewHolder holder) {
        if (holder.downloadInfo == null) {
            startDownload(courseEntity, downloadResEntity, videoResList, holder);
            return;
        }
        switch (holder.downloadInfo.getState()) {
            case DownloadInfo.NONE:
            case DownloadInfo.PAUSE:
            case DownloadInfo.ERROR:
                startDownload(courseEntity, downloadResEntity, videoResList, holder);
                break;
            case DownloadInfo.DOWNLOADING:
                pauseDownload(downloadResEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Queues the list entry whose resId equals downloadResEntity's and gives every list entry a db
     * id. It then replaces the course's resource list with the entries of videoResList, saves the
     * course through addCourse and calls the end listener.
     */
    public void startDownload(CourseEntity courseEntity, CourseResEntity downloadResEntity, List<CourseResEntity> videoResList, DownloadItemViewHolder holder) {
        setCourseDbId(courseEntity);
        for (CourseResEntity entity : videoResList) {
            if (entity.getResId() == downloadResEntity.getResId()) {
                // Unlike the lookup methods, a path starting with neither "resources" nor "http"
                // stays null here and is passed to addTask as null.
                String path = null;
                if (entity.getResPath().startsWith("http") || entity.getResPath().startsWith("resources")) {
                    if (entity.getResPath().startsWith("resources")) {
                        path = ApiConstants.API_URL + entity.getResPath();
                    } else {
                        path = entity.getResPath();
                    }
                }
                // The task's state decides the entity's state: FINISH when Download already
                // reports it finished, otherwise WAITING.
                DownloadInfo downloadInfo = mDownload.addTask(path, holder.downloadListener);
                if (downloadInfo.getState() == DownloadInfo.FINISH) {
                    entity.setState(DownloadInfo.FINISH);
                    holder.onFinish();
                } else {
                    entity.setState(DownloadInfo.WAITING);
                }
                entity.setLocalPath(downloadInfo.getTargetPath());
                // downloadResEntity may be a separate object from the matching list entry, so both
                // receive the task id.
                downloadResEntity.setDownloadId(downloadInfo.getId());

                entity.setDownloadId(downloadInfo.getId());
                MyLog.e("startDownload LocalPath = " + entity.getLocalPath());
            }
            // This runs for every entry, not just the matched one, and keeps db ids that are
            // already set.
            if (StrUtil.isEmpty(entity.getDbId())) {
                setResDbId(courseEntity.getCourseId(), entity);
            }
        }
        // A fresh list is used, so the course does not share the caller's list object.
        courseEntity.setDownloadResList(new ArrayList<CourseResEntity>());
        courseEntity.getDownloadResList().addAll(videoResList);
        // The result of addCourse is not checked, and the end listener below runs even if the save
        // failed.
        addCourse(courseEntity);
        if(mDownloadTaskListener!=null){
            mDownloadTaskListener.OnTaskEndListener();
        }
    }

    public void pauseDownload(CourseResEntity downloadResEntity) {
        String path = "";

        // A path with neither prefix leaves the empty string as the key to pause.
        if (downloadResEntity.getResPath().startsWith("http") || downloadResEntity.getResPath().startsWith("resources")) {
            if (downloadResEntity.getResPath().startsWith("resources")) {
                path = ApiConstants.API_URL + downloadResEntity.getResPath();
            } else {
                path = downloadResEntity.getResPath();
            }
        }
        mDownload.pauseTask(path);
    }

    /**
     * A null list is ignored, and resources with no Download entry are skipped.
     */
    public void removeResListener(List<CourseResEntity> videoResList) {
        if (videoResList == null) {
            return;
        }
        for (CourseResEntity resEntity : videoResList) {
            DownloadInfo downloadInfo = getResDownloadInfo(resEntity.getResPath());
            if (downloadInfo != null) {
                downloadInfo.removeListener();
            }
        }
    }

    public void pauseAllTask() {
        mDownload.pauseAllTask();
    }

    /**
     * Counts every task Download holds, whichever user it belongs to.
     */
    public int getAllTaskSize() {
        return mDownload.getAllTask().size();
    }

}
