package com.weldano.sunmobile.model.api;

/**
 * Reply of the request made before asking a question.
 */
public class AskPreSaveQuestionApiResponse extends ApiResponse {
}
