/*
 * Holds one answer to a question: its id, text, date string, the isBest and isAuthor flags, the
 * author as an embedded UserEntity and its image paths. KnowQuestionDetailEntity keeps a page of
 * these in answerList. No field can be changed through this class.
 */
package com.weldano.sunmobile.model.app.ask;

import com.weldano.sunmobile.model.app.UserEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * An answer to a question; isBest 1 marks the accepted answer, isAuthor 1 one the user wrote.
 */
public class KnowAnswerEntity implements Serializable {

    private int knowAnswerId;
    private String answerText;
    private String createDate;
    private int isBest;
    private int isAuthor;
    private UserEntity userEntity;
    /**
     * The getter returns this ArrayList itself, not a copy, so changes a caller makes show in this
     * answer.
     */
    private ArrayList<String> answerImgList;

    public int getKnowAnswerId() {
        return knowAnswerId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsBest() {
        return isBest;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public ArrayList<String> getAnswerImgList() {
        return answerImgList;
    }
}
