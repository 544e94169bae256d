package com.weldano.sunmobile.model.app.home;

import java.io.Serializable;

/**
 * A message sent to the user (shown in the message center).
 */
public class MessageEntity implements Serializable {

    private String title;
    private String content;
    private String createDate;
    private int alreadyRead;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getAlreadyRead() {
        return alreadyRead;
    }
}
