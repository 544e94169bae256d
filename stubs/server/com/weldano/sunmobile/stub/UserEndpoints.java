// Stub API server standing in for the app's backend (which cannot be had): the user endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The stub API server's user endpoints: login, registration, logout and time spent in the app. */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register() {
        ApiServer.register("interfaceapi/user/user!login.action?", false, UserEndpoints::login);
        ApiServer.register("interfaceapi/user/user!logout.action?", true, req -> {
            Store.removeToken(req.param("token"));
            return Endpoint.ok();
        });
        ApiServer.register("interfaceapi/user/user!register.action?", false, UserEndpoints::register);
        ApiServer.register("interfaceapi/user/user!saveMonitoringTime.action?", true, UserEndpoints::saveMonitoringTime);
    }

    /** Adds a user with a new id; the account must be new and account and password given. */
    private static Object register(Request req) {
        String account = req.param("userAccount");
        if (account.isEmpty() || req.param("password").isEmpty()) {
            return Endpoint.fail(1, "请填写用户名和密码");
        }
        if (Store.find("users", "userAccount", account) != null) {
            return Endpoint.fail(1, "用户名已存在");
        }
        JsonArray users = Store.list("users");
        int id = 0;
        for (int i = 0; i < users.size(); i++) {
            id = Math.max(id, users.get(i).getAsJsonObject().get("userId").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", id + 1);
        user.addProperty("userAccount", account);
        user.addProperty("password", req.param("password"));
        user.addProperty("userName", req.param("userName"));
        user.addProperty("isGuest", 0);
        users.add(user);
        return Endpoint.ok();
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
        userEntity.addProperty("zanTotal", MineEndpoints.zanTotal(user.get("userId").getAsInt()));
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
