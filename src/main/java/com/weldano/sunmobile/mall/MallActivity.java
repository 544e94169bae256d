/*
 * Mall home screen. initData builds one tab per zone from two parallel string arrays and keeps the
 * types for search. Each onResume first shows the cart count cached in
 * AppConstants.MALL_GOODS_CAR_NUM. It then reloads the cart, recomputes that count and shows the
 * user's points. The search button swaps the pager and tabs for a search fragment of the current
 * zone, or swaps them back when the text is empty.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.adapter.MallPagerFragmentAdapter;
import com.weldano.sunmobile.mall.frag.MallTabFragment;
import com.weldano.sunmobile.model.api.MallCartApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsCartEntity;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.KeyBoardUtils;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

/**
 * 积分商城首页: goods by zone in tabs, a search within the current zone, the user's points, and
 * entries to the watched goods, the orders and the cart (with its goods count).
 */
public class MallActivity extends BaseActivityWithTop {

    @Bind(R.id.et_mall_search)
    EditText mEtSearch;
    @Bind(R.id.tv_mall_search)
    TextView mTvSearch;
    @Bind(R.id.tv_mall_credits)
    TextView mTvCredits;
    @Bind(R.id.tv_mall_attention)
    TextView mTvAttention;
    @Bind(R.id.tv_mall_order)
    TextView mTvOrder;
    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip mPagerTabs;
    @Bind(R.id.vp_mall)
    ViewPager mViewPager;
    @Bind(R.id.fl_mall_search)
    FrameLayout mFlSearch;

    /**
     * Zone types in tab order. mTypes[i] belongs to the tab at index i, which search relies on.
     */
    private String[] mTypes;
    private MallActionImpl mActionImpl;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_act_main;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                startActivity(new Intent(getApplicationContext(), MallGoodsCartActivity.class));
            }
        };
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.mall_title);
        setTopRight1Visible(true);
        mTvSearch.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mTvOrder.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Created here and used in onResume, so onResume needs initData to have run first.
        mActionImpl = new MallActionImpl(this);
        // 专区标题与类型一一对应
        String[] titles = getResources().getStringArray(R.array.mall_tab_titles);
        mTypes = getResources().getStringArray(R.array.mall_tab_types);
        mViewPager.setAdapter(new MallPagerFragmentAdapter(getSupportFragmentManager(), titles, mTypes));
        // Keeps every zone page alive, so switching tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(titles.length);
        mPagerTabs.setViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached count at once, before the cart request answers.
        showCartNum();
        // The cart count and the points may have changed on the other mall screens.
        mActionImpl.getGoodsCartList(new IActionCallbackListener<MallCartApiResponse>() {
            @Override
            public void onSuccess(MallCartApiResponse data, Object... objects) {
                GoodsCartEntity cart = data.getCartEntity();
                // Without a cart, the cached count and the points stay as they were.
                if (cart == null) {
                    return;
                }
                // The count is the sum of quantities, not of entries: two goods with numbers 3 and
                // 1 give 4.
                int num = 0;
                if (cart.getGoods() != null) {
                    for (GoodsEntity goods : cart.getGoods()) {
                        num += goods.getGoodsNumber();
                    }
                }
                // Shared with the other mall screens, which read it for their own top-bar count.
                AppConstants.MALL_GOODS_CAR_NUM = num;
                showCartNum();
                mTvCredits.setText(getString(R.string.mall_my_credits, cart.getMyCredits()));
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    private void showCartNum() {
        setTopRight1Text(getString(R.string.mall_cart_num, AppConstants.MALL_GOODS_CAR_NUM));
    }

    /**
     * An empty search shows the zones again; otherwise the goods of the current zone whose names
     * hold the text replace the pager.
     */
    private void search() {
        String text = mEtSearch.getText().toString().trim();
        // Closes the keyboard on every search, including one with empty text.
        KeyBoardUtils.closeKeybord(mEtSearch, this);
        boolean isSearch = text.length() > 0;
        // With text, for example "pen", the search frame shows and the pager and tabs hide. With
        // empty text it is the reverse.
        mFlSearch.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        mPagerTabs.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        if (isSearch) {
            // Each search replaces the previous search fragment with one built for the selected
            // tab's zone type and the typed text. An empty search only hides the frame, and the
            // last fragment stays in it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_mall_search, MallTabFragment.newInstance(mTypes[mViewPager.getCurrentItem()], text))
                    .commit();
        }
    }

    @Override
    public void onWidgetClick(View v) {
        // Only the search, watch and order views use this listener. The cart entry is the
        // top-right button.
        switch (v.getId()) {
            case R.id.tv_mall_search:
                search();
                break;
            case R.id.tv_mall_attention:
                startActivity(new Intent(getApplicationContext(), MallAttentionActivity.class));
                break;
            case R.id.tv_mall_order:
                startActivity(new Intent(getApplicationContext(), MallOrderActivity.class));
                break;
            default:
                break;
        }
    }
}
