package com.weldano.sunmobile.model.api;

/**
 * Reply of a saved comment or reply: its id and time.
 */
public class CommentApiResponse extends ApiResponse {

    private int commentId;
    private String commentTime;

    public int getCommentId() {
        return commentId;
    }

    public String getCommentTime() {
        return commentTime;
    }
}
