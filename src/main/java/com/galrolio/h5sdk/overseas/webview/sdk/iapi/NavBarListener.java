package com.galrolio.h5sdk.overseas.webview.sdk.iapi;

/**
 * 导航栏事件监听。
 */
public interface NavBarListener {
    /**
     * 刷新按钮
     */
    void onRefresh();
    /**
     * 设置返回按钮
     */
    void onBack();
    /**
     * 设置关闭按钮
     */
    void onClose();
}
