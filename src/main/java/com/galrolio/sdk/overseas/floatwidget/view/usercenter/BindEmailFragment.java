/*
 * Lets the signed-in user bind an email address. It checks the address, asks for a verification
 * code, then sends the email, code, user name and token through FloatWidgetModel. The "type" value
 * from the fragment bundle decides how the screen exits, both on back and after a successful bind.
 * It can dismiss the dialog, dismiss it and report a bind result through onCallback, or return to
 * the parent float widget. The view is inflated once and kept in rootView, and initView must run
 * before initData because initData uses the views that initView looks up.
 */
package com.galrolio.sdk.overseas.floatwidget.view.usercenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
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

public class BindEmailFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private EditText etx_email,etx_code;
    private TextView tv_user_name;
    private Button btn_send_code,btn_ok,btn_back;
    /**
     * Exit mode read from the bundle in initData. "loginBindEmail" and "isBindEmail" close the
     * dialog; any other value, including this default, returns to the float widget.
     */
    private String type = "default"; //复用当前页面时的操作类型
    /**
     * Each click re-reads these from the fields. The bind callback reads email when the response
     * arrives, so it sees whatever the last click stored.
     */
    private String email,code;
    private FloatWidgetFragment floatWidgetFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call and later calls return the same rootView, so
        // listeners are never attached twice and initData runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(UIManager.getLayout(activity, "bn_os_fragment_float_bind_email"), null);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView(){
        tv_user_name = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_user_name"));
        etx_email = rootView.findViewById(UIManager.getID(activity, "bn_os_etx_email"));
        etx_code = rootView.findViewById(UIManager.getID(activity, "bn_os_etx_code"));
        btn_send_code = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_send_code"));
        btn_ok = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_ok"));
        btn_back = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_back"));
        btn_send_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    public void initData(){
        // type keeps "default" when there is no bundle or the bundle has no "type" key.
        if(getFragmentBundle()!=null)
        {
            if(getFragmentBundle().containsKey("type"))
            {
                type = getFragmentBundle().getString("type");
            }
        }
        floatWidgetFragment = getFloatWidgetFragment();
        tv_user_name.setText(UIManager.getText("bn_os_game_user")+" "+UserInfo.getInstance().getUserName());

        // Only landscape is handled here. In portrait the email field keeps the action set in the
        // layout until onConfigurationChanged runs.
        if(ScreenUtils.isLandscape(activity)){
            //横屏
            etx_email.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gives the email keyboard a Done action; portrait gives it Next, which moves
        // focus onward.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            //横屏
            etx_email.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }else {
            //竖屏
            etx_email.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == btn_back.getId()){
            // loginBindEmail mode closes the dialog and reports no result.
            if(type.equals("loginBindEmail")){
                dialogFragment.dismiss();
            }else if(type.equals("isBindEmail")){
                // isBindEmail mode must report an outcome, so leaving without binding sends
                // NO_BIND_EMAIL with a localized message.
                dialogFragment.dismiss();
                onCallback(YW_Constants.User.NO_BIND_EMAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_tv_no_bind")));
            }else {
                // In the default mode control goes back to the parent float widget, if initData
                // found one.
                if(floatWidgetFragment!=null){
                    floatWidgetFragment.onChildBack();
                }
            }
        }else if(id == btn_send_code.getId()){
            email = etx_email.getText().toString();
            // Unlike the OK path there is no separate empty check here; the text goes straight to
            // the format check.
            if(!Validator.isEmail(email))
            {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_format_error"));
                return;
            }
            FloatWidgetModel.getInstance().sendCode(email, "bind", new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject object) {
                    // Result code 1 is treated as success, and only then does the send button
                    // start its countdown. The server's "msg" text is shown for either outcome.
                    if(resultCode == 1)
                    {
                        FloatWidgetModel.getInstance().countDown(btn_send_code);
                    }
                    MyCommon.showText(getActivity(),object.optString("msg"));
                }
            });
        }else if(id == btn_ok.getId()){
            email = etx_email.getText().toString();
            code = etx_code.getText().toString();
            // The checks run in this order: empty email, empty code, then email format. Only the
            // first failing check shows a message.
            if(TextUtils.isEmpty(email))
            {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_is_null"));
                return;
            }
            if(TextUtils.isEmpty(code))
            {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_code_is_null"));
                return;
            }
            if(!Validator.isEmail(email))
            {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_format_error"));
                return;
            }
            String userName = UserInfo.getInstance().getUserName();
            String token = UserInfo.getInstance().getToken();
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setEmail(email);
            loginInfo.setUserName(userName);
            loginInfo.setToken(token);
            // The code the user typed travels in the telCode field. BIND_EMAIL marks the shared
            // bind request as an email bind.
            loginInfo.setBindType(FloatWidgetModel.Type.BIND_EMAIL);
            loginInfo.setTelCode(code);
            FloatWidgetModel.getInstance().opBindEmailOrPhone(loginInfo, new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject object) {
                    MyCommon.showText(getActivity(), object.optString("msg"));
                    // On success the stored bind-email info for this user is deleted and the user
                    // info is updated with the new address. The screen then exits by the same type
                    // rules as the back button, except that isBindEmail reports IS_BIND_EMAIL.
                    if(resultCode == 1)
                    {
                        LoginModel.getInstance().delBindEmailInfo(userName);
                        FloatWidgetModel.getInstance().upDateUserInfo(userName,email);
                        if(type.equals("loginBindEmail")){
                            dialogFragment.dismiss();
                        }else if(type.equals("isBindEmail")){
                            dialogFragment.dismiss();
                            onCallback(YW_Constants.User.IS_BIND_EMAIL, MyCommon.jsonMsg(UIManager.getText("bn_os_tv_is_bind")));
                        }else {
                            floatWidgetFragment.onChildBack();
                        }
                    }
                }
            });
        }
    }
}
