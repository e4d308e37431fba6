/*
 * Shows a screen for removing the phone number bound to the current account. The stored phone is
 * split into area code and number to pre-fill the area-code picker and number field. A code is
 * requested through LoginManager.sendTelCode with the "unbind" purpose. Confirming sends a
 * LoginInfo with UN_BIND_PHONE through FloatWidgetModel.opBindEmailOrPhone. On result code 1 it
 * calls upDatePhoneInfo and returns to the parent widget. The area-code picker's popup is closed
 * in onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.model.FloatWidgetModel;
import com.galrolio.sdk.overseas.floatwidget.view.FloatWidgetFragment;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.SelectAreaCodeView;
import com.galrolio.sdk.overseas.view.res.UIManager;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @desc 解绑手机
 */
public class UnBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button btn_send_code, btn_ok, btn_back;
    private EditText etx_phone, etx_code;
    private String code, phone;
    private FloatWidgetFragment floatWidgetFragment;
    private TextView tv_title, tv_user_name, tv_text;
    private SelectAreaCodeView tv_area_code;
    /**
     * Starts empty, so when the stored phone has no comma, initData skips setAreaCode and the
     * picker keeps its own value.
     */
    private String areaCode = "";
    /**
     * Passed to the area-code picker's showView when the picker is clicked.
     */
    private RelativeLayout layout_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(UIManager.getLayout(activity, "bn_os_fragment_float_bind_phone"),null);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView(){
        tv_user_name = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_user_name"));//游戏用户
        tv_title = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_title"));//标题
        tv_text = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_text"));
        tv_area_code = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_tel_area_code"));//国际区号
        layout_phone = rootView.findViewById(UIManager.getID(activity,"bn_os_layout_phone"));//弹框背景
        // The picker is initialised with this fragment before initData sets an area code on it.
        tv_area_code.init(this);

        etx_phone = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_tel_num"));//手机号
        etx_code = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_code"));//验证码
        btn_send_code = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_send_code"));//验证码
        btn_ok = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_ok"));//确定 
        btn_back = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_back"));//返回

        tv_area_code.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    public void initData() {
        floatWidgetFragment = getFloatWidgetFragment();

        tv_title.setText(UIManager.getText("bn_os_un_bind_phone"));

        tv_user_name.setText(UIManager.getText("bn_os_game_user") + " " + UserInfo.getInstance().getUserName());
        tv_text.setText(UIManager.getText("bn_os_un_bind_phone_prompt"));

        // 存储格式为 "区号,手机号"
        phone = UserInfo.getInstance().getPhone();
        // The stored value holds area code and number separated by a comma. For example,
        // "44,7700900000" gives areaCode "44" and phone "7700900000". A value without a comma
        // splits into one part, so the whole string stays in phone and areaCode stays "". With
        // "a,b,c", only "a" and "b" are used.
        String[] phoneParts = phone.split(",");
        if(phoneParts.length>=2){
            areaCode = phoneParts[0];
            phone = phoneParts[1];
        }

        if(!TextUtils.isEmpty(areaCode)){
            tv_area_code.setAreaCode(areaCode);
        }
        etx_phone.setText(phone);

        // Only landscape is handled here; in portrait the field keeps the IME action set by the
        // layout until onConfigurationChanged runs.
        if(ScreenUtils.isLandscape(activity)){
            etx_phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            etx_phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }else{
            etx_phone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == btn_back.getId()) {
            if(floatWidgetFragment!=null){
                floatWidgetFragment.onChildBack();
            }
        }else if (viewId == tv_area_code.getId()) {
            // Opens the area-code selection with layout_phone as the view handed to the picker.
            tv_area_code.showView(layout_phone);
        }else if (viewId == btn_send_code.getId()) {
            phone = etx_phone.getText().toString();
            // The area code is taken from the picker, not from the stored value, so a code the
            // user picked replaces the one parsed in initData.
            areaCode = tv_area_code.getCode();
            // Only emptiness is checked, in the order phone then area code; the phone number's
            // format is not validated before sending.
            if(TextUtils.isEmpty(phone)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_phone_is_null"));
                return;
            }else if(TextUtils.isEmpty(areaCode)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_area_code_is_null"));
                return;
            }

            // On success a local "sent" text is shown and the send button's countdown starts. On
            // failure the message supplied by the callback is shown and no countdown runs.
            LoginManager.getInstance().sendTelCode(areaCode, phone, "unbind",new OkHttpInterface.CallBack() {
                @Override
                public void onSuccess(int code, Call request, Response response, String msg) {
                    MyCommon.showText(getActivity(),UIManager.getText("bn_os_send_success"));
                    FloatWidgetModel.getInstance().countDown(btn_send_code);

                }

                @Override
                public void onFailure(int code, Call request, String msg) {
                    MyCommon.showText(getActivity(),msg);
                }
            });

        } else if (viewId == btn_ok.getId()) {
            phone = etx_phone.getText().toString();
            areaCode = tv_area_code.getCode();
            code = etx_code.getText().toString();
            // Each check returns on failure, in the order phone, area code, code. For example, a
            // filled phone with no area code reports only the missing area code, even if the code
            // field is empty.
            if(TextUtils.isEmpty(phone)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_phone_is_null"));
                return;
            }else if(TextUtils.isEmpty(areaCode)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_area_code_is_null"));
                return;
            }else if(TextUtils.isEmpty(code)){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_code_is_null"));
                return;
            }

            final String userName = UserInfo.getInstance().getUserName();
            String token = UserInfo.getInstance().getToken();

            // The request combines the form's area code, number and verification code with the
            // user name and token from the stored UserInfo.
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setArea_code(areaCode);
            loginInfo.setPhone(phone);
            loginInfo.setUserName(userName);
            loginInfo.setToken(token);
            loginInfo.setTelCode(code);
            loginInfo.setBindType(FloatWidgetModel.Type.UN_BIND_PHONE);

            FloatWidgetModel.getInstance().opBindEmailOrPhone(loginInfo,new ICallback() {
                @Override
                public void onFinished(int code, JSONObject data) {
                    MyCommon.showText(getActivity(), data.optString("msg"));
                    if(code==1){

                        // The user name captured before the request is passed with the
                        // UN_BIND_PHONE type and an empty third argument, and then the screen
                        // returns to its parent.
                        FloatWidgetModel.getInstance().upDatePhoneInfo(FloatWidgetModel.Type.UN_BIND_PHONE,userName,"");

                        floatWidgetFragment.onChildBack();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the picker's popup as the fragment is destroyed, so a popup opened through
        // showView does not stay on screen afterwards.
        tv_area_code.closePopupWindow();
    }
}
