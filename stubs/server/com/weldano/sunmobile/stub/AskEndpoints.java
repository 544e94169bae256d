// Stub API server standing in for the app's backend (which cannot be had): the question endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The stub API server's question-and-answer endpoints over the collections knowQuestions,
 * knowAnswers, askCatalogs and goldCoins; also small helpers the group endpoints share.
 */
final class AskEndpoints {

    private static final String P = "interfaceapi/know/knowquestion!";

    private AskEndpoints() {
    }

    static void register() {
        ApiServer.register(P + "searchKnowQuestionList.action?", true, AskEndpoints::questionList);
        ApiServer.register(P + "knowQuestionFAQList.action?", true, req -> questionReply(req,
                where("knowQuestions", q -> i(q, "isFaq") == 1)));
        ApiServer.register(P + "getKnowQuestionDetail.action?", true, AskEndpoints::detail);
        ApiServer.register(P + "deleteAnswer.action?", true, AskEndpoints::deleteAnswer);
        ApiServer.register(P + "deleteKnowQuestion.action?", true, AskEndpoints::deleteQuestion);
        ApiServer.register(P + "saveQuestion.action?", true, AskEndpoints::saveQuestion);
        ApiServer.register(P + "getQuestionCatalog.action?", true, AskEndpoints::catalog);
        ApiServer.register(P + "saveAnswer.action?", true, AskEndpoints::saveAnswer);
        ApiServer.register(P + "saveQuestionAddText.action?", true, AskEndpoints::addText);
        ApiServer.register(P + "setBestAnswer.action?", true, AskEndpoints::bestAnswer);
        ApiServer.register(P + "preSaveQuestion.action?", true, req -> {
            JsonObject reply = Endpoint.ok();
            reply.addProperty("goldCoins", coins(userId(req)));
            return reply;
        });
        ApiServer.register(P + "searchAttentionUserListByType.action?", true, AskEndpoints::askWho);
    }

    // ---- shared helpers ----

    static int i(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    static String s(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int userId(Request req) {
        return i(req.user, "userId");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The objects of the collection that pass the test, in store order. */
    static List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.list(collection)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Removes the objects of the collection that pass the test. */
    static void removeWhere(String collection, Predicate<JsonObject> test) {
        JsonArray list = Store.list(collection);
        for (int k = list.size() - 1; k >= 0; k--) {
            if (test.test(list.get(k).getAsJsonObject())) {
                list.remove(k);
            }
        }
    }

    static int nextId(String collection, String field) {
        int id = 0;
        for (JsonElement e : Store.list(collection)) {
            id = Math.max(id, i(e.getAsJsonObject(), field));
        }
        return id + 1;
    }

    /** The page asked by the page and rp params (1 and 10 when absent). */
    static JsonArray page(Request req, List<JsonObject> all) {
        int page = Math.max(1, intParam(req, "page", 1));
        int rp = Math.max(1, intParam(req, "rp", 10));
        JsonArray out = new JsonArray();
        for (int k = (page - 1) * rp; k < all.size() && k < page * rp; k++) {
            out.add(all.get(k));
        }
        return out;
    }

    /** The user as the app's UserEntity (no password), or null. */
    static JsonObject userEntity(int userId) {
        JsonObject user = Store.find("users", "userId", String.valueOf(userId));
        if (user == null) {
            return null;
        }
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** The user as the app's MineRelationEntity. */
    static JsonObject relation(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("userId", user.get("userId"));
        o.addProperty("userName", s(user, "userName"));
        o.addProperty("userImg", s(user, "userImg"));
        o.addProperty("departPosition", s(user, "departmentName"));
        return o;
    }

    /** Keeps the uploaded files under resources/dir/ and returns their paths. */
    static JsonArray saveUploads(Request req, String dir) {
        JsonArray paths = new JsonArray();
        for (Request.Upload upload : req.files) {
            String name = dir + "/" + UUID.randomUUID().toString().replace("-", "") + "_" + upload.fileName;
            Store.putFile(name, upload.bytes);
            paths.add("resources/" + name);
        }
        return paths;
    }

    // ---- questions ----

    private static int coins(int userId) {
        JsonObject o = Store.find("goldCoins", "userId", String.valueOf(userId));
        return o == null ? 0 : i(o, "goldCoins");
    }

    private static void addCoins(int userId, int delta) {
        JsonObject o = Store.find("goldCoins", "userId", String.valueOf(userId));
        if (o == null) {
            o = new JsonObject();
            o.addProperty("userId", userId);
            Store.list("goldCoins").add(o);
        }
        o.addProperty("goldCoins", i(o, "goldCoins") + delta);
    }

    private static List<JsonObject> answersOf(int questionId) {
        return where("knowAnswers", a -> i(a, "knowQuestionId") == questionId);
    }

    private static JsonObject question(Request req) {
        return Store.find("knowQuestions", "knowQuestionId", String.valueOf(intParam(req, "knowQuestionId", 0)));
    }

    /** Questions by type (ALL, MYPROVIDE, MYANSWER, SOLVED, PENDING) whose title has the search text. */
    private static Object questionList(Request req) {
        String type = req.param("searchType");
        String text = req.param("searchContent").trim();
        int me = userId(req);
        return questionReply(req, where("knowQuestions", q -> {
            boolean typeOk;
            switch (type) {
                case "MYPROVIDE":
                    typeOk = i(q, "userId") == me;
                    break;
                case "MYANSWER":
                    typeOk = answersOf(i(q, "knowQuestionId")).stream().anyMatch(a -> i(a, "userId") == me);
                    break;
                case "SOLVED":
                case "PENDING":
                    typeOk = type.equals(s(q, "knowStatus"));
                    break;
                default:
                    typeOk = true;
                    break;
            }
            return typeOk && s(q, "title").contains(text);
        }));
    }

    /** One page of the questions, newest first, as the app's KnowQuestionEntity rows. */
    private static Object questionReply(Request req, List<JsonObject> questions) {
        questions.sort(Comparator.comparing((JsonObject q) -> s(q, "createDate"))
                .thenComparing(q -> i(q, "knowQuestionId")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : questions) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"knowQuestionId", "title", "createDate", "goldCoins", "knowStatus"}) {
                row.add(f, q.get(f));
            }
            row.addProperty("answerTotal", answersOf(i(q, "knowQuestionId")).size());
            row.add("userEntity", userEntity(i(q, "userId")));
            rows.add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("knowQuestionList", page(req, rows));
        return reply;
    }

    /** The question with one page of its answers, the accepted one first. */
    private static Object detail(Request req) {
        JsonObject q = question(req);
        if (q == null) {
            return Endpoint.fail(1, "问题不存在");
        }
        int me = userId(req);
        JsonObject reply = Endpoint.ok();
        for (String f : new String[]{"knowQuestionId", "title", "addText", "createDate", "goldCoins", "knowStatus", "questionImgList"}) {
            reply.add(f, q.get(f));
        }
        JsonObject catalog = Store.find("askCatalogs", "questionCatalogId", String.valueOf(i(q, "catalogId")));
        reply.addProperty("catalogName", catalog == null ? "" : s(catalog, "catalogName"));
        reply.addProperty("isAuthor", i(q, "userId") == me ? 1 : 0);
        reply.add("userEntity", userEntity(i(q, "userId")));
        List<JsonObject> answers = answersOf(i(q, "knowQuestionId"));
        reply.addProperty("answerTotal", answers.size());
        answers.sort(Comparator.comparing((JsonObject a) -> -i(a, "isBest")).thenComparing(a -> s(a, "createDate"))
                .thenComparing(a -> i(a, "knowAnswerId")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : answers) {
            JsonObject row = a.deepCopy();
            row.remove("userId");
            row.remove("knowQuestionId");
            row.addProperty("isAuthor", i(a, "userId") == me ? 1 : 0);
            row.add("userEntity", userEntity(i(a, "userId")));
            rows.add(row);
        }
        reply.add("answerList", page(req, rows));
        return reply;
    }

    /** Asks a question: coins offered are taken from the asker at once. */
    private static Object saveQuestion(Request req) {
        String title = req.param("title").trim();
        int coins = intParam(req, "goldCoins", 0);
        int catalogId = intParam(req, "catelogId", 0);
        int me = userId(req);
        if (title.isEmpty()) {
            return Endpoint.fail(1, "问题不能为空");
        }
        if (coins < 0 || coins > coins(me)) {
            return Endpoint.fail(1, "金币不足");
        }
        if (catalogId != 0 && Store.find("askCatalogs", "questionCatalogId", String.valueOf(catalogId)) == null) {
            return Endpoint.fail(1, "分类不存在");
        }
        JsonArray toUsers = new JsonArray();
        for (String id : req.param("toUserIds").split(",")) {
            if (!id.trim().isEmpty() && Store.find("users", "userId", id.trim()) != null) {
                toUsers.add(Integer.parseInt(id.trim()));
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("knowQuestionId", nextId("knowQuestions", "knowQuestionId"));
        q.addProperty("title", title);
        q.addProperty("addText", "");
        q.addProperty("createDate", now());
        q.addProperty("goldCoins", coins);
        q.addProperty("knowStatus", "PENDING");
        q.addProperty("catalogId", catalogId);
        q.addProperty("userId", me);
        q.addProperty("isFaq", 0);
        q.add("toUserIds", toUsers);
        q.add("questionImgList", saveUploads(req, "ask"));
        Store.list("knowQuestions").add(q);
        addCoins(me, -coins);
        return Endpoint.ok();
    }

    /** The asker deletes the question and its answers; coins of an unsolved one go back. */
    private static Object deleteQuestion(Request req) {
        JsonObject q = question(req);
        if (q == null) {
            return Endpoint.fail(1, "问题不存在");
        }
        if (i(q, "userId") != userId(req)) {
            return Endpoint.fail(1, "只能删除自己的问题");
        }
        if (!"SOLVED".equals(s(q, "knowStatus"))) {
            addCoins(userId(req), i(q, "goldCoins"));
        }
        int id = i(q, "knowQuestionId");
        removeWhere("knowAnswers", a -> i(a, "knowQuestionId") == id);
        removeWhere("knowQuestions", o -> i(o, "knowQuestionId") == id);
        return Endpoint.ok();
    }

    /** Children of the given catalogue (0 for the top level), each with its child count. */
    private static Object catalog(Request req) {
        int parent = intParam(req, "questionCatalogId", 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : where("askCatalogs", c -> i(c, "parentId") == parent)) {
            JsonObject row = new JsonObject();
            row.add("questionCatalogId", c.get("questionCatalogId"));
            row.add("catalogName", c.get("catalogName"));
            int id = i(c, "questionCatalogId");
            row.addProperty("childTotal", where("askCatalogs", o -> i(o, "parentId") == id).size());
            list.add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("catalogList", list);
        return reply;
    }

    /** Answers an unsolved question of someone else. */
    private static Object saveAnswer(Request req) {
        JsonObject q = question(req);
        String text = req.param("answerText").trim();
        if (q == null) {
            return Endpoint.fail(1, "问题不存在");
        }
        if (text.isEmpty()) {
            return Endpoint.fail(1, "回答不能为空");
        }
        if (i(q, "userId") == userId(req)) {
            return Endpoint.fail(1, "不能回答自己的问题");
        }
        if ("SOLVED".equals(s(q, "knowStatus"))) {
            return Endpoint.fail(1, "问题已解决");
        }
        JsonObject a = new JsonObject();
        a.addProperty("knowAnswerId", nextId("knowAnswers", "knowAnswerId"));
        a.add("knowQuestionId", q.get("knowQuestionId"));
        a.addProperty("userId", userId(req));
        a.addProperty("answerText", text);
        a.addProperty("createDate", now());
        a.addProperty("isBest", 0);
        a.add("answerImgList", saveUploads(req, "ask"));
        Store.list("knowAnswers").add(a);
        return Endpoint.ok();
    }

    /** The asker adds text to the question; later additions follow earlier ones. */
    private static Object addText(Request req) {
        JsonObject q = question(req);
        String text = req.param("addText").trim();
        if (q == null || i(q, "userId") != userId(req)) {
            return Endpoint.fail(1, "只能补充自己的问题");
        }
        if (text.isEmpty()) {
            return Endpoint.fail(1, "补充内容不能为空");
        }
        q.addProperty("addText", s(q, "addText").isEmpty() ? text : s(q, "addText") + "\n" + text);
        return Endpoint.ok();
    }

    /** The asker accepts an answer: the question is solved and the answerer gets the coins. */
    private static Object bestAnswer(Request req) {
        JsonObject q = question(req);
        if (q == null || i(q, "userId") != userId(req)) {
            return Endpoint.fail(1, "只能采纳自己问题的回答");
        }
        if ("SOLVED".equals(s(q, "knowStatus"))) {
            return Endpoint.fail(1, "问题已解决");
        }
        int answerId = intParam(req, "knowAnswerId", 0);
        JsonObject a = null;
        for (JsonObject o : answersOf(i(q, "knowQuestionId"))) {
            if (i(o, "knowAnswerId") == answerId) {
                a = o;
            }
        }
        if (a == null) {
            return Endpoint.fail(1, "回答不存在");
        }
        a.addProperty("isBest", 1);
        q.addProperty("knowStatus", "SOLVED");
        addCoins(i(a, "userId"), i(q, "goldCoins"));
        return Endpoint.ok();
    }

    /** The answerer deletes an answer that is not the accepted one. */
    private static Object deleteAnswer(Request req) {
        int answerId = intParam(req, "knowAnswerId", 0);
        int questionId = intParam(req, "knowQuestionId", 0);
        List<JsonObject> found = where("knowAnswers",
                a -> i(a, "knowAnswerId") == answerId && i(a, "knowQuestionId") == questionId);
        if (found.isEmpty() || i(found.get(0), "userId") != userId(req)) {
            return Endpoint.fail(1, "只能删除自己的回答");
        }
        if (i(found.get(0), "isBest") == 1) {
            return Endpoint.fail(1, "最佳答案不能删除");
        }
        removeWhere("knowAnswers", a -> i(a, "knowAnswerId") == answerId);
        return Endpoint.ok();
    }

    /**
     * People a question can be put to, other than the asker: ALL users but guests, DEPART those of
     * the asker's department, EXPERT those with accepted answers (most first).
     */
    private static Object askWho(Request req) {
        String type = req.param("searchType");
        JsonObject me = req.user;
        List<JsonObject> users = where("users", u -> i(u, "userId") != i(me, "userId") && i(u, "isGuest") == 0
                && (!"DEPART".equals(type) || (!s(me, "departmentName").isEmpty()
                && s(me, "departmentName").equals(s(u, "departmentName")))));
        if ("EXPERT".equals(type)) {
            users.removeIf(u -> bestCount(i(u, "userId")) == 0);
            users.sort(Comparator.comparing(u -> -bestCount(i(u, "userId"))));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users) {
            rows.add(relation(u));
        }
        JsonObject reply = Endpoint.ok();
        reply.add("relationList", page(req, rows));
        return reply;
    }

    private static int bestCount(int userId) {
        return where("knowAnswers", a -> i(a, "userId") == userId && i(a, "isBest") == 1).size();
    }
}
