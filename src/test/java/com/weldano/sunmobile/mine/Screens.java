package com.weldano.sunmobile.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.sunmobile.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests do to screens: open them, let delayed work run, read texts and lists. */
public final class Screens {

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the activity started last. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets delayed work (auto refresh, layout) run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Shows page pos of the pager and returns the list of its fragment. */
    static ListView page(FragmentActivity activity, int pagerId, int pos) {
        ((ViewPager) activity.findViewById(pagerId)).setCurrentItem(pos, false);
        settle();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + pos)
                .getView().findViewById(R.id.include_loadmore_lv);
    }

    /** The texts of view id in the drawn rows of the list, each followed by ";". */
    static String rows(ListView list, int id) {
        settle();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            texts.append(view == null ? "" : ((TextView) view).getText() + ";");
        }
        return texts.toString();
    }

    /** The drawn row of the list whose view id shows the text, or -1. */
    static int row(ListView list, int id, String text) {
        return java.util.Arrays.asList(rows(list, id).split(";")).indexOf(text);
    }

    /** Makes the screen's list action (its field mActionImpl) ask for one row a page. */
    public static void onePerPage(Activity screen) throws Exception {
        java.lang.reflect.Field field = screen.getClass().getDeclaredField("mActionImpl");
        field.setAccessible(true);
        Object action = field.get(screen);
        action.getClass().getField("rp").setInt(action, 1);
    }

    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The view under parent showing the text, or null. */
    static View find(View parent, String text) {
        if (parent instanceof TextView && text.contentEquals(((TextView) parent).getText())) {
            return parent;
        }
        for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
            View found = find(((ViewGroup) parent).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
