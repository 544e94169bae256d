/*
 * Describes one course as a Serializable object that the litesuits ORM also stores in the course
 * table, keyed by a caller-chosen string dbId. The same instance carries counts, flags, dates and
 * tags, plus offline fields: downloadTime, userId and a one-to-many list of CourseResEntity
 * resources. completedConditionList and noteEntity are marked @Ignore, so they are not written to
 * the table and are null on a database load. completedConditionStr and knowldgeStr are plain
 * String fields held beside the lists, and no code here converts between a list and its string.
 */
package com.weldano.sunmobile.model.app.study;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程数据模型
 */
@Table("course")
public class CourseEntity implements Serializable {

    public static final String COL_USERID = "_userId";
    public static final String COL_DBID = "_dbId";
    public static final String COL_DOWNLOADTIME = "_downloadtime";

    // 创建人
    private String creator;
    // 课程主键
    private int courseId;
    // 查看总数
    private int viewTotal;
    // 评论总数
    private int commentTotal;
    // 点赞数
    private int zanTotal;
    // 课程图片
    private String courseImg;
    // 课程目标
    private String objective;
    // 课程名称
    private String courseName;
    // 是否点赞
    private int alreadyZan;
    // 是否收藏
    private int alreadyCollect;
    // 是否分享
    private int alreadyShare;
    // 分享主键
    private int shareId;
    // 收藏主键
    private int collectId;
    // 修改日期
    private String modifiedDate;
    // 点赞主键
    private int zanId;
    // 是否删除
    private int isDelete;
    // 完成条件
    @Ignore
    private List<CompletedConditionEntity> completedConditionList;
    // String接收 完成条件
    private String completedConditionStr;
    // 课程描述
    private String courseDesc;
    // 发布结束时间
    private String endDate;
    // 是否开通学习
    private int isAllowLearn;
    private int actAttId;
    private List<String> tagList;
    private List<String> knowledgeList;
    /**
     * Kept apart from knowledgeList; nothing in this class fills one from the other, so code that
     * reads both must set both.
     */
    private String knowldgeStr;
    /**
     * startDate and endDate are held as raw strings; no parsing or ordering check happens here.
     */
    private String startDate;
    // 是否开通公开
    private int isPublic;
    private int creditHours;
    // 课程关联笔记
    @Ignore
    private MineNoteEntity noteEntity;
    // 是否允许微信分享
    private int allowShareWeixin;

    // 主键，由程序自行指定
    @PrimaryKey(AssignType.BY_MYSELF)
    @NotNull
    @Column(COL_DBID)
    private String dbId;

    // -------- 离线课程 --------

    // 是否可下载
    private int allowDownload;

    // 下载时间
    @Column(COL_DOWNLOADTIME)
    public long downloadTime;

    // 离线课程资源列表
    @Mapping(Relation.OneToMany)
    public ArrayList<CourseResEntity> mDownloadResList;

    // 用户ID
    @Column(COL_USERID)
    private int userId;

    /**
     * allowShareWeixin is an int with no range check; any value passed in is stored.
     */
    public int getAllowShareWeixin() {
        return allowShareWeixin;
    }

    public void setAllowShareWeixin(int allowShareWeixin) {
        this.allowShareWeixin = allowShareWeixin;
    }

    public String getKnowldgeStr() {
        return knowldgeStr;
    }

    public void setKnowldgeStr(String knowldgeStr) {
        this.knowldgeStr = knowldgeStr;
    }

    public String getCompletedConditionStr() {
        return completedConditionStr;
    }

    public void setCompletedConditionStr(String completedConditionStr) {
        this.completedConditionStr = completedConditionStr;
    }

    /**
     * downloadTime is also a public field, so this setter and direct field writes reach the same
     * value; it is 0 until one of them runs.
     */
    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * Stored in the _userId column; 0 until set.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns the live mDownloadResList, not a copy, and null until set. This is the OneToMany
     * relation the ORM uses for the course's CourseResEntity rows, and the public field can also
     * be replaced directly.
     */
    public ArrayList<CourseResEntity> getDownloadResList() {
        return mDownloadResList;
    }

    /**
     * Replaces the whole list reference rather than merging; passing null clears the relation on
     * this instance.
     */
    public void setDownloadResList(ArrayList<CourseResEntity> downloadResList) {
        mDownloadResList = downloadResList;
    }

    public int getAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(int allowDownload) {
        this.allowDownload = allowDownload;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public int getCreditHours() {
        return creditHours;
    }

    public void setCreditHours(int creditHours) {
        this.creditHours = creditHours;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * actAttId's setter is defined after the shareId accessors below.
     */
    public int getActAttId() {
        return actAttId;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public void setActAttId(int actAttId) {
        this.actAttId = actAttId;
    }

    public List<String> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<String> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getAlreadyShare() {
        return alreadyShare;
    }

    public void setAlreadyShare(int alreadyShare) {
        this.alreadyShare = alreadyShare;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public int getZanId() {
        return zanId;
    }

    public void setZanId(int zanId) {
        this.zanId = zanId;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(int alreadyZan) {
        this.alreadyZan = alreadyZan;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public int getZanTotal() {
        return zanTotal;
    }

    public void setZanTotal(int zanTotal) {
        this.zanTotal = zanTotal;
    }

    public int getAlreadyCollect() {
        return alreadyCollect;
    }

    public void setAlreadyCollect(int alreadyCollect) {
        this.alreadyCollect = alreadyCollect;
    }

    public List<CompletedConditionEntity> getCompletedConditionList() {
        return completedConditionList;
    }

    public void setCompletedConditionList(List<CompletedConditionEntity> completedConditionList) {
        this.completedConditionList = completedConditionList;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public int getViewTotal() {
        return viewTotal;
    }

    public void setViewTotal(int viewTotal) {
        this.viewTotal = viewTotal;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * isDelete, like the other already, allow and is int fields, is a plain int; this class gives
     * no meaning to specific values.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsAllowLearn() {
        return isAllowLearn;
    }

    public void setIsAllowLearn(int isAllowLearn) {
        this.isAllowLearn = isAllowLearn;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public MineNoteEntity getNoteEntity() {
        return noteEntity;
    }

    public void setNoteEntity(MineNoteEntity noteEntity) {
        this.noteEntity = noteEntity;
    }
}
