// Stub API server standing in for the app's backend (which cannot be had): the study endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The stub API server's study endpoints: course lists by type, catalogue and search text, the
 * home new/hot lists, course detail with its resources and tests, resource attendance and study
 * periods ("studyrecords"), view counts and the schoolmate shares ("shares").
 * Courses carry, besides the CourseEntity fields, projectId, catalogId, required, recommend,
 * preModuleId and afterModuleId; resources ("courseres") carry their courseId. Courses go out as
 * the user sees them: praise ("zans", type C, added to the stored zanTotal), comments
 * ("comments"), the user's collect ("collects"), share and note ("notes") are read from the store.
 */
final class StudyEndpoints {

    private static final String C = "interfaceapi/courseintmgt/activity!";
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private StudyEndpoints() {
    }

    static void register() {
        ApiServer.register(C + "getCourseListForType.action?", true, StudyEndpoints::courseListForType);
        ApiServer.register(C + "getCourseListForCatalog.action?", true, StudyEndpoints::courseListForCatalog);
        ApiServer.register(C + "getCourseDetailById.action?", true, StudyEndpoints::courseDetail);
        ApiServer.register(C + "saveResourceAttendance.action?", true, StudyEndpoints::saveResourceAttendance);
        ApiServer.register(C + "saveStudyPeriod.action?", true, StudyEndpoints::saveStudyPeriod);
        ApiServer.register(C + "updateCourseViewCount.action?", true, StudyEndpoints::updateCourseViewCount);
        ApiServer.register("interfaceapi/indexintmgt/index!getIndexCourseListForType.action?", true,
                StudyEndpoints::indexCourseList);
        ApiServer.register("interfaceapi/shareintmgt/share!getShareList.action?", true, StudyEndpoints::shareList);
    }

    /** READ (courses the user opened, latest first), REQUIRED, RECOMMED or ALL, by project and name. */
    private static Object courseListForType(Request req) {
        String type = req.param("courseType");
        int projectId = intParam(req, "projectId", 0);
        String search = req.param("searchContent");
        List<JsonObject> courses;
        if ("READ".equals(type)) {
            courses = readCourses(req.user.get("userId").getAsInt());
        } else if ("REQUIRED".equals(type) || "RECOMMED".equals(type) || "ALL".equals(type)) {
            String flag = "REQUIRED".equals(type) ? "required" : "RECOMMED".equals(type) ? "recommend" : null;
            courses = select("courses", c -> flag == null || intOf(c, flag) == 1);
            courses.sort(newestFirst());
        } else {
            return Endpoint.fail(1, "课程类型错误");
        }
        courses.removeIf(c -> !inProject(c, projectId) || !str(c, "courseName").contains(search));
        asSeenBy(courses, req);
        JsonObject reply = Endpoint.ok();
        reply.add("courseList", page(courses, req));
        return reply;
    }

    /** The courses the user has attendance records of, most recently opened first. */
    private static List<JsonObject> readCourses(int userId) {
        List<JsonObject> records = select("studyrecords", r -> intOf(r, "userId") == userId);
        records.sort(Comparator.comparing((JsonObject r) -> str(r, "startTimestamp")).reversed());
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject r : records) {
            JsonObject course = Store.find("courses", "courseId", str(r, "courseId"));
            if (course != null && !courses.contains(course)) {
                courses.add(course);
            }
        }
        return courses;
    }

    /**
     * The sub-catalogues of catalogId (0: the top level) and its courses; with search text, the
     * catalogues and courses whose names hold it. Catalogues come with page 1 only.
     */
    private static Object courseListForCatalog(Request req) {
        int projectId = intParam(req, "projectId", 0);
        int catalogId = intParam(req, "catalogId", 0);
        String search = req.param("searchContent");
        boolean searching = !search.isEmpty();
        List<JsonObject> catalogs = select("catalogs", c -> inProject(c, projectId)
                && (searching ? str(c, "catalogName").contains(search) : intOf(c, "parentId") == catalogId));
        List<JsonObject> courses = select("courses", c -> inProject(c, projectId)
                && (searching ? str(c, "courseName").contains(search) && (catalogId == 0 || intOf(c, "catalogId") == catalogId)
                : intOf(c, "catalogId") == catalogId));
        courses.sort(newestFirst());
        asSeenBy(courses, req);
        JsonObject reply = Endpoint.ok();
        JsonArray catalogList = new JsonArray();
        if (intParam(req, "page", 1) <= 1) {
            catalogs.forEach(catalogList::add);
        }
        reply.add("catalogList", catalogList);
        reply.add("courseList", page(courses, req));
        return reply;
    }

    /** The home lists: NEW by modified date, HOT by view count. */
    private static Object indexCourseList(Request req) {
        String type = req.param("courseType");
        List<JsonObject> courses = select("courses", c -> true);
        if ("NEW".equals(type)) {
            courses.sort(newestFirst());
        } else if ("HOT".equals(type)) {
            courses.sort(Comparator.comparing((JsonObject c) -> intOf(c, "viewTotal")).reversed());
        } else {
            return Endpoint.fail(1, "课程类型错误");
        }
        asSeenBy(courses, req);
        JsonObject reply = Endpoint.ok();
        reply.add("catalogList", new JsonArray());
        reply.add("courseList", page(courses, req));
        return reply;
    }

    /** The course as the user sees it, its resources and its pre- and after-tests. */
    private static Object courseDetail(Request req) {
        JsonObject stored = Store.find("courses", "courseId", req.param("courseId"));
        if (stored == null) {
            return Endpoint.fail(1, "课程不存在");
        }
        JsonObject course = seenBy(stored, req.user.get("userId").getAsInt());
        int courseId = intOf(course, "courseId");
        JsonArray resources = new JsonArray();
        select("courseres", r -> intOf(r, "courseId") == courseId).forEach(resources::add);
        JsonObject reply = Endpoint.ok();
        reply.add("courseEntity", course);
        reply.add("resourceList", resources);
        reply.add("preCourseEntity", exam(intOf(course, "preModuleId")));
        reply.add("afterCourseEntity", exam(intOf(course, "afterModuleId")));
        return reply;
    }

    static void asSeenBy(List<JsonObject> courses, Request req) {
        int userId = req.user.get("userId").getAsInt();
        courses.replaceAll(c -> seenBy(c, userId));
    }

    /** A copy of the course with its praise and comment counts and the user's praise, collect, share and note. */
    private static JsonObject seenBy(JsonObject stored, int userId) {
        JsonObject course = stored.deepCopy();
        int courseId = intOf(course, "courseId");
        List<JsonObject> zans = about("zans", "targetType", "C", courseId);
        JsonObject zan = of(zans, userId);
        course.addProperty("zanTotal", intOf(stored, "zanTotal") + zans.size());
        course.addProperty("alreadyZan", zan == null ? 0 : 1);
        course.addProperty("zanId", zan == null ? 0 : intOf(zan, "zanId"));
        List<JsonObject> comments = about("comments", "targetType", "C", courseId);
        comments.removeIf(c -> intOf(c, "rootId") != 0);
        course.addProperty("commentTotal", comments.size());
        JsonObject collect = of(about("collects", "targetType", "C", courseId), userId);
        course.addProperty("alreadyCollect", collect == null ? 0 : 1);
        course.addProperty("collectId", collect == null ? 0 : intOf(collect, "collectId"));
        JsonObject share = of(about("shares", "shareType", "C", courseId), userId);
        course.addProperty("alreadyShare", share == null ? 0 : 1);
        course.addProperty("shareId", share == null ? 0 : intOf(share, "shareId"));
        JsonObject note = of(about("notes", "noteType", "COURSE", courseId), userId);
        if (note != null) {
            course.add("noteEntity", note);
        }
        return course;
    }

    /** The objects of the collection about the target (its type in typeField, its id in targetId). */
    private static List<JsonObject> about(String collection, String typeField, String type, int targetId) {
        return select(collection, o -> type.equals(str(o, typeField)) && intOf(o, "targetId") == targetId);
    }

    /** The first of the objects made by the user, or null. */
    private static JsonObject of(List<JsonObject> objects, int userId) {
        return objects.stream().filter(o -> intOf(o, "userId") == userId).findFirst().orElse(null);
    }

    private static JsonObject exam(int moduleId) {
        if (moduleId <= 0) {
            return null;
        }
        JsonObject exam = new JsonObject();
        exam.addProperty("moduleId", moduleId);
        return exam;
    }

    /** Records that the user opened a resource of the course and hands back when. */
    private static Object saveResourceAttendance(Request req) {
        JsonObject res = Store.find("courseres", "resId", req.param("resId"));
        if (res == null) {
            res = TrainEndpoints.resource(req.param("courseId"), req.param("resId"));
        }
        if (res == null || !str(res, "courseId").equals(req.param("courseId"))) {
            return Endpoint.fail(1, "资源不存在");
        }
        if (intOf(res, "allowEnter") != 1) {
            return Endpoint.fail(1, "暂无权限学习该资源");
        }
        String now = new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
        JsonObject record = new JsonObject();
        record.add("userId", req.user.get("userId"));
        record.add("courseId", res.get("courseId"));
        record.add("resId", res.get("resId"));
        record.addProperty("moduleId", intParam(req, "moduleId", 0));
        record.addProperty("actAttId", intParam(req, "actAttId", 0));
        record.addProperty("startTimestamp", now);
        record.addProperty("createDate", now);
        Store.list("studyrecords").add(record);
        JsonObject reply = Endpoint.ok();
        reply.addProperty("startTimestamp", now);
        return reply;
    }

    /** Closes the user's open record of the resource begun at startTimestamp, with its seconds. */
    private static Object saveStudyPeriod(Request req) {
        String userId = req.user.get("userId").getAsString();
        String start = req.param("startTimestamp");
        List<JsonObject> open = select("studyrecords", r -> str(r, "userId").equals(userId)
                && str(r, "resId").equals(req.param("resId")) && str(r, "startTimestamp").equals(start)
                && !r.has("endTimestamp"));
        if (open.isEmpty()) {
            return Endpoint.fail(1, "无学习记录");
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
        Date end = new Date();
        try {
            long seconds = (end.getTime() - format.parse(start).getTime()) / 1000;
            open.get(0).addProperty("endTimestamp", format.format(end));
            open.get(0).addProperty("studyPeriod", Math.max(0, seconds));
        } catch (ParseException e) {
            return Endpoint.fail(1, "时间错误");
        }
        return Endpoint.ok();
    }

    private static Object updateCourseViewCount(Request req) {
        JsonObject course = Store.find("courses", "courseId", req.param("courseId"));
        if (course == null) {
            return Endpoint.fail(1, "课程不存在");
        }
        course.addProperty("viewTotal", intOf(course, "viewTotal") + 1);
        return Endpoint.ok();
    }

    /** The shares of one user (userId 0: everyone), newest first, with sharer and course filled in. */
    private static Object shareList(Request req) {
        int userId = intParam(req, "userId", 0);
        List<JsonObject> shares = select("shares", s -> userId == 0 || intOf(s, "userId") == userId);
        shares.sort(Comparator.comparing((JsonObject s) -> str(s, "createDate")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : shares) {
            JsonObject row = s.deepCopy();
            JsonObject user = Store.find("users", "userId", str(s, "userId"));
            if (user != null) {
                row.add("userName", user.get("userName"));
                row.add("userImg", user.get("userImg"));
            }
            JsonObject course = "C".equals(str(s, "shareType"))
                    ? Store.find("courses", "courseId", str(s, "targetId")) : null;
            if (course != null) {
                row.add("targetName", course.get("courseName"));
                row.add("targetImg", course.get("courseImg"));
            }
            rows.add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("shareList", page(rows, req));
        return reply;
    }

    /** The objects of the collection that pass the test, in stored order. */
    private static List<JsonObject> select(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.list(collection)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Page {@code page} (from 1) of {@code rp} items. */
    private static JsonArray page(List<JsonObject> items, Request req) {
        int page = Math.max(1, intParam(req, "page", 1));
        int rp = Math.max(1, intParam(req, "rp", 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rp; i < Math.min(items.size(), page * rp); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject c) -> str(c, "modifiedDate")).reversed();
    }

    private static boolean inProject(JsonObject o, int projectId) {
        return projectId == 0 || intOf(o, "projectId") == projectId;
    }

    private static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
