/*
 * Shows one study resource in a custom web view and picks how to load it from the "urlType" extra.
 * initWidget sends image taps inside the page to the photo previewer and links the view's load
 * start and finish to a loading GIF overlay. initData then reads url, type and title, and either
 * loads generated or passed HTML or a URL, with relative "resources" paths resolved against the
 * server. The top-left button, the back key and onDestroy call the web view's own finish and
 * onDestroy.
 */
package com.weldano.sunmobile.study;

import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.photopicker.PhotoPreview;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.widget.CustomWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:网页显示资源
 */
public class StudyResWebActivity extends BaseActivityWithTop {

    @Bind(R.id.study_wv)
    CustomWebView studyWv;
    @Bind(R.id.iv_study_loading)
    ImageView mIvStudyLoading;
    @Bind(R.id.ll_study_loading)
    LinearLayout mLLStudyLoading;

    private String url;
    private String urlType;  //显示网页的类型，用来区分H5和SCORM网页
    /**
     * Set by onConfigurationChanged: true for portrait and false for landscape.
     */
    private Boolean islandport = true;

    @Override
    protected int getLayoutId() {
        return R.layout.study_act_resweb;
    }

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    public void initWidget() {

        //图片预览
        studyWv.setIWebImageOnClickListener(new CustomWebView.IWebImageOnClickListener() {
            @Override
            public void onImageClickListener(int position, List<String> images) {
                // images is cast to ArrayList, which holds only if the web view passes an
                // ArrayList; position chooses the image shown first.
                PhotoPreview.builder()
                        .setShowDeleteButton(false)
                        .setPhotos((ArrayList) images)
                        .setCurrentItem(position)
                        .start(StudyResWebActivity.this);
            }
        });

        studyWv.setOnLoadingListener(new CustomWebView.OnLoadingListener() {
            //页面开启，显示loading动画
            @Override
            public void onStart() {
                mLLStudyLoading.setVisibility(View.VISIBLE);
                // The GIF is read from the app's assets. DiskCacheStrategy.SOURCE makes Glide
                // cache the original file data.
                Glide.with(StudyResWebActivity.this).load("file:///android_asset/webview_loading.gif")
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mIvStudyLoading);
            }
            //页面加载完毕，关闭loading动画
            @Override
            public void onFinish() {
                // Checks for null so that a finish callback arriving while the bound view is not
                // set does not throw.
                if(mLLStudyLoading != null){
                    mLLStudyLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initData() {
        // url may be null from the intent, and the last branch calls startsWith on it, so any type
        // other than HTML, AUDIO or IMAGE needs a non-null url.
        url = getIntent().getStringExtra("url");   //加载页面的url地址
        urlType = getIntent().getStringExtra("urlType");  //显示网页的类型，用来区分H5和SCORM网页
        String title = getIntent().getStringExtra("title");  //显示网页的title

        if (!StrUtil.isEmpty(title)) setTopBarTitle(title);

        if ("HTML".equals(urlType)) {
            // The url extra goes in the same argument that AUDIO and IMAGE fill with generated
            // markup, with the server address as the first argument instead of null.
            studyWv.loadHtml(ApiConstants.API_URL, url); //加载html页面
        }else if ("AUDIO".equals(urlType)) {
            //加载音频类型
            String audioHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body style=\"margin: 0px;\"><video style=\"width:100%; height: auto;\" controls=\"\" autoplay=\"\" name=\"media\"><source src=\"" + url + "\" " + "type=\"audio/mp3\"></video></body></html>";
            studyWv.loadHtml(null, audioHtml);
        }else if ("IMAGE".equals(urlType)) {
            //加载图片类型
            String imageHtml = "<!DOCTYPE HTML html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, user-scalable=no\"/></head><body><img style=\"width: 100%;\" src=\"" + url + "\" alt=\"\" /></span></body></html>";
            studyWv.loadHtml(null, imageHtml);
        } else {
            // Example: "resources/a.mp4" becomes API_URL followed by "resources/a.mp4"; a url that
            // does not start with "resources" is left as given.
            if (url.startsWith("resources")) {
                url = ApiConstants.API_URL + url; //相对路径拼接服务器地址
            }

            if ("SCORM".equals(urlType)) {
                // SCORM content uses the loadUrl overload that also takes this activity.
                studyWv.loadUrl(this, url);  //加载SCORM类型
            }else {
                studyWv.loadUrl(url);   //加载普通url
            }

        }
    }

    @Override
    public void onWidgetClick(View v) {
    }

    @Override
    protected ITopClickListener getTopLeftListener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // The top-left button calls the web view's finish rather than the activity's.
                studyWv.finish();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when canBack returns true. Otherwise this override does
        // nothing, because super.onBackPressed is never called.
        if (studyWv.canBack()) {
            studyWv.finish();
            finish();
        }
    }

    /**
     * 记录当前屏幕方向
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave islandport unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("webview", "   现在是横屏1");
            islandport = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("webview", "   现在是竖屏1");
            islandport = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy runs.
        if (studyWv != null) {
            studyWv.onDestroy();
        }
        super.onDestroy();

    }
}
