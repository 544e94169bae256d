/*
 * Fills the view fields of SearchAllAdapter.AskViewHolder from an inflated question row, and
 * clears them again. The holder's constructor calls ButterKnife.bind(this, itemView), which
 * reaches bind with that row as source. Each field is looked up by ID inside the row and cast to
 * its declared type. unbind nulls every field that bind set.
 */
package com.weldano.sunmobile.main.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class SearchAllAdapter$AskViewHolder$$ViewBinder<T extends SearchAllAdapter.AskViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException naming the quoted field when the row has no
    // such ID, and castView does the same on a type mismatch. A layout that no longer matches the
    // holder therefore fails as soon as the holder is built.
    view = finder.findRequiredView(source, R.id.ask_civ_head, "field 'askCivHead'");
    target.askCivHead = finder.castView(view, R.id.ask_civ_head, "field 'askCivHead'");
    view = finder.findRequiredView(source, R.id.ask_tv_name, "field 'askTvName'");
    target.askTvName = finder.castView(view, R.id.ask_tv_name, "field 'askTvName'");
    view = finder.findRequiredView(source, R.id.ask_tv_time, "field 'askTvTime'");
    target.askTvTime = finder.castView(view, R.id.ask_tv_time, "field 'askTvTime'");
    view = finder.findRequiredView(source, R.id.ask_tv_title, "field 'askTvTitle'");
    target.askTvTitle = finder.castView(view, R.id.ask_tv_title, "field 'askTvTitle'");
    view = finder.findRequiredView(source, R.id.ask_tv_reward, "field 'askTvReward'");
    target.askTvReward = finder.castView(view, R.id.ask_tv_reward, "field 'askTvReward'");
    view = finder.findRequiredView(source, R.id.ask_tv_rewardnum, "field 'askTvRewardnum'");
    target.askTvRewardnum = finder.castView(view, R.id.ask_tv_rewardnum, "field 'askTvRewardnum'");
    view = finder.findRequiredView(source, R.id.ask_tv_answer, "field 'askTvAnswer'");
    target.askTvAnswer = finder.castView(view, R.id.ask_tv_answer, "field 'askTvAnswer'");
    view = finder.findRequiredView(source, R.id.ask_tv_answernum, "field 'askTvAnswernum'");
    target.askTvAnswernum = finder.castView(view, R.id.ask_tv_answernum, "field 'askTvAnswernum'");
    view = finder.findRequiredView(source, R.id.ask_tv_state, "field 'askTvState'");
    target.askTvState = finder.castView(view, R.id.ask_tv_state, "field 'askTvState'");
    // The v_line ID also appears in the course and person rows, but each lookup searches only this
    // row. The field is a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
  }

  @Override
  public void unbind(T target) {
    target.askCivHead = null;
    target.askTvName = null;
    target.askTvTime = null;
    target.askTvTitle = null;
    target.askTvReward = null;
    target.askTvRewardnum = null;
    target.askTvAnswer = null;
    target.askTvAnswernum = null;
    target.askTvState = null;
    target.vLine = null;
  }
}
