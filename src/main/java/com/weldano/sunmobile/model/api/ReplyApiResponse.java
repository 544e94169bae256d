package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.CommentReplyEntity;

import java.util.List;

/**
 * Reply with the remaining replies of a comment.
 */
public class ReplyApiResponse extends ApiResponse {

    private List<CommentReplyEntity> replyList;

    public List<CommentReplyEntity> getReplyList() {
        return replyList;
    }
}
