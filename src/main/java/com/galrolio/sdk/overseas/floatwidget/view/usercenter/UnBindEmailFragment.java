/*
 * Shows a screen for removing the email bound to the current account. The layout is inflated once
 * and pre-filled with the stored email. The user first asks FloatWidgetModel to send an "unbind"
 * verification code, then submits the email and code with the UN_BIND_EMAIL bind type. On a result
 * code of 1, the user name is written back through LoginModel and FloatWidgetModel, and control
 * returns to the parent float widget through onChildBack.
 */
package com.galrolio.sdk.overseas.floatwidget.view.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.util.Validator;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.model.FloatWidgetModel;
import com.galrolio.sdk.overseas.floatwidget.view.FloatWidgetFragment;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONObject;

/**
 * @desc 解绑邮箱
 */
public class UnBindEmailFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button btn_send_code, btn_ok, btn_back;
    private EditText etx_email, etx_code;
    /**
     * Both values are re-read from the text fields at the start of each send or confirm click, so
     * they never hold input from an earlier click.
     */
    private String code, email;//verCode
    /**
     * Fetched in initData. The back handler checks it for null before calling onChildBack.
     */
    private FloatWidgetFragment floatWidgetFragment;
    private TextView tv_title, tv_user_name, tv_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only on the first call, so a later onCreateView returns the same
        // widgets with their typed text and listeners intact. initView must run before initData
        // because initData writes into the views that initView looks up.
        if(rootView == null){
            // The texts for title, prompt and user name in this layout are overwritten in initData
            // with the unbind strings.
            rootView = inflater.inflate(UIManager.getLayout(activity, "bn_os_fragment_float_bind_email"),null);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView(){
        tv_user_name = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_user_name"));//游戏用户
        tv_title = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_title"));//标题
        tv_text = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_text"));

        etx_email = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_email"));//邮箱
        etx_code = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_code"));//验证码
        btn_send_code = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_send_code"));//验证码
        btn_ok = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_ok"));//确定 
        btn_back = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_back"));//返回

        // All three buttons share this fragment as listener; onClick tells them apart by comparing
        // view ids.
        btn_send_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    public void initData() {
        floatWidgetFragment = getFloatWidgetFragment();

        tv_title.setText(UIManager.getText("bn_os_un_bind_email"));
        tv_text.setText(UIManager.getText("bn_os_un_bind_email_prompt"));
        tv_user_name.setText(UIManager.getText("bn_os_game_user") + " " +UserInfo.getInstance().getUserName());
        // Only a starting value: the user may edit the field, and the edited text is what gets
        // validated and sent.
        etx_email.setText(UserInfo.getInstance().getEmail());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == btn_back.getId()) {
            if(floatWidgetFragment!=null){
                floatWidgetFragment.onChildBack();
            }
        } else if (viewId == btn_send_code.getId()) {
            email = etx_email.getText().toString();
            // Sending a code requires only a valid email format; an invalid one shows the format
            // error and sends nothing.
            if(!Validator.isEmail(email)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_format_error"));
                return;
            }
            // The "unbind" purpose is passed to the model with the email. The countdown on the
            // send button starts only on result code 1, while the server's "msg" is shown for
            // every result.
            FloatWidgetModel.getInstance().sendCode(email, "unbind",new ICallback() {
                @Override
                public void onFinished(int code, JSONObject data) {
                    if(code==1){
                        FloatWidgetModel.getInstance().countDown(btn_send_code);
                    }
                    MyCommon.showText(getActivity(), data.optString("msg"));
                }
            });

        } else if (viewId == btn_ok.getId()) {
            email = etx_email.getText().toString();
            code = etx_code.getText().toString();
            // The checks run in order (empty email, empty code, bad format), and only the first
            // failure is shown. For example, an empty email with an empty code reports only the
            // missing email.
            if(TextUtils.isEmpty(email)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_is_null"));
            }else if(TextUtils.isEmpty(code)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_code_is_null"));
            }else if(!Validator.isEmail(email)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_format_error"));
            }else{
                final String userName = UserInfo.getInstance().getUserName();
                String token = UserInfo.getInstance().getToken();

                // The email verification code travels in the telCode field; the user name and
                // token come from the stored UserInfo, not from the form.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setEmail(email);
                loginInfo.setUserName(userName);
                loginInfo.setToken(token);
                loginInfo.setBindType(FloatWidgetModel.Type.UN_BIND_EMAIL);
                loginInfo.setTelCode(code);

                FloatWidgetModel.getInstance().opBindEmailOrPhone(loginInfo,new ICallback() {
                    @Override
                    public void onFinished(int code, JSONObject data) {
                        MyCommon.showText(getActivity(), data.optString("msg"));
                        if(code==1){
                            // The user name is captured as final before the request so the
                            // callback can use it after the request completes. On success it is
                            // written through LoginModel with the keys shown and passed to
                            // FloatWidgetModel.upDateUserInfo with an empty second argument,
                            // before returning to the parent.
                            LoginModel.getInstance().upDateUsetInfo("loginType","userName","userName",userName);
                            FloatWidgetModel.getInstance().upDateUserInfo(userName,"");
                            floatWidgetFragment.onChildBack();
                        }
                    }
                });
            }
        }
    }
}
