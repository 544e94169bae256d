package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.UserEntity;

/**
 * Reply with the detail of one user.
 */
public class MineDetailApiResponse extends ApiResponse {

    private UserEntity userEntity;

    public UserEntity getUserEntity() {
        return userEntity;
    }
}
