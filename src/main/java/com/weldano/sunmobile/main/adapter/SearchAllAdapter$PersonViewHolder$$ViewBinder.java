/*
 * Wires SearchAllAdapter.PersonViewHolder to a row inflated from mine_adp_attention. bind finds
 * the avatar, follow button, name, info text and divider inside the row and casts each to its
 * field type, throwing with the quoted field name if one is missing. unbind nulls the same five
 * fields.
 */
package com.weldano.sunmobile.main.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class SearchAllAdapter$PersonViewHolder$$ViewBinder<T extends SearchAllAdapter.PersonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ_head_img, "field 'civHeadImg'");
    target.civHeadImg = finder.castView(view, R.id.civ_head_img, "field 'civHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_attention_mine, "field 'tvAttentionMine'");
    target.tvAttentionMine = finder.castView(view, R.id.tv_attention_mine, "field 'tvAttentionMine'");
    view = finder.findRequiredView(source, R.id.tv_name_mine, "field 'tvNameMine'");
    target.tvNameMine = finder.castView(view, R.id.tv_name_mine, "field 'tvNameMine'");
    view = finder.findRequiredView(source, R.id.tv_user_info, "field 'tvUserInfo'");
    target.tvUserInfo = finder.castView(view, R.id.tv_user_info, "field 'tvUserInfo'");
    // The divider field is declared as View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
  }

  @Override
  public void unbind(T target) {
    target.civHeadImg = null;
    target.tvAttentionMine = null;
    target.tvNameMine = null;
    target.tvUserInfo = null;
    target.vLine = null;
  }
}
