/*
 * Serves catalogs and courses through one BaseAdapter. Positions below getCatalogSize() map to
 * catalogs, and the rest map to courses, shifted down by that count. getView reuses a recycled
 * row's ViewHolder from its tag. By the item's class, it fills the same row layout either as a
 * catalog (fixed label, counts hidden) or as a course (author and three totals).
 */
package com.weldano.sunmobile.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.model.app.study.CatalogEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;

import java.util.List;

/**
 * Course list rows: the catalogs (when given) come first, then the courses, both on the
 * {@code study_adp_course} row. The lists are the caller's own, shown as they change.
 */
public class StudyCourseListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CourseEntity> mCourseList;
    /**
     * May be null, which counts as zero catalogs; the course list is not null-checked, and
     * getCount calls size() on it, so it must be non-null.
     */
    private List<CatalogEntity> mCatalogList;

    public StudyCourseListAdapter(Context context, List<CourseEntity> courseList) {
        // Course-only list: a null catalog list makes getCatalogSize() return 0, so every position
        // maps straight to a course.
        this(context, courseList, null);
    }

    public StudyCourseListAdapter(Context context, List<CourseEntity> courseList, List<CatalogEntity> catalogList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCourseList = courseList;
        mCatalogList = catalogList;
    }

    /** Number of catalog rows before the first course row. */
    public int getCatalogSize() {
        return mCatalogList == null ? 0 : mCatalogList.size();
    }

    public boolean isHasCatalog() {
        return getCatalogSize() > 0;
    }

    @Override
    public int getCount() {
        // Example: 2 catalogs and 5 courses give 7 rows.
        return getCatalogSize() + mCourseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Example with 2 catalogs: position 1 is catalog 1, position 2 is course 0, and position 6
        // is course 4.
        return position < getCatalogSize() ? mCatalogList.get(position) : mCourseList.get(position - getCatalogSize());
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its views; a recycled row already carries
        // its holder as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.study_adp_course, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        // The branch is chosen by the item's class rather than its position, because getItem has
        // already split the positions.
        if (item instanceof CatalogEntity) {
            CatalogEntity catalog = (CatalogEntity) item;
            holder.tvName.setText(catalog.getCatalogName());
            holder.tvInfo.setText(R.string.study_catalog_label);
            // Both branches set the count visibility, because a recycled course row can come back
            // as a catalog row and the reverse.
            holder.tvCount.setVisibility(View.GONE);
            ImageLoad.getInstance().displayImage(mContext, holder.ivImg, catalog.getCatalogImg(),
                    R.drawable.include_course_default, R.drawable.include_course_default);
        } else {
            CourseEntity course = (CourseEntity) item;
            holder.tvName.setText(course.getCourseName());
            // The author label and the creator are concatenated, not formatted, so the string
            // resource must already end in its separator.
            holder.tvInfo.setText(mContext.getString(R.string.study_info_author) + course.getCreator());
            holder.tvCount.setVisibility(View.VISIBLE);
            // The view, zan and comment totals fill the count string's three placeholders in that
            // order.
            holder.tvCount.setText(mContext.getString(R.string.study_course_count,
                    course.getViewTotal(), course.getZanTotal(), course.getCommentTotal()));
            ImageLoad.getInstance().displayImage(mContext, holder.ivImg, course.getCourseImg(),
                    R.drawable.include_course_default, R.drawable.include_course_default);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvInfo;
        TextView tvCount;

        ViewHolder(View view) {
            ivImg = (ImageView) view.findViewById(R.id.study_iv_img);
            tvName = (TextView) view.findViewById(R.id.study_tv_title);
            tvInfo = (TextView) view.findViewById(R.id.study_tv_subtitle);
            tvCount = (TextView) view.findViewById(R.id.study_tv_date);
        }
    }
}
