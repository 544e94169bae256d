/*
 * Holds one test as listed: a moduleId, its name, start and end dates as text, and a status text,
 * all read-only. The dates are kept as received, so any ordering or comparison is up to the
 * caller.
 */
package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * A test in the test list.
 */
public class ExamineTestEntity implements Serializable {

    private int moduleId;
    private String examActivityName;
    private String examStartDate;
    private String examEndDate;
    private String examStatus;

    public int getModuleId() {
        return moduleId;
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

    public String getExamStatus() {
        return examStatus;
    }
}
