/*
 * Binds each RankListEntity to a ranking row, showing the place and points as numbers straight
 * from the entity, and opens the user's profile when the head image is tapped. Rows keep the order
 * of the list they are given, since nothing here sorts them.
 */
package com.weldano.sunmobile.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.mine.RankListEntity;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.widget.CircleImageView;

import java.util.List;

/**
 * Rows of the points ranking: place, head, name and points. A tap on the head opens the profile.
 */
public class MineIntegralAdapter extends BaseListAdapter<RankListEntity> {

    public MineIntegralAdapter(Context context, List<RankListEntity> list) {
        super(context, list);
    }

    @Override
    protected int getLayout() {
        return R.layout.mine_adp_integral;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void initializeViews(final RankListEntity entity, BaseListAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Numbers go through String.valueOf because setText with an int would be taken as a string
        // resource id.
        viewHolder.tvRank.setText(String.valueOf(entity.getCreditRank()));
        ViewUtils.setHeadImg(viewHolder.civHeadImg, entity.getUserImg());
        viewHolder.tvName.setText(entity.getUserName());
        viewHolder.tvPoint.setText(String.valueOf(entity.getCreditPoint()));
        // Set on every bind so that a reused row opens the profile of the user it now shows.
        viewHolder.civHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentJumpUtil.jumpPersonInfoIntent(context, entity.getUserId());
            }
        });
    }

    /**
     * The views of one ranking row.
     */
    protected class ViewHolder extends BaseListAdapter.ViewHolder {
        @Bind(R.id.tv_rank_item)
        TextView tvRank;
        @Bind(R.id.civ_head_img)
        CircleImageView civHeadImg;
        @Bind(R.id.tv_name_mine)
        TextView tvName;
        @Bind(R.id.tv_point_item)
        TextView tvPoint;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
