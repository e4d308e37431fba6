/*
 * Implements a password-reset screen that works by email or, in phone view, by phone number plus
 * area code. The user first requests a verification code, which locks the send button for 45
 * seconds, then submits that code with a new password. The send-code click sets the shared isEmail
 * flag, and the confirm click reads it to pick the matching reset request. On success the new
 * credentials are saved through LoginModel, the hosting dialog is dismissed, and a login view is
 * reopened that receives the same callback.
 */
package com.galrolio.sdk.overseas.login.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.common.util.Validator;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.view.SelectAreaCodeView;
import com.galrolio.sdk.overseas.view.res.UIManager;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private Button btn_back, btn_close, btn_send_code, btn_ok;
    private EditText etx_user_name, etx_user_pass, etx_code;
    private SelectAreaCodeView tv_area_code;


    /**
     * Chooses the email path or the phone path for both sending the code and confirming. Each
     * send-code click sets it from the area-code choice.
     */
    private boolean isEmail = true;
    protected int getLayoutResId() {
        return UIManager.getLayout(activity, "bn_os_fragment_forget_pwd");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is cached, so inflation, view lookup and listener setup run once per
        // fragment instance, and later onCreateView calls return the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), null);
            initView();
            initData();
        }
        return rootView;
    }
    public void initView() {
        etx_user_name = rootView.findViewById(UIManager.getID(activity, "bn_os_etx_user_name"));
        etx_code = rootView.findViewById(UIManager.getID(activity, "bn_os_etx_code"));
        etx_user_pass = rootView.findViewById(UIManager.getID(activity, "bn_os_etx_user_pass"));
        // Copies the name field's typeface onto the new-password field so both inputs render in
        // the same font.
        etx_user_pass.setTypeface(etx_user_name.getTypeface());
        btn_back = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_back"));
        btn_close = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_close"));
        btn_send_code = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_send_code"));
        btn_ok = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_ok"));
        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // The area-code selector is looked up only in phone view. Otherwise tv_area_code stays
        // null, so every later use must sit behind an isPhoneView() or null check.
        if (SDKManager.getInstance().isPhoneView()){
            tv_area_code = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_tel_area_code"));
            tv_area_code.setVisibility(View.VISIBLE);
            // Sets the selector's email flag here; onDestroyView clears it again.
            tv_area_code.setEmailView(true);
            tv_area_code.init(this);
            tv_area_code.setOnClickListener(this);
        }

    }
    public void initData(){
        etx_user_name.setHint(UIManager.getText("bn_os_input_email"));
        etx_user_pass.setHint(UIManager.getText("bn_os_input_new_pwd"));
        btn_ok.setText(UIManager.getText("bn_os_confirm"));

        // In phone view the name field takes either an email or a phone number, so this hint
        // replaces the email-only hint set just above.
        if (SDKManager.getInstance().isPhoneView()){
            etx_user_name.setHint(UIManager.getText("bn_os_input_email_or_phone"));
        }
        // In landscape the keyboard action becomes Done instead of moving to the next field;
        // onConfigurationChanged keeps this in step when the device rotates.
        if (ScreenUtils.isLandscape(activity)){
            etx_user_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换监听
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            etx_user_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            etx_user_name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }


    @Override
    public void onClick(View v) {
        // The checks are independent ifs rather than an else chain, so each one is tested for
        // every click; at most one matches, because the ids differ.
        int id = v.getId();
        if (id == btn_back.getId()){
            onBack();
        }
        if (id == btn_close.getId()){
            onCallback(YW_Constants.User.LOGIN_CANCEL, MyCommon.jsonMsg(UIManager.getText("bn_os_login_cancel")));
        }
        // isPhoneView() is tested first so that tv_area_code, which is null outside phone view, is
        // never dereferenced.
        if (SDKManager.getInstance().isPhoneView() && id == tv_area_code.getId()){
            tv_area_code.showView(null);
        }
        if (id == btn_send_code.getId()){
            // Outside phone view this is always true and the selector is never read. In phone
            // view, only the selector code "BN_OS_Email" picks email, and any other code picks
            // phone. The result persists, so a later confirm click uses whichever path the last
            // send-code click chose; before any send-code click, the default true selects email.
            isEmail = !SDKManager.getInstance().isPhoneView() || tv_area_code.getCode().equals("BN_OS_Email");
            if (isEmail){
                sendEmailCode();
            }else {
                sendPhoneCode();
            }
        }
        if (id == btn_ok.getId()){
            if (isEmail){
                chgPwdEmail();
            }else {
                chgPwdPhone();
            }
        }

    }
    /**
     * 发送邮箱验证码
     */
    public void sendEmailCode() {
        final String email = etx_user_name.getText().toString();
        // The format check also stops the request from going out, so no progress dialog opens and
        // no countdown starts for an address that fails it.
        if (!Validator.isEmail(email)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_format_error"));
            return;
        }
        showDialog(UIManager.getText("bn_os_sending_in"));
        // Requests a code for the reset flow. Each callback closes the progress dialog that was
        // opened just above.
        LoginManager.getInstance().sendCode(email, "reset", new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String message) {
                MyCommon.showText(getActivity(), message);
                // The countdown starts only on success, so after a failed send the button stays
                // clickable and the user can retry at once.
                countDown();
                closeDialog();
            }
            @Override
            public void onFailure(int code, Call call, String message) {
                MyCommon.showText(getActivity(), message);
                closeDialog();
            }
        });
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneCode(){
        // The area code is read from the selector, which exists in phone view; onClick reaches
        // this method only when isPhoneView() is true.
        final String area_code = tv_area_code.getCode();
        final String phone = etx_user_name.getText().toString();
        if (TextUtils.isEmpty(phone)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_phone_is_null"));
            return;
        }
        if (TextUtils.isEmpty(area_code)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_area_code_is_null"));
            return;
        }
        showDialog(UIManager.getText("bn_os_sending_in"));
        LoginManager.getInstance().sendTelCode(area_code, phone, "reset", new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String message) {
                // Unlike the email path, success shows a fixed localized text instead of the
                // server's message.
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_send_success"));
                countDown();
                closeDialog();
            }
            @Override
            public void onFailure(int code, Call call, String message) {
                MyCommon.showText(getActivity(), message);
                closeDialog();
            }
        });
    }

    /**
     * 通过邮箱重置密码
     */
    public void chgPwdEmail() {
        final String email = etx_user_name.getText().toString();
        final String password = etx_user_pass.getText().toString();
        String code = etx_code.getText().toString();
        // Checks run in a fixed order and stop at the first failure, so only one message shows per
        // click: empty email, empty password, password rule, empty code, then email format.
        if (TextUtils.isEmpty(email)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_is_null"));
            return;
        }
        if (TextUtils.isEmpty(password)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_pwd_is_null"));
            return;
        }
        if (!Validator.validatePassword(password)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_input_pwd"));
            return;
        }
        if (TextUtils.isEmpty(code)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_code_is_null"));
            return;
        }
        if (!Validator.isEmail(email)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_format_error"));
            return;
        }
        showDialog(UIManager.getText("bn_os_modify_in"));
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLoginType(LoginManager.LoginType.EMAIL);
        loginInfo.setEmail(email);
        // The verification code travels in the telCode field even on the email path.
        loginInfo.setTelCode(code);
        loginInfo.setPassword(password);
        LoginManager.getInstance().forgetPwd(loginInfo, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject response){
                // A result code of 1 counts as success; any other value is shown as a failure with
                // the response's "msg" appended.
                if (code == 1){
                    MyCommon.showText(getActivity(), UIManager.getText("bn_os_modify_success"));
                    // The saved user name defaults to the email. If the response has a "content"
                    // object, its "user_name" replaces the email, and optString yields an empty
                    // string when that key is absent.
                    String user_name = email;
                    if (response.optJSONObject("content") != null){
                        user_name = response.optJSONObject("content").optString("user_name");
                    }
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setLoginType(LoginManager.LoginType.EMAIL);
                    loginInfo.setUserName(user_name);
                    loginInfo.setEmail(email);
                    loginInfo.setPassword(password);
                    // Stores the new password locally under the returned user name, so the login
                    // view opened next can offer this account.
                    LoginModel.getInstance().savaUserInfo(loginInfo);

                    // A non-empty saved-user list opens the "selectUser" view. Otherwise
                    // "selectLogin" opens with hideBack set, so that screen shows no back button.
                    if (LoginModel.getInstance().getUserInfo().size() > 0){
                        // The current dialog is dismissed before the next login view opens. Its
                        // callback is handed on, so the eventual login result still reaches the
                        // same caller.
                        dialogFragment.dismiss();
                        LoginModel.getInstance().showLoginView(getActivity(), "selectUser", null, dialogFragment.getCallBack());
                    }else {
                        dialogFragment.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("hideBack", true);
                        LoginModel.getInstance().showLoginView(getActivity(), "selectLogin", bundle, dialogFragment.getCallBack());
                    }
                    // The progress dialog closes only after the next view has been requested.
                    closeDialog();
                }else {
                    MyCommon.showText(getActivity(), UIManager.getText("bn_os_modify_fail") + ", " +response.optString("msg"));
                    closeDialog();
                }
            }
        });
    }

    /**
     * Phone counterpart of chgPwdEmail. It reads the area code from the selector, so it is reached
     * only in phone view, where tv_area_code exists.
     */
    private void chgPwdPhone() {
        final String area_code = tv_area_code.getCode();
        final String phone = etx_user_name.getText().toString();
        final String password = etx_user_pass.getText().toString();
        String code = etx_code.getText().toString();
        if (TextUtils.isEmpty(phone)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_phone_is_null"));
            return;
        }
        if (TextUtils.isEmpty(area_code)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_area_code_is_null"));
            return;
        }
        // The password is checked only against the validator's rule here; there is no separate
        // empty-password message on this path.
        if (!Validator.validatePassword(password)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_input_pwd"));
            return;
        }
        if (TextUtils.isEmpty(code)){
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_code_is_null"));
            return;
        }
        showDialog(UIManager.getText("bn_os_modify_in"));
        LoginInfo loginInfo = new LoginInfo();
        // The request is typed TEL, while the locally saved record below is typed USER.
        loginInfo.setLoginType(LoginManager.LoginType.TEL);
        loginInfo.setArea_code(area_code);
        loginInfo.setPhone(phone);
        loginInfo.setTelCode(code);
        loginInfo.setPassword(password);
        LoginManager.getInstance().forgetPwd(loginInfo, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject response){
                if (code == 1){
                    MyCommon.showText(getActivity(), UIManager.getText("bn_os_modify_success"));
                    // The saved user name defaults to an empty string here, not to the phone
                    // number, when the response carries no "content" object.
                    String user_name = "";
                    if (response.optJSONObject("content") != null){
                        user_name = response.optJSONObject("content").optString("user_name");
                    }
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setLoginType(LoginManager.LoginType.USER);
                    loginInfo.setUserName(user_name);
                    loginInfo.setPhone(phone);
                    loginInfo.setArea_code(area_code);
                    loginInfo.setPassword(password);
                    LoginModel.getInstance().savaUserInfo(loginInfo);

                    if (LoginModel.getInstance().getUserInfo().size() > 0){
                        dialogFragment.dismiss();
                        LoginModel.getInstance().showLoginView(getActivity(), "selectUser", null, dialogFragment.getCallBack());
                    }else {
                        dialogFragment.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("hideBack", true);
                        LoginModel.getInstance().showLoginView(getActivity(), "selectLogin", bundle, dialogFragment.getCallBack());
                    }
                    closeDialog();
                }else {
                    MyCommon.showText(getActivity(), UIManager.getText("bn_os_modify_fail") + ", " +response.optString("msg"));
                    closeDialog();
                }
            }
        });
    }


    /**
     * 验证码倒计时
     */
    private void countDown(){
        // Disabling clicks blocks repeat sends until onFinish turns them back on. The timer is not
        // kept in a field, so nothing here can cancel it early.
        btn_send_code.setClickable(false);
        // Runs for 45 s and ticks every second. For example, with 30500 ms left, integer division
        // gives 30 and the button reads "30s " followed by the resend label.
        new CountDownTimer(45 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_code.setText(millisUntilFinished / 1000 + "s "+UIManager.getText("bn_os_btn_second_resend"));
            }
            @Override
            public void onFinish() {
                btn_send_code.setClickable(true);
                btn_send_code.setText(UIManager.getText("bn_os_resend"));
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the area-code popup if it is still on screen and clears the email flag set in
        // initView. The null check covers non-phone views, where the selector was never looked up.
        if (tv_area_code != null && tv_area_code.isShown()){
            tv_area_code.closePopupWindow();
            tv_area_code.setEmailView(false);
        }
    }
}
