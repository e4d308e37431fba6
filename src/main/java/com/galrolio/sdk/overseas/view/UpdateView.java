/*
 * Shows an app-update prompt in an AlertDialog, using the update type, link and HTML message read
 * from the shared init data. It either downloads an APK with a progress dialog and starts the
 * installer, or sends a non-APK link to a browser chooser. Callers construct the view, which wires
 * the BaseWebView listeners and reads the init data, and then call showDialog(callback), which
 * builds the layout and stores the callback that callBackInit reports through. When the update is
 * forced ("1"), declining finishes the activity and kills the process. After the message page
 * loads, a short timer re-measures the WebView to clamp the text area's height.
 */
package com.galrolio.sdk.overseas.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.common.util.Cryptography;
import com.galrolio.sdk.overseas.entity.FilePoint;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.manager.download.DownloadListner;
import com.galrolio.sdk.overseas.manager.download.DownloadTask;
import com.galrolio.sdk.overseas.view.res.UIManager;
import com.galrolio.sdk.overseas.view.webview.BaseWebView;
import com.galrolio.h5sdk.overseas.webview.sdk.WebViewManager;

import java.io.File;

public class UpdateView extends LinearLayout implements BaseWebView.OnBnInterceptListener, BaseWebView.OnHttpInterceptListener, BaseWebView.OnProgressListener{

    /**
     * Set only by showDialog; callBackInit calls it, so showDialog must run before either the
     * cancel button or a WebView close can report a result.
     */
    private  ICallback updateCallback;
    /**
     * Update type from init data, where "1" means a forced update: the cancel button becomes
     * "quit" and WebView close requests are ignored. init overwrites this default.
     */
    private String isForce = "2";
    private Activity mContext;
    private LinearLayout view;
    private String updateUrl;
    private String updateText;
    private AlertDialog dialog;
    /**
     * Download directory path, set in startDown and reused by onFinished, delete and the install
     * path.
     */
    private String sdCard;
    /**
     * Saved file name, built as the MD5 of the update URL plus ".apk", so the same link always
     * maps to the same file name in the same folder.
     */
    private  String appName;
    private DownloadTask downloadTask;
    /**
     * Static, so it is shared by every instance; closeUpdateDialog dismisses whichever progress
     * dialog was created last.
     */
    private static ProgressDialog progressDialog;
    private LinearLayout l_text;
    /**
     * Kept as a field so updateWebView can change the message area's height in place and reapply
     * it.
     */
    private LayoutParams layout_etx_k;

    private WebView webView;
    private BaseWebView baseWebView;
    /**
     * Created in onPageFinished and restarted by updateWebView when it retries a measurement.
     */
    private CountDownTimer countDownTimer;
    public UpdateView(Activity context){
        super(context);
        this.mContext = context;
        this.view = this;
        // The WebView comes from BaseWebView, and this view registers itself for its close/go,
        // HTTP and page-progress callbacks before taking the WebView.
        baseWebView = new BaseWebView(mContext, "bulletin_board");
        baseWebView.setOnBnInterceptListener(this);
        baseWebView.setOnHttpInterceptListener(this);
        baseWebView.setOnProgressListener(this);
        webView = baseWebView.getWebView();
        // init reads InitData immediately, so the init data must already be loaded when this view
        // is constructed; a null anywhere in the getter chain fails construction with a
        // NullPointerException.
        init();
    }

    public void init(){
        isForce = InitData.getInitData().getContent().getUpdate().getUpdate_type();
        updateUrl = InitData.getInitData().getContent().getUpdate().getLink();
        updateText = InitData.getInitData().getContent().getUpdate().getMsg();
    }

    public void initUpdateView(){
        int height = UIManager.dip2px(mContext,200f);
        LayoutParams layout_lin = new LayoutParams(UIManager.dip2px(mContext,350f) , UIManager.dip2px(mContext,45f));
        layout_etx_k = new LayoutParams(LayoutParams.MATCH_PARENT, height);

        LinearLayout head = new LinearLayout(mContext);
        head.setLayoutParams(layout_lin);
        TextView tv_title = new TextView(mContext);
        tv_title.setTextColor(Color.parseColor("#FFFFFF"));
        tv_title.setText(UIManager.getText("bn_os_tv_update_bulletin_text"));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        head.setGravity(Gravity.CENTER);
        head.setBackgroundColor(Color.parseColor("#1E80CB"));
        head.addView(tv_title);
        l_text = new LinearLayout(mContext);
        int margin = UIManager.dip2px(mContext,8f);
        l_text.setPadding(margin,margin,margin,margin);
        l_text.setLayoutParams(layout_etx_k);
        // An empty message falls back to a localized default prompt, so the WebView always has
        // HTML to show.
        if(TextUtils.isEmpty(updateText)){
            updateText = UIManager.getText("bn_os_tv_update_prompt_text");
        }
        baseWebView.setWebViewInfo(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.loadDataWithBaseURL(null, updateText, "text/html", "UTF-8", null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        l_text.addView(webView);

        layout_lin = new LayoutParams(UIManager.dip2px(mContext,300f) , UIManager.dip2px(mContext,40f));
        layout_lin.bottomMargin = UIManager.dip2px(mContext,10f);
        LayoutParams btnLay = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Each button has weight 1 and the footer has a weightSum of 2, so the two buttons split
        // the 300dp row evenly, with 5dp margins leaving a 10dp gap between them.
        btnLay.weight = 1;
        Button btn_down = new Button(mContext);
        btn_down.setText(UIManager.getText("bn_os_btn_download"));
        btn_down.setTextColor(Color.WHITE);
        btn_down.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        btn_down.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_button_blue"));
        btnLay.rightMargin = UIManager.dip2px(mContext,5f);
        btn_down.setLayoutParams(btnLay);

        LayoutParams btnLay2 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        btnLay2.weight = 1;
        Button btn_cancel = new Button(mContext);
        // For a forced update the second button offers quitting the game instead of postponing.
        if(isForce.equals("1")){
            btn_cancel.setText(UIManager.getText("bn_os_btn_quit_game_text"));
        }else{
            btn_cancel.setText(UIManager.getText("bn_os_btn_later"));
        }
        btn_cancel.setTextColor(Color.BLACK);
        btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        btn_cancel.setBackgroundResource(UIManager.getDrawable(mContext, "bn_os_button_gray"));
        btnLay2.leftMargin = UIManager.dip2px(mContext,5f);
        btn_cancel.setLayoutParams(btnLay2);

         LinearLayout btn_foot = new LinearLayout(mContext);
        btn_foot.setWeightSum(2);
        btn_foot.setLayoutParams(layout_lin);
        btn_foot.addView(btn_down);
        btn_foot.addView(btn_cancel);


        // The outer 350dp width matches the window width that showDialog sets on the dialog.
        LayoutParams lin = new LayoutParams(UIManager.dip2px(mContext,350f) , UIManager.dip2px(mContext,300f));
        view.setLayoutParams(lin);
        view.setGravity(Gravity.CENTER);
        view.setOrientation(VERTICAL);
        view.addView(head);
        view.addView(l_text);
        view.addView(btn_foot);
        view.setBackgroundColor(Color.parseColor("#FCFCFC"));

        btn_down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDown();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                if(isForce.equals("1")){ //强制更新
                    // The activity is finished and then its own process is killed, so the app
                    // cannot keep running without the update.
                    mContext.finish();
                    //关闭APP
                    int pid = android.os.Process.myPid();
                    if (pid != 0) {
                        android.os.Process.killProcess(pid);
                    }
                }else{
                    // A non-forced update that is postponed reports the board status to the
                    // caller.
                    callBackInit();
                }
            }
        });
    }

    //复写onKey方法  不响应返回按钮事件
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the first back-key event (repeat count 0), so the dialog's default
            // back handling, which would dismiss it, is skipped; every other key is passed on by
            // returning false.
            if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                return true;
            }else
                return false;
        }

    };
    @SuppressLint("NewApi")
    public void showDialog(ICallback callback){
        this.updateCallback = callback;
        initUpdateView();
        // The dialog is built once and reshown afterwards. setContentView is called after show()
        // because AlertDialog installs its own layout when first shown, which would otherwise
        // replace this view.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
            dialog.setOnKeyListener(keylistener);
            dialog.setCanceledOnTouchOutside(false); //点击外侧不消失
            dialog.show();
            dialog.getWindow().setLayout(UIManager.dip2px(mContext,350f), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(view);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); //添加显示软键盘
        }else{
            dialog.show();
        }
    }

    /**
     * Counts measurement retries in updateWebView; it is capped at 5 and never reset, so the retry
     * budget is shared by every page load.
     */
    int number = 0;

    private void cancel(){

    }
    private void startDown() {

        sdCard = Environment.getExternalStorageDirectory() + "";// 获得该手机SDCARD完整路径
        File downloadDir = mContext.getExternalFilesDir("download");
        // getExternalFilesDir returns null when external storage is unavailable; the path then
        // becomes empty and the failure branch below runs.
        sdCard = downloadDir == null ? "" : downloadDir.getPath();
        if (TextUtils.isEmpty(sdCard)) {
            Log.d("Download Fail , SD Card Failed To Get");
            showUpdateFailText();
            MyCommon.showText(mContext, UIManager.getText("bn_os_get_sd_card_fail"));
            return;
        }
        // A missing link only shows a toast; unlike the storage failure, it does not offer the
        // browser fallback, since there would be no URL to open.
        if (TextUtils.isEmpty(updateUrl)) {
            Log.d("Download Fail , Url is Null");
            MyCommon.showText(mContext, UIManager.getText("bn_os_no_download_link"));
            return;
        }

        //判断下载文件是否为apk文件
        String[] urlParts = updateUrl.split("/");

        // Only the last path segment is checked. For ".../files/game_v2.apk" the segment
        // "game_v2.apk" triggers a download, and "game.apk?t=1" also matches; any other segment
        // goes to the browser.
        if (urlParts[urlParts.length - 1].contains(".apk")) {
            appName = Cryptography.md5(updateUrl) + ".apk";

            File apk = new File(sdCard);
            // Creates the download folder if it is absent before the task writes into it.
            apk.mkdirs();

            progressDialog = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setTitle(UIManager.getText("bn_os_tv_game_update"));
            progressDialog.setMessage(UIManager.getText("bn_os_tv_download_in"));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // Max is 100, so progress is treated as a percentage; the cast in onProgress
            // truncates, e.g. 42.7 shows as 42.
            progressDialog.setMax(100);

            // FilePoint carries the URL, target folder and file name; the listener below drives
            // the progress dialog and the follow-up actions.
            downloadTask = new DownloadTask(new FilePoint(updateUrl, sdCard, appName),
                    new DownloadListner() {

                        @Override
                        public void onProgress(float progress) {
                            progressDialog.setProgress((int) (progress));

                        }

                        @Override
                        public void onFinished() {

                            // The progress dialog is closed first, and the file's existence is
                            // checked before installing; any exception ends in a toast plus the
                            // browser-fallback dialog.
                            try {
                                Log.d("Download Success , ApkPath : " + sdCard + "/" + appName);
                                closeUpdateDialog();
                                File saveFile = new File(sdCard + "/"
                                        + appName);
                                if (saveFile.exists()) {
                                    MyCommon.showText(mContext, UIManager.getText("bn_os_download_finish"));
                                    install(sdCard + "/" + appName);
                                } else {
                                    MyCommon.showText(mContext, UIManager.getText("bn_os_open_apk_error"));
                                }
                            } catch (Exception e) {
                                Log.d("Download Success , Open Fail");
                                e.printStackTrace();
                                MyCommon.showText(mContext, UIManager.getText("bn_os_open_apk_error"));
                                showUpdateFailText();
                            }

                        }

                        @Override
                        public void onFail(String reason) {
                            Log.d("Download Fail");
                            closeUpdateDialog();


                            String desc = UIManager.getText("bn_os_download_fail");
                            // A non-empty failure reason is appended after a comma to the
                            // localized failure text.
                            if (!TextUtils.isEmpty(reason)) {
                                desc += " , "+reason;
                            }
                            MyCommon.showText(mContext, desc);
                            showUpdateFailText();
                        }

                        @Override
                        public void onPause() {
                            Log.d("Download Pause");
                            MyCommon.showText(mContext, UIManager.getText("bn_os_download_pause"));
                        }

                        @Override
                        public void onCancel() {
                            Log.d("Download Fail , Download Exception");
                            MyCommon.showText(mContext, UIManager.getText("bn_os_download_canel"));
                            // A cancelled download deletes the saved file, closes the progress
                            // dialog and offers the browser fallback.
                            delete();
                            closeUpdateDialog();
                            showUpdateFailText();
                        }
                    });
            downloadTask.start();
        } else {
            Log.d("Download Fail , Download FileName Does Not Contain .Apk");
            // 导流至外部浏览器
            openBrowser(updateUrl);
        }
    }

    /**
     * The toast reports whether a file was found and deleted or was absent.
     */
    private void delete() {
        File saveFile = new File(sdCard+"/" + appName);
        if (saveFile.exists()) {
            MyCommon.showText(mContext, UIManager.getText("bn_os_del_apk_success"));
            saveFile.delete();
        } else {
            MyCommon.showText(mContext, UIManager.getText("bn_os_del_apk_fail"));
        }
    }

    // 调用浏览器
    private void openBrowser(String url) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        // A chooser lets the user pick which app opens the link instead of using a default
        // handler.
        mContext.startActivity(Intent.createChooser(it, UIManager.getText("bn_os_select_browser")));
    }

    private void install(String file) {
        Log.i("开始执行安装: " + file);
        try {
            File apkFile = new File(file);
            Intent intentIns = new Intent(Intent.ACTION_VIEW);
            intentIns.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                Log.w("Android版本大于 N(7.0) ，开始使用 fileProvider 进行安装");
                String packageName = SDKManager.getInstance().getApkPackageName();
                // The authority is the package name plus ".fileprovider" and must match a provider
                // declared for the app, or getUriForFile throws and the catch below shows an
                // error.
                Uri uri = FileProvider.getUriForFile(mContext,packageName + ".fileprovider", apkFile);
                intentIns.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentIns.setDataAndType(uri, "application/vnd.android.package-archive");
            }else{
                Log.w("正常进行安装");
                intentIns.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }

            mContext.startActivity(intentIns);
        }  catch (Exception e) {
            e.printStackTrace();
            MyCommon.showText(mContext, UIManager.getText("bn_os_open_apk_error"));
        }

    }


    public void closeUpdateDialog(){
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Fallback dialog: "yes" opens the update URL in a browser chooser and "no" just dismisses it.
     */
    private void showUpdateFailText() {
        new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(UIManager.getText("bn_os_download_error"))
                .setMessage(UIManager.getText("bn_os_browser_open_download"))
                .setPositiveButton(UIManager.getText("bn_os_btn_yes"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("Download Link : " + updateUrl);
                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(updateUrl));
                        mContext.startActivity(Intent.createChooser(it, UIManager.getText("bn_os_select_browser")));
                    }
                })
                .setNegativeButton(UIManager.getText("bn_os_btn_no"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Reports 1 only when the board status equals "1", and 0 for any other value, including null
     * or empty.
     */
    public void callBackInit() {
        String status = InitData.getInitData().getContent().getBoard().getStatus();
        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            updateCallback.onFinished(1, null);
        } else {
            updateCallback.onFinished(0, null);
        }
    }

    public void closeDialog(){
        if(dialog!=null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {


    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A single 10 ms timer whose onFinish calls updateWebView(2), so the measurement happens
        // after the page has had a chance to lay out.
        countDownTimer = new CountDownTimer(10, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                updateWebView(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void interceptClos(int type, String url) {

    }

    @Override
    public void interceptClos(int type) {
        // A close request from the page is honored only for non-forced updates, which then report
        // the board status just as the cancel button does.
        if(!isForce.equals("1")){
            closeDialog();
            callBackInit();
        }
    }

    @Override
    public void interceptGo(String url, String referer) {
        // Loads the requested URL inside the same WebView, with headers that BaseWebView builds
        // for the given referer.
        webView.loadUrl(url, baseWebView.getHeaders(referer));
    }

    @Override
    public void interceptHttp(String url) {
        // HTTP links open in a separate full-screen web view instead of replacing the update
        // message.
        WebViewManager.getInstance().showFullScreeWebView(mContext,url);
    }


    /**
     * Skipped in landscape. For type 2, a measured height of zero restarts the 10 ms timer, up to
     * 5 times, before the height is applied anyway.
     */
    private void updateWebView(int type){
        if(ScreenUtils.isLandscape(mContext)) {
            return;
        }
        // measure(0,0) passes unspecified specs, so the height is the WebView's natural content
        // height.
        webView.measure(0,0);
        int height = webView.getMeasuredHeight();
        if(type == 2 && height <= 0 && number < 5) {
            number++;
            countDownTimer.start();
            return;
        }
        // When a caller passes type 1 and a real height is already known, any pending retry is
        // cancelled.
        if(type == 1 && height > 0 && countDownTimer != null){
            countDownTimer.cancel();
        }

        // Clamps the message area: below 200dp it is set to 200dp, above 400dp it is capped at
        // 400dp, and anything between wraps the content. For example, 300dp of content gives
        // WRAP_CONTENT.
        if(height < UIManager.dip2px(mContext,200f)){
            layout_etx_k.height = UIManager.dip2px(mContext,200f);
        }else if(height > UIManager.dip2px(mContext,400f)){
            layout_etx_k.height = UIManager.dip2px(mContext,400f);
        }else{
            layout_etx_k.height = LayoutParams.WRAP_CONTENT;
        }
        l_text.setLayoutParams(layout_etx_k);
    }
}
