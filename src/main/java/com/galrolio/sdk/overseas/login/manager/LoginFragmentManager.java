/*
 * Hosts the SDK's login, sign-up, protocol, floating-widget and related screens as child fragments
 * inside one dialog, switching between them by a string type. On first view creation it registers
 * itself with LoginManager as the login and sign-up listener, initialises LoginManager, and shows
 * the screen named by the tag given to setTag beforehand. LoginManager's results arrive through
 * the LoginInterface and SignUpInterface methods, which first close the progress dialog. A success
 * stores a callback in loginCallBack and hands it to LoginModel.showPrivacyPromptView; the
 * PRIVACY_PROTOCOL branch passes that same stored callback to its fragment, and the callback
 * finally reports LOGIN_SUCCESS to the outer callback from getCallBack. The auto-login screen
 * takes over as LoginManager's listener and is given this class as its own listener.
 */
package com.galrolio.sdk.overseas.login.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.view.FloatWidgetFragment;
import com.galrolio.sdk.overseas.floatwidget.view.usercenter.BindEmailFragment;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.login.iapi.LoginFragmentInterface;
import com.galrolio.sdk.overseas.login.iapi.LoginInterface;
import com.galrolio.sdk.overseas.login.iapi.SignUpInterface;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.login.view.AutoLoginFragment;
import com.galrolio.sdk.overseas.login.view.ForgetPwdFragment;
import com.galrolio.sdk.overseas.login.view.LoginActivityFragment;
import com.galrolio.sdk.overseas.login.view.MoreLoginMethodFragment;
import com.galrolio.sdk.overseas.login.view.PhoneVerifyNumFragment;
import com.galrolio.sdk.overseas.login.view.SelectLoginFragment;
import com.galrolio.sdk.overseas.login.view.SelectUserFragment;
import com.galrolio.sdk.overseas.login.view.SignUpPromptFragment;
import com.galrolio.sdk.overseas.login.view.protocol.PrivacyPromptFragment;
import com.galrolio.sdk.overseas.login.view.protocol.UserProtocolFragment;
import com.galrolio.sdk.overseas.manager.BaseDialog;
import com.galrolio.sdk.overseas.view.GameSpiritFragment;
import com.galrolio.sdk.overseas.view.ProtocolView;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONObject;

public class LoginFragmentManager extends BaseDialog implements LoginInterface, SignUpInterface, LoginFragmentInterface {

    /**
     * Cached after the first inflation, so onCreateView returns the same view and initView and
     * initData run only once.
     */
    private View rootView;
    private FragmentManager fragmentManager;
    /**
     * Replaced by a fresh transaction on every showFragment call; each one is committed inside the
     * same call.
     */
    private FragmentTransaction transaction;
    private FrameLayout frameLayout;
    /**
     * Type of the screen now shown; the failure handlers read it to decide where to redirect. Left
     * empty, it matches no case in showFragment and the dialog is dismissed.
     */
    private String tag = "";
    /**
     * Activity from the latest showFragment call, used for toasts and the success window.
     */
    private Activity mActivity;

    /**
     * Progress dialog from showDialog; set back to null by closeDialog once it is dismissed.
     */
    private ProgressDialog dialog;
    private LoginActivityFragment loginActivityFragment;

    private SignUpPromptFragment signUpPromptFragment;
    /**
     * Kept so onLoginFail can read the chosen account when the failure happened on the
     * user-selection screen.
     */
    private SelectUserFragment selectUserFragment;

    private SelectLoginFragment selectLoginFragment;

    private PhoneVerifyNumFragment phoneVerifyNumFragment;

    private MoreLoginMethodFragment moreLoginMethodFragment;
    private AutoLoginFragment autoLoginFragment;

    private FloatWidgetFragment floatWidgetFragment;

    private ProtocolView protocolView;

    private GameSpiritFragment gameSpiritFragment;

    /**
     * 登录过程回调
     */
    private ICallback loginCallBack;

    /**
     * Looks up the container layout by resource name through UIManager instead of a compiled R id.
     */
    @Override
    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(), "bn_os_fragment_container");
    }

    /**
     * Builds the view only on the first call; later calls return the cached view, so listeners are
     * not registered again and the first screen is not shown twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            initView();
            initData();
        }
        return rootView;
    }

    @SuppressWarnings("all")
    public void initView() {
        // Every replace call in showFragment uses this layout's id as its container, so initView
        // must run before the first showFragment.
        frameLayout = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_frameLayout"));
    }

    /**
     * Registers this dialog as LoginManager's login and sign-up listener, initialises
     * LoginManager, then shows the screen chosen through setTag with the bundle stored in the base
     * dialog.
     */
    public void initData() {
        LoginManager.getInstance().setLoginInterface(this);
        LoginManager.getInstance().setSignUpInterface(this);
        LoginManager.getInstance().init(getActivity());
        showFragment(getActivity(), tag, getBundleInfo());
        setFragmentTagCallBack(this);
    }

    /**
     * Must be called before the dialog's view is created to pick the first screen; later,
     * showFragment overwrites it.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Each call opens a new child transaction, replaces the frame's content with a new fragment of
     * the requested type, pushes it on the back stack under the type name, and commits with
     * commitAllowingStateLoss, which does not throw when the activity state is already saved. Any
     * other type dismisses the dialog.
     */
    @Override
    @SuppressWarnings("all")
    public void showFragment(Activity mActivity, String tag, Bundle bundle) {
        this.mActivity = mActivity;
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // Stores the incoming bundle in the base dialog before the new fragment is created.
        setBundleInfo(bundle);
        // Recorded before the switch, so a failure callback that arrives while this screen is
        // shown sees the new type.
        this.tag = tag;
        switch (tag) {
            case FragmentType.USER_LOGIN:
                loginActivityFragment = new LoginActivityFragment();
                transaction.replace(frameLayout.getId(), loginActivityFragment);
                transaction.addToBackStack(FragmentType.USER_LOGIN);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.SIGN_UP_PROMPT:
                signUpPromptFragment = new SignUpPromptFragment();
                transaction.replace(frameLayout.getId(), signUpPromptFragment);
                transaction.addToBackStack(FragmentType.SIGN_UP_PROMPT);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.SELECT_USER:
                selectUserFragment = new SelectUserFragment();
                transaction.replace(frameLayout.getId(), selectUserFragment);
                transaction.addToBackStack(FragmentType.SELECT_USER);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.TEL_VERIFY:
                phoneVerifyNumFragment = new PhoneVerifyNumFragment();
                transaction.replace(frameLayout.getId(), phoneVerifyNumFragment);
                transaction.addToBackStack(FragmentType.TEL_VERIFY);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.MORE_LOGIN:
                moreLoginMethodFragment = new MoreLoginMethodFragment();
                transaction.replace(frameLayout.getId(), moreLoginMethodFragment);
                transaction.addToBackStack(FragmentType.MORE_LOGIN);
                transaction.commitAllowingStateLoss();

                break;
            case FragmentType.SELECT_LOGIN:
                selectLoginFragment = new SelectLoginFragment();
                transaction.replace(frameLayout.getId(), selectLoginFragment);
                transaction.addToBackStack(FragmentType.SELECT_LOGIN);
                transaction.commitAllowingStateLoss();

                break;

            // LoginManager's listeners set in initData are replaced by the auto-login fragment,
            // which in turn receives this class as its listener.
            case FragmentType.AUTO_LOGIN:
                autoLoginFragment = new AutoLoginFragment();
                autoLoginFragment.setLoginInterface(this);
                autoLoginFragment.setSignUpInterface(this);
                LoginManager.getInstance().setLoginInterface(autoLoginFragment);
                LoginManager.getInstance().setSignUpInterface(autoLoginFragment);
                transaction.replace(frameLayout.getId(), autoLoginFragment);
                transaction.addToBackStack(FragmentType.AUTO_LOGIN);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.FLOAT_WIDGET:
                // The floating widget is docked to the left, with a window animation chosen by the
                // current screen orientation.
                setGravity(Gravity.LEFT);
                if (ScreenUtils.isLandscape(getActivity())) {
                    getDialog().getWindow().setWindowAnimations(
                            UIManager.getStyle(getActivity(), "bn_os_float_widget_anim_style_l"));  //设置窗口动画
                } else {
                    getDialog().getWindow().setWindowAnimations(
                            UIManager.getStyle(getActivity(), "bn_os_float_widget_anim_style_p"));  //设置窗口动画
                }
                floatWidgetFragment = new FloatWidgetFragment();
                transaction.replace(frameLayout.getId(), floatWidgetFragment);
                transaction.addToBackStack(FragmentType.FLOAT_WIDGET);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.PRIVACY_PROTOCOL:
                // Receives the callback the success handlers stored in loginCallBack; if no
                // success has happened yet, that field is still null.
                PrivacyPromptFragment privacyPromptFragment = new PrivacyPromptFragment();
                privacyPromptFragment.setICallBack(loginCallBack);
                disableBackPress(false);
                transaction.replace(frameLayout.getId(), privacyPromptFragment);
                transaction.addToBackStack(FragmentType.PRIVACY_PROTOCOL);
                transaction.commitAllowingStateLoss();
                break;

            case FragmentType.PROTOCOL_VIEW:
                protocolView = new ProtocolView();
                disableBackPress(false);
                transaction.replace(frameLayout.getId(), protocolView);
                transaction.addToBackStack(FragmentType.PROTOCOL_VIEW);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.BIND_EMAIL:
                setGravity(Gravity.LEFT);
                BindEmailFragment bindEmailFragment = new BindEmailFragment();
                transaction.replace(frameLayout.getId(), bindEmailFragment);
                transaction.addToBackStack(FragmentType.BIND_EMAIL);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.USER_PROTOCOL:
                UserProtocolFragment userProtocolFragment = new UserProtocolFragment();
                transaction.replace(frameLayout.getId(), userProtocolFragment);
                transaction.addToBackStack(FragmentType.USER_PROTOCOL);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.FORGET_PWD:
                ForgetPwdFragment forgetPwdFragment = new ForgetPwdFragment();
                transaction.replace(frameLayout.getId(), forgetPwdFragment);
                transaction.addToBackStack(FragmentType.FORGET_PWD);
                transaction.commitAllowingStateLoss();
                break;
            case FragmentType.GAME_SPIRIT:
                gameSpiritFragment = new GameSpiritFragment();
                transaction.replace(frameLayout.getId(), gameSpiritFragment);
                transaction.addToBackStack(FragmentType.GAME_SPIRIT);
                transaction.commitAllowingStateLoss();
                break;
            // Reached by an empty or unknown type, for example the initial tag when setTag was
            // never called.
            default:
                dismiss();
                break;
        }
    }

    /**
     * Closes progress and records the uid, then builds a callback that shows the success window,
     * reports LOGIN_SUCCESS with login JSON built from "yw", sid and msg, and dismisses. That
     * callback runs only when the privacy prompt step invokes it.
     */
    @Override
    public void onLoginSuccess(String sid, String userName, String uid, String msg) {
        closeDialog();
        UserInfo.getInstance().setUid(uid);
        loginCallBack = new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                LoginModel.getInstance().loginSuccessWindow(mActivity);
                getCallBack().onFinished(YW_Constants.User.LOGIN_SUCCESS, LoginModel.getInstance()
                        .getJsonLoginInfo("yw", sid, msg));
                dismiss();
            }
        };
        LoginModel.getInstance().showPrivacyPromptView(this, userName, loginCallBack);
    }

    @Override
    public void onLoginCancel() {
        // 隐藏dialog
        closeDialog();
        // A cancel only hides progress and shows a toast; the current screen stays open.
        MyCommon.showText(mActivity, UIManager.getText("bn_os_login_cancel"));
    }

    @Override
    public void onLoginFail(String message) {
        // 隐藏dialog
        closeDialog();
        // The server message is appended to the localised failure text, e.g. "timeout" gives
        // "<fail text> , timeout"; an empty message leaves the text alone.
        String faileMsg = UIManager.getText("bn_os_login_fail");
        if (!TextUtils.isEmpty(message))
            faileMsg += " , " + message;
        // Messages containing "ret=2|" produce no toast.
        if (!message.contains("ret=2|"))
            MyCommon.showText(mActivity, faileMsg);
        // A failed auto-login sends the user to the select-login screen, prefilled with the saved
        // account, area code, phone number and type and with its back button hidden, and then
        // deletes the saved auto-login info.
        if (tag.equals(FragmentType.AUTO_LOGIN)) {
            // 跳转到登录页面
            String userName = LoginModel.getInstance().getAutoLoginInfo("userName");
            String type = LoginModel.getInstance().getAutoLoginInfo("type");
            String tel = LoginModel.getInstance().getAutoLoginInfo("tel");
            String areaCode = LoginModel.getInstance().getAutoLoginInfo("areaCode");

            Bundle bundle = new Bundle();

            bundle.putString("userName", userName);
            bundle.putString("areaCode", areaCode);
            bundle.putString("tel", tel);
            bundle.putString("type", type);
            bundle.putBoolean("hideBack", true);
            showFragment(getActivity(), FragmentType.SELECT_LOGIN, bundle);
            // 删除自动登录存储的信息
            LoginModel.getInstance().delAutoLoginInfo();
        }
        // That redirect switches tag to SELECT_LOGIN, so this branch cannot also run after an
        // auto-login failure.
        if (tag.equals(FragmentType.SELECT_USER)) {
            // Redirects only when the selection screen has a user name; type starts as "userName"
            // and becomes "phone" with area code and number when the stored loginType is "phone".
            if (!TextUtils.isEmpty(selectUserFragment.getLoginUserName())) {
                Bundle bundle = new Bundle();
                bundle.putString("userName", selectUserFragment.getLoginUserName());
                bundle.putString("type", "userName");
                if (selectUserFragment.getLoginInfo().get("loginType").toString().equals("phone")) {
                    bundle.putString("type", "phone");
                    bundle.putString("areaCode", selectUserFragment.getLoginInfo().get("areaCode").toString());
                    bundle.putString("tel", selectUserFragment.getLoginInfo().get("tel").toString());
                }
                showFragment(getActivity(), FragmentType.SELECT_LOGIN, bundle);
            }
        }
    }

    /**
     * Closes progress and toasts the server message, then stores a callback and starts the privacy
     * prompt step exactly as onLoginSuccess does.
     */
    @Override
    public void onSignUpSuccess(final int regType, final String sid, final String userName, final String pass,
                                final String uid, final String msg) {
        // 关闭Dialog
        closeDialog();
        MyCommon.showText(mActivity, msg);
        loginCallBack = new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                dismiss();
                UserInfo.getInstance().setUid(uid);
                // tag is read when the callback runs, not when sign-up finished. A fast-login
                // registration outside auto-login shows the sign-up prompt with the new
                // credentials and hands it the outer callback; any other case reports
                // LOGIN_SUCCESS directly.
                if (regType == LoginManager.SignUpType.FAST_LOGIN && !tag.equals(FragmentType.AUTO_LOGIN)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", userName);
                    bundle.putString("sid", sid);
                    bundle.putString("pass", pass);
                    bundle.putString("msg", msg);

                    LoginModel.getInstance().showSignUpPrompt(getActivity(), bundle, getCallBack());
                } else {
                    getCallBack().onFinished(YW_Constants.User.LOGIN_SUCCESS, LoginModel.getInstance()
                            .getJsonLoginInfo("yw", sid, msg));
                }
                // 弹出登录成功的窗口
                LoginModel.getInstance().loginSuccessWindow(mActivity);
            }
        };
        LoginModel.getInstance().showPrivacyPromptView(this, userName, loginCallBack);

    }

    @Override
    public void onSignUpFail(String message) {
        // 隐藏dialog
        closeDialog();
        // Same "ret=2|" suppression as onLoginFail, but a failed sign-up never redirects.
        if (!message.contains("ret=2|"))
            MyCommon.showText(mActivity, message);
    }

    /**
     * Used by hosted fragments to finish the flow: progress and dialog close, and type and JSON
     * reach the outer callback unchanged.
     */
    @Override
    public void onCallback(int type, JSONObject jsonObject) {
        // 隐藏dialog
        closeDialog();
        dismiss();
        getCallBack().onFinished(type, jsonObject);
    }

    /**
     * 打开dialog框
     */
    public void showDialog(String message) {
        // Indeterminate and not cancelable by the user, so it stays until closeDialog runs; the
        // new dialog replaces the stored reference.
        dialog = ProgressDialog.show(getActivity(), null, message, true, false);
    }

    /**
     * 关闭dialog框
     */
    public void closeDialog() {
        // The null and showing checks make repeated calls harmless, since most result handlers
        // call this.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    // Fragment类型常量
    public static class FragmentType {
        /**
         * Each value is both a switch key in showFragment and the back-stack entry name for its
         * screen.
         */
        public final static String USER_LOGIN = "login"; // 登录界面
        public final static String SIGN_UP_PROMPT = "signUpPrompt"; // 注册提示
        public final static String SELECT_USER = "selectUser"; // 用户选择
        public final static String TEL_VERIFY = "telVerifyNum"; // 电话验证
        public final static String MORE_LOGIN = "moreLogin"; // 更多登录操作
        public final static String AUTO_LOGIN = "autoLogin";// 自动登录
        public final static String SELECT_LOGIN = "selectLogin";// 选择登录
        public final static String BIND_EMAIL = "bindEmail"; //绑定邮箱
        public final static String FLOAT_WIDGET = "float_widget";// 浮窗
        public final static String PRIVACY_PROTOCOL = "privacyProtocol"; //隐私协议
        public final static String PROTOCOL_VIEW = "protocolView"; //协议页面
        public final static String USER_PROTOCOL = "userProtocol";  //用户协议
        public final static String GAME_SPIRIT = "gameSpirit";  //游戏精灵
        public final static String FORGET_PWD = "forgetPwd";  //忘记密码
    }


    /**
     * Only delegates to the base class; this dialog adds no result handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
