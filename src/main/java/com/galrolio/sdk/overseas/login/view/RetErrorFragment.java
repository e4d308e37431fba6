/*
 * Shows an HTML error message in a dialog whose contents are built in code. onCreateView inflates
 * the base layout once, and initView puts a vertical column holding a web view and an OK button
 * into the container frame. initData then loads the "errorMsg" bundle value into that web view.
 * The OK button and interceptClos(int) both dismiss the dialog, while interceptGo opens a link in
 * a separate BaseWebView with this dialog as its listener. onDestroy tears down the web view made
 * in initView.
 */
package com.galrolio.sdk.overseas.login.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolio.sdk.overseas.manager.BaseDialog;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.sdk.overseas.view.webview.BaseWebView;

/**
 * 错误信息弹窗
 */
public class RetErrorFragment extends BaseDialog implements BaseWebView.OnBnInterceptListener, View.OnClickListener {
    /**
     * Cached root, so a second onCreateView returns the same tree instead of rebuilding it.
     */
    private View rootView;

    private FrameLayout frameLayout;
    private WebView webView;
    private Button btn_back;

    private String errorMsg;//错误信息

    @Override
    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(), "bn_os_fragment_container");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds only on the first call, so initView never runs twice and never adds a second
        // column to frameLayout.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            initView();
        }

        return rootView;
    }

    public void initView() {

        frameLayout = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_frameLayout"));

        // The 10dp margin is applied on all four sides of the column.
        int maigin = UIManager.dip2px(getActivity(), 10);
        RelativeLayout.LayoutParams layoutParamFrame = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The column is 300dp wide, the web view 120dp high and the button 35dp high, all
        // converted from dp to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIManager.dip2px(getActivity(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layoutParamsWebView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIManager.dip2px(getActivity(), 120));
        RelativeLayout.LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIManager.dip2px(getActivity(), 35));

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        params.setMargins(maigin, maigin, maigin, maigin);
        layout.setLayoutParams(params);

        webView = new BaseWebView(getActivity(), "protocol").getWebView();
        webView.setLayoutParams(layoutParamsWebView);

        btn_back = new Button(getActivity());
        btn_back.setText(UIManager.getText("bn_os_btn_ok"));
        btn_back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btn_back.setTextColor(Color.parseColor("#FFFFFF"));
        btn_back.setBackgroundResource(UIManager.getDrawable(getActivity(), "bn_os_button_blue"));
        btn_back.setOnClickListener(this);
        // Leaves a 5dp gap between the web view and the button.
        layoutParamsButton.topMargin = UIManager.dip2px(getActivity(), 5);
        btn_back.setLayoutParams(layoutParamsButton);

        frameLayout.setBackgroundResource(UIManager.getDrawable(getActivity(), "bn_os_activity_container"));

        layoutParamFrame.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamFrame.addRule(RelativeLayout.CENTER_VERTICAL);
        frameLayout.setLayoutParams(layoutParamFrame);

        // Replaces the dialog window's background with the translucent color resource.
        getDialog().getWindow().setBackgroundDrawableResource(UIManager.getColor(getActivity(), "bn_os_translucent"));

        layout.addView(webView);
        layout.addView(btn_back);

        frameLayout.addView(layout);

        // Runs last, because initData needs webView to exist.
        initData();
    }

    public void initData() {

        // If the bundle has no "errorMsg", the field keeps its earlier value, which is null on the
        // first build.
        if (getBundleInfo().containsKey("errorMsg")) {
            errorMsg = getBundleInfo().getString("errorMsg");
        }
        // Loaded as "text/html" with no base or history URL, so markup in the message is rendered
        // rather than shown as plain text.
        webView.loadDataWithBaseURL(null, errorMsg, "text/html", "UTF-8", null);
    }

    @Override
    public void interceptClos(int flag) {
        // Dismisses the dialog whatever the flag is.
        dismiss();
    }

    /**
     * The tagged close callback does nothing, so only the single-argument form closes this dialog.
     */
    @Override
    public void interceptClos(int flag, String tag) {

    }

    @Override
    public void interceptGo(String url, String tag) {
        // This local variable shadows the field; it is a new "bulletin_board" web view that loads
        // the URL with the headers for the tag and is not added to any layout here.
        BaseWebView webView = new BaseWebView(getActivity(), "bulletin_board");
        webView.setOnBnInterceptListener(this);
        webView.getWebView().loadUrl(url, webView.getHeaders(tag));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == btn_back.getId()) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // webView is set only when initView has run, which happens on the first onCreateView.
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }
}
