/*
 * Goods detail screen. initData reads the goods id, then requests the detail and the first page of
 * comments independently. The detail fills mGoods and the views; the comments are appended to the
 * list that mCommentAdapter shows. The comment link works at once, while watch, add to cart and
 * exchange wait until mGoods is set. Adding to the cart raises the shared count in AppConstants by
 * one. onResume shows that count in the top bar, so coming back from the cart shows whatever value
 * it holds then.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.adapter.MallCommentAdapter;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.MallGoodsApiResponse;
import com.weldano.sunmobile.model.api.MallGoodsCommentApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsCommentsEntity;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 for the "goodsId" extra: image, name, credits, description and the first comments.
 * The goods can be watched, put in the cart, or exchanged (put in the cart, then the cart opens).
 */
public class MallGoodsInfoActivity extends BaseActivityWithTop {

    @Bind(R.id.iv_goods_img)
    ImageView mIvGoodsImg;
    @Bind(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @Bind(R.id.tv_goods_credits)
    TextView mTvGoodsCredits;
    @Bind(R.id.tv_goods_desc)
    TextView mTvGoodsDesc;
    @Bind(R.id.tv_goods_comment)
    TextView mTvGoodsComment;
    @Bind(R.id.lv_goods_comment)
    NoScrollListView mLvGoodsComment;
    @Bind(R.id.tv_goods_attention)
    TextView mTvAttention;
    @Bind(R.id.tv_goods_add_cart)
    TextView mTvAddCart;
    @Bind(R.id.tv_goods_exchange)
    TextView mTvExchange;

    private int mGoodsId;
    /** Null until the detail arrives; the buttons do nothing before then. */
    private GoodsEntity mGoods;
    private MallActionImpl mActionImpl;
    /**
     * Filled only by the comment request. The adapter holds this same list, so it must not be
     * replaced.
     */
    private List<GoodsCommentsEntity> mCommentList;
    private MallCommentAdapter mCommentAdapter;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_act_goods_info;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                openCart();
            }
        };
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.mall_goods_info_title);
        setTopRight1Visible(true);
        mTvGoodsComment.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvExchange.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is missing. The same id goes to every request and to the
        // comment screen.
        mGoodsId = getIntent().getIntExtra("goodsId", 0);
        mActionImpl = new MallActionImpl(this);
        mCommentList = new ArrayList<>();
        mCommentAdapter = new MallCommentAdapter(this, mCommentList);
        mLvGoodsComment.setAdapter(mCommentAdapter);

        mActionImpl.getGoodsDetail(mGoodsId, new IActionCallbackListener<MallGoodsApiResponse>() {
            @Override
            public void onSuccess(MallGoodsApiResponse data, Object... objects) {
                // Only the first entry of the goods list is used. An empty or null list leaves
                // mGoods null and the buttons inactive.
                if (data.getGoods() != null && data.getGoods().size() > 0) {
                    mGoods = data.getGoods().get(0);
                    initUI();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
        // Sets the shared action object's page field to 1 before the comment request, so that
        // request asks for page 1.
        mActionImpl.page = 1;
        mActionImpl.getGoodsCommentList(mGoodsId, new IActionCallbackListener<MallGoodsCommentApiResponse>() {
            @Override
            public void onSuccess(MallGoodsCommentApiResponse data, Object... objects) {
                if (data.getGoodsComments() != null) {
                    // Appended rather than replaced. The list starts empty, so afterwards it holds
                    // just the returned comments.
                    mCommentList.addAll(data.getGoodsComments());
                    mCommentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, since the cart screen may change the shared count.
        showCartNum();
    }

    private void initUI() {
        // The same default image is used while loading and on error.
        ImageLoad.getInstance().displayImage(this, mIvGoodsImg, mGoods.getGoodsImg(),
                R.drawable.default_course_270, R.drawable.default_course_270);
        mTvGoodsName.setText(mGoods.getGoodsName());
        mTvGoodsCredits.setText(getString(R.string.mall_goods_credits, mGoods.getGoodsCredits()));
        mTvGoodsDesc.setText(mGoods.getGoodsDesc());
        mTvGoodsComment.setText(getString(R.string.mall_goods_comment, mGoods.getCommentTotal()));
        showAttention();
    }

    private void showAttention() {
        // An isAttention of 1 means watched; any other value means not watched.
        boolean isAttention = mGoods.getIsAttention() == 1;
        mTvAttention.setSelected(isAttention);
        mTvAttention.setText(isAttention ? R.string.mall_goods_attention_cancel : R.string.mall_goods_attention);
    }

    private void showCartNum() {
        setTopRight1Text(getString(R.string.mall_cart_num, AppConstants.MALL_GOODS_CAR_NUM));
    }

    private void openCart() {
        startActivity(new Intent(getApplicationContext(), MallGoodsCartActivity.class));
    }

    /**
     * Puts one of the goods in the cart; the cart opens afterwards when openCart is set.
     */
    private void addCart(final boolean openCart) {
        // Always adds a quantity of 1.
        mActionImpl.addGoodsCart(mGoodsId, 1, new IActionCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data, Object... objects) {
                // The shared count goes up by one locally, without reloading the cart.
                // MallActivity recomputes it on its next resume.
                AppConstants.MALL_GOODS_CAR_NUM++;
                showCartNum();
                // Exchange opens the cart straight away, while a plain add shows a toast instead.
                if (openCart) {
                    openCart();
                } else {
                    ToastUtil.showToast(getApplicationContext(), R.string.mall_goods_add_cart_success);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {
        // The comments link needs only the goods id, so it is handled before the mGoods check.
        if (v.getId() == R.id.tv_goods_comment) {
            Intent intent = new Intent(getApplicationContext(), MallCommentActivity.class);
            intent.putExtra("goodsId", mGoodsId);
            startActivity(intent);
            return;
        }
        // Until the detail arrives, the watch, cart and exchange buttons do nothing.
        if (mGoods == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_goods_attention:
                mActionImpl.attentionGoods(mGoodsId, new IActionCallbackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse data, Object... objects) {
                        // On success the watched flag flips locally, 1 to 0 and any other value to
                        // 1, and the button's text and selected state follow. The detail is not
                        // reloaded.
                        mGoods.setIsAttention(mGoods.getIsAttention() == 1 ? 0 : 1);
                        showAttention();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                    }
                });
                break;
            case R.id.tv_goods_add_cart:
                addCart(false);
                break;
            case R.id.tv_goods_exchange:
                addCart(true);
                break;
            default:
                break;
        }
    }
}
