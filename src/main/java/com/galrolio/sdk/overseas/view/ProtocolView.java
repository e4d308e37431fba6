/*
 * Shows the user agreement and the privacy policy in a dialog, each with a checkbox, plus a start
 * button that works only when both are checked. onCreateView inflates a landscape or portrait
 * layout once, initView binds the views and the click handler, and initData puts the two protocol
 * fragments into their frames and disables the button. onClick toggles the check flags and calls
 * updateView to redraw the button and boxes, while the start button dismisses the dialog and
 * reports code 64 to its callback. A configuration change swaps this fragment for a new one, so
 * the layout matches the new orientation.
 */
package com.galrolio.sdk.overseas.view;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.login.view.protocol.PrivacyProtocol;
import com.galrolio.sdk.overseas.login.view.protocol.UserProtocol;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

public class ProtocolView extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button btn_start_game;
    private FrameLayout frame_user_protocol, frame_privacy_protocol;
    private LinearLayout btn_user_protocol, btn_privacy_protocol;
    private ImageView box_user_protocol, box_privacy_protocol;

    /**
     * Both flags start false, so the start button starts gray and disabled.
     */
    private boolean is_user_protocol = false, is_privacy_protocol = false;

    /**
     * The layout is chosen from the current orientation, but onCreateView inflates only once per
     * instance, which is why onConfigurationChanged replaces the whole fragment.
     */
    protected int getLayoutResId() {
        if (ScreenUtils.isLandscape(activity)) {
            return UIManager.getLayout(activity, "bn_os_fragment_user_protocol_start_landscape");
        } else {
            return UIManager.getLayout(activity, "bn_os_fragment_user_protocol_start_portrait");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), null);
            initView();
            initData();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initView() {
        frame_user_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_frame_user_protocol"));
        frame_privacy_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_frame_privacy_protocol"));

        btn_user_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_user_protocol"));
        btn_privacy_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_privacy_protocol"));

        box_user_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_box_user_protocol"));
        box_privacy_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_box_privacy_protocol"));

        btn_start_game = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_start_game"));
        btn_start_game.setOnClickListener(this);
        btn_user_protocol.setOnClickListener(this);
        btn_privacy_protocol.setOnClickListener(this);

    }

    public void initData() {
        // If either fragment is missing, both are created anew, replacing any one that already
        // existed.
        if (userProtocolFragment == null || privacyProtocolFragment == null) {
            userProtocolFragment = new UserProtocol();
            privacyProtocolFragment = new PrivacyProtocol();
        }
        // The button stays disabled until updateView sees both flags true.
        btn_start_game.setClickable(false);

        showUserProtocolFragment();
        showPrivacyProtocolFragment();
    }

    /**
     * 用户协议
     */
    private UserProtocol userProtocolFragment;

    /**
     * Both show methods add their transaction to the back stack under loginView, so back presses
     * can pop them.
     */
    public void showUserProtocolFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(frame_user_protocol.getId(), userProtocolFragment);
        transaction.addToBackStack("loginView");
        transaction.commit();
    }

    /**
     * 隐私协议
     */
    private PrivacyProtocol privacyProtocolFragment;

    public void showPrivacyProtocolFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(frame_privacy_protocol.getId(), privacyProtocolFragment);
        transaction.addToBackStack("loginView");
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checks are separate ifs, but a view has one id, so only one branch runs per click.
        if (id == btn_start_game.getId()) {
            dialogFragment.dismiss();
            // Code 64 with a JSON message is the result the dialog's callback receives when the
            // user starts.
            dialogFragment.getCallBack().onFinished(64, MyCommon.jsonMsg("成功"));
        }
        if (id == btn_user_protocol.getId()) {
            // In landscape each box toggles on its own, but in portrait the user box sets both
            // flags to the same value. So tapping it while both are unchecked checks both and
            // enables start in one tap.
            if (ScreenUtils.isLandscape(activity)) {
                is_user_protocol = !is_user_protocol;
            } else {
                is_user_protocol = !is_user_protocol;
                is_privacy_protocol = is_user_protocol;
            }
            updateView();
        }
        if (id == btn_privacy_protocol.getId()) {
            is_privacy_protocol = !is_privacy_protocol;
            updateView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // commitAllowingStateLoss lets the removal go through even after state has been saved. The
        // new protocolView fragment inflates the layout for the new orientation, with both check
        // flags reset to false.
        dialogFragment.getFragmentManager().beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
        showFragment(activity, "protocolView", null);
    }

    public void updateView() {
        // For example, user true and privacy false keep the button gray and unclickable, and only
        // true and true turn it blue.
        if (is_user_protocol && is_privacy_protocol) {
            btn_start_game.setClickable(true);
            btn_start_game.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_button_blue"));
        } else {
            btn_start_game.setClickable(false);
            btn_start_game.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_gray_background"));
        }

        if (is_user_protocol) {
            box_user_protocol.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_s_checkbox_user_icon_2"));
        } else {
            box_user_protocol.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_n_checkbox_user_icon_2"));
        }

        if (is_privacy_protocol) {
            box_privacy_protocol.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_s_checkbox_user_icon_2"));
        } else {
            box_privacy_protocol.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_n_checkbox_user_icon_2"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
