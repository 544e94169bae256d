/*
 * Holds one question as shown in a list: id, title, date string, the goldCoins value, answer
 * count, status text and asker. KnowQuestionDetailEntity carries the same core fields and adds the
 * body text, images, catalogue and answers. Neither class has setters.
 */
package com.weldano.sunmobile.model.app.ask;

import com.weldano.sunmobile.model.app.UserEntity;

import java.io.Serializable;

/**
 * A question in the questions-and-answers area.
 */
public class KnowQuestionEntity implements Serializable {

    private int knowQuestionId;
    private String title;
    private String createDate;
    private int goldCoins;
    private int answerTotal;
    private String knowStatus;
    private UserEntity userEntity;

    public int getKnowQuestionId() {
        return knowQuestionId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getGoldCoins() {
        return goldCoins;
    }

    public int getAnswerTotal() {
        return answerTotal;
    }

    public String getKnowStatus() {
        return knowStatus;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }
}
