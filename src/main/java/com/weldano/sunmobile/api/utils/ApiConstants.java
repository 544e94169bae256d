/*
 * Holds the base URL, version string and the short codes the API layer sends to or compares with
 * the server. API_URL, API_VERSION and API_VERSION_KEY are non-final statics and can be reassigned
 * at runtime; BaseApplication overwrites API_URL during startup. Every other field is a final code
 * grouped by business area, and several groups reuse the same letters, so a code only has meaning
 * together with the request it belongs to.
 */
package com.weldano.sunmobile.api.utils;

public class ApiConstants {

    /**
     * Mutable like API_URL, so any code may reassign it.
     */
    public static String API_VERSION_KEY = "sunon_apiversion";

    /**
     * Only the default; BaseApplication.onCreate replaces it with the "sunmobile.api.url" system
     * property and then chooses its HTTPS setup from this value's prefix.
     */
    public static String API_URL = "https://server.example/";
    /**
     * Sent as the "vs" parameter by TrainApiImpl.absentClass.
     */
    public static String API_VERSION = "1.0.1";

    /**
     * 互动评论点赞业务类型
     * C: 课程互动
     * T: 话题
     * I: 通知公告
     */
    public static final String API_COMMENT_PRAISE_COURSE = "C_M";
    /**
     * The comment-praise codes add the "_M" suffix, which keeps them distinct from the
     * single-letter praise targets below.
     */
    public static final String API_COMMENT_PRAISE_TOPIC = "T_M";
    public static final String API_COMMENT_PRAISE_ANNOUNCE = "I_M";

    /**
     * "D", "C" and "T" also appear as the follow business types further down, so equal strings do
     * not identify which group a value came from.
     */
    public static final String API_PRAISE_COMMENT_DYNAMIC = "D";
    public static final String API_PRAISE_COMMENT_COURSE = "C";
    public static final String API_PRAISE_COMMENT_TOPIC = "T";
    public static final String API_PRAISE_COMMENT_ANNOUNCE = "I";
    public static final String API_PRAISE_USER = "P";

    /**
     * 课程问卷调查业务解析
     */
    public static final String API_SURVEY_STATE = "C";

    /**
     * 试题状态:
     * NOTSTART: 未开始
     * ASSESSING: 阅卷中
     *
     * 试题是否合格:
     * P: 是
     * F: 否
     */
    public static final String API_EXAMINE_NOT_STATE = "NOTSTART";
    /**
     * Compared with exam state values, beside NOTSTART above; pass and fail use the separate P/F
     * codes.
     */
    public static final String API_EXAMINE_ASSESSING = "ASSESSING";
    public static final String API_EXAMINE_PASS = "P";
    public static final String API_EXAMINE_NOT_PASS = "F";

    /**
     * 关注 业务类型
     */
    public static final String API_TYPE_DYNAMIC = "D";
    public static final String API_TYPE_COURSE = "C";
    public static final String API_TYPE_NOTE = "N";
    public static final String API_TYPE_QUESTION = "Q";

    /**
     * 笔记业务类型
     */
    public static final String API_NOTE_ESSAY = "ESSAY";
    public static final String API_NOTE_COURSE = "COURSE";
    public static final String API_NOTE_KNOWLEDGE = "KNOWLEDGE";

    /**
     * 搜索人员关注
     * POSIT:同岗
     * DEPART:同部门
     * ALL:全部
     */
    public static final String API_MINE_STRANGE = "STRANGE";
    public static final String API_MINE_ATTENTION = "ATTENTION";
    public static final String API_MINE_ATTENTION_POST = "POSIT";
    public static final String API_MINE_ATTENTION_DEPARTMENT = "DEPART";
    public static final String API_MINE_ATTENTION_ALL = "ALL";

    /**
     * 我的 关注业务类型
     */
    public static final String API_MINE_ATTENTION_ALREADY = "ALREADY";
    /**
     * CARE and ALREADY come from the "my follows" group, not from the person-search group above.
     */
    public static final String API_MINE_ATTENTION_CARE = "CARE";

    public static final String API_MINE_ATTENTION_FRIEND = "FRIEND";
    public static final String API_MINE_ATTENTION_EXPERT = "EXPERT";
    public static final String API_MINE_ATTENTION_TALENT = "TALENT";

    public static final String API_POST_IMG = "fileImg";

    /**
     * BaseApplication's HTTPS setup depends on the URL prefix, not on this flag.
     */
    public static final boolean API_CONFIG_HTTPS = true;

}
