/*
 * Shows one mall zone's goods as a paged, pull-to-refresh list, filtered by the type and search
 * keyword passed in through newInstance. Refresh sets MallActionImpl.page to 1, load-more
 * increments it, and the success callback clears the list only for page 1 before appending.
 * Tapping a row opens the goods detail for that goods id.
 */
package com.weldano.sunmobile.mall.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.mall.MallGoodsInfoActivity;
import com.weldano.sunmobile.mall.adapter.MallTabAdapter;
import com.weldano.sunmobile.model.api.MallGoodsApiResponse;
import com.weldano.sunmobile.model.app.mall.GoodsEntity;
import com.weldano.sunmobile.utils.log.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：专区列表
 */
public class MallTabFragment extends BaseFragmentWithList {

    private String mType;//类型
    private String mSearchContent;//搜索关键字
    private MallTabAdapter mAdapter;//专区类表的适配器
    private MallActionImpl mActionImpl;//商城界面的接口
    private List<GoodsEntity> mGoodsList;//商品列表

    /**
     * 创建MallTabFragment的实例
     *
     * @param type          类型
     * @param searchContent 搜索关键字
     * @return MallTabFragment的实例
     */
    public static MallTabFragment newInstance(String type, String searchContent) {
        MallTabFragment fragment = new MallTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("searchContent", searchContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        mType = getArguments().getString("type");
        // The pager adapter always passes an empty keyword here, so this value only narrows the
        // list when another caller supplies one.
        mSearchContent = getArguments().getString("searchContent");
        mActionImpl = new MallActionImpl(this);
        mGoodsList = new ArrayList<>();

        mAdapter = new MallTabAdapter(getContext(), mGoodsList);
        //设置ListView分割线高度为0
        mLoadMoreListView.setDividerHeight(0);
        setAdapter(mAdapter);
        //自动刷新
        autoRefresh();
    }

    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * 加载网络数据，刷新数据
     */
    private void requestData() {
        //加载网络数据
        mActionImpl.getGoodsList(mType, mSearchContent, new IActionCallbackListener<MallGoodsApiResponse>() {

            @Override
            public void onSuccess(MallGoodsApiResponse o, Object... objects) {
                // On page 1 the old goods are cleared, so a refresh replaces the list instead of
                // appending to it.
                if (mActionImpl.page == 1) {
                    mGoodsList.clear();
                }

                List<GoodsEntity> goods = o.getGoods();
                // A null or empty page adds nothing, but refreshComplete still runs.
                if (goods != null && goods.size() > 0) {
                    mGoodsList.addAll(goods);
                }

                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                refreshComplete();
            }
        });
    }

    /**
     * 进入商品详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside mGoodsList throws, and the exception is caught, so such a tap does
        // nothing.
        try {
            Intent intent = new Intent(getContext(), MallGoodsInfoActivity.class);
            intent.putExtra("goodsId", mGoodsList.get(position).getGoodsId());
            startActivity(intent);
        } catch (Exception e) {
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Resets paging before asking for the first page, so the callback clears the old goods.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        mActionImpl.page++;
        requestData();
    }
}
