/*
 * Hosts SDK screens in a dialog it builds itself around an empty full-size FrameLayout, picking a
 * fullscreen or plain theme from the edit-text flag, the host activity's fullscreen flag and
 * `isFullScreen`. The setters must run before the dialog is first created, because
 * `onCreateDialog` reads them once and caches the result. `setGravity` and `setDialogWidth` work
 * the other way round and need that dialog to exist. A back-key press goes to `onBackPressed`,
 * which walks back through the child fragment stack. It reports each newly visible tag to the
 * `LoginFragmentManager` callback, and on the last screen sends a cancel code through `ICallback`
 * and dismisses.
 */
package com.galrolio.sdk.overseas.manager;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.buy.model.BuyModel;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.login.manager.LoginFragmentManager;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONObject;

public abstract class BaseDialog extends DialogFragment {

    /**
     * When true, a back press runs `onBackPressed`. When false, the key listener still returns
     * true, so the back key is consumed and nothing happens.
     */
    protected boolean mDisableBackPress = true;
    private boolean mEnableTouchCancel = false;
    /**
     * Subclasses give the layout that `onCreateView` inflates.
     */
    @Nullable
    protected abstract int getLayoutResId();

    /**
     * Picks the cancel code sent when the last screen is closed: "loginView" gives 2,
     * `BuyModel.BUY_VIEW` gives 34. Any other value, including the empty default, dismisses
     * without a callback.
     */
    private String viewType = "";
    private ICallback callBack;
    private Bundle bundleInfo;
    private LoginFragmentManager fragmentTagCallBack;
    private Dialog dialog;
    private FrameLayout root;
    private boolean isFullScreen = false;
    private boolean isShowEditText = false;
    /**
     * A resource id passed to `setBackgroundDrawableResource`, not a colour value.
     */
    private int  dialogBackgroundColor = android.R.color.transparent;

    public void disableBackPress(boolean _disablePress) {
        mDisableBackPress = _disablePress;
    }


    public void setEnableTouchCancel(boolean enable) {
        mEnableTouchCancel = enable;
    }

    public void setViewType(String _viewType) {
        viewType = _viewType;
    }

    public void setCallBack(ICallback callBack) {
        this.callBack = callBack;
    }

    public void setBundleInfo(Bundle bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    /**
     * Needs the dialog from `onCreateDialog`; before that, `dialog` is null.
     */
    public void setGravity(int gravity){
        dialog.getWindow().setGravity(gravity);
    }

    public void setFragmentTagCallBack(LoginFragmentManager fragmentTagCallBack) {
        this.fragmentTagCallBack = fragmentTagCallBack;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }
    public void setShowEditText(boolean set){
        isShowEditText = set;
    }
    public void setDialogBackgroundColor(int color){
        dialogBackgroundColor = color;
    }


    public BaseDialog() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reuses the cached dialog, so later setter calls that `onCreateDialog` reads do not take
        // effect once it is built.
        if (dialog != null){
            return dialog;
        }

        root = new FrameLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // Theme precedence: the edit-text flag wins, then a fullscreen host activity, then
        // `isFullScreen`, else the default dialog theme.
        if(isShowEditText){
            dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Dialog);
        } else {
            Window window = getActivity().getWindow();
            int flag = window.getAttributes().flags;

            // Bitmask test: true only when the `FLAG_FULLSCREEN` bit is set on the host activity's
            // window.
            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN){
                dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
            } else {
                if (isFullScreen) {
                    dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
                } else {
                    dialog = new Dialog(getActivity());
                }
            }
        }


        dialog.setCanceledOnTouchOutside(mEnableTouchCancel);//外部触摸是否取消
        // Must come before `setContentView`; Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        dialog.setContentView(root);
        // An invalid resource id makes `setBackgroundDrawableResource` throw, and the fallback
        // then uses transparent so the window still gets a background.
        try {
            dialog.getWindow().setBackgroundDrawableResource(dialogBackgroundColor);//透明，不设定这个话，窗口会有间隙
        } catch (Exception e) {
            e.printStackTrace();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//保证一定可以填充，避免崩溃

        }
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//铺满屏幕
        dialog.getWindow().setGravity(Gravity.CENTER);//显示在中间

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only `ACTION_DOWN` is handled, so one press triggers one step back rather than
                // two.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mDisableBackPress) {
                        onBackPressed();
                        return true;
                    } else {
                        return !mDisableBackPress;
                    }
                } else {
                    return false; //默认返回 false
                }

            }
        });

        return dialog;
    }

    protected void onBackPressed() {
        Log.d("按了返回键");
        // More than one entry means there is a screen to return to. Example: with the stack
        // [login, register], the pop leaves a count of 1 and reports "login" as the current tag.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStackImmediate();
            String tag = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName();
            upDateFragmentTag(tag);
            // An "autoLogin" screen is skipped by going back again. If it was the last entry, the
            // recursion reaches the cancel-and-dismiss branch.
            if (tag.equals("autoLogin")){
                onBackPressed();
            }
        } else {
            Log.d("最后一个Fragment");
            if (callBack != null && viewType.equals("loginView")) {
                callBack.onFinished(2, MyCommon.jsonMsg(UIManager.getText("bn_os_login_cancel")));
            } else if (callBack != null && viewType.equals(BuyModel.BUY_VIEW)){
                callBack.onFinished(34, MyCommon.jsonMsg(UIManager.getText("bn_os_buy_cancel")));
            }
            dismiss();

        }
    }

    public void upDateFragmentTag(String tag) {
        if (fragmentTagCallBack != null) {
            fragmentTagCallBack.setTag(tag);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        try{
        // Clears the host FragmentManager's whole back stack (a null name with INCLUSIVE) before
        // dismissing. Any exception, for example a call after the state is saved, is printed, and
        // the dialog then stays open.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        super.dismiss();}catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With no callback set, it returns a new logging no-op each call, so callers can invoke the
     * result without a null check.
     */
    public ICallback getCallBack() {
        if (callBack == null) {

            ICallback mICallback = new ICallback() {
                @Override
                public void onFinished(int code, JSONObject jsonMsg) {
                    Log.d("[BaseDialog] getCallBack == null");
                }
            };
            return mICallback;
        }
        return callBack;
    }

    public Bundle getBundleInfo() {
        // The lazily created Bundle is stored, so values that callers put into it persist for
        // later calls.
        if (bundleInfo == null) {
            bundleInfo = new Bundle();
        }
        return bundleInfo;
    }

    public void setDialogWidth(int width, int height) {
        // A non-positive size means full size. Example: (600, 0) becomes 600 wide and MATCH_PARENT
        // high. This method also needs the dialog to exist.
        if(width <= 0){
            width = LayoutParams.MATCH_PARENT;
        }
        if(height <= 0){
            height = LayoutParams.MATCH_PARENT;
        }
        dialog.getWindow().setLayout(width, height);
     }

    /**
     * An empty hook that subclasses override to receive text.
     */
    public void setInputText(String text){}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
