/*
 * Shows a small draggable button as an application window over an activity, kept as one static
 * instance that shares a static window manager and static layout params. showFloatWindow builds
 * it. The constructor inflates the layout, places the window at the left edge halfway down,
 * registers an accelerometer shake listener and starts a 500 ms timer. Dragging moves the window
 * and shows a bottom hide prompt, and a tap opens the game center through LoginModel. When the
 * timer runs out, the button slides to the nearest edge and animates into a narrower edge icon.
 * The activity must forward onPause, onResume and onDestroy so the sensor and timer stop and
 * restart and the window gets removed.
 */
package com.galrolio.sdk.overseas.floatwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.device.AndroidOSInfo;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.floatwidget.iapi.ShakeListener;
import com.galrolio.sdk.overseas.login.manager.LoginFragmentManager;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.view.res.UIManager;

/**
 * 说明：SDK浮标功能样式类
 */
public class FloatWindowSmallView extends LinearLayout {

    /**
     * Overwritten by every constructor call with the given activity's window manager;
     * showFloatWindow adds the view through it and onDestroy removes it.
     */
    private static WindowManager windowManager; // 窗口管理器
    /**
     * The one instance made by showFloatWindow; null before that and again after onDestroy.
     * Lifecycle and shake code act on this field rather than on this.
     */
    private static FloatWindowSmallView smallView; // 全局的小悬浮窗口实例
    /**
     * Rebuilt by floatInit for each new view. Because gravity is LEFT|TOP, x and y are pixel
     * offsets from the top-left corner, and they change on drag and slide.
     */
    private static WindowManager.LayoutParams smallWindowParams; // 定义小悬浮窗口的参数
    /**
     * xInView/yInView hold the finger offset inside the view at press. The screen values are
     * relative to the content view's left edge for x, and have the status bar height taken off for
     * y. The Down values are fixed at press; the others follow the finger.
     */
    private float xInView; // 记录手指位置在浮标内及屏幕上的横坐标值和纵坐标值
    private float xInScreen;
    private float xDownInScreen;
    private float yInView;
    private float yInScreen;
    private float yDownInScreen;
    private Vibrator vibrator; // 定义手机震动
    /**
     * Read once from the icon's layout params in floatInit; the width is restored by
     * initFloatSetting after the edge animation narrows it.
     */
    private int float_widget_width, float_widget_height; // 定义浮标宽度,高度
    /**
     * Counter that startTime raises by 500 per tick. It is reset to 0 by initFloatSetting, and set
     * to 1300 or 2000 on release so the slide comes sooner.
     */
    private int time = 0;
    /**
     * Bound to the main looper, so timer ticks run on the UI thread.
     */
    private Handler timeHandler = new Handler(Looper.getMainLooper()); // 计时器
    private LinearLayout.LayoutParams linearParams; // 定义LinearLayout参数按钮
    /**
     * Gates each timer tick and the slide. Boxed, but only ever assigned true or false.
     */
    private Boolean is_start_time = true; // 用于判断计时器执行
    /**
     * False from the start of the slide until 500 ms after the return animation. While false, drag
     * updates and tap callbacks are ignored.
     */
    private boolean is_float_mobile = true; // 用于判断是否执行浮标移动
    /**
     * Set when the slide reaches an edge, which stops stopFloat from rescheduling itself. Cleared
     * at the end of the animation.
     */
    private boolean animStart = false; // 用于判断是否执行浮标动画
    /**
     * Debounces taps: it is cleared when a tap opens the game center and set again by
     * hideFloatButton(true) 300 ms after isHideWindow.
     */
    private boolean isClick = true; // 用于判断是否执行打开悬浮窗口
    private boolean ishide = true; // 用于判断悬浮窗口是否关闭
    /**
     * Becomes true once a gesture moves 20 px or more from the press point. It decides drag versus
     * tap on release and is reset on every ACTION_UP.
     */
    private boolean isMobileFloat = false; // 判断浮标是否移动
    private SensorManager mSensorManager = null; // 设置一个全局SensorManager类型变量mSensorManager
    /**
     * Set to null while paused so onShake does nothing.
     */
    private ShakeListener shake;
    private Sensor mSensor = null; // 设置一个Sensor(传感器)对象
    private boolean isSensor = true;
    private boolean isPause = false; //用于判断悬浮窗口是否暂停（非关闭）
    /**
     * True while the finger is outside the hide zone. Each crossing flips it and vibrates once,
     * and releasing while it is false hides the button.
     */
    private boolean isPrompt = true; //用于判断是否在隐藏提示中
    /**
     * Set by updateViewPosition when the window x lies past either edge. On release the scroll is
     * reset and the slide starts at once.
     */
    private boolean isScroll = false; //用于判断浮标是否滚动到屏幕外

    private View view; // 定义整体布局
    private ImageView float_widget;

    private PopupWindow popupWindow; // 定义窗口
    /**
     * Non-null only between the first drag move and release: showPromptWindow creates it once and
     * hidePromptWindow clears it.
     */
    private PopupWindow hideWindow;

    /**
     * Recreated along with hideWindow; its bounds define the hide zone tested during ACTION_MOVE.
     */
    private FloatWindowHidePrompt hidePrompt; // 定义稍后隐藏提示
    /**
     * Returned by LoginModel.showFloatWidget and kept while the game center is open;
     * closePopupWindow and onClosePopupWindow set it to null.
     */
    private LoginFragmentManager loginFragmentManager;


    /**
     * Re-read on every touch event.
     */
    private int statusBarHeight; // 状态栏高度
    /**
     * The activity's content frame. getContentRawX measures x from its left edge. It is assigned
     * after floatInit, so floatInit must not rely on it.
     */
    private View contentView; // 视图View
    /**
     * Reused buffer for getLocationOnScreen.
     */
    private int[] location;
    private Activity mActivity;
    private Context mContext;

    /* 点击浮标回调 */
    private OnClickListener listener;

    /**
     * Called on every tap. The tap path runs only when a listener is set, which is why
     * showFloatWindow installs an empty one.
     */
    public interface OnClickListener {
        /* 点击浮标回调 */
        void click();
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, because the parameter is this
     * class's own interface. Passing null turns off taps.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * @param context  初始化context
     * @param activity 初始化activity
     */
    public FloatWindowSmallView(Context context, Activity activity) {

        super(context);
        mActivity = activity;
        mContext = context;
        // Static, so the newest constructor call decides which window manager every instance uses.
        windowManager = activity.getWindowManager();
        location = new int[2];
        this.setClipChildren(false);
        // Needs mActivity and mContext, which are set just above.
        floatInit();
        // Must be set before the first touch, because getContentRawX reads it.
        contentView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Returns null before showFloatWindow succeeds and after onDestroy.
     */
    public static FloatWindowSmallView getInstance() {
        return smallView;
    }

    /* 初始化浮标标题 */
    private void floatInit() {
        // 注册摇晃监听
        ShakeCallBack();
        // Used for the 60 ms hide-zone pulses and the 100 ms shake pulse.
        vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);    // 获取系统震动
        // The layout is inflated into this view as its root, so the findViewById calls below
        // search it.
        LayoutInflater.from(mContext).inflate(UIManager.getLayout(mActivity, "bn_os_float_window"), this); // 加载浮标视图
        view = findViewById(UIManager.getID(mActivity, "bn_os_small_window_layout")); // 加载浮标主体布局
        float_widget = findViewById(UIManager.getID(mActivity, "bn_os_float_widget")); // 加载浮标布局
        // The same params object is mutated later to narrow and restore the icon width.
        linearParams = (LinearLayout.LayoutParams) float_widget.getLayoutParams(); // 获取浮标布局参数
        float_widget_width = linearParams.width; // 获取浮标宽度
        float_widget_height = linearParams.height; // 获取浮标高度
        // A new object replaces the static params; windowManager.addView in showFloatWindow uses
        // this instance.
        smallWindowParams = new WindowManager.LayoutParams();
        smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;  // 设置窗口类型为应用窗口
        smallWindowParams.format = PixelFormat.RGBA_8888;    // 设置图片格式，效果为背景透明
        // Touches outside the button pass through to the activity, and the button never takes key
        // focus from it.
        smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The window takes its size from the inflated root layout.
        smallWindowParams.width = view.getLayoutParams().width;
        smallWindowParams.height = view.getLayoutParams().height;
        smallWindowParams.x = 0;
        // For example, a 1920 px screen height gives y = 960.
        smallWindowParams.y = ScreenUtils.getScreenHeight(mContext) / 2;
        is_start_time = true; // 用于判断计时器执行
        // Seeds yInScreen so that a slide before any touch keeps y: yInView is still 0, so
        // stopFloat computes 960 - 0.
        yInScreen = smallWindowParams.y;
        // Counting from time 0, the first slide starts after about 2000 ms.
        startTime(); // 开启计时器
    }

    /**
     * Converts a raw screen x into content-frame coordinates. For example, with the content at 80
     * px on screen, a raw 500.7 becomes 500 - 80 = 420; the fraction is cut before subtracting.
     */
    public float getContentRawX(float x) {
        contentView.getLocationOnScreen(location);
        return (int) x - location[0];
    }

    /* 触屏事件监听,实现移动浮标 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        statusBarHeight = ScreenUtils.getStatusBarHeight(mContext); // 获取状态栏高度
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 当触屏为按下事件时
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                initFloatSetting(); // 初始化浮标参数
                // The finger's offset inside the view; updateViewPosition subtracts it so the same
                // point of the button stays under the finger.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = getContentRawX(event.getRawX());
                // The status bar height is taken off so y matches the window coordinates used in
                // updateViewPosition.
                yDownInScreen = event.getRawY() - statusBarHeight;
                xInScreen = xDownInScreen;
                yInScreen = yDownInScreen;
                // Reset so that the first entry into the hide zone in this gesture vibrates.
                isPrompt = true;
                break;
            case MotionEvent.ACTION_MOVE: // 当触屏为移动事件时
                initFloatSetting(); // 初始化浮标参数
                xInScreen = getContentRawX(event.getRawX());
                yInScreen = event.getRawY() - statusBarHeight;
                // Absolute distance from the press point. For example, a press at 100 and a
                // current 115 give 15, which is under the 20 px drag threshold.
                float xMobile = Math.max(xDownInScreen, xInScreen) - Math.min(xDownInScreen, xInScreen);
                float yMobile = Math.max(yDownInScreen, yInScreen) - Math.min(yDownInScreen, yInScreen);
                // Crossing the threshold starts the drag; every later move also shows the prompt
                // and tests the hide zone.
                if (!isMobileFloat && (xMobile >= 20 || yMobile >= 20)) {
                    isMobileFloat = true; // 开始移动浮标
                    updateViewPosition(); // 更新浮标位置
                } else if (isMobileFloat) {
                    updateViewPosition(); // 更新浮标位置
                    // Creates the prompt only on the first call in a drag, because hideWindow
                    // stays non-null until release.
                    showPromptWindow();
                    if (hidePrompt != null && hidePrompt.isShown()) {
                        float hidePrompt_x = hidePrompt.getViewX(); // 获取稍后隐藏界面的x
                        float hidePrompt_y = hidePrompt.getViewY(); // 获取稍后隐藏界面的y
                        int hidePrompt_width = hidePrompt.getViewWidth(); // 获取稍后隐藏界面的宽度
                        int hidePrompt_height = hidePrompt.getViewHeight(); // 获取稍后隐藏界面的高度
                        // xInScreen 取值为[hidePrompt_x - float_widget_width / 2, hidePrompt_x + hidePrompt_width + float_widget_width / 2]之间
                        // yInScreen 取值为[hidePrompt_y - hidePrompt_height - float_widget_width / 2, 无穷大]之间
                        if (xInScreen > (hidePrompt_x - float_widget_width / 2) &&
                                xInScreen < (hidePrompt_x + hidePrompt_width + float_widget_width / 2) &&
                                yInScreen > (hidePrompt_y - hidePrompt_height - float_widget_width / 2)) {
                            // Worked through: with the prompt at x 400, y 1700, width 280, height
                            // 120 and a 150 px icon, the finger must be between 325 and 755
                            // horizontally and below 1505.
                            hidePrompt.updateView(true);    // 更新隐藏提示
                            if (isPrompt) {
                                vibrator.vibrate(60); // 设置震动60毫秒
                                isPrompt = false;
                            }
                        } else {
                            // Leaving the zone vibrates once and sets isPrompt back to true.
                            hidePrompt.updateView(false); // 更新隐藏提示
                            if (!isPrompt) {
                                vibrator.vibrate(60); // 设置震动60毫秒
                                isPrompt = true;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP: // 当触屏为抬起事件时
                // Runs before the tap or drag handling; if the finger was released inside the
                // zone, this also hides the button and shows the gif dialog.
                hidePromptWindow();
                // Distance of the whole gesture, from press to the last recorded move.
                float xMove = Math.max(xDownInScreen, xInScreen) - Math.min(xDownInScreen, xInScreen);
                float yMove = Math.max(yDownInScreen, yInScreen) - Math.min(yDownInScreen, yInScreen);

                // The tap branch needs isMobileFloat to be false, meaning no move in this gesture
                // crossed the 20 px threshold.
                if ((xMove <= 20 && xMove >= 0 || yMove <= 20) && !isMobileFloat) {
                    // Taps are ignored while the slide or edge animation runs, because
                    // is_float_mobile is false then.
                    if (listener != null && is_float_mobile) {
                        listener.click(); // 回调浮标点击
                        // listener.click runs on every tap, but the game center opens only when
                        // isClick allows it. It is re-armed about 300 ms after opening, or about
                        // 500 ms near the right edge.
                        if (isClick) {
                            isClick = false;
                            // Near the right edge, opening is delayed by 200 ms. For example, with
                            // a 1080 px screen, a press at x 1060 is past 1050.
                            if (xDownInScreen <= (ScreenUtils.getScreenWidth(mContext) - 30)) {
                                isHideWindow(); // 开启游戏中心界面
                            } else {
                                // The no-argument Handler binds to the calling thread's looper;
                                // touch events arrive on the UI thread.
                                final Handler hd = new Handler();
                                hd.postDelayed(new Runnable() {
                                    public void run() {
                                        isHideWindow(); // 延迟开启游戏中心界面
                                    }
                                }, 200);
                            }
                        }
                    }
                } else {
                    // After a drag, the timer restarts from 0 unless one of the cases below sets
                    // it higher.
                    is_start_time = true; // 用于判断计时器执行
                    // Within 250 px of either side the counter starts at 1300, so two ticks, about
                    // 1000 ms, come before the slide. For example, on a 1080 px screen that means
                    // x < 250 or x > 830.
                    if (smallWindowParams.x < 250 || smallWindowParams.x > ScreenUtils.getScreenWidth(mContext) - 250) {
                        time = 1300; // 计时器计数设为1300毫秒
                    }
                    if (isScroll) {
                        // Resets the content scroll; with time at 2000, startTime slides at once.
                        view.setScrollX(0);
                        time = 2000; // 计时器启动
                    }
                    startTime(); // 开启计时器
                }
                // Clears the drag state for the next gesture.
                isMobileFloat = false;
                break;
            default:
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /* 更新浮标到屏幕外时内容位置 */
    private void updateViewPosition() {
        // Drags are ignored while the slide and animation run.
        if (is_float_mobile) {
            // 更新浮动窗口位置参数
            smallWindowParams.x = (int) (xInScreen - xInView);
            // For example, yInScreen 900 and yInView 40 place the window at y 860.
            smallWindowParams.y = (int) (yInScreen - yInView);
            try {
                // Exceptions from the update, such as a view that is not attached, are caught and
                // printed so the drag continues.
                windowManager.updateViewLayout(this, smallWindowParams); // 刷新显示
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An open popup is dismissed as soon as the button moves.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss(); // 隐藏游戏中心界面
            }
            // The offset reduces to x itself. For example, x = -40 gives scrollOffset -40 and
            // setScrollX(40); x = 0 gives no scroll.
            if (smallWindowParams.x <= 0) {
                isScroll = true; //浮标处于屏幕外
                int scrollOffset = float_widget_width - (float_widget_width - smallWindowParams.x);
                view.setScrollX(-scrollOffset);
            } else if (smallWindowParams.x >= (ScreenUtils.getScreenWidth(mContext) - float_widget_width)) {
                isScroll = true; //浮标处于屏幕外
                int scrollOffset = float_widget_width - (float_widget_width
                        - (ScreenUtils.getScreenWidth(mContext) - float_widget_width - smallWindowParams.x));
                view.setScrollX(scrollOffset);
            } else {
                // Fully on screen: any earlier scroll is undone.
                isScroll = false; // 不处于屏幕外,不滚动
                view.setScrollX(0);
            }
        }
    }

    /* 设置浮标滑动 */
    private void stopFloat() {
        // Moves 30 px every 10 ms toward the edge of whichever half holds x, then starts the edge
        // animation. For example, with width 1080 and x 200, x goes 170, 140, 110, 80, 50, 20,
        // -10, which is clamped to 0 after seven steps.
        int width = ScreenUtils.getScreenWidth(mContext);
        // Keeps the vertical position of the last touch.
        smallWindowParams.y = (int) (yInScreen - yInView);
        if (smallWindowParams.x <= width / 2) {
            smallWindowParams.x -= 30;
            if (smallWindowParams.x < 1) {
                smallWindowParams.x = 0;
                animStart = true; //开始执行浮标动画
                startAnimation(); //开始执行浮标动画
            }
            try {
                windowManager.updateViewLayout(this, smallWindowParams); // 刷新显示
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (smallWindowParams.x > width / 2) {
            smallWindowParams.x += 30;
            // Clamped to exactly the screen width, the value startAnimation tests for the right
            // side.
            if (smallWindowParams.x > width - 1) {
                smallWindowParams.x = width;
                animStart = true; //开始执行浮标动画
                startAnimation(); //开始执行浮标动画
            }
            try {
                windowManager.updateViewLayout(this, smallWindowParams); // 刷新显示
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reschedules itself every 10 ms on the calling thread until an edge sets animStart.
        if (!animStart) {
            final Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopFloat();
                }
            }, 10);
        }
    }

    /* 初始化浮标配置 */
    public void initFloatSetting() {
        // Called on each touch down and move, and on a shake that shows the button. It stops the
        // timer so no slide starts mid-drag, and undoes the edge look with the normal logo, full
        // width and full opacity. A tick that is already pending finds is_start_time false and
        // does nothing.
        is_start_time = false; //关闭计时器
        time = 0; //关闭计时器
        Drawable logo = mContext.getResources().getDrawable(UIManager.getDrawable(mActivity, "bn_os_title_bar_logo"));
        float_widget.setImageDrawable(logo);
        linearParams.width = float_widget_width;
        float_widget.setLayoutParams(linearParams);
        float_widget.setAlpha(1);
    }

    /* 开启计时器 */
    public void startTime() {
        // The counter grows by 500 on each tick and the slide starts once it reaches 2000. From 0
        // that is four ticks, about 2000 ms. From 1300 it takes two ticks, about 1000 ms. At 2000
        // the slide starts at once. Each call replaces the pending tick, so one 500 ms chain runs
        // for as long as is_start_time holds.
        if (time >= 2000) {
            // The slide starts once; clearing is_float_mobile blocks it from starting again until
            // the animation ends.
            if (is_start_time && is_float_mobile) {
                is_float_mobile = false; //不执行浮标移动
                stopFloat(); // 开启浮标滑动
            }
        } else {
            // Once is_start_time is false, the chain ends at the next tick.
            if (is_start_time) {
                time += 500;
                timeHandler.removeCallbacksAndMessages(null);
                timeHandler.postDelayed(new Runnable() {
                    public void run() {
                        startTime(); // 开启计时器
                    }
                }, 500);
            }
        }
    }

    /* 开启浮标动画 */
    @SuppressLint("NewApi")
    public void startAnimation() {
        // Two 300 ms phases: the icon moves out by its own width, then swaps to the edge logo,
        // narrows and moves back in. Dragging is re-enabled 500 ms after that.
        if (animStart) {
            TranslateAnimation anim = null;
            // Only stopFloat's clamps produce exactly the screen width or 0; with any other x, no
            // animation runs but the flags are still reset below.
            if (smallWindowParams.x == ScreenUtils.getScreenWidth(mContext)) {
                anim = new TranslateAnimation(
                        float_widget.getX(), float_widget.getX() + float_widget_width,
                        float_widget.getY(), float_widget.getY()); // 向右移动
            } else if (smallWindowParams.x == 0) {
                anim = new TranslateAnimation(
                        float_widget.getX(), float_widget.getX() - float_widget_width,
                        float_widget.getY(), float_widget.getY()); // 向左移动
            }
            if (anim != null) {
                anim.setDuration(300);
                float_widget.startAnimation(anim);
            }

            // Posted to the main looper so the view changes happen on the UI thread.
            final Handler hd = new Handler(Looper.getMainLooper());
            // 移出动画结束后切换贴边图标并移回
            hd.postDelayed(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    Resources rs = mContext.getResources();
                    TranslateAnimation anim = null;
                    // x is unchanged since the first phase, because dragging is blocked while
                    // is_float_mobile is false.
                    if (smallWindowParams.x == ScreenUtils.getScreenWidth(mContext)) {
                        Drawable rightLogo = rs.getDrawable(UIManager.getDrawable(mActivity, "bn_os_float_logo_right"));
                        float_widget.setImageDrawable(rightLogo);
                        anim = new TranslateAnimation(
                                float_widget.getX() + float_widget_width, float_widget.getX(),
                                float_widget.getY(), float_widget.getY()); // 向左移动
                    } else if (smallWindowParams.x == 0) {
                        Drawable leftLogo = rs.getDrawable(UIManager.getDrawable(mActivity, "bn_os_float_logo_left"));
                        float_widget.setImageDrawable(leftLogo);
                        anim = new TranslateAnimation(
                                float_widget.getX() - float_widget_width, float_widget.getX(),
                                float_widget.getY(), float_widget.getY()); // 向右移动
                    }
                    if (anim != null) {
                        anim.setDuration(300);
                        float_widget.startAnimation(anim);
                        // Integer third of the width; for example, 150 becomes 50.
                        // initFloatSetting restores the full width.
                        linearParams.width = float_widget_width / 3;
                        float_widget.setLayoutParams(linearParams);
                    }

                    // About 800 ms after the slide ends, taps and dragging work again.
                    final Handler hd = new Handler(Looper.getMainLooper());
                    hd.postDelayed(new Runnable() {
                        public void run() {
                            // 结束执行浮标动画
                            is_float_mobile = true; //执行浮标移动
                            animStart = false; //结束执行动画
                        }
                    }, 500);
                }
            }, 300);
        }
    }

    /* 隐藏浮标,显示游戏中心 */
    public void isHideWindow() {
        // Opens the game center and keeps the returned manager for onClosePopupWindow. 300 ms
        // later it re-arms taps; the button's visibility is not changed here.
        loginFragmentManager = LoginModel.getInstance().showFloatWidget(mActivity);
        final Handler hd = new Handler();
        hd.postDelayed(new Runnable() {
            public void run() {
                hideFloatButton(true);
            }
        }, 300);
    }

    /* 游戏中心关闭后重新显示浮标 */
    public void closePopupWindow() {
        // Restarts the timer from the counter's current value.
        loginFragmentManager = null;
        is_start_time = true; //打开计时器
        ishide = true;
        startTime();
    }

    /* 关闭游戏中心 */
    public void onClosePopupWindow() {
        // Acts only while the game center is visible; otherwise the state is left as it is.
        if (loginFragmentManager != null && loginFragmentManager.isVisible()) {
            loginFragmentManager.dismiss(); // 关闭游戏中心
            loginFragmentManager = null;
            is_start_time = true; //打开计时器
            ishide = true;
        }
    }

    /* 显示隐藏提示工具 */
    @SuppressLint("NewApi")
    public void showPromptWindow() {
        // Anchored at the bottom center of the first child of the activity's content frame.
        if (hideWindow == null) {
            hidePrompt = new FloatWindowHidePrompt(mContext);
            hideWindow = new PopupWindow(hidePrompt, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT); // 透明背景
            hideWindow.setBackgroundDrawable(cd); // 设置透明背景
            hideWindow.update();
            hideWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            hideWindow.setTouchable(true); // 设置可触摸
            View viewtwo = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
            hideWindow.showAtLocation(viewtwo, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置窗口底部居中显示
        }
    }

    /* 隐藏隐藏提示工具 */
    public void hidePromptWindow() {
        // Set to null so the next drag builds a new prompt.
        if (hideWindow != null && hideWindow.isShowing()) {
            hideWindow.dismiss(); // 关闭隐藏提示
            hideWindow = null;
        }
        // After a plain tap isPrompt is still true from ACTION_DOWN, so only a release inside the
        // hide zone gets here.
        if (!isPrompt) {
            hideFloatWindow(true); // 隐藏窗口
            final FloatWindowHideGif hideGif = new FloatWindowHideGif(mActivity);
            hideGif.showDialog(); // 动图弹窗稍后显示
        }
    }

    /* 浮标暂停使用 */
    public void onPause() {
        try {
            // Acts on the static instance; any exception, such as one from a null smallView after
            // onDestroy, is caught and ignored.
            isPause = true;
            smallView.setVisibility(View.GONE);
            // Clearing shake makes onShake ignore shakes while paused; the sensor listener is
            // unregistered until onResume registers it again.
            mSensorManager.unregisterListener(shake);
            shake = null;
        } catch (Exception e) {

        }
    }

    /* 恢复浮标使用 */
    public void onResume() {
        try {
            // The timer continues from the stored counter rather than from 0.
            isPause = false;
            is_start_time = true;
            smallView.setVisibility(View.VISIBLE);
            smallView.startTime();
            // Each resume registers the shake listener again.
            smallView.ShakeCallBack();
        } catch (Exception e) {

        }
    }

    /* 关闭浮标*/
    public void onDestroy() {
        // Clearing the static field lets a later showFloatWindow create a fresh view; clearing
        // is_start_time ends any pending tick chain.
        try {
            // 用于移除悬浮窗口
            if (smallView != null) {
                is_start_time = false;// 关闭计时器
                if (shake != null) mSensorManager.unregisterListener(shake);
                windowManager.removeView(smallView);
                smallView = null;
            }
        } catch (Exception e) {

        }
    }

    /* 初始化浮标 */
    public static void showFloatWindow(Activity activity) {
        try {
            // A value of "0" turns the button off; exceptions while reading the init data are
            // caught and printed.
            if (InitData.getInitData().getContent().getIs_float_show().equals("0")) {
                Log.d("showFloatWindow Fail , Init Float Setting = 0");
                return;
            }
            // Creates the button once; later calls do nothing while an instance exists.
            if (smallView == null) {
                smallView = new FloatWindowSmallView(activity, activity);
                // The tap path checks that a listener exists, so an empty one still lets taps open
                // the game center.
                smallView.setOnClickListener(new OnClickListener() {
                    public void click() {
                    }
                });
                // Uses the static params the constructor just built.
                windowManager.addView(smallView, smallWindowParams); // 用于添加悬浮窗口
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateParams(int x, int y) {
    }

    /**
     * Only sets isClick; true re-enables tap handling.
     */
    public void hideFloatButton(Boolean click) {
        isClick = click.booleanValue();
    }

    /* 隐藏浮标窗口 */
    public void hideFloatWindow(boolean setHide) {
        // true hides the button now and stops the timer 200 ms later; false shows it and restarts
        // the timer, sooner near an edge.
        if (setHide) {
            smallView.setVisibility(View.GONE);
            final Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                public void run() {
                    is_start_time = false;// 关闭计时器
                }
            }, 200);
        } else {
            smallView.setVisibility(View.VISIBLE);
            is_start_time = true; //打开计时器
            // For example, on a 1080 px screen, x below 250 or above 830 leaves two ticks before
            // the slide.
            if (smallWindowParams.x < 250 || smallWindowParams.x > ScreenUtils.getScreenWidth(mContext) - 250) {
                time = 1300; // 计时器计数设为1300毫秒
            }
            startTime(); //开启计时器
        }
    }

    @SuppressLint("NewApi")
    public void ShakeCallBack() {
        // Creates and registers a new listener on every call; floatInit and onResume both call it,
        // and onPause unregisters it.
        shake = ShakeListener.newInstance(mContext);
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        // 获取加速度传感器
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册监听器
        mSensorManager.registerListener(shake, mSensor, SensorManager.SENSOR_DELAY_GAME);
        // 设置摇晃监听接口
        shake.setOnShakeListener(new ShakeListener.OnShakeListener() {
            // Toggles the button's visibility and vibrates, but only while the app is in the
            // foreground.
            public void onShake() {
                // 判断apk是否处于前台
                boolean isForeground = AndroidOSInfo.isAppOnForeground(mActivity);
                if (!isForeground) {
                    // 目前apk处于后台时，不作摇晃显示浮标和游戏中心
                    return;
                }
                // Skips the shake when there is no view, when paused (shake is null) or while
                // FloatWindowHideGif.isStart is set.
                if (smallView != null && shake != null && !FloatWindowHideGif.isStart) {
                    if (smallView.getVisibility() == View.VISIBLE) {
                        // 隐藏悬浮窗口
                        smallView.setVisibility(View.GONE);
                        // Hiding also closes an open game center.
                        onClosePopupWindow();
                        is_start_time = false;// 关闭计时器
                    } else {
                        // 显示悬浮窗口
                        smallView.setVisibility(View.VISIBLE);
                        initFloatSetting(); // 初始化浮标样式
                        // Set after initFloatSetting, which had turned the timer off.
                        is_start_time = true; //打开计时器
                        if (smallWindowParams.x < 250 || smallWindowParams.x > ScreenUtils.getScreenWidth(mContext) - 250) {
                            time = 1300; // 计时器计数设为1300毫秒
                        }
                        startTime(); //开启计时器
                    }
                    vibrator.vibrate(100);    // 设置震动100毫秒
                }
            }
        });
    }
}
