// Stub API server standing in for the app's backend (which cannot be had): the training class endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.weldano.sunmobile.stub.ExamineEndpoints.copy;
import static com.weldano.sunmobile.stub.ExamineEndpoints.copyInto;
import static com.weldano.sunmobile.stub.ExamineEndpoints.nextId;
import static com.weldano.sunmobile.stub.ExamineEndpoints.num;
import static com.weldano.sunmobile.stub.ExamineEndpoints.parse;
import static com.weldano.sunmobile.stub.ExamineEndpoints.str;
import static com.weldano.sunmobile.stub.ExamineEndpoints.userId;

/**
 * The stub API server's training classes ("trainClasses", each with its sessions, resources,
 * sign code, place count and survey test): the class list with search, intro, enrolment, detail,
 * sign-in and leave. A user's enrolment, attendance and signed sessions are one "trainEnrolls"
 * object; its enrollId is the attendance id (actAttId) the app sends back.
 */
final class TrainEndpoints {

    private static final String CLASS = "interfaceapi/courseintmgt/class!";

    private TrainEndpoints() {
    }

    static void register() {
        ApiServer.register(CLASS + "getClassList.action?", true, TrainEndpoints::classList);
        ApiServer.register(CLASS + "getClassIntro.action?", true, TrainEndpoints::classIntro);
        ApiServer.register(CLASS + "enrollClass.action?", true, TrainEndpoints::enrollClass);
        ApiServer.register(CLASS + "getClassDetailById.action?", true, TrainEndpoints::classDetail);
        ApiServer.register(CLASS + "signClass.action?", true, TrainEndpoints::signClass);
        ApiServer.register(CLASS + "absentClass.action", true, TrainEndpoints::absentClass);
    }

    /** One page of the classes whose name contains the search text. */
    private static Object classList(Request req) {
        int uid = userId(req);
        String search = req.param("searchContent").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Store.list("trainClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "courseName").contains(search)) {
                found.add(c);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : ExamineEndpoints.page(found, req)) {
            JsonObject row = copy(c, "courseId", "courseName", "courseImg", "courseAddress", "startDate", "endDate");
            JsonObject enroll = enrollOf(uid, num(c, "courseId"));
            row.addProperty("enrollStatus", enroll == null ? "" : str(enroll, "enrollStatus"));
            row.addProperty("fullstarffed", isFull(c) ? 1 : 0);
            JsonObject zan = null;
            int zans = num(c, "zanTotal");
            for (JsonElement z : Store.list("zans")) {
                JsonObject o = z.getAsJsonObject();
                if ("C".equals(str(o, "targetType")) && num(o, "targetId") == num(c, "courseId")) {
                    zans++;
                    zan = num(o, "userId") == uid ? o : zan;
                }
            }
            row.addProperty("zanTotal", zans);
            row.addProperty("alreadyZan", zan == null ? 0 : 1);
            row.addProperty("zanId", zan == null ? 0 : num(zan, "zanId"));
            rows.add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("courseList", rows);
        return reply;
    }

    /** A class's introduction with the user's enrolment status. */
    private static Object classIntro(Request req) {
        JsonObject c = Store.find("trainClasses", "courseId", req.param("courseId"));
        if (c == null) {
            return Endpoint.fail(1, "培训班不存在");
        }
        JsonObject enroll = enrollOf(userId(req), num(c, "courseId"));
        JsonObject reply = Endpoint.ok();
        copyInto(reply, c, "courseId", "courseName", "courseImg", "courseDesc", "courseAddress", "startDate", "endDate");
        reply.addProperty("enrollStatus", enroll == null ? "" : str(enroll, "enrollStatus"));
        reply.addProperty("fullstarffed", isFull(c) ? 1 : 0);
        return reply;
    }

    /** Enrols the user while places are left; a class that asks for approval leaves it APPROVING. */
    private static Object enrollClass(Request req) {
        JsonObject c = Store.find("trainClasses", "courseId", req.param("courseId"));
        if (c == null) {
            return Endpoint.fail(1, "培训班不存在");
        }
        int uid = userId(req);
        if (enrollOf(uid, num(c, "courseId")) != null) {
            return Endpoint.fail(1, "您已报名");
        }
        if (isFull(c)) {
            return Endpoint.fail(1, "报名人数已满");
        }
        JsonObject enroll = new JsonObject();
        enroll.addProperty("enrollId", nextId("trainEnrolls", "enrollId"));
        enroll.addProperty("userId", uid);
        enroll.addProperty("courseId", num(c, "courseId"));
        enroll.addProperty("enrollStatus", num(c, "needApprove") == 1 ? "APPROVING" : "ENROLLED");
        enroll.addProperty("attendanceState", 0);
        enroll.add("signed", new JsonArray());
        Store.list("trainEnrolls").add(enroll);
        JsonObject reply = Endpoint.ok();
        reply.add("enrollStatus", enroll.get("enrollStatus"));
        return reply;
    }

    /** An enrolled class: attendance, comment count, survey, sessions (signed ones marked), resources. */
    private static Object classDetail(Request req) {
        JsonObject c = Store.find("trainClasses", "courseId", req.param("courseId"));
        JsonObject enroll = c == null ? null : enrollOf(userId(req), num(c, "courseId"));
        if (enroll == null || !"ENROLLED".equals(str(enroll, "enrollStatus"))) {
            return Endpoint.fail(1, "请先报名该培训班");
        }
        int comments = 0;
        for (JsonElement e : Store.list("comments")) {
            JsonObject o = e.getAsJsonObject();
            comments += "C".equals(str(o, "targetType")) && num(o, "targetId") == num(c, "courseId") ? 1 : 0;
        }
        JsonObject reply = Endpoint.ok();
        copyInto(reply, c, "courseId", "courseName", "courseImg", "startDate", "endDate", "resourceList");
        reply.add("attendanceState", enroll.get("attendanceState"));
        reply.addProperty("commentTotal", comments);
        reply.add("enrollId", enroll.get("enrollId"));
        reply.add("actAttId", enroll.get("enrollId"));
        reply.add("trainingList", sessions(c, enroll));
        if (num(c, "surveyModuleId") > 0) {
            List<JsonObject> done = ExamineEndpoints.submitted(userId(req), "moduleId", num(c, "surveyModuleId"));
            boolean started = parse(str(c, "startDate")) <= System.currentTimeMillis();
            JsonObject survey = new JsonObject();
            survey.add("moduleId", c.get("surveyModuleId"));
            survey.addProperty("actTestHistoryId", done.isEmpty() ? 0 : num(done.get(0), "actTestHistoryId"));
            survey.addProperty("allowEnter", started ? 1 : 0);
            survey.addProperty("errorInfo", started ? "" : "培训尚未开始");
            reply.add("surveyEntity", survey);
        }
        return reply;
    }

    /**
     * Signs the user in to the next session not yet signed, when the scanned code is the class's
     * sign code; replies with the sessions.
     */
    private static Object signClass(Request req) {
        JsonObject c = Store.find("trainClasses", "courseId", req.param("courseId"));
        JsonObject enroll = c == null ? null : enrollOf(userId(req), num(c, "courseId"));
        if (enroll == null || !"ENROLLED".equals(str(enroll, "enrollStatus"))) {
            return Endpoint.fail(1, "请先报名该培训班");
        }
        if (!str(c, "signCode").equals(req.param("scannResult"))) {
            return Endpoint.fail(1, "签到码错误");
        }
        if (num(enroll, "attendanceState") == 2) {
            return Endpoint.fail(1, "您已请假");
        }
        JsonArray signed = enroll.getAsJsonArray("signed");
        JsonObject next = null;
        for (JsonElement e : c.getAsJsonArray("trainingList")) {
            JsonObject s = e.getAsJsonObject();
            if (next == null && !signed.contains(s.get("trainingId"))) {
                next = s;
            }
        }
        if (next == null) {
            return Endpoint.fail(1, "已全部签到");
        }
        signed.add(next.get("trainingId"));
        enroll.addProperty("attendanceState", 1);
        enroll.addProperty("signAddress", req.param("signAddress"));
        enroll.addProperty("signX", req.param("signX"));
        enroll.addProperty("signY", req.param("signY"));
        JsonObject reply = Endpoint.ok();
        reply.add("trainingList", sessions(c, enroll));
        return reply;
    }

    /** Records the user's leave from a class not yet signed in to. */
    private static Object absentClass(Request req) {
        JsonObject c = Store.find("trainClasses", "courseId", req.param("courseId"));
        JsonObject enroll = c == null ? null : enrollOf(userId(req), num(c, "courseId"));
        if (enroll == null || !"ENROLLED".equals(str(enroll, "enrollStatus"))) {
            return Endpoint.fail(1, "请先报名该培训班");
        }
        if (num(enroll, "attendanceState") == 1) {
            return Endpoint.fail(1, "您已签到，无需请假");
        }
        if (num(enroll, "attendanceState") == 2) {
            return Endpoint.fail(1, "您已请假");
        }
        enroll.addProperty("attendanceState", 2);
        return Endpoint.ok();
    }

    /** A resource of a class, as a course resource (with its courseId), or null. */
    static JsonObject resource(String courseId, String resId) {
        JsonObject c = Store.find("trainClasses", "courseId", courseId);
        for (JsonElement e : c == null ? new JsonArray() : c.getAsJsonArray("resourceList")) {
            if (str(e.getAsJsonObject(), "resId").equals(resId)) {
                JsonObject res = e.getAsJsonObject().deepCopy();
                res.add("courseId", c.get("courseId"));
                return res;
            }
        }
        return null;
    }

    /** The class's sessions, each marked with whether the user signed in to it. */
    private static JsonArray sessions(JsonObject c, JsonObject enroll) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("trainingList")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("alreadySign", enroll.getAsJsonArray("signed").contains(s.get("trainingId")) ? 1 : 0);
            list.add(s);
        }
        return list;
    }

    /** Whether the enrolments (approved or waiting) fill the class's places. */
    private static boolean isFull(JsonObject c) {
        int count = 0;
        for (JsonElement e : Store.list("trainEnrolls")) {
            JsonObject o = e.getAsJsonObject();
            count += num(o, "courseId") == num(c, "courseId") && !"REJECTED".equals(str(o, "enrollStatus")) ? 1 : 0;
        }
        return num(c, "maxNum") > 0 && count >= num(c, "maxNum");
    }

    private static JsonObject enrollOf(int uid, int courseId) {
        for (JsonElement e : Store.list("trainEnrolls")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "userId") == uid && num(o, "courseId") == courseId) {
                return o;
            }
        }
        return null;
    }
}
