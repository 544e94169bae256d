package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted when an exam or survey was answered: the row to update, its answer sheet's id and the
 * row's new status.
 */
public class ExamineUpdateData {

    private int position;
    private int actTestHistoryId;
    private String status;

    public ExamineUpdateData(int position, int actTestHistoryId) {
        this.position = position;
        this.actTestHistoryId = actTestHistoryId;
    }

    public ExamineUpdateData(int position, int actTestHistoryId, String status) {
        this(position, actTestHistoryId);
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }

    public String getStatus() {
        return status;
    }
}
