/*
 * Builds the user-center panel of the float widget. The view is inflated once. It shows the SDK
 * version and a user name chosen by login type, and it queries the server for email and phone
 * binding status (the phone row only when isPhoneView is true). Clicks close the floating popup,
 * log out and notify the game's login callback, or open the change-password, bind or unbind child
 * screens through floatWidgetFragment.showFragment. Whether the bind or unbind screen opens
 * depends on whether the stored email or phone is empty. upDateText and upDateCloseButton can be
 * called again later to refresh the status texts and the close button.
 */
package com.galrolio.sdk.overseas.floatwidget.view.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.floatwidget.model.FloatWidgetModel;
import com.galrolio.sdk.overseas.floatwidget.view.FloatWidgetFragment;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.view.res.UIManager;

import org.json.JSONObject;

/**
 * @desc 用户中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button btn_logout, btn_close;
    private RelativeLayout btn_change_pass, btn_bind_email, btn_bind_phone;
    private FloatWidgetFragment floatWidgetFragment;
    /**
     * Read once in initData. loginType must be non-null, because initData switches on it and
     * onClick calls equals on it.
     */
    private String email, loginType, userName;
    private TextView tv_user_title, tv_user_name, tv_email_text, tv_phone_text, tv_sdk_version;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call, so initView and initData run once per
        // fragment instance and a later onCreateView reuses the same widgets.
        if(rootView == null){
            rootView = inflater.inflate(UIManager.getLayout(activity, "bn_os_fragment_float_user_center"),null);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView(){
        tv_user_title = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_game_user_title"));//游戏用户：
        tv_user_name = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_user_name"));//游戏用户
        tv_email_text = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_email_text"));
        tv_phone_text = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_phone_text"));
        tv_sdk_version = rootView.findViewById(UIManager.getID(activity,"bn_os_tv_sdk_version"));
        btn_logout = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_logout"));//退出登录
        btn_close = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_close"));//关闭
        btn_change_pass = rootView.findViewById(UIManager.getID(activity,"bn_os_layout_change_pass"));//修改密码

        btn_bind_email = rootView.findViewById(UIManager.getID(activity,"bn_os_layout_bind_email"));//绑定邮箱
        btn_bind_phone = rootView.findViewById(UIManager.getID(activity,"bn_os_layout_bind_phone"));//绑定手机

        btn_logout.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_change_pass.setOnClickListener(this);
        btn_change_pass.setOnClickListener(this);
        btn_bind_email.setOnClickListener(this);
        btn_bind_phone.setOnClickListener(this);
    }

    public void initData() {
        floatWidgetFragment = getFloatWidgetFragment();
        // The close button is hidden in landscape and shown in portrait, based on the orientation
        // at this moment.
        upDateCloseButton();

        // The phone row is only ever made visible here; when isPhoneView is false it keeps the
        // visibility from the layout.
        if(SDKManager.getInstance().isPhoneView()){
            btn_bind_phone.setVisibility(View.VISIBLE);
        }

        loginType = UserInfo.getInstance().getLoginType();
        userName = UserInfo.getInstance().getUserName();
        email = UserInfo.getInstance().getEmail();

        //1、显示版本号
        tv_sdk_version.setText(UIManager.getText("bn_os_sdk_verison")+" : v"+ SDKManager.getInstance().getSDKVersion());

        //2、邮箱、第三方登录显示邮箱为用户名
        switch (loginType){
            // For email logins, a non-empty stored email is shown as the user name and marked
            // bound; an empty one falls back to the user name and marks the email unbound. Both
            // branches break, so neither falls through to the next case.
            case "email":
                if(!TextUtils.isEmpty(email)){
                    tv_user_name.setText(email);
                    tv_email_text.setText(UIManager.getText("bn_os_tv_is_bind"));
                    break;
                }else{
                    tv_user_name.setText(userName);
                    tv_email_text.setText(UIManager.getText("bn_os_tv_no_bind"));
                    break;
                }
            case "facebook":
                // The provider name is appended to the existing title text, for example "Game
                // user:" becomes "Game user: ( Facebook )". The email stands in as the user name,
                // and the email status is blanked.
                tv_user_title.setText(tv_user_title.getText()+" ( Facebook )");
                tv_user_name.setText(email);
                tv_email_text.setText("");
                // Returning here skips the server status query below, so the three third-party
                // login types never fetch binding status.
                return;
            case "google":
                tv_user_title.setText(tv_user_title.getText()+" ( Google )");
                tv_user_name.setText(email);
                tv_email_text.setText("");
                return;
            case "naver":
                tv_user_title.setText(tv_user_title.getText()+" ( Naver )");
                tv_user_name.setText(email);
                tv_email_text.setText("");
                return;
            // Any other login type, such as "phone", shows the stored user name and keeps the
            // layout's status texts until the server query answers.
            default:
                tv_user_name.setText(userName);
                break;
        }

        //3、查询邮箱和手机的绑定状态
        FloatWidgetModel.getInstance().getUserInfoApi(UserInfo.getInstance().getUserName(),UserInfo.getInstance().getToken(),new ICallback() {
            @Override
            public void onFinished(int code, JSONObject data) {
                // On success, a status is marked bound only when the returned field is non-empty.
                // An empty field leaves the current text unchanged (the layout's "未绑定" unless set
                // above). On failure, both statuses are marked unbound.
                if(code==1){
                    // The local email here hides the email field, so the field keeps the value
                    // read above. The status rows are filled from the "mail" and "phone" strings
                    // in the response's "content" object.
                    String email = data.optJSONObject("content").optString("mail");
                    String phone = data.optJSONObject("content").optString("phone");
                    if(!TextUtils.isEmpty(email)){
                        tv_email_text.setText(UIManager.getText("bn_os_tv_is_bind"));
                    }
                    // Phone status is only touched when the phone row is shown, matching the
                    // visibility rule in initData.
                    if(SDKManager.getInstance().isPhoneView() && !TextUtils.isEmpty(phone)){
                        tv_phone_text.setText(UIManager.getText("bn_os_tv_is_bind"));
                    }
                }else {
                    tv_email_text.setText(UIManager.getText("bn_os_tv_no_bind"));
                    if(SDKManager.getInstance().isPhoneView()){
                        tv_phone_text.setText(UIManager.getText("bn_os_tv_no_bind"));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == btn_close.getId()) {
            // Only closes the floating popup; the user stays logged in.
            FloatWindowSmallView.getInstance().onClosePopupWindow();
        }else if (viewId == btn_logout.getId()) {
            // Logout runs in this order: show a notice, close the popup, call UserInfo.onLogout,
            // then report LOGOUT with a JSON message to the game's login callback. When no
            // callback is registered, the notification is skipped.
            MyCommon.showText(getActivity(), UIManager.getText("bn_os_btn_logout"));
            FloatWindowSmallView.getInstance().onClosePopupWindow();
            UserInfo.getInstance().onLogout();
            if(OverseasSDK.getInstance().getLoginCallBack() != null){
                OverseasSDK.getInstance().getLoginCallBack().onFinished(YW_Constants.User.LOGOUT, MyCommon.jsonMsg(UIManager.getText("bn_os_logout_success")));
            }
        } else if (viewId == btn_change_pass.getId()) {
            // Password change is refused for phone and for the three third-party login types;
            // email and any other login type go on to the change-password screen.
            if(loginType.equals("phone") || loginType.equals("facebook") || loginType.equals("google") || loginType.equals("naver")){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_login_type_not_support"));
                return;
            }
            if(floatWidgetFragment!=null){
                ChangePwdFragment changePwdFragment = new ChangePwdFragment();
                floatWidgetFragment.showFragment(changePwdFragment,"changePwd");
            }else{
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_open_chg_pwd_error"));
            }
        }else if (viewId == btn_bind_email.getId()) {
            // Only the three third-party login types are refused here, so phone-login users may
            // bind an email.
            if(loginType.equals("facebook") || loginType.equals("google") || loginType.equals("naver")){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_login_type_not_support"));
                return;
            }
            if(floatWidgetFragment!=null){
                // The stored email is read again at click time instead of using the field read in
                // initData, so a bind or unbind made since then picks the right screen.
                if(TextUtils.isEmpty(UserInfo.getInstance().getEmail())){
                    BindEmailFragment bindEmailFragment = new BindEmailFragment();
                    floatWidgetFragment.showFragment(bindEmailFragment,"bindEmail");
                }else{
                    UnBindEmailFragment unBindEmailFragment = new UnBindEmailFragment();
                    floatWidgetFragment.showFragment(unBindEmailFragment,"unBindEmail");
                }
            }else{
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_open_bind_email_error"));
            }
        }else if (viewId == btn_bind_phone.getId()) {
            // The same refusal rule as for email: only the three third-party login types are
            // blocked.
            if(loginType.equals("facebook") || loginType.equals("google") || loginType.equals("naver")){
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_login_type_not_support"));
                return;
            }
            if(floatWidgetFragment!=null){
                // An empty stored phone opens the bind screen; any non-empty value, such as the
                // "area,number" form the unbind screen parses, opens the unbind screen.
                if(TextUtils.isEmpty(UserInfo.getInstance().getPhone())){
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    floatWidgetFragment.showFragment(bindPhoneFragment,"bindPhone");
                }else{
                    UnBindPhoneFragment unBindPhoneFragment = new UnBindPhoneFragment();
                    floatWidgetFragment.showFragment(unBindPhoneFragment,"unBindPhone");
                }
            }else{
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_open_bind_email_error"));
            }
        }
    }

    /**
     * Sets each status from its argument: non-empty means bound, empty or null means not bound.
     * The phone status is set only when isPhoneView is true. Any exception is caught and printed,
     * for example when called before initView has found the text views.
     */
    public void upDateText(String email, String phone){
        try {
            if(!TextUtils.isEmpty(email)){
                tv_email_text.setText(UIManager.getText("bn_os_tv_is_bind"));
            }else {
                tv_email_text.setText(UIManager.getText("bn_os_tv_no_bind"));
            }
            if(SDKManager.getInstance().isPhoneView()){
                if(!TextUtils.isEmpty(phone)){
                    tv_phone_text.setText(UIManager.getText("bn_os_tv_is_bind"));
                }else {
                    tv_phone_text.setText(UIManager.getText("bn_os_tv_no_bind"));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call checks the orientation again: the close button is hidden in landscape and visible
     * in portrait.
     */
    public void upDateCloseButton(){
        if(ScreenUtils.isLandscape(activity)){
            btn_close.setVisibility(View.GONE);
        }else{
            btn_close.setVisibility(View.VISIBLE);
        }
    }
}
