package com.weldano.sunmobile.model.api;

/**
 * Reply of the request made before asking a question: the gold coins the user can offer.
 */
public class AskPreSaveQuestionApiResponse extends ApiResponse {

    private int goldCoins;

    public int getGoldCoins() {
        return goldCoins;
    }
}
