/*
 * Supplies the layout, the holder and the binding that BaseListAdapter asks for, so each
 * announcement becomes a row of main_adp_announce. Title, date, praise and comment counts and the
 * unread dot are all set on every bind, so a reused row never keeps the previous item's values.
 */
package com.weldano.sunmobile.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.home.AnnounceEntity;
import com.weldano.sunmobile.utils.util.DateUtil;

import java.util.List;

/**
 * Rows of the announcement list: title, date, praise and comment counts, and a dot while the
 * announcement is unread.
 */
public class AnnounceListAdapter extends BaseListAdapter<AnnounceEntity> {

    public AnnounceListAdapter(Activity context, List<AnnounceEntity> list) {
        super(context, list);
    }

    @Override
    protected int getLayout() {
        return R.layout.main_adp_announce;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(AnnounceEntity announce, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvAnnounceTitle.setText(announce.getTitle());
        // Shows only the day part, in year-month-day form, with no time.
        viewHolder.tvAnnounceDate.setText(DateUtil.getStringByFormat(announce.getCreateDate(), "yyyy-MM-dd"));
        // The praise and comment counts fill the placeholders of these two format strings.
        viewHolder.tvAnnounceZan.setText(context.getString(R.string.announce_zan_total, announce.getZanTotal()));
        viewHolder.tvAnnounceComment.setText(context.getString(R.string.announce_comment_total, announce.getCommentTotal()));
        // alreadyRead equal to 1 hides the dot. Any other value, 0 or otherwise, shows it.
        viewHolder.ivAnnounceDot.setVisibility(announce.getAlreadyRead() == 1 ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_announce_title)
        TextView tvAnnounceTitle;
        @Bind(R.id.tv_announce_date)
        TextView tvAnnounceDate;
        @Bind(R.id.tv_announce_zan)
        TextView tvAnnounceZan;
        @Bind(R.id.tv_announce_comment)
        TextView tvAnnounceComment;
        @Bind(R.id.iv_announce_dot)
        ImageView ivAnnounceDot;

        ViewHolder(View view) {
            // ButterKnife fills the @Bind fields from the row view, so the views are looked up
            // once per holder rather than on every bind.
            ButterKnife.bind(this, view);
        }
    }
}
