// Stand-in for the Facebook SDK's ShareDialog: shares the link for the logged-in user.
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * show() reports success with a new post id on the main thread, or cancel when no one is logged in.
 * Shared links are kept for runs and tests (getSharedLinks).
 */
public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    private static final List<Uri> sharedLinks = new ArrayList<Uri>();

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    /** Test hook: the links shared so far, oldest first. */
    public static List<Uri> getSharedLinks() {
        synchronized (sharedLinks) {
            return new ArrayList<Uri>(sharedLinks);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content, Mode mode) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        final String postId;
        if (token != null) {
            synchronized (sharedLinks) {
                sharedLinks.add(content.getContentUrl());
            }
            postId = token.getUserId() + "_" + (new SecureRandom().nextLong() >>> 1);
        } else {
            postId = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (postId != null) {
                    callback.onSuccess(new Sharer.Result(postId));
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
