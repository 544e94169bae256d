// Stub API server standing in for the app's backend (which cannot be had): a parsed request.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * A request to the stub API server: its form, multipart and query params, the uploaded files
 * and the logged-in user found by the {@code token} param (null when there is none).
 */
public class Request {

    /** A file part of a multipart request. */
    public static class Upload {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        public Upload(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final Map<String, String> params;
    public final List<Upload> files;
    public final JsonObject user;

    public Request(Map<String, String> params, List<Upload> files, JsonObject user) {
        this.params = params;
        this.files = files;
        this.user = user;
    }

    /** The param's value, or "" when it is absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }
}
