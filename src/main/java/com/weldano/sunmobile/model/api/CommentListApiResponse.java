/*
 * Adds a comment page to the base reply.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.home.CommentEntity;

import java.util.List;

/**
 * Reply with one page of comments.
 */
public class CommentListApiResponse extends ApiResponse {

    /**
     * Has no initializer, so it is null unless assigned; check it before iterating.
     */
    private List<CommentEntity> commentList;

    public List<CommentEntity> getCommentList() {
        return commentList;
    }
}
