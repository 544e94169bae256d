package com.weldano.sunmobile.model.api;

/**
 * Reply of a profile change: the new head and background image paths.
 */
public class UpdateUserInfoApiResponse extends ApiResponse {

    private String img;
    private String backgroundimg;

    public String getImg() {
        return img;
    }

    public String getBackgroundimg() {
        return backgroundimg;
    }
}
