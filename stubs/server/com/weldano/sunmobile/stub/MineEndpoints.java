// Stub API server standing in for the app's backend (which cannot be had): the "mine" endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The stub API server's "mine" endpoints: a user's profile, follows and fans, finding people,
 * notes, points, profile changes, favourites, feedback, password, praisers and the history lists.
 * Every answer is computed from the store: follows live in "attentions", praises in "zans",
 * favourites in "collects", notes in "notes", points in the users' "creditPoint", departments and posts in
 * "departs" and "posts", experts and talents in "experts" with their tabs in "searchtypes", and
 * what a user studied, tested or enrolled in in "studyrecords", "testHistory" and "trainEnrolls"
 * (pointing into "courses", "examTests" and "trainClasses").
 */
final class MineEndpoints {

    private static final String U = "interfaceapi/userintmgt/user!";
    private static final String A = "interfaceapi/attention/attention!";
    private static final String N = "interfaceapi/noteintmgt/note!";
    private static final String I = "interfaceapi/integral/integral!";

    private MineEndpoints() {
    }

    static void register() {
        ApiServer.register(U + "getUserDetail.action?", true, MineEndpoints::userDetail);
        ApiServer.register(A + "getRelationList.action?", true, MineEndpoints::relationList);
        ApiServer.register(A + "attentionOrCancelUser.action?", true, MineEndpoints::attentionOrCancel);
        ApiServer.register(A + "searchUserListByType.action?", true, MineEndpoints::findList);
        ApiServer.register(A + "getRecommendTalentList.action?", true, MineEndpoints::recommendTalents);
        ApiServer.register(A + "getSearchTypeList.action?", true, MineEndpoints::searchTypes);
        ApiServer.register(N + "getNoteList.action?", true, MineEndpoints::noteList);
        ApiServer.register(N + "getNoteDetailById.action?", true, MineEndpoints::noteDetail);
        ApiServer.register(N + "saveOrUpdateNote.action?", true, MineEndpoints::saveNote);
        ApiServer.register(N + "deleteNote.action?", true, MineEndpoints::deleteNote);
        ApiServer.register(I + "getMyIntegral.action?", true, MineEndpoints::integral);
        ApiServer.register(I + "getCreditRule.action?", true, req -> {
            JsonArray rules = Store.list("creditrules");
            JsonObject reply = Endpoint.ok();
            reply.addProperty("creditRule", rules.size() == 0 ? ""
                    : rules.get(0).getAsJsonObject().get("creditRule").getAsString());
            return reply;
        });
        ApiServer.register(U + "updateHeadImg.action?", true, req -> saveImage(req, "userImg"));
        ApiServer.register(U + "updateBackgroundImg.action?", true, req -> saveImage(req, "bgImg"));
        ApiServer.register(U + "updateNickName.action?", true, req -> saveText(req, "nickName", req.param("nickName")));
        ApiServer.register(U + "updateSign.action?", true, req -> saveText(req, "sign", req.param("sign")));
        ApiServer.register("interfaceapi/collectintmgt/collect!getCollectList.action?", true, MineEndpoints::collectList);
        ApiServer.register("interfaceapi/feedbackintmgt/feedback!save.action?", true, MineEndpoints::feedback);
        ApiServer.register(U + "updatePassword.action?", true, MineEndpoints::updatePassword);
        ApiServer.register(U + "getZanUserList.action?", true, MineEndpoints::zanUsers);
        ApiServer.register("interfaceapi/courseintmgt/activity!getMyCourseList.action?", true,
                req -> history(req, "studyrecords", "courseId", "courses", "courseList"));
        ApiServer.register("interfaceapi/testintmgt/test!getMyTestList.action?", true,
                req -> history(req, "testHistory", "moduleId", "examTests", "testList"));
        ApiServer.register("interfaceapi/courseintmgt/class!getMyClassList.action?", true,
                req -> history(req, "trainEnrolls", "courseId", "trainClasses", "courseList"));
    }

    // ---------------------------------------------------------------- users and relations

    /** The user's profile as another user (me) sees it: praise, follow status, departments, posts. */
    private static Object userDetail(Request req) {
        JsonObject user = Store.find("users", "userId", req.param("friendId"));
        if (user == null) {
            return Endpoint.fail(1, "用户不存在");
        }
        int me = id(req.user);
        int uid = id(user);
        JsonObject entity = user.deepCopy();
        entity.remove("password");
        entity.addProperty("zanTotal", zansOf("P", uid).size());
        entity.addProperty("alreadyZan", zanOf(me, "P", uid) == null ? 0 : 1);
        entity.addProperty("attentionStatus", attentionStatus(me, uid));
        JsonArray departs = new JsonArray();
        for (String name : departNames(user)) {
            JsonObject o = new JsonObject();
            o.addProperty("departName", name);
            departs.add(o);
        }
        JsonArray posts = new JsonArray();
        for (String name : postNames(uid)) {
            JsonObject o = new JsonObject();
            o.addProperty("positionName", name);
            posts.add(o);
        }
        entity.add("userDepartList", departs);
        entity.add("userPostList", posts);
        JsonObject reply = Endpoint.ok();
        reply.add("userEntity", entity);
        return reply;
    }

    /**
     * My relations by searchType: ALL / NOTSELF every other user, CARE the ones I follow,
     * ATTENTION / FANS the ones following me, FRIEND both ways, STRANGE the ones I do not
     * follow; filtered by searchContent (name, nickname or account) and paged.
     */
    private static Object relationList(Request req) {
        int me = id(req.user);
        String type = req.param("searchType");
        String text = req.param("searchContent");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            int uid = id(u);
            if (uid == me || !matches(u, text)) {
                continue;
            }
            boolean follow = follows(me, uid);
            boolean back = follows(uid, me);
            boolean keep;
            switch (type) {
                case "CARE":
                    keep = follow;
                    break;
                case "ATTENTION":
                case "FANS":
                    keep = back;
                    break;
                case "FRIEND":
                    keep = follow && back;
                    break;
                case "STRANGE":
                    keep = !follow;
                    break;
                default:
                    keep = true;
                    break;
            }
            if (keep) {
                found.add(u);
            }
        }
        return relations(req, found);
    }

    /** Follows the target user, or stops following; answers the new status (0, 1 or 2). */
    private static Object attentionOrCancel(Request req) {
        int me = id(req.user);
        JsonObject target = Store.find("users", "userId", req.param("targetUserId"));
        if (target == null || id(target) == me) {
            return Endpoint.fail(1, "不能关注该用户");
        }
        int uid = id(target);
        JsonArray attentions = Store.list("attentions");
        JsonObject existing = attention(me, uid);
        if (existing != null) {
            attentions.remove(existing);
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("userId", me);
            o.addProperty("targetUserId", uid);
            o.addProperty("createDate", now());
            attentions.add(o);
        }
        JsonObject reply = Endpoint.ok();
        reply.addProperty("attentionStatus", attentionStatus(me, uid));
        return reply;
    }

    /**
     * Finds people: DEPART those sharing a department with me, POSIT a post, EXPERT / TALENT the
     * experts or talents of the tab searchId ("0" all of them).
     */
    private static Object findList(Request req) {
        int me = id(req.user);
        String type = req.param("searchType");
        String searchId = req.param("searchId");
        Set<String> myDeparts = departNames(req.user);
        Set<String> myPosts = postNames(me);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            int uid = id(u);
            if (uid == me) {
                continue;
            }
            boolean keep;
            if ("DEPART".equals(type)) {
                keep = shares(myDeparts, departNames(u));
            } else if ("POSIT".equals(type)) {
                keep = shares(myPosts, postNames(uid));
            } else {
                keep = expertOf(uid, type, searchId);
            }
            if (keep) {
                found.add(u);
            }
        }
        return relations(req, found);
    }

    /** The talents (except me), most praised first. */
    private static Object recommendTalents(Request req) {
        int me = id(req.user);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (id(u) != me && expertOf(id(u), "TALENT", "0")) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject u) -> -zansOf("P", id(u)).size()));
        return relations(req, found);
    }

    /** The tabs of one kind of finding (EXPERT or TALENT). */
    private static Object searchTypes(Request req) {
        JsonArray types = new JsonArray();
        for (JsonElement e : Store.list("searchtypes")) {
            JsonObject t = e.getAsJsonObject();
            if (req.param("searchType").equals(str(t, "searchType"))) {
                JsonObject o = new JsonObject();
                o.add("tagId", t.get("tagId"));
                o.add("tagName", t.get("tagName"));
                types.add(o);
            }
        }
        JsonObject reply = Endpoint.ok();
        reply.add("typeList", types);
        return reply;
    }

    /** Who praised me, paged. */
    private static Object zanUsers(Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject zan : zansOf("P", id(req.user))) {
            JsonObject u = Store.find("users", "userId", zan.get("userId").getAsString());
            if (u != null) {
                found.add(u);
            }
        }
        return relations(req, found);
    }

    /** One page of users as relation rows, with my follow status to each. */
    private static JsonObject relations(Request req, List<JsonObject> users) {
        int me = id(req.user);
        JsonArray list = new JsonArray();
        for (JsonObject u : page(req, users)) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", id(u));
            o.addProperty("userName", str(u, "userName"));
            o.addProperty("userImg", str(u, "userImg"));
            Set<String> where = new LinkedHashSet<>(departNames(u));
            where.addAll(postNames(id(u)));
            o.addProperty("departPosition", String.join(" ", where));
            o.addProperty("attentionStatus", attentionStatus(me, id(u)));
            list.add(o);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("relationList", list);
        return reply;
    }

    // ---------------------------------------------------------------- notes

    /** My notes, newest first, filtered by title or text. */
    private static Object noteList(Request req) {
        int me = id(req.user);
        String text = req.param("searchContent");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list("notes")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("userId").getAsInt() == me
                    && (str(n, "title").contains(text) || str(n, "content").contains(text))) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparing((JsonObject n) -> str(n, "createDate")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject n : page(req, found)) {
            list.add(noteEntity(n, me));
        }
        JsonObject reply = Endpoint.ok();
        reply.add("noteList", list);
        return reply;
    }

    private static Object noteDetail(Request req) {
        JsonObject note = Store.find("notes", "noteId", req.param("noteId"));
        if (note == null) {
            return Endpoint.fail(1, "笔记不存在");
        }
        JsonObject reply = Endpoint.ok();
        reply.add("noteEntity", noteEntity(note, id(req.user)));
        return reply;
    }

    /** noteId 0 writes a new note of mine; another id changes title and text of my note. */
    private static Object saveNote(Request req) {
        int me = id(req.user);
        String title = req.param("title").trim();
        String content = req.param("content").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Endpoint.fail(1, "标题和内容不能为空");
        }
        JsonObject note;
        if ("0".equals(req.param("noteId")) || req.param("noteId").isEmpty()) {
            note = new JsonObject();
            note.addProperty("noteId", nextId("notes", "noteId"));
            note.addProperty("userId", me);
            note.addProperty("targetId", intParam(req, "targetId", 0));
            note.addProperty("noteType", req.param("noteType"));
            note.addProperty("createDate", now());
            Store.list("notes").add(note);
        } else {
            note = Store.find("notes", "noteId", req.param("noteId"));
            if (note == null || note.get("userId").getAsInt() != me) {
                return Endpoint.fail(1, "只能修改自己的笔记");
            }
        }
        note.addProperty("title", title);
        note.addProperty("content", content);
        JsonObject reply = Endpoint.ok();
        reply.add("noteEntity", noteEntity(note, me));
        return reply;
    }

    private static Object deleteNote(Request req) {
        JsonObject note = Store.find("notes", "noteId", req.param("noteId"));
        if (note == null || note.get("userId").getAsInt() != id(req.user)) {
            return Endpoint.fail(1, "只能删除自己的笔记");
        }
        Store.list("notes").remove(note);
        return Endpoint.ok();
    }

    private static JsonObject noteEntity(JsonObject note, int me) {
        JsonObject o = note.deepCopy();
        o.addProperty("isAuthor", note.get("userId").getAsInt() == me ? 1 : 0);
        o.addProperty("zanTotal", zansOf("N", note.get("noteId").getAsInt()).size());
        return o;
    }

    // ---------------------------------------------------------------- points

    /** My points and place, and one page of the ranking of all users by points. */
    private static Object integral(Request req) {
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonElement e : Store.list("users")) {
            ranking.add(e.getAsJsonObject());
        }
        ranking.sort(Comparator.comparingInt((JsonObject u) -> -points(id(u))).thenComparingInt(MineEndpoints::id));
        JsonArray rows = new JsonArray();
        int from = (Math.max(1, intParam(req, "page", 1)) - 1) * Math.max(1, intParam(req, "rp", 10));
        List<JsonObject> page = page(req, ranking);
        for (int i = 0; i < page.size(); i++) {
            JsonObject u = page.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("userId", id(u));
            o.addProperty("userName", str(u, "userName"));
            o.addProperty("userImg", str(u, "userImg"));
            o.addProperty("creditPoint", points(id(u)));
            o.addProperty("creditRank", from + i + 1);
            rows.add(o);
        }
        JsonObject total = new JsonObject();
        total.addProperty("creditPoint", points(id(req.user)));
        total.addProperty("creditRank", ranking.indexOf(req.user) + 1);
        JsonObject reply = Endpoint.ok();
        reply.add("totalIntegral", total);
        reply.add("rankingList", rows);
        return reply;
    }

    /** The user's points: the "creditPoint" of the user, which the mall spends. */
    private static int points(int userId) {
        JsonObject u = Store.find("users", "userId", String.valueOf(userId));
        return u == null || !u.has("creditPoint") ? 0 : u.get("creditPoint").getAsInt();
    }

    // ---------------------------------------------------------------- my profile and account

    /** Keeps the uploaded image ("fileImg") as a file and makes it my head or background image. */
    private static Object saveImage(Request req, String field) {
        if (req.files.isEmpty()) {
            return Endpoint.fail(1, "请选择图片");
        }
        Request.Upload upload = req.files.get(0);
        int dot = upload.fileName.lastIndexOf('.');
        String name = "img/" + field + "_" + id(req.user) + "_" + System.currentTimeMillis()
                + (dot < 0 ? ".jpg" : upload.fileName.substring(dot));
        Store.putFile(name, upload.bytes);
        req.user.addProperty(field, "resources/" + name);
        return userInfoReply(req.user);
    }

    private static Object saveText(Request req, String field, String value) {
        if ("nickName".equals(field) && value.trim().isEmpty()) {
            return Endpoint.fail(1, "昵称不能为空");
        }
        req.user.addProperty(field, value.trim());
        return userInfoReply(req.user);
    }

    private static JsonObject userInfoReply(JsonObject user) {
        JsonObject reply = Endpoint.ok();
        reply.addProperty("img", str(user, "userImg"));
        reply.addProperty("backgroundimg", str(user, "bgImg"));
        return reply;
    }

    private static Object feedback(Request req) {
        if (req.param("content").trim().isEmpty()) {
            return Endpoint.fail(1, "反馈内容不能为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("feedbackId", nextId("feedbacks", "feedbackId"));
        o.addProperty("userId", id(req.user));
        for (String key : new String[]{"content", "system", "models", "version", "brand"}) {
            o.addProperty(key, req.param(key));
        }
        o.addProperty("createDate", now());
        Store.list("feedbacks").add(o);
        return Endpoint.ok();
    }

    /** Sets the new password when the old one is right. */
    private static Object updatePassword(Request req) {
        if (!str(req.user, "password").equals(req.param("oldPassword"))) {
            return Endpoint.fail(1, "原密码错误");
        }
        if (req.param("newPassword").isEmpty()) {
            return Endpoint.fail(1, "新密码不能为空");
        }
        req.user.addProperty("password", req.param("newPassword"));
        return Endpoint.ok();
    }

    // ---------------------------------------------------------------- favourites and history

    /**
     * My favourites of targetType (C course, Q question, N note; empty all), of tag tagId (0
     * all), filtered by name and paged; each as the entity it points to.
     */
    private static Object collectList(Request req) {
        int me = id(req.user);
        String targetType = req.param("targetType");
        int tagId = intParam(req, "tagId", 0);
        String text = req.param("searchContent");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list("collects")) {
            JsonObject c = e.getAsJsonObject();
            String type = str(c, "targetType");
            if (c.get("userId").getAsInt() != me || (!targetType.isEmpty() && !targetType.equals(type))
                    || (tagId != 0 && intOf(c, "tagId") != tagId)) {
                continue;
            }
            String target = c.get("targetId").getAsString();
            JsonObject entity = null;
            String name = "";
            if ("C".equals(type)) {
                entity = Store.find("courses", "courseId", target);
                name = entity == null ? "" : str(entity, "courseName");
            } else if ("Q".equals(type)) {
                entity = question(target);
                name = entity == null ? "" : str(entity, "title");
            } else if ("N".equals(type)) {
                JsonObject note = Store.find("notes", "noteId", target);
                entity = note == null ? null : noteEntity(note, me);
                name = entity == null ? "" : str(entity, "title");
            }
            if (entity != null && name.contains(text)) {
                JsonObject o = entity.deepCopy();
                o.addProperty("collectId", c.get("collectId").getAsInt());
                found.add(o);
            }
        }
        JsonArray list = new JsonArray();
        page(req, found).forEach(list::add);
        JsonObject reply = Endpoint.ok();
        reply.add("collectList", list);
        return reply;
    }

    /** The question as a row of the question lists: with its answer count and asker. */
    private static JsonObject question(String knowQuestionId) {
        JsonObject q = Store.find("knowQuestions", "knowQuestionId", knowQuestionId);
        if (q == null) {
            return null;
        }
        JsonObject row = new JsonObject();
        for (String f : new String[]{"knowQuestionId", "title", "createDate", "goldCoins", "knowStatus"}) {
            row.add(f, q.get(f));
        }
        int answers = 0;
        for (JsonElement e : Store.list("knowAnswers")) {
            answers += knowQuestionId.equals(str(e.getAsJsonObject(), "knowQuestionId")) ? 1 : 0;
        }
        row.addProperty("answerTotal", answers);
        row.add("userEntity", AskEndpoints.userEntity(intOf(q, "userId")));
        return row;
    }

    /**
     * One page of what I studied / tested / enrolled in: the courses, tests or classes ({@code
     * entities}) that my rows of {@code records} point to by {@code key}, each once, the most
     * recent first; a test counts once submitted and shows the state of my last attempt, a class
     * my enrolment status.
     */
    private static Object history(Request req, String records, String key, String entities, String replyName) {
        int me = id(req.user);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : Store.list(records)) {
            JsonObject r = e.getAsJsonObject();
            if (intOf(r, "userId") == me && r.has(key) && (!r.has("isSubmit") || intOf(r, "isSubmit") == 1)) {
                mine.add(0, r);
            }
        }
        mine.sort(Comparator.comparing((JsonObject r) -> str(r, r.has("testDate") ? "testDate"
                : r.has("createDate") ? "createDate" : "startTimestamp")).reversed());
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : mine) {
            JsonObject entity = Store.find(entities, key, r.get(key).getAsString());
            if (entity != null && seen.add(r.get(key).getAsString())) {
                JsonObject o = entity.deepCopy();
                o.remove("categoryList");
                if (r.has("enrollStatus")) {
                    o.add("enrollStatus", r.get("enrollStatus"));
                }
                if (r.has("historyStatus")) {
                    o.add("examStatus", r.get("historyStatus"));
                }
                found.add(o);
            }
        }
        JsonArray list = new JsonArray();
        page(req, found).forEach(list::add);
        JsonObject reply = Endpoint.ok();
        reply.add(replyName, list);
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    private static boolean follows(int userId, int targetUserId) {
        return attention(userId, targetUserId) != null;
    }

    private static JsonObject attention(int userId, int targetUserId) {
        for (JsonElement e : Store.list("attentions")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsInt() == userId && a.get("targetUserId").getAsInt() == targetUserId) {
                return a;
            }
        }
        return null;
    }

    /** 0 I do not follow the user, 1 I follow, 2 we follow each other. */
    private static int attentionStatus(int me, int uid) {
        return !follows(me, uid) ? 0 : follows(uid, me) ? 2 : 1;
    }

    /** How many praised the user. */
    static int zanTotal(int userId) {
        return zansOf("P", userId).size();
    }

    private static List<JsonObject> zansOf(String targetType, int targetId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list("zans")) {
            JsonObject z = e.getAsJsonObject();
            if (targetType.equals(str(z, "targetType")) && z.get("targetId").getAsInt() == targetId) {
                found.add(z);
            }
        }
        return found;
    }

    private static JsonObject zanOf(int userId, String targetType, int targetId) {
        for (JsonObject z : zansOf(targetType, targetId)) {
            if (z.get("userId").getAsInt() == userId) {
                return z;
            }
        }
        return null;
    }

    /** The user's departments from "departs", else the departmentName of the user. */
    private static Set<String> departNames(JsonObject user) {
        Set<String> names = namesOf("departs", id(user), "departName");
        if (names.isEmpty() && !str(user, "departmentName").isEmpty()) {
            names.add(str(user, "departmentName"));
        }
        return names;
    }

    private static Set<String> postNames(int userId) {
        return namesOf("posts", userId, "positionName");
    }

    private static Set<String> namesOf(String collection, int userId, String field) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement e : Store.list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == userId) {
                names.add(str(o, field));
            }
        }
        return names;
    }

    private static boolean shares(Set<String> a, Set<String> b) {
        for (String s : a) {
            if (b.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user is an expert / talent (searchType) of tab searchId; "0" or "" any tab. */
    private static boolean expertOf(int userId, String searchType, String searchId) {
        for (JsonElement e : Store.list("experts")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("userId").getAsInt() == userId && searchType.equals(str(x, "searchType"))
                    && ("0".equals(searchId) || searchId.isEmpty() || searchId.equals(x.get("tagId").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonObject user, String text) {
        return text.isEmpty() || str(user, "userName").contains(text) || str(user, "nickName").contains(text)
                || str(user, "userAccount").contains(text);
    }

    /** The page "page" (from 1) of "rp" rows. */
    private static <T> List<T> page(Request req, List<T> all) {
        int rp = Math.max(1, intParam(req, "rp", 10));
        int from = (Math.max(1, intParam(req, "page", 1)) - 1) * rp;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + rp)));
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int nextId(String collection, String field) {
        int max = 0;
        for (JsonElement e : Store.list(collection)) {
            max = Math.max(max, intOf(e.getAsJsonObject(), field));
        }
        return max + 1;
    }

    private static int id(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
