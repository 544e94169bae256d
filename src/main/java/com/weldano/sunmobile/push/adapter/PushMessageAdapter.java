/*
 * Binds one MessageEntity to each row of the push_adp_message layout. The base adapter inflates
 * the layout and asks getViewHolder for a holder, whose fields ButterKnife fills from the row
 * view. initializeViews then writes the title, the content, the formatted creation date and the
 * unread dot.
 */
package com.weldano.sunmobile.push.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.home.MessageEntity;
import com.weldano.sunmobile.utils.util.DateUtil;

import java.util.List;

/**
 * Rows of the message center: title, text, date and a dot while the message was unread.
 */
public class PushMessageAdapter extends BaseListAdapter<MessageEntity> {

    public PushMessageAdapter(Context context, List<MessageEntity> list) {
        super(context, list);
    }

    @Override
    protected int getLayout() {
        return R.layout.push_adp_message;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(MessageEntity message, BaseListAdapter.ViewHolder holder, int position) {
        // The cast holds because getViewHolder only returns this class's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvMessageTitle.setText(message.getTitle());
        viewHolder.tvMessageContent.setText(message.getContent());
        // The creation date is shown as year-month-day followed by hours and minutes on a 24-hour
        // clock.
        viewHolder.tvMessageDate.setText(DateUtil.getStringByFormat(message.getCreateDate(), "yyyy-MM-dd HH:mm"));
        // Only an alreadyRead value of exactly 1 hides the dot; any other value, 0 included, shows
        // it.
        viewHolder.ivMessageDot.setVisibility(message.getAlreadyRead() == 1 ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_message_title)
        TextView tvMessageTitle;
        @Bind(R.id.tv_message_content)
        TextView tvMessageContent;
        @Bind(R.id.tv_message_date)
        TextView tvMessageDate;
        @Bind(R.id.iv_message_dot)
        ImageView ivMessageDot;

        ViewHolder(View view) {
            // Fills the @Bind fields from the row view, so each of the four ids must exist in the
            // row layout.
            ButterKnife.bind(this, view);
        }
    }
}
