package com.weldano.sunmobile.model.api;

import java.io.Serializable;

/**
 * Base of every server reply: code 0 is success, any other code comes with its description.
 */
public class ApiResponse implements Serializable {

    private int code;
    private String codeDesc;

    public int getCode() {
        return code;
    }

    public String getCodeDesc() {
        return codeDesc;
    }
}
