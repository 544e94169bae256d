/*
 * Shows a course's training sessions in a RecyclerView. onCreateViewHolder inflates
 * train_adp_schedule through the activity's inflater and wraps it in a ButterKnife-bound holder.
 * onBindViewHolder passes the entity at that position to initializeViews. initializeViews formats
 * topic, start, end, teacher and place through string resources and shows a sign-in mark when the
 * entity reports one. The item count is read from the list given at construction on every call.
 */
package com.weldano.sunmobile.train.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.model.app.train.TrainingListEntity;

import java.util.List;

/**
 * Title: TrainScheduleAdapter<br>
 * Description: 培训日程Adapter<br>
 */
public class TrainScheduleAdapter extends RecyclerView.Adapter {

    /**
     * An Activity rather than a plain Context, because both its layout inflater and its string
     * resources are used.
     */
    private Activity context;
    /**
     * Not copied; later changes to the caller's list appear once the adapter is notified.
     */
    private List<TrainingListEntity> list;

    public TrainScheduleAdapter(Activity context, List<TrainingListEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Each text is built by inserting one entity value into a string resource's format argument. A
     * null entity leaves the recycled holder showing whatever it last displayed.
     */
    protected void initializeViews(TrainingListEntity trainingListEntity, TrainViewHolder viewHolder,
                                   int position) {
        //初始化Views值
        if (trainingListEntity != null) {
            // 主题
            String item = context.getString(R.string.train_schedule_theme, trainingListEntity.getTraningTopic());
            viewHolder.tvThemeSchedule.setText(item);

            // 开始时间
            String startTime = context.getString(R.string.train_schedule_start_time, trainingListEntity
                    .getTraningStartTime());
            viewHolder.tvStartTimeSchedule.setText(startTime);

            // 结束时间
            String endTime = context.getString(R.string.train_schedule_end_time, trainingListEntity.getTraningEndTime
                    ());
            viewHolder.tvEndTimeSchedule.setText(endTime);

            // 老师
            String teacher = context.getString(R.string.train_schedule_teacher, trainingListEntity.getTeacher());
            viewHolder.tvTeacherSchedule.setText(teacher);

            // 地点
            String address = context.getString(R.string.train_schedule_address, trainingListEntity.getTraningPlace());
            viewHolder.tvAddressSchedule.setText(address);

            // 是否签到
            if (trainingListEntity.getAlreadySign() == 1) {
                viewHolder.ivSignSchedule.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivSignSchedule.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, since viewType is ignored.
        return new TrainViewHolder(context.getLayoutInflater().inflate(R.layout.train_adp_schedule, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates TrainViewHolder, so the cast matches.
        initializeViews(list.get(position), (TrainViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; an empty one simply shows no rows.
        return list.size();
    }

    /**
     * Binds its fields in the constructor, after super has stored the item view.
     */
    static class TrainViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_theme_schedule)
        TextView tvThemeSchedule;
        @Bind(R.id.tv_start_time_schedule)
        TextView tvStartTimeSchedule;
        @Bind(R.id.tv_end_time_schedule)
        TextView tvEndTimeSchedule;
        @Bind(R.id.tv_teacher_schedule)
        TextView tvTeacherSchedule;
        @Bind(R.id.tv_address_schedule)
        TextView tvAddressSchedule;
        @Bind(R.id.iv_sign_schedule)
        ImageView ivSignSchedule;

        public TrainViewHolder(View view) {
            super(view);
            // Fills the six @Bind fields from the row view.
            ButterKnife.bind(this, view);
        }
    }
}
