/*
 * String keys shared with web pages. INTERCEPT is the user-agent marker. The action names are
 * matched exactly against tags[1] in BaseWebView.interceptResult, and WEIXIN and UNKNOWN are the
 * link categories used by externalInterceptResult.
 */
package com.galrolio.sdk.overseas.view.webview;

public class BnConstant {

    /**
     * 网页操作固定标识
     */
    public static final String INTERCEPT = "f23ed13e";

    //和h5约定，关闭
    public static final String COLOSE_WEB = "pclose";
    //和h5约定，跳转
    public static final String GO_WEB = "go";
    //和h5约定，跳转第三方app
    public static final String FLY_WEB = "fly";
    //和h5约定，修改密码
    public static final String CHGPWD_WEB = "chgpwd";
    //和h5约定，拷贝文字信息
    public static final String COPY_WEB = "copy";

    //HTTP
    public static final String HTTP = "http";
    //HTTPS
    public static final String HTTPS = "https";
    //微信
    public static final String WEIXIN = "weixin";
    //WEB_TYPE
    public static final String UNKNOWN = "unknown";
    // 输入框操作
    public static final String INPUT_TEXT = "itext";
}
