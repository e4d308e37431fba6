/*
 * Routes each navigation the WebView attempts to one of three optional intercept callbacks, chosen
 * by the URL's scheme. It also forwards page start, finish and error events to an optional
 * progress listener. Callers plug in behaviour through the setters after construction. A listener
 * left null drops its route, so the URL falls through to the next check or to default WebView
 * handling. SSL errors always cancel the load.
 */
package com.galrolio.h5sdk.overseas.webview.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnOnProgressListener;
import com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebExternalIntercept;
import com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebHttpIntercept;
import com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebIntercept;

/**
 * WebViewClient.
 * 主要辅助用于WebView处理各种通知、请求事件的
 */

public class BnWebViewClient extends WebViewClient {
    private BnWebIntercept bnWebIntercept;
    private BnWebExternalIntercept bnWebExternalIntercept;
    private BnWebHttpIntercept bnWebHttpIntercept;
    private Context context;
    private BnOnProgressListener bnOnProgressListener;


    public BnWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (TextUtils.isEmpty(url)) return super.shouldOverrideUrlLoading(view, url);

        String target = url;

        String[] ary = url.split("://|/");

        if (ary != null && ary.length > 1) {

            // The platform intercept receives the whole split array rather than the raw URL, so
            // its handler reads the command and arguments by position.
            if (ary[0].equals(BnConstant.INTERCEPT) && bnWebIntercept != null) {
                bnWebIntercept.interceptResult(ary);
                return true;
            }

            if (ary[0].equals(BnConstant.WEIXIN) && bnWebExternalIntercept != null) {
                bnWebExternalIntercept.externalInterceptResult(BnConstant.WEIXIN, target);
                return true;
            }

            // The http intercept's return value decides whether the load is blocked. If that
            // intercept is unset, http and https URLs fall through to the unknown branch below,
            // and the external intercept captures them when it is set.
            if ((ary[0].equals(BnConstant.HTTPS) || ary[0].equals(BnConstant.HTTP)) && bnWebHttpIntercept != null) {
                return bnWebHttpIntercept.httpInterceptResult(url);
            }
        }

        //其余未知领域
        if (bnWebExternalIntercept != null) {
            bnWebExternalIntercept.externalInterceptResult(BnConstant.UNKNOWN, target);
            return true;
        }

        // Reached only when no listener claimed the URL, so the WebView loads it normally.
        return super.shouldOverrideUrlLoading(view, url);
    }


    @Override
    public void onLoadResource(final WebView view, String url) {

    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * SSL证书验证失败的时候回调的函数
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses every page with a certificate error; no load proceeds past it.
        try {
            handler.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (bnOnProgressListener != null)
            bnOnProgressListener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (bnOnProgressListener != null)
            bnOnProgressListener.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (bnOnProgressListener != null)
            bnOnProgressListener.onReceivedError(view, request, error);
    }

    /**
     * This is the deprecated overload that older Android versions call instead of the
     * WebResourceRequest one, and it is forwarded the same way.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (bnOnProgressListener != null)
            bnOnProgressListener.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * The fields are read on every callback, so a setter takes effect from the next navigation or
     * event.
     */
    public void setBnWebIntercept(BnWebIntercept bnWebIntercept) {
        this.bnWebIntercept = bnWebIntercept;
    }

    public void setBnWebExternalIntercept(BnWebExternalIntercept bnWebExternalIntercept) {
        this.bnWebExternalIntercept = bnWebExternalIntercept;
    }

    public void setBnWebHttpIntercept(BnWebHttpIntercept bnWebHttpIntercept) {
        this.bnWebHttpIntercept = bnWebHttpIntercept;
    }

    public void setBnOnProgressListener(BnOnProgressListener bnOnProgressListener) {
        this.bnOnProgressListener = bnOnProgressListener;
    }
}
