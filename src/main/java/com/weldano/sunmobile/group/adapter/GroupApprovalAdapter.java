/*
 * Shows pending join requests and sends the leader's answer for each. Tapping agree calls
 * approvalAgree directly. Tapping refuse opens a shared popup, and its sure button sends
 * approvalRefuse with the typed reason. Both calls report to a Result that holds the request and
 * removes that entry from the adapter's list when the response code is 0. The Window passed in
 * supplies the context and is where the refuse popup is shown.
 */
package com.weldano.sunmobile.group.adapter;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.app.group.GroupPendingEntity;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;

import java.util.List;

/**
 * Rows of join requests to the groups the user runs: who asks, for which group and why, with
 * agree and refuse (refusing asks for a reason). A handled request leaves the list.
 */
public class GroupApprovalAdapter extends BaseListAdapter<GroupPendingEntity> {

    /**
     * Kept for showing the refuse popup; the adapter's context also comes from it.
     */
    private final Window mWindow;
    private final GroupActionImpl mActionImpl;
    /**
     * One popup serves every row; it is made on the first refusal.
     */
    private AppPopupWindow mRefusePopup;

    public GroupApprovalAdapter(Window window, List<GroupPendingEntity> list, GroupActionImpl actionImpl) {
        super(window.getContext(), list);
        mWindow = window;
        mActionImpl = actionImpl;
    }

    @Override
    protected int getLayout() {
        return R.layout.group_adp_approval;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(final GroupPendingEntity pending, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ViewUtils.setHeadImg(viewHolder.civHeadImg, pending.getUserImg());
        viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the applicant's profile by user id.
                IntentJumpUtil.jumpPersonInfoIntent(context, pending.getUserId());
            }
        });
        viewHolder.tvNameApproval.setText(pending.getUserName());
        viewHolder.tvGroupApproval.setText(context.getString(R.string.group_apply_join, pending.getGroupTitle()));
        viewHolder.tvReasonApproval.setText(pending.getReason());
        viewHolder.tvDateApproval.setText(pending.getCreateDate());
        viewHolder.tvAgreeApproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing sends no reason, only the group and user ids.
                mActionImpl.approvalAgree(pending.getGroupId(), pending.getUserId(), new Result(pending));
            }
        });
        viewHolder.tvRefuseApproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse(pending);
            }
        });
    }

    private void refuse(final GroupPendingEntity pending) {
        if (mRefusePopup == null) {
            mRefusePopup = new AppPopupWindow();
        }
        // The listener is set again on each refusal so that sure answers the row just tapped, not
        // an earlier one.
        mRefusePopup.setListener(new AppPopupWindow.OnClickPopupListener() {
            // Cancelling sends no request and the row stays.
            @Override
            public void onCancelClick(View v) {
            }

            @Override
            public void onSureClick(View v, String... str) {
                // If the popup returns no string, or a null one, an empty reason is sent.
                String reason = str.length > 0 && str[0] != null ? str[0] : "";
                mActionImpl.approvalRefuse(pending.getGroupId(), pending.getUserId(), reason, new Result(pending));
            }
        });
        mRefusePopup.showJudgePopupRefuse(mWindow);
    }

    /** Drops the handled request on success, or shows the server's message. */
    private class Result implements IApiCallbackListener<ApiResponse> {
        private final GroupPendingEntity mPending;

        Result(GroupPendingEntity pending) {
            mPending = pending;
        }

        @Override
        public void onSuccess(ApiResponse response) {
            if (response.getCode() == 0) {
                // The entity is removed by identity rather than by position, so the right row goes
                // even if the list changed while the request ran. A non-zero code leaves the row
                // in place and shows no message.
                mList.remove(mPending);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            ToastUtil.showToast(context, errorMessage);
        }
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_approval)
        TextView tvNameApproval;
        @Bind(R.id.tv_group_approval)
        TextView tvGroupApproval;
        @Bind(R.id.tv_reason_approval)
        TextView tvReasonApproval;
        @Bind(R.id.tv_date_approval)
        TextView tvDateApproval;
        @Bind(R.id.tv_agree_approval)
        TextView tvAgreeApproval;
        @Bind(R.id.tv_refuse_approval)
        TextView tvRefuseApproval;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
