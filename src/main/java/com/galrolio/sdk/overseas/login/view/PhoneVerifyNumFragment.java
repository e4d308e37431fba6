/*
 * Collects an SMS verification code for a phone number and submits it either as a phone sign-up or
 * as a phone login. initData reads the area code, number and flow type from the fragment bundle
 * and starts a 60-second countdown that keeps the resend text unclickable. The protocol checkbox
 * keeps isCheckProtocol current, and onClick checks it along with the other inputs before building
 * a SignInfo or LoginInfo for LoginManager. A resend through tv_time restarts the countdown only
 * when the send succeeds. Going back and tearing down the view both write type "phone" into the
 * shared bundle, so the screen before sees the phone flow.
 */
package com.galrolio.sdk.overseas.login.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.AndroidOSInfo;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.entity.SignInfo;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.login.view.widget.VerifyView;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import okhttp3.Call;
import okhttp3.Response;

public class PhoneVerifyNumFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView tv_send_text;
    private TextView tv_tel_num;
    private TextView tv_user_protocol;
    private TextView tv_time;
    private VerifyView verifyView;
    private Button btn_login;
    private Button btn_back;
    private String areaCode;
    private String telNum;
    private String type;
    /**
     * Starts as accepted; the checkbox listener in initData is the only place that changes it.
     */
    private boolean isCheckProtocol = true;
    public CheckBox box_user_protocol;
    /**
     * Replaced on every countDown call and kept so that onDestroy can cancel the latest timer.
     */
    private CountDownTimer countDownTimer;

    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(), "bn_os_fragment_phone_code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and cached, so init and listeners are not repeated when the fragment is
        // shown again.
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutResId(), null);
            initView();
            initData();
        }

        return rootView;
    }

    public void initView() {
        tv_send_text = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_tv_send_text"));
        tv_tel_num = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_tv_tel_num"));
        tv_user_protocol = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_btn_user_protocol"));
        tv_time = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_tv_time"));
        verifyView = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_verify_view"));
        btn_login = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_btn_login"));
        btn_back = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_back"));
        box_user_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_box_user_protocol"));
        btn_login.setOnClickListener(this);
        tv_user_protocol.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        verifyView.setOnClickListener(this);
        tv_time.setOnClickListener(this);
    }

    public void initData() {
        if (null != getFragmentBundle()) {
            getFragmentBundle().getString("area");
            areaCode = getFragmentBundle().getString("area_code");
            telNum = getFragmentBundle().getString("tel_num");
            type = getFragmentBundle().getString("type");
            tv_tel_num.setText(telNum);
        }

        // For a Korean UI language the separate number view is hidden and the number is put in
        // front of the send text, followed by two spaces.
        if (AndroidOSInfo.getLanguage(activity).contains("ko")) {
            tv_tel_num.setVisibility(View.GONE);
            tv_send_text.setText(telNum + "  " + tv_send_text.getText());
        }
        // The countdown starts as soon as the screen is set up, so resend stays blocked for the
        // first 60 seconds.
        countDown();
        box_user_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckProtocol = isChecked;
                // The background image follows the checked state, and the flag read by the login
                // button changes with it.
                if (isChecked) {
                    box_user_protocol.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_s_checkbox_user_icon"));
                } else {
                    box_user_protocol.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_n_checkbox_user_icon"));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == btn_login.getId()) {
            // Checks run in a fixed order: code, area code, number, protocol, type. Each failure
            // shows a localized toast and stops at the first one, so an empty code together with
            // an empty area code reports only the code.
            verifyView.hideInputMethod();
            String verify = verifyView.getContent();

            if (TextUtils.isEmpty(verify)) {
                MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_code_is_null")));
                return;
            }
            if (TextUtils.isEmpty(areaCode)) {
                MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_area_code_is_null")));
                return;
            }
            if (TextUtils.isEmpty(telNum)) {
                MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_phone_is_null")));
                return;
            }
            if (!isCheckProtocol) {
                MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_check_protocol")));
                return;
            }
            // Only "phonereg" and "phonelogin" get past this check; any other or empty type stops
            // before the progress dialog is shown.
            if (TextUtils.isEmpty(type) || (!type.equals("phonereg") && !type.equals("phonelogin"))) {
                MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_login_type_error")));
                return;
            }
            showDialog(UIManager.getText("bn_os_login_in"));
            // "phonereg" builds a TEL sign-up from the inputs and the entered code; "phonelogin"
            // builds a TEL login with the same fields.
            if (type.equals("phonereg")) {
                SignInfo signInfo = new SignInfo();
                signInfo.setSignType(LoginManager.SignUpType.TEL);
                signInfo.setCheckProtocol(isCheckProtocol);
                signInfo.setArea_code(areaCode);
                signInfo.setPhone(telNum);
                signInfo.setTelCode(verify);
                LoginManager.getInstance().signUp(signInfo);
            } else if (type.equals("phonelogin")) {
                LoginInfo telLoginInfo = new LoginInfo();
                telLoginInfo.setLoginType(LoginManager.LoginType.TEL);
                telLoginInfo.setCheckProtocol(isCheckProtocol);
                telLoginInfo.setArea_code(areaCode);
                telLoginInfo.setPhone(telNum);
                telLoginInfo.setTelCode(verify);
                LoginManager.getInstance().login(telLoginInfo);
            }
        }
        if (id == tv_user_protocol.getId()) {
            showFragment(getActivity(), "userProtocol", null);
            return;
        }
        if (id == verifyView.getId()) {
            verifyView.input();
            return;
        }
        if (id == tv_time.getId()) {
            showDialog(activity.getString(UIManager.getString(activity, "bn_os_sending_in")));
            LoginManager.getInstance().sendTelCode(areaCode, telNum, "phonereg", new OkHttpInterface.CallBack() {
                @Override
                public void onSuccess(int code, Call call, Response response, String content) {
                    closeDialog();
                    // On success the countdown restarts, which makes tv_time unclickable again. On
                    // failure only the message is shown, and tv_time stays clickable for another
                    // try.
                    countDown();
                    MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_send_success")));
                }

                @Override
                public void onFailure(int code, Call call, String msg) {
                    closeDialog();
                    MyCommon.showText(activity, msg);
                }
            });
            return;
        }

        if(id == btn_back.getId()){
            if (null != getFragmentBundle()) {

                // Before going back, the type in the shared bundle is set to "phone" so the
                // previous screen reopens in the phone flow.
                getFragmentBundle().putString("type", "phone");
            }
            onBack();
        }
    }

    private void countDown() {
        // Unclickable while counting; onFinish makes it clickable again and shows the resend text.
        tv_time.setClickable(false);
        // Runs for 60000 ms and ticks every 1000 ms. Each tick shows the whole seconds left, so
        // 59400 ms remaining shows "59s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_time.setClickable(true);
                tv_time.setText(UIManager.getText("bn_os_resend"));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Same bundle reset as the back button, so the type is "phone" however the view goes away.
        verifyView.hideInputMethod();
        if (null != getFragmentBundle()) {
            getFragmentBundle().putString("type", "phone");
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The cached view outlives onDestroyView, so the countdown stops only with the fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
