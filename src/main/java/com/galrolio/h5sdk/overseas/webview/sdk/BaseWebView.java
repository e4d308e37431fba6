/*
 * Wraps one MyWebView with fixed settings and turns its client callbacks into actions. The
 * constructor creates the view, enables script and storage, and attaches a BnWebViewClient whose
 * intercept and progress callbacks all land on this object. In-app commands arrive as a split path
 * whose second element picks go, fly, close, copy or password change, and external schemes open
 * other apps. Plain http links open downloads externally, go to the http listener for update and
 * bulletin views, or load in place. Page events pass on to an optional progress listener.
 */
package com.galrolio.h5sdk.overseas.webview.sdk;

import android.app.Activity;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.galrolio.h5sdk.overseas.webview.MyWebView;
import com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnOnProgressListener;
import com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebExternalIntercept;
import com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebHttpIntercept;
import com.galrolio.h5sdk.overseas.webview.sdk.iapi.BnWebIntercept;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.AndroidOSInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class BaseWebView implements BnWebIntercept, BnWebExternalIntercept, BnWebHttpIntercept, BnOnProgressListener {
    public static final String PERSONAL_CENTER = "personal_center";//游戏-渠道个人中心
    public static final String FORUM = "forum";//游戏-渠道论坛
    public static final String GIFT = "gift";//游戏-渠道礼包
    public static final String EXERCOSE = "exercise";//练习模式
    public static final String H5_GAME = "h5_game";//H5游戏
    public static final String TEL_SERVICE = "tel_service";//渠道电话客服
    public static final String BULLETIN = "bulletin_board";//公告
    public static final String UPDATE = "update";//更新
    public static final String PROTOCOL = "protocol";//用户协议
    public static final String BUY = "buy";//商城购买
    public static final String FULL_SCREEN = "full_screen";//全屏WebView
    /**
     * Chosen at construction and never changed; httpInterceptResult switches on it, so it must not
     * be null.
     */
    private String tag;// 打开浏览器的标识

    private MyWebView mWebView;
    private Context context;
    private WebSettings mWebSettings;
    /**
     * The client created in initSetting; setWebViewClient installs a different client without
     * updating this field.
     */
    private BnWebViewClient bnWebViewClient;
    /*配置WebViewClient相关回调接口*/
    private OnExternalInterceptListener onExternalInterceptListener;//外部重定向接口
    private OnBnInterceptListener onBnInterceptListener;//内部重定向接口
    private OnHttpInterceptListener onHttpInterceptListener;//Http拦截接口
    private OnProgressListener onProgressListener;//WebView进度加载状态接口

    public BaseWebView(Context context, String tag) {
        this.context = context;
        this.tag = tag;
        // Settings are applied only after the view exists, since initSetting reads its
        // WebSettings.
        init();
    }

    private void init() {
        initView();
        initSetting();
    }

    private void initView() {
        // The view is created with the application context rather than the Activity, while
        // getHeaders still needs the original context to be an Activity.
        mWebView = new MyWebView(context.getApplicationContext());
    }

    /**
     * 获取headers
     *
     * @param referer Referer 值，为空时不添加
     * @return
     */
    public HashMap<String, String> getHeaders(String referer) {
        // Accept-Language is always present and Referer only when non-empty, so passing an empty
        // string, as httpInterceptResult does, yields a one-entry map. The cast requires the
        // constructor context to be an Activity.
        HashMap<String, String> map = new HashMap<>();
        map.put("Accept-Language", AndroidOSInfo.getLanguage((Activity) context));
        if (!TextUtils.isEmpty(referer)) {
            map.put("Referer", referer);
        }
        return map;
    }

    private void initSetting() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        // Appends a fixed marker to the platform's default agent; callers such as WebViewBase may
        // append more after it.
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + " f23ed13e");
        mWebSettings.setDomStorageEnabled(true);//开启DOM存储
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js复杂操作
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);//允许媒体播放

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A nonzero AND with FLAG_DEBUGGABLE means a debuggable build; the switch is static,
            // so it turns on remote debugging for every WebView in the process, on API 19 and
            // later where the call exists.
            if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                MyWebView.setWebContentsDebuggingEnabled(true);
            }
        }

        bnWebViewClient = new BnWebViewClient(context);
        // All four callback roles are bound to this object before the client is attached, so the
        // first load already routes through these handlers.
        bnWebViewClient.setBnWebIntercept(this);
        bnWebViewClient.setBnWebExternalIntercept(this);
        bnWebViewClient.setBnWebHttpIntercept(this);
        bnWebViewClient.setBnOnProgressListener(this);
        mWebView.setWebViewClient(bnWebViewClient);
        // Progress comes from the chrome client rather than BnWebViewClient, and it is forwarded
        // only when a progress listener is set.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onProgressListener != null) {
                    onProgressListener.onProgressChanged(view, newProgress);
                }
            }
        });
    }

    @Override
    public void externalInterceptResult(String type, String url) {
        // Only BnConstant.WEIXIN and BnConstant.UNKNOWN act, and any other type is ignored. A null
        // type would throw, since a switch on a String dereferences it.
        switch (type) {
            case BnConstant.WEIXIN:
                interceptFromWx(url);
                break;
            case BnConstant.UNKNOWN:
                interceptFromApp(url);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean httpInterceptResult(String url) {
        String[] sp = url.split("\\.");
        String fileType = sp[sp.length - 1];
        if (WebFileType.getInstance().isWebFileType(fileType)) {
            MyCommon.showText(context, UIManager.getText("bn_os_web_download_open_browser"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Downloads leave the WebView: a toast is shown, then a VIEW intent hands the URL to
            // an external handler.
            context.startActivity(intent);
            return true;
        }
        // Update and bulletin views hand every other http link to the http listener instead of
        // navigating; all remaining tags load it in this same view.
        switch (tag) {
            case UPDATE:
            case BULLETIN:
                interceptFromHttp(url);
                return true;
            default:
                try {
                    // Loads through the cache interceptor, and falls back to a plain loadUrl with
                    // the same headers if that throws.
                    WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url, getHeaders(""));
                } catch (Exception e) {
                    e.printStackTrace();
                    mWebView.loadUrl(url, getHeaders(""));
                }
                break;
        }
        // Always true, so the WebView never follows an http link itself; the branches above decide
        // where it goes.
        return true;
    }

    @Override
    public void interceptResult(String[] sp) {
        // sp[1] is the command and sp[2] onward are its arguments; unknown commands do nothing.
        // The array needs at least two elements here.
        switch (sp[1]) {
            case BnConstant.FLY_WEB:
                interceptFromFly(sp);
                break;
            case BnConstant.GO_WEB:
                interceptFromGo(sp);
                break;
            case BnConstant.COLOSE_WEB:
                interceptFromClose(sp);
                break;
            case BnConstant.COPY_WEB:
                interceptFromCopy(sp);
                break;
            case BnConstant.CHGPWD_WEB:
                interceptFromChgpwd(sp);
                break;
            default:
                break;
        }
    }

    protected void interceptFromClose(String[] sp) {
        if (null == onBnInterceptListener) return;
        // Maps pclose to 0 and pclose/1 and pclose/2 to 1 and 2; any other argument sends nothing.
        if (sp.length <= 2) {//pclose
            onBnInterceptListener.interceptClos(0);
        } else if (sp[2].equals("1")) {//pclose/1
            onBnInterceptListener.interceptClos(1);
        } else if (sp[2].equals("2")) {//pclose/2
            onBnInterceptListener.interceptClos(2);
        }
    }

    protected void interceptFromGo(String[] sp) {
        if (null == onBnInterceptListener) return;
        //go/${url} 或 go/${url}/${refer}
        try {
            // sp[2] is decoded first, so a two-element go path fails here with an index exception
            // that the catch absorbs. Three elements give an empty referer and four give a decoded
            // one. Five or more elements produce no call.
            String url = URLDecoder.decode(sp[2], "utf-8");
            if (sp.length == 3) {//go/url
                onBnInterceptListener.interceptGo(url, "");
            } else if (sp.length == 4) {//go/url/refer
                String refer = URLDecoder.decode(sp[3], "utf-8");
                onBnInterceptListener.interceptGo(url, refer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void interceptFromFly(String[] sp) {
        //fly/{URL编码的url}
        if (sp.length > 2) {
            try {
                String url = URLDecoder.decode(sp[2], "utf-8");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //chgpwd/{新密码}/1
    protected void interceptFromChgpwd(String[] sp) {
        String newPwd = "";
        // Needs four or more elements, the trailing one included, as in chgpwd/secret/1. sp[2] is
        // the percent-decoded new password, and nothing happens when no user name is stored.
        if (sp.length > 3) {
            newPwd = Uri.decode(sp[2]);
            String userName = UserInfo.getInstance().getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // The stored plain password is blanked and only the generatePassword form of the
                // new one is kept; then the user is logged out and the login callback gets code 6.
                LoginModel.getInstance().upDateUsetInfo("normalPass", "", "userName", userName);
                LoginModel.getInstance().upDateUsetInfo("md5Pass", LoginModel.getInstance().generatePassword(newPwd), "userName", userName);
                //注销
                UserInfo.getInstance().onLogout();
                String msg = UIManager.getText("bn_os_chg_pwd_logout");
                MyCommon.showText(context, msg);
                if (OverseasSDK.getInstance().getLoginCallBack() != null)
                    OverseasSDK.getInstance().getLoginCallBack().onFinished(6, MyCommon.jsonMsg(UIManager.getText("bn_os_logout_success")));
            }
        }
    }

    protected void interceptFromCopy(String[] sp) {
        //copy/{复制的内容}
        if (sp.length > 2) {
            try {
                // The text is decoded before copying, so a+b%21 lands on the clipboard as a b!.
                String content = URLDecoder.decode(sp[2], "utf-8");
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", content);
                clipboard.setPrimaryClip(clip);
                MyCommon.showText(context, UIManager.getText("bn_os_copy_success"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    protected void interceptFromWx(String url) {
        // Launches only after the package check passes; otherwise a toast is shown instead of an
        // intent.
        if (isWxClientAvailable(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } else {
            MyCommon.showText(context, UIManager.getText("bn_os_is_installed_wechat"));
        }
    }

    protected void interceptFromApp(String url) {
        try {
            // Any scheme is handed to the system as a VIEW intent; when no app handles it, the
            // exception is caught and the page stays.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测微信是否安装
     */
    private boolean isWxClientAvailable(Context context) {
        // Walks every installed package and compares names exactly; returns true on the first
        // match, and false when the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void interceptFromHttp(String url) {
        // Without an http listener the link is dropped, since httpInterceptResult has already
        // returned true for it.
        if (null == onHttpInterceptListener)
            return;
        onHttpInterceptListener.interceptHttp(url);
    }

    /*配置WebViewClient相关回调接口*/
    public void setOnBnInterceptListener(OnBnInterceptListener onBnInterceptListener) {
        this.onBnInterceptListener = onBnInterceptListener;
    }

    public void setOnExternalInterceptListener(OnExternalInterceptListener onExternalInterceptListener) {
        this.onExternalInterceptListener = onExternalInterceptListener;
    }

    public void setOnHttpInterceptListener(OnHttpInterceptListener onHttpInterceptListener) {
        this.onHttpInterceptListener = onHttpInterceptListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page event passes on only when a listener is set, so a BaseWebView with none still
        // loads normally.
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

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (onProgressListener != null) {
            onProgressListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * 获取WebView对象
     */
    public MyWebView getWebView() {
        return mWebView;
    }

    public void setWebViewInfo(int width, int height) {
        // Positive sizes are converted from dp to pixels; zero and negative values, such as the
        // match_parent and wrap_content layout constants, pass through unchanged.
        if (width > 0) width = UIManager.dip2px(context, width);
        if (height > 0) height = UIManager.dip2px(context, height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        mWebView.setLayoutParams(layoutParams);
    }

    public void setWebViewClient(BnWebViewClient bnWebViewClient) {
        // Binds this object to all four roles on the new client before attaching it, so a
        // replacement client keeps the same routing; the client created in initSetting is simply
        // replaced.
        bnWebViewClient.setBnOnProgressListener(this);
        bnWebViewClient.setBnWebExternalIntercept(this);
        bnWebViewClient.setBnWebHttpIntercept(this);
        bnWebViewClient.setBnWebIntercept(this);
        mWebView.setWebViewClient(bnWebViewClient);
    }

    public interface OnBnInterceptListener {
        void interceptGo(String url, String referer);

        void interceptClos(int type);
    }

    public interface OnExternalInterceptListener {
    }

    public interface OnHttpInterceptListener {
        void interceptHttp(String url);
    }

    /**
     * Carries both onReceivedError forms, the request-based one and the older code-and-URL one, so
     * listeners see errors whichever form the client reports.
     */
    public interface OnProgressListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onProgressChanged(WebView view, int newProgress);
    }
}
