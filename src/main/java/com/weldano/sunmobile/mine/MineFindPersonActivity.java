/*
 * initData reads the title and type from the intent and takes one of two paths. For DEPART or
 * POSIT it builds a single fragment, uses the title as its page title and hides the tab strip. Any
 * other type, null included, goes to requestTypes, which asks the server for search types and
 * builds one page per returned tag. Both paths end in showPages. mType is kept in a field because
 * the server callback reads it to choose the fragment class.
 */
package com.weldano.sunmobile.mine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.mine.adapter.MineTabPagerAdapter;
import com.weldano.sunmobile.mine.frag.MineFindDepartFragment;
import com.weldano.sunmobile.mine.frag.MineFindExportFragment;
import com.weldano.sunmobile.mine.frag.MineFindPostFragment;
import com.weldano.sunmobile.mine.frag.MineFindTalentFragment;
import com.weldano.sunmobile.model.api.MineTypeApiResponse;
import com.weldano.sunmobile.model.app.TagEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds people by ACTIVITY_TYPE: EXPERT and TALENT show one tab per search type the server lists
 * (for talents tag 0 is the recommended ones); DEPART and POSIT show one list of the same
 * department or post.
 */
public class MineFindPersonActivity extends BaseActivityWithTop {

    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip mPagerTabs;
    @Bind(R.id.vp_tabs)
    ViewPager mViewPager;

    private String mType;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_tabs;
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initData() {
        setTopBarTitle(getIntent().getStringExtra(AppConstants.ACTIVITY_TITLE));
        // mType is null when the extra is absent. Each comparison puts the literal first, so null
        // falls through to the else branch.
        mType = getIntent().getStringExtra(AppConstants.ACTIVITY_TYPE);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if ("DEPART".equals(mType)) {
            fragments.add(new MineFindDepartFragment());
        } else if ("POSIT".equals(mType)) {
            fragments.add(new MineFindPostFragment());
        } else {
            requestTypes();
            // Returns early because the pager is filled later, from the server callback.
            return;
        }
        // The single page takes the same extra used for the top bar title.
        titles.add(getIntent().getStringExtra(AppConstants.ACTIVITY_TITLE));
        mPagerTabs.setVisibility(View.GONE);
        showPages(fragments, titles);
    }

    private void requestTypes() {
        new IMineActionImpl(this).getSearchTypeList(mType, new IApiCallbackListener<MineTypeApiResponse>() {
            @Override
            public void onSuccess(MineTypeApiResponse response) {
                // A non-zero code or a missing list leaves the pager without an adapter, so the
                // screen stays empty. Failures below are ignored in the same way.
                if (response.getCode() != 0 || response.getTypeList() == null) {
                    return;
                }
                List<Fragment> fragments = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                for (TagEntity tag : response.getTypeList()) {
                    // TALENT gives talent fragments; EXPERT and any other type give expert
                    // fragments.
                    fragments.add("TALENT".equals(mType) ? MineFindTalentFragment.newInstance(tag)
                            : MineFindExportFragment.newInstance(tag));
                    titles.add(tag.getTagName());
                }
                showPages(fragments, titles);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    private void showPages(List<Fragment> fragments, List<String> titles) {
        mViewPager.setAdapter(new MineTabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // ViewPager takes no limit below 1, so an empty list still passes 1. With 4 types the
        // limit is 4 and all pages stay alive.
        mViewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        mPagerTabs.setViewPager(mViewPager);
    }

    @Override
    public void onWidgetClick(View v) {
    }
}
