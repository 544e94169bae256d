package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.group.TopicListEntity;

/**
 * Reply of a posted topic: the new topic.
 */
public class GroupTopicApiResponse extends ApiResponse {

    private TopicListEntity topicEntity;

    public TopicListEntity getTopicEntity() {
        return topicEntity;
    }
}
