/*
 * Carries the result of one search as six typed lists on top of the ApiResponse fields: questions,
 * catalog entries, courses, users, classes and notes. Each list is null until its setter runs, so
 * callers should null-check before iterating. Each setter stores the list reference it is given
 * rather than copying it.
 */
package com.weldano.sunmobile.model.app;

import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.train.CourseListEntity;

import java.util.List;

public class SearchEntity extends ApiResponse {
    private List<KnowQuestionEntity> knowQuestionList;
    // 目录
    private List<CatalogEntity> catalogList;
    // 课程
    private List<CourseEntity> courseList;
    // 同学
    private List<MineRelationEntity> userList;
    // 班级
    private List<CourseListEntity> classList;
    // 笔记
    private List<MineNoteEntity> noteList;

    public List<KnowQuestionEntity> getKnowQuestionList() {
        return knowQuestionList;
    }

    public void setKnowQuestionList(List<KnowQuestionEntity> knowQuestionList) {
        this.knowQuestionList = knowQuestionList;
    }

    public List<CatalogEntity> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<CatalogEntity> catalogList) {
        this.catalogList = catalogList;
    }

    public List<CourseEntity> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseEntity> courseList) {
        this.courseList = courseList;
    }

    /**
     * userList holds MineRelationEntity items rather than a type of its own, so user results are
     * read through that class's accessors.
     */
    public List<MineRelationEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<MineRelationEntity> userList) {
        this.userList = userList;
    }

    /**
     * classList holds train.CourseListEntity, a lighter type than the study.CourseEntity used by
     * courseList, so code handling one list's items cannot take the other's.
     */
    public List<CourseListEntity> getClassList() {
        return classList;
    }

    public void setClassList(List<CourseListEntity> classList) {
        this.classList = classList;
    }

    public List<MineNoteEntity> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<MineNoteEntity> noteList) {
        this.noteList = noteList;
    }
}
