/*
 * Keeps the one shared game WebView of the process and relays its events. init builds a
 * BaseWebView tagged H5_GAME and registers this object as its progress, in-app, http and external
 * listener. It then tags the user agent, swaps in a CacheWebViewBaseClient and exposes a
 * JavaInterface to page script. Page progress and errors go on to the listener given to
 * setPageLoader, while in-app go commands open a bulletin page in a dialog of its own.
 */
package com.galrolio.h5sdk.overseas.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galrolio.h5sdk.overseas.cache.CacheWebViewBaseClient;
import com.galrolio.h5sdk.overseas.ui.JavaInterface;
import com.galrolio.h5sdk.overseas.webview.sdk.BaseWebView;
import com.galrolio.h5sdk.overseas.webview.sdk.WebViewManager;

public class WebViewBase implements BaseWebView.OnProgressListener,BaseWebView.OnBnInterceptListener,BaseWebView.OnHttpInterceptListener,BaseWebView.OnExternalInterceptListener{
	/**
	 * Created eagerly as a singleton; its fields stay null until init runs, so getWebView,
	 * getBaseWebView and getJavaInterface return null before that.
	 */
	private static final WebViewBase instance = new WebViewBase();
	private Activity mActivity;
	private MyWebView webView;
	private BaseWebView baseWebView;
	private CacheWebViewBaseClient webViewBaseClient;
	private WebSettings settings;
	private JavaInterface javaInterface;
	private String ua;
	/**
	 * Receives every progress and error event; it must be set through setPageLoader before the
	 * first page load, since the forwarding methods below call it without a null check.
	 */
	private BaseWebView.OnProgressListener pageLoader;

	public static WebViewBase getInstance(){
		return instance;
	}

	public MyWebView getWebView() {
		return webView;
	}

	public BaseWebView getBaseWebView(){
		return baseWebView;
	}
	public void setPageLoader(BaseWebView.OnProgressListener pageLoader){
		this.pageLoader = pageLoader;
	}
	public JavaInterface getJavaInterface(){
		return javaInterface;
	}

	public void init(Activity activity){
		mActivity = activity;

		webViewBaseClient = new CacheWebViewBaseClient(mActivity);
		javaInterface = new JavaInterface();

		baseWebView = new BaseWebView(activity,BaseWebView.H5_GAME);
		webView = baseWebView.getWebView();
		baseWebView.setOnProgressListener(this);
		baseWebView.setOnBnInterceptListener(this);
		baseWebView.setOnHttpInterceptListener(this);
		baseWebView.setOnExternalInterceptListener(this);

		settings = webView.getSettings();
		ua = settings.getUserAgentString();
		// Appends a second marker after the one BaseWebView already added, so the final agent ends
		// with both suffixes in that order.
		settings.setUserAgentString(ua + " OJS_H5_Android");
		CookieManager.getInstance().setAcceptCookie(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				MyWebView.setWebContentsDebuggingEnabled(true);
			}
		}

		// Replaces the client that BaseWebView installed in its constructor; setWebViewClient
		// re-registers the BaseWebView as that client's listener, so intercept and progress events
		// keep reaching this object.
		baseWebView.setWebViewClient(webViewBaseClient);

		// Registered after the client swap; the bridge object is visible to page script under
		// JavaInterface.INTERFACE_NAME on pages loaded from then on.
		webView.addJavascriptInterface(javaInterface,JavaInterface.INTERFACE_NAME);
	}

	@Override
	public void interceptGo(String url, String referer) {
		// The bulletin view reports its own go commands back here, so a go from inside a bulletin
		// opens a further dialog on top.
		BaseWebView view = new BaseWebView(mActivity, BaseWebView.BULLETIN);
		view.setOnBnInterceptListener(this);
		MyWebView bulletinWebView = view.getWebView();
		bulletinWebView.loadUrl(url, view.getHeaders(referer));
		// Shown in a dialog of its own over the game; the view is destroyed with it.
		Dialog dialog = new Dialog(mActivity);
		dialog.setContentView(bulletinWebView);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				bulletinWebView.destroy();
			}
		});
		dialog.show();
	}
	@Override
	public void interceptClos(int type) {

	}

	@Override
	public void interceptHttp(String url) {
		WebViewManager.getInstance().showFullScreeWebView(mActivity, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageLoader.onPageStarted(view,url,favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		pageLoader.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		pageLoader.onReceivedError(view,request,error);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		pageLoader.onReceivedError(view,errorCode,description,failingUrl);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		pageLoader.onProgressChanged(view,newProgress);
	}
}
