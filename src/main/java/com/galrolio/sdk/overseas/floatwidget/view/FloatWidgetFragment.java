/*
 * Hosts the float widget panel: a tab strip, a divider line and a content area, arranged by the
 * current orientation. initView builds five FloatButtonViews and always adds the user-center tab
 * first and the customer-service tab last. Gift, activity and forum tabs appear only when the
 * server's float_setting gives them a URL. urlList holds those URLs by tab index. A click
 * highlights the tab and shows either the native UserCenterFragment or a single shared
 * FloatButtonFragment, which is reloaded with the tab's type and URL. On rotation the strip is
 * rebuilt, the highlight restored from item, and the dialog window resized. The fragment must be a
 * child of LoginFragmentManager.
 */
package com.galrolio.sdk.overseas.floatwidget.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.floatwidget.FloatWindowSmallView;
import com.galrolio.sdk.overseas.floatwidget.view.usercenter.UserCenterFragment;
import com.galrolio.sdk.overseas.login.manager.LoginFragmentManager;
import com.galrolio.sdk.overseas.manager.BaseFragment;
import com.galrolio.sdk.overseas.network.SdkUrlApi;
import com.galrolio.sdk.overseas.view.res.UIManager;

public class FloatWidgetFragment extends BaseFragment implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private View rootView;
    private FrameLayout frame_layout_float_content;
    private LinearLayout layout_float_type;
    private View line_view;

    private UserCenterFragment userCenterFragment;
    /**
     * The one web content fragment shared by every web tab; it is cleared when the native user
     * center replaces it, so the next web tab builds a new one.
     */
    private FloatButtonFragment webViewFragment;
    private FloatButtonFragment b_userCenterFragment;
    private FloatButtonFragment giftFragment;

    private FloatButtonFragment activityFragment;
    private FloatButtonFragment forumFragment;
    private FloatButtonFragment customerServiceFragment;

    private FloatButtonView btn_user_center;
    private FloatButtonView btn_gift;
    private FloatButtonView btn_activity;
    private FloatButtonView btn_forum;
    private FloatButtonView btn_customer_service;

    private boolean isLandscape = false;
    /**
     * Tab URLs by index 0 to 4, filled from float_setting; an empty entry at 0 means the native
     * user center is shown, at 4 the default customer-service URL is used.
     */
    private String[] urlList = {"", "", "", "", ""};
    private FloatButtonView[] buttonList = new FloatButtonView[5];
    /**
     * Number of optional middle tabs added to the strip, used for its weightSum.
     */
    private int num = 0;
    /**
     * Index of the selected tab, kept so the highlight can be restored after a rotation.
     */
    private int item = 0;


    protected int getLayoutResId(boolean isLandscape) {
        // Returns the same layout whatever the orientation; onLandscape and onPortrait position
        // its parts afterwards.
        return UIManager.getLayout(activity, "bn_os_fragment_float_widget_landscape_1");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Orientations other than landscape or portrait keep the previous value, which starts as
        // false.
        int phoneOrientation = getActivity().getResources().getConfiguration().orientation;
        if (phoneOrientation == Configuration.ORIENTATION_LANDSCAPE) { //当前设备为横屏
            isLandscape = true;
        } else if (phoneOrientation == Configuration.ORIENTATION_PORTRAIT) { //当前设备为竖屏
            isLandscape = false;
        }

        rootView = inflater.inflate(getLayoutResId(isLandscape), null);

        // initView must run first: initData clicks the user-center tab, which needs the button
        // list and listeners set up.
        initView();
        initData();

        return rootView;
    }

    public void initView() {
        // Reset because onConfigurationChanged calls initView again on an emptied strip.
        num = 0;
        layout_float_type = rootView.findViewById(UIManager.getID(activity, "bn_os_layout_float_type"));
        frame_layout_float_content = rootView.findViewById(UIManager.getID(activity, "bn_os_frame_layout_float_content"));
        line_view = rootView.findViewById(UIManager.getID(activity, "bn_os_view_line"));

        btn_user_center = new FloatButtonView(getActivity(), 0, isLandscape);
        btn_gift = new FloatButtonView(getActivity(), 1, isLandscape);
        btn_activity = new FloatButtonView(getActivity(), 2, isLandscape);
        btn_forum = new FloatButtonView(getActivity(), 3, isLandscape);
        btn_customer_service = new FloatButtonView(getActivity(), 4, isLandscape);

        // Positions the strip, divider and content area before any tabs are added.
        if (isLandscape) { //当前设备为横屏
            onLandscape();
        } else { //当前设备为竖屏
            onPortrait();
        }


        buttonList = new FloatButtonView[]{btn_user_center,
                                            btn_gift,
                                            btn_activity,
                                            btn_forum,
                                            btn_customer_service};

        // User center is always the first tab, whatever the server settings.
        layout_float_type.addView(btn_user_center);

        for (int i = 0; i < layout_float_type.getChildCount(); i++) {
            layout_float_type.getChildAt(i).getId();
            btn_user_center.getId();
        }


        if (InitData.getInitData().getContent().getFloat_setting() != null) {
            int float_setting_length = InitData.getInitData().getContent().getFloat_setting().size();

            // Each setting id is a 1-based tab number. Empty URLs are skipped. A non-numeric or
            // out-of-range id throws inside the try and is only logged. Ids 1 and 5 only store a
            // URL, since those tabs are always present. Ids 2 to 4 also add their tab once, in the
            // order the settings arrive.
            if (float_setting_length > 0) {
                for (int i = 0; i < float_setting_length; i++) {
                    try {
                        int index = Integer.valueOf(InitData.getInitData().getContent().getFloat_setting().get(i).getId());
                        String s_url = InitData.getInitData().getContent().getFloat_setting().get(i).getUrl();
                        InitData.getInitData().getContent().getFloat_setting();

                        if (TextUtils.isEmpty(s_url)) {
                            continue;
                        } else {
                            urlList[index - 1] = s_url;
                        }

                        if (index > 1 && index < 5) {
                            // Compares by id (the tab index), so a repeated setting does not add
                            // the same tab twice.
                            if (!isShow(buttonList[index - 1])) {
                                num += 1;
                                layout_float_type.addView(buttonList[index - 1]);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("FloatWidget FloatButtonView Add Fail !!!");
                    }
                }
                // Each tab has weight 1, so the sum counts the middle tabs plus the fixed first
                // and last tab: settings with URLs for ids 2 and 4 give num 2 and weightSum 4.
                layout_float_type.setWeightSum(num + 2);
            } else {
                layout_float_type.setWeightSum(2);
            }
        }
        // Customer service is always added last, after any middle tabs.
        layout_float_type.addView(btn_customer_service);

        btn_user_center.setOnClickListener(this);
        btn_gift.setOnClickListener(this);
        btn_activity.setOnClickListener(this);
        btn_forum.setOnClickListener(this);
        btn_customer_service.setOnClickListener(this);

    }

    /**
     * Tells whether a tab with the same id, and so the same index, is already in the strip.
     */
    public boolean isShow(View view) {
        boolean isShow = false;
        for (int i = 0; i < layout_float_type.getChildCount(); i++) {
            View itemView = layout_float_type.getChildAt(i);
            if (itemView.getId() == view.getId()) {
                isShow = true;
            }
        }

        return isShow;
    }

    public void initData() {

        if (isLandscape) {
            // In landscape the content area is half the screen width, matching the width onStart
            // gives the dialog.
            frame_layout_float_content.getLayoutParams().width = ScreenUtils.getScreenWidth(getActivity()) / 2;
        }


        // Opens the panel on the user-center tab by running onClick through the normal click path.
        btn_user_center.performClick();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Requires the parent to be a LoginFragmentManager; the cast fails otherwise.
        if (isLandscape) {
            ((LoginFragmentManager) getParentFragment()).getDialog().getWindow().setWindowAnimations(
                    UIManager.getStyle(getActivity(), "bn_os_float_widget_anim_style_l"));

            // Dialog width is half the screen plus the 50dp strip: on a 1920-pixel-wide screen
            // where 50dp is 150 pixels, that is 960 + 150 = 1110.
            setDialogWidth(((ScreenUtils.getScreenWidth(getActivity()) / 2) + UIManager.dip2px(activity, 50)), 0);
        } else {
            ((LoginFragmentManager) getParentFragment()).getDialog().getWindow().setWindowAnimations(
                    UIManager.getStyle(getActivity(), "bn_os_float_widget_anim_style_p"));
            setDialogWidth(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == btn_user_center.getId()) {
            upDateButtonView(0);
            // With no server URL the native user center is shown; webViewFragment is cleared
            // because the replace transaction removes it from the content area.
            if (TextUtils.isEmpty(urlList[0])) {
                webViewFragment = null;
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                }
                showFragment(userCenterFragment, FloatButtonType.USER_CENTER);
            } else {
                replaceWebView("personal_center", FloatButtonType.USER_CENTER, urlList[0]);
            }
        } else if (view.getId() == btn_gift.getId()) {
            //礼包
            upDateButtonView(1);
            // Passes the type string "gift" on to BaseWebView; an empty URL here is still loaded
            // as given.
            replaceWebView("gift", FloatButtonType.GIFT, urlList[1]);

        } else if (view.getId() == btn_activity.getId()) {
            //活动
            upDateButtonView(2);
            replaceWebView("exercise", FloatButtonType.ACTIVITY, urlList[2]);

        } else if (view.getId() == btn_forum.getId()) {
            //论坛
            upDateButtonView(3);
            replaceWebView("forum", FloatButtonType.FORUM, urlList[3]);

        } else if (view.getId() == btn_customer_service.getId()) {
            //客服
            upDateButtonView(4);
            if (TextUtils.isEmpty(urlList[4])) {
                // Falls back to the built-in customer-service URL and stores it, so later clicks
                // skip this check.
                urlList[4] = SdkUrlApi.URL.CUSTOMER_SERVICE;
            }
            replaceWebView("tel_service", FloatButtonType.CUSTOMER_SERVICE, urlList[4]);
        }
    }


    /**
     * Each call replaces the content area and pushes a back-stack entry named after the tab, which
     * onChildBack can later pop.
     */
    public void showFragment(Fragment fragment, String fragmentName) {
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(frame_layout_float_content.getId(), fragment);
        transaction.addToBackStack(fragmentName);
        transaction.commit();
    }


    public void replaceWebView(String type, String fragmentTag, String url) {

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("url", url);

        // Only the first web tab, or the first after the native user center, creates the fragment
        // and a transaction. Later web tabs reuse it and rebuild its WebView in place, so
        // switching between web tabs adds no back-stack entries.
        if (webViewFragment == null) {
            webViewFragment = new FloatButtonFragment();
            webViewFragment.setChildFragmentBundle(bundle);
            showFragment(webViewFragment, fragmentTag);
        } else {
            webViewFragment.setChildFragmentBundle(bundle);
            webViewFragment.replaceWebView();
        }
    }

    public void upDateButtonView(int index) {
        item = index;
        // All five buttons are reset, including ones not in the strip, before the chosen one is
        // highlighted.
        for (int i = 0; i < buttonList.length; i++) {
            buttonList[i].setBackgroundImg(false, i);
        }
        buttonList[index].setBackgroundImg(true, index);

        if (index == 0) {
            // Going back to the user-center tab also lets the native user center update its close
            // button, if it exists.
            if (userCenterFragment != null) {
                userCenterFragment.upDateCloseButton();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the panel also closes the small floating view's popup, when that view exists.
        if (FloatWindowSmallView.getInstance() != null) {
            FloatWindowSmallView.getInstance().closePopupWindow();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }

        // The old tab views are dropped; initView makes five new buttons and re-reads the
        // settings, while urlList keeps the URLs already stored.
        layout_float_type.removeAllViews();

        initView();
        // Restores the highlight on the rebuilt buttons; the content area keeps its current
        // fragment.
        upDateButtonView(item);

        // Called directly to apply the new orientation's window animation and dialog width.
        onStart();
    }

    public void onLandscape() {

        // Landscape: the strip is a 50dp-wide column at the start, the divider follows it, and the
        // content area, half the screen wide, follows the divider.
        RelativeLayout.LayoutParams l_float_type_layoutParams = new RelativeLayout.LayoutParams(UIManager.dip2px(activity, 50), ViewGroup.LayoutParams.MATCH_PARENT);
        layout_float_type.setOrientation(LinearLayout.VERTICAL);
        l_float_type_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layout_float_type.setLayoutParams(l_float_type_layoutParams);

        RelativeLayout.LayoutParams l_frame_layout_float_content_params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()) / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        l_frame_layout_float_content_params.addRule(RelativeLayout.END_OF, line_view.getId());
        frame_layout_float_content.setLayoutParams(l_frame_layout_float_content_params);

        RelativeLayout.LayoutParams l_line_view_params = new RelativeLayout.LayoutParams(UIManager.dip2px(activity, 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        l_line_view_params.addRule(RelativeLayout.END_OF, layout_float_type.getId());
        line_view.setLayoutParams(l_line_view_params);
    }

    public void onPortrait() {
        // Portrait: the strip is a 50dp-high row at the bottom, the divider sits above it, and the
        // content area fills from the top down to the divider.
        RelativeLayout.LayoutParams p_float_type_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIManager.dip2px(activity, 50));
        p_float_type_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p_float_type_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout_float_type.setOrientation(LinearLayout.HORIZONTAL);
        layout_float_type.setLayoutParams(p_float_type_layoutParams);

        RelativeLayout.LayoutParams p_frame_layout_float_content_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p_frame_layout_float_content_params.addRule(RelativeLayout.ABOVE, line_view.getId());
        p_frame_layout_float_content_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        frame_layout_float_content.setLayoutParams(p_frame_layout_float_content_params);

        RelativeLayout.LayoutParams p_line_view_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIManager.dip2px(activity, 0.5f));
        p_line_view_params.addRule(RelativeLayout.ABOVE, layout_float_type.getId());
        p_line_view_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        line_view.setLayoutParams(p_line_view_params);
    }


    public void onDismiss() {
        // Closes the dialog that holds the whole widget; FloatButtonFragment calls this when its
        // page asks to close.
        dialogFragment.dismiss();
    }

    public void onChildBack() {
        if (userCenterFragment != null) {
            // Refreshes the email and phone shown by the native user center before popping, so a
            // page that changed them is reflected on return.
            userCenterFragment.upDateText(UserInfo.getInstance().getEmail(), UserInfo.getInstance().getPhone());
        }
        try {
            int size = getChildFragmentManager().getBackStackEntryCount();
            // The first entry is never popped, so the content area is not left empty.
            if (size > 1) {
                getChildFragmentManager().popBackStackImmediate();
            } else {
                Log.d("最后一个Fragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Back-stack names used by showFragment: one per tab, plus names for the user center's
     * sub-pages.
     */
    public class FloatButtonType {
        public static final String USER_CENTER = "userCenter";
        public static final String GIFT = "gift";
        public static final String ACTIVITY = "activity";
        public static final String FORUM = "forum";
        public static final String CUSTOMER_SERVICE = "customerService";

        public class UserCenter {
            public static final String CHANGE_PWD = "changePwd";
            public static final String BIND_EMAIL = "bindEmail";
            public static final String UN_BIND_EMAIL = "unBindEmail";
            public static final String BIND_PHONE = "bindPhone";
            public static final String UN_BIND_PHONE = "unBindPhone";
        }
    }

}
