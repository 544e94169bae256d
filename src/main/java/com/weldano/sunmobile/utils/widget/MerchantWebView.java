package com.weldano.sunmobile.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view for pages the app writes itself: JavaScript on, links open in the view, and the
 * markup may use the app's assets (file:///android_asset/...).
 */
public class MerchantWebView extends WebView {

    private static final String ASSET_BASE_URL = "file:///android_asset/";

    public MerchantWebView(Context context) {
        this(context, null);
    }

    public MerchantWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        setWebViewClient(new WebViewClient());
    }

    /** Shows the given markup. */
    public void loadHtml(String html) {
        loadDataWithBaseURL(ASSET_BASE_URL, html, "text/html", "utf-8", null);
    }
}
