// Stub API server standing in for the app's backend (which cannot be had): the user endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The stub API server's user endpoints: login, logout and time spent in the app. */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register() {
        ApiServer.register("interfaceapi/user/user!login.action?", false, UserEndpoints::login);
        ApiServer.register("interfaceapi/user/user!logout.action?", true, req -> {
            Store.removeToken(req.param("token"));
            return Endpoint.ok();
        });
        ApiServer.register("interfaceapi/user/user!saveMonitoringTime.action?", true, UserEndpoints::saveMonitoringTime);
    }

    /** Stores one stretch of time the user spent in the app. */
    private static Object saveMonitoringTime(Request req) {
        long in = Long.parseLong(req.param("inTime"));
        long out = Long.parseLong(req.param("outTime"));
        if (out < in) {
            return Endpoint.fail(1, "时间错误");
        }
        JsonObject entry = new JsonObject();
        entry.add("userId", req.user.get("userId"));
        entry.addProperty("inTime", in);
        entry.addProperty("outTime", out);
        Store.list("monitoring").add(entry);
        return Endpoint.ok();
    }

    /** Checks the account and password; on success hands out a token with the user and project. */
    private static Object login(Request req) {
        String account = req.param("userAccount");
        JsonObject user = account.isEmpty() ? null : Store.find("users", "userAccount", account);
        if (user == null) {
            return Endpoint.fail(1, "用户不存在");
        }
        if (!user.get("password").getAsString().equals(req.param("password"))) {
            return Endpoint.fail(1, "密码错误");
        }
        JsonObject userEntity = user.deepCopy();
        userEntity.remove("password");
        JsonObject reply = Endpoint.ok();
        reply.addProperty("token", Store.newToken(user.get("userId").getAsInt()));
        reply.add("userEntity", userEntity);
        reply.add("projectEntity", projectOf(user));
        return reply;
    }

    /** The project named by the user's projectId, else the first project. */
    private static JsonObject projectOf(JsonObject user) {
        JsonObject project = user.has("projectId")
                ? Store.find("projects", "id", user.get("projectId").getAsString()) : null;
        JsonArray projects = Store.list("projects");
        return project != null || projects.size() == 0 ? project : projects.get(0).getAsJsonObject();
    }
}
