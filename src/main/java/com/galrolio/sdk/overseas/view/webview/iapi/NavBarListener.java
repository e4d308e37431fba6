/*
 * Three no-argument callbacks, named for back, refresh and close actions.
 */
package com.galrolio.sdk.overseas.view.webview.iapi;

public interface NavBarListener {

    void onBack();

    void onRefresh();

    void onClose();
}
