/*
 * Builds and shows a modal notice dialog whose HTML comes from the init data's board message. The
 * constructor reads the board type and message and wires a BaseWebView with this view as its
 * listener. initView then assembles a title bar with a close button, a web content area and a quit
 * button. Board type "1" hides the close button, leaving the quit button that finishes the
 * activity and kills the process; any other type hides the quit button instead. Closing fires the
 * ICallback, and after each page load a short timer resizes the content area to fit the page when
 * the screen is in portrait.
 */
package com.galrolio.sdk.overseas.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.sdk.overseas.view.webview.BaseWebView;
import com.galrolio.h5sdk.overseas.webview.sdk.WebViewManager;

public class BulletinView extends LinearLayout implements BaseWebView.OnBnInterceptListener , BaseWebView.OnHttpInterceptListener , BaseWebView.OnProgressListener{

    private Activity mContext;
    private ICallback callback;
    /**
     * Sizes in dp; wKuang is the width of the title bar and of the whole layout.
     */
    private int wKuang = 350, wEtx_k = 290;
    private Button btn_close;
    private LinearLayout view,l_text;
    private LinearLayout.LayoutParams layout_etx_k;
    private WebView webView;
    private BaseWebView baseWebView;
    private AlertDialog dialog;
    private CountDownTimer countDownTimer;
    /**
     * forceMsg is replaced in the constructor; only "1" makes the notice forced.
     */
    private String msgText="", forceMsg="2";

    public BulletinView(Activity context) {
        super(context);
        mContext = context;
        view = this;
        // Both board values must be read before initView, which uses them to choose the buttons
        // and the page content.
        forceMsg = InitData.getInitData().getContent().getBoard().getBoard_type();

        msgText = InitData.getInitData().getContent().getBoard().getMsg();
        baseWebView = new BaseWebView(context , "bulletin_board");
        baseWebView.setOnBnInterceptListener(this);
        baseWebView.setOnHttpInterceptListener(this);
        baseWebView.setOnProgressListener(this);
        webView = baseWebView.getWebView();
        initView();
    }

    public void initView() {
        // The content area starts at 225 dp; updateWebView later changes this same params object.
        int height = UIManager.dip2px(mContext, 225);
        RelativeLayout.LayoutParams layout_kuang = new RelativeLayout.LayoutParams(UIManager.dip2px(mContext, wKuang),UIManager.dip2px(mContext, 45));
        layout_etx_k = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        RelativeLayout.LayoutParams layout_etx_title = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layout_close = new RelativeLayout.LayoutParams(UIManager.dip2px(mContext, 20),UIManager.dip2px(mContext, 20));

        // 标题
        RelativeLayout l_title = new RelativeLayout(mContext);
        l_title.setLayoutParams(layout_kuang);
        TextView e_title = new TextView(mContext);
        e_title.setTextColor(Color.parseColor("#FFFFFF"));
        e_title.setText(UIManager.getText("bn_os_tv_bulletin_title_text"));
        e_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        layout_etx_title.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout_etx_title.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        e_title.setLayoutParams(layout_etx_title);
        btn_close = new Button(mContext);
        btn_close.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_btn_close_white"));
        layout_close.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout_close.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        layout_close.rightMargin = UIManager.dip2px(mContext, 25);
        btn_close.setLayoutParams(layout_close);

        l_title.setBackgroundColor(Color.parseColor("#1E80CB"));
        l_title.addView(e_title);
        l_title.addView(btn_close);

        // 内容
        l_text = new LinearLayout(mContext);
        int padding = UIManager.dip2px(mContext, 8);
        l_text.setPadding(padding, padding, padding, padding);
        l_text.setLayoutParams(layout_etx_k);

        baseWebView.setWebViewInfo(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // An empty message leaves the web view blank, and showDialog then skips the dialog
        // entirely.
        if (!TextUtils.isEmpty(msgText)){
            webView.loadDataWithBaseURL(null, msgText, "text/html", "UTF-8", null);
        }
        l_text.addView(webView);

        // 按钮
        LinearLayout.LayoutParams layout_ll = new LinearLayout.LayoutParams(UIManager.dip2px(mContext, 300),UIManager.dip2px(mContext, 40));
        LinearLayout.LayoutParams w_enter = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout_ll.bottomMargin = UIManager.dip2px(mContext, 10);

        LinearLayout l_enter = new LinearLayout(mContext);
        Button btn_enter = new Button(mContext);
        btn_enter.setTextColor(Color.WHITE);
        btn_enter.setText(UIManager.getText("bn_os_btn_quit_game_text"));
        btn_enter.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_button_blue"));
        btn_enter.setLayoutParams(w_enter);
        l_enter.setLayoutParams(layout_ll);
        l_enter.addView(btn_enter);

        // 总布局
        LinearLayout.LayoutParams layout_all = new LinearLayout.LayoutParams(UIManager.dip2px(mContext, wKuang),UIManager.dip2px(mContext, 100));
        view.setLayoutParams(layout_all);
        view.setGravity(Gravity.CENTER);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(l_title);
        view.addView(l_text);
        view.addView(l_enter);
        view.setBackgroundColor(Color.parseColor("#FCFCFC"));

        // Exactly one of the two buttons stays visible, so a forced notice can only be left by
        // quitting.
        if (forceMsg.equals("1")){
            btn_close.setVisibility(GONE);
        }else {
            l_enter.setVisibility(GONE);
        }

        // 按钮监听
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                mContext.finish();

                // The activity is finished first, then the app's own process is killed.
                int myPid = android.os.Process.myPid();
                if (myPid != 0)
                    android.os.Process.killProcess(myPid);
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
                // A non-forced close hands control back through the callback so the caller can
                // continue.
                callBackInit();
            }
        });

    }

    public void showDialog(){
        // With no message the notice is skipped and the callback fires at once; setCallBack must
        // have been called first.
        if (TextUtils.isEmpty(msgText)){
            callBackInit();
        }else {
            // The dialog is built once and reused; later calls only show it again.
            if (dialog == null) {
                dialog=new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                dialog.setOnKeyListener(keylistener);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.getWindow().setLayout(UIManager.dip2px(mContext, 350), LayoutParams.WRAP_CONTENT);
                // setContentView replaces the AlertDialog's own layout with this view, inside the
                // window just sized to 350 dp wide.
                dialog.setContentView(view);
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the window take input-method focus, so text
                // fields in the page can open the keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }else {
                dialog.show();
            }
        }

    }

    /**
     * Consumes a first back press (repeat count 0) so the back key cannot dismiss the notice;
     * other keys pass through.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                return true;
            }else{
                return false;
            }

        }
    };

    public void setCallBack(ICallback c) {
        callback = c;
    }

    public void callBackInit() {
        // Always reports code 0 with no data; a null callback here would throw.
        callback.onFinished(0, null);
    }

    public void closeDialog(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The timer ticks every 20 ms for 100 ms, and each tick re-measures the page so late
        // layout is still caught. onFinish makes one final attempt.
        countDownTimer = new CountDownTimer(100 , 20) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateWebView(1);
            }

            @Override
            public void onFinish() {
                updateWebView(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void interceptGo(String url, String referer) {
        // The link loads in the notice's own web view.
        webView.loadUrl(url, baseWebView.getHeaders(referer));
    }

    @Override
    public void interceptClos(int closeType, String closeUrl) {

    }

    @Override
    public void interceptClos(int closeType) {
        // A close request from the page acts like the close button, but only for a non-forced
        // notice.
        if (!forceMsg.equals("1")){
            btn_close.performClick();
        }
    }

    @Override
    public void interceptHttp(String url) {
        // Plain http links open in a separate full-screen web view instead of inside the notice.
        WebViewManager.getInstance().showFullScreeWebView(mContext,url);
    }

    private void updateWebView(int id){
        // In landscape the content area keeps its current height.
        boolean islandscape = ScreenUtils.isLandscape(mContext);
        if (islandscape){
            return;
        }
        // Measuring with 0, 0 passes an UNSPECIFIED spec, so the height reflects the page content
        // rather than the current bounds.
        webView.measure(0,0);
        int contentHeight = webView.getMeasuredHeight();
        Log.d("1当前高度 : " + contentHeight + " , 当前 id : " + id);
        if (id == 2 && contentHeight <= 0){
            // 倒计时结束后高度值可能为0，避免这种情况的发生
            return;
        }

        // The first positive tick reading stops the timer, so later ticks and onFinish do not run.
        if (id == 1 && contentHeight > 0 && countDownTimer != null){
            countDownTimer.cancel();
        }

        // Clamps the area: below 220 dp it becomes 225 dp, above 400 dp it is capped at 400 dp,
        // and otherwise it wraps the content. At density 2, a 300 px page is below 440 px and gets
        // 450 px.
        if (contentHeight < UIManager.dip2px(mContext, 220)){
            layout_etx_k.height = UIManager.dip2px(mContext, 225);
        }else if (contentHeight > UIManager.dip2px(mContext, 400)){
            layout_etx_k.height = UIManager.dip2px(mContext, 400);
        }else {
            layout_etx_k.height = LayoutParams.WRAP_CONTENT;
        }
        l_text.setLayoutParams(layout_etx_k);
    }


}
