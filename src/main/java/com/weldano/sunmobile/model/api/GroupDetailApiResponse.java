package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.group.TopicListEntity;

import java.util.List;

/**
 * Reply with a group's notice and one page of its topics.
 */
public class GroupDetailApiResponse extends ApiResponse {

    private String announceContent;
    private String announceDate;
    private List<TopicListEntity> topicList;

    public String getAnnounceContent() {
        return announceContent;
    }

    public String getAnnounceDate() {
        return announceDate;
    }

    public List<TopicListEntity> getTopicList() {
        return topicList;
    }
}
