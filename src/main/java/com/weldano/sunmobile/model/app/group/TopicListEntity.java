package com.weldano.sunmobile.model.app.group;

import java.io.Serializable;

/**
 * A topic in a group.
 */
public class TopicListEntity implements Serializable {

    private int topicId;

    public int getTopicId() {
        return topicId;
    }
}
