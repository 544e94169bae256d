/*
 * Binds each MineNoteEntity to a row of four text fields; it adds no state beyond the base
 * adapter's list and sets no click handling, so taps are left to the list screen.
 */
package com.weldano.sunmobile.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;

import java.util.List;

/**
 * Rows of notes: title, the start of the text, date and praise count.
 */
public class MineNoteAdapter extends BaseListAdapter<MineNoteEntity> {

    public MineNoteAdapter(Context context, List<MineNoteEntity> list) {
        super(context, list);
    }

    @Override
    protected int getLayout() {
        return R.layout.mine_adp_note;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(MineNoteEntity entity, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(entity.getTitle());
        viewHolder.tvContent.setText(entity.getContent());
        // The date is shown as the string the entity gives, with no formatting here.
        viewHolder.tvDate.setText(entity.getCreateDate());
        // String.valueOf keeps setText from reading the count as a resource id.
        viewHolder.tvZan.setText(String.valueOf(entity.getZanTotal()));
    }

    /**
     * The views of one note row.
     */
    protected class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_note_title)
        TextView tvTitle;
        @Bind(R.id.tv_note_content)
        TextView tvContent;
        @Bind(R.id.tv_note_date)
        TextView tvDate;
        @Bind(R.id.tv_note_zan)
        TextView tvZan;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
