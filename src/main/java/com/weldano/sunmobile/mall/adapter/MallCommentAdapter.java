/*
 * Binds comment rows from the list held by BaseListAdapter by filling in its getLayout,
 * getViewHolder and initializeViews hooks. getCount decides how many rows exist and caps the list
 * at a preview size until setShowAll(true) is called. setShowAll refreshes the list so the new
 * count takes effect at once.
 */
package com.weldano.sunmobile.mall.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.mall.GoodsCommentsEntity;

import java.util.List;

/**
 * 描述：商品评论适配器: commenter, date, score and text of each comment. Unless showAll is set,
 * only the first few comments show (the preview on the goods screen).
 */
public class MallCommentAdapter extends BaseListAdapter<GoodsCommentsEntity> {

    /**
     * With 5 comments the preview shows 3. With 2 it shows 2, because Math.min keeps the count
     * within the list.
     */
    private static final int PREVIEW_COUNT = 3;

    private boolean isShowAll = false;

    public MallCommentAdapter(Activity context, List<GoodsCommentsEntity> commentList) {
        super(context, commentList);
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isShowAll ? mList.size() : Math.min(mList.size(), PREVIEW_COUNT);
    }

    @Override
    protected int getLayout() {
        return R.layout.mall_adp_comment;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new CommentViewHolder(convertView);
    }

    @Override
    protected void initializeViews(GoodsCommentsEntity comment, ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        viewHolder.tvCommentName.setText(comment.getUserName());
        viewHolder.tvCommentDate.setText(comment.getCreateDate());
        // The score is formatted through a string resource that takes the score as its argument.
        viewHolder.tvCommentScore.setText(context.getString(R.string.mall_comment_score, comment.getScore()));
        viewHolder.tvCommentContent.setText(comment.getContent());
    }

    static class CommentViewHolder extends ViewHolder {
        @Bind(R.id.tv_comment_name)
        TextView tvCommentName;
        @Bind(R.id.tv_comment_date)
        TextView tvCommentDate;
        @Bind(R.id.tv_comment_score)
        TextView tvCommentScore;
        @Bind(R.id.tv_comment_content)
        TextView tvCommentContent;

        CommentViewHolder(View view) {
            // ButterKnife fills the @Bind fields from the row view, so every bound id must exist
            // in mall_adp_comment.
            ButterKnife.bind(this, view);
        }
    }
}
