/*
 * Describes one test with its ids, dates, description, statuses, scores and attempt counts, all
 * flat fields read through getters with no setters.
 */
package com.weldano.sunmobile.model.api;

/**
 * Reply with the detail of one test.
 */
public class ExamineTestDetailApiResponse extends ApiResponse {
    private int moduleId;
    private int examActivityId;
    private int actTestAttId;
    private String examActivityName;
    /**
     * Dates are kept as strings, and nothing here parses or checks them.
     */
    private String examStartDate;
    private String examEndDate;
    private String examDesc;
    /**
     * Two independent status strings, and nothing here links them.
     */
    private String examStatus;
    private String testStatus;
    /**
     * Scores are doubles, so they can hold fractions such as 59.5 without rounding.
     */
    private double score;
    private double passingScore;
    /**
     * Attempt counts; this class neither derives one from the other nor checks usedTimes against
     * testTimes.
     */
    private int testTimes;
    private int usedTimes;

    public int getModuleId() {
        return moduleId;
    }

    public int getExamActivityId() {
        return examActivityId;
    }

    public int getActTestAttId() {
        return actTestAttId;
    }

    public String getExamActivityName() {
        return examActivityName;
    }

    public String getExamStartDate() {
        return examStartDate;
    }

    public String getExamEndDate() {
        return examEndDate;
    }

    public String getExamDesc() {
        return examDesc;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public double getScore() {
        return score;
    }

    public double getPassingScore() {
        return passingScore;
    }

    public int getTestTimes() {
        return testTimes;
    }

    public int getUsedTimes() {
        return usedTimes;
    }
}
