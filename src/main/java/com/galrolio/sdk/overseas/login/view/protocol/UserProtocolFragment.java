/*
 * Shows a two-tab screen whose ViewPager pages between a user-agreement fragment and a
 * privacy-policy fragment, with two tab buttons, an indicator line under them and a back button.
 * onCreateView inflates the layout once, then runs initView to bind views and size the tab bar by
 * orientation, and initData to build the pager, its listener and the starting page. onViewCreated
 * then sizes the indicator to half the tab bar, so it must run after initView has set that width.
 * Page scrolls move the indicator, page selection recolors the buttons, and button clicks switch
 * pages or go back.
 */
package com.galrolio.sdk.overseas.login.view.protocol;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.login.adapter.MyFragmentPagerAdapter;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.ArrayList;
import java.util.List;

public class UserProtocolFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached across view recreations, so the layout is inflated and the pager built only on the
     * first onCreateView.
     */
    private View rootView;

    private ViewPager viewPager_login_fragment;
    /**
     * Index 0 is the user agreement and index 1 the privacy policy; the adapter keeps this same
     * list, so this order maps buttons to pages.
     */
    private List<Fragment> list_fragment = new ArrayList<Fragment>();
    private UserProtocol userProtocolFragment;
    private PrivacyProtocol privacyProtocolFragment;

    private Button btn_user_protocol, btn_privacy_protocol, btn_back;
    private View view_line;

    public static final String USER_PROTOCOL = "userProtocol";
    /**
     * Passed as the bundle "type" value to open the screen on the privacy page; any other or
     * missing value keeps page 0.
     */
    public static final String PRIVACY_PROTOCOL = "privacyProtocol";

    /**
     * In pixels, read from the tab bar layout params in initTabLineWidth rather than from the
     * device screen.
     */
    private int screenWidth;   //选项栏总宽度，每个tab页占一半
    private int currentIndex; //当前页面索引
    private LinearLayout layout_protocol_type;

    protected int getLayoutResId() {
        return  UIManager.getLayout(activity, "bn_os_fragment_user_protocol");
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

        // Runs on every view creation, even when rootView was reused, and must follow initView
        // because it reads the width set there.
        initTabLineWidth();
    }

    public void initView() {
        viewPager_login_fragment = rootView.findViewById(UIManager.getID(activity,"bn_os_viewPager_login_fragment"));
        view_line = rootView.findViewById(UIManager.getID(activity,"bn_os_view_line"));
        layout_protocol_type = rootView.findViewById(UIManager.getID(activity,"bn_os_layout_protocol_type"));

        btn_user_protocol = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_user_protocol"));
        btn_privacy_protocol = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_privacy_protocol"));
        btn_back = rootView.findViewById(UIManager.getID(activity,"bn_os_btn_back"));
        // 按横竖屏设置 layout_protocol_type 宽度
        if (ScreenUtils.isLandscape(activity)){
            // dip2px turns the width into pixels; at density 2, 350dp gives 700px, so the
            // indicator later becomes 350px, one tab wide.
            layout_protocol_type.getLayoutParams().width = UIManager.dip2px(activity,350);
        }else {
            layout_protocol_type.getLayoutParams().width = UIManager.dip2px(activity,250);
        }
        btn_user_protocol.setOnClickListener(this);
        btn_privacy_protocol.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    public void initData() {

        userProtocolFragment = new UserProtocol();
        privacyProtocolFragment = new PrivacyProtocol();

        list_fragment.add(userProtocolFragment);
        list_fragment.add(privacyProtocolFragment);

        // The child fragment manager makes the two pages owned by this fragment rather than by the
        // activity.
        ItemAdapter_Fragment adapter = new ItemAdapter_Fragment(getChildFragmentManager(), list_fragment);
        viewPager_login_fragment.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        viewPager_login_fragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
                // 指示线跟随页面滑动移动
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_line.getLayoutParams();
                // The margin is the current tab's left edge plus the swipe fraction of one tab
                // width; with screenWidth 700, leaving page 0 at offset 0.5 gives 0.5*350 + 0*350
                // = 175px. screenWidth / 2 is integer division, so for odd widths the tab part
                // drops the half pixel.
                if (currentIndex == 0 && position == 0) {// 0->1页面滑动
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2)
                            + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 0) {// 1->0页面滑动
                    // Dragging back from page 1 reports position 0 with offset falling from 1
                    // toward 0, so offset 0.8 gives -0.2*350 + 1*350 = 280px and the line slides
                    // left.
                    lp.leftMargin = (int) ((positionOffset - 1) * (screenWidth * 1.0 / 2)
                            + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 1 && position == 1) {// 1->2页面滑动
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2)
                            + currentIndex * (screenWidth / 2));
                } else if (currentIndex == 2 && position == 1) {// 2->1页面滑动
                    lp.leftMargin = (int) ((positionOffset - 1) * (screenWidth * 1.0 / 2)
                            + currentIndex * (screenWidth / 2));
                }
                view_line.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Stored first so later onPageScrolled calls pick the branch for the new page.
                currentIndex = position;
                switch (position) {
                    case 0:
                        // The selected tab's text turns white and the other grey.
                        btn_user_protocol.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_privacy_protocol.setTextColor(Color.parseColor("#AAAAAA"));
                        break;
                    case 1:
                        btn_user_protocol.setTextColor(Color.parseColor("#AAAAAA"));
                        btn_privacy_protocol.setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager_login_fragment.setCurrentItem(0);

        if (getFragmentBundle() != null && getFragmentBundle().containsKey("type")){
            if (getFragmentBundle().getString("type").equals(PRIVACY_PROTOCOL)){
                viewPager_login_fragment.setCurrentItem(1);
            }
        }
    }

    private void initTabLineWidth() {
        // Reads the width assigned in initView; half of it makes the line exactly one tab wide.
        screenWidth = layout_protocol_type.getLayoutParams().width;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_line.getLayoutParams();
        lp.width = screenWidth / 2;
        view_line.setLayoutParams(lp);
    }

    public class ItemAdapter_Fragment extends MyFragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public ItemAdapter_Fragment(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // Replaces the default empty list with the caller's list itself, so adapter and
            // fragment share one instance.
            this.fragmentList = fragmentList;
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

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == btn_back.getId()) {
            onBack();
        }

        if (id == btn_user_protocol.getId()) {
            // The tab buttons only move the pager; the recoloring then happens in onPageSelected.
            viewPager_login_fragment.setCurrentItem(0);
        }

        if (id == btn_privacy_protocol.getId()) {
            viewPager_login_fragment.setCurrentItem(1);
        }
    }

    /**
     * rootView stays set, so a later onCreateView returns the same view and pager without
     * rebuilding them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
