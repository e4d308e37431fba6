/*
 * Hosts the H5 game in a WebView shared through WebViewBase and drives startup through the
 * YW_Platform singleton. onCreate prepares the cache manager and WebViewBase, takes their WebView,
 * and on the first creation in the process launches SplashScreenActivity for a result. When that
 * returns with request and result code 1234, initPermissions runs. On permission success it calls
 * init, and on platform init success init chooses the game URL, applies the server orientation and
 * calls startGame, which shows and loads the WebView. Lifecycle and permission callbacks are
 * forwarded to the WebView and YW_Platform. Failure dialogs and direct exits finish the activity
 * and kill the process.
 */
package com.galrolio.h5sdk.overseas.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.galrolio.h5sdk.overseas.cache.CacheWebViewBaseClient;
import com.galrolio.h5sdk.overseas.cache.CacheWebViewManager;
import com.galrolio.h5sdk.overseas.common.AndroidBug5497Workaround;
import com.galrolio.h5sdk.overseas.webview.MyWebView;
import com.galrolio.h5sdk.overseas.webview.WebViewBase;
import com.galrolio.h5sdk.overseas.webview.sdk.BaseWebView;
import com.galrolio.sdk.overseas.YW_Platform;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.manager.SDKManager;

import org.json.JSONObject;

public class GameWebViewActivity extends Activity implements BaseWebView.OnProgressListener
{
    /**
     * Static, so it lasts for the process: only the first instance launches the splash and so
     * starts the permission and init chain.
     */
    private static boolean isSplashScreen = false;

    private Activity mActivity;
    public GameWebViewActivity gameWebView;
    /**
     * Taken from the WebViewBase singleton; paused, resumed and destroyed along with this
     * activity.
     */
    public MyWebView gameView;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mActivity = this;
        gameWebView = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        CacheWebViewManager.getInstance().init(this);
        WebViewBase.getInstance().init(mActivity);
        // Read after WebViewBase.init so it is the WebView that init prepared for this activity.
        gameView = WebViewBase.getInstance().getWebView();
        WebViewBase.getInstance().setPageLoader(this);

        YW_Platform.getInstance().onCreate(mActivity);

        if (!isSplashScreen)
        {
            isSplashScreen = true;

            Intent intent = new Intent();
            intent.setClass(mActivity , SplashScreenActivity.class);
            // The result comes back through onActivityResult, which matches this request code.
            startActivityForResult(intent , 1234);
        }
    }

    //根据后台返回状态, 适配三方
    //0 竖向
    //1 横向
    public void setViewOrientation(){
        // Runs on every call, even when no orientation is configured.
        CacheWebViewBaseClient.init();
        String orientation = SDKManager.getInstance().getOrientation();
        // An empty or null value keeps the current orientation; values other than "0" and "1" are
        // ignored as well.
        if (TextUtils.isEmpty(orientation)){
            return;
        }else if (orientation.equals("0")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }else if (orientation.equals("1")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void initPermissions()
    {
        // No permission list is passed; the platform decides what to request and reports a code.
        YW_Platform.getInstance().onRequestRunPermission(mActivity , null , new ICallback()
        {
            @Override
            public void onFinished(int code , JSONObject jsonObject)
            {
                // 66: 权限申请成功
                if (code == 66)
                {
                    init();
                }
                else
                {
                    MyCommon.showText(mActivity , "Demo : 权限申请失败");
                }
            }
        });
    }

    public void init()
    {
        // Taken from the current configuration, not from the server, and passed to the platform
        // init.
        int orientation = isLandscape(mActivity)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        YW_Platform.getInstance().init(mActivity , orientation , true , new ICallback()
        {
            @Override
            public void onFinished(int code , JSONObject jsonObject)
            {
                // 64: 初始化成功
                if (64 == code)
                {
                    String gameUrl = SDKManager.getInstance().getH5GameUrl();
                    setViewOrientation();

                    // The configured game URL; the built-in page when init supplies none.
                    String url = TextUtils.isEmpty(gameUrl) ? "https://game.example/normal/index.html" : gameUrl;
                    if (TextUtils.isEmpty(url))
                    {
                        Log.d("游戏Url 为 null");

                        fail("游戏初始化加载失败 , 请尝试重新打开游戏");
                    }else{
                        // Only for URLs containing this path, the placeholders are filled:
                        // "...?os={os}&muid={muid}" becomes "...?os=android&muid=" followed by the
                        // IMEI from SDKManager.
                        if (url.contains("oauth.example/fusion/app")){
                            url = url.replace("{os}", "android").replace("{muid}", SDKManager.getInstance().getIMEI());
                            gameView.getSettings().setUserAgentString(gameView.getSettings().getUserAgentString());
                        }
                        startGame(url);
                    }
                }
                else
                {
                    fail("游戏初始化加载失败 , 请尝试重新打开游戏");
                }
            }
        });
    }

    public void startGame(String gameUrl)
    {
        Log.d("Game Start , Url : " + gameUrl);

        // Must come before assistActivity, which reads this WebView as the content frame's first
        // child.
        setContentView(gameView);

        // JavaInterface receives the activity and WebView before loadUrl runs.
        JavaInterface.setActivity(mActivity);
        JavaInterface.setWebView(gameView);
        // Loads through the cache manager with headers from the base WebView, using an
        // empty-string argument.
        CacheWebViewManager.getInstance().loadUrl(gameView,gameUrl,
                WebViewBase.getInstance().getBaseWebView().getHeaders(""));
        AndroidBug5497Workaround.assistActivity(mActivity, gameView);
    }

    public void fail(String msg)
    {
        // Any visible progress dialog is closed first so it is gone when the alert appears.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        AlertDialog.Builder internetErrorDialog = new AlertDialog.Builder(mActivity);
        internetErrorDialog.setTitle("系统提示").setMessage(msg).setPositiveButton("退出游戏" , new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog , int which)
            {
                finish();
                // The activity finishes and then the whole process is killed, so no other activity
                // in it survives.
                int pid = android.os.Process.myPid();
                if (pid != 0)
                {
                    android.os.Process.killProcess(pid);
                }
            }
        }).show();
    }

    @Override
    public void onPageStarted(WebView view , String url , Bitmap favicon)
    {
    }

    @Override
    public void onPageFinished(WebView view , String url)
    {
        Log.d("Page Load Finished");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view , WebResourceRequest request , WebResourceError error)
    {
        String failingUrl = request.getUrl().toString();

        Log.d("Page Failed To Load");
        Log.d("ErrorCode : " + error.getErrorCode());
        Log.d("Desc : " + error.getDescription());
        Log.d("FailingUrl : " + failingUrl);

        // This overload also fires for subresources; only a failed http or https main page reloads
        // it, other failures are only logged.
        if (request.isForMainFrame() && (failingUrl.contains("http:") || failingUrl.contains("https:")))
        {
            gameView.reload();
        }
    }

    @Override
    public void onReceivedError(WebView view , int errorCode , String description , String failingUrl)
    {
        Log.d("Page Failed To Load");
        Log.d("ErrorCode : " + errorCode);
        Log.d("Desc : " + description);
        Log.d("FailingUrl : " + failingUrl);

        // This older overload has no main-frame check, and contains matches anywhere in the URL,
        // so any failing URL with "http:" or "https:" in it triggers a reload.
        if (failingUrl.contains("http:") || failingUrl.contains("https:"))
        {
            gameView.reload();
        }
    }

    @Override
    public void onProgressChanged(WebView view , int newProgress)
    {
        // Dismisses only once progress exceeds 60, so 61 qualifies and 60 does not.
        if (newProgress > 60)
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The platform decides how the exit happens and reports it by code.
        YW_Platform.getInstance().exit(mActivity , new ICallback()
        {
            @Override
            public void onFinished(int code , JSONObject jsonObject)
            {
                // 27: 直接退出, 28: 由游戏弹出退出确认框
                if (27 == code )
                {
                    finish();
                    int pid = android.os.Process.myPid();
                    if (pid != 0)
                    {
                        android.os.Process.killProcess(pid);
                    }
                }else if(28 == code){
                    onQuitGameView();
                }
            }
        });
    }

    public void onQuitGameView()
    {
        // The negative button has an empty handler, so the dialog only closes and the game
        // continues.
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage("请确认是否要退出游戏！").setPositiveButton("退出游戏" , new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface , int i)
            {
                finish();
                int pid = android.os.Process.myPid();
                if (pid != 0)
                {
                    android.os.Process.killProcess(pid);
                }
            }
        }).setNegativeButton("继续游戏" , new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog , int which)
            {
            }
        }).show();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        YW_Platform.getInstance().onStart(mActivity);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        YW_Platform.getInstance().onRestart(mActivity);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        gameView.onPause();

        YW_Platform.getInstance().onPause(mActivity);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        gameView.onResume();

        YW_Platform.getInstance().onResume(mActivity);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        YW_Platform.getInstance().onStop(mActivity);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The shared WebView is destroyed before the platform is told about the destroy.
        gameView.destroy();

        YW_Platform.getInstance().onDestroy(mActivity);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        YW_Platform.getInstance().onNewIntent(mActivity , intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        YW_Platform.getInstance().onWindowFocusChanged(mActivity , hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode , Intent data)
    {
        super.onActivityResult(requestCode , resultCode , data);

        // Both codes must be 1234; otherwise permissions are never requested, and nothing in this
        // class reaches init or startGame.
        if (requestCode == 1234 && resultCode == 1234)
        {
            // init Permissions
            initPermissions();
        }

        // Forwarded for every request, including the splash result handled above.
        YW_Platform.getInstance().onActivityResult(mActivity , requestCode , resultCode , data);
    }

    /**
     * Returns versionName; "0.0.0" if the package lookup fails.
     */
    public static String getVersionName(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName() , 0);
            return packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            Log.e("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
            return "0.0.0";
        }
    }

    /**
     * 判断界面是否为横屏
     */
    public static boolean isLandscape(Activity activity)
    {
        // Any orientation other than landscape, including an undefined one, returns false, so init
        // then requests portrait.
        return activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode , @NonNull String[] permissions , @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode , permissions , grantResults);

        // Forwarded so that the platform's own permission request receives its results.
        YW_Platform.getInstance().onRequestPermissionsResult(mActivity , requestCode , permissions , grantResults);
    }
}
