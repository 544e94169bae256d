// Stub API server standing in for the app's backend (which cannot be had): app-wide endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The stub API server's app-wide endpoints: the newest app version, the home page, projects,
 * announcements ("announces", read marks in "announcereads"), comments and their replies (both in
 * "comments"; a reply has the rootId of its comment), search over every area's collections,
 * praise ("zans"), collects ("collects", tags in "tags"), schoolmate shares ("shares") and the
 * user's messages ("messages").
 */
final class AppEndpoints {

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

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
        ApiServer.register("interfaceapi/index/index!getIndex.action?", true, AppEndpoints::home);
        ApiServer.register("interfaceapi/project/project!getProjectList.action?", true, req -> {
            JsonObject reply = Endpoint.ok();
            reply.add("projectList", Store.list("projects"));
            return reply;
        });
        ApiServer.register("interfaceapi/announce/announce!getAnnounceList.action?", true, AppEndpoints::announceList);
        ApiServer.register("interfaceapi/announce/announce!getAnnounceDetail.action?", true, AppEndpoints::announceDetail);
        ApiServer.register("interfaceapi/comment/comment!getCommentList.action?", true, AppEndpoints::commentList);
        ApiServer.register("interfaceapi/comment/comment!saveCommentReply.action?", true, AppEndpoints::saveComment);
        ApiServer.register("interfaceapi/comment/comment!getReplyList.action?", true, AppEndpoints::replyList);
        ApiServer.register("interfaceapi/comment/comment!deleteCommentReply.action?", true, AppEndpoints::deleteComment);
        ApiServer.register("interfaceapi/search/search!searchAll.action?", true, AppEndpoints::searchAll);
        ApiServer.register("interfaceapi/zan/zan!zanOrCancel.action?", true, AppEndpoints::zan);
        ApiServer.register("interfaceapi/collectintmgt/collect!saveCollect.action?", true, AppEndpoints::collect);
        ApiServer.register("interfaceapi/collectintmgt/collect!deleteCollect.action?", true, AppEndpoints::collectCancel);
        ApiServer.register("interfaceapi/collectintmgt/collect!getTagList.action?", true, req -> {
            JsonObject reply = Endpoint.ok();
            reply.add("tagList", toArray(select("tags", t -> intOf(t, "userId") == me(req))));
            return reply;
        });
        ApiServer.register("interfaceapi/collectintmgt/collect!saveCollectTag.action?", true, AppEndpoints::collectTag);
        ApiServer.register("interfaceapi/share/share!saveShare.action?", true, AppEndpoints::share);
        ApiServer.register("interfaceapi/share/share!deleteShare.action?", true, AppEndpoints::shareCancel);
        ApiServer.register("interfaceapi/message/message!getMessageList.action?", true, AppEndpoints::messageList);
    }

    /** Banners, the five newest announcements, the newest and most viewed courses, unread messages, the user. */
    private static Object home(Request req) {
        int me = me(req);
        JsonObject reply = Endpoint.ok();
        reply.add("posterList", Store.list("posters"));
        List<JsonObject> announces = select("announces", a -> true);
        announces.sort(newestFirst("createDate"));
        JsonArray announceList = new JsonArray();
        for (JsonObject a : announces.subList(0, Math.min(5, announces.size()))) {
            announceList.add(announceRow(a, me));
        }
        reply.add("announceList", announceList);
        List<JsonObject> courses = select("courses", c -> true);
        StudyEndpoints.asSeenBy(courses, req);
        courses.sort(newestFirst("modifiedDate"));
        reply.add("newCourseList", toArray(courses.subList(0, Math.min(4, courses.size()))));
        courses.sort(Comparator.comparing((JsonObject c) -> intOf(c, "viewTotal")).reversed());
        reply.add("hostCourseList", toArray(courses.subList(0, Math.min(4, courses.size()))));
        reply.addProperty("messageCount", select("messages", m -> intOf(m, "userId") == me && intOf(m, "alreadyRead") == 0).size());
        reply.add("userEntity", userEntity(me));
        reply.getAsJsonObject("userEntity").addProperty("zanTotal", MineEndpoints.zanTotal(me));
        return reply;
    }

    private static Object announceList(Request req) {
        List<JsonObject> announces = select("announces", a -> true);
        announces.sort(newestFirst("createDate"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : announces) {
            rows.add(announceRow(a, me(req)));
        }
        JsonObject reply = Endpoint.ok();
        reply.add("announceList", page(rows, req));
        return reply;
    }

    /** The announcement with its text; reading it marks it read for the user. */
    private static Object announceDetail(Request req) {
        JsonObject announce = Store.find("announces", "announceId", req.param("announceId"));
        if (announce == null) {
            return Endpoint.fail(1, "公告不存在");
        }
        int me = me(req);
        int id = intOf(announce, "announceId");
        if (select("announcereads", r -> intOf(r, "announceId") == id && intOf(r, "userId") == me).isEmpty()) {
            JsonObject read = new JsonObject();
            read.addProperty("announceId", id);
            read.addProperty("userId", me);
            Store.list("announcereads").add(read);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("announceEntity", announceRow(announce, me));
        return reply;
    }

    private static JsonObject announceRow(JsonObject announce, int me) {
        JsonObject row = announce.deepCopy();
        int id = intOf(announce, "announceId");
        row.addProperty("zanTotal", zans("I", id).size());
        row.addProperty("alreadyZan", zanOf(me, "I", id) == null ? 0 : 1);
        row.addProperty("commentTotal", comments("I", id).size());
        row.addProperty("alreadyRead", select("announcereads", r -> intOf(r, "announceId") == id
                && intOf(r, "userId") == me).isEmpty() ? 0 : 1);
        return row;
    }

    /** The comments on a target, newest first and paged, each with its first two replies. */
    private static Object commentList(Request req) {
        List<JsonObject> comments = comments(req.param("targetType"), intParam(req, "targetId"));
        comments.sort(newestFirst("createDate"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments) {
            int id = intOf(c, "commentId");
            String zanType = str(c, "targetType") + "_M";
            JsonObject row = new JsonObject();
            row.addProperty("commentId", id);
            row.add("content", c.get("content"));
            row.add("createDate", c.get("createDate"));
            row.add("userEntity", userEntity(intOf(c, "userId")));
            row.addProperty("zanTotal", zans(zanType, id).size());
            row.addProperty("alreadyZan", zanOf(me(req), zanType, id) == null ? 0 : 1);
            List<JsonObject> replies = replies(id);
            row.addProperty("replyTotal", replies.size());
            row.add("replyList", replyRows(replies.subList(0, Math.min(2, replies.size())), me(req)));
            rows.add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("commentList", page(rows, req));
        return reply;
    }

    /** A comment (rootId 0) or a reply under the comment rootId, to parentId and its author parentUserId. */
    private static Object saveComment(Request req) {
        String content = req.param("content").trim();
        String type = req.param("targetType");
        int rootId = intParam(req, "rootId");
        if (content.isEmpty()) {
            return Endpoint.fail(1, "内容不能为空");
        }
        if (type.length() != 1 || !"CTID".contains(type)) {
            return Endpoint.fail(1, "评论类型错误");
        }
        if (rootId != 0 && Store.find("comments", "commentId", String.valueOf(rootId)) == null) {
            return Endpoint.fail(1, "评论已删除");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", nextId("comments", "commentId"));
        c.addProperty("targetType", type);
        c.addProperty("targetId", intParam(req, "targetId"));
        c.addProperty("rootId", rootId);
        c.addProperty("parentId", intParam(req, "parentId"));
        c.addProperty("parentUserId", intParam(req, "parentUserId"));
        c.addProperty("userId", me(req));
        c.addProperty("content", content);
        c.addProperty("createDate", now());
        Store.list("comments").add(c);
        JsonObject reply = Endpoint.ok();
        reply.add("commentId", c.get("commentId"));
        reply.add("commentTime", c.get("createDate"));
        return reply;
    }

    /** count replies of the comment from start, oldest first. */
    private static Object replyList(Request req) {
        List<JsonObject> replies = replies(intParam(req, "commentId"));
        int start = Math.min(Math.max(intParam(req, "start"), 0), replies.size());
        int end = Math.min(start + Math.max(intParam(req, "count"), 0), replies.size());
        JsonObject reply = Endpoint.ok();
        reply.add("replyList", replyRows(replies.subList(start, end), me(req)));
        return reply;
    }

    /** Deletes the user's own comment (with its replies) or reply. */
    private static Object deleteComment(Request req) {
        JsonObject c = Store.find("comments", "commentId", req.param("id"));
        if (c == null || intOf(c, "userId") != me(req)) {
            return Endpoint.fail(1, "只能删除自己的评论");
        }
        int id = intOf(c, "commentId");
        remove("comments", o -> intOf(o, "commentId") == id || intOf(o, "rootId") == id);
        return Endpoint.ok();
    }

    private static List<JsonObject> comments(String targetType, int targetId) {
        return select("comments", c -> targetType.equals(str(c, "targetType"))
                && intOf(c, "targetId") == targetId && intOf(c, "rootId") == 0);
    }

    private static List<JsonObject> replies(int commentId) {
        List<JsonObject> replies = select("comments", c -> intOf(c, "rootId") == commentId);
        replies.sort(newestFirst("createDate").reversed());
        return replies;
    }

    private static JsonArray replyRows(List<JsonObject> replies, int me) {
        JsonArray rows = new JsonArray();
        for (JsonObject r : replies) {
            JsonObject row = new JsonObject();
            row.add("replyId", r.get("commentId"));
            row.add("replyUserId", r.get("userId"));
            row.add("replyUserName", userEntity(intOf(r, "userId")).get("userName"));
            int parentUserId = intOf(r, "parentUserId");
            row.addProperty("beReplyUserId", parentUserId);
            if (parentUserId != 0) {
                row.add("beReplyUserName", userEntity(parentUserId).get("userName"));
            }
            row.add("replyContent", r.get("content"));
            row.addProperty("isAuthor", intOf(r, "userId") == me ? 1 : 0);
            row.add("createDate", r.get("createDate"));
            rows.add(row);
        }
        return rows;
    }

    /** Courses, questions, people, training classes, the user's notes and catalogues whose names hold the text. */
    private static Object searchAll(Request req) {
        String text = req.param("searchContent").trim();
        if (text.isEmpty()) {
            return Endpoint.fail(1, "请输入搜索内容");
        }
        int me = me(req);
        JsonObject result = new JsonObject();
        result.add("courseList", toArray(select("courses", c -> str(c, "courseName").contains(text))));
        JsonArray questions = new JsonArray();
        for (JsonObject q : select("knowQuestions", q -> str(q, "title").contains(text))) {
            JsonObject row = q.deepCopy();
            int id = intOf(q, "knowQuestionId");
            row.addProperty("answerTotal", select("knowAnswers", a -> intOf(a, "knowQuestionId") == id).size());
            row.add("userEntity", userEntity(intOf(q, "userId")));
            questions.add(row);
        }
        result.add("knowQuestionList", questions);
        JsonArray users = new JsonArray();
        for (JsonObject u : select("users", u -> intOf(u, "userId") != me && str(u, "userName").contains(text))) {
            int uid = intOf(u, "userId");
            JsonObject row = new JsonObject();
            row.addProperty("userId", uid);
            row.add("userName", u.get("userName"));
            row.add("userImg", u.get("userImg"));
            row.add("departPosition", u.get("departmentName"));
            row.addProperty("attentionStatus", !follows(me, uid) ? 0 : follows(uid, me) ? 2 : 1);
            users.add(row);
        }
        result.add("userList", users);
        JsonArray classes = new JsonArray();
        for (JsonObject c : select("trainClasses", c -> str(c, "courseName").contains(text))) {
            int id = intOf(c, "courseId");
            JsonObject row = c.deepCopy();
            row.addProperty("zanTotal", intOf(c, "zanTotal") + zans("C", id).size());
            row.addProperty("alreadyZan", zanOf(me, "C", id) == null ? 0 : 1);
            List<JsonObject> enrolls = select("trainEnrolls", e -> intOf(e, "courseId") == id && intOf(e, "userId") == me);
            row.addProperty("enrollStatus", enrolls.isEmpty() ? "" : str(enrolls.get(0), "enrollStatus"));
            classes.add(row);
        }
        result.add("classList", classes);
        JsonArray notes = new JsonArray();
        for (JsonObject n : select("notes", n -> intOf(n, "userId") == me
                && (str(n, "title").contains(text) || str(n, "content").contains(text)))) {
            JsonObject row = n.deepCopy();
            row.addProperty("isAuthor", 1);
            row.addProperty("zanTotal", zans("N", intOf(n, "noteId")).size());
            notes.add(row);
        }
        result.add("noteList", notes);
        result.add("catalogList", toArray(select("catalogs", c -> str(c, "catalogName").contains(text))));
        JsonObject reply = Endpoint.ok();
        reply.add("resultList", result);
        return reply;
    }

    private static boolean follows(int userId, int targetUserId) {
        return !select("attentions", a -> intOf(a, "userId") == userId && intOf(a, "targetUserId") == targetUserId).isEmpty();
    }

    /** Praises the target, or takes the user's praise back (then zanId is 0). */
    private static Object zan(Request req) {
        String type = req.param("targetType");
        int targetId = intParam(req, "targetId");
        if (type.isEmpty() || targetId <= 0) {
            return Endpoint.fail(1, "点赞对象错误");
        }
        int me = me(req);
        JsonObject zan = zanOf(me, type, targetId);
        JsonObject reply = Endpoint.ok();
        if (zan != null) {
            Store.list("zans").remove(zan);
            reply.addProperty("zanId", 0);
        } else {
            zan = new JsonObject();
            zan.addProperty("zanId", nextId("zans", "zanId"));
            zan.addProperty("userId", me);
            zan.addProperty("targetType", type);
            zan.addProperty("targetId", targetId);
            Store.list("zans").add(zan);
            reply.add("zanId", zan.get("zanId"));
        }
        return reply;
    }

    private static List<JsonObject> zans(String type, int targetId) {
        return select("zans", z -> type.equals(str(z, "targetType")) && intOf(z, "targetId") == targetId);
    }

    private static JsonObject zanOf(int userId, String type, int targetId) {
        for (JsonObject z : zans(type, targetId)) {
            if (intOf(z, "userId") == userId) {
                return z;
            }
        }
        return null;
    }

    /** Collects the target (once; a second collect answers the same collectId). */
    private static Object collect(Request req) {
        String type = req.param("targetType");
        int targetId = intParam(req, "targetId");
        int me = me(req);
        if (type.isEmpty() || targetId <= 0) {
            return Endpoint.fail(1, "收藏对象错误");
        }
        List<JsonObject> mine = select("collects", c -> intOf(c, "userId") == me
                && type.equals(str(c, "targetType")) && intOf(c, "targetId") == targetId);
        JsonObject c = mine.isEmpty() ? new JsonObject() : mine.get(0);
        if (mine.isEmpty()) {
            c.addProperty("collectId", nextId("collects", "collectId"));
            c.addProperty("userId", me);
            c.addProperty("targetType", type);
            c.addProperty("targetId", targetId);
            c.addProperty("tagId", 0);
            c.addProperty("createDate", now());
            Store.list("collects").add(c);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("collectId", c.get("collectId"));
        return reply;
    }

    private static Object collectCancel(Request req) {
        int id = intParam(req, "collectId");
        int me = me(req);
        if (!remove("collects", c -> intOf(c, "collectId") == id && intOf(c, "userId") == me)) {
            return Endpoint.fail(1, "收藏不存在");
        }
        return Endpoint.ok();
    }

    /** Puts the user's collect under the tag of that name, made when the user has none yet. */
    private static Object collectTag(Request req) {
        int me = me(req);
        String name = req.param("tagName").trim();
        JsonObject c = Store.find("collects", "collectId", req.param("collectId"));
        if (c == null || intOf(c, "userId") != me) {
            return Endpoint.fail(1, "收藏不存在");
        }
        if (name.isEmpty()) {
            return Endpoint.fail(1, "请输入标签名称");
        }
        List<JsonObject> tags = select("tags", t -> intOf(t, "userId") == me && name.equals(str(t, "tagName")));
        JsonObject tag = tags.isEmpty() ? new JsonObject() : tags.get(0);
        if (tags.isEmpty()) {
            tag.addProperty("tagId", nextId("tags", "tagId"));
            tag.addProperty("userId", me);
            tag.addProperty("tagName", name);
            Store.list("tags").add(tag);
        }
        c.add("tagId", tag.get("tagId"));
        return Endpoint.ok();
    }

    /** Shares the target with the schoolmates, with a text of at most 20 characters. */
    private static Object share(Request req) {
        String text = req.param("shareText").trim();
        int targetId = intParam(req, "targetId");
        if (text.length() > 20) {
            return Endpoint.fail(1, "分享内容不能超过20个字");
        }
        if (req.param("targetType").isEmpty() || targetId <= 0) {
            return Endpoint.fail(1, "分享对象错误");
        }
        JsonObject s = new JsonObject();
        s.addProperty("shareId", nextId("shares", "shareId"));
        s.addProperty("userId", me(req));
        s.addProperty("shareType", req.param("targetType"));
        s.addProperty("targetId", targetId);
        s.addProperty("shareContent", text);
        s.addProperty("createDate", now());
        Store.list("shares").add(s);
        JsonObject reply = Endpoint.ok();
        reply.add("shareId", s.get("shareId"));
        return reply;
    }

    /** Takes the user's share back; the reply's shareId is then 0. */
    private static Object shareCancel(Request req) {
        int id = intParam(req, "shareId");
        int me = me(req);
        if (!remove("shares", s -> intOf(s, "shareId") == id && intOf(s, "userId") == me)) {
            return Endpoint.fail(1, "分享不存在");
        }
        JsonObject reply = Endpoint.ok();
        reply.addProperty("shareId", 0);
        return reply;
    }

    /** The user's messages, newest first and paged, as they were; the first page marks them all read. */
    private static Object messageList(Request req) {
        int me = me(req);
        List<JsonObject> messages = select("messages", m -> intOf(m, "userId") == me);
        messages.sort(newestFirst("createDate"));
        JsonObject reply = Endpoint.ok();
        reply.add("messageList", page(messages, req).deepCopy());
        if (intParam(req, "page") <= 1) {
            for (JsonObject m : messages) {
                m.addProperty("alreadyRead", 1);
            }
        }
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    private static int me(Request req) {
        return intOf(req.user, "userId");
    }

    /** The user as the app's UserEntity (no password); an empty object for an unknown id. */
    private static JsonObject userEntity(int userId) {
        JsonObject user = Store.find("users", "userId", String.valueOf(userId));
        JsonObject entity = user == null ? new JsonObject() : user.deepCopy();
        entity.remove("password");
        return entity;
    }

    private static List<JsonObject> select(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list(collection)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** Removes the matching objects; true when there was one. */
    private static boolean remove(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = select(collection, test);
        for (JsonObject o : found) {
            Store.list(collection).remove(o);
        }
        return !found.isEmpty();
    }

    private static int nextId(String collection, String field) {
        int id = 0;
        for (JsonElement e : Store.list(collection)) {
            id = Math.max(id, intOf(e.getAsJsonObject(), field));
        }
        return id + 1;
    }

    /** The page given by page (from 1) and rp (default 10). */
    private static JsonArray page(List<JsonObject> items, Request req) {
        int page = Math.max(intParam(req, "page"), 1);
        int rp = intParam(req, "rp") > 0 ? intParam(req, "rp") : 10;
        int from = Math.min((page - 1) * rp, items.size());
        return toArray(items.subList(from, Math.min(from + rp, items.size())));
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static Comparator<JsonObject> newestFirst(String dateField) {
        return Comparator.comparing((JsonObject o) -> str(o, dateField)).reversed();
    }

    private static String now() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    private static int intParam(Request req, String name) {
        try {
            return Integer.parseInt(req.param(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intOf(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
