/*
 * Stacks a title bar above a given WebView in a vertical LinearLayout and turns its back, refresh
 * and close buttons into WebView navigation or a close request. The type given at construction
 * fixes the bar's mode. BUY_VIEW hides refresh and close and makes back close the page outright,
 * while any other value shows all three buttons. Closing is delegated to the intercept listener
 * passed in, which must not be null.
 */
package com.galrolio.h5sdk.overseas.webview.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolio.h5sdk.overseas.webview.sdk.iapi.NavBarListener;
import com.galrolio.sdk.overseas.view.res.UIManager;

public class NavBarView extends LinearLayout implements NavBarListener ,View.OnClickListener {
    private View view;
    private TextView tv_title;
    private Button btn_back;
    private Button btn_refresh;
    private Button btn_close;
    private  Context context;
    private WebView webView;
    public static final String BUY_VIEW = "buyView";
    private String type = "";
    private BaseWebView.OnBnInterceptListener onBnInterceptListener;


    //实例化，第一个为上下文对象，第二个为类型，目前分为两种，一种为显示webview 另一种购买的webview
    public NavBarView(Context context, String type, WebView webView,BaseWebView.OnBnInterceptListener onBnInterceptListener) {
        super(context);
        this.context = context;
        this.webView = webView;
        // type must not be null, because initView and onClick call equals on it.
        this.type = type;
        this.onBnInterceptListener = onBnInterceptListener;
        initView();
    }

    public void initView() {
        view = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "bn_os_nav_bar_view"), null);
        tv_title = (TextView) view.findViewById(UIManager.getID(context, "bn_os_tv_web_title"));
        btn_back = (Button) view.findViewById(UIManager.getID(context, "bn_os_btn_back"));
        btn_refresh = (Button) view.findViewById(UIManager.getID(context, "bn_os_btn_refresh"));
        btn_close = (Button) view.findViewById(UIManager.getID(context, "bn_os_btn_close"));
        if(type.equals(BUY_VIEW)){
            // INVISIBLE rather than GONE keeps the buttons' space, so the title stays where it is.
            btn_refresh.setVisibility(INVISIBLE);//购买页面只保留一个返回按钮
            btn_close.setVisibility(INVISIBLE);//用第一个按钮控制返回或者返回
        }else{
            btn_refresh.setVisibility(VISIBLE);
            btn_close.setVisibility(VISIBLE);
        }
        btn_back.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        // The header is inflated without a parent and added first, so with vertical orientation it
        // sits above the WebView added after it.
        this.setOrientation(LinearLayout.VERTICAL);
        addView(view);
        addView(webView);
    }

    @Override
    public void onClick(View view) {

        // The buttons are told apart by id. With BUY_VIEW the back button skips the history and
        // closes at once.
        int id = view.getId();
        if(id == btn_back.getId()){
            if(type.equals(BUY_VIEW)){
                onClose();
            }else{
                onBack();
            }
        }

        if(id == btn_refresh.getId()){
            onRefresh();
        }

        if(id == btn_close.getId()){
            onClose();
        }
    }

    public void setWebViewTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void onBack() {
        // Back walks the WebView's history, and once the history is empty it acts as close.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            onClose();
        }
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Override
    public void onClose() {
        // Close type 0 goes to the listener; WebViewFragment's handler ignores the type and
        // dismisses the dialog.
        onBnInterceptListener.interceptClos(0);
    }
}
