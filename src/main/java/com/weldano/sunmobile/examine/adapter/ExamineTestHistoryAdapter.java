/*
 * Fills each history row from one ExamineResultHistoryEntity: BaseListAdapter inflates the layout,
 * gets a holder through getViewHolder and passes entity, holder and position to initializeViews.
 * That method picks the row's label, score text and state text from the submit flag and the
 * history status, checked in a fixed order.
 */
package com.weldano.sunmobile.examine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.examine.ExamineResultHistoryEntity;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.List;

/**
 * Binds the attempts of a test: the attempt number and date, the score and the attempt's state.
 */
public class ExamineTestHistoryAdapter extends BaseListAdapter<ExamineResultHistoryEntity> {

    public ExamineTestHistoryAdapter(Context context, List<ExamineResultHistoryEntity> list) {
        super(context, list);
    }

    @Override
    protected int getLayout() {
        return R.layout.examine_adp_history;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(ExamineResultHistoryEntity entity, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A missing or empty test date shows as "--" so the label still formats.
        String date = StrUtil.isEmpty(entity.getTestDate()) ? "--" : entity.getTestDate();
        // The attempt number is the list position plus one, so the first row reads as attempt 1.
        viewHolder.tvHistoryName.setText(context.getString(R.string.examine_history_item, position + 1, date));
        // 未提交和批改中不显示分数
        int state;
        // The submit flag is tested before the status, so an unsubmitted attempt shows the
        // not-submitted state whatever its status string holds.
        if (entity.getIsSubmit() == 0) {
            state = R.string.examine_history_not_submit;
            viewHolder.tvHistoryScore.setText("--");
        } else if ("ASSESSING".equals(entity.getHistoryStatus())) {
            state = R.string.examine_state_assessing;
            viewHolder.tvHistoryScore.setText("--");
        } else {
            // Any submitted, non-assessing status other than "P" counts as not passed. The score
            // keeps two decimals, so 87.5 shows as "87.50".
            state = "P".equals(entity.getHistoryStatus()) ? R.string.examine_state_pass : R.string.examine_state_not_pass;
            viewHolder.tvHistoryScore.setText(String.format("%.2f", entity.getScore()));
        }
        viewHolder.tvHistoryState.setText(state);
        // Only a "P" status selects the state view, which lets a selector style passed rows
        // differently.
        viewHolder.tvHistoryState.setSelected("P".equals(entity.getHistoryStatus()));
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_history_name)
        TextView tvHistoryName;
        @Bind(R.id.tv_history_score)
        TextView tvHistoryScore;
        @Bind(R.id.tv_history_state)
        TextView tvHistoryState;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
