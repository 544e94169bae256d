/*
 * Shows the full result list for one category. It is opened from a "more" row of the combined
 * search with the query and a SearchAllAdapter row-type code as intent extras. initData sets the
 * top bar title and passes both extras to changeShowFragment, which maps the code to a list
 * fragment and places it in include_content_fl.
 */
package com.weldano.sunmobile.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.ask.AskListFragment;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.main.adapter.SearchAllAdapter;
import com.weldano.sunmobile.mine.frag.MineAttentionFragment;
import com.weldano.sunmobile.mine.frag.MineNoteListFragment;
import com.weldano.sunmobile.study.StudyCatalogSearchFragment;
import com.weldano.sunmobile.study.StudyCourseListFragment;
import com.weldano.sunmobile.train.TrainClassListFragment;
import com.weldano.sunmobile.utils.AppConstants;

public class SearchModuleResultActivity extends BaseActivityWithTop {

    @Bind(R.id.include_content_top)
    LinearLayout includeContentTop;

    private Fragment mContentFragment;


    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.main_act_searchall;
    }

    @Override
    public void initWidget() {
        // The bound top container of the main_act_searchall layout is hidden, so the screen uses
        // only the top bar and the content frame.
        includeContentTop.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.main_search_title1);
        String searchContent = getIntent().getStringExtra("searchContent");
        // A missing extra yields -1.
        int searchType = getIntent().getIntExtra("searchType", -1);
        changeShowFragment(searchType, searchContent);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * 更改内容frame
     */
    private void changeShowFragment(int searchType, String key) {
        // Each case mirrors a section type built by SearchAllFragment. A code with no case leaves
        // mContentFragment null, and the frame stays empty.
        switch (searchType) {
            case SearchAllAdapter.SEARCH_TYPE_COURSE: //course
                mContentFragment = StudyCourseListFragment.newInstance(AppConstants.INTENT_STUDY_SEARCH, key, true);
                break;
            case SearchAllAdapter.SEARCH_TYPE_QUESTION: //ask
                mContentFragment = AskListFragment.newInstance("ASK_TYPE_SEARCH", key);
                break;
            case SearchAllAdapter.SEARCH_TYPE_PERSON: //person
                // Person results open with "STRANGE" here, while SearchModuleActivity uses "ALL".
                mContentFragment = MineAttentionFragment.newInstance(key, "STRANGE");
                break;
            case SearchAllAdapter.SEARCH_TYPE_TRAIN: //train
                mContentFragment = TrainClassListFragment.newInstance(key);
                break;
            case SearchAllAdapter.SEARCH_TYPE_NOTE: //note
                mContentFragment = MineNoteListFragment.newInstance(key);
                break;
            case SearchAllAdapter.SEARCH_TYPE_CATALOG: //catalog
                mContentFragment = StudyCatalogSearchFragment.newInstance(key);
                break;
        }
        // The null check keeps an unmatched code from starting a transaction with no fragment.
        if (mContentFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.include_content_fl, mContentFragment);
            fragmentTransaction.show(mContentFragment);
            fragmentTransaction.commit();
        }
    }
}
