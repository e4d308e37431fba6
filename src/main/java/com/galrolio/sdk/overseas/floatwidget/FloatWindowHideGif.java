/*
 * Shows a modal dialog that teaches the user how to shrink the floating window, with a header row,
 * an animated image and Cancel/Hide buttons stacked in a 250×225 dp dark panel. The constructor
 * builds the frame list and the view tree, and showDialog then wraps this view in an AlertDialog
 * and starts the frame loop. Cancel and the back key call
 * FloatWindowSmallView.hideFloatWindow(false), while Hide calls it with true. The static isStart
 * flag and the number index are shared state between showDialog, closeDialog and the startPlay
 * loop.
 */
package com.galrolio.sdk.overseas.floatwidget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.view.res.UIManager;

/**
 * FloatWindowHideGif: 浮窗缩小引导图
 */
public class FloatWindowHideGif extends LinearLayout {
    private Context mContext;
    private LinearLayout view;
    private AlertDialog dialog;
    private ImageView iv_gif;
    /**
     * Frame sequence the animation cycles through; its length of 4 must match the wrap check in
     * startPlay.
     */
    private int[] image_item;
    private int number = 0;
    /**
     * Static, so it is shared by every instance; it is the only thing that stops the frame loop.
     */
    public static boolean isStart = false;

    public FloatWindowHideGif(Context context) {
        super(context);
        this.mContext = context;
        view = this;
        // Frame order 03, 02, 03, 01, so frame 03 is shown twice per cycle.
        image_item = new int[]{
                UIManager.getDrawable(mContext, "bn_os_float_hide_gif_03"),
                UIManager.getDrawable(mContext, "bn_os_float_hide_gif_02"),
                UIManager.getDrawable(mContext, "bn_os_float_hide_gif_03"),
                UIManager.getDrawable(mContext, "bn_os_float_hide_gif_01"),};
        initView();
    }

    public void initView() {
        LayoutParams params = new LayoutParams(dip2px(mContext, 250), dip2px(mContext, 50));
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(params);

        LayoutParams params_icon = new LayoutParams(dip2px(mContext, 40), dip2px(mContext, 40));
        params_icon.rightMargin = dip2px(mContext, 10);
        ImageView logo = new ImageView(mContext);
        logo.setImageResource(UIManager.getDrawable(mContext, "bn_os_title_bar_logo"));
        logo.setLayoutParams(params_icon);

        TextView title = new TextView(mContext);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setText(UIManager.getText("bn_os_flip_show_or_hide"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);

        layout.setGravity(Gravity.CENTER);
        layout.addView(logo);
        layout.addView(title);

        // The three rows are 50 + 125 + 50 = 225 dp high, which matches the panel height set
        // further down.
        LayoutParams params_gif = new LayoutParams(dip2px(mContext, 250), dip2px(mContext, 125));
        iv_gif = new ImageView(mContext);
        iv_gif.setImageResource(UIManager.getDrawable(mContext, "bn_os_float_hide_gif_01"));
        iv_gif.setLayoutParams(params_gif);

        LayoutParams params_buttons = new LayoutParams(dip2px(mContext, 250),dip2px(mContext, 50));
        // Weight 1 on each button with weightSum 2 gives each button half of the 250 dp row; one
        // params object is shared by both buttons.
        LayoutParams params_button = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
        LinearLayout layout_buttons = new LinearLayout(mContext);
        layout_buttons.setWeightSum(2);
        Button btn_cancel = new Button(mContext);
        Button btn_confirm = new Button(mContext);
        btn_cancel.setText(UIManager.getText("bn_os_btn_cancel"));
        btn_confirm.setText(UIManager.getText("bn_os_btn_hide"));
        btn_cancel.setTextColor(Color.BLACK);
        btn_confirm.setTextColor(Color.WHITE);
        btn_cancel.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_button_gray"));
        btn_confirm.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_button_blue"));

        int margin = dip2px(mContext, 5);
        params_button.setMargins(margin, margin, margin, margin);
        btn_cancel.setLayoutParams(params_button);
        btn_confirm.setLayoutParams(params_button);
        layout_buttons.setLayoutParams(params_buttons);
        layout_buttons.addView(btn_cancel);
        layout_buttons.addView(btn_confirm);

        LayoutParams params_all = new LayoutParams(dip2px(mContext, 250), dip2px(mContext, 225));
        view.setLayoutParams(params_all);
        view.setGravity(Gravity.CENTER);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(layout);
        view.addView(iv_gif);
        view.addView(layout_buttons);
        view.setBackgroundColor(Color.parseColor("#424242"));

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                FloatWindowSmallView.getInstance().hideFloatWindow(false);
            }
        });

        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                FloatWindowSmallView.getInstance().hideFloatWindow(true);
            }
        });
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // A repeat count of 0 limits this to the first back event, so holding the key does not
            // repeat the close; returning true consumes the key.
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && event.getRepeatCount() == 0) {
                closeDialog();
                FloatWindowSmallView.getInstance().hideFloatWindow(false);
                return true;
            }
            return false;
        }

    };

    @SuppressLint("NewApi")
    public void showDialog() {
        dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setView(view).create();
        dialog.setOnKeyListener(keylistener);
        // Touching outside does not dismiss, so the buttons and the back key are the only ways to
        // close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Called after show() so the size applies to the dialog's window: 300dp wide, WRAP_CONTENT
        // high.
        dialog.getWindow().setLayout(dip2px(mContext, 300), LayoutParams.WRAP_CONTENT);
        // isStart must be set before startPlay, which does nothing while the flag is false.
        isStart = true;
        startPlay();
    }

    public void closeDialog() {
        // Does nothing if the dialog was never shown or is already dismissed; the animation state
        // is reset only on an actual dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            isStart = false;
            number = 0;
        }
    }

    public void startPlay() {
        if (isStart) {
            // new Handler() binds to the calling thread's Looper, so startPlay needs a thread with
            // a Looper, and the runnable updates iv_gif on that thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Trace: number 0 shows frame 03, 1 shows 02, 2 shows 03, 3 shows 01, and then
                    // 4 wraps to 0. At 700 ms per frame, a full cycle takes 2.8 s.
                    iv_gif.setImageResource(image_item[number]);
                    number++;
                    if (number >= 4) {
                        number = 0;
                    }
                    // Reschedules itself; a callback posted before closeDialog still runs once,
                    // and then this check stops the loop.
                    startPlay();
                }
            }, 700);
        }
    }

    /**
     * Rounds to the nearest pixel, for example 250 dp at density 2.0 gives 500.5, which truncates
     * to 500 px.
     */
    public int dip2px(Context mContext, float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
