/*
 * Feeds a RecyclerView with one image per goods from the list passed to the constructor.
 * onCreateViewHolder inflates mall_adp_more_item, and the holder finds its image view once, so
 * onBindViewHolder only starts the image load for the goods at that position.
 */
package com.weldano.sunmobile.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;

import java.util.ArrayList;

/**
 * 描述：多种商品订单的商品图片横向列表适配器.
 */
public class MallMoreGoodsAdapter extends RecyclerView.Adapter<MallMoreGoodsAdapter.ImageViewHolder> {

    private ArrayList<GoodsEntity> mGoodsList;
    private Activity mContext;

    public MallMoreGoodsAdapter(ArrayList<GoodsEntity> goodsList, Activity context) {
        this.mGoodsList = goodsList;
        this.mContext = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mall_adp_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The same default drawable is passed for both drawable arguments of displayImage.
        ImageLoad.getInstance().displayImage(mContext, holder.ivGoodsImg, mGoodsList.get(position).getGoodsImg(),
                R.drawable.default_course_270, R.drawable.default_course_270);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return mGoodsList == null ? 0 : mGoodsList.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGoodsImg;

        ImageViewHolder(View view) {
            super(view);
            // The image view is looked up once per holder, not on every bind.
            ivGoodsImg = (ImageView) view.findViewById(R.id.iv_goods_img);
        }
    }
}
