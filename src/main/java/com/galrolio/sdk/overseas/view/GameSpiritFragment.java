/*
 * Hosts a transparent web page that fills the SDK dialog, loading a configured URL with the
 * current role and user appended as query parameters. onCreateView builds the view once. initView
 * attaches this fragment as every BaseWebView listener and adds the WebView. initData then
 * configures settings, registers the JavaInterface bridge as yhGameSpirit, starts the load and
 * arms a 10-second timeout that onProgressChanged cancels. After each page finishes, injected
 * script records which input was clicked, so text from the native input dialog can be written back
 * through setInputText.
 */
package com.galrolio.sdk.overseas.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.sdk.overseas.view.webview.BaseWebView;
import com.galrolio.sdk.overseas.view.webview.WebInputFragmentManager;
import com.galrolio.h5sdk.overseas.webview.sdk.WebViewManager;

import java.util.HashMap;

public class GameSpiritFragment extends BaseFragment implements BaseWebView.OnProgressListener, BaseWebView.OnHttpInterceptListener, BaseWebView.OnBnInterceptListener, BaseWebView.OnBnGameSpiritListener {
    private View rootView;
    private WebView webView;
    private BaseWebView baseWebView;
    private int width, height;
    private double size = 0.9;
    /**
     * True while network images are blocked: initData sets it and onProgressChanged clears it, so
     * the setting is switched back only once.
     */
    private boolean blockLoadingNetworkImage = false;
    /**
     * Holds the last text passed in from the page or from the native input dialog.
     */
    private String inputText = "";

    private Handler handler;
    /**
     * Fires after 10 seconds unless loading progress passes 60 first, and it is also removed in
     * onDestroy.
     */
    private Runnable timeoutRunnable;

    public GameSpiritFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call, and later calls return the same root, so the
        // WebView and its loaded page survive view recreation.
        if (rootView == null) {
            rootView = new FrameLayout(getActivity());
            initView();
        }
        return rootView;
    }

    public void initView() {
        FrameLayout layout = (FrameLayout) rootView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        // The listeners are attached before the WebView is taken, so progress, error and intercept
        // callbacks all reach this fragment.
        baseWebView = new BaseWebView(getActivity(), "game_spirit");
        baseWebView.setOnProgressListener(this);
        baseWebView.setOnHttpInterceptListener(this);
        baseWebView.setOnBnInterceptListener(this);
        baseWebView.setOnBnGameSpiritListener(this);
        baseWebView.setFragment(this);
        webView = baseWebView.getWebView();

        width = ScreenUtils.getScreenWidth(getActivity());
        height = ScreenUtils.getScreenHeight(getActivity());
        int orientation = getActivity().getResources().getConfiguration().orientation;
        // The WebView is sized MATCH_PARENT in both directions, so it fills the frame, and the
        // frame fills its parent.
        width = FrameLayout.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, height);
        layoutParams1.gravity = Gravity.CENTER;
        webView.setLayoutParams(layoutParams1);
        webView.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(webView);
        initData();
    }

    public void initData() {
        WebSettings settings = webView.getSettings();
        //提高渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //是否阻塞加载网络图片  协议http or https
        settings.setBlockNetworkImage(true);
        // Lets onProgressChanged know the block is in force and still has to be lifted.
        blockLoadingNetworkImage = true;
        //适配
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Density picks the zoom: high, extra-high and TV get FAR, medium gets MEDIUM and low gets
        // CLOSE, while any other density, such as 480 dpi, falls to MEDIUM.
        if (mDensity == DisplayMetrics.DENSITY_HIGH) { // 通过屏幕参数来适配屏幕
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Page script reaches copyText, setInputText and closeWebView through this object under
        // the name yhGameSpirit.
        webView.addJavascriptInterface(new JavaInterface(), "yhGameSpirit");

        HashMap role_info = SDKManager.getInstance().getRole_info();
        String url = InitData.getInitData().getContent().getGameSpiritUrl();
        // With no configured URL there is nothing to show, so the dialog closes before any load
        // starts or any timeout is set.
        if (TextUtils.isEmpty(url)) {
            closeDialog();
            return;
        }
        // Each value is URI-encoded, and a URL with no query gets the parameters after ?, while
        // one that already has a query gets them after &.
        if (null != role_info) {
            //存在角色信息
            String str = "role_id=" + Uri.encode(role_info.get("rid").toString()) + "&" +
                    "user_id=" + Uri.encode(UserInfo.getInstance().getUid()) + "&" +
                    "service_id=" + Uri.encode(role_info.get("sid").toString()) + "&" +
                    "role_name=" + Uri.encode(role_info.get("rn").toString()) + "&" +
                    "vip=" + Uri.encode(role_info.get("vl").toString()) + "&" +
                    "role_rank=" + Uri.encode(role_info.get("rl").toString());

            url = url + (url.contains("?") ? "&" : "?") + str;
        }
        webView.loadUrl(url, baseWebView.getHeaders(""));
        // The timeout is posted after loadUrl starts, and it reports the load as failed, which
        // shows the failure text and closes the dialog.
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("[GameSpiritFragment] 游戏精灵 访问超时");
                // Null request and error are passed because onReceivedError here does not read
                // them.
                onReceivedError(webView, null, null);
            }
        };
        // 10 * 1000 ms gives the page 10 seconds to pass 60% progress.
        handler.postDelayed(timeoutRunnable, 10 * 1000);
    }

    /**
     * Writes text into the input the page last marked by calling the injected setInputValue, so
     * onPageFinished must have run and an input must have been clicked first.
     */
    @Override
    public void setInputText(String text) {
        super.setInputText(text);
        this.inputText = text;
        // Escape the text so it stays inside the JS string literal
        String escaped = this.inputText == null ? "null" : this.inputText.replace("\\", "\\\\")
                .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // For example, it's becomes setInputValue('it\'s'), and a null text becomes the
        // four-letter string null.
        String str = "setInputValue('" + escaped + "');";
        webView.loadUrl("javascript:" + str);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress above 60% counts as a live page, so the timeout is cancelled, and later calls
        // find nothing to remove.
        if (newProgress > 60) handler.removeCallbacks(timeoutRunnable);
        //加载到80%后解除网络图片阻塞
        if (newProgress >= 80 && blockLoadingNetworkImage == true) {
            // The flag makes the block lift happen only once, at the first report of 80% or more.
            blockLoadingNetworkImage = false;
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    //页面加载完成 执行js  获取输入框的判断方法
    @Override
    public void onPageFinished(WebView view, String url) {
        // The script is injected again on every finished page, because each new page starts
        // without it.
        StringBuilder str = new StringBuilder();
        str.append("javascript:");
        // getInputID gives each non-file input a click handler that stores its index in inputID
        // and navigates to a custom-scheme URL carrying the URI-encoded current value.
        // setInputValue writes into inputList[inputID] and fires an input event so page scripts
        // see the change. The body click handler binds inputs that were added after injection,
        // then sends the click again.
        str.append("var inputList; var inputID; function getInputID() {" +
                "    inputList = document.getElementsByTagName('input');" +
                "   for (var i = 0; i < inputList.length; i++) {" +
                "       (function(i){" +
                "           if(inputList[i].type != 'file') {" +
                "                inputList[i].onclick = function () {" +
                "                   inputID = i;" +
                "                   window.location.href='f23ed13e://itext/' + encodeURI(inputList[i].value)" +
                "               }" +
                "           }" +
                "       })(i);" +
                "   }" +
                "}" +
                "function setInputValue(text) {" +
                "   inputList[inputID].value = text;" +
                "   inputList[inputID].dispatchEvent(new Event('input'));" +
                "}" +
                "getInputID();" +
                "document.body.onclick = function(e) {" +
                "   if(e.target.nodeName.toLowerCase() == 'input') {" +
                "       if(e.target.onclick == null) {" +
                "           getInputID();" +
                "           e.target.dispatchEvent(new Event('click'));" +
                "           console.log('当前输入框没有点击事件(添加)');" +
                "       }" +
                "   }" +
                "}");
        webView.loadUrl(str.toString());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Real load errors and the timeout share this path, which shows the failure text before
        // the dialog closes.
        MyCommon.showText(getActivity(), UIManager.getText("bn_os_page_loading_fail"));
        closeDialog();
    }

    @Override
    public void interceptClos(int code) {
        closeDialog();
    }

    @Override
    public void interceptClos(int code, String webViewUrl) {

    }

    @Override
    public void interceptGo(String url, String referer) {
        // The URL loads in the page's own WebView, with the given referer.
        webView.loadUrl(url, baseWebView.getHeaders(referer));
    }

    @Override
    public void interceptHttp(String url) {
        // An http intercept opens the URL in a separate full-screen web view rather than in this
        // one.
        WebViewManager.getInstance().showFullScreeWebView(getActivity(), url);
    }

    /**
     * Web Input  onClick
     */
    @Override
    public void setWebInputText(String text) {
        // Opens the native input dialog over this fragment, seeded with the current value, and
        // that dialog ignores back but can be closed by touching outside it.
        Log.d("[GameSpiritFragment] Web input onClick , text : " + text);
        this.inputText = text;
        WebInputFragmentManager webInputFragmentManager = new WebInputFragmentManager();
        webInputFragmentManager.setViewType("gameSpirit");
        webInputFragmentManager.setEnableTouchCancel(true);
        webInputFragmentManager.disableBackPress(true);
        webInputFragmentManager.setShowEditText(true);
        webInputFragmentManager.setGameSpititFragment(this, text);
        webInputFragmentManager.show(getActivity().getFragmentManager(), "gameSpirit");
    }

    @Override
    public void closeDialog() {
        try {
            // Dismissal is posted to the main looper because this is also reached from JavaScript
            // bridge calls, which run off the UI thread, and if posting throws, the dialog is
            // dismissed directly.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialogFragment.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dialogFragment.dismiss();
        }
    }

    private class JavaInterface {
        @JavascriptInterface
        public void copyText(String text) {
            // Copies only when the clipboard service exists, and then confirms with a short toast.
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setText(text);
                Toast.makeText(getActivity(), UIManager.getText("bn_os_copy_success"), Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void setInputText(String text) {
            Log.d("[GameSpiritFragment] Web input onClick");
            // Takes the same steps as setWebInputText, started here by a direct call from page
            // script.
            inputText = text;
            WebInputFragmentManager webInputFragmentManager = new WebInputFragmentManager();
            webInputFragmentManager.setViewType("gameSpirit");
            webInputFragmentManager.setEnableTouchCancel(true);
            webInputFragmentManager.disableBackPress(true);
            webInputFragmentManager.setShowEditText(true);
            webInputFragmentManager.setGameSpititFragment(GameSpiritFragment.this, text);
            webInputFragmentManager.show(getActivity().getFragmentManager(), "gameSpirit");
        }

        @JavascriptInterface
        public void closeWebView() {
            closeDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the BaseWebView after the fragment's own handling.
        baseWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the timeout first stops it from reporting an error and closing the dialog after
        // the fragment is gone, and the WebView is then emptied and destroyed.
        if (handler != null) handler.removeCallbacks(timeoutRunnable);
        webView.removeAllViews();
        webView.destroy();
    }

}
