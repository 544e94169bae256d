package com.weldano.sunmobile.base;

import com.weldano.sunmobile.model.app.UserEntity;

/**
 * Opens the reply input for a comment or reply: the hint, the row, the comment id and the user
 * being answered.
 */
public interface OnClickReplyCallback {

    void updateUI(String hint, int position, int commentId, UserEntity user, CommentType type);
}
