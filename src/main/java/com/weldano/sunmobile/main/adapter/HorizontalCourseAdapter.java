/*
 * Shows a list of courses in a RecyclerView, one main_home_item row per course. Each row shows the
 * course name, its comment, praise and view counts, and its image. Tapping a row opens
 * StudyInfoActivity with that course attached. setHeight stores a height and builds layout params
 * from it, then asks for a full rebind.
 */
package com.weldano.sunmobile.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.study.StudyInfoActivity;

import java.util.List;

public class HorizontalCourseAdapter extends RecyclerView.Adapter<HorizontalCourseAdapter.CourseViewHolder> {
    private Context context;
    private List<CourseEntity> courseList;
    private RecyclerView.LayoutParams params;
    private int height;

    /**
     * The list is kept by reference, not copied, and a null list shows as zero items.
     */
    public HorizontalCourseAdapter(Context context, List<CourseEntity> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take layout params from the
        // RecyclerView, which adds the row to itself later.
        return new CourseViewHolder(LayoutInflater.from(context).inflate(R.layout.main_home_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        final CourseEntity course = courseList.get(position);
        // Holders are reused, so the row is set visible on every bind whatever state it had
        // before.
        holder.rlCourse1.setVisibility(View.VISIBLE);
        holder.tvCourseName1.setText(course.getCourseName());
        // String.valueOf turns the counts into text, so setText does not read them as resource
        // ids.
        holder.tvCommentInclude1.setText(String.valueOf(course.getCommentTotal()));
        holder.tvPraiseInclude1.setText(String.valueOf(course.getZanTotal()));
        holder.tvCheckInclude1.setText(String.valueOf(course.getViewTotal()));
        // The same default drawable is passed for both fallback images.
        ImageLoad.getInstance().displayImage(context, holder.ivCourseImg1, course.getCourseImg(), R.drawable.include_course_default, R.drawable.include_course_default);
        // A new listener is set on every bind, capturing this position's course so a reused row
        // opens the course it shows now.
        holder.rlCourse1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpCourseInfo(course);
            }
        });
    }

    /**
     * A null course is ignored. The course travels as an extra under the key "Course".
     */
    private void jumpCourseInfo(CourseEntity course) {
        if (course != null) {
            Intent intent = new Intent(context, StudyInfoActivity.class);
            intent.putExtra("Course", course);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return courseList != null ? courseList.size() : 0;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Multiplying before dividing keeps integer precision, so a height of 180 gives a width of
     * 2880/9 = 320, and a height of 100 gives 1600/9 = 177 after truncation.
     */
    public void setHeight(int height) {
        this.height = height;
        // item width follows a 16:9 ratio to the given height
        params = new RecyclerView.LayoutParams(height*16/9, height);
        notifyDataSetChanged();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_course_name1)
        TextView tvCourseName1;
        @Bind(R.id.iv_course_img1)
        ImageView ivCourseImg1;
        @Bind(R.id.tv_praise_include1)
        TextView tvPraiseInclude1;
        @Bind(R.id.tv_comment_include1)
        TextView tvCommentInclude1;
        @Bind(R.id.tv_check_include1)
        TextView tvCheckInclude1;
        @Bind(R.id.rl_course1)
        RelativeLayout rlCourse1;

        /**
         * autoSize runs before binding, so the layout is scaled before the view fields are looked
         * up.
         */
        CourseViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            ButterKnife.bind(this, view);
        }
    }
}
