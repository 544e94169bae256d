/*
 * Shows one exam per list row: the activity name, a start-to-end date line and a colored result
 * label that initExamineState picks from the exam status. It plugs into BaseListAdapter through a
 * layout id, a ButterKnife-bound holder and initializeViews.
 */
package com.weldano.sunmobile.examine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.examine.ExamineTestEntity;
import com.weldano.sunmobile.utils.util.DateUtil;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.List;

public class ExamineTestAdapter extends BaseListAdapter<ExamineTestEntity> {
    public ExamineTestAdapter(Context context, List<ExamineTestEntity> mList) {
        super(context, mList);
    }

    @Override
    protected int getLayout() {
        return R.layout.examine_adp_test;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(ExamineTestEntity exame, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvExamineName.setText(exame.getExamActivityName());//标题
        // Each end of the range becomes "--" when empty and is otherwise passed to DateUtil with
        // yyyy-MM-dd HH:mm; the two results fill the two placeholders of train_detail_date.
        String startDate = exame.getExamStartDate();
        if (StrUtil.isEmpty(startDate)) {
            startDate = "--";
        } else {
            startDate = DateUtil.getStringByFormat(startDate, "yyyy-MM-dd HH:mm");
        }

        String endDate = exame.getExamEndDate();
        if (StrUtil.isEmpty(endDate)) {
            endDate = "--";
        } else {
            endDate = DateUtil.getStringByFormat(endDate, "yyyy-MM-dd HH:mm");
        }

        String date = context.getString(R.string.train_detail_date, startDate, endDate);
        viewHolder.tvExamineDate.setText(date);// 日期
        //状态：'P'=通过，'F'=没通过，'ASSESSING'=待评阅
        String examineStatus = exame.getExamStatus();// 状态
        initExamineState(viewHolder.tvExamineState, examineStatus);
    }

    /**
     * 初始化考试状态
     */
    private void initExamineState(TextView textView, String status) {
        // -1 means no label. A null status, NOTSTART or any status not listed leaves both values
        // at -1, and the view is then hidden.
        int resString = -1;
        int resColor = -1;
        if (status != null) {
            switch (status) {
                case "NOTSTART":
                    resString = -1;
                    resColor = -1;
                    break;
                case "P":
                    resString = R.string.examine_state_pass;
                    // Color.rgb returns an opaque packed color, which as an int equals -1 only for
                    // white, so a white color here would count as unset and hide the label.
                    resColor = Color.rgb(70, 188, 98);
                    break;
                case "F":
                    resString = R.string.examine_state_not_pass;
                    resColor = Color.rgb(238, 82, 77);
                    break;
                case "ASSESSING":
                    resString = R.string.examine_state_assessing;
                    resColor = Color.rgb(238, 82, 77);
                    break;
            }
        }

        // GONE rather than INVISIBLE means the row keeps no space for a missing label; the VISIBLE
        // branch also brings back a recycled view that had been hidden.
        if (resString != -1 && resColor != -1) {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(resColor);
            textView.setText(resString);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_examine_name)
        TextView tvExamineName;
        @Bind(R.id.tv_examine_state)
        TextView tvExamineState;
        @Bind(R.id.tv_examine_date)
        TextView tvExamineDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
