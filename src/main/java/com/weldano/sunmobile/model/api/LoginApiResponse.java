package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;

/**
 * Reply of the login: the user, the user's project and the token for later requests.
 */
public class LoginApiResponse extends ApiResponse {

    private String token;
    private UserEntity userEntity;
    private ProjectEntity projectEntity;

    public String getToken() {
        return token;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public ProjectEntity getProjectEntity() {
        return projectEntity;
    }
}
