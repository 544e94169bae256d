/*
 * Carries the full view of one question as a reply object: the question's fields, its asker as a
 * UserEntity, image paths and a list of KnowAnswerEntity answers. Because it extends ApiResponse,
 * the question's fields sit at the top level of the reply rather than in a nested object. There
 * are no setters.
 */
package com.weldano.sunmobile.model.app.ask;

import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.app.UserEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply with the detail of one question: the question, its asker and one page of its answers.
 */
public class KnowQuestionDetailEntity extends ApiResponse {

    private int knowQuestionId;
    private String title;
    private String addText;
    private String createDate;
    private int goldCoins;
    private String knowStatus;
    private String catalogName;
    private int isAuthor;
    /**
     * answerTotal is a separate stored count. It need not equal answerList's size, because the
     * list holds only one page of answers.
     */
    private int answerTotal;
    private UserEntity userEntity;
    /**
     * The getter hands out this list itself, so a caller's edits change this object.
     */
    private ArrayList<String> questionImgList;
    private List<KnowAnswerEntity> answerList;

    public int getKnowQuestionId() {
        return knowQuestionId;
    }

    public String getTitle() {
        return title;
    }

    public String getAddText() {
        return addText;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getGoldCoins() {
        return goldCoins;
    }

    public String getKnowStatus() {
        return knowStatus;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public int getAnswerTotal() {
        return answerTotal;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public ArrayList<String> getQuestionImgList() {
        return questionImgList;
    }

    public List<KnowAnswerEntity> getAnswerList() {
        return answerList;
    }
}
