package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * Answer to a test start: whether the test may be taken, and the attempt to use.
 */
public class ExamineStartTestEntity implements Serializable {

    private int moduleId;
    private int actTestHistoryId;
    private boolean allowTest;
    private String tip;
    private int examActivityId;
    private int actTestAttId;

    public int getModuleId() {
        return moduleId;
    }

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }

    public boolean isAllowTest() {
        return allowTest;
    }

    public String getTip() {
        return tip;
    }

    public int getExamActivityId() {
        return examActivityId;
    }

    public int getActTestAttId() {
        return actTestAttId;
    }
}
