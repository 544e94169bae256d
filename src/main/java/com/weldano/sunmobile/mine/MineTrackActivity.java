/*
 * Shows a static page in a MerchantWebView. initWidget builds an HTML string containing a
 * localized text, the department name from AppConstants.loginUserEntity and a full-width image
 * from the app's assets, and then loads that string. initData and onWidgetClick do nothing here.
 */
package com.weldano.sunmobile.mine;

import android.view.View;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.widget.MerchantWebView;

public class MineTrackActivity extends BaseActivityWithTop {

    @Bind(R.id.wv_track_content)
    MerchantWebView wvTrackContent;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_track;
    }

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.mine_track_title);

        //h5页面 注意引号用\"
        String txt = getResources().getString(R.string.mine_track_content);
        String path = "file:///android_asset/mine_track_content.jpg";
        String html = "<!DOCTYPE HTML html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, user-scalable=no\"/></head><body  style=\"margin:0;paddin:0;\"><div style=\"margin:10px;\" >"
                + txt
                + AppConstants.loginUserEntity.getDepartmentName()
                + "</div><img style=\"width: 100%;\" src=\""
                + path
                + "\" alt=\"\" /></span></body></html>";
        wvTrackContent.loadHtml(html);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onWidgetClick(View v) {

    }
}
