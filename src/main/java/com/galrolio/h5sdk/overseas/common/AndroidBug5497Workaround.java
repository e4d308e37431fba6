/*
 * Watches the activity's content view for layout changes, infers from the visible window frame
 * whether the soft keyboard is shown, and moves the WebView so the touched area stays visible. The
 * static entry point keeps no reference to the instance it builds. The constructor registers two
 * listeners, and those listeners hold the instance: a global layout listener on the first child of
 * the content frame, and a touch listener that records the last raw touch Y. Each layout pass
 * calls possiblyResizeChildOfContent, which acts only when the visible bottom differs from the one
 * stored last time. mode picks the strategy, and mode 3 uses isKeyBoard so one keyboard appearance
 * shifts the view once.
 */
package com.galrolio.h5sdk.overseas.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround
{

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always counts as a change; with no keyboard it takes
     * the hide branch and resets translation.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Raw screen Y of the latest touch event of any action on the WebView, read only by mode 3.
     */
    private float yDownInScreen;

    private WebView webView;
    private int mode = 3;   //1 -- 中间内容区域高度变化的方式
                            //2 -- 通过改变webview 的 translationY 上移整个键盘高度的方式
                            //3 -- 通过改变webview 的 translationY 按触摸位置偏移的方式
                            //其他值 键盘弹出时不处理，隐藏时复原 translationY

    private boolean isKeyBoard = false;

    /**
     * Call only after setContentView, because the constructor reads the content frame's first
     * child.
     */
    public static void assistActivity(Activity activity, WebView webView)
    {
        new AndroidBug5497Workaround(activity, webView);
    }

    private AndroidBug5497Workaround(Activity activity, WebView webView)
    {
        // Each instance moves its own activity's view, so nothing outlives that activity.
        this.webView = webView;
        //找到Activity最外层布局，在Android 沉浸式后，ActionBar、StatusBar均在这个layout中
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // With no child this is null and the next statement throws.
        mChildOfContent = content.getChildAt(0);

        //监视界面的变化
        mChildOfContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        webView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Returning false leaves the event to the WebView, so recording the position does
                // not consume any touch.
                yDownInScreen = motionEvent.getRawY();
                return false;
            }
        });
    }

    private void possiblyResizeChildOfContent()
    {
        //从新获取Activity中最外层视图
        int usableHeightNow = computeUsableHeight();
        //判断和上一次可显示高度的变化值，当且仅当发生变化时，重新设置当前界面可用的高度
        if (usableHeightNow != usableHeightPrevious)
        {
            //获取当前界面高度
            int contentHeight = mChildOfContent.getRootView().getHeight();
            // Example: root height 2000 and visible bottom 1200 give 800, which is above 2000/4 =
            // 500, so the keyboard counts as shown.
            int keyboardHeight = contentHeight - usableHeightNow;
            if (keyboardHeight > (contentHeight / 4))
            {
                //显示键盘
                //mode=1--高度调整法：高度调整，键盘弹出时高度调整为view内的高度
                if (mode==1)
                {
                    // This equals usableHeightNow; the layout params are touched only in mode 1.
                    frameLayoutParams.height = contentHeight - keyboardHeight;
                    webView.scrollTo(0,keyboardHeight);
                }
                //mode=2 -- 整体偏移法：web view 整体上移键盘高度
                else if (mode==2)
                {
                    webView.setTranslationY(-keyboardHeight);
                }
                //mode=3 -- translateTranslationY法：当前view整体偏移适应键盘高度，已偏移时不重复处理
                else if (mode==3 && !isKeyBoard)
                {
                    // Set before shifting so that later height changes while the keyboard stays
                    // open do not shift again.
                    isKeyBoard =true;
                    // Example: WebView height 2000, touch at 1800 and keyboard 800 give contentY
                    // 200 and offset 600, so translation is -700; a touch at 500 gives a negative
                    // offset, clamped to 0, so translation is -100.
                    float contentY = webView.getHeight() - yDownInScreen;
                    float offsetY = keyboardHeight - contentY;
                    if(offsetY <= 0){
                        offsetY = 0;
                    }

                    webView.setTranslationY(-(offsetY + 100));
                }

            }
            else
            {
                //隐藏键盘-- 将高度复原
                //mode=1--高度调整法：高度调整，键盘弹出时高度调整为view内的高度
                if (mode==1)
                {
                    frameLayoutParams.height = contentHeight;
                    webView.scrollTo(0,0);
                }
                //键盘隐藏的时候将之前偏移的高度复原
                else
                {
                    // Covers modes 2, 3 and any other value, so any earlier translation is undone
                    // when the keyboard hides.
                    webView.setTranslationY(0);
                    if (isKeyBoard){
                        isKeyBoard = false;
                    }
                }
            }
            //重新布局
            mChildOfContent.requestLayout();

            //将此时可用高度赋值给 usableHeightPrevious
            usableHeightPrevious = usableHeightNow;
        }

    }

    private int computeUsableHeight()
    {
        Rect r = new Rect();
        //在显示区域变化时，可以获取变化后视图显示区域
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Only the bottom edge of the visible frame is returned, so the compared "height" is a
        // screen coordinate, not the frame's height.
        return (r.bottom);
    }
}
