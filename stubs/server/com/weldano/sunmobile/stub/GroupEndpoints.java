// Stub API server standing in for the app's backend (which cannot be had): the group endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.weldano.sunmobile.stub.AskEndpoints.intOf;
import static com.weldano.sunmobile.stub.AskEndpoints.intParam;
import static com.weldano.sunmobile.stub.AskEndpoints.nextId;
import static com.weldano.sunmobile.stub.AskEndpoints.now;
import static com.weldano.sunmobile.stub.AskEndpoints.page;
import static com.weldano.sunmobile.stub.AskEndpoints.relation;
import static com.weldano.sunmobile.stub.AskEndpoints.removeWhere;
import static com.weldano.sunmobile.stub.AskEndpoints.saveUploads;
import static com.weldano.sunmobile.stub.AskEndpoints.str;
import static com.weldano.sunmobile.stub.AskEndpoints.userEntity;
import static com.weldano.sunmobile.stub.AskEndpoints.userId;
import static com.weldano.sunmobile.stub.AskEndpoints.where;

/**
 * The stub API server's group endpoints over the collections groups, groupMembers (role HARMAST,
 * ADMIN or MEMBER, and a pin mark), groupApplies and topics. Topic praise is read from "zans"
 * (targetType "T") and topic comments from "comments" (targetType "T", rootId 0), which the
 * comment and praise endpoints keep.
 */
final class GroupEndpoints {

    private static final String G = "interfaceapi/group/group!";
    private static final String T = "interfaceapi/group/topic!";

    private GroupEndpoints() {
    }

    static void register() {
        ApiServer.register(G + "getMyGroupList.action?", true, GroupEndpoints::myGroups);
        ApiServer.register(G + "saveOrModifiedGroup.action?", true, GroupEndpoints::saveGroup);
        ApiServer.register(G + "getPendingList.action?", true, GroupEndpoints::pending);
        ApiServer.register(G + "operateGroup.action?", true, GroupEndpoints::operate);
        ApiServer.register(G + "approvalGroup.action?", true, GroupEndpoints::approval);
        ApiServer.register(G + "joinGroup.action?", true, GroupEndpoints::join);
        ApiServer.register(G + "getGroupInfo.action?", true, req -> {
            JsonObject group = group(req);
            return group == null ? Endpoint.fail(1, "讨论圈不存在") : info(group);
        });
        ApiServer.register(G + "getDiscoverList.action?", true, GroupEndpoints::discover);
        ApiServer.register(G + "getMemberList.action?", true, GroupEndpoints::members);
        ApiServer.register(G + "getGroupDetail.action?", true, GroupEndpoints::detail);
        ApiServer.register(G + "setGroupAdmin.action?", true, GroupEndpoints::setAdmin);
        ApiServer.register(G + "deleteGroupMember.action?", true, GroupEndpoints::deleteMembers);
        ApiServer.register(G + "getAddMemberList.action?", true, GroupEndpoints::addableUsers);
        ApiServer.register(G + "saveMember.action?", true, GroupEndpoints::saveMembers);
        ApiServer.register(G + "saveGroupNotice.action?", true, GroupEndpoints::notice);
        ApiServer.register(T + "saveTopic.action?", true, GroupEndpoints::saveTopic);
        ApiServer.register(T + "deleteTopic.action?", true, GroupEndpoints::deleteTopic);
        ApiServer.register(T + "getTopicDetail.action?", true, GroupEndpoints::topicDetail);
    }

    private static JsonObject group(Request req) {
        return Store.find("groups", "groupId", String.valueOf(intParam(req, "groupId", 0)));
    }

    /** The user's membership of the group, or null. */
    private static JsonObject member(int groupId, int userId) {
        List<JsonObject> found = where("groupMembers", m -> intOf(m, "groupId") == groupId && intOf(m, "userId") == userId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean manages(JsonObject membership) {
        return membership != null && !"MEMBER".equals(str(membership, "groupRole"));
    }

    private static void addMember(int groupId, int userId, String role) {
        JsonObject m = new JsonObject();
        m.addProperty("groupId", groupId);
        m.addProperty("userId", userId);
        m.addProperty("groupRole", role);
        m.addProperty("alreadyTop", 0);
        Store.list("groupMembers").add(m);
    }

    private static JsonObject info(JsonObject group) {
        JsonObject reply = Endpoint.ok();
        for (String f : new String[]{"groupId", "title", "groupDesc", "groupImg", "openingDegree"}) {
            reply.add(f, group.get(f));
        }
        return reply;
    }

    /** The user's groups: those run (HARMAST or ADMIN) and those joined, pinned ones first. */
    private static Object myGroups(Request req) {
        String text = req.param("searchContent").trim();
        JsonArray admin = new JsonArray();
        JsonArray joined = new JsonArray();
        List<JsonObject> mine = where("groupMembers", m -> intOf(m, "userId") == userId(req));
        mine.sort(Comparator.comparing((JsonObject m) -> -intOf(m, "alreadyTop")).thenComparing(m -> -intOf(m, "groupId")));
        for (JsonObject m : mine) {
            JsonObject group = Store.find("groups", "groupId", String.valueOf(intOf(m, "groupId")));
            if (group == null || !str(group, "title").contains(text)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"groupId", "title", "groupImg", "openingDegree"}) {
                row.add(f, group.get(f));
            }
            row.add("groupRole", m.get("groupRole"));
            row.add("alreadyTop", m.get("alreadyTop"));
            (manages(m) ? admin : joined).add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("adminGroupList", admin);
        reply.add("memberGroupList", joined);
        return reply;
    }

    /** Creates a group run by the user (modifiedType 0) or edits one the user runs (1). */
    private static Object saveGroup(Request req) {
        String title = req.param("title").trim();
        String degree = "PRIVATE".equals(req.param("openingDegree")) ? "PRIVATE" : "OPEN";
        if (title.isEmpty()) {
            return Endpoint.fail(1, "请输入讨论圈名称");
        }
        JsonObject group;
        if (intParam(req, "modifiedType", 0) == 1) {
            group = group(req);
            if (group == null || !manages(member(intOf(group, "groupId"), userId(req)))) {
                return Endpoint.fail(1, "没有编辑权限");
            }
        } else {
            group = new JsonObject();
            group.addProperty("groupId", nextId("groups", "groupId"));
            group.addProperty("groupImg", "");
            group.addProperty("announceContent", "");
            group.addProperty("createDate", now());
            Store.list("groups").add(group);
            addMember(intOf(group, "groupId"), userId(req), "HARMAST");
        }
        group.addProperty("title", title);
        group.addProperty("groupDesc", req.param("groupDesc").trim());
        group.addProperty("openingDegree", degree);
        JsonArray images = saveUploads(req, "group");
        if (images.size() > 0) {
            group.add("groupImg", images.get(0));
        }
        return info(group);
    }

    /** Join requests to the groups the user runs. */
    private static Object pending(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject apply : where("groupApplies", a -> manages(member(intOf(a, "groupId"), userId(req))))) {
            JsonObject group = Store.find("groups", "groupId", String.valueOf(intOf(apply, "groupId")));
            JsonObject user = userEntity(intOf(apply, "userId"));
            if (group == null || user == null) {
                continue;
            }
            JsonObject row = apply.deepCopy();
            row.add("groupTitle", group.get("title"));
            row.add("userName", user.get("userName"));
            row.add("userImg", user.get("userImg"));
            list.add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("pendingList", list);
        return reply;
    }

    /** 1 pin, 2 unpin, 3 leave (not for the owner), 4 delete (owner only, with all it holds). */
    private static Object operate(Request req) {
        int groupId = intParam(req, "groupId", 0);
        JsonObject m = member(groupId, userId(req));
        if (m == null) {
            return Endpoint.fail(1, "不是该讨论圈成员");
        }
        switch (intParam(req, "operateType", 0)) {
            case 1:
            case 2:
                m.addProperty("alreadyTop", intParam(req, "operateType", 0) == 1 ? 1 : 0);
                return Endpoint.ok();
            case 3:
                if ("HARMAST".equals(str(m, "groupRole"))) {
                    return Endpoint.fail(1, "圈主不能退出，请删除讨论圈");
                }
                removeWhere("groupMembers", o -> o == m);
                return Endpoint.ok();
            case 4:
                if (!"HARMAST".equals(str(m, "groupRole"))) {
                    return Endpoint.fail(1, "只有圈主可以删除讨论圈");
                }
                for (String c : new String[]{"groupMembers", "groupApplies", "topics", "groups"}) {
                    removeWhere(c, o -> intOf(o, "groupId") == groupId);
                }
                return Endpoint.ok();
            default:
                return Endpoint.fail(1, "操作类型错误");
        }
    }

    /** The one who runs the group agrees (flag 1: the user becomes a member) or refuses. */
    private static Object approval(Request req) {
        int groupId = intParam(req, "groupId", 0);
        int applicant = intParam(req, "userId", 0);
        if (!manages(member(groupId, userId(req)))) {
            return Endpoint.fail(1, "没有审批权限");
        }
        if (where("groupApplies", a -> intOf(a, "groupId") == groupId && intOf(a, "userId") == applicant).isEmpty()) {
            return Endpoint.fail(1, "申请不存在");
        }
        removeWhere("groupApplies", a -> intOf(a, "groupId") == groupId && intOf(a, "userId") == applicant);
        if (intParam(req, "flag", 0) == 1 && member(groupId, applicant) == null) {
            addMember(groupId, applicant, "MEMBER");
        }
        return Endpoint.ok();
    }

    /** An open group is joined at once; a private one gets a request with the reason. */
    private static Object join(Request req) {
        JsonObject group = group(req);
        int me = userId(req);
        if (group == null) {
            return Endpoint.fail(1, "讨论圈不存在");
        }
        int groupId = intOf(group, "groupId");
        if (member(groupId, me) != null) {
            return Endpoint.fail(1, "已是该讨论圈成员");
        }
        if (!"PRIVATE".equals(str(group, "openingDegree"))) {
            addMember(groupId, me, "MEMBER");
            return Endpoint.ok();
        }
        if (!where("groupApplies", a -> intOf(a, "groupId") == groupId && intOf(a, "userId") == me).isEmpty()) {
            return Endpoint.fail(1, "已提交申请，请等待审核");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("groupId", groupId);
        apply.addProperty("userId", me);
        apply.addProperty("reason", req.param("reason").trim());
        apply.addProperty("createDate", now());
        Store.list("groupApplies").add(apply);
        return Endpoint.ok();
    }

    /** Groups the user is not in, whose title has the search text, newest first. */
    private static Object discover(Request req) {
        String text = req.param("searchContent").trim();
        int me = userId(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject group : where("groups", g -> member(intOf(g, "groupId"), me) == null && str(g, "title").contains(text))) {
            int groupId = intOf(group, "groupId");
            JsonObject row = new JsonObject();
            for (String f : new String[]{"groupId", "title", "groupImg", "groupDesc", "openingDegree"}) {
                row.add(f, group.get(f));
            }
            row.addProperty("memberTotal", where("groupMembers", m -> intOf(m, "groupId") == groupId).size());
            row.addProperty("applyStatus",
                    where("groupApplies", a -> intOf(a, "groupId") == groupId && intOf(a, "userId") == me).isEmpty() ? 0 : 1);
            rows.add(row);
        }
        rows.sort(Comparator.comparing(r -> -intOf(r, "groupId")));
        JsonObject reply = Endpoint.ok();
        reply.add("groupList", page(req, rows));
        return reply;
    }

    private static Object members(Request req) {
        int groupId = intParam(req, "groupId", 0);
        if (member(groupId, userId(req)) == null) {
            return Endpoint.fail(1, "不是该讨论圈成员");
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : where("groupMembers", o -> intOf(o, "groupId") == groupId)) {
            JsonObject user = Store.find("users", "userId", String.valueOf(intOf(m, "userId")));
            if (user != null) {
                JsonObject row = relation(user);
                row.add("groupRole", m.get("groupRole"));
                list.add(row);
            }
        }
        JsonObject reply = Endpoint.ok();
        reply.add("memberList", list);
        return reply;
    }

    /** The owner makes a member an admin. */
    private static Object setAdmin(Request req) {
        int groupId = intParam(req, "groupId", 0);
        JsonObject mine = member(groupId, userId(req));
        JsonObject target = member(groupId, intParam(req, "memberUserId", 0));
        if (mine == null || !"HARMAST".equals(str(mine, "groupRole"))) {
            return Endpoint.fail(1, "只有圈主可以设置管理员");
        }
        if (target == null || target == mine) {
            return Endpoint.fail(1, "成员不存在");
        }
        target.addProperty("groupRole", "ADMIN");
        return Endpoint.ok();
    }

    /** Those who run the group remove members (comma-separated ids); the owner stays. */
    private static Object deleteMembers(Request req) {
        int groupId = intParam(req, "groupId", 0);
        if (!manages(member(groupId, userId(req)))) {
            return Endpoint.fail(1, "没有权限");
        }
        for (String id : req.param("memberList").split(",")) {
            JsonObject m = id.trim().isEmpty() ? null : member(groupId, Integer.parseInt(id.trim()));
            if (m != null && !"HARMAST".equals(str(m, "groupRole"))) {
                removeWhere("groupMembers", o -> o == m);
            }
        }
        return Endpoint.ok();
    }

    /** Users not in the group (guests aside), for those who run it. */
    private static Object addableUsers(Request req) {
        int groupId = intParam(req, "groupId", 0);
        if (!manages(member(groupId, userId(req)))) {
            return Endpoint.fail(1, "没有权限");
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : where("users", u -> intOf(u, "isGuest") == 0 && member(groupId, intOf(u, "userId")) == null)) {
            list.add(relation(u));
        }
        JsonObject reply = Endpoint.ok();
        reply.add("memberList", list);
        return reply;
    }

    /** Those who run the group add users (comma-separated ids) as members. */
    private static Object saveMembers(Request req) {
        int groupId = intParam(req, "groupId", 0);
        if (!manages(member(groupId, userId(req)))) {
            return Endpoint.fail(1, "没有权限");
        }
        for (String id : req.param("memberList").split(",")) {
            if (!id.trim().isEmpty() && Store.find("users", "userId", id.trim()) != null
                    && member(groupId, Integer.parseInt(id.trim())) == null) {
                addMember(groupId, Integer.parseInt(id.trim()), "MEMBER");
            }
        }
        return Endpoint.ok();
    }

    private static Object notice(Request req) {
        JsonObject group = group(req);
        String text = req.param("announceContent").trim();
        if (group == null || !manages(member(intOf(group, "groupId"), userId(req)))) {
            return Endpoint.fail(1, "只有圈主和管理员可以发布公告");
        }
        if (text.isEmpty()) {
            return Endpoint.fail(1, "公告内容不能为空");
        }
        group.addProperty("announceContent", text);
        group.addProperty("announceDate", now());
        return Endpoint.ok();
    }

    /** The topic as the app's TopicListEntity, seen by the given user. */
    private static JsonObject topicRow(JsonObject topic, int me) {
        int topicId = intOf(topic, "topicId");
        JsonObject row = new JsonObject();
        for (String f : new String[]{"topicId", "topicContent", "modifiedDate", "topicImgList"}) {
            row.add(f, topic.get(f));
        }
        row.add("userEntity", userEntity(intOf(topic, "userId")));
        List<JsonObject> zans = where("zans", z -> "T".equals(str(z, "targetType")) && intOf(z, "targetId") == topicId);
        row.addProperty("zanTotal", zans.size());
        row.addProperty("alreadyZan", zans.stream().anyMatch(z -> intOf(z, "userId") == me) ? 1 : 0);
        row.addProperty("commentTotal", comments(topicId).size());
        return row;
    }

    private static List<JsonObject> comments(int topicId) {
        return where("comments", c -> "T".equals(str(c, "targetType")) && intOf(c, "targetId") == topicId && intOf(c, "rootId") == 0);
    }

    /** The notice and one page of topics, newest first; for members only. */
    private static Object detail(Request req) {
        JsonObject group = group(req);
        int me = userId(req);
        if (group == null || member(intOf(group, "groupId"), me) == null) {
            return Endpoint.fail(1, "不是该讨论圈成员");
        }
        int groupId = intOf(group, "groupId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : where("topics", t -> intOf(t, "groupId") == groupId)) {
            rows.add(topicRow(topic, me));
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "modifiedDate")).thenComparing(r -> intOf(r, "topicId")).reversed());
        JsonObject reply = Endpoint.ok();
        reply.add("announceContent", group.get("announceContent"));
        reply.add("announceDate", group.get("announceDate"));
        reply.add("topicList", page(req, rows));
        return reply;
    }

    private static Object saveTopic(Request req) {
        JsonObject group = group(req);
        String content = req.param("topicContent").trim();
        if (group == null || member(intOf(group, "groupId"), userId(req)) == null) {
            return Endpoint.fail(1, "不是该讨论圈成员");
        }
        if (content.isEmpty()) {
            return Endpoint.fail(1, "请输入话题内容");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", nextId("topics", "topicId"));
        topic.add("groupId", group.get("groupId"));
        topic.addProperty("userId", userId(req));
        topic.addProperty("topicTitle", req.param("topicTitle"));
        topic.addProperty("topicContent", content);
        topic.addProperty("modifiedDate", now());
        topic.add("topicImgList", saveUploads(req, "group"));
        Store.list("topics").add(topic);
        JsonObject reply = Endpoint.ok();
        reply.add("topicEntity", topicRow(topic, userId(req)));
        return reply;
    }

    /** The author, or those who run the group, delete a topic. */
    private static Object deleteTopic(Request req) {
        JsonObject topic = Store.find("topics", "topicId", String.valueOf(intParam(req, "topicId", 0)));
        if (topic == null) {
            return Endpoint.fail(1, "话题不存在");
        }
        if (intOf(topic, "userId") != userId(req) && !manages(member(intOf(topic, "groupId"), userId(req)))) {
            return Endpoint.fail(1, "没有删除权限");
        }
        removeWhere("topics", t -> t == topic);
        return Endpoint.ok();
    }

    /** The topic with one page of its comments, oldest first. */
    private static Object topicDetail(Request req) {
        int groupId = intParam(req, "groupId", 0);
        int me = userId(req);
        JsonObject topic = Store.find("topics", "topicId", String.valueOf(intParam(req, "topicId", 0)));
        if (topic == null || intOf(topic, "groupId") != groupId) {
            return Endpoint.fail(1, "话题不存在");
        }
        if (member(groupId, me) == null) {
            return Endpoint.fail(1, "不是该讨论圈成员");
        }
        JsonObject reply = Endpoint.ok();
        for (Map.Entry<String, JsonElement> e : topicRow(topic, me).entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        reply.addProperty("isAuthor", intOf(topic, "userId") == me ? 1 : 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments(intOf(topic, "topicId"))) {
            rows.add(commentRow(c, me));
        }
        reply.add("commentList", page(req, rows));
        return reply;
    }

    /** A topic comment as the app's CommentEntity: praise ("T_M"), its replies and their first two. */
    private static JsonObject commentRow(JsonObject c, int me) {
        int id = intOf(c, "commentId");
        JsonObject row = new JsonObject();
        for (String f : new String[]{"commentId", "content", "createDate"}) {
            row.add(f, c.get(f));
        }
        row.add("userEntity", userEntity(intOf(c, "userId")));
        List<JsonObject> zans = where("zans", z -> "T_M".equals(str(z, "targetType")) && intOf(z, "targetId") == id);
        row.addProperty("zanTotal", zans.size());
        row.addProperty("alreadyZan", zans.stream().anyMatch(z -> intOf(z, "userId") == me) ? 1 : 0);
        List<JsonObject> replies = where("comments", r -> intOf(r, "rootId") == id);
        row.addProperty("replyTotal", replies.size());
        JsonArray replyRows = new JsonArray();
        for (JsonObject r : replies.subList(0, Math.min(2, replies.size()))) {
            JsonObject o = new JsonObject();
            o.add("replyId", r.get("commentId"));
            o.add("replyUserId", r.get("userId"));
            o.add("replyUserName", userEntity(intOf(r, "userId")).get("userName"));
            o.add("beReplyUserId", r.get("parentUserId"));
            JsonObject parent = userEntity(intOf(r, "parentUserId"));
            o.add("beReplyUserName", parent == null ? null : parent.get("userName"));
            o.add("replyContent", r.get("content"));
            o.addProperty("isAuthor", intOf(r, "userId") == me ? 1 : 0);
            o.add("createDate", r.get("createDate"));
            replyRows.add(o);
        }
        row.add("replyList", replyRows);
        return row;
    }
}
