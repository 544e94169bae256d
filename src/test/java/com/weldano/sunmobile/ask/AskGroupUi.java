/*
 * Gives the ask and group tests shared ways to read and drive screens under Robolectric. They find
 * a load-more list and its data rows, flatten a view tree into a '|'-joined string of its visible
 * texts, find and click views, reach the latest popup or dialog, and send touch gestures. call and
 * act turn a callback-based request into a plain return value by waiting on a one-slot array.
 * started takes intents off the screen shadow's started-activity queue, so next, pickPhoto and
 * started each consume launches from that queue in the order the screen issued them.
 */
package com.weldano.sunmobile.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ServerTest;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.ask.AskActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.photopicker.PhotoPicker;
import com.weldano.sunmobile.stub.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Screen helpers of the ask and group tests: lists, texts, popups, dialogs, gestures, next screens. */
public abstract class AskGroupUi extends ServerTest {

    /** Lets a second pass, so delayed work such as the 200 ms auto refresh runs. */
    public static void idle() {
        // Advancing the main looper's clock by a second runs the tasks posted with a delay inside
        // that span, not only the ones ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Prefers the swipe list id and falls back to the plain load-more list id; when neither is in
     * the tree, the null lookup is cast and returned as null.
     */
    public static ListView list(View root) {
        View swipe = root.findViewById(R.id.lv_loadmore_swipe);
        return (ListView) (swipe != null ? swipe : root.findViewById(R.id.include_loadmore_lv));
    }

    /**
     * Header rows are subtracted, so an adapter of 5 items over 1 header gives 4; a list with no
     * adapter yet counts 0, so a wait on rows can start before data arrives.
     */
    public static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    /**
     * Index i counts data rows only: with one header, row(lv, 0) builds adapter position 1. A
     * fresh view is built with no convertView, so the list need not be laid out.
     */
    public static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /**
     * Scans the data rows in order and returns the first whose flattened text contains the
     * fragment, or -1; callers add the trailing '|' to match a whole text.
     */
    public static int rowOf(ListView lv, String text) {
        for (int i = 0; i < rows(lv); i++) {
            if (texts(row(lv, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The shown texts of the view and all it holds, each followed by "|". */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // A hidden or gone view contributes nothing, and neither does anything inside it.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        } else if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ListView && ((ListView) v).getChildCount() == 0 && ((ListView) v).getAdapter() != null) {
            for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++) {
                out.append(texts(((ListView) v).getAdapter().getView(i, null, (ListView) v)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Depth-first with the parent before its children, returning the first visible match; an
     * invisible view's whole subtree is skipped.
     */
    public static View find(View v, Predicate<View> test) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        } else if (test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void tap(ListView lv, int i, String text) {
        // The whole text must be equal, so a view holding the label plus other words is not hit.
        click(find(row(lv, i), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())));
    }

    public static View popup() {
        // Only the most recent popup window is reached, so the confirm must follow the action that
        // opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static void popupSure() {
        click(popup().findViewById(R.id.tv_sure_dialog));
    }

    public static AlertDialog dialog() {
        // Any other dialog kind, or no dialog, comes back as null, which lets callers compare
        // against an earlier result.
        Object d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog ? (AlertDialog) d : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<IApiCallbackListener<T>> request) throws Exception {
        // A one-element array lets the anonymous listener hand its value out, since a captured
        // local must be effectively final.
        final Object[] out = new Object[1];
        request.accept(new IApiCallbackListener<T>() {
            @Override
            public void onSuccess(T response) {
                out[0] = response;
            }

            @Override
            public void onFailure(String code, String message) {
                // A failure stores its message in the same slot, so the caller receives the
                // message in place of T; the cast is unchecked and only fails where the caller
                // uses the result as T.
                out[0] = message;
            }
        });
        // A success with a null response leaves the slot null, so this condition stays false.
        await(() -> out[0] != null);
        return (T) out[0];
    }

    public static <T> T act(Consumer<IActionCallbackListener<T>> request) throws Exception {
        // Adapts the action listener to the API listener that call expects, dropping the extra
        // objects passed to onSuccess.
        return call(l -> request.accept(new IActionCallbackListener<T>() {
            @Override
            public void onSuccess(T response, Object... objects) {
                l.onSuccess(response);
            }

            @Override
            public void onFailure(String code, String message) {
                l.onFailure(code, message);
            }
        }));
    }

    public static void touch(ViewGroup rv, int child) {
        View v = rv.getChildAt(child);
        // Aims at the child's centre in the parent's coordinates; dy 0 sends only a down and an
        // up, a plain tap.
        gesture(rv, v.getLeft() + v.getWidth() / 2f, v.getTop() + v.getHeight() / 2f, 0);
    }

    /** Scrolls the list to its end and pulls it up, as a finger does to load the next page. */
    public static void pullUp(ListView lv) {
        // Selecting the last adapter item scrolls to the end; the gesture then goes to the list's
        // parent rather than to the list.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        idle();
        View ptr = (View) lv.getParent();
        // Starting 10 px above the parent's bottom, a dy of -400 drags upward.
        gesture(ptr, ptr.getWidth() / 2f, ptr.getHeight() - 10, -400);
    }

    private static void gesture(View v, float x, float y, int dy) {
        long t = SystemClock.uptimeMillis();
        // Ten move events split dy over 10 ms steps: with dy -400 the finger goes to y-40, y-80
        // and on to y-400 at t+100, then lifts there at t+120.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; dy != 0 && i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Asks a question as the logged-in user. */
    public static String ask(String title, int coins) throws Exception {
        // Runs the save through the app's own action class, with 0, an empty string and an empty
        // picture list as the other arguments, and waits for its answer before returning the
        // title.
        AskGroupUi.<ApiResponse>act(l -> new AskActionImpl(RuntimeEnvironment.getApplication())
                .saveQuestion(title, coins, 0, "", new ArrayList<>(), l));
        return title;
    }

    /** The user's gold coins in the server's store. */
    public static int coins(int userId) {
        // The lookup result is dereferenced directly, so a user with no record in the store throws
        // here.
        return Store.find("goldCoins", "userId", String.valueOf(userId)).get("goldCoins").getAsInt();
    }

    /** Answers the photo picker the screen opened with one new picture. */
    public static void pickPhoto(Activity screen) throws Exception {
        // The file holds three bytes; only its path is handed on.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The request intent comes from started, so the picker launch must still be in the
        // screen's queue; receiveResult delivers the result to that request's onActivityResult.
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void returnResult(Activity parent, Activity child) {
        // Pairs the child's own launch intent with the result code and data the child recorded.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** The next screen the activity started (permission requests skipped), or null. */
    public static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Each getNextStartedActivity call removes an intent, so skipped permission requests are
        // also gone for later callers.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, since the
        // queue will not hand it out a second time.
        await(() -> (intent[0] = started(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        // setup takes the new activity through create, start and resume, so it is showing before
        // the test reads it.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }
}
