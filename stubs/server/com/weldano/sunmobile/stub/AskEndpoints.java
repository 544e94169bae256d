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
                where("knowQuestions", q -> intOf(q, "isFaq") == 1)));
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

    static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    static String str(JsonObject o, String field) {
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
        return intOf(req.user, "userId");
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
            id = Math.max(id, intOf(e.getAsJsonObject(), field));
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
        o.addProperty("userName", str(user, "userName"));
        o.addProperty("userImg", str(user, "userImg"));
        o.addProperty("departPosition", str(user, "departmentName"));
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
        return o == null ? 0 : intOf(o, "goldCoins");
    }

    private static void addCoins(int userId, int delta) {
        JsonObject o = Store.find("goldCoins", "userId", String.valueOf(userId));
        if (o == null) {
            o = new JsonObject();
            o.addProperty("userId", userId);
            Store.list("goldCoins").add(o);
        }
        o.addProperty("goldCoins", intOf(o, "goldCoins") + delta);
    }

    private static List<JsonObject> answersOf(int questionId) {
        return where("knowAnswers", a -> intOf(a, "knowQuestionId") == questionId);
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
                    typeOk = intOf(q, "userId") == me;
                    break;
                case "MYANSWER":
                    typeOk = answersOf(intOf(q, "knowQuestionId")).stream().anyMatch(a -> intOf(a, "userId") == me);
                    break;
                case "SOLVED":
                case "PENDING":
                    typeOk = type.equals(str(q, "knowStatus"));
                    break;
                default:
                    typeOk = true;
                    break;
            }
            return typeOk && str(q, "title").contains(text);
        }));
    }

    /** One page of the questions, newest first, as the app's KnowQuestionEntity rows. */
    private static Object questionReply(Request req, List<JsonObject> questions) {
        questions.sort(Comparator.comparing((JsonObject q) -> str(q, "createDate"))
                .thenComparing(q -> intOf(q, "knowQuestionId")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : questions) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"knowQuestionId", "title", "createDate", "goldCoins", "knowStatus"}) {
                row.add(f, q.get(f));
            }
            row.addProperty("answerTotal", answersOf(intOf(q, "knowQuestionId")).size());
            row.add("userEntity", userEntity(intOf(q, "userId")));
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
        JsonObject catalog = Store.find("askCatalogs", "questionCatalogId", String.valueOf(intOf(q, "catalogId")));
        reply.addProperty("catalogName", catalog == null ? "" : str(catalog, "catalogName"));
        reply.addProperty("isAuthor", intOf(q, "userId") == me ? 1 : 0);
        reply.add("userEntity", userEntity(intOf(q, "userId")));
        List<JsonObject> answers = answersOf(intOf(q, "knowQuestionId"));
        reply.addProperty("answerTotal", answers.size());
        answers.sort(Comparator.comparing((JsonObject a) -> -intOf(a, "isBest")).thenComparing(a -> str(a, "createDate"))
                .thenComparing(a -> intOf(a, "knowAnswerId")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : answers) {
            JsonObject row = a.deepCopy();
            row.remove("userId");
            row.remove("knowQuestionId");
            row.addProperty("isAuthor", intOf(a, "userId") == me ? 1 : 0);
            row.add("userEntity", userEntity(intOf(a, "userId")));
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
        if (intOf(q, "userId") != userId(req)) {
            return Endpoint.fail(1, "只能删除自己的问题");
        }
        if (!"SOLVED".equals(str(q, "knowStatus"))) {
            addCoins(userId(req), intOf(q, "goldCoins"));
        }
        int id = intOf(q, "knowQuestionId");
        removeWhere("knowAnswers", a -> intOf(a, "knowQuestionId") == id);
        removeWhere("knowQuestions", o -> intOf(o, "knowQuestionId") == id);
        return Endpoint.ok();
    }

    /** Children of the given catalogue (0 for the top level), each with its child count. */
    private static Object catalog(Request req) {
        int parent = intParam(req, "questionCatalogId", 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : where("askCatalogs", c -> intOf(c, "parentId") == parent)) {
            JsonObject row = new JsonObject();
            row.add("questionCatalogId", c.get("questionCatalogId"));
            row.add("catalogName", c.get("catalogName"));
            int id = intOf(c, "questionCatalogId");
            row.addProperty("childTotal", where("askCatalogs", o -> intOf(o, "parentId") == id).size());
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
        if (intOf(q, "userId") == userId(req)) {
            return Endpoint.fail(1, "不能回答自己的问题");
        }
        if ("SOLVED".equals(str(q, "knowStatus"))) {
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
        if (q == null || intOf(q, "userId") != userId(req)) {
            return Endpoint.fail(1, "只能补充自己的问题");
        }
        if (text.isEmpty()) {
            return Endpoint.fail(1, "补充内容不能为空");
        }
        q.addProperty("addText", str(q, "addText").isEmpty() ? text : str(q, "addText") + "\n" + text);
        return Endpoint.ok();
    }

    /** The asker accepts an answer: the question is solved and the answerer gets the coins. */
    private static Object bestAnswer(Request req) {
        JsonObject q = question(req);
        if (q == null || intOf(q, "userId") != userId(req)) {
            return Endpoint.fail(1, "只能采纳自己问题的回答");
        }
        if ("SOLVED".equals(str(q, "knowStatus"))) {
            return Endpoint.fail(1, "问题已解决");
        }
        int answerId = intParam(req, "knowAnswerId", 0);
        JsonObject a = null;
        for (JsonObject o : answersOf(intOf(q, "knowQuestionId"))) {
            if (intOf(o, "knowAnswerId") == answerId) {
                a = o;
            }
        }
        if (a == null) {
            return Endpoint.fail(1, "回答不存在");
        }
        a.addProperty("isBest", 1);
        q.addProperty("knowStatus", "SOLVED");
        addCoins(intOf(a, "userId"), intOf(q, "goldCoins"));
        return Endpoint.ok();
    }

    /** The answerer deletes an answer that is not the accepted one. */
    private static Object deleteAnswer(Request req) {
        int answerId = intParam(req, "knowAnswerId", 0);
        int questionId = intParam(req, "knowQuestionId", 0);
        List<JsonObject> found = where("knowAnswers",
                a -> intOf(a, "knowAnswerId") == answerId && intOf(a, "knowQuestionId") == questionId);
        if (found.isEmpty() || intOf(found.get(0), "userId") != userId(req)) {
            return Endpoint.fail(1, "只能删除自己的回答");
        }
        if (intOf(found.get(0), "isBest") == 1) {
            return Endpoint.fail(1, "最佳答案不能删除");
        }
        removeWhere("knowAnswers", a -> intOf(a, "knowAnswerId") == answerId);
        return Endpoint.ok();
    }

    /**
     * People a question can be put to, other than the asker: ALL users but guests, DEPART those of
     * the asker's department, EXPERT those with accepted answers (most first).
     */
    private static Object askWho(Request req) {
        String type = req.param("searchType");
        JsonObject me = req.user;
        List<JsonObject> users = where("users", u -> intOf(u, "userId") != intOf(me, "userId") && intOf(u, "isGuest") == 0
                && (!"DEPART".equals(type) || (!str(me, "departmentName").isEmpty()
                && str(me, "departmentName").equals(str(u, "departmentName")))));
        if ("EXPERT".equals(type)) {
            users.removeIf(u -> bestCount(intOf(u, "userId")) == 0);
            users.sort(Comparator.comparing(u -> -bestCount(intOf(u, "userId"))));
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
        return where("knowAnswers", a -> intOf(a, "userId") == userId && intOf(a, "isBest") == 1).size();
    }
}
