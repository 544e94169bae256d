package com.weldano.sunmobile.group.adapter;

import android.app.Activity;

import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.main.adapter.PublicCommentAdapter;
import com.weldano.sunmobile.model.app.home.CommentEntity;

import java.util.List;

/**
 * The comments under a group topic (target type "T"): the shared comment list with its replies,
 * praise, reply and delete.
 */
public class GroupDetailTopicAdapter extends PublicCommentAdapter {

    public GroupDetailTopicAdapter(Activity context, List<CommentEntity> commentList, AppActionImpl appAction,
                                   int targetId, String type) {
        super(context, commentList, appAction, targetId, type);
    }
}
