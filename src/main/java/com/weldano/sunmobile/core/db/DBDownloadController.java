/*
 * Stores and reads a user's downloaded courses and their resources through the static
 * DBHelper.liteOrm instance, with each query filtered by the _userId column. Courses come back
 * newest download first, while resources come back unordered. A save that returns 0 or less is
 * reported as null, and a delete succeeds only when it removes exactly one row. A resource save
 * first copies its state onto every row with the same local path.
 */
package com.weldano.sunmobile.core.db;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.DateUtil;

import java.util.HashMap;
import java.util.List;

public class DBDownloadController
{
    public DBDownloadController() {
    }

    /**
     * 获得用户的所有下载课程
     *
     * @param userId 用户id
     * @return 按下载时间倒序的课程列表
     */
    public List<CourseEntity> getAllCourse(int userId) {
        QueryBuilder qb = new QueryBuilder(CourseEntity.class).where("_userId = ? ", userId)
                .appendOrderDescBy("_downloadtime");
        return DBHelper.liteOrm.query(qb);
    }

    /**
     * 插入一门下载课程
     *
     * @param courseEntity 课程实体
     * @return 插入结果
     */
    public CourseEntity addCourse(CourseEntity courseEntity) {
        // A download time of 0 counts as unset and is filled from the current date string in
        // yyyy-MM-dd HH:mm:ss form, converted to milliseconds.
        if (courseEntity.getDownloadTime() == 0) {
            courseEntity.setDownloadTime(DateUtil.getMillis(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss")));
            MyLog.e("addCourse downloadtime = " + courseEntity.getDownloadTime());
        }
        long result = DBHelper.liteOrm.save(courseEntity);
        if (result <= 0) {
            return null;
        }
        return courseEntity;
    }

    /**
     * 删除一门下载课程
     *
     * @param courseEntity 课程
     * @return 删除结果
     */
    public boolean deleteCourse(CourseEntity courseEntity) {
        // Only a count of exactly one counts as success, so 0 or several removed rows both give
        // false.
        int deleteCount = DBHelper.liteOrm.delete(courseEntity);
        if (deleteCount == 1) {
            return true;
        }
        return false;
    }

    /**
     * 查询课程下载资源
     *
     * @param userId 用户id
     * @return 课程资源
     */
    public List<CourseResEntity> getAllRes(int userId) {
        // Unlike getAllCourse, no order is applied.
        QueryBuilder qb = new QueryBuilder(CourseResEntity.class).where("_userId = ? ", userId);
        return DBHelper.liteOrm.query(qb);
    }

    /**
     * 添加新的任务
     *
     * @param courseResEntity 任务实体
     * @return 添加结果
     */
    public CourseResEntity addResTask(CourseResEntity courseResEntity) {
        // 先更新同一本地路径的资源状态，再保存该资源
        HashMap<String, Object> updateParams = new HashMap<String, Object>();
        updateParams.put("_state", courseResEntity.getState());

        WhereBuilder wb = new WhereBuilder(CourseResEntity.class).where("_localPath = ? ", courseResEntity.getLocalPath());
        // The map holds only _state, so the update changes no other column of the matching rows.
        ColumnsValue cv = new ColumnsValue(updateParams);
        DBHelper.liteOrm.update(wb, cv, ConflictAlgorithm.Fail);
        // The save runs even when the update matched no row.
        long result = DBHelper.liteOrm.save(courseResEntity);
        if (result <= 0) {
            return null;
        }
        return courseResEntity;
    }
}
