/*
 * Shows one web page inside the float widget's content area and passes the current user and device
 * details to it in the query string. The parent FloatWidgetFragment puts a "type" and a "url" into
 * the child bundle. initData reads them, builds a BaseWebView of that type and loads the URL with
 * the parameters appended. replaceWebView destroys the current WebView and runs initData again, so
 * the parent must set a new bundle first. The BaseWebView callbacks hide the spinner, report load
 * failures, close the whole widget, or open links in place or full screen.
 */
package com.galrolio.sdk.overseas.floatwidget.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.util.Cryptography;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.sdk.overseas.view.webview.BaseWebView;
import com.galrolio.h5sdk.overseas.webview.sdk.NavBarView;
import com.galrolio.h5sdk.overseas.webview.sdk.WebViewManager;

public class FloatButtonFragment extends BaseFragment implements
        BaseWebView.OnProgressListener, BaseWebView.OnHttpInterceptListener,BaseWebView.OnBnInterceptListener, View.OnClickListener {

    private String type;
    private String url;
    /**
     * Separator plus query string appended on the last load; onReceivedError needs it to tell
     * whether the failing page is the one this fragment loaded.
     */
    private String vaule;
    private View rootView;
    private Button button;
    private RelativeLayout layout_fragment;
    private FrameLayout frameLayout;
    private NavBarView navBarView;
    private ProgressBar progressBar;
    private WebView webView;
    private BaseWebView baseWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            // Inflated only once per fragment instance, so a recreated view returns the same
            // WebView instead of loading again; it has no parent here, so initView sets the
            // container sizes itself.
            rootView = inflater.inflate(UIManager.getLayout(activity, "bn_os_fragment_container"), null);
            initView();
        }

        return rootView;
    }


    public void initView() {

        layout_fragment = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_fragment"));
        frameLayout = rootView.findViewById(UIManager.getID(activity, "bn_os_frameLayout"));

        // Spinner is 50dp square, centred both ways over the RelativeLayout that holds the WebView
        // frame.
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(UIManager.dip2px(getActivity(), 50), UIManager.dip2px(getActivity(), 50));
        progressLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
        progressBar.setLayoutParams(progressLayoutParams);
        // Both containers get explicit match-parent RelativeLayout params because the root was
        // inflated without a parent; one params object is shared by both.
        RelativeLayout.LayoutParams relativeLayoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(relativeLayoutParams);
        layout_fragment.setLayoutParams(relativeLayoutParams);
        layout_fragment.addView(progressBar);
        initData();
    }

    public void initData() {

        // The spinner stays visible until onProgressChanged reports progress above 60.
        showProgress(View.VISIBLE);

        // The bundle must already hold "type" and "url"; a missing url makes the split below
        // throw.
        type = getChildFragmentBundle().getString("type");
        url = getChildFragmentBundle().getString("url");

        // A fresh BaseWebView is built on every load, and this fragment is registered for its
        // progress, close/go and http callbacks.
        baseWebView = new BaseWebView(getActivity(), type);
        baseWebView.setOnProgressListener(this);
        baseWebView.setOnBnInterceptListener(this);
        baseWebView.setOnHttpInterceptListener(this);

        // webView is null on the first load and after replaceWebView clears it, so a new WebView
        // is attached to the frame only then.
        if (webView == null) {
            RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView = baseWebView.getWebView();
            webView.setLayoutParams(webViewParams);
            frameLayout.addView(webView);
        }


        StringBuilder builder = new StringBuilder();
        String uID = UserInfo.getInstance().getUid();
        String uName = UserInfo.getInstance().getUserName();
        String token = UserInfo.getInstance().getToken();
        String did = SDKManager.getInstance().getDeviceId();
        String imei = SDKManager.getInstance().getIMEI();
        String appID = SDKManager.getInstance().getAppID();
        String platformType = "android";
        String gameVersion = SDKManager.getInstance().getGameVersion();
        // The pay sign is hashed before sending; it and "os" are appended without Uri.encode,
        // unlike the other values.
        String paySign = Cryptography.md5(SDKManager.getInstance().getPaySign());

        builder.append("uid").append("=").append(Uri.encode(uID)).append("&")
                .append("uname").append("=").append(Uri.encode(uName)).append("&")
                .append("token").append("=").append(Uri.encode(token)).append("&")
                .append("did").append("=").append(Uri.encode(did)).append("&")
                .append("imei").append("=").append(Uri.encode(imei)).append("&")
                .append("appid").append("=").append(Uri.encode(appID)).append("&")
                .append("os").append("=").append(platformType).append("&")
                .append("gamev").append("=").append(Uri.encode(gameVersion)).append("&")
                .append("paysign").append("=").append(paySign);

        // Chooses the joiner between the URL and the parameters: "h/p?a=1" gets "&", "h/p?" gets
        // "" (split drops the trailing empty part, leaving length 1), and "h/p" gets "?".
        String[] urlList = url.split("\\?");
        String head = "";
        if (url.contains("?")) {
            if (urlList.length >= 2) {
                head = "&";
            }
        } else {
            head = "?";
        }
        vaule = head + builder.toString();

        // The initial load passes an empty referer to getHeaders.
        webView.loadUrl(url + vaule, baseWebView.getHeaders(""));

    }

    /**
     * 刷新 WebView
     */
    public void replaceWebView() {
        // Does nothing until initView has created the frame and WebView; otherwise stops and frees
        // the old WebView before initData rebuilds it from the current bundle.
        if (webView != null && frameLayout != null) {
            webView.stopLoading();
            webView.destroy();
            frameLayout.removeAllViews();
            webView = null;
            initData();
        }
    }

    /**
     * 设置 ProgressBar 的可见性
     */
    public void showProgress(int show) {
        if (progressBar != null) progressBar.setVisibility(show);
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

        // Hides the spinner once progress passes 60, without waiting for the load to finish.
        if (newProgress > 60) {
            showProgress(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        String sendUrl = webView.getUrl();

        // Builds the form the WebView may report for the loaded URL, with "/" before the query:
        // "h/p?a=1" becomes "h/p/?a=1".
        String compareUrl = url;
        if (url.contains("?")) {
            compareUrl = url.substring(0, url.indexOf("?")) + "/" + url.substring(url.indexOf("?"));
        }

        if (TextUtils.isEmpty(sendUrl)) return ;

        // Shows the failure message only while the WebView's current URL is the first page loaded,
        // with or without an extra "/" before the appended parameters; errors after navigating
        // elsewhere stay silent.
        if (sendUrl.equals(compareUrl + vaule) || sendUrl.equals(compareUrl + "/" + vaule))  {
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_page_loading_fail"));
        }


    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the WebView together with the fragment.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void interceptClos(int interceptCode) {
        // A close request from the page dismisses the whole float widget through the parent;
        // failures are only printed.
        try {
            getFloatWidgetFragment().onDismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void interceptClos(int interceptCode, String jsonStr) {
    }

    @Override
    public void interceptGo(String url, String referer) {
        // Loads the requested URL in this same WebView, with headers built from the given referer.
        webView.loadUrl(url, baseWebView.getHeaders(referer));
    }

    @Override
    public void interceptHttp(String url) {
        // Opens the URL in a separate full-screen web view instead of this panel.
        WebViewManager.getInstance().showFullScreeWebView(activity, url);
    }
}
