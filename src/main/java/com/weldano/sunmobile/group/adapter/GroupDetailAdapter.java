/*
 * Binds one row per topic from the given list. Author fields are set only when the topic carries a
 * user entity, and pictures go in a grid sized to a third of the screen. A praise tap calls
 * ViewUtils.praiseOperate, then flips the topic's praise flag and count in place and redraws the
 * button. The topic entity is the state shared by binding and the praise callback, so a later
 * rebind shows the toggled values.
 */
package com.weldano.sunmobile.group.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.OnPraiseClickListener;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.model.app.group.TopicListEntity;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.util.DisplayUtil;
import com.weldano.sunmobile.utils.widget.CircleImageView;
import com.weldano.sunmobile.utils.widget.NoScrollGridView;

import java.util.List;

/**
 * Rows of a group's topics: author, date, text, pictures, comment count and a praise button that
 * toggles the praise ("T") in place.
 */
public class GroupDetailAdapter extends BaseListAdapter<TopicListEntity> {

    /**
     * Kept for the image grid, since ViewUtils.showImages is given an Activity.
     */
    private final Activity mActivity;

    /**
     * The action is taken for the screen's sake; rows only praise, which goes through ViewUtils.
     */
    public GroupDetailAdapter(Activity activity, List<TopicListEntity> list, GroupActionImpl actionImpl) {
        super(activity, list);
        mActivity = activity;
    }

    @Override
    protected int getLayout() {
        return R.layout.group_adp_topic;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initializeViews(final TopicListEntity topic, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Without a user entity, the avatar, name and avatar click are not set for this row.
        if (topic.getUserEntity() != null) {
            final int userId = topic.getUserEntity().getUserId();
            ViewUtils.setHeadImg(viewHolder.civHeadImg, topic.getUserEntity().getUserImg());
            viewHolder.tvNameTopic.setText(topic.getUserEntity().getUserName());
            viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentJumpUtil.jumpPersonInfoIntent(context, userId);
                }
            });
        }
        viewHolder.tvDateTopic.setText(topic.getModifiedDate());
        viewHolder.tvContentTopic.setText(topic.getTopicContent());
        boolean hasImages = topic.getTopicImgList() != null && !topic.getTopicImgList().isEmpty();
        // The grid is hidden when the image list is null or empty.
        viewHolder.gvImageTopic.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) {
            // Three columns share the screen width less 24 converted by dip2px. With a 1080 px
            // screen and 72 px from dip2px, each image is 336 px wide.
            int width = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 24)) / 3;
            ViewUtils.showImages(mActivity, viewHolder.gvImageTopic, topic.getTopicImgList(), width);
        }
        viewHolder.tvCommentInclude.setText(String.valueOf(topic.getCommentTotal()));
        viewHolder.tvPraiseInclude.setText(String.valueOf(topic.getZanTotal()));
        ViewUtils.updateLeftPraiseUI(viewHolder.tvPraiseInclude, topic.getAlreadyZan() == 1);
        viewHolder.tvPraiseInclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic id, 0 and "T" are passed to praiseOperate as the praise target. The
                // outcome comes back only through zanSuccess.
                ViewUtils.praiseOperate((TextView) v, topic.getTopicId(), 0, "T", new OnPraiseClickListener() {
                    @Override
                    public void zanSuccess(TextView tvPraise, int zanId, int pos) {
                        // The new state is the opposite of the stored flag and is not read from
                        // zanId: a topic at 1 with 5 praises goes to 0 and 4, and one at 0 with 5
                        // goes to 1 and 6.
                        boolean praised = topic.getAlreadyZan() != 1;
                        topic.setAlreadyZan(praised ? 1 : 0);
                        topic.setZanTotal(topic.getZanTotal() + (praised ? 1 : -1));
                        tvPraise.setText(String.valueOf(topic.getZanTotal()));
                        ViewUtils.updateLeftPraiseUI(tvPraise, praised);
                    }
                });
            }
        });
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_topic)
        TextView tvNameTopic;
        @Bind(R.id.tv_date_topic)
        TextView tvDateTopic;
        @Bind(R.id.tv_content_topic)
        TextView tvContentTopic;
        @Bind(R.id.gv_image_topic)
        NoScrollGridView gvImageTopic;
        @Bind(R.id.tv_praise_include)
        TextView tvPraiseInclude;
        @Bind(R.id.tv_comment_include)
        TextView tvCommentInclude;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
