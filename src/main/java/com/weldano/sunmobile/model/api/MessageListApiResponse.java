package com.weldano.sunmobile.model.api;

import com.weldano.sunmobile.model.app.home.MessageEntity;

import java.util.List;

/**
 * Reply with a page of the user's messages.
 */
public class MessageListApiResponse extends ApiResponse {

    private List<MessageEntity> messageList;

    public List<MessageEntity> getMessageList() {
        return messageList;
    }
}
