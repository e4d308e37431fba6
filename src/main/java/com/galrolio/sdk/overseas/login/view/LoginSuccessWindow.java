/*
 * Builds a small welcome banner in code: a blue-backed inner layout holding one white 14sp line
 * with the user's name, a full-width comma and a localized welcome text, placed at the top centre
 * of this layout. The constructor stores the context and then runs initView. initView reads the
 * name and login type from the UserInfo singleton at that moment, so the banner reflects whoever
 * is signed in when it is built.
 */
package com.galrolio.sdk.overseas.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.view.res.UIManager;

public class LoginSuccessWindow extends LinearLayout {
    private Context mContext;

    public LoginSuccessWindow(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    public void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top margin of 30dp in pixels; this same params object is later applied to this view too,
        // so both the inner layout and the window carry the margin.
        params.setMargins(0, dip2px(mContext, 30), 0, 0);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(params);
        layout.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_button_blue"));

        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Horizontal padding of 15dp and vertical padding of 10dp around the text, done as margins
        // inside the blue background.
        textParams.setMargins(dip2px(mContext, 15), dip2px(mContext, 10), dip2px(mContext, 15), dip2px(mContext, 10));
        TextView textView = new TextView(mContext);
        String username = UserInfo.getInstance().getUserName();
        String loginType = UserInfo.getInstance().getLoginType();
        // Accounts from these login types are shown by their e-mail address
        switch (loginType) {
            case "email":
            case "facebook":
            case "google":
            case "naver":
                username = UserInfo.getInstance().getEmail();
                break;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.setText(username + "，" + UIManager.getText("bn_os_welcome"));
        textView.setLayoutParams(textParams);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        layout.addView(textView);

        this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.addView(layout);
        // Reuses the inner layout's params object instead of creating a new one.
        this.setLayoutParams(params);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Scales by screen density and adds 0.5 before truncating, so the result rounds to the
        // nearest pixel: 30dp at density 1.33 gives 39.9 + 0.5 = 40.4, which becomes 40 rather
        // than 39.
        return (int) (dpValue * scale + 0.5f);
    }
}
