/*
 * Shows the login entry screen in one of two layouts. A phone layout is used when the SDK UI type
 * is 2 or the bundle's "type" is "phone"; it has an area-code picker, a phone field and shortcut
 * buttons. Any other case uses a list layout, whose grid of login types is filled only when the UI
 * type is 1. onCreateView builds rootView once, initView binds the views, and initData fills the
 * grid and applies the bundle options. Clicks go through onClick and onClickLoginList, which open
 * other fragments by name or start a LoginManager login. The phone "next" button sends a code and,
 * on success, opens "telVerifyNum".
 */
package com.galrolio.sdk.overseas.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.manager.InitManager;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.view.SelectAreaCodeView;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录列表界面Fragment
 */
public class SelectLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached root, so initView and initData run only once per fragment instance.
     */
    private View rootView;

    public Button btn_back;
    public Button btn_close;
    /**
     * These phone-layout views are bound only when the UI type is 2 or isPhoneView is true, and
     * stay null in the list layout.
     */
    public RelativeLayout btn_fast_login;
    public RelativeLayout btn_fb_login;
    public RelativeLayout btn_layout_more_login;
    public EditText etx_tel_num;
    private SelectAreaCodeView tv_tel_area_code;
    public Button btn_next;

    /**
     * Bound only in initData, and only for UI type 1 outside phone view.
     */
    private Button btn_more_login;

    private View view_line;
    private GridView gridView;
    private RelativeLayout layout_title;
    private LinearLayout layout_login_type;

    /**
     * Each map holds "image" and "text" for the grid cell and "type" for the click route.
     */
    private List<HashMap<String, Object>> loginList;

    protected int getLayoutResId() {
        // This same condition decides which views exist, so initView, onClick and onDestroyView
        // repeat it before they touch phone-only views.
        if (SDKManager.getInstance().getSdkUiType() == 2 || isPhoneView()) {
            return UIManager.getLayout(activity, "bn_os_fragment_select_login_tel");
        } else {
            return UIManager.getLayout(activity, "bn_os_fragment_select_login_list");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with no parent; later calls return the cached tree without binding again.
            rootView = inflater.inflate(getLayoutResId(), null);

            initView();
            initData();
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initView() {
        btn_back = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_back"));
        btn_close = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_close"));
        view_line = rootView.findViewById(UIManager.getID(activity, "bn_os_view_line"));
        gridView = rootView.findViewById(UIManager.getID(activity, "bn_os_gv_login_list"));

        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        // Same test as getLayoutResId, because these IDs exist only in the phone layout.
        if (SDKManager.getInstance().getSdkUiType() == 2 || isPhoneView()) {
            btn_fast_login = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_btn_fast_reg"));
            btn_fb_login = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_btn_fb_login"));
            btn_layout_more_login = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_btn_more_login"));
            etx_tel_num = rootView.findViewById(UIManager.getID(activity, "bn_os_etx_tel_num"));
            tv_tel_area_code = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_tel_area_code"));
            btn_next = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_next"));
            layout_title = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_view"));
            layout_login_type = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_login_type"));

            // Phone view is also reached under UI type 1, and there the title bar and the
            // login-type row are hidden.
            if (isPhoneView()) {
                tv_tel_area_code.setShowNum(4);
                layout_title.setVisibility(View.GONE);
                layout_login_type.setVisibility(View.GONE);
            }
            // Passes this fragment to the area-code picker before its click listener is set.
            tv_tel_area_code.init(this);
            btn_fast_login.setOnClickListener(this);
            btn_fb_login.setOnClickListener(this);
            btn_layout_more_login.setOnClickListener(this);
            tv_tel_area_code.setOnClickListener(this);
            btn_next.setOnClickListener(this);

        }
    }

    public void initData() {
        // The grid exists only in the list layout, so it is filled only for UI type 1 outside
        // phone view.
        if (SDKManager.getInstance().getSdkUiType() == 1 && !isPhoneView()) {
            // The grid shows getLoginTypeList(0, 2), while the list from (0, -1) below is used
            // only to decide whether a "more" entry is needed.
            loginList = InitManager.getInstance().getLoginTypeList(0, 2);
            SimpleAdapter simpleAdapter = new SimpleAdapter(activity, loginList,
                    UIManager.getLayout(activity, "bn_os_login_type_item"),
                    new String[]{"image", "text"},
                    new int[]{
                            UIManager.getID(activity, "bn_os_iv_login_type"),
                            UIManager.getID(activity, "bn_os_tv_text")});

            // Fewer than 4 items gives 3 columns, so 2 items still sit in a 3-column grid; 4 or
            // more keep the layout's column count.
            if (loginList.size() < 4) {
                gridView.setNumColumns(3);
            }

            List<HashMap<String, Object>> listAll = InitManager.getInstance().getLoginTypeList(0, -1);
            btn_more_login = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_more_login"));
            // Appends " >" to the button's existing text; this runs only once because initData is
            // called only on first creation.
            btn_more_login.setText(btn_more_login.getText() + " >");
            btn_more_login.setOnClickListener(this);

            // For example, 5 login types in total show the divider and the "more" button, while 3
            // hide both.
            if (listAll.size() > 3) {
                view_line.setVisibility(View.VISIBLE);
                btn_more_login.setVisibility(View.VISIBLE);
            } else {
                view_line.setVisibility(View.GONE);
                btn_more_login.setVisibility(View.GONE);
            }

            gridView.setAdapter(simpleAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sends the tapped item's "type" value to the same routing used by the
                    // buttons.
                    onClickLoginList(loginList.get(position).get("type").toString());
                }
            });
        }

        // Either "hideBack" or "isAutoReg" set to true hides the back button.
        if (getFragmentBundle() != null) {
            if (getFragmentBundle().containsKey("hideBack") && getFragmentBundle().getBoolean("hideBack")) {
                btn_back.setVisibility(View.GONE);
            }

            if (getFragmentBundle().containsKey("isAutoReg") && getFragmentBundle().getBoolean("isAutoReg")) {
                btn_back.setVisibility(View.GONE);
            }

            // For "email" or "userName" this opens the "login" fragment with the same bundle. For
            // "phone" it fills in the saved number and area code, and the phone fields exist
            // because "phone" makes isPhoneView true.
            if (getFragmentBundle().containsKey("type") && !TextUtils.isEmpty(getFragmentBundle().getString("type"))) {
                String type = getFragmentBundle().getString("type");
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("email") || type.equals("userName")) {
                        showFragment(getActivity(), "login", getFragmentBundle());
                    } else if (type.equals("phone")) {
                        if (getFragmentBundle().containsKey("tel") && !TextUtils.isEmpty(getFragmentBundle().getString("tel"))) {
                            etx_tel_num.setText(getFragmentBundle().getString("tel"));
                        }
                        if (getFragmentBundle().containsKey("areaCode") && !TextUtils.isEmpty(getFragmentBundle().getString("areaCode"))) {
                            tv_tel_area_code.setAreaCode(getFragmentBundle().getString("areaCode"));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The branches are tested in order. Each one after close checks the UI type or phone view
        // before it calls getId, so a view that was never bound in the current layout is not used.
        if (id == btn_back.getId()) {
            onBackPressed();
        } else if (id == btn_close.getId()) {
            // Closing reports LOGIN_CANCEL through onCallback, with the cancel text wrapped by
            // MyCommon.jsonMsg.
            onCallback(YW_Constants.User.LOGIN_CANCEL, MyCommon.jsonMsg(UIManager.getText("bn_os_login_cancel")));
        } else if (SDKManager.getInstance().getSdkUiType() == 1 && !isPhoneView() && id == btn_more_login.getId()) {
            showFragment(getActivity(), "moreLogin", null);
        } else if (SDKManager.getInstance().getSdkUiType() == 2 && id == btn_fast_login.getId()) {
            onClickLoginList("quickreg");
        } else if (SDKManager.getInstance().getSdkUiType() == 2 && id == btn_fb_login.getId()) {
            onClickLoginList("facebook");
        } else if (SDKManager.getInstance().getSdkUiType() == 2 && id == btn_layout_more_login.getId()) {
            showFragment(getActivity(), "moreLogin", null);
        } else if ((SDKManager.getInstance().getSdkUiType() == 2 || isPhoneView()) && id == tv_tel_area_code.getId()) {
            tv_tel_area_code.showView(null);
        } else if ((SDKManager.getInstance().getSdkUiType() == 2 || isPhoneView()) && id == btn_next.getId()) {
            // An empty number is checked first, then an empty area code; either one shows a toast
            // and returns before any request is sent.
            final String tel_num = etx_tel_num.getText().toString();
            final String tel_area_code = tv_tel_area_code.getCode();
            if (TextUtils.isEmpty(tel_num)) {
                MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_phone_is_null")));
                return;
            }
            if (TextUtils.isEmpty(tel_area_code)) {
                MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_area_code_is_null")));
                return;
            }
            // The progress dialog shown here is closed by both the success and the failure
            // callback.
            showDialog(activity.getString(UIManager.getString(activity, "bn_os_sending_in")));
            // Requests a code for the "phonereg" purpose, using the area code and number checked
            // above.
            LoginManager.getInstance().sendTelCode(tel_area_code, tel_num, "phonereg", new OkHttpInterface.CallBack() {
                @Override
                public void onSuccess(int code, Call call, Response response, String type) {
                    closeDialog();
                    Bundle bundle = new Bundle();
                    // Gives "telVerifyNum" the area, the area code, the number, and the type
                    // string returned by the callback.
                    bundle.putString("area", tv_tel_area_code.getArea());
                    bundle.putString("area_code", tv_tel_area_code.getCode());
                    bundle.putString("tel_num", tel_num);
                    bundle.putString("type", type);
                    showFragment(activity, "telVerifyNum", bundle);
                    MyCommon.showText(activity, activity.getString(UIManager.getString(activity, "bn_os_send_success")));
                }

                @Override
                public void onFailure(int code, Call call, String msg) {
                    closeDialog();
                    MyCommon.showText(activity, msg);
                }
            });
        }
    }

    /**
     * 登录列表按钮
     *
     * @param type
     */
    public void onClickLoginList(String type) {
        // Any type not listed here does nothing. These keys are "username" and "mail", unlike
        // "userName" and "email" in initData.
        switch (type) {
            // Opens "selectLogin" again with type "phone", so the new instance uses the phone
            // view.
            case "phone":
                Bundle bundle = new Bundle();
                bundle.putString("type", "phone");
                showFragment(getActivity(), "selectLogin", bundle);
                break;
            case "username":
                showFragment(getActivity(), "login", null);
                break;
            case "mail":
                showFragment(getActivity(), "login", null);
                break;
            case "facebook":
                // Facebook and Google show a progress dialog and pass this fragment; Naver shows
                // none and passes the activity.
                showDialog(UIManager.getText("bn_os_login_in"));
                LoginManager.getInstance().facebookLogin(this);
                break;
            case "quickreg":
                showDialog(UIManager.getText("bn_os_fast_sign_up_in"));
                // Quick registration passes false to fastLogin.
                LoginManager.getInstance().fastLogin(false);
                break;
            case "google":
                showDialog(UIManager.getText("bn_os_login_in"));
                LoginManager.getInstance().googleLogin(this);
                break;
            case "naver":
                LoginManager.getInstance().naverLogin(activity);
                break;
        }
    }

    public boolean isPhoneView() {
        // True only when the bundle exists and its "type" equals "phone" exactly.
        return getFragmentBundle() != null && getFragmentBundle().containsKey("type") && "phone".equals(getFragmentBundle().get("type"));
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        // Closes the area-code popup if it is showing before the view is torn down.
        if (SDKManager.getInstance().getSdkUiType() == 2 || isPhoneView()) {
            if (tv_tel_area_code != null && tv_tel_area_code.isShown()) {
                tv_tel_area_code.closePopupWindow();
            }
        }

        // Under UI type 1, removes "type" from the fragment bundle, so later isPhoneView checks on
        // that bundle return false.
        if (SDKManager.getInstance().getSdkUiType() == 1 && isPhoneView()) {
            getFragmentBundle().remove("type");
        }
        super.onDestroyView();
    }

    /**
     * Back goes through the base class's onBack.
     */
    protected void onBackPressed() {
        onBack();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes on to LoginManager after the default handling, because the Facebook
        // and Google logins were started with this fragment.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
