/*
 * Shows a grid of other login methods and routes a tapped entry to the matching flow. onCreateView
 * inflates the layout once and caches it, then initView binds the back and close buttons and
 * initData fills the grid. For SDK UI type 1 the entries come from InitManager; for UI type 2 a
 * fixed list of four entries is built by getLoginBtnInfo. Each entry is a map whose "image" and
 * "text" values fill the item layout and whose "type" value picks the branch in onClickLoginList.
 * Flags in the fragment bundle can hide the back button or forward straight to the login screen.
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
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.login.manager.LoginManager;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.manager.InitManager;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreLoginMethodFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button btn_back;
    private Button btn_close;
    private List<HashMap<String, Object>> loginList;
    private GridView gridView;
    private SimpleAdapter simpleAdapter;

    protected int getLayoutResId() {
        return UIManager.getLayout(activity, "bn_os_fragment_more_login_method");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only once; when the fragment comes back from the back stack the cached
        // rootView is returned without running initView and initData again.
        if (null == rootView) {
            rootView = inflater.inflate(getLayoutResId(), null);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView() {
        btn_back = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_back"));
        btn_close = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_close"));
        gridView = rootView.findViewById(UIManager.getID(activity, "bn_os_gv_login_list"));
        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    public void initData() {
        // Only UI types 1 and 2 build a list and an adapter; any other value sets neither.
        if (SDKManager.getInstance().getSdkUiType() == 1) {
            loginList = InitManager.getInstance().getLoginTypeList(3, -1);
            // The "image" and "text" keys of each map are bound, in that order, to the item's
            // image view and text view.
            simpleAdapter = new SimpleAdapter(activity, loginList, UIManager.getLayout(activity, "bn_os_login_type_item")
                    , new String[]{"image", "text"}, new int[]{UIManager.getID(activity, "bn_os_iv_login_type"), UIManager.getID(activity, "bn_os_tv_text")});
        }
        if (SDKManager.getInstance().getSdkUiType() == 2) {
            // Fixed order for this UI type: user name, mail, Google, then Naver; the grid shows
            // them in this order.
            loginList = new ArrayList<>();
            loginList.add(getLoginBtnInfo("username"));
            loginList.add(getLoginBtnInfo("mail"));
            loginList.add(getLoginBtnInfo("google"));
            loginList.add(getLoginBtnInfo("naver"));
            simpleAdapter = new SimpleAdapter(activity, loginList, UIManager.getLayout(activity, "bn_os_login_type_item")
                    , new String[]{"image", "text"}, new int[]{UIManager.getID(activity, "bn_os_iv_login_type"), UIManager.getID(activity, "bn_os_tv_text")});
        }
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The position indexes the same loginList the adapter was built from, and the
                // entry's "type" string selects the action.
                onClickLoginList(loginList.get(position).get("type").toString());
            }
        });

        // Either "hideBack" or "isAutoReg" set to true hides the back button; a missing key or
        // false leaves it shown.
        if (null != getFragmentBundle()) {
            if (getFragmentBundle().containsKey("hideBack")) {
                if (getFragmentBundle().getBoolean("hideBack")) {
                    btn_back.setVisibility(View.GONE);
                }
            }
            if (getFragmentBundle().containsKey("isAutoReg")) {
                if (getFragmentBundle().getBoolean("isAutoReg")) {
                    btn_back.setVisibility(View.GONE);
                }
            }
            if (getFragmentBundle().containsKey("type")) {
                String type = getFragmentBundle().getString("type");
                if (!TextUtils.isEmpty(type)) {
                    // A bundle type of "email" or "userName" skips this screen and opens the login
                    // screen directly, passing the same bundle on.
                    if (type.equals("email") || type.equals("userName")) {
                        showFragment(getActivity(), "login", getFragmentBundle());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == btn_back.getId()) {
            onBackPressed();
        } else if (id == btn_close.getId()) {
            // Close does not go back; it reports LOGIN_CANCEL with a localized message through the
            // fragment callback.
            onCallback(YW_Constants.User.LOGIN_CANCEL, MyCommon.jsonMsg(UIManager.getText("bn_os_login_cancel")));
        }
    }

    /**
     * Unknown types fall through and do nothing. "mail" and "username" both open the login screen
     * without a bundle. Google and Facebook show a progress dialog first and pass this fragment to
     * LoginManager, while Naver shows no dialog and passes the activity.
     */
    public void onClickLoginList(String type) {
        switch (type) {
            case "phone":
                // The "phone" choice goes to the selectLogin screen with type "phone" in its
                // bundle.
                Bundle bundle = new Bundle();
                bundle.putString("type", "phone");
                showFragment(getActivity(), "selectLogin", bundle);
                break;
            case "mail":
                showFragment(getActivity(), "login", null);
                break;
            case "username":
                showFragment(getActivity(), "login", null);
                break;
            case "quickreg":
                showDialog(UIManager.getText("bn_os_fast_sign_up_in"));
                LoginManager.getInstance().fastLogin(false);
                break;
            case "google":
                showDialog(UIManager.getText("bn_os_login_in"));
                LoginManager.getInstance().googleLogin(this);
                break;
            case "facebook":
                showDialog(UIManager.getText("bn_os_login_in"));
                LoginManager.getInstance().facebookLogin(this);
                break;
            case "naver":
                LoginManager.getInstance().naverLogin(activity);
                break;
        }
    }

    /*
     *获取显示按钮信息
     * */
    private HashMap<String, Object> getLoginBtnInfo(String type) {
        HashMap<String, Object> itemData = new HashMap<>();
        itemData.put("type", type);
        // getLoginListInfo returns an array with the label at index 0 and the icon at index 1. It
        // is called once for each value.
        itemData.put("text", LoginModel.getInstance().getLoginListInfo(activity, type)[0]);
        itemData.put("image", LoginModel.getInstance().getLoginListInfo(activity, type)[1]);
        return itemData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void onBackPressed() {
        onBack();
    }

    @Override
    public void onStart() {
        super.onStart();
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
        // Activity results are handed to LoginManager, which was given this fragment when a Google
        // or Facebook login started here.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
