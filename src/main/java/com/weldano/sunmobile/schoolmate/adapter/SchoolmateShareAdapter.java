/*
 * Binds SchoolmateShareEntity rows into the schoolmate_adp_share layout. The base adapter asks
 * getViewHolder for a holder for each inflated row, and the holder looks up its six views once.
 * initializeViews then writes the user name, the date string as received, the share text and the
 * target name. It also loads the user's avatar and the target's image, each with its own default
 * drawable.
 */
package com.weldano.sunmobile.schoolmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.study.SchoolmateShareEntity;

import java.util.List;

/**
 * Rows of the schoolmate share list: who shared, when, their words and the shared course.
 */
public class SchoolmateShareAdapter extends BaseListAdapter<SchoolmateShareEntity> {

    public SchoolmateShareAdapter(Context context, List<SchoolmateShareEntity> list) {
        super(context, list);
    }

    @Override
    protected int getLayout() {
        return R.layout.schoolmate_adp_share;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(SchoolmateShareEntity share, BaseListAdapter.ViewHolder holder, int position) {
        // The cast holds because getViewHolder only returns this class's holder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(share.getUserName());
        // The date is shown exactly as the entity's string, without reformatting.
        viewHolder.tvDate.setText(share.getCreateDate());
        viewHolder.tvContent.setText(share.getShareContent());
        viewHolder.tvTarget.setText(share.getTargetName());
        // Both image loads run on every bind, so a recycled row shows the new share's pictures and
        // not those of its previous share.
        ImageLoad.getInstance().displayImage(context, viewHolder.ivHead, share.getUserImg(),
                R.drawable.schoolmate_head_default, R.drawable.schoolmate_head_default);
        ImageLoad.getInstance().displayImage(context, viewHolder.ivTarget, share.getTargetImg(),
                R.drawable.include_course_default, R.drawable.include_course_default);
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvDate;
        TextView tvContent;
        ImageView ivTarget;
        TextView tvTarget;

        /**
         * Lookups run once per holder, not once per bind; an id missing from the layout would
         * leave its field null and fail later in initializeViews.
         */
        ViewHolder(View view) {
            ivHead = (ImageView) view.findViewById(R.id.schoolmate_iv_head);
            tvName = (TextView) view.findViewById(R.id.schoolmate_tv_name);
            tvDate = (TextView) view.findViewById(R.id.schoolmate_tv_date);
            tvContent = (TextView) view.findViewById(R.id.schoolmate_tv_content);
            ivTarget = (ImageView) view.findViewById(R.id.schoolmate_iv_target);
            tvTarget = (TextView) view.findViewById(R.id.schoolmate_tv_target);
        }
    }
}
