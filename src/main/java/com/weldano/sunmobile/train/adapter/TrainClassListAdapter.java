/*
 * Renders course list rows from CourseListEntity items using the train_adp_list layout and a
 * ButterKnife-bound holder. initializeViews fills the image, date, full-enrolment flag, address,
 * name, like count, like state and enrolment-state icon. It also wires the like area to a zan
 * request. On a success response it flips the entity's like flag, moves the count by one and
 * redraws the whole list. One action object, created on the first tap, serves every row.
 */
package com.weldano.sunmobile.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.ZanApiResponse;
import com.weldano.sunmobile.model.app.train.CourseListEntity;

import java.util.List;

/**
 * Title: TrainClassListAdapter<br>
 * Description: 培训班列表Adapter<br>
 */
public class TrainClassListAdapter extends BaseListAdapter<CourseListEntity> {
    /**
     * Created lazily on the first like tap, then shared by all rows.
     */
    private AppActionImpl mActionImpl;

    public TrainClassListAdapter(Context context, List<CourseListEntity> list) {
        super(context, list);
    }

    @Override
    protected int getLayout() {
        return R.layout.train_adp_list;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Adds nothing to the base behaviour; the base class drives getLayout, getViewHolder and
        // initializeViews.
        return super.getView(position, convertView, parent);
    }

    /**
     * 适配器初始化
     */
    @Override
    protected void initializeViews(final CourseListEntity course, BaseListAdapter.ViewHolder holder, int position) {
        // getViewHolder creates this class's ViewHolder, which is the type the cast expects.
        ViewHolder viewHolder = (ViewHolder) holder;

        // 课程图片
        ImageLoad.getInstance().displayImage(context, viewHolder.ivTrainImg, course.getCourseImg(), R.drawable
                        .include_course_default,
                R.drawable.include_course_default);

        // Shows only the text before the first space, e.g. "D T" displays "D". Splitting any
        // non-null string yields at least one element, so the date is set whenever a start date is
        // present.
        String aDate[] = course.getStartDate().split(" ");
        if (aDate.length > 0) {
            viewHolder.tvDateTrain.setText(aDate[0]);
        }

        // 是否满员
        viewHolder.tvFull.setVisibility(course.getFullstarffed() == 1 ? View.VISIBLE : View.INVISIBLE);

        // 开课地点
        viewHolder.tvAddressTrain.setText(course.getCourseAddress());

        // 培训班名称
        viewHolder.tvNameTrain.setText(course.getCourseName());

        // 该培训班点赞数量
        viewHolder.tvPraiseTrain.setText(String.valueOf(course.getZanTotal()));

        // 该培训班是否已点赞
        viewHolder.ivPraiseTrain.setSelected(course.getAlreadyZan() == 1 ? true : false);

        // 判断当前的报名状态 ENROLLED已报名 APPROVING报名中 REJECTED未通过
        String strEnrollStatus = course.getEnrollStatus();
        // Each status string maps to one icon; the comparison is case-sensitive and null-tolerant
        // because the literal is the receiver.
        if ("ENROLLED".equals(strEnrollStatus)) {
            viewHolder.ivStateTrain.setImageResource(R.drawable.train_enroll_pass);
        } else if ("APPROVING".equals(strEnrollStatus)) {
            viewHolder.ivStateTrain.setImageResource(R.drawable.train_enroll_reply);
        } else if ("REJECTED".equals(strEnrollStatus)) {
            viewHolder.ivStateTrain.setImageResource(R.drawable.train_enroll_refused);
        } else {
            // Any other value, including null or an unknown status, gets this fallback icon.
            viewHolder.ivStateTrain.setImageResource(R.drawable.train_enroll_fall);
        }

        // 点赞
        viewHolder.llPraiseTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's context field, so the action object is built only when a user
                // actually taps.
                if (mActionImpl == null) {
                    mActionImpl = new AppActionImpl(context);
                }
                // The listener captures this row's course object, so the update below changes the
                // same entity instance that the list holds.
                mActionImpl.zan("C", course.getCourseId(), new IActionCallbackListener<ZanApiResponse>() {
                    @Override
                    public void onSuccess(ZanApiResponse o, Object... args) {
                        // Only code 0 changes state, and the change is relative to the current
                        // flag, e.g. alreadyZan 1 with total 5 becomes 0 and 4, while 0 with total
                        // 5 becomes 1 and 6.
                        if (o.getCode() == 0) {
                            if (course.getAlreadyZan() == 1) {
                                course.setAlreadyZan(0);
                                course.setZanTotal(course.getZanTotal() - 1);
                            } else {
                                course.setAlreadyZan(1);
                                course.setZanTotal(course.getZanTotal() + 1);
                            }
                            // Rebinds all visible rows so the new count and like selection appear.
                            notifyDataSetChanged();
                        }
                    }

                    // Failures leave the entity and the display untouched.
                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }
                });
            }
        });
    }

    /**
     * Holds the row's views; the row's views fill the fields when the constructor runs.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @Bind(R.id.iv_praise_train)
        ImageView ivPraiseTrain;
        @Bind(R.id.tv_praise_train)
        TextView tvPraiseTrain;
        @Bind(R.id.iv_train_img)
        ImageView ivTrainImg;
        @Bind(R.id.iv_state_train)
        ImageView ivStateTrain;
        @Bind(R.id.tv_name_train)
        TextView tvNameTrain;
        @Bind(R.id.tv_full)
        TextView tvFull;
        @Bind(R.id.ll_praise_train)
        LinearLayout llPraiseTrain;
        @Bind(R.id.tv_date_train)
        TextView tvDateTrain;
        @Bind(R.id.tv_address_train)
        TextView tvAddressTrain;

        ViewHolder(View view) {
            // Fills the @Bind fields from the row view right away, so they are ready before the
            // first initializeViews call.
            ButterKnife.bind(this, view);
        }
    }
}
