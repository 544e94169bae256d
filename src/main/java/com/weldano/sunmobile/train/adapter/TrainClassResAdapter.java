/*
 * Binds StudyInfoEntity rows to a RecyclerView, with every row using the same layout. mType
 * selects what fills it: type 0 shows the resource's name and type, and any other type shows the
 * survey title and whether it was submitted. Clicks go to an AdapterView.OnItemClickListener with
 * a null parent and the row's current index.
 */
package com.weldano.sunmobile.train.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.model.app.train.TrainSurveyEntity;

import java.util.List;

/**
 * Rows of a training class's first page: its resources (type 0) and its survey (type 1). A tap
 * reports the row's index in the list to the listener.
 */
public class TrainClassResAdapter extends RecyclerView.Adapter<TrainClassResAdapter.ResViewHolder> {

    private Activity context;
    /**
     * The list reference is kept as given, so the caller's later changes show after it notifies
     * the adapter.
     */
    private List<StudyInfoEntity> list;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public TrainClassResAdapter(Activity context, List<StudyInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ResViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResViewHolder(context.getLayoutInflater().inflate(R.layout.train_adp_res, parent, false));
    }

    @Override
    public void onBindViewHolder(final ResViewHolder holder, int position) {
        StudyInfoEntity entity = list.get(position);
        // Type 0 rows need mCourseResEntity set. Every other type is drawn as a survey and needs
        // mSurveyEntity.
        if (entity.mType == 0) {
            CourseResEntity res = entity.mCourseResEntity;
            holder.ivResType.setImageResource(R.drawable.train_res_icon);
            holder.tvResName.setText(res.getModuleName());
            holder.tvResInfo.setText(res.getResType());
        } else {
            TrainSurveyEntity survey = entity.mSurveyEntity;
            holder.ivResType.setImageResource(R.drawable.train_survey_icon);
            holder.tvResName.setText(R.string.train_survey_title);
            // An actTestHistoryId above 0 means an answer sheet exists and shows the submitted
            // text; 0 or less shows the fill-in text.
            holder.tvResInfo.setText(survey.getActTestHistoryId() > 0 ? R.string.examine_survey_submit : R.string.examine_survey_fill);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, not bind time, so a row that has moved
                    // reports its current index. It can be RecyclerView.NO_POSITION (-1) during
                    // layout changes.
                    int index = holder.getAdapterPosition();
                    // The same index is passed as both position and id.
                    mOnItemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One row: mType 0 holds a resource, 1 the class survey.
     */
    public static class StudyInfoEntity {
        /**
         * 0 for a resource row; any other value is treated as the survey row.
         */
        public int mType;
        public CourseResEntity mCourseResEntity;
        public TrainSurveyEntity mSurveyEntity;

        public StudyInfoEntity(int type) {
            mType = type;
        }
    }

    static class ResViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_res_type)
        ImageView ivResType;
        @Bind(R.id.tv_res_name)
        TextView tvResName;
        @Bind(R.id.tv_res_info)
        TextView tvResInfo;

        ResViewHolder(View view) {
            super(view);
            // Fills the @Bind fields from the inflated row view.
            ButterKnife.bind(this, view);
        }
    }
}
