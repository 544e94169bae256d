package com.weldano.sunmobile.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.stub.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/** Base of the study and schoolmate tests: logs zhangsan in and reads the screens. */
public abstract class StudyScreens extends ServerTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void login() throws Exception {
        loginAs("zhangsan", "123456");
    }

    /** Closes the course screens, so they no longer hear the events of later tests. */
    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens a course's detail as a list row does (only the id is passed) and waits for it. */
    protected ActivityController<StudyInfoActivity> detail(int courseId) throws Exception {
        CourseEntity course = new CourseEntity();
        course.setCourseId(courseId);
        return detail(new Intent().putExtra("Course", course));
    }

    protected ActivityController<StudyInfoActivity> detail(Intent intent) throws Exception {
        ActivityController<StudyInfoActivity> controller = Robolectric.buildActivity(StudyInfoActivity.class, intent).setup();
        opened.add(controller);
        await(() -> text(controller.get(), R.id.study_tv_title).length() > 0);
        return controller;
    }

    /** Lets a list's delayed first load (200 ms) start, then waits for the condition. */
    public static void load(Callable<Boolean> done) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(done);
    }

    /** Loads the list and returns the texts of the view textId in its rows. */
    public static List<String> rows(AdapterView<?> list, int textId) throws Exception {
        load(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return texts(list, textId);
    }

    public static List<String> texts(AdapterView<?> list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, checked to be of the class. */
    public static Intent next(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The resource id of the icon the text view shows. */
    static int icon(Activity activity, int id) {
        for (Drawable d : ((TextView) activity.findViewById(id)).getCompoundDrawables()) {
            if (d != null) {
                return shadowOf(d).getCreatedFromResId();
            }
        }
        return 0;
    }

    /** The row of the course's resource list at the position, laid out for a tap. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The stored objects of the collection about the course (userId 0: anyone's). */
    static List<JsonObject> about(String collection, String typeField, String type, int courseId, int userId) {
        return StreamSupport.stream(Store.list(collection).spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(o -> (userId == 0 || o.get("userId").getAsInt() == userId) && type.equals(o.get(typeField).getAsString())
                        && o.get("targetId").getAsInt() == courseId).collect(Collectors.toList());
    }
}
