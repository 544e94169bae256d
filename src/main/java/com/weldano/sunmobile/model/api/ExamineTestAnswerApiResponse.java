/*
 * Holds the data for one test-taking session: its ids, start timestamp, history entity and the
 * category list of questions. getSubmitParams turns the categories into one flat string map for
 * submitting answers. It walks the categories in list order and appends each category's submit
 * question id string to the bucket for its type letter. It also builds a "~"-terminated list of
 * category ids and merges each category's user answers, which are numbered from a running question
 * index.
 */
package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.examine.ExamineCategoryEntity;
import com.weldano.sunmobile.model.app.examine.ExamineTestHistoryEntity;
import com.weldano.sunmobile.utils.log.MyLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamineTestAnswerApiResponse extends ApiResponse implements Serializable {
    private int actTestHistoryId;
    private int testId;
    private long startTimestamp;
    private ExamineTestHistoryEntity testHistoryEntity;
    /**
     * The list order sets the question numbering used by getSubmitParams.
     */
    private List<ExamineCategoryEntity> categoryList;

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public int getActTestHistoryId() {
        return actTestHistoryId;
    }

    public void setActTestHistoryId(int actTestHistoryId) {
        this.actTestHistoryId = actTestHistoryId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public ExamineTestHistoryEntity getTestHistoryEntity() {
        return testHistoryEntity;
    }

    public void setTestHistoryEntity(ExamineTestHistoryEntity testHistoryEntity) {
        this.testHistoryEntity = testHistoryEntity;
    }

    public List<ExamineCategoryEntity> getCategoryList() {
        return categoryList;
    }

    public void setCatagoryList(List<ExamineCategoryEntity> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Always returns the seven fixed keys. With a null or empty category list each of them maps to
     * "", and no answer keys are added.
     */
    public Map<String, String> getSubmitParams() {
        Map<String, String> submitQuestionIdMap = new HashMap<>();

        String keyCategoryS = "singleSelectInputs";
        String keyCategoryM = "multiSelectInputs";
        String keyCategoryN = "unmuSelectInputs";
        String keyCategoryF = "fillBlankInputs";
        String keyCategoryJ = "jurgeInputs";
        String keyCategoryQ = "wordInputs";
        String keyCategoryId = "categoryIds";

        // Each value starts empty, so a type with no category is still posted, as "".
        String valueCategoryS = "";
        String valueCategoryM = "";
        String valueCategoryN = "";
        String valueCategoryF = "";
        String valueCategoryJ = "";
        String valueCategoryQ = "";
        String valueCategoryId = "";

        if (categoryList != null && categoryList.size() > 0) {
            int size = categoryList.size();

            // A 1-based number for the first question of the current category. For categories with
            // 3 and then 2 questions, index is 1 and then 4.
            int index = 1;
            for (int i = 0; i < size; i++) {
                ExamineCategoryEntity categoryEntity = categoryList.get(i);

                // A null type throws a NullPointerException in a String switch. A letter not
                // listed adds only to categoryIds. Two categories of the same type have their
                // strings joined with no separator.
                switch (categoryEntity.getCategoryType()) {
                    case "S":
                        valueCategoryS += categoryEntity.getSubmitQuestionId();
                        break;
                    case "M":
                        valueCategoryM += categoryEntity.getSubmitQuestionId();
                        break;
                    case "N":
                        valueCategoryN += categoryEntity.getSubmitQuestionId();
                        break;
                    case "F":
                        valueCategoryF += categoryEntity.getSubmitQuestionId();
                        break;
                    case "J":
                        valueCategoryJ += categoryEntity.getSubmitQuestionId();
                        break;
                    case "Q":
                        valueCategoryQ += categoryEntity.getSubmitQuestionId();
                        break;
                }
                // For example, category ids 5 and 8 give "5~8~".
                valueCategoryId += categoryEntity.getCategoryId();
                valueCategoryId += "~";

                // Answer keys come from the category itself; a later category overwrites an
                // earlier one that uses the same key.
                Map<String, String> submitUserAnswer = categoryEntity.getSubmitUserAnswer(index);
                for (String key : submitUserAnswer.keySet()) {
                    submitQuestionIdMap.put(key, submitUserAnswer.get(key));
                }

                // Advances by this category's question count, so getQuestionList() must not be
                // null.
                index += categoryEntity.getQuestionList().size();
            }
        }

        MyLog.i("keyCategoryS = " + valueCategoryS);
        MyLog.i("keyCategoryM = " + valueCategoryM);
        MyLog.i("keyCategoryN = " + valueCategoryN);
        MyLog.i("keyCategoryF = " + valueCategoryF);
        MyLog.i("keyCategoryJ = " + valueCategoryJ);
        MyLog.i("keyCategoryQ = " + valueCategoryQ);

        // These are put after the loop, so they replace any answer entry that happens to use the
        // same key.
        submitQuestionIdMap.put(keyCategoryS, valueCategoryS);
        submitQuestionIdMap.put(keyCategoryM, valueCategoryM);
        submitQuestionIdMap.put(keyCategoryN, valueCategoryN);
        submitQuestionIdMap.put(keyCategoryF, valueCategoryF);
        submitQuestionIdMap.put(keyCategoryJ, valueCategoryJ);
        submitQuestionIdMap.put(keyCategoryQ, valueCategoryQ);
        submitQuestionIdMap.put(keyCategoryId, valueCategoryId);

        // Dumps every entry only in debug builds.
        if (MyLog.DEBUG) {
            for (String key : submitQuestionIdMap.keySet()) {
                MyLog.a("key = " + key + "  value = " + submitQuestionIdMap.get(key));
            }
        }

        return submitQuestionIdMap;
    }
}
