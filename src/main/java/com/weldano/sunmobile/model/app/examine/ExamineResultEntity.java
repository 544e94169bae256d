package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * Result summary of a test: the scores and how the final score is chosen.
 */
public class ExamineResultEntity implements Serializable {

    private double score;
    private double finalScore;
    private double passingScore;
    private String scorePolicy;

    public double getScore() {
        return score;
    }

    public double getFinalScore() {
        return finalScore;
    }

    public double getPassingScore() {
        return passingScore;
    }

    public String getScorePolicy() {
        return scorePolicy;
    }
}
