/*
 * Hosts a two-page ViewPager whose page 0 is the login form and page 1 the sign-up form, with tab
 * buttons that jump between them. An underline view slides under the tabs as the pager scrolls.
 * Its position comes from the page being scrolled, the last selected page and a tab strip width
 * fixed at 280dp. Selecting a page also toggles the sign-up code views, the forgot-password link
 * and the protocol label. A checkbox keeps an agreement flag that other code reads through
 * isCheckProtocol().
 */
package com.galrolio.sdk.overseas.login.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.YW_Constants;
import com.galrolio.sdk.overseas.login.adapter.MyFragmentPagerAdapter;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.ArrayList;
import java.util.List;

public class LoginActivityFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    public Button btn_back, btn_close, btn_user_login, btn_user_reg;
    public TextView btn_user_protocol, btn_forgetpwd;
    public MyViewPager viewPager_login_fragment;
    public CheckBox box_user_protocol;
    public View view_line;
    public UserLoginFragment userLoginFragment;
    public SignUpFragment signUpFragment;
    /**
     * currentIndex holds the last page reported by onPageSelected. screenWidth is the whole tab
     * strip's width in pixels, taken from 280dp in initTabLineWidth, and is not the device screen
     * width.
     */
    private int currentIndex, screenWidth;
    /**
     * Starts true and is updated only by the checkbox listener set up in initData.
     */
    private boolean isCheckProtocol = true;

    public boolean isCheckProtocol() {
        return isCheckProtocol;
    }

    /**
     * List order fixes the page positions: index 0 is the login page and index 1 the sign-up page,
     * matching the setCurrentItem calls in onClick.
     */
    private List<Fragment> list_fragment = new ArrayList<Fragment>();
    protected int getLayoutResId() {
        return UIManager.getLayout(activity, "bn_os_fragment_user_login_activity");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so view_line has already been found when its width is set here.
        initTabLineWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), null);
            initView();
            initData();
        }
        return rootView;
    }

    public void initView() {
        btn_back = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_back"));
        btn_close = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_close"));
        btn_user_login = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_user_login"));
        btn_user_reg = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_user_reg"));
        btn_user_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_user_protocol"));
        btn_forgetpwd = rootView.findViewById(UIManager.getID(activity, "bn_os_btn_forgetpwd"));
        viewPager_login_fragment = rootView.findViewById(UIManager.getID(activity, "bn_os_viewPager_login_fragment"));
        box_user_protocol = rootView.findViewById(UIManager.getID(activity, "bn_os_box_user_protocol"));
        view_line = rootView.findViewById(UIManager.getID(activity, "bn_os_view_line"));
        btn_back.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_user_login.setOnClickListener(this);
        btn_user_reg.setOnClickListener(this);
        btn_user_protocol.setOnClickListener(this);
        btn_forgetpwd.setOnClickListener(this);
    }

    public void initData(){
        userLoginFragment = new UserLoginFragment();
        signUpFragment = new SignUpFragment();
        list_fragment.add(userLoginFragment);
        list_fragment.add(signUpFragment);
        btn_forgetpwd.setVisibility(View.VISIBLE);
        // Any bundle this fragment was opened with is passed on to the login page only.
        if (getFragmentBundle() != null){
            userLoginFragment.setChildFragmentBundle(getFragmentBundle());
        }
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        MyFragmentPagerAdapter adapter = new ItemAdapter_Fragment(getChildFragmentManager(), list_fragment);
        viewPager_login_fragment.setAdapter(adapter);
        viewPager_login_fragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // The underline's left margin follows the drag. Pairs of currentIndex and position
                // that match no branch leave the margin unchanged.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_line
                        .getLayoutParams();
                if (currentIndex == 0 && position == 0){
                    // Dragging right from page 0. With screenWidth 560 px and offset 0.5, the
                    // margin is 0.5 * 280 + 0 = 140, halfway under the second tab.
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                } else if(currentIndex == 1 && position == 0){
                    // Dragging back from page 1 toward page 0. With screenWidth 560 px and offset
                    // 0.75, the margin is -(0.25) * 280 + 280 = 210.
                    lp.leftMargin = (int) ((-(1 -positionOffset)) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }else if(currentIndex == 1 && position == 1){
                    // Resting on page 1, where the offset is 0, the margin is 0 + 1 * 280 = 280,
                    // under the second tab.
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }else if(currentIndex == 2 && position == 1){
                    lp.leftMargin = (int) ((-(1 - positionOffset)) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
                }
                view_line.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved here so the next onPageScrolled call can pick the branch that matches the
                // page being left.
                currentIndex = position ;
                switch (position) {
                    case 0:
                        // Reaches directly into the sign-up fragment's views, so these calls need
                        // that page's views to exist by the time the selection fires.
                        signUpFragment.etx_code.setVisibility(View.GONE);
                        signUpFragment.btn_send_code.setVisibility(View.GONE);
                        btn_forgetpwd.setVisibility(View.VISIBLE);
                        btn_user_protocol.setText(UIManager.getText("bn_os_user_protocol_text"));
                        break;
                    case 1:
                        // Page 1 restores the code field and send button to the visibility value
                        // held in signUpFragment.isShowCode.
                        signUpFragment.etx_code.setVisibility(signUpFragment.isShowCode);
                        signUpFragment.btn_send_code.setVisibility(signUpFragment.isShowCode);
                        btn_forgetpwd.setVisibility(View.GONE);
                        btn_user_protocol.setText(UIManager.getText("bn_os_agree_text") + " " +UIManager.getText("bn_os_user_protocol_text"));
                        break;
                }
            }
        });

        box_user_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the flag in step with the checkbox and swaps between the checked and
                // unchecked drawable.
                isCheckProtocol = isChecked;
                if (isChecked){
                    box_user_protocol.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_s_checkbox_user_icon"));
                }else {
                    box_user_protocol.setBackgroundResource(UIManager.getDrawable(activity, "bn_os_n_checkbox_user_icon"));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each branch returns after it handles its button, so one click triggers one action.
        int id = v.getId();
        if (id == btn_back.getId()){
            onBackPressed();
            return;
        }
        if (id == btn_close.getId()){
            onCallback(YW_Constants.User.LOGIN_CANCEL, MyCommon.jsonMsg(UIManager.getText("bn_os_login_cancel")));
            return;
        }
        if (id == btn_user_login.getId()){
            viewPager_login_fragment.setCurrentItem(0);
            return;
        }
        if (id == btn_user_reg.getId()){
            viewPager_login_fragment.setCurrentItem(1);
            return;
        }
        if (id == btn_user_protocol.getId()){
            showFragment(getActivity(), "userProtocol", null);
            return;
        }
        if (id == btn_forgetpwd.getId()){
            showFragment(getActivity(), "forgetPwd", null);
        }
    }

    /**
     * Holds the list passed in rather than a copy, so the page count always equals the current
     * size of list_fragment, two after initData.
     */
    public class ItemAdapter_Fragment extends MyFragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public ItemAdapter_Fragment(FragmentManager fm,
                                    List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    private void initTabLineWidth() {
        // Converts 280dp to pixels; the underline takes half that width, one tab's worth.
        screenWidth = UIManager.dip2px(getActivity(), 280);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_line.getLayoutParams();
        lp.width = screenWidth / 2;
        view_line.setLayoutParams(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Back-button clicks go through this method to onBack.
     */
    protected void onBackPressed() {
        onBack();
    }
}
