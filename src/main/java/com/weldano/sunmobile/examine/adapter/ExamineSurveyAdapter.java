/*
 * Shows one survey per list row: getLayout names the row layout, getViewHolder wraps the row view
 * in a ButterKnife-bound holder, and initializeViews fills the name, a date line and a status
 * label from an ExamineSurveyEntity.
 */
package com.weldano.sunmobile.examine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.examine.ExamineSurveyEntity;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.DateUtil;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.List;

public class ExamineSurveyAdapter extends BaseListAdapter<ExamineSurveyEntity> {

    public ExamineSurveyAdapter(Context context, List<ExamineSurveyEntity> mList) {
        super(context, mList);
    }

    @Override
    protected int getLayout() {
        return R.layout.examine_adp_survey;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(ExamineSurveyEntity exame, BaseListAdapter.ViewHolder holder, int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvSurveyName.setText(exame.getQnName());
            // The date shown is the end date. An empty value becomes "--", and any other value is
            // passed to DateUtil with yyyy-MM-dd HH:mm and then placed in examine_survey_date.
            String startDate = exame.getEndDate();
            if (StrUtil.isEmpty(startDate)) {
                startDate = "--";
            } else {
                startDate = DateUtil.getStringByFormat(startDate, "yyyy-MM-dd HH:mm");
            }
            String date = context.getString(R.string.examine_survey_date, startDate);
            viewHolder.tvSurveyDate.setText(date);
            // Only NOTSTART gets the fill label and a selected state; any other status, null
            // included, gets the submit label and is unselected.
            boolean notDo = "NOTSTART".equals(exame.getQnStatus());
            if (notDo) {
                viewHolder.tvSurveyStatus.setText(R.string.examine_survey_fill);
            } else {
                viewHolder.tvSurveyStatus.setText(R.string.examine_survey_submit);
            }
            viewHolder.tvSurveyStatus.setSelected(notDo);
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }

    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_survey_name)
        TextView tvSurveyName;
        @Bind(R.id.tv_survey_date)
        TextView tvSurveyDate;
        @Bind(R.id.tv_survey_status)
        TextView tvSurveyStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
