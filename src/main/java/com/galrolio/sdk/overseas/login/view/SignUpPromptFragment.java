/*
 * Shown after sign-up: displays the account name and password taken from the fragment bundle, plus
 * a start-game button with a three-second countdown. On the first global layout,
 * UIManager.savePhone receives the root view and "bn_" plus the user name. If it returns true the
 * countdown starts; otherwise LOGIN_SUCCESS is reported at once. When the countdown reaches zero,
 * or the button is clicked, LOGIN_SUCCESS is reported with JSON built from the bundle's "sid" and
 * "msg".
 */
package com.galrolio.sdk.overseas.login.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

/**
 * 注册成功界面 </br>
 * 可倒数3秒自动启动游戏，点击按钮立即启动游戏
 */
public class SignUpPromptFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button btn_start_game;
    private TextView tv_user_name;
    private TextView tv_password;
    /**
     * Seconds left on the countdown, starting at 3; each tick subtracts one.
     */
    private int time = 3;
    private String userName;
    private String password;
    private Runnable runnable;
    private Handler handler;
    /**
     * Global layout fires many times, so this flag makes savePhone and the countdown run only
     * once.
     */
    private boolean isStart = false;

    public SignUpPromptFragment() {
        // Created in the constructor, so the Handler binds to the constructing thread's Looper.
        handler = new Handler();
    }


    protected int getLayoutResId() {
        return UIManager.getLayout(activity, "bn_os_fragment_sign_up_prompt");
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

    public void initView() {
        btn_start_game = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_start_game"));
        tv_user_name = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_user_name"));
        tv_password = rootView.findViewById(UIManager.getID(activity, "bn_os_tv_password"));

        btn_start_game.setOnClickListener(this);
    }


    public void initData() {

        if (getFragmentBundle() != null) {
            userName = getFragmentBundle().getString("userName");
            password = getFragmentBundle().getString("pass");
            tv_user_name.setText(UIManager.getText("bn_os_btn_account") + " : " + userName);
            tv_password.setText(UIManager.getText("bn_os_pass_text") + " : " + password);
        }
        btn_start_game.setText(UIManager.getText("bn_os_start_game") + " ( " + time + " )");
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isStart) {
                    isStart = true;
                    // The boolean result of savePhone picks between the countdown and an immediate
                    // callback.
                    if (UIManager.savePhone(getActivity(), rootView, "bn_"+userName)) {
                        statrTime();
                    } else {
                        String sid = getFragmentBundle().getString("sid");
                        String msg = getFragmentBundle().getString("msg");
                        onCallback(YW_Constants.User.LOGIN_SUCCESS, LoginModel.getInstance().getJsonLoginInfo("yw", sid, msg));
                    }


                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == btn_start_game.getId()) {
            // Removes the pending tick so the countdown cannot report success a second time after
            // the click.
            handler.removeCallbacks(runnable);
            String sid = getFragmentBundle().getString("sid");
            String msg = getFragmentBundle().getString("msg");
            onCallback(YW_Constants.User.LOGIN_SUCCESS, LoginModel.getInstance().getJsonLoginInfo("yw", sid, msg));
        }

    }

    /**
     * Each tick posts a new runnable one second later and stores it in runnable, so
     * removeCallbacks always targets the latest one. Trace: 3 becomes 2 after 1s, 1 after 2s, and
     * at 3s it reaches 0 and calls onCallback.
     */
    public void statrTime() {
        runnable = new Runnable() {
            @Override
            public void run() {
                time--;
                if (time <= 0) {
                    String sid = getFragmentBundle().getString("sid");
                    String msg = getFragmentBundle().getString("msg");
                    onCallback(YW_Constants.User.LOGIN_SUCCESS, LoginModel.getInstance().getJsonLoginInfo("yw", sid, msg));
                } else {
                    btn_start_game.setText(UIManager.getText("bn_os_start_game") + " ( " + time + " )");
                    statrTime();
                }

            }
        };
        handler.postDelayed(runnable, 1000L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
