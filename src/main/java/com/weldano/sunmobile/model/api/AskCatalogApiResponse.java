package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.ask.AskCatalogEntity;
import java.util.List;

/**
 * Reply of the question-catalogue request: the sub-catalogues of the asked one.
 */
public class AskCatalogApiResponse extends ApiResponse {

    private List<AskCatalogEntity> catalogList;

    public List<AskCatalogEntity> getCatalogList() {
        return catalogList;
    }
}
