/*
 * Binds each KnowAnswerEntity to an ask_adp_answer row through the ButterKnife ViewHolder: avatar
 * and name (a tap on the avatar opens that person's page), date, text, an image grid, and the
 * best, adopt and delete controls. Which controls show depends on the answer's isBest and isAuthor
 * flags and on the adapter-wide mCanAdopt flag. Taps on adopt and delete are only passed to the
 * OnAnswerListener. mCanAdopt is read only when a row is bound, so rows already drawn keep their
 * old buttons until they are bound again.
 */
package com.weldano.sunmobile.ask.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.ask.KnowAnswerEntity;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.DisplayUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;
import com.weldano.sunmobile.utils.widget.NoScrollGridView;

import java.util.List;

/**
 * Rows of answers on the question page. The accepted answer is marked; while adopting is allowed
 * each other answer offers "采纳", and the user's own answers offer "删除".
 */
public class AskAnswerAdapter extends BaseListAdapter<KnowAnswerEntity> {

    /** What a tap on a row's adopt or delete button asks the screen to do. */
    public interface OnAnswerListener {
        void onAdopt(KnowAnswerEntity answer);

        void onDelete(KnowAnswerEntity answer);
    }

    private final Activity mActivity;
    private final OnAnswerListener mListener;
    /**
     * False until setCanAdopt is called, so no adopt button shows before that.
     */
    private boolean mCanAdopt;

    public AskAnswerAdapter(Activity activity, List<KnowAnswerEntity> list, OnAnswerListener listener) {
        super(activity, list);
        mActivity = activity;
        mListener = listener;
    }

    /** True when the user asked the question and it is not solved yet. */
    public void setCanAdopt(boolean canAdopt) {
        mCanAdopt = canAdopt;
    }

    @Override
    protected int getLayout() {
        return R.layout.ask_adp_answer;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(final KnowAnswerEntity answer, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Without a user entity, the avatar, name and avatar click are not set for this row.
        if (answer.getUserEntity() != null) {
            // Copied into a final local so the click listener can use it.
            final int userId = answer.getUserEntity().getUserId();
            ViewUtils.setHeadImg(viewHolder.civHeadImg, answer.getUserEntity().getUserImg());
            viewHolder.tvNameAnswer.setText(answer.getUserEntity().getUserName());
            viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentJumpUtil.jumpPersonInfoIntent(context, userId);
                }
            });
        }
        viewHolder.tvDateAnswer.setText(answer.getCreateDate());
        viewHolder.tvContentAnswer.setText(answer.getAnswerText());
        // A null or empty image list hides the grid.
        boolean hasImages = answer.getAnswerImgList() != null && !answer.getAnswerImgList().isEmpty();
        viewHolder.gvImageAnswer.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) {
            // Width of one of three columns in the screen width less 80dp: on a 1080px screen at
            // density 3, (1080 - 240) / 3 = 280px.
            int width = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 80)) / 3;
            ViewUtils.showImages(mActivity, viewHolder.gvImageAnswer, answer.getAnswerImgList(), width);
        }
        // An isBest value of 1 marks the accepted answer; any other value does not.
        boolean best = answer.getIsBest() == 1;
        viewHolder.tvBestAnswer.setVisibility(best ? View.VISIBLE : View.GONE);
        // With mCanAdopt true, an answer whose isAuthor is 0 shows adopt. An answer whose isAuthor
        // is 1 and isBest is 0 shows only delete. An accepted answer whose isAuthor is 1 shows the
        // best mark and no delete.
        viewHolder.tvAdoptAnswer.setVisibility(mCanAdopt && answer.getIsAuthor() != 1 ? View.VISIBLE : View.GONE);
        viewHolder.tvDeleteAnswer.setVisibility(!best && answer.getIsAuthor() == 1 ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind, so a reused row always reports the answer it now shows.
        viewHolder.tvAdoptAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdopt(answer);
            }
        });
        viewHolder.tvDeleteAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDelete(answer);
            }
        });
    }

    /**
     * Holds the row's views, bound by ButterKnife from the inflated ask_adp_answer layout.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_answer)
        TextView tvNameAnswer;
        @Bind(R.id.tv_date_answer)
        TextView tvDateAnswer;
        @Bind(R.id.tv_content_answer)
        TextView tvContentAnswer;
        @Bind(R.id.gv_image_answer)
        NoScrollGridView gvImageAnswer;
        @Bind(R.id.tv_best_answer)
        TextView tvBestAnswer;
        @Bind(R.id.tv_adopt_answer)
        TextView tvAdoptAnswer;
        @Bind(R.id.tv_delete_answer)
        TextView tvDeleteAnswer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
