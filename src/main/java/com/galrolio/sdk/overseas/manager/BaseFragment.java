/*
 * Base for screens shown as child fragments inside a `BaseDialog`. In `onCreate` it casts the
 * parent fragment to `LoginFragmentInterface` and to `BaseDialog`, then forwards interface calls,
 * back presses and size requests to it. The forwarding methods therefore rely on a parent of both
 * types.
 */
package com.galrolio.sdk.overseas.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.floatwidget.view.FloatWidgetFragment;
import com.galrolio.sdk.overseas.login.iapi.LoginFragmentInterface;
import com.galrolio.sdk.overseas.login.view.LoginActivityFragment;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements LoginFragmentInterface {
    protected Activity activity;
    protected LoginFragmentInterface loginFragmentInterface;
    private Bundle childFragmentBundle;
    protected BaseDialog dialogFragment;
    private LoginActivityFragment loginActivityFragment;
    private FloatWidgetFragment floatWidgetFragment;
    private boolean isUpDateWidth = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            activity = getActivity();
            // Both casts share one try block. If the first throws, `dialogFragment` is never
            // assigned and stays null.
            loginFragmentInterface = (LoginFragmentInterface) getParentFragment();
            dialogFragment = (BaseDialog) getParentFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Call only after the view exists. The listener removes itself after the first layout pass,
     * which sets the dialog to the view's width and full height.
     */
    public void upDateWidth() {
        // 检测 view 完成布局，完成后设置 Dialog 的宽度
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first because resizing the dialog causes another layout
                // pass, which would otherwise call it again.
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A height of 0 becomes MATCH_PARENT in `BaseDialog.setDialogWidth`, so the dialog
                // takes the view's width and full height.
                setDialogWidth(getView().getWidth(),0);

            }
        });


    }




    public void setChildFragmentBundle(Bundle bundle) {
        this.childFragmentBundle = bundle;
    }

    public Bundle getChildFragmentBundle() {
        return this.childFragmentBundle;
    }

    public Bundle getFragmentBundle() {
        // Returns null when the parent is not a `BaseDialog`.
        return dialogFragment != null ? dialogFragment.getBundleInfo() : null;
    }

    public void onBack() {
        dialogFragment.onBackPressed();
    }

    public void setDialogWidth(int width, int height) {
        dialogFragment.setDialogWidth(width, height);
    }

    public FloatWidgetFragment getFloatWidgetFragment() {
        try {
            // Casts again on each call. If the cast fails, the field keeps its last successful
            // value, which is null if it never succeeded.
            floatWidgetFragment = (FloatWidgetFragment) getParentFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return floatWidgetFragment;
    }

    public LoginActivityFragment getLoginActivityFragemnt() {
        try {
            loginActivityFragment = (LoginActivityFragment) getParentFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginActivityFragment;
    }

    @Override
    public void showFragment(Activity activity, String tag, Bundle bundle) {
        // The interface methods below just forward to the parent captured in `onCreate`.
        loginFragmentInterface.showFragment(activity, tag, bundle);
    }

    @Override
    public void onCallback(int code, JSONObject jsonMsg) {
        loginFragmentInterface.onCallback(code, jsonMsg);
    }

    @Override
    public void showDialog(String msg) {
        loginFragmentInterface.showDialog(msg);
    }

    @Override
    public void closeDialog() {
        loginFragmentInterface.closeDialog();
    }


    public void setInputText(String text){}

}
