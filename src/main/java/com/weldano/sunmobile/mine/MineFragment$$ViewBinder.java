/*
 * Binds the ten view fields of MineFragment to the views with matching ids and later clears them.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * stores it on the target; unbind sets the same ten fields back to null.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class MineFragment$$ViewBinder<T extends com.weldano.sunmobile.mine.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and the description string names the
    // field in that error. Each lookup is followed by a cast into the matching field.
    view = finder.findRequiredView(source, R.id.mine_bj_iv, "field 'mIvBackground'");
    // castView casts to the field's declared type, so a layout view of another class fails here
    // with the same field description.
    target.mIvBackground = finder.castView(view, R.id.mine_bj_iv, "field 'mIvBackground'");
    view = finder.findRequiredView(source, R.id.mine_head_img_civ, "field 'mCivMineHeadImg'");
    target.mCivMineHeadImg = finder.castView(view, R.id.mine_head_img_civ, "field 'mCivMineHeadImg'");
    view = finder.findRequiredView(source, R.id.mine_nickname_sex_tv, "field 'mTvNickSex'");
    target.mTvNickSex = finder.castView(view, R.id.mine_nickname_sex_tv, "field 'mTvNickSex'");
    view = finder.findRequiredView(source, R.id.mine_autograph_tv, "field 'mTvAutograph'");
    target.mTvAutograph = finder.castView(view, R.id.mine_autograph_tv, "field 'mTvAutograph'");
    view = finder.findRequiredView(source, R.id.mine_ll, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.mine_ll, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.tv_praise_user, "field 'mTvPraiseUser'");
    target.mTvPraiseUser = finder.castView(view, R.id.tv_praise_user, "field 'mTvPraiseUser'");
    view = finder.findRequiredView(source, R.id.mine_course_tv, "field 'mineCourseTv'");
    target.mineCourseTv = finder.castView(view, R.id.mine_course_tv, "field 'mineCourseTv'");
    view = finder.findRequiredView(source, R.id.mine_exam_tv, "field 'mineExamTv'");
    target.mineExamTv = finder.castView(view, R.id.mine_exam_tv, "field 'mineExamTv'");
    view = finder.findRequiredView(source, R.id.mine_survey_tv, "field 'mineSurveyTv'");
    target.mineSurveyTv = finder.castView(view, R.id.mine_survey_tv, "field 'mineSurveyTv'");
    view = finder.findRequiredView(source, R.id.mine_train_tv, "field 'mineTrainTv'");
    target.mineTrainTv = finder.castView(view, R.id.mine_train_tv, "field 'mineTrainTv'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBackground = null;
    target.mCivMineHeadImg = null;
    target.mTvNickSex = null;
    target.mTvAutograph = null;
    target.mLinearLayout = null;
    target.mTvPraiseUser = null;
    target.mineCourseTv = null;
    target.mineExamTv = null;
    target.mineSurveyTv = null;
    target.mineTrainTv = null;
  }
}
