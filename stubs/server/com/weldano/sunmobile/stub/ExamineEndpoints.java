// Stub API server standing in for the app's backend (which cannot be had): the test and questionnaire endpoints.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The stub API server's tests and questionnaires: test lists, detail, enrolment, start, answer
 * sheets, submission (scored against the stored right answers), attempts and results; the
 * questionnaires with their answers. Tests ("examTests", kind TEST, or SURVEY for a class survey)
 * and questionnaires ("questionnaires") hold their categories and questions; every attempt of
 * either is one "testHistory" object holding the user's answers by question id.
 */
final class ExamineEndpoints {

    private static final String TEST = "interfaceapi/testintmgt/test!";
    private static final String QN = "interfaceapi/testintmgt/questionnaire!";
    private static final String[] TYPES = {"S", "M", "N", "F", "J", "Q"};
    private static final String[] TYPE_KEYS = {"singleSelectInputs", "multiSelectInputs", "unmuSelectInputs",
            "fillBlankInputs", "jurgeInputs", "wordInputs"};

    private ExamineEndpoints() {
    }

    static void register() {
        ApiServer.register(TEST + "getTestList.action?", true, ExamineEndpoints::testList);
        ApiServer.register(TEST + "getTestDetailById.action?", true, ExamineEndpoints::testDetail);
        ApiServer.register(TEST + "enrollTest.action?", true, ExamineEndpoints::enrollTest);
        ApiServer.register(TEST + "startTest.action?", true, ExamineEndpoints::startTest);
        ApiServer.register(TEST + "getQuestionList.action?", true, ExamineEndpoints::questionList);
        ApiServer.register(TEST + "save.action?", true, ExamineEndpoints::saveTest);
        ApiServer.register(TEST + "getTestHistoryList.action?", true, ExamineEndpoints::historyList);
        ApiServer.register(TEST + "getQuestionResultList.action?", true, ExamineEndpoints::resultList);
        ApiServer.register(QN + "getQuestionNaireList.action?", true, ExamineEndpoints::surveyList);
        ApiServer.register(QN + "getQuestionList.action?", true, ExamineEndpoints::surveyQuestions);
        ApiServer.register(QN + "save.action?", true, ExamineEndpoints::saveSurvey);
    }

    /** The tests of a project, one page. */
    private static Object testList(Request req) {
        int uid = userId(req);
        List<JsonObject> tests = new ArrayList<>();
        for (JsonElement e : Store.list("examTests")) {
            JsonObject t = e.getAsJsonObject();
            if ("TEST".equals(str(t, "kind")) && str(t, "projectId").equals(req.param("projectId"))) {
                tests.add(t);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject t : page(tests, req)) {
            JsonObject row = copy(t, "moduleId", "examActivityName", "examStartDate", "examEndDate");
            List<JsonObject> done = submitted(uid, "moduleId", num(t, "moduleId"));
            row.addProperty("examStatus", done.isEmpty() ? "NOTSTART"
                    : finalScore(t, done) >= dbl(t, "passingScore") ? "P" : "F");
            rows.add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("testList", rows);
        return reply;
    }

    /** A test with its scores, the user's attempts and what the user can do next (testStatus). */
    private static Object testDetail(Request req) {
        JsonObject t = Store.find("examTests", "moduleId", req.param("moduleId"));
        if (t == null) {
            return Endpoint.fail(1, "测试不存在");
        }
        int uid = userId(req);
        int used = submitted(uid, "moduleId", num(t, "moduleId")).size();
        JsonObject enroll = enrollOf(uid, num(t, "moduleId"));
        String status;
        if (num(t, "needEnroll") == 1 && enroll == null) {
            status = "SIGNUP";
        } else if (enroll != null && !"ENROLLED".equals(str(enroll, "enrollStatus"))) {
            status = str(enroll, "enrollStatus");
        } else if (num(t, "testTimes") > 0 && used >= num(t, "testTimes")) {
            status = "ASSESSING_HISTORY";
        } else {
            status = used > 0 ? "TESTAGIN" : "STARTTEST";
        }
        JsonObject reply = Endpoint.ok();
        copyInto(reply, t, "moduleId", "examActivityId", "examActivityName", "examStartDate", "examEndDate",
                "examDesc", "passingScore", "testTimes");
        reply.addProperty("score", totalScore(t));
        reply.addProperty("usedTimes", used);
        reply.addProperty("actTestAttId", enroll == null ? 0 : num(enroll, "enrollId"));
        reply.addProperty("testStatus", status);
        return reply;
    }

    /** Enrols the user; a test that asks for approval leaves the enrolment APPROVING. */
    private static Object enrollTest(Request req) {
        JsonObject t = Store.find("examTests", "moduleId", req.param("moduleId"));
        if (t == null) {
            return Endpoint.fail(1, "测试不存在");
        }
        int uid = userId(req);
        if (num(t, "needEnroll") != 1) {
            return Endpoint.fail(1, "该测试无需报名");
        }
        if (enrollOf(uid, num(t, "moduleId")) != null) {
            return Endpoint.fail(1, "您已报名");
        }
        JsonObject enroll = new JsonObject();
        enroll.addProperty("enrollId", nextId("testEnrolls", "enrollId"));
        enroll.addProperty("userId", uid);
        enroll.addProperty("moduleId", num(t, "moduleId"));
        enroll.addProperty("enrollStatus", num(t, "enrollApprove") == 1 ? "APPROVING" : "ENROLLED");
        Store.list("testEnrolls").add(enroll);
        JsonObject reply = Endpoint.ok();
        reply.add("enrollStatus", enroll.get("enrollStatus"));
        return reply;
    }

    /** Whether the user may take the test now; the answer sheet is made by getQuestionList. */
    private static Object startTest(Request req) {
        JsonObject t = Store.find("examTests", "moduleId", req.param("moduleId"));
        if (t == null) {
            return Endpoint.fail(1, "测试不存在");
        }
        int uid = userId(req);
        String tip = startTip(t, uid);
        JsonObject enroll = enrollOf(uid, num(t, "moduleId"));
        JsonObject entity = new JsonObject();
        entity.addProperty("moduleId", num(t, "moduleId"));
        entity.addProperty("examActivityId", num(t, "examActivityId"));
        entity.addProperty("actTestAttId", enroll == null ? 0 : num(enroll, "enrollId"));
        entity.addProperty("actTestHistoryId", 0);
        entity.addProperty("allowTest", tip == null);
        entity.addProperty("tip", tip == null ? "" : tip);
        JsonObject reply = Endpoint.ok();
        reply.add("examActivityEntity", entity);
        return reply;
    }

    /**
     * With actTestHistoryId 0 a new attempt (answer sheet) is made and its questions returned;
     * otherwise the questions of that attempt with its answers and marks.
     */
    private static Object questionList(Request req) {
        JsonObject t = Store.find("examTests", "moduleId", req.param("moduleId"));
        if (t == null) {
            return Endpoint.fail(1, "测试不存在");
        }
        int uid = userId(req);
        int histId = intParam(req, "actTestHistoryId");
        JsonObject attempt;
        if (histId <= 0) {
            String tip = startTip(t, uid);
            if (tip != null) {
                return Endpoint.fail(1, tip);
            }
            attempt = new JsonObject();
            attempt.addProperty("actTestHistoryId", nextId("testHistory", "actTestHistoryId"));
            attempt.addProperty("userId", uid);
            attempt.addProperty("moduleId", num(t, "moduleId"));
            attempt.addProperty("startTimestamp", System.currentTimeMillis());
            attempt.addProperty("testDate", format(System.currentTimeMillis()));
            attempt.addProperty("isSubmit", 0);
            attempt.addProperty("historyStatus", "NOTSUBMIT");
            attempt.addProperty("score", 0);
            attempt.add("answers", new JsonObject());
            Store.list("testHistory").add(attempt);
        } else {
            attempt = attemptOf(uid, histId);
            if (attempt == null || !attempt.has("moduleId") || num(attempt, "moduleId") != num(t, "moduleId")) {
                return Endpoint.fail(1, "答卷不存在");
            }
        }
        boolean review = num(attempt, "isSubmit") == 1;
        JsonObject reply = Endpoint.ok();
        reply.add("actTestHistoryId", attempt.get("actTestHistoryId"));
        reply.add("testId", t.get("examActivityId"));
        reply.add("startTimestamp", attempt.get("startTimestamp"));
        reply.add("categoryList", sheet(t, review ? attempt : null, "SURVEY".equals(str(t, "kind"))));
        if (review) {
            reply.add("testHistoryEntity", historyEntity(t, attempt));
        }
        return reply;
    }

    /** Scores a test attempt against the stored right answers and records it. */
    private static Object saveTest(Request req) {
        JsonObject attempt = attemptOf(userId(req), intParam(req, "actTestHistoryId"));
        JsonObject t = attempt == null || !attempt.has("moduleId") ? null
                : Store.find("examTests", "moduleId", str(attempt, "moduleId"));
        if (t == null) {
            return Endpoint.fail(1, "答卷不存在");
        }
        if (num(attempt, "isSubmit") == 1) {
            return Endpoint.fail(1, "该答卷已提交");
        }
        JsonObject answers = readAnswers(t, req);
        if (answers == null) {
            return Endpoint.fail(1, "答卷与试卷不符");
        }
        double score = 0;
        for (JsonObject q : questions(t)) {
            score += mark(q, answers.getAsJsonArray(str(q, "questionId")));
        }
        String status = "SURVEY".equals(str(t, "kind")) ? "FINISH" : score >= dbl(t, "passingScore") ? "P" : "F";
        attempt.add("answers", answers);
        attempt.addProperty("score", score);
        attempt.addProperty("historyStatus", status);
        attempt.addProperty("isSubmit", 1);
        attempt.addProperty("testDate", format(System.currentTimeMillis()));
        JsonObject reply = Endpoint.ok();
        reply.addProperty("historyStatus", status);
        return reply;
    }

    /** The final score of a test (after its score policy) and one page of the user's attempts. */
    private static Object historyList(Request req) {
        JsonObject t = Store.find("examTests", "moduleId", req.param("moduleId"));
        if (t == null) {
            return Endpoint.fail(1, "测试不存在");
        }
        int uid = userId(req);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : Store.list("testHistory")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "userId") == uid && a.has("moduleId") && num(a, "moduleId") == num(t, "moduleId")) {
                all.add(a);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject a : page(all, req)) {
            rows.add(copy(a, "actTestHistoryId", "isSubmit", "historyStatus", "testDate", "score"));
        }
        List<JsonObject> done = submitted(uid, "moduleId", num(t, "moduleId"));
        JsonObject result = copy(t, "passingScore", "scorePolicy");
        result.addProperty("score", totalScore(t));
        result.addProperty("finalScore", done.isEmpty() ? 0 : finalScore(t, done));
        JsonObject reply = Endpoint.ok();
        reply.add("examResultEntity", result);
        reply.add("historyList", rows);
        return reply;
    }

    /** The marked questions of one of the user's attempts; survey=1 adds each option's share. */
    private static Object resultList(Request req) {
        JsonObject attempt = attemptOf(userId(req), intParam(req, "actTestHistoryId"));
        JsonObject source = sourceOf(attempt);
        if (source == null) {
            return Endpoint.fail(1, "答卷不存在");
        }
        boolean survey = "1".equals(req.param("survey")) || !"TEST".equals(str(source, "kind"));
        JsonObject reply = Endpoint.ok();
        reply.add("testHistoryEntity", historyEntity(source, attempt));
        reply.add("categoryList", sheet(source, attempt, survey));
        return reply;
    }

    /** One page of questionnaires, each with whether the user has filled it in. */
    private static Object surveyList(Request req) {
        int uid = userId(req);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : Store.list("questionnaires")) {
            all.add(e.getAsJsonObject());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject qn : page(all, req)) {
            JsonObject row = copy(qn, "qnId", "qnName", "endDate");
            List<JsonObject> done = submitted(uid, "qnId", num(qn, "qnId"));
            row.addProperty("qnStatus", done.isEmpty() ? "NOTSTART" : "FINISH");
            row.addProperty("actTestHistoryId", done.isEmpty() ? 0 : num(done.get(0), "actTestHistoryId"));
            rows.add(row);
        }
        JsonObject reply = Endpoint.ok();
        reply.add("questionNaireList", rows);
        return reply;
    }

    /**
     * A questionnaire's questions; once the user filled it in, with the user's answers, the share
     * of each option and the answer's id (else 0).
     */
    private static Object surveyQuestions(Request req) {
        JsonObject qn = Store.find("questionnaires", "qnId", req.param("qnId"));
        if (qn == null) {
            return Endpoint.fail(1, "问卷不存在");
        }
        List<JsonObject> done = submitted(userId(req), "qnId", num(qn, "qnId"));
        JsonObject attempt = done.isEmpty() ? null : done.get(0);
        JsonObject reply = Endpoint.ok();
        reply.addProperty("actTestHistoryId", attempt == null ? 0 : num(attempt, "actTestHistoryId"));
        reply.add("testId", qn.get("testId"));
        reply.addProperty("startTimestamp", attempt == null ? System.currentTimeMillis() : attempt.get("startTimestamp").getAsLong());
        reply.add("categoryList", sheet(qn, attempt, true));
        return reply;
    }

    /** Stores the user's answers to a questionnaire, once, before its end date. */
    private static Object saveSurvey(Request req) {
        JsonObject qn = Store.find("questionnaires", "qnId", req.param("qnId"));
        if (qn == null || !str(qn, "testId").equals(req.param("testId"))) {
            return Endpoint.fail(1, "问卷不存在");
        }
        int uid = userId(req);
        if (!submitted(uid, "qnId", num(qn, "qnId")).isEmpty()) {
            return Endpoint.fail(1, "问卷已提交");
        }
        if (parse(str(qn, "endDate")) < System.currentTimeMillis()) {
            return Endpoint.fail(1, "问卷已截止");
        }
        JsonObject answers = readAnswers(qn, req);
        if (answers == null) {
            return Endpoint.fail(1, "答卷与问卷不符");
        }
        JsonObject attempt = new JsonObject();
        attempt.addProperty("actTestHistoryId", nextId("testHistory", "actTestHistoryId"));
        attempt.addProperty("userId", uid);
        attempt.addProperty("qnId", num(qn, "qnId"));
        attempt.addProperty("startTimestamp", Long.parseLong("0" + req.param("startTimestamp").replaceAll("\\D", "")));
        attempt.addProperty("testDate", format(System.currentTimeMillis()));
        attempt.addProperty("isSubmit", 1);
        attempt.addProperty("historyStatus", "FINISH");
        attempt.addProperty("score", 0);
        attempt.add("answers", answers);
        Store.list("testHistory").add(attempt);
        JsonObject reply = Endpoint.ok();
        reply.add("actTestHistoryId", attempt.get("actTestHistoryId"));
        reply.addProperty("qnStatus", "FINISH");
        return reply;
    }

    // ---------------------------------------------------------------- rules

    /** Why the user may not start the test now, or null when they may. */
    private static String startTip(JsonObject t, int uid) {
        JsonObject enroll = enrollOf(uid, num(t, "moduleId"));
        long now = System.currentTimeMillis();
        if (num(t, "needEnroll") == 1 && (enroll == null || !"ENROLLED".equals(str(enroll, "enrollStatus")))) {
            return "请先报名";
        }
        if (t.has("examStartDate") && parse(str(t, "examStartDate")) > now) {
            return "测试尚未开始";
        }
        if (t.has("examEndDate") && parse(str(t, "examEndDate")) < now) {
            return "测试已结束";
        }
        if (num(t, "testTimes") > 0 && submitted(uid, "moduleId", num(t, "moduleId")).size() >= num(t, "testTimes")) {
            return "SURVEY".equals(str(t, "kind")) ? "问卷已提交" : "测试次数已用完";
        }
        return null;
    }

    /** The final score of the submitted attempts: F first, L last, A average, M highest. */
    private static double finalScore(JsonObject t, List<JsonObject> done) {
        switch (str(t, "scorePolicy")) {
            case "F":
                return dbl(done.get(0), "score");
            case "L":
                return dbl(done.get(done.size() - 1), "score");
            case "A":
                double sum = 0;
                for (JsonObject a : done) {
                    sum += dbl(a, "score");
                }
                return sum / done.size();
            default:
                double max = 0;
                for (JsonObject a : done) {
                    max = Math.max(max, dbl(a, "score"));
                }
                return max;
        }
    }

    /** The question's score when the user's answer equals the stored right answer, else 0. */
    private static double mark(JsonObject q, JsonArray user) {
        JsonArray right = q.getAsJsonArray("answer");
        if (right == null || user == null) {
            return 0;
        }
        boolean ok;
        String type = str(q, "questionType");
        if ("F".equals(type) || "Q".equals(type)) {
            ok = user.size() == right.size();
            for (int i = 0; ok && i < right.size(); i++) {
                ok = user.get(i).getAsString().trim().equals(right.get(i).getAsString());
            }
        } else {
            ok = strings(user).equals(strings(right));
        }
        return ok ? dbl(q, "questionScore") : 0;
    }

    /**
     * The answers of a submission by question id. The form names the sheet's categories in
     * "categoryIds" ("3~7~"), the question ids of each type in the type's field ("12~15~"), and
     * the answers as answer1, answer2, ... in sheet order, each part followed by "~". Null when
     * the form does not fit the stored sheet.
     */
    private static JsonObject readAnswers(JsonObject source, Request req) {
        JsonObject answers = new JsonObject();
        StringBuilder[] ids = new StringBuilder[TYPES.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new StringBuilder();
        }
        int index = 1;
        for (String categoryId : req.param("categoryIds").split("~")) {
            JsonObject category = null;
            for (JsonElement e : source.getAsJsonArray("categoryList")) {
                if (str(e.getAsJsonObject(), "categoryId").equals(categoryId)) {
                    category = e.getAsJsonObject();
                }
            }
            if (category == null) {
                return null;
            }
            int type = java.util.Arrays.asList(TYPES).indexOf(str(category, "categoryType"));
            for (JsonElement e : category.getAsJsonArray("questionList")) {
                JsonObject q = e.getAsJsonObject();
                if (type >= 0) {
                    ids[type].append(str(q, "questionId")).append('~');
                }
                String[] parts = req.param("answer" + index++).split("~", -1);
                JsonArray answer = new JsonArray();
                for (int i = 0; i < parts.length - 1; i++) {
                    answer.add(parts[i]);
                }
                answers.add(str(q, "questionId"), answer);
            }
        }
        for (int i = 0; i < TYPES.length; i++) {
            if (!ids[i].toString().equals(req.param(TYPE_KEYS[i]))) {
                return null;
            }
        }
        return answers;
    }

    /**
     * The categories of a test or questionnaire as the app reads them. With an attempt, each
     * question also gets the user's answer and the options the user chose, and a test the right
     * answer or a survey the share of the submitted answers that chose each option.
     */
    private static JsonArray sheet(JsonObject source, JsonObject attempt, boolean survey) {
        JsonArray categories = new JsonArray();
        String field = source.has("qnId") ? "qnId" : "moduleId";
        List<JsonObject> all = survey && attempt != null ? submitted(0, field, num(source, field)) : null;
        for (JsonElement ce : source.getAsJsonArray("categoryList")) {
            JsonObject category = copy(ce.getAsJsonObject(), "categoryId", "categoryType");
            JsonArray questionList = new JsonArray();
            for (JsonElement qe : ce.getAsJsonObject().getAsJsonArray("questionList")) {
                JsonObject q = qe.getAsJsonObject();
                String qid = str(q, "questionId");
                JsonObject question = copy(q, "questionId", "questionType", "questionContent");
                JsonArray user = attempt == null ? null : attempt.getAsJsonObject("answers").getAsJsonArray(qid);
                boolean choice = !"F".equals(str(q, "questionType")) && !"Q".equals(str(q, "questionType"));
                JsonArray chopList = new JsonArray();
                JsonArray chops = q.has("chopList") ? q.getAsJsonArray("chopList") : new JsonArray();
                for (int i = 0; i < chops.size(); i++) {
                    JsonObject chop = copy(chops.get(i).getAsJsonObject(), "chopId", "chopLabel", "chopText");
                    if (user != null) {
                        chop.addProperty("chopChecked", strings(user).contains(str(chop, "chopId")));
                        chop.addProperty("chopUserAnswer", !choice && i < user.size() ? user.get(i).getAsString() : "");
                    }
                    if (all != null && choice) {
                        int count = 0;
                        for (JsonObject a : all) {
                            JsonArray ans = a.getAsJsonObject("answers").getAsJsonArray(qid);
                            count += ans != null && strings(ans).contains(str(chop, "chopId")) ? 1 : 0;
                        }
                        chop.addProperty("chopRatio", String.format(Locale.US, "%.1f", all.isEmpty() ? 0.0 : count * 100.0 / all.size()));
                    }
                    chopList.add(chop);
                }
                question.add("chopList", chopList);
                if (user != null) {
                    JsonArray userAnswer = new JsonArray();
                    for (JsonElement part : user) {
                        if (choice) {
                            userAnswer.add(Integer.parseInt(part.getAsString()));
                        } else {
                            userAnswer.add(part.getAsString());
                        }
                    }
                    question.add("userAnswer", userAnswer);
                    if (!survey && q.has("answer")) {
                        question.addProperty("rightAnswer", rightAnswer(q, choice));
                    }
                }
                questionList.add(question);
            }
            category.add("questionList", questionList);
            categories.add(category);
        }
        return categories;
    }

    /** The right answer as text: the chosen options' labels (texts for true/false), or the answers. */
    private static String rightAnswer(JsonObject q, boolean choice) {
        StringBuilder text = new StringBuilder();
        Set<String> right = strings(q.getAsJsonArray("answer"));
        if (choice) {
            for (JsonElement e : q.getAsJsonArray("chopList")) {
                JsonObject chop = e.getAsJsonObject();
                if (right.contains(str(chop, "chopId"))) {
                    text.append("J".equals(str(q, "questionType")) ? str(chop, "chopText") : str(chop, "chopLabel"));
                }
            }
        } else {
            for (JsonElement e : q.getAsJsonArray("answer")) {
                text.append(text.length() > 0 ? "、" : "").append(e.getAsString());
            }
        }
        return text.toString();
    }

    private static JsonObject historyEntity(JsonObject source, JsonObject attempt) {
        JsonObject history = copy(attempt, "score", "historyStatus");
        history.addProperty("passingScore", dbl(source, "passingScore"));
        return history;
    }

    // ---------------------------------------------------------------- store access

    private static List<JsonObject> questions(JsonObject source) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement ce : source.getAsJsonArray("categoryList")) {
            for (JsonElement qe : ce.getAsJsonObject().getAsJsonArray("questionList")) {
                list.add(qe.getAsJsonObject());
            }
        }
        return list;
    }

    private static double totalScore(JsonObject t) {
        double total = 0;
        for (JsonObject q : questions(t)) {
            total += dbl(q, "questionScore");
        }
        return total;
    }

    /** The submitted attempts at the test (field moduleId) or questionnaire (qnId), of the user or (0) of all. */
    static List<JsonObject> submitted(int uid, String field, int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Store.list("testHistory")) {
            JsonObject a = e.getAsJsonObject();
            if ((uid == 0 || num(a, "userId") == uid) && a.has(field) && num(a, field) == id && num(a, "isSubmit") == 1) {
                list.add(a);
            }
        }
        return list;
    }

    private static JsonObject attemptOf(int uid, int histId) {
        JsonObject a = Store.find("testHistory", "actTestHistoryId", String.valueOf(histId));
        return a != null && num(a, "userId") == uid ? a : null;
    }

    private static JsonObject sourceOf(JsonObject attempt) {
        if (attempt == null) {
            return null;
        }
        return attempt.has("qnId") ? Store.find("questionnaires", "qnId", str(attempt, "qnId"))
                : Store.find("examTests", "moduleId", str(attempt, "moduleId"));
    }

    private static JsonObject enrollOf(int uid, int moduleId) {
        for (JsonElement e : Store.list("testEnrolls")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "userId") == uid && num(o, "moduleId") == moduleId) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers shared with TrainEndpoints

    static int userId(Request req) {
        return req.user.get("userId").getAsInt();
    }

    static int intParam(Request req, String name) {
        try {
            return Integer.parseInt(req.param(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows of the page asked for by "page" (from 1) and "rp" (default 10). */
    static List<JsonObject> page(List<JsonObject> rows, Request req) {
        int page = Math.max(1, intParam(req, "page"));
        int rp = intParam(req, "rp") > 0 ? intParam(req, "rp") : 10;
        int from = Math.min(rows.size(), (page - 1) * rp);
        return rows.subList(from, Math.min(rows.size(), from + rp));
    }

    static int nextId(String collection, String field) {
        int id = 0;
        for (JsonElement e : Store.list(collection)) {
            id = Math.max(id, num(e.getAsJsonObject(), field));
        }
        return id + 1;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    static double dbl(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : 0;
    }

    /** A new object with the given fields of the source (those it has). */
    static JsonObject copy(JsonObject source, String... fields) {
        JsonObject o = new JsonObject();
        copyInto(o, source, fields);
        return o;
    }

    static void copyInto(JsonObject target, JsonObject source, String... fields) {
        for (String f : fields) {
            if (source.has(f)) {
                target.add(f, source.get(f).deepCopy());
            }
        }
    }

    private static Set<String> strings(JsonArray array) {
        Set<String> set = new HashSet<>();
        for (JsonElement e : array) {
            set.add(e.getAsString());
        }
        return set;
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(millis);
    }

    /** The time of a "yyyy-MM-dd HH:mm:ss" date, or 0 when it is empty or malformed. */
    static long parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
