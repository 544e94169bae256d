/*
 * Builds the grid cells for a list of projects on top of BaseDynamicGridAdapter, which receives
 * the list and the count 3. getView reuses a convertView through the view holder stored in its
 * tag. It fills the cell with the project's name and image, using a fixed drawable for the "all
 * courses" entry.
 */
package com.weldano.sunmobile.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.utils.widget.CircleImageView;
import com.weldano.sunmobile.utils.widget.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class MainProjectAdapter extends BaseDynamicGridAdapter {
    private Context mContext;
    private ViewHolder mViewHolder;
    private LayoutInflater mLayoutInflater;

    public MainProjectAdapter(Context context, List<ProjectEntity> projectEntities) {
        super(context, projectEntities, 3);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mViewHolder is shared by all calls, so it is reset on each call and always refers to
        // this cell's holder.
        mViewHolder = null;
        if (convertView == null) {
            // With a null root, any layout params declared on the root of main_pw_adp_project are
            // dropped.
            convertView = mLayoutInflater.inflate(R.layout.main_pw_adp_project, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ProjectEntity projectEntity = (ProjectEntity) getItem(position);
        // Clears any background left on a reused cell before the new image is set.
        mViewHolder.civProjectImg.setBackgroundResource(0);
        // the first entry with id 0 is the "all courses" item
        if (position == 0 && projectEntity.getId() == 0) {
            mViewHolder.civProjectImg.setImageResource(R.drawable.all_course);
        } else {
            ImageLoad.getInstance().displayImage(mContext, mViewHolder.civProjectImg, projectEntity.getImg(), R.drawable.default_course_270, R.drawable.default_course_270);
        }
        mViewHolder.tvProjectName.setText(projectEntity.getAppName());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.civ_project_img)
        CircleImageView civProjectImg;
        @Bind(R.id.tv_project_name)
        TextView tvProjectName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
