package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.study.SchoolmateShareEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with one page of schoolmate shares.
 */
public class SchoolmateShareApiResponse extends ApiResponse {

    // 调用方直接 addAll，缺省为空列表
    private List<SchoolmateShareEntity> shareList = new ArrayList<>();

    public List<SchoolmateShareEntity> getShareList() {
        return shareList;
    }
}
