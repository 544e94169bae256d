/*
 * Binds each KnowQuestionEntity to an ask_adp_list row through the ButterKnife ViewHolder. The
 * list type set through setType decides whether the coin and status views show. The status text
 * and the view's selected state both come from whether knowStatus equals "SOLVED".
 */
package com.weldano.sunmobile.ask.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;

import java.util.List;

/**
 * Rows of questions: title, asker, date, answer count, and for all but the FAQ list the offered
 * gold coins and whether the question is solved.
 */
public class AskListAdapter extends BaseListAdapter<KnowQuestionEntity> {

    /**
     * Null until setType is called; null counts as non-FAQ, so coins and status show.
     */
    private String type;

    public AskListAdapter(Context context, List<KnowQuestionEntity> list) {
        super(context, list);
    }

    /** The list type (ALL, MYPROVIDE, ..., FAQ); the FAQ rows hide coins and status. */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected int getLayout() {
        return R.layout.ask_adp_list;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(KnowQuestionEntity question, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitleAsk.setText(question.getTitle());
        // An empty name is set when there is no user entity, so a reused row does not keep an
        // earlier name.
        viewHolder.tvNameAsk.setText(question.getUserEntity() == null ? "" : question.getUserEntity().getUserName());
        viewHolder.tvDateAsk.setText(question.getCreateDate());
        viewHolder.tvAnswerAsk.setText(context.getString(R.string.ask_answer_total, question.getAnswerTotal()));
        boolean faq = "FAQ".equals(type);
        viewHolder.tvCoinAsk.setVisibility(faq ? View.GONE : View.VISIBLE);
        viewHolder.tvStatusAsk.setVisibility(faq ? View.GONE : View.VISIBLE);
        // The coin text is set even when the view is hidden for FAQ rows.
        viewHolder.tvCoinAsk.setText(context.getString(R.string.ask_gold_coins, question.getGoldCoins()));
        // The constant is compared first, so a null status counts as pending.
        boolean solved = "SOLVED".equals(question.getKnowStatus());
        viewHolder.tvStatusAsk.setText(solved ? R.string.ask_status_solved : R.string.ask_status_pending);
        // The selected state is true only for solved questions, so state-dependent drawables and
        // colours can tell the two apart.
        viewHolder.tvStatusAsk.setSelected(solved);
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_title_ask)
        TextView tvTitleAsk;
        @Bind(R.id.tv_name_ask)
        TextView tvNameAsk;
        @Bind(R.id.tv_date_ask)
        TextView tvDateAsk;
        @Bind(R.id.tv_coin_ask)
        TextView tvCoinAsk;
        @Bind(R.id.tv_answer_ask)
        TextView tvAnswerAsk;
        @Bind(R.id.tv_status_ask)
        TextView tvStatusAsk;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
