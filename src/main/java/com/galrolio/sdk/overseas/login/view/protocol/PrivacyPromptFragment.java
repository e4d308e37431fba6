/*
 * Shows a privacy prompt built from five text pieces, two of them clickable links, with Agree and
 * Refuse buttons. Agree records the choice through LoginModel when a user name is known and then
 * fires the login callback; Refuse dismisses the dialog, logs the local user out and reports
 * LOGOUT through onCallback. If the fragment bundle carries an empty userName, initData skips the
 * prompt and fires the login callback at once. setICallBack must be called before either path that
 * reaches onLoginCallBack, since it calls the callback without a null check.
 */
package com.galrolio.sdk.overseas.login.view.protocol;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

public class PrivacyPromptFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_prompt_text;
    private Button btn_agree;
    private Button btn_refuse;
    private View rootView;
    /**
     * Set through setICallBack; needed before Agree is pressed or an empty userName arrives.
     */
    private ICallback loginCallBack;
    /**
     * Stays null when the bundle lacks the key, in which case Agree skips saving.
     */
    private String userName;

    protected int getLayoutResId() {
        return UIManager.getLayout(getActivity(),"bn_os_fragment_user_policy_prompt");
    }

    public void setICallBack(ICallback loginCallBack) {
        this.loginCallBack = loginCallBack;
    }


    /**
     * Inflated once and reused, so initView and initData run only on first creation.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(),null);
            initView();
            initData();
        }

        return rootView;
    }


    public void initView() {
        tv_prompt_text = rootView.findViewById(UIManager.getID(getActivity(),"bn_os_tv_text"));
        btn_agree = rootView.findViewById(UIManager.getID(getActivity(),"bn_os_btn_agree"));
        btn_refuse = rootView.findViewById(UIManager.getID(getActivity(),"bn_os_btn_refuse"));

        btn_agree.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);

    }


    public void initData() {

        // A present but empty userName short-circuits to the callback; an absent key still shows
        // the prompt with userName null.
        if(getFragmentBundle() != null) {
            if(getFragmentBundle().containsKey("userName")) {
                userName = getFragmentBundle().getString("userName");
                if(TextUtils.isEmpty(userName)) {
                    onLoginCallBack();
                    return;
                }
            }
        }
        // Segment 2 becomes the privacy link; both links open the "userProtocol" fragment and
        // differ only in the "type" extra that selects which document it shows.
        SpannableString privacyLink = new SpannableString(getPrivacyText(2));
        privacyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle mBundle = new Bundle();
                mBundle.putString("type","privacyProtocol");
                showFragment(activity,"userProtocol",mBundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#29B6EB"));
            }
        },0,privacyLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString userProtocolLink = new SpannableString(getPrivacyText(4));
        userProtocolLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle mBundle = new Bundle();
                mBundle.putString("type","userProtocol");
                showFragment(activity,"userProtocol",mBundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#29B6EB"));
            }
        },0,userProtocolLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Builds the sentence in order 1, link 2, 3, link 4, 5; append keeps the spans of
        // SpannableString pieces.
        tv_prompt_text.setText(getPrivacyText(1));
        tv_prompt_text.append(privacyLink);
        tv_prompt_text.append(getPrivacyText(3));
        tv_prompt_text.append(userProtocolLink);
        tv_prompt_text.append(getPrivacyText(5));
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        tv_prompt_text.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Any index outside 1 to 5 yields an empty string.
     */
    public String getPrivacyText(int index) {
        String text = "";
        switch (index) {
            case 1:
                text = UIManager.getText("bn_os_privacy_prompt_text_1");
                break;
            case 2:
                text = UIManager.getText("bn_os_privacy_prompt_text_2");
                break;
            case 3:
                text = UIManager.getText("bn_os_privacy_prompt_text_3");
                break;
            case 4:
                text = UIManager.getText("bn_os_privacy_prompt_text_4");
                break;
            case 5:
                text = UIManager.getText("bn_os_privacy_prompt_text_5");
                break;
        }
        return text;
    }


    public void onClick(View v) {

        int id = v.getId();
        if (id == btn_agree.getId()) {
            if(!TextUtils.isEmpty(userName)) {
                // The choice is saved only when a user name came in the bundle.
                LoginModel.getInstance().savaPrivacyPromptInfo(userName,false);
            }
            onLoginCallBack();
        }

        if (id == btn_refuse.getId()) {
            // Refuse never fires the login callback; it closes the dialog, clears the local user,
            // shows a toast and sends LOGOUT with the same message to onCallback.
            dialogFragment.dismiss();
            UserInfo.getInstance().onLogout();
            MyCommon.showText(activity,UIManager.getText("bn_os_refusal_privacy_protocol"));
            onCallback(YW_Constants.User.LOGOUT, MyCommon.jsonMsg(UIManager.getText("bn_os_refusal_privacy_protocol")));
        }
    }

    public void onLoginCallBack() {
        // Passes the fixed code 21 with no data; throws NullPointerException if setICallBack was
        // never called.
        loginCallBack.onFinished(21,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
