/*
 * Singleton that runs SDK start-up. It initialises Firebase messaging and requests the server
 * config through `SDKApi`. It stores the parsed config in `InitData` and reports through
 * `ICallback`: 2 for an update, 1 for a notice board, 0 otherwise, with code 0 also after any
 * fallback to built-in defaults. It also keeps the privacy-agreement flag and the login-type list
 * in the "gameInfo" SharedPreferences of `OverseasSDK`'s init activity, which must therefore be
 * set before these methods run.
 */
package com.galrolio.sdk.overseas.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.entity.InitData;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.login.manager.LoginFragmentManager;
import com.galrolio.sdk.overseas.login.model.GoogleLoginModel;
import com.galrolio.sdk.overseas.push.FirebaseMessagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当前类说明,初始化管理类
 */
public class InitManager {
    public static final InitManager instance = new InitManager();

    public static InitManager getInstance() {
        return instance;
    }

    /**
     * The full maps are kept only in memory; only their "type" values are persisted.
     */
    private List<HashMap<String, Object>> loginList;

    /**
     * 初始化
     */
    public void init(final Activity activity, final ICallback callback) {
        FirebaseMessagManager.getInstance().init(activity);
        SDKApi.getInstance().init(new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Every failure path (bad ret, parse error, network failure) starts on the
                    // default data with code 0, the same as a normal start.
                    if (jsonObject.optInt("ret", 0) != 1) {
                        Log.d("Server init fail , Use default data");
                        initDefaultData(callback);
                        return;
                    }
                    Gson gson = new Gson();
                    // Gson maps the whole response body into `InitData`, and the Google client
                    // secret from it goes to `GoogleLoginModel`.
                    InitData.getInitData().setInitData(gson.fromJson(body, InitData.class));
                    GoogleLoginModel.getInstance().setGoogleClientSecret(InitData.getInitData().getContent().getGoogle_client_secret());

                    String boardStatus = InitData.getInitData().getContent().getBoard().getStatus();
                    String updateStatus = InitData.getInitData().getContent().getUpdate().getStatus();
                    // An update takes precedence over the board. Example: update "1" and board "1"
                    // report only code 2.
                    if (!TextUtils.isEmpty(updateStatus) && updateStatus.equals("1")) {        //是否设置更新
                        callback.onFinished(2, null);
                    } else if (!TextUtils.isEmpty(boardStatus) && boardStatus.equals("1")) {  //是否显示公告
                        callback.onFinished(1, null);
                    } else {    //正常登录界面
                        callback.onFinished(0, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Server init fail , Use default data");
                    initDefaultData(callback);
                }
            }

            @Override
            public void onFailure(int code, Call call, String msg) {
                Log.d("Server init fail , Use default data , msg : " + msg);
                initDefaultData(callback);
            }
        });
    }

    /**
     * 初始化默认数据
     */
    private void initDefaultData(final ICallback callback) {
        // Builds a response with the same shape as the server's, with every status 0 and empty
        // strings, and parses it through the same Gson path so `InitData` is filled either way.
        // Only if that fails does it report code 65.
        try {
            //update
            JSONObject update = new JSONObject();
            update.put("status", 0);
            update.put("link", "");
            update.put("update_type", "");
            update.put("msg", "");

            //board
            JSONObject board = new JSONObject();
            board.put("status", 0);
            board.put("msg", "");
            board.put("board_type", "");
            //exitAd
            JSONObject exitAd = new JSONObject();
            exitAd.put("status", 0);
            exitAd.put("img", "");
            exitAd.put("url", "");
            JSONArray floatSetting = new JSONArray();

            //content
            JSONObject content = new JSONObject();
            content.put("game_url", "");
            content.put("update", update);
            content.put("board", board);
            content.put("exit_ad", exitAd);
            // In the defaults the float widget is on, while updates, the board and the exit ad are
            // off.
            content.put("is_float_show", 1);
            content.put("float_setting", floatSetting);
            content.put("auto_reg", "0");
            content.put("google_client_id", "");
            content.put("google_client_secret", "");
            content.put("fb_share_link", "");


            //return
            JSONObject return_data = new JSONObject();
            return_data.put("ret", "1");
            return_data.put("msg", "Success");
            return_data.put("content", content);

            Gson gson = new Gson();
            InitData.getInitData().setInitData(gson.fromJson(return_data.toString(), InitData.class));
            callback.onFinished(0, null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFinished(65, MyCommon.jsonMsg("初始化失败, 数据异常"));
        }
    }


    /**
     * 显示用户服务协议
     */
    public void showPrivacyPromptView(Activity activity, Bundle source, ICallback callback) {
        Activity initActivity = OverseasSDK.getInstance().getInitActivity();
        // Reads the flag written by `savaProtocol`. Once it is set, this returns code 64 and shows
        // nothing.
        SharedPreferences preferences = initActivity.getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
        boolean agree = preferences.getBoolean("agreeProtocol", false);
        if (agree) {
            Log.d("showPrivacyPromptView Fail , Already Agree Protocol");
            callback.onFinished(64, MyCommon.jsonMsg("已同意过用户隐私协议"));
            return;
        }


        LoginFragmentManager managerFragment = new LoginFragmentManager();
        managerFragment.setTag("protocolView");
        managerFragment.setCallBack(callback);
        // Per `BaseDialog`, false makes the back key do nothing, so the agreement view cannot be
        // closed with back.
        managerFragment.disableBackPress(false);
        managerFragment.setBundleInfo(source);
        managerFragment.setViewType("loginView");
        managerFragment.show(activity.getFragmentManager(), "loginView");
    }

    public void savaProtocol(){
        Activity initActivity = OverseasSDK.getInstance().getInitActivity();
        SharedPreferences preferences = initActivity.getSharedPreferences("gameInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("agreeProtocol", true);
        // `apply` writes asynchronously, but the in-memory preferences update at once, so a
        // following `showPrivacyPromptView` already sees true.
        editor.apply();
    }


    /**
     * 设置展示登录类型
     */
    public void setLoginTypeList(List<HashMap<String, Object>> loginList) {
        this.loginList = loginList;

        // A null or empty list still replaces the in-memory list but leaves the previously
        // persisted "loginList" unchanged.
        if (loginList != null && loginList.size() > 0) {

            JSONArray loginTypes = new JSONArray();

            for (HashMap<String, Object> map : this.loginList) {    //额外判断下手机登录标识
                // Checks every value in the map, not just "type". It can only switch the phone
                // view on; no path here switches it off.
                if (map.containsValue("phone")) {
                    SDKManager.getInstance().setPhoneView(true);
                }


                // Entries without a non-empty "type" are left out of the persisted array but stay
                // in `loginList`.
                if (map.containsKey("type") && !TextUtils.isEmpty(map.get("type").toString())) {
                    loginTypes.put(map.get("type"));
                }
            }

            SharedPreferences preferences = OverseasSDK.getInstance().getInitActivity().getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("loginList", loginTypes.toString());
            editor.apply();
        }
    }

    /**
     * 获取展示登录类型
     */
    public List<HashMap<String, Object>> getLoginTypeList(int startIndex, int endIndex) {
        // Returns indices from `startIndex` through `endIndex` inclusive, and `endIndex` -1 means
        // to the end. Example with 5 entries: (1, 3) gives 1–3 and (2, -1) gives 2–4. It never
        // returns null, only an empty list.
        List<HashMap<String, Object>> list = new ArrayList<>();
        if (loginList != null && loginList.size() > 0) {
            for (int i = 0; i < loginList.size(); i++) {
                if (i >= startIndex && i <= endIndex) {
                    list.add(loginList.get(i));
                } else if (endIndex == -1) {
                    if (i >= startIndex) {
                        list.add(loginList.get(i));
                    }
                }
            }

        }
        return list;
    }
}
