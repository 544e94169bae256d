/*
 * Builds a two-line text header for PtrFrameLayout and updates it from the header states that the
 * parent reports through onHeaderState. The title follows the pull, release and refreshing states.
 * Any other state, such as HEADER_COMPLETE from refreshComplete, stores the current time in shared
 * preferences under the key set by setLastUpdateTimeRelateObject. The second line then shows when
 * the last refresh of that screen finished, and it stays gone until a key is set and a time is
 * stored.
 */
package com.weldano.sunmobile.utils.widget.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.sunmobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PtrFrameLayout with a text header: "下拉刷新", "释放刷新", "正在刷新", and the time of the last
 * finished refresh of the screen set by setLastUpdateTimeRelateObject.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private static final String PREFS_NAME = "ptr_last_update";

    /**
     * Created once in the constructor; setHeaderView hands the whole column to the parent, which
     * places it above the content.
     */
    private final TextView mTitleView;
    private final TextView mTimeView;
    private String mTimeKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 12 dp converted to pixels; at density 2.0 that gives 24 px above and below the text.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pad, 0, pad);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.DKGRAY);
        mTitleView.setTextSize(15);
        mTitleView.setText(R.string.ptr_pull_down);
        mTimeView = new TextView(context);
        mTimeView.setTextColor(Color.GRAY);
        mTimeView.setTextSize(12);
        mTimeView.setVisibility(View.GONE);
        header.addView(mTitleView);
        header.addView(mTimeView);
        setHeaderView(header);
    }

    /** Keeps the last update time under the class of the given object (usually the screen). */
    public void setLastUpdateTimeRelateObject(Object object) {
        // All instances of one class share this key, so two screens of the same class show the
        // same stored time.
        mTimeKey = object.getClass().getName();
        showLastUpdateTime();
    }

    @Override
    protected void onHeaderState(int state) {
        switch (state) {
            case HEADER_PULL:
                mTitleView.setText(R.string.ptr_pull_down);
                showLastUpdateTime();
                break;
            case HEADER_RELEASE:
                mTitleView.setText(R.string.ptr_release);
                break;
            case HEADER_REFRESHING:
                mTitleView.setText(R.string.ptr_refreshing);
                break;
            default:
                // Without a key nothing is stored, and showLastUpdateTime keeps the time line
                // hidden.
                if (mTimeKey != null) {
                    prefs().edit().putLong(mTimeKey, System.currentTimeMillis()).apply();
                }
                mTitleView.setText(R.string.ptr_pull_down);
                showLastUpdateTime();
                break;
        }
    }

    private void showLastUpdateTime() {
        // A stored value of 0, or no key at all, counts as "never refreshed" and hides the line.
        long time = mTimeKey == null ? 0 : prefs().getLong(mTimeKey, 0);
        if (time <= 0) {
            mTimeView.setVisibility(View.GONE);
            return;
        }
        String text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        mTimeView.setText(getResources().getString(R.string.ptr_last_update, text));
        mTimeView.setVisibility(View.VISIBLE);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
