/*
 * Lets the user change the account password. It checks the old, new and confirm entries, shows a
 * progress dialog, then asks FloatWidgetModel to make the change with the user name and token. The
 * fragment registers itself with the model as the ChangePwdInterface, and onChangePwdSuccess and
 * onChangePwdFail each close that dialog and show a message. A success also rewrites the stored
 * password data, closes the float popup, logs the user out and notifies the login callback. When a
 * plain stored password exists, it is shown as a read-only old password and used directly.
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
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.common.util.Validator;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.floatwidget.iapi.ChangePwdInterface;
import com.galrolio.sdk.overseas.floatwidget.model.FloatWidgetModel;
import com.galrolio.sdk.overseas.floatwidget.view.FloatWidgetFragment;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.view.res.UIManager;

public class ChangePwdFragment extends BaseFragment implements ChangePwdInterface, View.OnClickListener{

    private View rootView;
    private Button btn_ok,btn_back;
    private EditText etx_oldPass,etx_newPass,etx_confirmPass;
    private TextView tv_user_name;
    /**
     * Plain password stored for the user. When it is non-empty it is used instead of whatever the
     * old-password field holds.
     */
    private String pass;
    private FloatWidgetFragment floatWidgetFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(UIManager.getLayout(activity, "bn_os_fragment_float_change_pwd"), null);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView(){
        btn_ok = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_ok"));
        btn_back = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_back"));
        etx_oldPass = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_old_pass"));
        etx_newPass = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_new_pass"));
        etx_confirmPass = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_confirm_pass"));
        tv_user_name = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_user_name"));
        btn_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    public void initData(){
        floatWidgetFragment = getFloatWidgetFragment();
        // Registered here, before onClick can send any request, so the model holds this fragment
        // as its ChangePwdInterface.
        FloatWidgetModel.getInstance().setChangePwdInterface(this);
        pass = UserInfo.getInstance().getNormalPass();
        // Email logins show the email address as the account name; every other login type shows
        // the user name.
        if (UserInfo.getInstance().getLoginType().equals("email")){
            tv_user_name.setText(UIManager.getText("bn_os_game_user")+" "+UserInfo.getInstance().getEmail());
        }else {
            tv_user_name.setText(UIManager.getText("bn_os_game_user")+" "+UserInfo.getInstance().getUserName());
        }
        if (!TextUtils.isEmpty(pass)){
            // The field shows the password followed by a label, e.g. "abc123 ( label ) ". Focus is
            // disabled so it cannot be edited, and onClick reads pass rather than this decorated
            // text.
            etx_oldPass.setText(pass+ " ( " + UIManager.getText("bn_os_current_old_pwd") + " ) ");
            etx_oldPass.setFocusable(false);
            etx_oldPass.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back and OK checks are separate ifs, but a view has only one id, so at most one of
        // them runs.
        if (id == btn_back.getId()) {
            if (floatWidgetFragment != null) {
                floatWidgetFragment.onChildBack();
            }
        }
        if (id == btn_ok.getId()){
            String preOldPass = etx_oldPass.getText().toString();
            String oldPass;
            // With a stored password the field text is ignored, since it carries the label suffix.
            // Otherwise the typed old password is used.
            if (!TextUtils.isEmpty(pass)){
                oldPass = pass;
            } else {
                oldPass = preOldPass;
            }
            String newPass = etx_newPass.getText().toString();
            String confirmPass = etx_confirmPass.getText().toString();
            // The checks run in this order: any empty entry, then the format of the new and
            // confirm passwords, then the new password matching the old, then new and confirm
            // differing. The first failure shows its message and stops.
            if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass) || TextUtils.isEmpty(confirmPass)) {
                MyCommon.showText(getActivity(), UIManager.getText("bn_os_pwd_is_null"));
                return;
            }else {
                if (!Validator.validatePassword(newPass)||!Validator.validatePassword(confirmPass)){
                    MyCommon.showText(getActivity(), UIManager.getText("bn_os_input_pwd"));
                    return;
                }
                if (oldPass.equals(newPass)||oldPass.equals(confirmPass)){
                    MyCommon.showText(getActivity(), UIManager.getText("bn_os_new_and_old_pwd"));
                    return;
                }
                if (!newPass.equals(confirmPass)){
                    MyCommon.showText(getActivity(), UIManager.getText("bn_os_pwd_inconsistent"));
                    return;
                }
            }
            // The progress dialog stays open until onChangePwdSuccess or onChangePwdFail closes
            // it.
            showDialog(UIManager.getText("bn_os_modify_in"));
            FloatWidgetModel.getInstance().changePassWord(UserInfo.getInstance().getUserName(),oldPass,newPass,UserInfo.getInstance().getToken());
        }
    }

    /**
     * 密码修改成功的操作
     *
     * @param pass 成功后的新密码
     */
    @Override
    public void onChangePwdSuccess(String userName,String pass) {
        // The pass parameter hides the field of the same name, so this method works only with the
        // value passed in.
        closeDialog();
        MyCommon.showText(getActivity(), UIManager.getText("bn_os_modify_success"));
        //当前的用户密码需要更新到数据库中
        LoginModel.getInstance().upDateUsetInfo("normalPass","","userName",userName);
        // Only the form produced by generatePassword is kept, as md5Pass. The step before clears
        // normalPass, and both updates match on userName.
        LoginModel.getInstance().upDateUsetInfo("md5Pass",LoginModel.getInstance().generatePassword(pass),"userName",userName);
        // A successful change ends the session: the float popup closes and the local user is
        // logged out.
        FloatWindowSmallView.getInstance().onClosePopupWindow();
        UserInfo.getInstance().onLogout();
        // The game hears about the logout only if a login callback was registered.
        if (OverseasSDK.getInstance().getLoginCallBack() != null) {
            OverseasSDK.getInstance().getLoginCallBack().onFinished(YW_Constants.User.LOGOUT, MyCommon.jsonMsg(UIManager.getText("bn_os_logout_success")));
        }
    }

    /**
     * 密码修改失败的操作
     *
     * @param msg 错误内容
     */
    @Override
    public void onChangePwdFail(String msg) {
        // Closes the dialog opened in onClick and shows the failure text exactly as given.
        closeDialog();
        MyCommon.showText(getActivity(), msg);
    }
}
