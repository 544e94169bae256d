package com.weldano.sunmobile.base;

/**
 * What a reply answers: the target itself, a comment, or a reply to a comment.
 */
public enum CommentType {
    COMMENT, REPLY, COMMENT_REPLY
}
