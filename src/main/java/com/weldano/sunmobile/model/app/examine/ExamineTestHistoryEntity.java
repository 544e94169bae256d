/*
 * Holds the score, passing score and status text of the attempt an answer sheet belongs to. Both
 * scores are doubles, so fractional marks are kept.
 */
package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * The attempt an answer sheet belongs to.
 */
public class ExamineTestHistoryEntity implements Serializable {
    private double score;
    private double passingScore;
    private String historyStatus;

    public double getScore() {
        return score;
    }

    public double getPassingScore() {
        return passingScore;
    }

    public String getHistoryStatus() {
        return historyStatus;
    }
}
