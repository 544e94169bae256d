package com.weldano.sunmobile.utils;

import android.content.Context;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.utils.util.ToastUtil;

/**
 * Decides whether a listed item may be opened. A collected item whose target was deleted comes
 * back without its id (or, for a course, marked deleted): then a toast says so and it stays shut.
 */
public class JumpPermissionUtil {

    /** True when a course resource may NOT be entered (allowEnter is 1 only when it may). */
    public static boolean getStudyResEnterPermission(int allowEnter) {
        return allowEnter != 1;
    }

    public static boolean getCoursePermission(Context context, CourseEntity course) {
        return check(context, course != null && course.getCourseId() > 0 && course.getIsDelete() != 1);
    }

    public static boolean getAskPermission(Context context, KnowQuestionEntity question) {
        return check(context, question != null && question.getKnowQuestionId() > 0);
    }

    public static boolean getNotePermission(Context context, MineNoteEntity note) {
        return check(context, note != null && note.getNoteId() > 0);
    }

    private static boolean check(Context context, boolean allowed) {
        if (!allowed) {
            ToastUtil.showToast(context, R.string.hint_content_deleted);
        }
        return allowed;
    }
}
