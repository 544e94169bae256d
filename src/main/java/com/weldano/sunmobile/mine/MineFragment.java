/*
 * Shows the logged-in user's own page: head image, background, nickname with sex, sign, praise
 * count, four shortcut items and a set of menu rows. initWidget puts icons on the shortcut items
 * and registers the fragment as their click listener. initData fills the user views and labels
 * each menu row from two index-aligned array resources. onStart reads the global login user again,
 * so changes saved on other screens show on return. onWidgetClick maps the id of a clicked view to
 * the activity it opens.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.base.app.BaseFragment;
import com.weldano.sunmobile.examine.ExamineSurveyActivity;
import com.weldano.sunmobile.examine.ExamineTestActivity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.study.StudyActivity;
import com.weldano.sunmobile.train.TrainClassListActivity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.DrawableUtil;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    @Bind(R.id.mine_bj_iv)
    ImageView mIvBackground;
    @Bind(R.id.mine_head_img_civ)
    CircleImageView mCivMineHeadImg;
    @Bind(R.id.mine_nickname_sex_tv)
    TextView mTvNickSex;
    @Bind(R.id.mine_autograph_tv)
    TextView mTvAutograph;

    @Bind(R.id.mine_ll)
    LinearLayout mLinearLayout;
    @Bind(R.id.tv_praise_user)
    TextView mTvPraiseUser;
    @Bind(R.id.mine_course_tv)
    TextView mineCourseTv;
    @Bind(R.id.mine_exam_tv)
    TextView mineExamTv;
    @Bind(R.id.mine_survey_tv)
    TextView mineSurveyTv;
    @Bind(R.id.mine_train_tv)
    TextView mineTrainTv;

    /**
     * Menu row labels from R.array.mine_string_ll, index-aligned with mDrawableId.
     */
    private String[] mNameId;
    /**
     * Menu row icon resource ids read from R.array.mine_img_ll.
     */
    private int[] mDrawableId;
    /**
     * Copy of AppConstants.loginUserEntity taken by initUser. When it is null, the user views stay
     * as they are and a head image click does nothing.
     */
    private UserEntity mUserEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.main_frag_mine;
    }

    @Override
    public void initWidget() {
        showContent();
        initEvent();
        // Each shortcut text view gets its icon above the text (Gravity.TOP). The icon is square,
        // with both sides taken from the 20dp dimension scaled by AutoUtils.getPercentHeightSize,
        // and an 8dp gap scaled by width; the next three lines repeat this for exam, survey and
        // train.
        DrawableUtil.setControlsDrawable(getContext(), mineCourseTv, R.drawable.mine_notes, AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_20dp)), AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_20dp)), Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_8dp)));
        DrawableUtil.setControlsDrawable(getContext(), mineExamTv, R.drawable.mine_exam, AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_20dp)), AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_20dp)), Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_8dp)));
        DrawableUtil.setControlsDrawable(getContext(), mineSurveyTv, R.drawable.mine_surey, AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_20dp)), AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_20dp)), Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_8dp)));
        DrawableUtil.setControlsDrawable(getContext(), mineTrainTv, R.drawable.mine_train, AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_20dp)), AutoUtils.getPercentHeightSize((int) getResources().getDimension(R.dimen.common_measure_20dp)), Gravity.TOP, AutoUtils.getPercentWidthSize((int) getResources().getDimension(R.dimen.common_measure_8dp)));
    }

    private void initEvent() {
        mCivMineHeadImg.setOnClickListener(this);
        mineCourseTv.setOnClickListener(this);
        mineExamTv.setOnClickListener(this);
        mineSurveyTv.setOnClickListener(this);
        mineTrainTv.setOnClickListener(this);
        mTvPraiseUser.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initUser();
        // The drawable array must be read through a TypedArray to get resource ids. getResourceId
        // yields 0 for an item that is not a resource.
        TypedArray ar = getResources().obtainTypedArray(R.array.mine_img_ll);
        int len = ar.length();
        mDrawableId = new int[len];
        for (int i = 0; i < len; i++) {
            mDrawableId[i] = ar.getResourceId(i, 0);
        }
        // recycle releases the TypedArray, so it must come after the loop has copied every id.
        ar.recycle();

        mNameId = getResources().getStringArray(R.array.mine_string_ll);

        // Only children that are LinearLayouts count as menu rows, and index advances only for
        // them. Children [row, divider, row] give the two rows array entries 0 and 1. Both arrays
        // need at least as many entries as there are rows.
        int childCount = mLinearLayout.getChildCount();
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            View view = mLinearLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                // Each row's first child must be a LinearLayout holding an ImageView at position 0
                // and a TextView at position 1, or the casts below fail.
                LinearLayout childAt = (LinearLayout) linearLayout.getChildAt(0);
                ((ImageView) childAt.getChildAt(0)).setImageResource(mDrawableId[index]);
                ((TextView) childAt.getChildAt(1)).setText(mNameId[index]);
                // The click goes on the outer row, whose id (such as mine_download_ll) selects a
                // case in onWidgetClick.
                linearLayout.setOnClickListener(this);
                index++;
            }
        }
    }

    /**
     * Fills the header from the global login user. It is called from both initData and onStart, so
     * the header follows changes to that user.
     */
    private void initUser() {
        mUserEntity = AppConstants.loginUserEntity;

        if (mUserEntity != null) {
            ViewUtils.setHeadImg(mCivMineHeadImg, mUserEntity.getUserImg());
            ImageLoad.getInstance().displayImage(getActivity(), mIvBackground, mUserEntity.getBgImg(),
                    R.drawable.mine_bj, R.drawable.mine_bj);
            String nickname = null;
            // With a non-empty sex, the nickname and sex are formatted together through
            // R.string.mine_nickname_and_sex. Otherwise only the user name is shown. Either way
            // the result is trimmed.
            if (!StrUtil.isEmpty(mUserEntity.getSex())) {
                nickname = getString(R.string.mine_nickname_and_sex, mUserEntity.getUserName(), mUserEntity.getSex()).trim();
            } else {
                nickname = mUserEntity.getUserName().trim();
            }
            mTvNickSex.setText(nickname);
            // The count is turned into a string, since an int passed straight to setText is taken
            // as a string resource id.
            mTvPraiseUser.setText(String.valueOf(mUserEntity.getZanTotal()));
            mTvAutograph.setText(mUserEntity.getSign());
        }
    }

    @Override
    public void onStart() {
        // Runs again on every start, so edits made elsewhere appear here. MineInfoActivity, for
        // example, replaces AppConstants.loginUserEntity after loading the login user.
        super.onStart();
        initUser();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            //赞过的人
            case R.id.tv_praise_user:
                startActivity(new Intent(getContext(), MineZanUserListActivity.class));
                break;
            //个人信息
            case R.id.mine_head_img_civ:
                // Opens MineInfoActivity for the current user's id, which that activity reads from
                // ACTIVITY_ID. No user means no action.
                if (mUserEntity != null) {
                    Intent mineInfoIntent = new Intent(getActivity(), MineInfoActivity.class);
                    mineInfoIntent.putExtra(AppConstants.ACTIVITY_ID, mUserEntity.getUserId());
                    String title = getResources().getString(R.string.mine_person_info);
                    mineInfoIntent.putExtra(AppConstants.ACTIVITY_TITLE, title);
                    startActivity(mineInfoIntent);
                }
                break;
            //我的课程
            case R.id.mine_course_tv:
                Intent studyIntent = new Intent(getActivity(), StudyActivity.class);
                startActivity(studyIntent);
                break;
            //我的考试
            case R.id.mine_exam_tv:
                Intent testIntent = new Intent(getActivity(), ExamineTestActivity.class);
                startActivity(testIntent);
                break;
            //我的调查
            case R.id.mine_survey_tv:
                Intent surveyIntent = new Intent(getActivity(), ExamineSurveyActivity.class);
                startActivity(surveyIntent);
                break;
            //我的培训
            case R.id.mine_train_tv:
                Intent trainIntent = new Intent(getContext(), TrainClassListActivity.class);
                startActivity(trainIntent);
                break;
            //个人下载
            case R.id.mine_download_ll:
                Intent intentDown = new Intent(getActivity(), MineDownloadActivity.class);
                startActivity(intentDown);
                break;
            //最爱收藏
            case R.id.mine_collect_ll:
                Intent intentCollect = new Intent(getActivity(), MineCollectActivity.class);
                startActivity(intentCollect);
                break;
            //课程笔记
            case R.id.mine_note_ll:
                Intent intent = new Intent(getActivity(), MineNoteListActivity.class);
                intent.putExtra(AppConstants.ACTIVITY_TITLE, getResources().getString(R.string.mine_note));
                startActivity(intent);
                break;
            //人际关系
            case R.id.mine_interpersonal_ll:
                Intent interpersonalIntent = new Intent(getActivity(), MineAttentionActivity.class);
                interpersonalIntent.putExtra(AppConstants.ACTIVITY_TITLE, getString(R.string.mine_interpersonal));
                startActivity(interpersonalIntent);
                break;
            //网修记录
            case R.id.mine_study_ll:
                Intent studyIntentHistory = new Intent(getActivity(), MineStudyHistoryActivity.class);
                startActivity(studyIntentHistory);
                break;
            //考试记录
            case R.id.mine_test_ll:
                Intent testIntentHistory = new Intent(getActivity(), MineTestHistoryActivity.class);
                startActivity(testIntentHistory);
                break;
            //面授记录
            case R.id.mine_train_ll:
                Intent trainIntentHistory = new Intent(getActivity(), MineTrainHistoryActivity.class);
                startActivity(trainIntentHistory);
                break;
            //我的足迹
            case R.id.mine_track_ll:
                Intent intentTrack = new Intent(getActivity(), MineTrackActivity.class);
                startActivity(intentTrack);
                break;
            //我的积分
            case R.id.mine_integral_ll:
                Intent intentIntegral = new Intent(getActivity(), MineIntegralActivity.class);
                startActivity(intentIntegral);
                break;
            //设置
            case R.id.mine_set_ll:
                Intent intentSet = new Intent(getActivity(), MineSettingActivity.class);
                startActivity(intentSet);
                break;
            // A clicked id that matches no case does nothing.
            default:
                break;
        }
    }
}
