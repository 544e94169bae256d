package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted when an exam or survey was answered: the row to update and its answer sheet's id.
 */
public class ExamineUpdateData {

    private int position;
    private int actTestHistoryId;

    public ExamineUpdateData(int position, int actTestHistoryId) {
        this.position = position;
        this.actTestHistoryId = actTestHistoryId;
    }

    public int getPosition() {
        return position;
    }

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }
}
