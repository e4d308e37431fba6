/*
 * Shows a two-button dialog asking the user to bind an email to the account, reusing the quit
 * layout with its own text and sizes. One button opens the email view through a new
 * LoginFragmentManager. The other either reports NO_BIND_EMAIL to the caller's callback or saves
 * the current user name through savaBindEmailInfo. The bundle entry type chooses the mode: only
 * the value isBindEmail, with a callback present, routes results back to the caller.
 */
package com.galrolio.sdk.overseas.login.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.common.device.AndroidOSInfo;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.login.manager.LoginFragmentManager;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseDialog;
import com.galrolio.sdk.overseas.view.res.UIManager;

public class BindEmailFragment extends BaseDialog implements View.OnClickListener{
    private View rootView;
    private RelativeLayout activity_container;
    private TextView tv_quit_text;
    private Button btn_quit;
    private Button btn_continue;
    private String type;

    @Override
    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(), "bn_os_fragment_quit");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built once per instance; initView must run before initData, which reads the views it
        // looks up.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);

            initView();
            initData();
        }
        return rootView;
    }

    public void initView(){
        activity_container = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_activity_container"));
        tv_quit_text = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_tv_quit_text"));
        btn_quit = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_btn_quit"));
        btn_continue = rootView.findViewById(UIManager.getID(getActivity(), "bn_os_btn_continue"));
        btn_quit.setOnClickListener(this);
        btn_continue.setOnClickListener(this);

    }

    public void initData(){
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams)activity_container.getLayoutParams();
        // Changes the existing layout params object in place, fixing the container height at
        // 150dp.
        containerLayoutParams.height = UIManager.dip2px(getActivity(),150);

        tv_quit_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_quit_text.setTextColor(Color.parseColor("#000000"));
        tv_quit_text.setText(UIManager.getText("bn_os_bind_email_prompt_text"));

        RelativeLayout.LayoutParams quitLayoutParams = (RelativeLayout.LayoutParams)tv_quit_text.getLayoutParams();
        String lang = AndroidOSInfo.getLanguage(getActivity());
        // The text top margin is 30dp, reduced to 20dp only when the reported language is exactly
        // en-US.
        quitLayoutParams.topMargin = UIManager.dip2px(getActivity(),30);
        if(lang.equals("en-US")){
            quitLayoutParams.topMargin = UIManager.dip2px(getActivity(),20);
        }

        btn_quit.setText(UIManager.getText("bn_os_bind_text"));
        btn_continue.setText(UIManager.getText("bn_os_no_prompt"));
        // type stays null when the key is absent; onClick treats null and empty alike through
        // TextUtils.isEmpty.
        if(getBundleInfo() != null && getBundleInfo().containsKey("type")){
            type = getBundleInfo().getString("type");
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // btn_quit carries the bind label. It dismisses this dialog and opens the emailView under
        // tag bindEmail with bundle type loginBindEmail. In isBindEmail mode it uses type
        // isBindEmail instead and passes on the caller's callback with disableBackPress(false).
        if(id == btn_quit.getId()){
            dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("type","loginBindEmail");
            LoginFragmentManager loginFragmentManager = new LoginFragmentManager();
            if(!TextUtils.isEmpty(type) && type.equals("isBindEmail")
                    && getCallBack() != null){
                bundle.putString("type","isBindEmail");
                loginFragmentManager.setCallBack(getCallBack());
                loginFragmentManager.disableBackPress(false);
            }
            loginFragmentManager.setBundleInfo(bundle);
            loginFragmentManager.setTag("bindEmail");
            loginFragmentManager.setViewType("emailView");
            loginFragmentManager.show(getActivity().getFragmentManager(), "floatView");
        }
        // btn_continue carries the no-prompt label. In isBindEmail mode it finishes the caller's
        // flow with NO_BIND_EMAIL and returns without saving anything.
        if(id == btn_continue.getId()){
            if(!TextUtils.isEmpty(type) && type.equals("isBindEmail")
                    && getCallBack() != null){
                //未绑定退出
                getCallBack().onFinished(YW_Constants.User.NO_BIND_EMAIL,MyCommon.jsonMsg(UIManager.getText("bn_os_tv_no_bind")));
                dismiss();
                return;
            }
            // Outside that mode, the current user name is recorded through savaBindEmailInfo
            // before the dialog closes.
            LoginModel.getInstance().savaBindEmailInfo(UserInfo.getInstance().getUserName());
            dismiss();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
