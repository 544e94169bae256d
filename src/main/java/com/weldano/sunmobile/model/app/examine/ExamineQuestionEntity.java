package com.weldano.sunmobile.model.app.examine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One exam or questionnaire question with its options and the user's answer.
 */
public class ExamineQuestionEntity implements Serializable {

    // 试题主键
    private int questionId;
    // 题型：S 单选 M 多选 N 不定向 F 填空 J 判断 Q 问答
    private String questionType;
    // 选项
    private List<ExamineChopOptionEntity> chopList;
    // 用户答案：选择题为选项ID（Integer），填空题为每空一个字符串
    private ArrayList<Object> userAnswer;
    // 题干
    private String questionContent;
    // 正确答案，回看时才有
    private String rightAnswer;

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public List<ExamineChopOptionEntity> getChopList() {
        return chopList;
    }

    /**
     * The live answer list, which the answer screen changes in place. It is created on first use;
     * numbers read from JSON become Integer chop ids, and a fill-blank question ("F") gets one
     * String per blank (empty when not answered yet), an essay question ("Q") one String.
     */
    public ArrayList<Object> getUserAnswer() {
        if (userAnswer == null) {
            userAnswer = new ArrayList<>();
        }
        for (int i = 0; i < userAnswer.size(); i++) {
            Object answer = userAnswer.get(i);
            if (answer instanceof Number) {
                userAnswer.set(i, ((Number) answer).intValue());
            }
        }
        // 问答题一个字符串
        if ("Q".equals(questionType) && userAnswer.isEmpty()) {
            userAnswer.add("");
        }
        if ("F".equals(questionType) && chopList != null) {
            while (userAnswer.size() < chopList.size()) {
                userAnswer.add("");
            }
        }
        return userAnswer;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }
}
