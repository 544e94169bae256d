/*
 * Fills course rows from the base adapter's list and lets the screen drop a row by position. Each
 * row's count is the size of the course's downloaded resource list.
 */
package com.weldano.sunmobile.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.study.CourseEntity;

import java.util.List;

/**
 * Rows of downloaded courses: image, name and how many resources were downloaded.
 */
public class MineDownloadAdapter extends BaseListAdapter<CourseEntity> {

    public MineDownloadAdapter(Context context, List<CourseEntity> list) {
        super(context, list);
    }

    /** Drops the row (after its course was deleted) and redraws the list. */
    public void removeItem(int position) {
        // The position must lie within the list, or List.remove throws; every row after it shifts
        // up by one.
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.mine_adp_download;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(CourseEntity entity, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ImageLoad.getInstance().displayImage(context, viewHolder.ivImg, entity.getCourseImg(),
                R.drawable.include_course_default, R.drawable.include_course_default);
        viewHolder.tvName.setText(entity.getCourseName());
        // A null resource list counts as 0; e.g. a course with 3 downloaded resources passes 3
        // into the count text.
        int count = entity.getDownloadResList() == null ? 0 : entity.getDownloadResList().size();
        viewHolder.tvInfo.setText(context.getString(R.string.mine_download_count, count));
    }

    /**
     * The views of one course row.
     */
    protected class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.iv_course_img)
        ImageView ivImg;
        @Bind(R.id.tv_course_name)
        TextView tvName;
        @Bind(R.id.tv_course_info)
        TextView tvInfo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
