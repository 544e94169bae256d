// Stub API server standing in for the app's backend (which cannot be had): one request handler.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonObject;

/**
 * One path of the stub API server: turns a parsed request into the reply object (a Gson
 * JsonObject, a Map or any object Gson can write).
 */
public interface Endpoint {

    Object handle(Request req);

    /** A success reply, {"code":0}, for the endpoint to add its fields to. */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    /** A failure reply with the given code and description. */
    static JsonObject fail(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("codeDesc", desc);
        return o;
    }
}
