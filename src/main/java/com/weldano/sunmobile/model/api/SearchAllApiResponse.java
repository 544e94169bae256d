package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.SearchEntity;

/**
 * The field named resultList holds a single SearchEntity, not a list.
 */
public class SearchAllApiResponse extends ApiResponse {
    private SearchEntity resultList;

    public SearchEntity getResultList() {
        return resultList;
    }

    public void setResultList(SearchEntity resultList) {
        this.resultList = resultList;
    }
}
