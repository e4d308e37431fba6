/*
 * Shows the user agreement in a full-screen WebView loaded from the server URL, with a centred
 * spinner that hides once progress passes 60. A 10-second Handler timer and the WebView error
 * callback both route to onReceivedError, which loads a bundled userProtocol.html in the device
 * language, but only while the WebView still shows the original URL. onPageFinished cancels the
 * timer, and onDestroy cancels it and destroys the WebView. Intercepted links are reloaded through
 * interceptGo and interceptHttp with headers from BaseWebView.getHeaders.
 */
package com.galrolio.sdk.overseas.login.view.protocol;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrolio.sdk.overseas.buy.iapi.BuyInterface;
import com.galrolio.sdk.overseas.buy.manager.BuyManager;
import com.galrolio.sdk.overseas.common.device.AndroidOSInfo;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.network.SdkUrlApi;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.sdk.overseas.view.webview.BaseWebView;

/***
 * 用户协议 UI 布局
 */
public class UserProtocol extends BaseFragment implements BaseWebView.OnProgressListener, BaseWebView.OnBnInterceptListener, BaseWebView.OnHttpInterceptListener , View.OnClickListener {

    private BaseWebView baseWebView;

    private View rootView;

    private RelativeLayout layout_fragment;
    private FrameLayout frameLayout;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Timeout task posted in initData and removed by onPageFinished and onDestroy.
     */
    private Runnable runnable;
    private Handler handler = new Handler();
    /**
     * Unlike the privacy page, no query parameters are added, so this is the constant as is.
     */
    private String url;
    /**
     * Languages with a bundled fallback page; any other device language uses "en".
     */
    private String[] languageList = { "en", "zh" , "ko" };


    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(),"bn_os_fragment_container");
    }


    /**
     * initView also calls initData, so the WebView is created only on first inflation.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(),null);
            initView();
        }
        return rootView;
    }


    public void initView() {
        layout_fragment = rootView.findViewById(UIManager.getID(getActivity(),"bn_os_layout_fragment"));
        frameLayout = rootView.findViewById(UIManager.getID(getActivity(),"bn_os_frameLayout"));
        // A 50dp spinner centred over the web content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIManager.dip2px(getActivity(), 50), UIManager.dip2px(getActivity(), 50));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        progressBar = new ProgressBar(getActivity(),null,android.R.attr.progressBarStyle);
        progressBar.setLayoutParams(params);
        RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(fullParams);
        layout_fragment.setLayoutParams(fullParams);
        layout_fragment.addView(progressBar);
        initData();

    }

    public void initData() {
        showProgress(View.VISIBLE);
        url = SdkUrlApi.URL.USER_PROTOCOL;
        baseWebView = new BaseWebView(getActivity(), "full_screen");
        // Text is rendered at 70 percent of normal size.
        baseWebView.getWebView().getSettings().setTextZoom(70);
        baseWebView.setOnProgressListener(this);
        baseWebView.setOnBnInterceptListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        webView = baseWebView.getWebView();
        webView.setLayoutParams(params);
        BuyInterface mQuitInterface = new BuyInterface();
        mQuitInterface.setBuyApiInterface(BuyManager.getInstance());
        // The page's JavaScript reaches this object under the name "android", backed by
        // BuyManager.
        webView.addJavascriptInterface(mQuitInterface,"android");
        frameLayout.addView(webView);
        webView.loadUrl(url,baseWebView.getHeaders(""));
        runnable = new Runnable() {
            @Override
            public void run() {
                onReceivedError(webView,null,null);
            }
        };
        // After 10000 ms without onPageFinished, the fallback check runs with null request and
        // error; only the view is used.
        handler.postDelayed(runnable,10000);
    }

    @Override
    public void interceptGo(String url, String value) {
        // The intercepted value feeds getHeaders; interceptHttp sends an empty value instead.
        webView.loadUrl(url,baseWebView.getHeaders(value));
    }


    public void showProgress(int state) {
        if(progressBar != null) {
            progressBar.setVisibility(state);
        }
    }

    @Override
    public void interceptClos(int state) {

    }

    @Override
    public void interceptClos(int state, String value) {

    }
    @Override
    public void interceptHttp(String url) {
        webView.loadUrl(url,baseWebView.getHeaders(""));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Once above 60 the spinner stays hidden, since only initData makes it visible.
        if(newProgress > 60) {
            showProgress(View.GONE);
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // Stops the timeout so a loaded page is not replaced by the bundled copy.
        handler.removeCallbacks(runnable);
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String magUrl = view.getUrl();
        String url = this.url;
        // Only changes the URL if the constant itself has a query, e.g. "BASE?x=1" becomes
        // "BASE/?x=1"; otherwise the match below compares the plain URL and the URL with a
        // trailing "/".
        if (url.contains("?")) {
            url = this.url.substring(0,this.url.indexOf("?")) + "/" + this.url.substring(this.url.indexOf("?"));
        }
        // No current URL means nothing loaded yet to compare, so no fallback.
        if(TextUtils.isEmpty(magUrl)) {
            return;
        }
        if(magUrl.equals(url) || magUrl.equals(url + "/") || magUrl.equals(this.url)) {
            // Fallback only while still on the agreement URL, so errors after navigating away
            // leave that page alone.
            webView.loadUrl("file:///android_asset/bnsdk/config/protocol/" + getLanguage() + "/userProtocol.html");
        }
    }


    /**
     * Substring match where later entries win; e.g. "ko-KR" gives "ko", "de" gives "en".
     */
    public String getLanguage() {
        String language = "en";
        String lan = AndroidOSInfo.getLanguage(activity);
        for(int i = 0; i < languageList.length; i++) {
            if(lan.contains(languageList[i])) {
                language = languageList[i];
            }
        }
        return language;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is removed first so the runnable cannot reach a destroyed WebView.
        handler.removeCallbacks(runnable);
        webView.removeAllViews();
        webView.destroy();
    }
}
