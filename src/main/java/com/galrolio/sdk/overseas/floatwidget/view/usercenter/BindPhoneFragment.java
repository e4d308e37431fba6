/*
 * Lets the signed-in user bind a phone number. The user picks an area code from a popup selector,
 * asks LoginManager for a verification code, then sends the area code, number, code, user name and
 * token through FloatWidgetModel. On success the phone info is stored as "areaCode,phone" and
 * control returns to the parent float widget, which is also where back leads. The view is inflated
 * once. The area-code selector is bound to this fragment in initView, and its popup is closed in
 * onDestroy.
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

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private EditText etx_phone,etx_code;
    /**
     * Each click re-reads these from the fields. The bind callback reads areaCode and phone when
     * the response arrives, so a later click before then changes what gets stored.
     */
    private String phone,areaCode,code;
    private TextView tv_user_name,tv_title,tv_text;
    /**
     * Area-code selector; getCode returns the current choice, which is checked for emptiness
     * before each request.
     */
    private SelectAreaCodeView tv_area_code;
    private RelativeLayout layout_phone;
    private Button btn_send_code,btn_ok,btn_back;
    private FloatWidgetFragment floatWidgetFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built on the first call only and reused afterwards, so initView and initData
        // never run twice.
        if (rootView == null) {
            rootView = inflater.inflate(UIManager.getLayout(activity, "bn_os_fragment_float_bind_phone"), null);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView(){
        tv_user_name = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_user_name"));
        tv_title = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_title"));
        tv_text = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_text"));
        tv_area_code = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_tel_area_code"));
        layout_phone = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_phone"));
        // The selector is given this fragment right after lookup, before any listener can open it.
        tv_area_code.init(this);
        etx_phone = rootView.findViewById(UIManager.getID(activity, "bn_os_etx_tel_num"));
        etx_code = rootView.findViewById(UIManager.getID(activity, "bn_os_etx_code"));
        btn_send_code = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_send_code"));
        btn_ok = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_ok"));
        btn_back = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_back"));
        tv_area_code.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    public void initData(){

        floatWidgetFragment = getFloatWidgetFragment();
        tv_user_name.setText(UIManager.getText("bn_os_game_user")+" "+UserInfo.getInstance().getUserName());
        tv_text.setText(UIManager.getText("bn_os_bind_phone_prompt"));
        // Only landscape is set here. In portrait the phone field keeps the action from the layout
        // until a configuration change.
        if(ScreenUtils.isLandscape(activity)){
            //横屏
            etx_phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gives the phone keyboard a Done action; portrait gives it Next.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            //横屏
            etx_phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }else {
            //竖屏
            etx_phone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == btn_back.getId()){
            // This screen has no dialog mode, unlike the email screen, so back always returns to
            // the parent float widget.
            floatWidgetFragment.onChildBack();
        } else if(v.getId() == tv_area_code.getId()) {
            // The selector is given the phone row layout when it opens its list.
            tv_area_code.showView(layout_phone);
        } else if(v.getId() == btn_send_code.getId()) {
            phone = etx_phone.getText().toString();
            areaCode = tv_area_code.getCode();
            // Only emptiness is checked before sending, in the order number then area code; there
            // is no format check on the number.
            if (TextUtils.isEmpty(phone)) {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_phone_is_null"));
                return;
            }
            if (TextUtils.isEmpty(areaCode)) {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_area_code_is_null"));
                return;
            }
            LoginManager.getInstance().sendTelCode(areaCode, phone, "bind", new OkHttpInterface.CallBack() {
                @Override
                public void onSuccess(int code, Call call, Response response, String msg) {
                    MyCommon.showText(getActivity(), UIManager.getText("bn_os_send_success"));
                    FloatWidgetModel.getInstance().countDown(btn_send_code);
                }
                @Override
                public void onFailure(int code, Call call, String msg) {
                    MyCommon.showText(getActivity(),msg);
                }
            });
        }else if(v.getId() == btn_ok.getId()){
            phone = etx_phone.getText().toString();
            areaCode = tv_area_code.getCode();
            code = etx_code.getText().toString();
            // The checks run in this order: number, area code, verification code. The first empty
            // one stops the request.
            if (TextUtils.isEmpty(phone)) {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_phone_is_null"));
                return;
            }
            if (TextUtils.isEmpty(areaCode)) {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_area_code_is_null"));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_code_is_null"));
                return;
            }

            String userName = UserInfo.getInstance().getUserName();
            String token = UserInfo.getInstance().getToken();
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setArea_code(areaCode);
            loginInfo.setPhone(phone);
            loginInfo.setUserName(userName);
            loginInfo.setToken(token);
            loginInfo.setTelCode(code);
            // The verification code travels in telCode, as on the email screen, and BIND_PHONE
            // marks the shared bind request as a phone bind.
            loginInfo.setBindType(FloatWidgetModel.Type.BIND_PHONE);
            FloatWidgetModel.getInstance().opBindEmailOrPhone(loginInfo, new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject object) {
                    MyCommon.showText(getActivity(), object.optString("msg"));
                    // Result code 1 is treated as success. The server's msg is shown for either
                    // outcome.
                    if(resultCode == 1)
                    {
                        // The area code and number are joined with a comma. For example, area code
                        // "1" and number "5550100" give "1,5550100".
                        FloatWidgetModel.getInstance().upDatePhoneInfo(FloatWidgetModel.Type.BIND_PHONE,userName,areaCode+","+phone);
                        floatWidgetFragment.onChildBack();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the selector popup so it does not stay on screen after the fragment is destroyed.
        tv_area_code.closePopupWindow();
    }
}
