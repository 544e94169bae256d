/*
 * The base goods row adapter on BaseListAdapter. The constructor sums credits over the goods, and
 * initializeViews fills in the image, name, credits and number. setShowNum switches the number
 * line on or off. MallOrderGoodsAdapter and MallTabAdapter extend it and reuse GoodsViewHolder,
 * whose state view this class hides.
 */
package com.weldano.sunmobile.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;

import java.util.List;

/**
 * 描述：商品列表适配器. Each row shows a goods' image, name, credits and, unless turned off, its
 * number. A null list shows no rows.
 */
public class MallGoodsAdapter extends BaseListAdapter<GoodsEntity> {

    /**
     * 积分合计: credits × number summed over the goods given to the constructor.
     */
    public int sumScore;

    private boolean isShowNum = true;

    /**
     * sumScore is computed once, here. Later changes to the list or to goods numbers do not update
     * it. Example: one goods at 100 credits × 2 and one at 50 × 1 give 250.
     */
    public MallGoodsAdapter(Context context, List<GoodsEntity> goodsList) {
        super(context, goodsList);
        for (GoodsEntity goods : mList) {
            sumScore += goods.getGoodsCredits() * goods.getGoodsNumber();
        }
    }

    /**
     * 是否显示商品数量
     */
    public void setShowNum(boolean showNum) {
        isShowNum = showNum;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.mall_adp_order_sure;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new GoodsViewHolder(convertView);
    }

    @Override
    protected void initializeViews(GoodsEntity goods, ViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        ImageLoad.getInstance().displayImage(context, viewHolder.ivGoodsImg, goods.getGoodsImg(),
                R.drawable.default_course_270, R.drawable.default_course_270);
        viewHolder.tvGoodsName.setText(goods.getGoodsName());
        viewHolder.tvGoodsCredits.setText(String.valueOf(goods.getGoodsCredits()));
        // Visibility is set on every bind because rows are recycled. A reused row must follow the
        // current isShowNum.
        viewHolder.tvGoodsNum.setVisibility(isShowNum ? View.VISIBLE : View.GONE);
        viewHolder.tvGoodsNum.setText("X" + goods.getGoodsNumber());
        // The state line is hidden here, so a subclass that shows it must do so after calling
        // super.
        viewHolder.tvGoodsState.setVisibility(View.GONE);
    }

    static class GoodsViewHolder extends ViewHolder {
        @Bind(R.id.iv_goods_img)
        ImageView ivGoodsImg;
        @Bind(R.id.tv_goods_name)
        TextView tvGoodsName;
        @Bind(R.id.tv_goods_num)
        TextView tvGoodsNum;
        @Bind(R.id.tv_goods_credits)
        TextView tvGoodsCredits;
        @Bind(R.id.tv_goods_state)
        TextView tvGoodsState;

        GoodsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
