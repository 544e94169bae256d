/*
 * Fills every @Bind field of PublicCommentAdapter.ViewHolder with its view from one inflated
 * comment row, and clears them again. ButterKnife.bind(this, view) in the ViewHolder constructor
 * reaches bind, which looks up each id in the row, casts the view and stores it. unbind sets each
 * field to null, so the holder stops holding its views.
 */
package com.weldano.sunmobile.main.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class PublicCommentAdapter$ViewHolder$$ViewBinder<T extends PublicCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error, and the quoted field name appears in its
    // message, so every id bound here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.ll_item_comment, "field 'llItemComment'");
    target.llItemComment = finder.castView(view, R.id.ll_item_comment, "field 'llItemComment'");
    view = finder.findRequiredView(source, R.id.tv_praise_include, "field 'tvPraiseInclude'");
    target.tvPraiseInclude = finder.castView(view, R.id.tv_praise_include, "field 'tvPraiseInclude'");
    view = finder.findRequiredView(source, R.id.tv_comment_include, "field 'tvCommentInclude'");
    target.tvCommentInclude = finder.castView(view, R.id.tv_comment_include, "field 'tvCommentInclude'");
    view = finder.findRequiredView(source, R.id.civ_head_img, "field 'civHeadImg'");
    target.civHeadImg = finder.castView(view, R.id.civ_head_img, "field 'civHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_name_comment, "field 'tvNameComment'");
    target.tvNameComment = finder.castView(view, R.id.tv_name_comment, "field 'tvNameComment'");
    view = finder.findRequiredView(source, R.id.tv_date_comment, "field 'tvDateComment'");
    target.tvDateComment = finder.castView(view, R.id.tv_date_comment, "field 'tvDateComment'");
    view = finder.findRequiredView(source, R.id.iv_delete_comment, "field 'ivDeleteComment'");
    target.ivDeleteComment = finder.castView(view, R.id.iv_delete_comment, "field 'ivDeleteComment'");
    view = finder.findRequiredView(source, R.id.tv_content_comment, "field 'tvContentComment'");
    target.tvContentComment = finder.castView(view, R.id.tv_content_comment, "field 'tvContentComment'");
    view = finder.findRequiredView(source, R.id.v_line_comment, "field 'vLineComment'");
    // The field is declared as a plain View, so the view is stored without a castView step.
    target.vLineComment = view;
    view = finder.findRequiredView(source, R.id.lv_reply_comment, "field 'lvReplyComment'");
    target.lvReplyComment = finder.castView(view, R.id.lv_reply_comment, "field 'lvReplyComment'");
    view = finder.findRequiredView(source, R.id.tv_select_more, "field 'tvSelectMore'");
    target.tvSelectMore = finder.castView(view, R.id.tv_select_more, "field 'tvSelectMore'");
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order they were bound. The holder can then be kept without
    // keeping the row's views alive.
    target.llItemComment = null;
    target.tvPraiseInclude = null;
    target.tvCommentInclude = null;
    target.civHeadImg = null;
    target.tvNameComment = null;
    target.tvDateComment = null;
    target.ivDeleteComment = null;
    target.tvContentComment = null;
    target.vLineComment = null;
    target.lvReplyComment = null;
    target.tvSelectMore = null;
  }
}
