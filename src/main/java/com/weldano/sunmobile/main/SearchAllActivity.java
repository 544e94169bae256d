/*
 * Runs a keyword search screen. Pressing the keyboard's search action hides the keyboard and, when
 * the text is not empty, shows results. The first search places a SearchAllFragment in the content
 * frame. Later searches post a MainSearchMsgEvent on the default EventBus with the new keyword
 * instead of building another fragment. Cancel closes the screen.
 */
package com.weldano.sunmobile.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.utils.eventbus.MainSearchMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 搜索所有内容
 */
public class SearchAllActivity extends BaseActivity {

    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.search_tv_title)
    TextView searchTvTitle;
    @Bind(R.id.search_tv_cancel)
    TextView searchTvCancel;
    @Bind(R.id.search_ll)
    LinearLayout searchLl;
    @Bind(R.id.include_content_fl)
    FrameLayout includeContentFl;
    /**
     * Null until the first search, and changeShowFragment uses it to choose between creating the
     * fragment and posting an event.
     */
    private Fragment mContentFragment;
    private int searchType = 0;//0表示全部搜索，1表示话题搜索;2表示动态列表
    private String[] keyArr;

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_searchall;
    }

    @Override
    protected void initContentView() {
        setContentView(getLayoutId());
    }

    @Override
    public void showContent() {
        // Views are bound here, so every bound field stays null until showContent has run.
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        searchTvTitle.setOnClickListener(this);
        searchTvCancel.setOnClickListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is consumed (returns true); other editor actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //避免空值
                    if (!StrUtil.isEmpty(v.getText().toString())) {
                        changeShowFragment(searchType, v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.search_tv_cancel:
                finish();
                break;
        }
    }

    /**
     * 改变显示内容的Fragment
     *
     * @param key 查询关键字
     */
    private void changeShowFragment(int type, String key) {
        // Once the fragment exists, the new keyword reaches it through the event bus, so its state
        // stays in place.
        if (mContentFragment != null) {
            EventBus.getDefault().post(new MainSearchMsgEvent(key));
        } else {
            mContentFragment = SearchAllFragment.newInstance(key);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.include_content_fl, mContentFragment);
            fragmentTransaction.show(mContentFragment);
            fragmentTransaction.commit();
        }
    }

}
