/*
 * A WebView subclass that adds only the single Context constructor.
 */
package com.galrolio.h5sdk.overseas.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * 游戏及SDK页面使用的WebView
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }
}
