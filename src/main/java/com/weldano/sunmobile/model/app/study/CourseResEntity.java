/*
 * Describes one course resource and doubles as a row of the local database through LiteOrm
 * annotations. The four annotated fields hold local state: the key, download state, local path and
 * user id. The other fields carry the resource as the course describes it, such as type, module
 * and urls. The key, state, local path, user, download id and start timestamp have setters, and
 * the rest of the resource description is read-only here.
 */
package com.weldano.sunmobile.model.app.study;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 课程资源：a resource (video, document, web page ...) of a course; also stored as a row of an
 * offline course with its download state.
 */
@Table("CourseResEntity")
public class CourseResEntity implements Serializable {

    // 主键，由程序指定：用户ID + 课程ID + 资源ID
    @PrimaryKey(AssignType.BY_MYSELF)
    @NotNull
    @Column("_dbId")
    private String dbId;

    // 下载状态
    @Column("_state")
    private int state;

    // 本地文件路径
    @Column("_localPath")
    private String localPath;

    // 用户ID
    @Column("_userId")
    private int userId;

    // 下载任务ID
    private int downloadId;

    // 资源主键
    private int resId;
    // 环节主键
    private int moduleId;
    // 环节名称
    private String moduleName;
    // 是否允许进入
    private int allowEnter;
    // 资源类型，如 VIDEO
    private String resType;
    // 资源内容
    private String resContent;
    // 资源路径
    private String resPath;
    // 资源链接
    private String resUrl;
    // 文件路径
    private String filePath;
    // Android 用的文件路径
    private String androidFilePath;
    // 开始学习时间，由考勤接口返回
    private String startTimestamp;

    /**
     * The only constructor leaves every field at its default, null or 0, until the setters are
     * called.
     */
    public CourseResEntity() {
    }

    public String getDbId() {
        return dbId;
    }

    /**
     * The caller must set the key before saving, because the primary key is set to be assigned by
     * the program rather than generated, and a null key conflicts with the NotNull constraint.
     */
    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getResId() {
        return resId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getAllowEnter() {
        return allowEnter;
    }

    public String getResType() {
        return resType;
    }

    public String getResContent() {
        return resContent;
    }

    public String getResPath() {
        return resPath;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAndroidFilePath() {
        return androidFilePath;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * The start timestamp is the only part of the resource description with a setter, so it can be
     * filled in after the object is built.
     */
    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }
}
