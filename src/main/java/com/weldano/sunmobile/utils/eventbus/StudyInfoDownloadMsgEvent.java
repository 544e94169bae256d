package com.weldano.sunmobile.utils.eventbus;

/**
 * Asks the course screen to refresh its download state; index tells which part.
 */
public class StudyInfoDownloadMsgEvent {

    private int index;

    public StudyInfoDownloadMsgEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
