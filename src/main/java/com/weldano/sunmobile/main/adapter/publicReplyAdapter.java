/*
 * Lists the replies under a comment. Each row's text comes from one of two format strings, chosen
 * by whether the reply names a replied-to user. A delete button shows only on the user's own
 * replies. Tapping it opens a confirm popup. On confirm, the reply is deleted for the target type
 * given at construction. When the server answers with code 0, a toast shows and the row's position
 * is passed to the back listener, if one is set.
 */
package com.weldano.sunmobile.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.IResultBackListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.app.CommentReplyEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.util.List;

/**
 * The replies under one comment ("甲 回复 乙：内容"). The user's own replies carry a delete
 * button; after a confirmed delete the back listener gets the reply's position.
 */
public class publicReplyAdapter extends BaseListAdapter<CommentReplyEntity> {

    private Activity mActivity;
    /**
     * Passed unchanged to every delete request.
     */
    private String mTargetType;
    /**
     * Optional. Without it, a successful delete only shows the toast.
     */
    private IResultBackListener mBackListener;
    /**
     * Created on the first delete and reused afterwards. Each delete replaces its listener, so the
     * popup always acts on the reply tapped last.
     */
    private AppPopupWindow mDeletePopupWindow;

    public publicReplyAdapter(Activity context, List<CommentReplyEntity> list, String targetType) {
        super(context, list);
        mActivity = context;
        mTargetType = targetType;
    }

    public void setBackListener(IResultBackListener listener) {
        mBackListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.main_adp_reply;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(final CommentReplyEntity reply, BaseListAdapter.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // An empty replied-to name uses the shorter two-argument format. Otherwise the
        // three-argument format also names the replied-to user.
        if (StrUtil.isEmpty(reply.getBeReplyUserName())) {
            viewHolder.tvReplyContent.setText(context.getString(R.string.main_reply_short,
                    reply.getReplyUserName(), reply.getReplyContent()));
        } else {
            viewHolder.tvReplyContent.setText(context.getString(R.string.main_reply_format,
                    reply.getReplyUserName(), reply.getBeReplyUserName(), reply.getReplyContent()));
        }
        // A reply counts as the user's own when it is flagged isAuthor = 1, or when its reply user
        // id equals the logged-in user's id.
        boolean isMine = reply.getIsAuthor() == 1 || reply.getReplyUserId() == AppConstants.loginUserEntity.getUserId();
        viewHolder.tvReplyDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, even when the button is hidden, so a recycled row
        // never keeps the previous reply's id and position.
        viewHolder.tvReplyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReply(reply.getReplyId(), position);
            }
        });
    }

    /**
     * Asks first, then deletes the reply and reports its position.
     */
    private void deleteReply(final int replyId, final int position) {
        if (mDeletePopupWindow == null) {
            mDeletePopupWindow = new AppPopupWindow();
        }
        mDeletePopupWindow.setListener(new AppPopupWindow.OnClickPopupListener() {
            @Override
            public void onCancelClick(View v) {
                mDeletePopupWindow.dismiss();
            }

            @Override
            public void onSureClick(View v, String... text) {
                new AppActionImpl(context).deleteCommentReply(replyId, mTargetType, new IApiCallbackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // Only a response code of 0 counts as success. With any other code, or on
                        // failure, nothing happens.
                        if (response.getCode() == 0) {
                            ToastUtil.showToast(context, R.string.hint_delete_success);
                            if (mBackListener != null) {
                                mBackListener.resultBack(position);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });
            }
        });
        // Shows the confirm popup over the activity's window, with the delete title and message.
        mDeletePopupWindow.showJudgePopupContent(mActivity.getWindow(), R.string.hint_delete_comment_title, R.string.hint_delete_reply);
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_reply_content)
        TextView tvReplyContent;
        @Bind(R.id.tv_reply_delete)
        TextView tvReplyDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
