package com.brivovex.sdk.union.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;

/** The bridge WebView the SDK's H5 pages load in, with the settings those pages need. */
public class WebViewBase extends JsWebviewBase {

    public WebViewBase(Context context) {
        this(context, null);
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
