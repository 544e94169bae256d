/*
 * Runs a search within one category. The category comes from the launching intent, and the query
 * comes from the edit box through the keyboard's search action or the search button. On the first
 * non-empty query it puts that category's list fragment into include_content_fl. The fragment is
 * created only once. Every query, the first included, is also posted as a MainSearchMsgEvent,
 * which is the only way later queries reach the shown content.
 */
package com.weldano.sunmobile.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ask.AskListFragment;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.mine.frag.MineAttentionFragment;
import com.weldano.sunmobile.mine.frag.MineNoteListFragment;
import com.weldano.sunmobile.study.StudyCourseListFragment;
import com.weldano.sunmobile.train.TrainClassListFragment;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;
import com.weldano.sunmobile.utils.util.DrawableUtil;
import com.weldano.sunmobile.utils.util.StrUtil;

import org.greenrobot.eventbus.EventBus;

public class SearchModuleActivity extends BaseActivity {

    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.topbar_tv_search)
    TextView topbarTvSearch;
    @Bind(R.id.topbar_tv_left)
    TextView topbarTvLeft;
    @Bind(R.id.include_content_fl)
    FrameLayout includeContentFl;

    /**
     * initData sets this from the intent, defaulting to INTENT_SEARCH_STUDY. A value that matches
     * no case in changeShowFragment leaves mContentFragment null, and searching then does nothing.
     */
    private int searchType = 0; // 0 课程  1问答 2人脉 3 班级 4笔记

    /**
     * Created lazily on the first search and kept for the life of the activity. A non-null value
     * also gates the event post.
     */
    private Fragment mContentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_searchmodule;
    }

    @Override
    protected void initContentView() {
        setContentView(getLayoutId());
    }

    @Override
    public void showContent() {
        // Fills the @Bind view fields, which stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        // Sets the gray search icon as the edit box's left drawable, with its sizes scaled through
        // AutoUtils from dimension resources.
        DrawableUtil.setControlsDrawable(this, searchEt, R.drawable.main_search_gray, AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_18dp)), AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_18dp)), Gravity.LEFT, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_8dp)));
        topbarTvLeft.setOnClickListener(this);
        topbarTvSearch.setOnClickListener(this);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true.
                // Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // With empty input the keyboard is still hidden, but no search starts.
                    if (!StrUtil.isEmpty(v.getText().toString())) {
                        changeShowFragment(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        searchType = getIntent().getIntExtra(AppConstants.INTENT_SEARCH_TYPE, AppConstants.INTENT_SEARCH_STUDY);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_tv_left:
                finish();
                break;
            case R.id.topbar_tv_search:

                // Applies the same empty-input check as the keyboard path.
                if (!StrUtil.isEmpty(searchEt.getText().toString())) {
                    changeShowFragment(searchEt.getText().toString());
                }
                break;
        }
    }

    /**
     * 更改内容frame
     */
    private void changeShowFragment(String key) {
        // Later searches skip creating the fragment and reach it only through the event posted
        // below.
        if (mContentFragment == null) {
            switch (searchType) {
                case AppConstants.INTENT_SEARCH_STUDY: //course
                    mContentFragment = StudyCourseListFragment.newInstance(AppConstants.INTENT_STUDY_SEARCH, key, true).setSearch(true);

                    break;
                case AppConstants.INTENT_SEARCH_ASK: //ask
                    mContentFragment = AskListFragment.newInstance("ASK_TYPE_SEARCH", key);
                    break;
                case AppConstants.INTENT_SEARCH_PERSON: //person
                    // The person search here passes "ALL", while the "more" screen passes
                    // "STRANGE".
                    mContentFragment = MineAttentionFragment.newInstance(key, "ALL").setSearch(true);
                    break;
                case AppConstants.INTENT_SEARCH_TRAIN: //train
                    mContentFragment = TrainClassListFragment.newInstance(key);
                    break;
                case AppConstants.INTENT_SEARCH_NOTE: // note
                    mContentFragment = MineNoteListFragment.newInstance(key);
                    break;
            }
            if (mContentFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace drops whatever was in the frame before adding this fragment.
                fragmentTransaction.replace(R.id.include_content_fl, mContentFragment);
                fragmentTransaction.show(mContentFragment);
                fragmentTransaction.commit();
            }
        }
        // On the first search the key also goes into newInstance, because commit() runs
        // asynchronously and the new fragment may not receive this event yet.
        if (mContentFragment != null) {
            EventBus.getDefault().post(new MainSearchMsgEvent(key));
        }

    }
}
