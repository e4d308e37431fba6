/*
 * Handles web page file-upload requests by starting a picker through the host Fragment. It keeps
 * the page's pending callback until the host forwards the picker result through onActivityResult,
 * and it passes page loading progress to BaseWebView's progress listener. The call order is:
 * setFragment, then a page opens a chooser, then onActivityResult with the request code. Exactly
 * one of the two callback fields is used, depending on the Android version.
 */
package com.galrolio.sdk.overseas.view.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galrolio.sdk.overseas.common.Log;

public class BnWebChromeClient extends WebChromeClient {
    private Activity activity;
    private Fragment fragment;
    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    private final int INTENT_PHOTO = 1001;

    public BnWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setOnProgressListener(BaseWebView.OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (onProgressListener != null) {
            onProgressListener.onProgressChanged(view, newProgress);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)
    {
        valueCallback = uploadFile;
        showFile(acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        valueCallback = uploadFile;
        showFile(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Callback
        valueCallbackList = filePathCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes().length > 0)
                showFile(fileChooserParams.getAcceptTypes()[0]);
            else
                showFile("*/*");

        }
        return true;
    }

    private void showFile(String acceptType) {
        Log.d("[BnWebChromeClient] Start Select File , Type : " + acceptType);
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType(acceptType);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, acceptType);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, INTENT_PHOTO);
        }
    }

    /**
     * On Lollipop and later, every clip item becomes a result URI. A non-null data string replaces
     * that array with one URI, so a pick that returns two clip items and a data string reports
     * only the data string. With neither, null is reported.
     */
    private void seleteH5File(Intent data) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (null == valueCallback) {
                    Log.d("[BnWebChromeClient] The fileChooserParams is null");
                    return;
                }
                Uri result = data.getData();
                valueCallback.onReceiveValue(result);
                Log.d("[BnWebChromeClient] File Callback Success , < 21");
            } else {
                if (null == valueCallbackList) {
                    Log.d("[BnWebChromeClient] The fileChooserParamsList is null");
                    return;
                }
                Uri[] results = null;
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                valueCallbackList.onReceiveValue(results);
                Log.d("[BnWebChromeClient] File Callback Success , > 21");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks are cleared after every attempt, even a failed one, so no callback is
        // answered twice.
        valueCallback = null;
        valueCallbackList = null;
    }


    /**
     * A cancelled or failed pick answers the pending callback with null. The page gets its answer
     * and can ask for a file again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTENT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                seleteH5File(data);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (valueCallback != null) {
                        // a cancelled picker may return no intent
                        valueCallback.onReceiveValue(data != null ? data.getData() : null);
                        valueCallback = null;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (valueCallbackList != null) {
                        valueCallbackList.onReceiveValue(null);
                        valueCallbackList = null;
                    }
                }
            }
        }
    }

    /**
     * These hold the pending callback from openFileChooser or onShowFileChooser. Each is cleared
     * once it has been answered.
     */
    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> valueCallbackList;

    private BaseWebView.OnProgressListener onProgressListener;
}
