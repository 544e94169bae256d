/*
 * Binds cart rows and handles their buttons. The isDelete flag decides which of the two marks on
 * each GoodsEntity the check box shows and toggles, so switching mode keeps both sets of marks.
 * Number changes go to the server through the MallActionImpl passed to the constructor. Only on
 * success do the local number and AppConstants.MALL_GOODS_CAR_NUM change. Each change ends in
 * changed(), which refreshes the rows and reports the position to the listener set with
 * setIResultBackListener.
 */
package com.weldano.sunmobile.mall.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.IResultBackListener;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.utils.AppConstants;

import java.util.List;

/**
 * 描述：购物车适配器. The check box of a row marks the goods for exchange (isSelected) or, in
 * delete mode, for deletion (isDelete); the minus and plus buttons change its number on the
 * server. After each change the listener hears the row's position.
 */
public class MallGoodsCartAdapter extends BaseListAdapter<GoodsEntity> {

    private MallActionImpl mActionImpl;
    private IResultBackListener mListener;
    private boolean isDelete = false;

    public MallGoodsCartAdapter(Activity context, List<GoodsEntity> goodsList, MallActionImpl actionImpl) {
        super(context, goodsList);
        this.mActionImpl = actionImpl;
    }

    public void setIResultBackListener(IResultBackListener listener) {
        this.mListener = listener;
    }

    /**
     * 切换删除模式
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
        notifyDataSetChanged();
    }

    /**
     * Marks or unmarks every goods for deletion and leaves the exchange selection as it is.
     */
    public void setAllDelete(boolean allDelete) {
        for (GoodsEntity goods : mList) {
            goods.setDelete(allDelete);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks or unmarks every goods for exchange and leaves the deletion marks as they are.
     */
    public void setAllChoice(boolean allChoice) {
        for (GoodsEntity goods : mList) {
            goods.setSelected(allChoice);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.mall_adp_cart;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        return new CartViewHolder(convertView);
    }

    @Override
    protected void initializeViews(final GoodsEntity goods, ViewHolder holder, final int position) {
        CartViewHolder viewHolder = (CartViewHolder) holder;
        ImageLoad.getInstance().displayImage(context, viewHolder.ivGoodsImg, goods.getGoodsImg(),
                R.drawable.default_course_270, R.drawable.default_course_270);
        viewHolder.tvGoodsName.setText(goods.getGoodsName());
        viewHolder.tvGoodsCredits.setText(String.valueOf(goods.getGoodsCredits()));
        viewHolder.tvCartNum.setText(String.valueOf(goods.getGoodsNumber()));
        // In delete mode the box shows the deletion mark; otherwise it shows the exchange mark.
        viewHolder.ivCartCheck.setSelected(isDelete ? goods.isDelete() : goods.isSelected());
        // Listeners are set again on every bind because rows are recycled. The goods and position
        // captured here belong to the row as it was last bound.
        viewHolder.ivCartCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelete) {
                    goods.setDelete(!goods.isDelete());
                } else {
                    goods.setSelected(!goods.isSelected());
                }
                changed(position);
            }
        });
        viewHolder.tvCartMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数量最少为1，删除用删除模式
                if (goods.getGoodsNumber() > 1) {
                    editNumber(goods, goods.getGoodsNumber() - 1, position);
                }
            }
        });
        viewHolder.tvCartPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is checked here. The only limit on plus is whether the server
                // call succeeds.
                editNumber(goods, goods.getGoodsNumber() + 1, position);
            }
        });
    }

    /**
     * Sets the goods' number on the server; on success the row and the global cart count follow.
     */
    private void editNumber(final GoodsEntity goods, final int number, final int position) {
        // Sends the new number itself, not a step, with the goods id as a string.
        mActionImpl.editGoods(String.valueOf(goods.getGoodsId()), number, 1, new IActionCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data, Object... objects) {
                // The difference must be read before setGoodsNumber below. Going from 2 to 3 adds
                // 1 to the cart count; going from 3 to 2 subtracts 1.
                AppConstants.MALL_GOODS_CAR_NUM += number - goods.getGoodsNumber();
                goods.setGoodsNumber(number);
                changed(position);
            }

            // On failure nothing changes locally, so the row keeps its old number.
            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Refreshes the rows and then, if a listener is set, reports the position. The listener can
     * then read the updated goods.
     */
    private void changed(int position) {
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.resultBack(position);
        }
    }

    static class CartViewHolder extends ViewHolder {
        @Bind(R.id.iv_cart_check)
        ImageView ivCartCheck;
        @Bind(R.id.iv_goods_img)
        ImageView ivGoodsImg;
        @Bind(R.id.tv_goods_name)
        TextView tvGoodsName;
        @Bind(R.id.tv_goods_credits)
        TextView tvGoodsCredits;
        @Bind(R.id.tv_cart_minus)
        TextView tvCartMinus;
        @Bind(R.id.tv_cart_num)
        TextView tvCartNum;
        @Bind(R.id.tv_cart_plus)
        TextView tvCartPlus;

        CartViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
