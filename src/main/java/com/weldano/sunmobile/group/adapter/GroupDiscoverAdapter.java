/*
 * Lists groups the user can join and sends join requests. For an open group, each row's button
 * calls join at once with an empty reason. For a group whose openness is "PRIVATE", it opens the
 * shared reason popup, whose sure button calls join with the typed text. The success handler in
 * join changes the list according to the group kind and then refreshes it. The apply status on
 * each entity decides whether its button shows as pending and disabled.
 */
package com.weldano.sunmobile.group.adapter;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.app.group.GroupListEntity;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.util.List;

/**
 * Rows of groups the user may join. An open group is joined at once and leaves the list; a
 * private one asks for a reason and then waits for approval.
 */
public class GroupDiscoverAdapter extends BaseListAdapter<GroupListEntity> {

    /**
     * Window on which the reason popup appears; the adapter's context also comes from it.
     */
    private final Window mWindow;
    private final GroupActionImpl mActionImpl;
    /**
     * One popup serves all rows; it is made on the first private join.
     */
    private AppPopupWindow mReasonPopup;

    public GroupDiscoverAdapter(Window window, List<GroupListEntity> list, GroupActionImpl actionImpl) {
        super(window.getContext(), list);
        mWindow = window;
        mActionImpl = actionImpl;
    }

    @Override
    protected int getLayout() {
        return R.layout.group_adp_discover;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(final GroupListEntity group, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ImageLoad.getInstance().displayImage(context, viewHolder.ivImgGroup, group.getGroupImg(),
                R.drawable.group_img_default, R.drawable.group_img_default);
        viewHolder.tvTitleGroup.setText(group.getTitle());
        viewHolder.tvDescGroup.setText(group.getGroupDesc());
        // The member line gets the member total and the openness text: private for "PRIVATE", open
        // for anything else.
        viewHolder.tvMemberGroup.setText(context.getString(R.string.group_member_total, group.getMemberTotal(),
                context.getString("PRIVATE".equals(group.getOpeningDegree()) ? R.string.popup_group_private : R.string.popup_group_open)));
        // An apply status of 1 means a request is waiting. Such a row's button is disabled so the
        // request cannot be sent twice from here.
        boolean pending = group.getApplyStatus() == 1;
        viewHolder.tvJoinGroup.setText(pending ? R.string.group_join_pending : R.string.group_join);
        viewHolder.tvJoinGroup.setEnabled(!pending);
        viewHolder.tvJoinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("PRIVATE".equals(group.getOpeningDegree())) {
                    askReason(group);
                } else {
                    join(group, "");
                }
            }
        });
    }

    private void askReason(final GroupListEntity group) {
        if (mReasonPopup == null) {
            mReasonPopup = new AppPopupWindow();
        }
        // The listener is set anew each time so that sure joins the group of the row just tapped.
        mReasonPopup.setListener(new AppPopupWindow.OnClickPopupListener() {
            @Override
            public void onCancelClick(View v) {
            }

            @Override
            public void onSureClick(View v, String... str) {
                // A missing or null string from the popup becomes an empty reason.
                join(group, str.length > 0 && str[0] != null ? str[0] : "");
            }
        });
        mReasonPopup.showJudgePopupReason(mWindow);
    }

    private void join(final GroupListEntity group, String reason) {
        mActionImpl.joinGroup(group.getGroupId(), reason, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    // A private group stays in the list, marked as applied, and rebinding shows
                    // its button as pending and disabled. An open group is removed at once. A
                    // non-zero code changes nothing and shows no message.
                    if ("PRIVATE".equals(group.getOpeningDegree())) {
                        group.setApplyStatus(1);
                        ToastUtil.showToast(context, R.string.group_join_applied);
                    } else {
                        mList.remove(group);
                        ToastUtil.showToast(context, R.string.group_join_success);
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtil.showToast(context, errorMessage);
            }
        });
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.iv_img_group)
        ImageView ivImgGroup;
        @Bind(R.id.tv_title_group)
        TextView tvTitleGroup;
        @Bind(R.id.tv_desc_group)
        TextView tvDescGroup;
        @Bind(R.id.tv_member_group)
        TextView tvMemberGroup;
        @Bind(R.id.tv_join_group)
        TextView tvJoinGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
