/*
 * Shows a URL from the dialog's bundle in a full-size WebView under a NavBarView, with a centred
 * spinner until the page is mostly loaded. Views are built once in onCreateView. initData then
 * creates the BaseWebView, attaches the purchase JavaScript bridge and starts the load with
 * BaseWebView's headers. The fragment registers itself as the progress and intercept listener, so
 * close and navigation requests come back here to dismiss the dialog or load a new URL. The
 * WebView is destroyed together with the fragment.
 */
package com.galrolio.h5sdk.overseas.webview.sdk;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.manager.BaseDialog;
import com.galrolio.sdk.overseas.view.res.UIManager;

/**
 * webView容器  基类
 */
public class WebViewFragment extends BaseDialog implements BaseWebView.OnProgressListener, BaseWebView.OnBnInterceptListener, BaseWebView.OnHttpInterceptListener, View.OnClickListener {

    private View rootView;

    private RelativeLayout layout_fragment;

    //webview容器布局
    private FrameLayout frameLayout;

    private ProgressBar progressBar;

    private BaseWebView baseWebView;


    private String url;

    private long time;

    private String productName, amount;

    private WebView webView;

    private NavBarView navBarView;


    @Override
    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(), "bn_os_fragment_container");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so the views and the WebView are
        // created only the first time.
        if (rootView == null) {
            //调用父类获取
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            initView();
        }
        return rootView;
    }

    public void initView() {

        layout_fragment = (RelativeLayout) rootView.findViewById(UIManager.getID(getActivity(), "bn_os_layout_fragment"));
        frameLayout = (FrameLayout) rootView.findViewById(UIManager.getID(getActivity(), "bn_os_frameLayout"));
        // The spinner is a fixed 50dp square, centred both ways; dip2px converts the size to
        // pixels for the screen density.
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(UIManager.dip2px(getActivity(), 50.0F), UIManager.dip2px(getActivity(), 50.0F));
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
        //解决重叠问题
        progressBar.setLayoutParams(progressBarLayoutParams);

        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameLayoutParams);

        RelativeLayout.LayoutParams fragmentLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout_fragment.setLayoutParams(fragmentLayout);

        layout_fragment.addView(progressBar);

        initData();
    }


    public void initData() {
        // The spinner is shown before the URL check. With an empty URL it stays visible over an
        // empty container, and neither a WebView nor a nav bar is created.
        showProgress(View.VISIBLE);
        url = getBundleInfo().getString("url");
        if (TextUtils.isEmpty(url)) return;

        baseWebView = new BaseWebView(getActivity(), BaseWebView.FULL_SCREEN);
        //设置
        baseWebView.setOnProgressListener(this);
        baseWebView.setOnBnInterceptListener(this);
        //设置参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        webView = baseWebView.getWebView();
        webView.setLayoutParams(params);
        // Exposes BuyManager to page scripts under BuyInterface.INTERFACE_NAME. It is added before
        // loadUrl so that the first page already sees it.
        BuyInterface buyInterface = new BuyInterface();
        buyInterface.setBuyApiInterface(BuyManager.getInstance());
        webView.addJavascriptInterface(buyInterface,BuyInterface.INTERFACE_NAME);
        // An empty type selects the nav bar's normal mode with back, refresh and close, and this
        // fragment acts as its close listener.
        navBarView = new NavBarView(getActivity(),"",webView,this);
        frameLayout.addView(navBarView);

        // The initial load and interceptHttp pass an empty referer to getHeaders, while
        // interceptGo passes the referer it is given.
        webView.loadUrl(url, baseWebView.getHeaders(""));
    }

    /**
     * The close type is ignored, and every value dismisses the dialog.
     */
    @Override
    public void interceptClos(int intercepType) {
        dismiss();
    }

    @Override
    public void interceptGo(String target, String referer) {
        webView.loadUrl(target, baseWebView.getHeaders(referer));
    }

    public void showProgress(int visibility) {
        if (progressBar != null)
            progressBar.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void interceptHttp(String url) {
        webView.loadUrl(url, baseWebView.getHeaders(""));
    }

    /**
     * Progress above 60 counts as loaded. At 61 the page title is copied into the nav bar and the
     * spinner hidden, while at 60 nothing happens. Each later call repeats this, so the title is
     * refreshed as loading continues.
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {

        //加载完毕
        if (progress > 60) {
            //加载成功
            navBarView.setWebViewTitle(view.getTitle());
            showProgress(View.GONE);
        }

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only an error on the main page shows the loading-failed toast; failures of other
        // resources are ignored. The view's current URL is compared here, not the request's URL.
        String url = view.getUrl();

        String tUrl = this.url;

        // Besides the exact URL, two variants count as a match. One inserts a slash before the
        // query, so "p?x=1" becomes "p/?x=1", and the other adds a trailing slash to that string.
        // Without a query tUrl equals url, so the variants are url itself and url plus "/".
        if (this.url.contains("?")) {
            tUrl = this.url.substring(0, this.url.indexOf("?")) + "/" + this.url.substring(this.url.indexOf("?"));
        }

        if (TextUtils.isEmpty(url)) return;
        if (url.equals(this.url) || url.equals(tUrl) || url.equals(tUrl + "/")) {
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_page_loading_fail"));

        }
    }

    /**
     * Same check for the deprecated callback, except that it compares the reported failingUrl
     * instead of the view's URL.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String tUrl = url;
        if (this.url.contains("?")) {
            tUrl = this.url.substring(0, this.url.indexOf("?")) + "/" + this.url.substring(this.url.indexOf("?"));
        }

        if (TextUtils.isEmpty(failingUrl)) return;
        if (failingUrl.equals(url) || failingUrl.equals(tUrl) || failingUrl.equals(tUrl + "/")) {
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_page_loading_fail"));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is only created when a url was supplied
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
