/*
 * Shows the users saved in LoginModel, with one of them in a header row, and lets the player log
 * in again as that user. The unfold button opens a PopupWindow that holds a ListView of all saved
 * users, and picking a row calls upDateUser and closes the popup. The login button passes the map
 * at userPosition to LoginManager.autoLogin, and the select-user button switches to the
 * "selectLogin" fragment. userPosition is shared by upDateUser, onClick, getLoginInfo and
 * upDateListView, so each of them reads or moves the same index into userList.
 */
package com.galrolio.sdk.overseas.login.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.login.adapter.UserInfoItemAdapter;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.HashMap;
import java.util.List;

/**
 * 登录用户
 * 
 */
public class SelectUserFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Cached root view: onCreateView inflates and initializes only while this is null, so a
	 * re-created view reuses the same hierarchy and state.
	 */
	private View rootView;
	private ListView lv_user_list;
	private Button btn_login;
	private Button btn_user_unfold;
	private Button btn_select_user;
	private ImageView iv_login_type;
	private TextView tv_user_name;
	private RelativeLayout layout_user_info;
	/**
	 * Each map holds the keys "loginType", "userName", "email", "tel" and "areaCode", which
	 * upDateUser reads with toString. upDateListView replaces the list.
	 */
	private List<HashMap<String, Object>> userList;
	private UserInfoItemAdapter adapter;
	private PopupWindow popupWindow;
	/**
	 * Height of the popup. It stays WRAP_CONTENT for three or fewer users; with more users it is
	 * three row heights plus 2dp, so the list scrolls.
	 */
	private int totalHei = 0;
	/**
	 * Stops a second popup from opening. It is set when the unfold button is clicked and cleared
	 * 200ms after closePopupWindow.
	 */
	private boolean isShowPopupWindow = false;
	private int userPosition = 0; // 记录用户点击的列表位置

	protected int getLayoutResId() {
		return UIManager.getLayout(activity, "bn_os_fragment_select_user");
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// initView must run before initData, because initData writes into the views that
			// initView looks up.
			rootView = inflater.inflate(getLayoutResId(), null);
			initView();
			initData();
		}
		return rootView;
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	public void initView() {
		tv_user_name = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_user_name"));
		iv_login_type = rootView.findViewById(UIManager.getID(activity, "bn_os_iv_login_type"));
		btn_login = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_login"));
		btn_select_user = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_select_user"));
		btn_user_unfold = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_user_unfold"));
		// The list is built in code, not taken from the layout, because it becomes the content of
		// the popup window.
		lv_user_list = new ListView(getActivity());
		// The color int -1 is 0xFFFFFFFF, opaque white. initData replaces it with a drawable when
		// users exist.
		lv_user_list.setBackgroundColor(-1);
		lv_user_list.setDividerHeight(0);
		layout_user_info = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_user_info"));

		btn_login.setOnClickListener(this);
		btn_select_user.setOnClickListener(this);
		btn_user_unfold.setOnClickListener(this);
	}

	public void initData() {
		userList = LoginModel.getInstance().getUserInfo();
		// With no saved users this returns before the adapter and the item listener are set, so
		// adapter stays null.
		if (userList.size() < 1) {
			return;
		}
		upDateUser(0);

		if (userList.size() <= 0) {
			btn_user_unfold.setVisibility(View.GONE);
		} else {
			btn_user_unfold.setVisibility(View.VISIBLE);
		}
		lv_user_list.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_layout_etx_gray"));
		lv_user_list.setVerticalScrollBarEnabled(false);
		adapter = new UserInfoItemAdapter(this, userList);

		lv_user_list.setAdapter(adapter);

		totalHei = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Measures the first row with unspecified specs (0, 0) to get its natural height. For
		// example, 40px rows and 5 users give a popup of 120px plus dip2px(2).
		View view = adapter.getView(0, null, lv_user_list);
		view.measure(0, 0);
		if (userList.size() > 3) {
			totalHei = view.getMeasuredHeight() * 3;
			totalHei += UIManager.dip2px(getActivity(), 2.0F);
		}
		
		lv_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
				upDateUser(position);
				closePopupWindow();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The three id checks run one after another. A stale userPosition closes the progress
		// dialog and shows an error instead of logging in.
		if (id == btn_login.getId()) {
			showDialog(UIManager.getText("bn_os_login_in"));
			
			if(userList.size()>userPosition){
				LoginManager.getInstance().autoLogin(userList.get(userPosition));	
			}else{
				closeDialog();
				MyCommon.showText(getActivity(), UIManager.getText("bn_os_select_user_error"));
			}	
		}
		if (id == btn_select_user.getId()) {
			showFragment(getActivity(), "selectLogin", null);
		}
		// While the flag is set, further unfold clicks are ignored until the delayed reset runs.
		if (id == btn_user_unfold.getId() && !isShowPopupWindow) {
			isShowPopupWindow = true;
			showUserList();
		}
	}

	/**
	 * 获取选择用户名
	 * 
	 * @return　选择的用户名
	 */
	public String getLoginUserName() {
		return tv_user_name.getText().toString();
	}
	
	public HashMap<String, Object>  getLoginInfo() {
		return userList.get(userPosition);
	}

	/**
	 * 更新登录用户显示
	 * 
	 * @param position　用户列表位置
	 */
	public void upDateUser(int position) {
		// The position is stored even when the list is empty, and the name is cleared in that
		// case.
		userPosition = position;
		if (userList.size() <= 0) {
			tv_user_name.setText("");
			return;
		}
		// Which text is shown depends on the drawable id for the login type. Email, Facebook and
		// Google show the email, and phone shows "+areaCode tel" (areaCode "86", tel "123" gives
		// "+86 123"). Any other type keeps userName.
		String loginType = userList.get(position).get("loginType").toString();
		String userName = userList.get(position).get("userName").toString();
		String email = userList.get(position).get("email").toString();
		String tel = userList.get(position).get("tel").toString();
		String areaCode = userList.get(position).get("areaCode").toString();
		tv_user_name.setText(userName);
		int loginTypeBg = LoginModel.getInstance().getLoginTypeBackground(loginType);
		iv_login_type.setBackgroundResource(loginTypeBg);
		
		if (loginTypeBg == UIManager.getDrawable(activity, "bn_os_btn_email_login")||
				loginTypeBg == UIManager.getDrawable(activity, "bn_os_btn_facebook_login")||
				loginTypeBg == UIManager.getDrawable(activity, "bn_os_btn_google_login")) {
			tv_user_name.setText(email);
		} else if (loginTypeBg == UIManager.getDrawable(activity, "bn_os_btn_tel_login")) {
			if (!TextUtils.isEmpty(areaCode)) {
				tv_user_name.setText("+"+areaCode+" "+tel);
			} else {
				tv_user_name.setText(tel);
			}
		}
	}
	
	/**
	 * 更新列表列表变化
	 * @param userName　用户名
	 */
	public void upDateListView(String userName) {
		// Reloads the users from LoginModel. If the removed name is the one shown, the first user
		// is shown instead; otherwise the index follows the user shown to its new place.
		Object shownUser = userList.get(userPosition).get("userName");
		userList= LoginModel.getInstance().getUserInfo();
		adapter.updateData(userList);
		adapter.notifyDataSetChanged();
		
		// Compares the shown text with the removed name. Because the shown text can be an email or
		// a phone number, it matches only when userName itself is displayed.
		if(tv_user_name.getText().toString().equals(userName)){
			upDateUser(0);
		}else{
			// If several users match, the last match wins. If none matches, userPosition keeps its
			// old value.
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i).get("userName").equals(shownUser)) {
					userPosition = i;
				}
			}
		}
		
		// Only resets the height to wrap; it is not recomputed for lists above three. Because
		// closePopupWindow sets popupWindow to null, the next popup picks up the new height.
		if (userList.size() <= 3) {
			totalHei = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		if(userList.size() <= 1){
			btn_user_unfold.setVisibility(View.GONE);
		}
		
		// With no users left, the dialog is dismissed and the login view reopens on "selectLogin"
		// with hideBack set, reusing the dialog's callback.
		if (userList.size() <= 0) {
			dialogFragment.dismiss();
			Bundle  fragmentBundle= new Bundle();
			fragmentBundle.putBoolean("hideBack", true);
			LoginModel.getInstance().showLoginView(activity, "selectLogin", fragmentBundle, dialogFragment.getCallBack());
		}
	}

	public void showUserList() {
		if (popupWindow == null) {
			// Created lazily, with the width of the user-info row, so the list lines up under it.
			popupWindow = new PopupWindow(lv_user_list, layout_user_info.getWidth(), totalHei);
		}

		// The color 0x000000 has zero alpha, so the popup background is transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
		popupWindow.update();

		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		// 设置点击窗口外边窗口消失
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		layout_user_info.getBottom();
		// Shown below the user-info row and shifted up by 1dp, so it overlaps that row's bottom
		// edge.
		popupWindow.showAsDropDown(layout_user_info, 0, UIManager.dip2px(getActivity(), -1.0F));
		// The unfold icon is turned 180 degrees while the list is open. closePopupWindow restores
		// the plain icon.
		Drawable rotateDrawable = ScreenUtils.getRotationImage(getActivity(), UIManager
				.getDrawable(activity, "bn_os_btn_unfold_icon"), null, 180);
		btn_user_unfold.setBackgroundDrawable(rotateDrawable);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches go through closePopupWindow, so the icon and the flag reset too.
				// Returning true consumes the event.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (popupWindow != null && popupWindow.isShowing()) {
						closePopupWindow();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 关闭列表Popup
	 */
	public void closePopupWindow() {
		// The icon is reset even when no popup is showing.
		btn_user_unfold.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_btn_unfold_icon"));
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		// 延迟重置，避免关闭时的点击立即再次展开列表
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isShowPopupWindow = false;
			}
		}, 200L);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
