/*
 * Holds one option of a question: its id, label, text, a ratio string and the user's text for it.
 * ExamineQuestionEntity keeps these in chopList. For choice questions, the user's answer stores
 * chopId values, not these objects.
 */
package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;

/**
 * One option (chop) of an exam or questionnaire question.
 */
public class ExamineChopOptionEntity implements Serializable {

    private int chopId;
    private String chopLabel;
    private String chopText;
    private String chopRatio;
    private String chopUserAnswer;
    /**
     * chopChecked has no setter and keeps the value it was read in with. selected is the only
     * changeable field and starts false. Nothing in this class ties selected to the question's
     * userAnswer list.
     */
    private boolean chopChecked;
    private boolean selected;

    public int getChopId() {
        return chopId;
    }

    public String getChopLabel() {
        return chopLabel;
    }

    public String getChopText() {
        return chopText;
    }

    public String getChopRatio() {
        return chopRatio;
    }

    public String getChopUserAnswer() {
        return chopUserAnswer;
    }

    public boolean isChopChecked() {
        return chopChecked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
