/*
 * Sign-up form: a user-name field, a password field and an email code row that appears only when
 * the name is an email address. Sign-up checks that name and password are present, validates the
 * password and checks the parent's protocol box, then builds a SignInfo for LoginManager.signUp.
 * An email name is sent as E_MAIL with its code; any other name is sent as USER_NAME. The
 * send-code button requests a "mailreg" code and then locks itself during a 45-second countdown.
 */
package com.galrolio.sdk.overseas.login.view;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.common.util.Validator;
import com.galrolio.sdk.overseas.entity.SignInfo;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import okhttp3.Call;
import okhttp3.Response;

public class SignUpFragment extends BaseFragment implements View.OnClickListener{
	private View rootView;
	public EditText etx_user_name;
	public Button btn_send_code;
	public EditText etx_code;
	public EditText etx_user_pass;
	public Button btn_ok;
	/**
	 * Mirrors the visibility of the code row; the text watcher sets it.
	 */
	public int isShowCode=View.GONE;
	private ProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView == null) {
			// initData hides the code row and relabels the OK button, turning this layout into a
			// sign-up form.
			rootView = inflater.inflate(UIManager.getLayout(activity, "bn_os_fragment_user_login"), null);
			initView();
			initData();
		}  
		return rootView; 
	}

	public void initView(){
		etx_user_name=rootView.findViewById(UIManager.getID(activity,"bn_os_etx_user_name"));

		etx_user_pass=rootView.findViewById(UIManager.getID(activity,"bn_os_etx_user_pass"));
		etx_code=rootView.findViewById(UIManager.getID(activity,"bn_os_etx_code"));
		// Gives the password field the same typeface as the name field, since password input types
		// can switch the font to monospace.
		etx_user_pass.setTypeface(etx_user_name.getTypeface());
		btn_ok=rootView.findViewById(UIManager.getID(activity,"bn_os_btn_ok"));
		btn_send_code=rootView.findViewById(UIManager.getID(activity,"bn_os_btn_send_code"));

		btn_ok.setOnClickListener(this);
		btn_send_code.setOnClickListener(this);
		etx_user_name.addTextChangedListener(userNameTextWatcher);
	}
	public void initData(){
		etx_code.setVisibility(View.GONE);
		btn_send_code.setVisibility(View.GONE);
		btn_ok.setText(UIManager.getText("bn_os_btn_sign_up"));
		// In landscape the name field's IME action is Done. onConfigurationChanged keeps this in
		// step when the screen rotates.
		if(ScreenUtils.isLandscape(activity)){
			etx_user_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			etx_user_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}else{
			etx_user_name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==btn_ok.getId()){
			String userName=etx_user_name.getText().toString();
			String password=etx_user_pass.getText().toString();
			String emailCode=etx_code.getText().toString();

			// Each failed check shows a toast and returns before the progress dialog opens.
			if(TextUtils.isEmpty(userName)){
				MyCommon.showText(getActivity(), UIManager.getText("bn_os_user_name_is_null"));
				return ;
			}
			if(TextUtils.isEmpty(password)){
				MyCommon.showText(getActivity(), UIManager.getText("bn_os_pwd_is_null"));
				return ;
			}
			if(!Validator.validatePassword(password)){
				MyCommon.showText(getActivity(), UIManager.getText("bn_os_input_pwd"));
				return ;
			}
			// The protocol check applies only when a parent login fragment exists.
			if(getLoginActivityFragemnt()!=null&&!getLoginActivityFragemnt().isCheckProtocol()){
				MyCommon.showText(getActivity(), UIManager.getText("bn_os_check_protocol"));
				return ;
			}
			// The dialog opens before the email branch, so that branch must close it itself if the
			// code is missing.
			showDialog(UIManager.getText("bn_os_sign_up_in"));
			// For email sign-up the name also serves as the email and the code goes with it; the
			// user-name path sends no code.
			if(Validator.isEmail(userName)){
				//邮箱注册
				if(TextUtils.isEmpty(emailCode)){
					MyCommon.showText(getActivity(), UIManager.getText("bn_os_code_is_null"));
					closeDialog();
					return ;
				}
				SignInfo signInfo = new SignInfo();
				signInfo.setSignType(LoginManager.SignUpType.E_MAIL);
				signInfo.setCheckProtocol(getLoginActivityFragemnt().isCheckProtocol());
				signInfo.setUserName(userName);
				signInfo.setPassword(password);
				signInfo.setEmailCode(emailCode);
				signInfo.setEmail(userName);
				LoginManager.getInstance().signUp(signInfo);

			}else{
				//非邮箱注册
				SignInfo signInfo = new SignInfo();
				signInfo.setSignType(LoginManager.SignUpType.USER_NAME);
				signInfo.setCheckProtocol(getLoginActivityFragemnt().isCheckProtocol());
				signInfo.setUserName(userName);
				signInfo.setPassword(password);
				LoginManager.getInstance().signUp(signInfo);
			}
		}else if(id==btn_send_code.getId()){	
			String email=etx_user_name.getText().toString();
			if(!Validator.isEmail(email)){
				MyCommon.showText(getActivity(), UIManager.getText("bn_os_email_format_error"));
			}else{
				showDialog(UIManager.getText("bn_os_sending_in"));
				// On success the server message is shown, the resend countdown starts and the
				// dialog closes. On failure only the message is shown.
				LoginManager.getInstance().sendCode(email, "mailreg", new OkHttpInterface.CallBack() {
					@Override
					public void onSuccess(int code, Call call, Response response, String msg) {
						MyCommon.showText(getActivity(),msg);
						countDown();
						closeDialog();
					}

					@Override
					public void onFailure(int code, Call call, String msg) {
						MyCommon.showText(getActivity(),msg);
						closeDialog();
					}
				});
			}
		}
	}

	TextWatcher userNameTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Re-reads the field on every edit, so the code row appears or disappears as soon as
			// the text becomes or stops being an email.
			String email = etx_user_name.getText().toString();
			if(Validator.isEmail(email)){
				isShowCode =View.VISIBLE;	
				etx_code.setVisibility(View.VISIBLE);
				btn_send_code.setVisibility(View.VISIBLE);
			}else{
				isShowCode =View.GONE;
				etx_code.setVisibility(View.GONE);
				btn_send_code.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Locks the send button for 45s, ticking once a second. With 44999ms left the label shows
	 * "44s" plus the resend text. onFinish unlocks the button. The timer is not stored, so it
	 * cannot be cancelled.
	 */
	private void countDown() {
		btn_send_code.setClickable(false);
		CountDownTimer timer = new CountDownTimer(45000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_send_code.setText( millisUntilFinished / 1000 + "s " +UIManager.getText("bn_os_btn_second_resend"));
			}

			@Override
			public void onFinish() {
				btn_send_code.setClickable(true);
				btn_send_code.setText(UIManager.getText("bn_os_resend"));
			}
		};
		timer.start();
	}
}
