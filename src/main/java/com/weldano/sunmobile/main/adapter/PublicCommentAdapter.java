/*
 * Shows a list of comments that all belong to one target, given by an id and a type string. Each
 * row shows the author's avatar, name, minute-precision date, text, praise and reply counts, and a
 * nested list of replies. Clicks leave the adapter in four ways. Reply clicks hand a hint,
 * position, id, user and type to mCallback. Praise goes through ViewUtils and then toggles counts
 * locally. Delete asks for confirmation in a popup, then calls the server and removes the row from
 * mList. A "more" link fetches the remaining replies. Every local change is written into the
 * CommentEntity objects, so rows rebuilt later show the same state.
 */
package com.weldano.sunmobile.main.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.CommentType;
import com.weldano.sunmobile.base.IResultBackListener;
import com.weldano.sunmobile.base.OnClickReplyCallback;
import com.weldano.sunmobile.base.OnPraiseClickListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.ReplyApiResponse;
import com.weldano.sunmobile.model.app.CommentReplyEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.model.app.home.CommentEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.DateUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;
import com.weldano.sunmobile.utils.widget.NoScrollListView;

import java.util.List;

/**
 * 公用评论list适配器
 */

public class PublicCommentAdapter extends BaseListAdapter<CommentEntity> {

    /**
     * When this is null, reply clicks on the count or on nested rows do nothing; it is set through
     * setCallback.
     */
    protected OnClickReplyCallback mCallback;
    /**
     * Created on the first delete and reused afterwards.
     */
    private AppPopupWindow mDeletePopupWindow;

    private AppActionImpl mAppActionImpl;
    private Activity mActivity;
    /**
     * Sent with the reply-list request. mTargetType is also sent with delete requests, chooses the
     * praise type and is passed on to each nested reply adapter.
     */
    private int mTargetId;
    protected String mTargetType = "";

    /**
     * The activity serves both as the base adapter's context and as mActivity, whose window hosts
     * the delete popup.
     */
    public PublicCommentAdapter(Activity context, List<CommentEntity> commentList,
                                AppActionImpl appAction,
                                int targetId, String type) {
        super(context, commentList);
        mAppActionImpl = appAction;
        this.mActivity = context;
        mTargetId = targetId;
        mTargetType = type;
    }

    @Override
    protected int getLayout() {
        // Each row is inflated from this layout. Its ids must match the ViewHolder bindings, or
        // binding fails.
        return R.layout.group_adp_topic_detaillist;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(final CommentEntity comment, BaseListAdapter.ViewHolder holder, final int position) {
        // The cast holds because getViewHolder always returns this class's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;

        final UserEntity user = comment.getUserEntity();

        ViewUtils.setHeadImg(viewHolder.civHeadImg, user.getUserImg());
        viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentJumpUtil.jumpPersonInfoIntent(context,user.getUserId());
            }
        });

        viewHolder.tvNameComment.setText(user.getUserName());
        String createDate = comment.getCreateDate();
        // The stored date string is reformatted to "yyyy-MM-dd HH:mm" for display.
        viewHolder.tvDateComment.setText(DateUtil.getStringByFormat(createDate, "yyyy-MM-dd HH:mm"));
        viewHolder.tvContentComment.setText(comment.getContent());
        viewHolder.tvPraiseInclude.setText(String.valueOf(comment.getZanTotal()));
        viewHolder.tvCommentInclude.setText(String.valueOf(comment.getReplyTotal()));

        // Only an alreadyZan value of exactly 1 is drawn as praised by the current user.
        ViewUtils.updateLeftPraiseUI(viewHolder.tvPraiseInclude, comment.getAlreadyZan() == 1);

        // Rows are recycled, so the reply section is rebuilt on every bind rather than kept from
        // an earlier comment.
        initCommentReply(comment, position, viewHolder);

        // 评论回复
        viewHolder.tvCommentInclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    String hint = context.getString(R.string.hint_comment_reply_input, user.getUserName());
                    // Replying to the comment itself passes the comment author and COMMENT_REPLY.
                    // Replying to a reply passes the reply author and REPLY.
                    mCallback.updateUI(hint, position, comment.getCommentId(), user, CommentType.COMMENT_REPLY);
                }
            }
        });

        // 删除评论
        if (user.getUserId() == AppConstants.loginUserEntity.getUserId()) {
            viewHolder.ivDeleteComment.setVisibility(View.VISIBLE);
            viewHolder.ivDeleteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteComment(comment.getCommentId(), position);
                }
            });
        } else {
            viewHolder.ivDeleteComment.setVisibility(View.GONE);
        }
        viewHolder.tvPraiseInclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is the mList index that zanSuccessUpdate
                // later edits.
                praiseOperate(viewHolder.tvPraiseInclude,comment.getCommentId(),position);
            }
        });
    }

    /**
     * Builds a fresh nested adapter over the comment's own reply list. Deletions made through it
     * therefore change the comment data directly.
     */
    protected void initCommentReply(final CommentEntity comment, final int position, final ViewHolder viewHolder) {
        final List<CommentReplyEntity> replyList = comment.getReplyList();
        if (replyList != null && replyList.size() > 0) {
            viewHolder.vLineComment.setVisibility(View.VISIBLE);
            viewHolder.lvReplyComment.setVisibility(View.VISIBLE);

            final publicReplyAdapter adapter = new publicReplyAdapter(mActivity, replyList, mTargetType);
            // The callback's position is an index into replyList, not a comment row. The total and
            // the count text drop by one before the entry is removed. Example: a total of 5 with 3
            // replies shown becomes a total of 4 with 2 shown.
            adapter.setBackListener(new IResultBackListener() {
                @Override
                public void resultBack(int position) {
                    comment.setReplyTotal(comment.getReplyTotal() - 1);
                    viewHolder.tvCommentInclude.setText(String.valueOf(comment.getReplyTotal()));
                    replyList.remove(position);
                    adapter.notifyDataSetChanged();
                    if (replyList.size() <= 0) {
                        viewHolder.vLineComment.setVisibility(View.GONE);
                    }
                }
            });
            viewHolder.lvReplyComment.setAdapter(adapter);
            viewHolder.lvReplyComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                    if (mCallback != null) {
                        final CommentReplyEntity reply = replyList.get(positions);
                        // Clicking one's own reply does nothing. For anyone else, a UserEntity
                        // holding only the reply author's name and id is built for the callback.
                        if (reply.getReplyUserId() != AppConstants.loginUserEntity.getUserId()) {
                            String hint = context.getString(R.string.hint_comment_reply_input, reply.getReplyUserName());
                            UserEntity userEntity = new UserEntity();
                            userEntity.setUserName(reply.getReplyUserName());
                            userEntity.setUserId(reply.getReplyUserId());
                            mCallback.updateUI(hint, position, reply.getReplyId(), userEntity, CommentType.REPLY);
                            viewHolder.lvReplyComment.clearFocus();
                        }
                    }
                }
            });
            // The link appears only when the server total exceeds the replies held. Example: a
            // total of 7 with 3 loaded shows 4 more.
            if (comment.getReplyTotal() > replyList.size()) {
                viewHolder.tvSelectMore.setVisibility(View.VISIBLE);
                String selectMore = context.getString(R.string.group_select_more_reply, "" + (comment.getReplyTotal() - replyList.size()));
                viewHolder.tvSelectMore.setText(selectMore);
                viewHolder.tvSelectMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMoreReplyList(comment);
                    }
                });
            } else {
                viewHolder.tvSelectMore.setVisibility(View.GONE);
            }

        } else {
            viewHolder.vLineComment.setVisibility(View.GONE);
            viewHolder.lvReplyComment.setVisibility(View.GONE);
            viewHolder.tvSelectMore.setVisibility(View.GONE);
        }
    }

    /**
     * Calls the API with 0 and the comment's reply total. Only a response with code 0 and a
     * non-empty list changes anything, and failures are ignored. After a successful fetch the held
     * list usually reaches the total, so the next bind hides the "more" link.
     */
    protected void getMoreReplyList(final CommentEntity comment) {
        mAppActionImpl.getRestReplyList(comment.getCommentId(), mTargetId, mTargetType, 0,
                comment.getReplyTotal(), new IApiCallbackListener<ReplyApiResponse>() {

                    @Override
                    public void onSuccess(ReplyApiResponse response) {
                        if (response.getCode() == 0) {
                            List<CommentReplyEntity> list = response.getReplyList();
                            if (list != null && list.size() > 0) {
                                List<CommentReplyEntity> replyList = comment.getReplyList();
                                // The list is cleared and refilled in place, so the comment keeps
                                // the same list object. notifyDataSetChanged then rebinds the
                                // rows, and initCommentReply builds a new nested adapter over it.
                                replyList.clear();
                                replyList.addAll(list);
                                notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorEvt, String message) {

                    }
                });
    }

    protected void praiseOperate(final TextView tvPraise, final int zanId,final int position) {
        String zanType = "";
        switch (mTargetType){
            case "C":
                zanType = "C_M";
                break;
            case "T":
                zanType = "T_M";
                break;
            case "I":
                zanType = "I_M";
                break;
            default:
                return;
        }
        ViewUtils.praiseOperate(tvPraise, zanId, position,zanType, new OnPraiseClickListener() {
            @Override
            public void zanSuccess(TextView tvPraise, int zanId, int position) {
                zanSuccessUpdate(tvPraise, position);
            }
        });
    }

    /**
     * Toggles the flag and adjusts the count by one. Example: alreadyZan 1 with total 5 becomes 0
     * with 4, and alreadyZan 0 with total 5 becomes 1 with 6. The TextView is updated directly
     * instead of calling notifyDataSetChanged.
     */
    protected void zanSuccessUpdate(TextView tvPraise,int position){
        CommentEntity commentEntity = mList.get(position);
        int praiseTotal = commentEntity.getZanTotal();
        if (commentEntity.getAlreadyZan() == 1) {
            commentEntity.setAlreadyZan(0);
            commentEntity.setZanTotal(--praiseTotal);
        } else {
            commentEntity.setAlreadyZan(1);
            commentEntity.setZanTotal(++praiseTotal);
        }
        tvPraise.setText(String.valueOf(commentEntity.getZanTotal()));
        ViewUtils.updateLeftPraiseUI(tvPraise, commentEntity.getAlreadyZan() == 1);
    }

    /**
     * 删除评论
     *
     * @param deleteId 删除id
     */
    protected void deleteComment(final int deleteId,final int position) {
        if (mDeletePopupWindow == null) {
            mDeletePopupWindow = new AppPopupWindow();
        }
        // 每次重新设置监听，确保删除的是当前点击的评论
        mDeletePopupWindow.setListener(new AppPopupWindow.OnClickPopupListener() {
            @Override
            public void onCancelClick(View v) {
                mDeletePopupWindow.dismiss();
            }

            @Override
            public void onSureClick(View v, String... text) {
                // The delete request goes out only on confirmation. With code 0 it shows a toast,
                // removes the item at the captured position and invalidates the list, and any
                // other outcome leaves the list as it is.
                mAppActionImpl.deleteCommentReply(deleteId, mTargetType, new IApiCallbackListener<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response.getCode() == 0) {
                            ToastUtil.showToast(context, R.string.hint_delete_success);
                            mList.remove(position);
                            notifyDataSetInvalidated();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvt, String message) {

                    }
                });
            }
        });
        // Shows a confirmation popup with a title and a message over the activity window.
        mDeletePopupWindow.showJudgePopupContent(mActivity.getWindow(), R.string.hint_delete_comment_title, R.string.hint_delete_comment);
    }

    public void setCallback(OnClickReplyCallback callback) {
        mCallback = callback;
    }

    /**
     * The fields are public so the generated binder can assign them.
     */
    public static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.ll_item_comment)
        public RelativeLayout llItemComment;
        @Bind(R.id.tv_praise_include)
        public TextView tvPraiseInclude;
        @Bind(R.id.tv_comment_include)
        public TextView tvCommentInclude;
        @Bind(R.id.civ_head_img)
        public CircleImageView civHeadImg;
        @Bind(R.id.tv_name_comment)
        public TextView tvNameComment;
        @Bind(R.id.tv_date_comment)
        public TextView tvDateComment;
        @Bind(R.id.iv_delete_comment)
        public ImageView ivDeleteComment;
        @Bind(R.id.tv_content_comment)
        public TextView tvContentComment;
        @Bind(R.id.v_line_comment)
        public View vLineComment;
        @Bind(R.id.lv_reply_comment)
        public NoScrollListView lvReplyComment;
        @Bind(R.id.tv_select_more)
        public TextView tvSelectMore;

        ViewHolder(View view) {
            // This call fills every @Bind field from the row view through the generated
            // ViewBinder.
            ButterKnife.bind(this, view);
        }
    }
}
