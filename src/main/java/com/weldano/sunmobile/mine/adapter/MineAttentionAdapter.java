/*
 * Binds each MineRelationEntity to a row and wires two taps per row. The follow button's label and
 * selected state come from showStatus. A tap on the button sends a follow-or-cancel request
 * through the shared action object, writes the status from the reply back into the entity, and
 * redraws the whole list, so the same binding code shows the new label.
 */
package com.weldano.sunmobile.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineAttentionApiResponse;
import com.weldano.sunmobile.model.app.mine.MineRelationEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;

import java.util.List;

/**
 * Rows of users (relations, praisers, found people): head, name, department and post, and a
 * follow button showing the follow status (0 not followed, 1 followed, 2 friends). A tap on the
 * head opens the user's profile; a tap on the button follows or unfollows. The rows look the same
 * whatever list type they come from.
 */
public class MineAttentionAdapter extends BaseListAdapter<MineRelationEntity> {

    /**
     * Supplied by the owner and used for every follow request, from any row.
     */
    private IMineActionImpl mActionImpl;

    public MineAttentionAdapter(IMineActionImpl actionImpl, Context context, List<MineRelationEntity> list, String type) {
        super(context, list);
        mActionImpl = actionImpl;
    }

    @Override
    protected int getLayout() {
        return R.layout.mine_adp_attention;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(final MineRelationEntity entity, BaseListAdapter.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        ViewUtils.setHeadImg(viewHolder.civHeadImg, entity.getUserImg());
        viewHolder.tvName.setText(entity.getUserName());
        viewHolder.tvInfo.setText(entity.getDepartPosition());
        // Listeners are set on every bind so that a reused row acts on the entity it now shows.
        viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentJumpUtil.jumpPersonInfoIntent(context, entity.getUserId());
            }
        });
        // One cannot follow oneself.
        boolean isSelf = AppConstants.loginUserEntity != null
                && AppConstants.loginUserEntity.getUserId() == entity.getUserId();
        // Hidden only when the row's user id equals the logged-in user's; with no logged-in user
        // the button always shows.
        viewHolder.tvAttention.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        showStatus(viewHolder.tvAttention, entity.getAttentionStatus());
        viewHolder.tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries only the user id; the reply gives the new status, whichever
                // way the server toggled it.
                mActionImpl.attentionOrCancelUser(entity.getUserId(), new IApiCallbackListener<MineAttentionApiResponse>() {
                    @Override
                    public void onSuccess(MineAttentionApiResponse response) {
                        if (response.getCode() == 0) {
                            // Changes the entity in place, so the new status holds through later
                            // redraws of this row.
                            entity.setAttentionStatus(response.getAttentionStatus());
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // A failure leaves the status and the button as they were.
                        if (!StrUtil.isEmpty(errorMessage)) {
                            ToastUtil.showToast(context, errorMessage);
                        }
                    }
                });
            }
        });
    }

    private void showStatus(TextView tvAttention, int attentionStatus) {
        // Any status other than 1 or 2 shows the not-followed text.
        switch (attentionStatus) {
            case 1:
                tvAttention.setText(R.string.mine_already_attention);
                break;
            case 2:
                tvAttention.setText(R.string.mine_friend);
                break;
            default:
                tvAttention.setText(R.string.mine_no_attention);
                break;
        }
        // Selected means any nonzero status: e.g. 2 shows the friend text and is selected, 0 shows
        // not-followed and is not, and a 3 would show not-followed text yet be selected.
        tvAttention.setSelected(attentionStatus != 0);
    }

    /**
     * The views of one user row.
     */
    protected class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_mine)
        TextView tvName;
        @Bind(R.id.tv_user_info)
        TextView tvInfo;
        @Bind(R.id.tv_attention_mine)
        TextView tvAttention;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
