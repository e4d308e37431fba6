/*
 * Wraps an Android WebView for SDK pages and turns page requests into native actions. The
 * constructor builds the view and its settings, and wires a BnWebViewClient and a
 * BnWebChromeClient to it. The BnWebViewClient calls back into this class through four interfaces:
 * action links (interceptResult), external app links (externalInterceptResult), plain http links
 * (httpInterceptResult) and page events. Those callbacks act directly (intents, clipboard, stored
 * password, logout) or pass the result to listeners that the host sets. The host must also forward
 * onActivityResult and set a Fragment so that web file uploads can finish.
 */
package com.galrolio.sdk.overseas.view.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.galrolio.h5sdk.overseas.webview.sdk.BnWebViewClient;
import com.galrolio.h5sdk.overseas.webview.sdk.WebFileType;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.AndroidOSInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.sdk.overseas.view.webview.iapi.BnOnProgressListener;
import com.galrolio.sdk.overseas.view.webview.iapi.BnWebExternalIntercept;
import com.galrolio.sdk.overseas.view.webview.iapi.BnWebHttpIntercept;
import com.galrolio.sdk.overseas.view.webview.iapi.BnWebIntercept;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

/**
 * The tag passed to the constructor is one of the string constants declared below. In this class,
 * only UPDATE and BULLETIN change how http links are handled.
 */
public class BaseWebView implements BnWebIntercept, BnWebExternalIntercept, BnWebHttpIntercept, BnOnProgressListener {

    private Activity activity;
    private String tag = "";

    /**
     * init runs inside the constructor, so mWebView and both clients exist before any setter or
     * getter can be called.
     */
    public BaseWebView(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
        init();
    }

    public WebView getWebView() {
        return mWebView;
    }

    private void init() {
        initView();
        initSetting();
    }

    /**
     * Only positive sizes are converted from dp to pixels with UIManager.dip2px. Zero and negative
     * values go to LayoutParams unchanged, so -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) keep their
     * meaning. For example, setWebViewInfo(320, -1) gives a converted width and a height that
     * matches the parent.
     */
    public void setWebViewInfo(int width, int height){
        if(width > 0){
            width = UIManager.dip2px(activity, width);
        }
        if(height > 0){
            height = UIManager.dip2px(activity, height);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width, height);

        mWebView.setLayoutParams(lp);
    }
    private void initView() {
        // The view is built on the application context, not on the activity itself.
        mWebView = new WebView(activity.getApplicationContext());
    }

    /**
     * Every request this class loads sends the device language as Accept-Language. Referer is
     * added only when it is non-empty, so getHeaders("") or getHeaders(null) returns just the
     * language entry.
     */
    public HashMap<String, String> getHeaders(String referer) {
        // Add language and referer
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Accept-Language", AndroidOSInfo.getLanguage(activity));
        if (!TextUtils.isEmpty(referer))
            map.put("Referer", referer);
        return map;
    }

    private void initSetting() {
        mWebSettings = mWebView.getSettings();
        //JavaScript support
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setAppCacheEnabled(true);

        // A fixed zoom of 100 percent keeps page text from being scaled by the system font size
        // setting.
        mWebSettings.setTextZoom(100);

        // Appends a space and BnConstant.INTERCEPT to the default user agent, so every request
        // from this view carries that marker.
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + " " + BnConstant.INTERCEPT);

        mWebSettings.setDomStorageEnabled(true);
        // 支持多窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Video Support
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);//H5 视频自动播放
        CookieManager.getInstance().setAcceptCookie(true);
        // Chrome Debug tool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is switched on only when the app is built debuggable.
            if (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
                WebView.setWebContentsDebuggingEnabled(true);
        }

        //set WebViewClient
        bnWebViewClient = new BnWebViewClient(activity);
        // This object implements all four listener interfaces, so every BnWebViewClient callback
        // ends up in the methods below.
        bnWebViewClient.setBnWebIntercept(this);//url浏览器转向拦截
        bnWebViewClient.setBnWebExternalIntercept(this);//外来链接拦截
        bnWebViewClient.setBnWebHttpIntercept(this);//http拦截事件
        bnWebViewClient.setBnOnProgressListener(this);//WebViewClient回调
        mWebView.setWebViewClient(bnWebViewClient);

        //set WebChromeClient
        bnWebChromeClient = new BnWebChromeClient(activity);
        mWebView.setWebChromeClient(bnWebChromeClient);
    }

    /**
     * urlApp is the category that BnWebViewClient assigned to the link. WEIXIN and UNKNOWN open an
     * external app, and any other value is ignored.
     */
    @Override
    public void externalInterceptResult(String urlApp, String url) {
        switch (urlApp) {
            case BnConstant.WEIXIN://微信
                interceptFromWx(url);
                break;
            case BnConstant.UNKNOWN://跳转其他app
                interceptFromApp(url);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean httpInterceptResult(String url) {

        String[] arr = url.split("\\.");
        if (WebFileType.getInstance().isWebFileType(arr[arr.length - 1])) {
            MyCommon.showText(activity, UIManager.getText("bn_os_web_download_open_browser"));
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
        } else {
            switch (tag) {
                case UPDATE://游戏更新
                case BULLETIN://公告
                    interceptFromHttp(url);
                    break;
                default:
                    mWebView.loadUrl(url, getHeaders(""));
                    break;
            }
        }
        return true;

    }

    @Override
    public void interceptResult(String[] tags) {
        // tags[1] names the action, and any later elements are its arguments. Unknown action names
        // are ignored.
        switch (tags[1]) {
            case BnConstant.COLOSE_WEB://关闭网页
                interceptFromClose(tags);
                break;
            case BnConstant.GO_WEB://打开一个新网页
                interceptFromGo(tags);
                break;
            case BnConstant.FLY_WEB://第三方app
                interceptFromFly(tags);
                break;
            case BnConstant.CHGPWD_WEB://修改密码
                interceptFromChgpwd(tags);
                break;
            case BnConstant.COPY_WEB:// 复制操作
                interceptFromCopy(tags);
                break;
            case BnConstant.INPUT_TEXT://游戏精灵设置输入框内容
                interceptSetInputText(tags);
                break;
            default:
                break;
        }
    }


    /**
     * tags[2] selects the close type. A missing value gives interceptClos(0) and "1" gives
     * interceptClos(1). For "2", interceptClos(2) is called, with a message when tags[3] exists.
     * Any other value calls nothing. Nothing happens at all until an OnBnInterceptListener has
     * been set.
     */
    protected void interceptFromClose(String[] tags) {
        if (onBnInterceptListener == null) {
            return;
        }
        if (tags.length <= 2) {
            onBnInterceptListener.interceptClos(0);
        } else {
            if (tags[2].equals("1")) {
                onBnInterceptListener.interceptClos(1);
            } else if (tags[2].equals("2")) {
                if (tags.length > 3) {
                    // The localized buy-failure text is the fallback message. It is used when
                    // tags[3] is empty or cannot be URL-decoded; for example, tags[3] =
                    // "Card%20declined" becomes "Card declined".
                    String errorTips = UIManager.getText("bn_os_buy_fail");
                    if (!TextUtils.isEmpty(tags[3])) {
                        try {
                            errorTips = URLDecoder.decode(tags[3], "UTF-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    onBnInterceptListener.interceptClos(2, errorTips);
                } else {
                    onBnInterceptListener.interceptClos(2);
                }
            }
        }
    }

    //跳转新的网页
    protected void interceptFromGo(String[] tags) {
        if (onBnInterceptListener == null) {
            return;
        }
        try {
            // tags[2] is decoded before the length check, so a tags array with only two elements
            // throws here and is caught below. Arrays longer than four elements call nothing.
            String url = java.net.URLDecoder.decode(tags[2], "utf-8");
            if (tags.length == 3) {//go/url
                onBnInterceptListener.interceptGo(url, "");
            } else if (tags.length == 4) {//go/url/referer
                String referer = java.net.URLDecoder.decode(tags[3], "utf-8");
                onBnInterceptListener.interceptGo(url, referer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳转第三方app
    protected void interceptFromFly(String[] tags) {
        // Opens the decoded tags[2] as an ACTION_VIEW intent. Decoding errors and a missing
        // handler activity are caught and only printed.
        if (tags.length > 2) {
            try {
                String url = java.net.URLDecoder.decode(tags[2], "utf-8");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //拦截修改密码
    protected void interceptFromChgpwd(String[] tags) {
        // This requires at least four elements, although only tags[2] is read: it is the new
        // password that generatePassword turns into the stored md5Pass. The stored plain password
        // is cleared first. If no user name is stored, nothing changes.
        if (tags.length > 3) {
            String name = UserInfo.getInstance().getUserName();
            if (!TextUtils.isEmpty(name)) {
                //更新用户信息中密码
                LoginModel.getInstance().upDateUsetInfo("normalPass", "", "userName", name);
                LoginModel.getInstance().upDateUsetInfo("md5Pass", LoginModel.getInstance().generatePassword(tags[2]), "userName", name);

                //登出
                UserInfo.getInstance().onLogout();

                MyCommon.showText(activity, UIManager.getText("bn_os_chg_pwd_logout"));
                //回调
                if (OverseasSDK.getInstance().getLoginCallBack() != null) {
                    // After logout, the login callback receives code 6 together with a localized
                    // logout message.
                    OverseasSDK.getInstance().getLoginCallBack().onFinished(6, MyCommon.jsonMsg(UIManager.getText("bn_os_logout_success")));
                }
            }
        }
    }

    // 拷贝操作
    protected void interceptFromCopy(String[] tags) {

        // Copies the URL-decoded tags[2] to the clipboard as plain text and confirms with a toast.
        // If decoding fails, the clipboard is left as it was.
        if (tags.length > 2) {
            try {
                String text = URLDecoder.decode(tags[2], "utf-8");
                // 复制语句
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", text);
                clipboard.setPrimaryClip(clip);
                MyCommon.showText(activity, UIManager.getText("bn_os_copy_success"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
    // 设置输入框内容
    protected void interceptSetInputText(String[] tags) {

        // Every path ends in exactly one setWebInputText call. It receives the decoded tags[2], or
        // an empty string when the argument is missing or cannot be decoded, so the input field is
        // always updated.
        if (tags.length > 2) {
            try {
                String text = URLDecoder.decode(tags[2], "utf-8");
                onBnGameSpiritListener.setWebInputText(text);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onBnGameSpiritListener.setWebInputText("");

    }

    //微信相关的处理
    protected void interceptFromWx(String url) {

        // If the required app is not installed, a localized notice is shown instead of starting
        // the intent.
        if (isWxClientAvailable(activity)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
        } else {
            MyCommon.showText(activity, UIManager.getText("bn_os_is_installed_wechat"));
        }
    }

    //调用其他app
    protected void interceptFromApp(String url) {
        // A failure to start the intent, for example when no app handles the scheme, is caught and
        // only printed.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否已安装微信客户端
    private boolean isWxClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    /**
     * UPDATE and BULLETIN views reach this through httpInterceptResult. Without a listener, the
     * link is dropped and the page stays where it is.
     */
    protected void interceptFromHttp(String url) {
        if (onHttpInterceptListener != null) {
            onHttpInterceptListener.interceptHttp(url);
        }
    }

    private BnWebViewClient bnWebViewClient;
    private BnWebChromeClient bnWebChromeClient;

    public void setOnBnInterceptListener(OnBnInterceptListener onBnInterceptListener) {
        this.onBnInterceptListener = onBnInterceptListener;
    }

    public void setOnBnGameSpiritListener(OnBnGameSpiritListener onBnGameSpiritListener) {
        this.onBnGameSpiritListener = onBnGameSpiritListener;
    }

    public void setOnExternalInterceptListener(OnExternalInterceptListener onExternalInterceptListener) {
        this.onExternalInterceptListener = onExternalInterceptListener;
    }

    public void setOnHttpInterceptListener(OnHttpInterceptListener onHttpInterceptListener) {
        this.onHttpInterceptListener = onHttpInterceptListener;
    }

    /**
     * The three page callbacks are forwarded to onProgressListener only when one has been set.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if (onProgressListener != null) {
            onProgressListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (onProgressListener != null) {
            onProgressListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (onProgressListener != null) {
            onProgressListener.onReceivedError(view, request, error);
        }
    }


    /**
     * The same listener is also handed to the chrome client, so onProgressChanged reaches it as
     * well as the page events.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        bnWebChromeClient.setOnProgressListener(onProgressListener);
    }

    /**
     * The file picker is started through this fragment, so a page file upload opens nothing until
     * it is set.
     */
    public void setFragment(Fragment fragment) {
        bnWebChromeClient.setFragment(fragment);
    }

    /**
     * The host must forward its results here, because picked files are delivered only through this
     * call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bnWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    private OnBnInterceptListener onBnInterceptListener;
    private OnBnGameSpiritListener onBnGameSpiritListener;

    /**
     * interceptClos receives the close type (0, 1 or 2) that interceptFromClose parsed. The
     * overload with errorTips is used only for type 2 when a message argument was present.
     */
    public interface OnBnInterceptListener extends com.galrolio.h5sdk.overseas.webview.sdk.BaseWebView.OnBnInterceptListener {
        /**
         * 网页URL窗口进行拦截
         *
         * @param type
         */
        void interceptClos(int type);

        /**
         * 网页URL窗口进行拦截
         *
         * @param code      type
         * @param errorTips 错误提示
         */
        void interceptClos(int code, String errorTips);

        /**
         * 网页URL窗口进行拦截
         *
         * @param url
         * @param referer
         */
        void interceptGo(String url, String referer);

    }

    /**
     * Receives the text that a page asks to place in the game input field, or an empty string.
     */
    public interface OnBnGameSpiritListener {
        void setWebInputText(final String text);
    }


    private WebSettings mWebSettings;
    private WebView mWebView;

    public static final String TEL_SERVICE = "tel_service";
    public static final String EXERCOSE = "exercise";
    public static final String FORUM = "forum";
    public static final String H5_GAME = "h5_game";
    public static final String BUY = "buy";
    public static final String GIFT = "gift";
    public static final String UPDATE = "update";
    public static final String BULLETIN = "bulletin_board";
    public static final String GAME_SPIRIT = "game_spirit";
    public static final String FULL_SCREEN = "full_screen";
    public static final String PERSONAL_CENTER = "personal_center";
    public static final String PROTOCOL = "protocol"; //协议
    /**
     * webView拦截第三方外来链接
     */
    private OnExternalInterceptListener onExternalInterceptListener;

    public interface OnExternalInterceptListener {

    }

    /**
     * 拦截跳转外部事件
     */
    private OnHttpInterceptListener onHttpInterceptListener;

    /**
     * Receives http links from UPDATE and BULLETIN views instead of letting them load in this
     * view.
     */
    public interface OnHttpInterceptListener {
        void interceptHttp(String url);
    }

    /**
     * The first three methods are driven by BnWebViewClient through this class. onProgressChanged
     * comes from BnWebChromeClient.
     */
    public interface OnProgressListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onProgressChanged(WebView view, int newProgress);
    }

    private OnProgressListener onProgressListener;
}
