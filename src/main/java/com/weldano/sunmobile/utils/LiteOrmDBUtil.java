/*
 * Static helpers that pass entity saves, queries, deletes and updates straight to the shared
 * LiteOrm instance in DBHelper.liteOrm, so DBHelper must have set it up before any call. The
 * where-based helpers each build a single "key=?" equality clause, with whereValue as the bound
 * arguments. getPalySeekEntity builds on getQueryByWhere to look up a stored PlaySeekEntity by id
 * and url.
 */
package com.weldano.sunmobile.utils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.weldano.sunmobile.core.db.DBHelper;
import com.weldano.sunmobile.model.app.study.PlaySeekEntity;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.List;

public class LiteOrmDBUtil {

    public static LiteOrm getLiteOrm() {
        return DBHelper.liteOrm;
    }

    /**
     * 插入数据
     * @param t
     * @param <T>
     */
    public static <T> void insert(T t) {
        DBHelper.liteOrm.save(t);
    }

    public static <T> void insertAll(List<T> list) {
        DBHelper.liteOrm.save(list);
    }

    /**
     * 查找所有
     * @param clazz
     * @param <T>
     */
    public static <T> List<T> getQueryAll(Class<T> clazz) {
        return DBHelper.liteOrm.query(clazz);
    }

    /**
     * 根据where查询
     * @param clazz
     * @param whereKey
     * @param whereValue
     */
    public static <T> List<T> getQueryByWhere(Class<T> clazz, String whereKey,String[] whereValue) {
        // whereKey is joined into the SQL text and only the value is bound. "_dbId" with {"5"}
        // queries "_dbId=?" with 5.
        return DBHelper.liteOrm.query(new QueryBuilder<T>(clazz).where(whereKey + "=?", whereValue));
    }

    /**
     * 根据where分页查询
     * @param clazz
     * @param whereKey
     * @param whereValue
     * @param start
     * @param length
     * @param <T>
     * @return
     */
    public static <T> List<T> getQueryByWhereLength(Class<T> clazz, String whereKey,String[] whereValue,int start,int length) {
        // limit takes a start offset and a row count: start 20 and length 10 return the 21st to
        // 30th matching rows.
        return DBHelper.liteOrm.query(new QueryBuilder<T>(clazz).where(whereKey+"=?", whereValue).limit(start,length));
    }

    /**
     * 根据where删除
     * @param clazz
     * @param whereKey
     * @param whereValue
     * @param <T>
     */
    public static <T> void deleteWhere(Class<T> clazz,String whereKey,String[] whereValue) {
        DBHelper.liteOrm.delete(clazz ,WhereBuilder.create(clazz).where(whereKey + "=?",whereValue));
    }

    /**
     * 删除所有
     * @param clazz
     * @param <T>
     */
    public static <T> void deleteAll(Class<T> clazz) {
        DBHelper.liteOrm.deleteAll(clazz);
    }

    /**
     * 删除列表
     * @param list
     * @param <T>
     */
    public static <T> void deleteList(List<T> list) {
        // Logs the number of rows that LiteOrm reports as deleted.
        int count = DBHelper.liteOrm.delete(list);
        MyLog.d("删除"+count+"条记录");
    }

    /**
     * 更新数据
     * @param t
     * @param <T>
     */
    public static <T> void  update(T t) {
        // Updates with ConflictAlgorithm.Replace, while updateALL leaves the conflict algorithm
        // unset.
        DBHelper.liteOrm.update(t, ConflictAlgorithm.Replace);
    }

    /**
     * 更新数据
     * @param list
     * @param <T>
     */
    public static <T> void  updateALL(List<T> list) {
        DBHelper.liteOrm.update(list);
    }

    public static PlaySeekEntity getPalySeekEntity(String url, String... id) {
        List<PlaySeekEntity> list = null;
        // Returns null when the url is empty or id is null. A failed query is printed and treated
        // as no rows. Among the rows whose _dbId matches, the first one whose stored url equals
        // the argument is returned.
        if (!StrUtil.isEmpty(url) && id != null) {
            try {
                list = LiteOrmDBUtil.getQueryByWhere(PlaySeekEntity.class, "_dbId", id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list != null && list.size() > 0) {
                for (PlaySeekEntity entity : list) {
                    if (url.equals(entity.getUrl())) {
                        return entity;
                    }
                }
            }
        }
        return null;
    }
}
