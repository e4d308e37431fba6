/*
 * Builds a full-screen-width prompt, an icon above a hint text, shown where the floating window
 * can be dragged to shrink it. The constructor builds and measures the inner layout, so its size
 * can be read before layout. The getters report that size and a position for hit-testing, and
 * updateView switches between normal and highlighted looks as the drag enters or leaves the area.
 */
package com.galrolio.sdk.overseas.floatwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.view.res.UIManager;

/**
 * 缩小浮窗到这提示拖拽缩小浮窗提示
 */
public class FloatWindowHidePrompt extends LinearLayout {

    /**
     * Static, so it holds the context of the most recently constructed prompt and is shared by all
     * instances.
     */
    private static Context mContext;
    private LinearLayout layout;

    public FloatWindowHidePrompt(Context context) {
        super(context);
        mContext = context;
        location = new int[2];
        initView();
    }

    @SuppressLint("NewApi")
    public void initView() {
        // The outer strip spans the whole screen width, and gravity keeps the icon and text at its
        // bottom center.
        LayoutParams params = new LayoutParams(ScreenUtils.getScreenWidth(mContext), LayoutParams.WRAP_CONTENT);
        LinearLayout lay_window = new LinearLayout(mContext);
        lay_window.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_float_hide_prompt_bg"));
        lay_window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        lay_window.setLayoutParams(params);

        LayoutParams params_inner = new LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(mContext, 80));
        layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params_inner);
        layout.setGravity(Gravity.CENTER);

        LayoutParams params_text = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams params_icon = new LayoutParams(dip2px(mContext, 50), dip2px(mContext, 50));
        iv = new ImageView(mContext);
        iv.setImageResource(UIManager.getDrawable(mContext, "bn_os_float_hide_prompt_01"));
        iv.setLayoutParams(params_icon);

        tv = new TextView(mContext);
        tv.setText(UIManager.getText("bn_os_float_widget_hide"));
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(params_text);

        layout.addView(iv);
        layout.addView(tv);

        lay_window.addView(layout);

        addView(lay_window);

        // Measured with unspecified bounds so getViewWidth and getViewHeight return the content's
        // natural size even before the view is attached and laid out.
        int width = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        layout.measure(width, height);

        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Reused buffer for getLocationOnScreen, so getViewX allocates nothing on each call.
     */
    private int[] location;
    public int getViewWidth() {
        return layout.getMeasuredWidth();
    }
    public int getViewHeight() {
        return layout.getMeasuredHeight();
    }
    @SuppressLint("NewApi")
    public float getViewX(){
        layout.getLocationOnScreen(location);
        return location[0];
    }
    @SuppressLint("NewApi")
    public float getViewY(){
        return ScreenUtils.getScreenHeight(mContext);
    }

    private Vibrator vibrator;
    /**
     * tv and iv are static, so updateView changes the views of the most recently constructed
     * prompt.
     */
    private static TextView tv;
    private static ImageView iv;
    private static boolean touch;
    // 进入缩小区域时改变图标和文字颜色
    public void updateView(boolean isTouch) {

        // false restores white text and icon 01, and true switches to "#FD8700" text and icon 02.
        if (!isTouch) {
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            iv.setImageResource(UIManager.getDrawable(mContext, "bn_os_float_hide_prompt_01"));
        }else {
            tv.setTextColor(Color.parseColor("#FD8700"));
            iv.setImageResource(UIManager.getDrawable(mContext, "bn_os_float_hide_prompt_02"));
        }
    }

    /**
     * Uses the same round-to-nearest conversion as FloatWindowHideGif, so 80 dp at density 1.5
     * gives 120 px.
     */
    public int dip2px(Context mContext, float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
