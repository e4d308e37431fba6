/*
 * String keys that the web view layer matches against the leading segment of a URL, either a
 * scheme (https, http, weixin, the INTERCEPT prefix) or a tag that marks a URL no other check
 * claimed.
 */
package com.galrolio.h5sdk.overseas.webview.sdk;

public class BnConstant {

    /**
     * 平台拦截连接头部标识
     */
    public static final String INTERCEPT = "f23ed13e";
    /**
     * 更改密码标识
     */
    public static final String CHGPWD_WEB = "chgpwd";

    /**
     * 复制标识
     */
    public static final String COPY_WEB = "copy";

    /**
     * 飞标识
     */
    public static final String FLY_WEB = "fly";

    /**
     * 前往标识
     */
    public static final String GO_WEB = "go";

    /**
     * 关闭标识
     */
    public static final String COLOSE_WEB = "pclose";

    /**
     * https 标识
     */
    public static final String HTTPS = "https";

    /**
     * http 标识
     */
    public static final String HTTP = "http";

    /**
     * 微信
     */
    public static final String WEIXIN = "weixin";

    /**
     * 未知连接
     */
    public static final String UNKNOWN = "unknown";


}
