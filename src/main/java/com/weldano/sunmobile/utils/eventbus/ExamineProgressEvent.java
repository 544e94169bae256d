package com.weldano.sunmobile.utils.eventbus;

/**
 * One tick of the score ring animation on the test history screen: the progress to show.
 */
public class ExamineProgressEvent {

    private int progress;

    public ExamineProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
