package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A section of an answer sheet: questions of one type, and the form fields that submit them.
 */
public class ExamineCategoryEntity implements Serializable {

    // 大题主键
    private int categoryId;
    // 题型：S 单选 M 多选 N 不定向 F 填空 J 判断 Q 问答
    private String categoryType;
    private List<ExamineQuestionEntity> questionList;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public List<ExamineQuestionEntity> getQuestionList() {
        return questionList;
    }

    /**
     * The ids of this section's questions, each followed by "~": questions 12 and 15 give
     * "12~15~".
     */
    public String getSubmitQuestionId() {
        StringBuilder ids = new StringBuilder();
        if (questionList != null) {
            for (ExamineQuestionEntity question : questionList) {
                ids.append(question.getQuestionId()).append('~');
            }
        }
        return ids.toString();
    }

    /**
     * One entry per question of this section. The key is "answer" plus the question's running
     * 1-based number on the whole sheet, starting at startIndex; the value is the user's answer,
     * each part followed by "~" (chop ids for choices, one text per blank for fill-blank), or ""
     * when not answered. With startIndex 5, a multiple choice of chops 3 and 7 gives
     * answer5 = "3~7~".
     */
    public Map<String, String> getSubmitUserAnswer(int startIndex) {
        Map<String, String> answers = new HashMap<>();
        if (questionList != null) {
            for (int i = 0; i < questionList.size(); i++) {
                StringBuilder value = new StringBuilder();
                for (Object part : questionList.get(i).getUserAnswer()) {
                    value.append(part).append('~');
                }
                answers.put("answer" + (startIndex + i), value.toString());
            }
        }
        return answers;
    }
}
