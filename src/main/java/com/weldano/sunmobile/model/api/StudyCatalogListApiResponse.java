package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with the sub-catalogues and one page of courses of a catalogue (or of a home course list).
 */
public class StudyCatalogListApiResponse extends ApiResponse {

    // 调用方直接 addAll，缺省为空列表（只有部分接口返回目录）
    private List<CatalogEntity> catalogList = new ArrayList<>();
    private List<CourseEntity> courseList = new ArrayList<>();

    public List<CatalogEntity> getCatalogList() {
        return catalogList;
    }

    public List<CourseEntity> getCourseList() {
        return courseList;
    }
}
