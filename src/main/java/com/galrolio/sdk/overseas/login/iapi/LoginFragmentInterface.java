/*
 * Callbacks a login screen uses to swap the hosted fragment, show or hide progress, and report
 * results.
 */
package com.galrolio.sdk.overseas.login.iapi;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

public interface LoginFragmentInterface {
    void showFragment(Activity activity, String fragmentType, Bundle bundle);

    void showDialog(String message);

    void closeDialog();

    void onCallback(int type, JSONObject jsonObject);
}
