/*
 * Main screen with a five-tab bottom bar that swaps fragments in a single container. Each radio
 * button maps to an index from 0 to 4, and showFragment uses that index both into mFragment and
 * into fragmentTags. It hides the fragment shown before and shows or adds the new one, so visited
 * tabs keep their state. mChecked holds the shown index and is updated only after the transaction
 * has run. A push flag on the launching intent or on a new intent opens the message center, a
 * trace timer runs for the screen's lifetime, and Back must be pressed twice within 500 ms to
 * exit.
 */
package com.weldano.sunmobile.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ask.AskFragment;
import com.weldano.sunmobile.autolayout.AutoFrameLayout;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.autolayout.widget.AutoRadioGroup;
import com.weldano.sunmobile.base.app.AppTraceTimer;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.examine.ExamineFragment;
import com.weldano.sunmobile.mine.MineFragment;
import com.weldano.sunmobile.push.PushMessageCenterActivity;
import com.weldano.sunmobile.study.StudyFragment;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.DrawableUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MainMenuActivity extends BaseActivity {

    @Bind(R.id.fl_menu_content)
    AutoFrameLayout flMenuContent;
    @Bind(R.id.rb_menu_home)
    RadioButton rbMenuHome;
    @Bind(R.id.rb_menu_study)
    RadioButton rbMenuStudy;
    @Bind(R.id.rb_menu_examine)
    RadioButton rbMenuExamine;
    @Bind(R.id.rb_menu_ask)
    RadioButton rbMenuAsk;
    @Bind(R.id.rb_menu_mine)
    RadioButton rbMenuMine;
    @Bind(R.id.rg_sliding_menu)
    AutoRadioGroup rgSlidingMenu;

    /**
     * Fallback instances by tab index, used only when the fragment manager holds no fragment under
     * that tab's tag.
     */
    private Fragment[] mFragment;
    /**
     * Tags in the same order as mFragment; fragments are found again by tag, so both must stay
     * aligned with the order of the radio buttons.
     */
    private ArrayList<String> fragmentTags;
    private FragmentManager fragmentManager;

    /**
     * Index of the tab currently shown; it starts at 0, the home tab.
     */
    private int mChecked = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.main_act_sliding_content;
    }

    @Override
    protected void initContentView() {
        setContentView(getLayoutId());
    }

    @Override
    public void showContent() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a push tap that reaches this activity while it already exists; initWidget covers
        // the same flag on first launch.
        if (intent != null && intent.getBooleanExtra("push", false)) {
            startActivity(new Intent(getApplicationContext(), PushMessageCenterActivity.class));
        }
    }

    @Override
    public void initWidget() {
        if (getIntent().getBooleanExtra("push", false)) {
            startActivity(new Intent(getApplicationContext(), PushMessageCenterActivity.class));
        }
        showContent();
        getProgressDialog();
        // Every tab icon gets the same size and padding, scaled from dimension resources to the
        // screen width by AutoUtils and drawn with Gravity.TOP.
        DrawableUtil.setControlsDrawable(this, rbMenuHome, R.drawable.main_selector_home,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_23dp)),
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_21dp)),
                Gravity.TOP,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_6dp)));
        DrawableUtil.setControlsDrawable(this, rbMenuStudy, R.drawable.main_selector_study,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_23dp)),
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_21dp)),
                Gravity.TOP,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_6dp)));
        DrawableUtil.setControlsDrawable(this, rbMenuExamine, R.drawable.main_selector_examine,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_23dp)),
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_21dp)),
                Gravity.TOP,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_6dp)));
        DrawableUtil.setControlsDrawable(this, rbMenuAsk, R.drawable.main_selector_ask,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_23dp)),
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_21dp)),
                Gravity.TOP,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_6dp)));
        DrawableUtil.setControlsDrawable(this, rbMenuMine, R.drawable.main_selector_mine,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_23dp)),
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_21dp)),
                Gravity.TOP,
                AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_6dp)));
        rgSlidingMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // An id outside the five cases falls back to the home index 0.
                int i = 0;
                switch (id) {
                    case R.id.rb_menu_home:
                        i = 0;
                        break;
                    case R.id.rb_menu_study:
                        i = 1;
                        break;
                    case R.id.rb_menu_examine:
                        i = 2;
                        break;
                    case R.id.rb_menu_ask:
                        i = 3;
                        break;
                    case R.id.rb_menu_mine:
                        i = 4;
                        break;
                }
                // Clears the selected state of the old tab before showFragment marks the new one;
                // getChildAt takes tab indexes, so the buttons must be the group's children in
                // this same order.
                radioGroup.getChildAt(mChecked).setSelected(false);

                showFragment(i);
            }
        });
        // When APP_EDU_OR_TEACH is true only the home and mine tabs stay visible; hidden buttons
        // use GONE but remain children, so the index mapping does not change.
        if (!AppConstants.APP_EDU_OR_TEACH) {
            rbMenuStudy.setVisibility(View.VISIBLE);
            rbMenuExamine.setVisibility(View.VISIBLE);
            rbMenuAsk.setVisibility(View.VISIBLE);
        } else {
            rbMenuStudy.setVisibility(View.GONE);
            rbMenuExamine.setVisibility(View.GONE);
            rbMenuAsk.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        mFragment = new Fragment[]{new HomeFragment(), new StudyFragment(), new ExamineFragment(), new AskFragment(), new MineFragment()};
        fragmentTags = new ArrayList<>(Arrays.asList(
                HomeFragment.class.getSimpleName(),
                StudyFragment.class.getSimpleName(),
                ExamineFragment.class.getSimpleName(),
                AskFragment.class.getSimpleName(),
                MineFragment.class.getSimpleName()
        ));
        fragmentManager = getSupportFragmentManager();

        // On this first call mChecked and i are both 0, so nothing is hidden and the home fragment
        // is added.
        showFragment(mChecked);


        // Started here and stopped in onDestroy, so the timer spans this screen's lifetime.
        AppTraceTimer.startTimer();
    }

    private void showFragment(int i) {
        rgSlidingMenu.getChildAt(i).setSelected(true);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Looking up by tag first reuses a fragment the manager already holds, such as one
        // restored after recreation, instead of adding a second copy from mFragment.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(i));
        if (fragment == null) {
            fragment = mFragment[i];
        }
        // Selecting the tab that is already shown skips the hide step, and that fragment is simply
        // shown again.
        if (mChecked != i) {
            Fragment previousFragment = fragmentManager.findFragmentByTag(fragmentTags.get(mChecked));
            if (previousFragment != null && previousFragment.isAdded()) {
                fragmentTransaction.hide(previousFragment);
            }
        }
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fl_menu_content, fragment, fragmentTags.get(i));
        }
        // commitAllowingStateLoss lets the switch go ahead even after instance state was saved, at
        // the cost that this change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the transaction at once so that isAdded and findFragmentByTag give current answers
        // on the next tab switch.
        fragmentManager.executePendingTransactions();
        mChecked = i;
    }

    @Override
    public void onWidgetClick(View v) {

    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        // Back goes to exit, which does the two-press check, instead of the superclass handler;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    @Override
    protected void onDestroy() {
        AppTraceTimer.stopTimer();
        super.onDestroy();
    }

    public void exit() {
        // A first press, or one more than 500 ms after the last, only shows a hint and records the
        // time: presses at 1000 and 1300 ms exit, while presses at 1000 and 1600 ms just show the
        // hint again.
        if (System.currentTimeMillis() - exitTime > 500) {
            ToastUtil.showToast(this, R.string.app_exit);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process after finishing, not only this activity.
            System.exit(0);
        }
    }
}
