package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted when the user searches: the lists on screen reload with the search text.
 */
public class MainSearchMsgEvent {

    private String searchContent;

    public MainSearchMsgEvent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getSearchContent() {
        return searchContent;
    }
}
