package com.weldano.sunmobile.utils.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The web view of the resource screens: JavaScript on, loading start and end reported to a
 * listener, taps on a page's images reported with the list of all its image addresses, back
 * walking the page history first, and (for pages loaded with an activity) video shown full screen
 * over that activity.
 */
public class CustomWebView extends WebView {

    /** Told when an image of the page is tapped: its index and the addresses of all images (an ArrayList). */
    public interface IWebImageOnClickListener {
        void onImageClickListener(int position, List<String> images);
    }

    /** Told when a page starts and finishes loading. */
    public interface OnLoadingListener {
        void onStart();

        void onFinish();
    }

    // 给页面上的每张图片加点击事件，点击时把序号和所有图片地址传给 imageListener
    private static final String IMAGE_CLICK_JS = "javascript:(function(){"
            + "var imgs=document.getElementsByTagName('img');var srcs=[];"
            + "for(var i=0;i<imgs.length;i++){srcs.push(imgs[i].src);}"
            + "for(var j=0;j<imgs.length;j++){(function(n){imgs[n].onclick=function(){"
            + "window.imageListener.openImage(n,srcs.join('\\n'));};})(j);}})()";

    private IWebImageOnClickListener mImageListener;
    private OnLoadingListener mLoadingListener;
    private Activity mFullScreenHost;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        addJavascriptInterface(new ImageJsInterface(), "imageListener");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mLoadingListener != null) {
                    mLoadingListener.onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(IMAGE_CLICK_JS);
                if (mLoadingListener != null) {
                    mLoadingListener.onFinish();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mFullScreenHost == null || mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomViewCallback = callback;
                ((ViewGroup) mFullScreenHost.getWindow().getDecorView()).addView(view,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    public void setIWebImageOnClickListener(IWebImageOnClickListener listener) {
        mImageListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        mLoadingListener = listener;
    }

    /** Shows the given markup; relative addresses in it resolve against baseUrl (may be null). */
    public void loadHtml(String baseUrl, String html) {
        loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /** Loads the address; video of the page may then go full screen over the given activity. */
    public void loadUrl(Activity activity, String url) {
        mFullScreenHost = activity;
        loadUrl(url);
    }

    /**
     * Handles a back press: leaves full screen or goes back one page if it can and returns false;
     * returns true when there is nothing to go back to and the screen may close.
     */
    public boolean canBack() {
        if (mCustomView != null) {
            hideCustomView();
            return false;
        }
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    /** Stops loading and closes the activity that holds this view. */
    public void finish() {
        hideCustomView();
        stopLoading();
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Frees the web view; call from the activity's onDestroy. */
    public void onDestroy() {
        mLoadingListener = null;
        mImageListener = null;
        mFullScreenHost = null;
        stopLoading();
        removeJavascriptInterface("imageListener");
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    private void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;
        mCustomViewCallback = null;
    }

    /** Called by the page script on a background thread; hands the tap to the main thread. */
    private class ImageJsInterface {
        @JavascriptInterface
        public void openImage(final int index, final String srcs) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mImageListener != null) {
                        List<String> images = new ArrayList<>(Arrays.asList(srcs.split("\n")));
                        mImageListener.onImageClickListener(index, images);
                    }
                }
            });
        }
    }
}
