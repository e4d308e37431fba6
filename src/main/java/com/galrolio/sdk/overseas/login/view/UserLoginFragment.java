/*
 * Shows the account/password login form, fills it from a stored account named in the
 * child-fragment bundle, and on the OK button turns the typed values into a LoginInfo that it
 * hands to LoginManager. onCreateView inflates the layout once and keeps it in rootView, so
 * initView and then initData run only on first creation. initView must run first because initData
 * writes into the views it finds. The request carries both the typed password and the value
 * LoginModel.generatePassword derives from it.
 */
package com.galrolio.sdk.overseas.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.util.Validator;
import com.galrolio.sdk.overseas.entity.LoginInfo;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.HashMap;
import java.util.List;

/***
 * 用户登录
 */
public class UserLoginFragment extends BaseFragment implements View.OnClickListener {

    public EditText etx_user_name;
    public EditText etx_user_pass;
    public EditText etx_code;
    private View rootView;
    public Button btn_ok;
    public Button btn_send_code;


    /**
     * The view is inflated with a null parent and reused on later calls, so text the user typed
     * survives when the fragment's view is recreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(UIManager.getLayout(activity,"bn_os_fragment_user_login"),null);
            initView();
            initData();
        }

        return rootView;
    }


    public void initView() {
        etx_user_name = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_user_name"));
        etx_user_pass = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_user_pass"));
        etx_code = rootView.findViewById(UIManager.getID(activity,"bn_os_etx_code"));
        etx_user_pass.setTypeface(etx_user_name.getTypeface());
        btn_ok = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_ok"));
        btn_send_code = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_send_code"));
        // Only the OK button gets a listener; the send-code button is hidden in initData and has
        // no handler here.
        btn_ok.setOnClickListener(this);
    }


    public void initData() {
        // This form has no verification-code step, so the code field and its button are removed
        // from layout.
        etx_code.setVisibility(View.GONE);
        btn_send_code.setVisibility(View.GONE);
        //显示当前最近登录的用户（密码不再保存在本地）
        if(getChildFragmentBundle() != null) {
            if(getChildFragmentBundle().containsKey("userName")) {
                // Looks up stored records whose userName equals the bundle value; only the first
                // match is used, and an empty result leaves the fields as they are.
                List<HashMap<String,Object>> list = LoginModel.getInstance().getUserInfo("userName",getChildFragmentBundle().getString("userName"));
                if(list.size() > 0) {
                    String userName = list.get(0).get("userName").toString();
                    // For records stored with loginType "email", the stored email is shown instead
                    // of userName. Each key read here must exist in the record, since toString on
                    // a missing value throws NullPointerException.
                    boolean isLogin = list.get(0).get("loginType").toString().equals("email");
                    if (isLogin) {
                        userName = list.get(0).get("email").toString();
                    }
                    String passWord = list.get(0).get("normalPass").toString();
                    setUserInfo(userName, passWord);
                }
            }
        }
    }


    /**
     * Null or empty values leave the field's current text untouched rather than clearing it.
     */
    public void setUserInfo(String name, String pass) {
        if (!TextUtils.isEmpty(name)) {
            etx_user_name.setText(name);
        }

        if (!TextUtils.isEmpty(pass)) {
            etx_user_pass.setText(pass);
        }
    }


    public void onClick(View v) {

        if (v.getId() == btn_ok.getId()) {
            // The protocol-checkbox gate applies only when a hosting login fragment exists;
            // without one, login goes ahead unchecked.
            if(getLoginActivityFragemnt() != null) {
                if(!getLoginActivityFragemnt().isCheckProtocol()) {
                    MyCommon.showText(getActivity(),UIManager.getText("bn_os_check_protocol"));
                    return;
                }
            }
            showDialog(UIManager.getText("bn_os_login_in"));
            String name = etx_user_name.getText().toString(); //userName
            String pass = etx_user_pass.getText().toString();//password
            LoginInfo mLoginInfo = new LoginInfo();
            mLoginInfo.setLoginType(LoginManager.LoginType.USER);
            mLoginInfo.setUserName(name);
            // Reaching this line means the checkbox test passed or there was no host to ask.
            mLoginInfo.setCheckProtocol(true);
            if (Validator.isEmail(name)) {
                mLoginInfo.setEmail(name);
                mLoginInfo.setLoginType(LoginManager.LoginType.EMAIL);
            }
            mLoginInfo.setPassword(pass);
            // Both the raw password and the generated form are sent, so the login code can use
            // either.
            mLoginInfo.setMd5Pass(LoginModel.getInstance().generatePassword(pass));
            LoginManager.getInstance().login(mLoginInfo);
        }
    }

}
