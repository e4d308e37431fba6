/*
 * Callback contract through which a password change reports either the new credentials or a
 * failure message.
 */
package com.galrolio.sdk.overseas.floatwidget.iapi;

/**
 * 修改密码回调接口
 *
 */
public interface ChangePwdInterface {
    void onChangePwdSuccess(String userName, String password);
    void onChangePwdFail(String msg);
}
