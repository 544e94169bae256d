// Stub API server standing in for the app's backend (which cannot be had): app-wide endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The stub API server's app-wide endpoints: the newest app version. */
final class AppEndpoints {

    private AppEndpoints() {
    }

    static void register() {
        ApiServer.register("interfaceapi/appversion/appversion!getNewestApk.action?", false, req -> {
            JsonArray versions = Store.list("apkversions");
            JsonObject reply = Endpoint.ok();
            if (versions.size() > 0) {
                reply.add("apkversion", versions.get(versions.size() - 1));
            }
            return reply;
        });
    }
}
