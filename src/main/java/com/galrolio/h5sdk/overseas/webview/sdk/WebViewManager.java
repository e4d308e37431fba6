/*
 * Opens a full-screen web dialog. The URL goes into a bundle under "url", which
 * WebViewFragment.initData reads. The fragment is shown with "fsWebView" as both its view type and
 * its fragment tag.
 */
package com.galrolio.h5sdk.overseas.webview.sdk;

import android.app.Activity;
import android.os.Bundle;

public class WebViewManager {

    public static final WebViewManager instance = new WebViewManager();

    public static WebViewManager getInstance(){
        return instance;
    }

    private static final  String TYPE = "fsWebView";

    public void showFullScreeWebView(Activity activity,String url){
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        webViewFragment.setBundleInfo(bundle);
        webViewFragment.setViewType(TYPE);
        webViewFragment.show(activity.getFragmentManager(),TYPE);
    }

}
