package com.weldano.sunmobile.utils.eventbus;

/**
 * Posted after a question is deleted: the lists drop the row with this id.
 */
public class AskDelMsgEvent {

    private int askId;

    public AskDelMsgEvent(int askId) {
        this.askId = askId;
    }

    public int getAskId() {
        return askId;
    }
}
