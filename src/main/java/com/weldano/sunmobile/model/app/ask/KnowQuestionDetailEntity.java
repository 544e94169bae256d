package com.weldano.sunmobile.model.app.ask;

import com.weldano.sunmobile.model.api.ApiResponse;

/**
 * Reply with the detail of one question.
 */
public class KnowQuestionDetailEntity extends ApiResponse {
}
