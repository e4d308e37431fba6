/*
 * Dialog that hosts the web checkout page and turns its outcome into a result callback.
 * onCreateView builds the layout once and then calls initData. initData parses the "orderInfo"
 * JSON, builds the checkout URL, and loads it in a WebView that exposes a JavaScript bridge named
 * "android". Results arrive through the intercept callbacks or through BuyManager, which holds
 * this dialog as its result listener. Each result is reported to the caller's callback as code 32
 * (success), 33 (fail) or 34 (cancel), and the dialog is then dismissed. Every page start arms a
 * 10-second countdown. A timeout or load error on the checkout URL reloads it up to twice before
 * reporting failure.
 */
package com.galrolio.sdk.overseas.buy.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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
import com.galrolio.sdk.overseas.buy.iapi.BuyResultInterface;
import com.galrolio.sdk.overseas.buy.manager.BuyManager;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.util.TimeUtil;
import com.galrolio.sdk.overseas.manager.BaseDialog;
import com.galrolio.sdk.overseas.manager.SDKApi;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.sdk.overseas.view.webview.BaseWebView;
import com.galrolio.h5sdk.overseas.webview.sdk.NavBarView;

import java.net.URLDecoder;

import org.json.JSONObject;

public class BuyFragmentManager extends BaseDialog implements BaseWebView.OnProgressListener,
        BaseWebView.OnBnInterceptListener, BuyResultInterface, View.OnClickListener {

    /**
     * Kept across onCreateView calls so the views and WebView are built only once.
     */
    private View rootView;
    private BaseWebView baseWebView;
    private WebView webView;
    /**
     * Reload attempts already made for the checkout URL, from 0 to 2.
     */
    private int num = 0;
    private String url;
    private String amount;
    private String currency;
    private String productName;
    private long time;

    private ProgressBar progressBar;
    private RelativeLayout layout_fragment;
    private FrameLayout frameLayout;
    private NavBarView navBarView;

    /**
     * Page-load limit, in seconds.
     */
    private long timeout = 10;
    private CountDownTimer countDownTimer;
    /**
     * Set to true when the countdown expires. It stops late progress events from hiding the
     * spinner or setting the title.
     */
    private boolean isTimeOut = false;

    @Override
    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(), "bn_os_fragment_container");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and builds the views only on the first call. Later calls return the same view,
        // so the loaded page survives.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            initView();
        }
        return rootView;
    }


    public void initView() {
        layout_fragment = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_layout_fragment"));
        frameLayout = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_frameLayout"));
        // A 50dp square spinner, centred in the fragment layout.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(UIManager.dip2px(getActivity(), 50), UIManager.dip2px(getActivity(), 50));
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
        progressBar.setLayoutParams(lp1);
        //  FrameLayout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);

        layout_fragment.setLayoutParams(layoutParams);
        layout_fragment.addView(progressBar);

        initData();
    }

    public void initData() {
        showProgress(View.VISIBLE);
        // A missing or malformed "orderInfo" string throws, and the catch reports it as a missing
        // parameter.
        String objectString = getBundleInfo().getString("orderInfo");
        // Registers this dialog so that BuyManager can deliver purchase outcomes to it.
        BuyManager.getInstance().setBuyResultInterface(this);
        //  获取 URL 地址
        try {
            JSONObject jsonObject = new JSONObject(objectString);
            amount = jsonObject.optString("amount");
            productName = jsonObject.optString("product_name");
            time = TimeUtil.unixTime();
            currency = jsonObject.optString("currency");


        } catch (Exception e1) {
            e1.printStackTrace();
            onBuyFail(UIManager.getText("bn_os_missing_parameter"));
            return;
        }

        // The URL is built from amount, currency, product name and the unix time captured above.
        url = SDKApi.getInstance().getIndexUrl(amount, currency, productName, time);

        if (TextUtils.isEmpty(url)) {
            // posted: the dialog can only be dismissed once it is shown, and it has no WebView
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    onBuyFail(UIManager.getText("bn_os_missing_parameter"));
                }
            });
            return;
        }

        baseWebView = new BaseWebView(getActivity(), "buy");
        baseWebView.setOnProgressListener(this);
        baseWebView.setOnBnInterceptListener(this);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        webView = baseWebView.getWebView();
        webView.setLayoutParams(layoutParams);
        BuyInterface buyInterface = new BuyInterface();
        buyInterface.setBuyApiInterface(BuyManager.getInstance());
        // Page scripts reach BuyInterface as the global object "android", and it forwards to
        // BuyManager.
        webView.addJavascriptInterface(buyInterface, "android");
        //   head
        navBarView = new NavBarView(getActivity(), "buyView",webView, this);
        frameLayout.addView(navBarView);

        // The first load uses headers built with an empty referer.
        webView.loadUrl(url, baseWebView.getHeaders(""));

    }

    @Override
    public void sendCpData(final String calBackFunName, final String data) {
        Log.d("sendCpData , data : " + data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Calls the page's named JavaScript function with data inserted as raw source. A
                // name "cb" and data {"a":1} load "javascript:cb({"a":1})", so data must be a
                // valid JavaScript expression.
                webView.loadUrl("javascript:" + calBackFunName + "(" + data + ")");
            }
        });
    }

    @Override
    public void onBuySuccess() {
        Log.d("Buy Success");
        getCallBack().onFinished(32, MyCommon.jsonMsg(UIManager.getText("bn_os_buy_success")));
        this.dismiss();
    }

    @Override
    public void onBuyFail(String msg) {
        Log.d("Buy Fail , Msg : " + msg);
        getCallBack().onFinished(33, MyCommon.jsonMsg(msg));
        this.dismiss();
    }

    @Override
    public void onBuyCancel() {
        Log.d("Buy Cancel");
        getCallBack().onFinished(34, MyCommon.jsonMsg(UIManager.getText("bn_os_buy_cancel")));
        this.dismiss();
    }

    @Override
    public void interceptClos(int code) {
        // Code 1 is success and 2 is failure with the generic text. Any other value, 0 included,
        // counts as a cancel.
        switch (code) {
            case 1:
                onBuySuccess();
                break;
            case 2:
                onBuyFail(UIManager.getText("bn_os_buy_fail"));
                break;
            default:
                onBuyCancel();
                break;
        }
    }

    @Override
    public void interceptClos(int code, String msg) {
        // Same mapping as above, except that a failure passes along the page's own message.
        switch (code) {
            case 1:
                onBuySuccess();
                break;
            case 2:
                onBuyFail(msg);
                break;
            default:
                onBuyCancel();
                break;
        }
    }

    @Override
    public void interceptGo(String url, String referer) {
        Log.d("Buy interceptGo , url : " + url);
        // Follows a navigation that the web view intercepted, sending headers built from the given
        // referer.
        webView.loadUrl(url, baseWebView.getHeaders(referer));
    }


    public void showProgress(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Cancels the previous countdown first, so only one runs at a time even when page starts
        // overlap.
        if (countDownTimer != null) countDownTimer.cancel();
        // Ten seconds in one-second ticks. Each tick clears isTimeOut.
        countDownTimer = new CountDownTimer(timeout * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isTimeOut = false;
            }

            @Override
            public void onFinish() {
                // Posted to the main thread because it touches the WebView. It marks the timeout,
                // stops loading, and reuses the error path with a null request and error, which
                // can trigger a retry.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        isTimeOut = true;
                        webView.stopLoading();
                        onReceivedError(webView, null, null);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress above 60 counts as loaded: the title is shown, the spinner is hidden and the
        // countdown is stopped, unless the timeout has already fired.
        if (newProgress > 60) {
            if (!isTimeOut) {
                navBarView.setWebViewTitle(view.getTitle());
                showProgress(View.GONE);
                countDownTimer.cancel();
            }

        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        countDownTimer.cancel();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = "";
        try {
            // Decodes the current URL for comparison. If decoding throws, the raw URL is used
            // instead.
            url = URLDecoder.decode(view.getUrl(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            url = view.getUrl();
        }

        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            // Only errors on the checkout URL itself, with or without a trailing slash, cause a
            // retry. Errors on any other URL are ignored.
            if (url.equals(this.url) || url.equals(this.url + "/")) {
                onRetryUrl();
            }
        }
    }

    public void onRetryUrl() {
        // The first two errors reload the page (num becomes 1, then 2). The third reports failure,
        // so there are at most three load attempts.
        if (num < 2) {
            num = num + 1;
            webView.loadUrl(url, baseWebView.getHeaders(""));
        } else {
            onBuyFail(UIManager.getText("bn_os_page_loading_fail"));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is null when initData stopped early, so there is nothing to release.
        if (webView == null) {
            return;
        }
        // Stops the countdown before the WebView is destroyed, so onFinish cannot reach a
        // destroyed view.
        if (countDownTimer != null) countDownTimer.cancel();

        webView.removeAllViews();
        webView.destroy();
    }
}
