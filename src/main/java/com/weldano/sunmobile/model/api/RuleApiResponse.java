package com.weldano.sunmobile.model.api;

/**
 * Carries one credit rule string, with its getter and setter.
 */
public class RuleApiResponse extends ApiResponse {
    private String creditRule;

    public String getCreditRule() {
        return creditRule;
    }

    public void setCreditRule(String creditRule) {
        this.creditRule = creditRule;
    }
}
