/*
 * Connects a web game running in a WebView to the native YW_Platform SDK. Page script calls the
 * @JavascriptInterface methods, which forward requests to YW_Platform and later report results by
 * running a JS function inside the WebView. The static setActivity and setWebView must be called
 * before script uses the bridge. onInit must run before any asynchronous result can reach the
 * page, because it stores the name of the JS function that sendMessage calls. Most results go
 * through callBack, loginCallBack or productCallBack, which build a JSON object with ret and msg
 * and pass it to sendMessage, which posts a javascript: URL to the main thread. The access token
 * captured in onLoginRsp is merged into the role JSON of later role-reporting calls.
 */
package com.galrolio.h5sdk.overseas.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.galrolio.sdk.overseas.YW_Platform;
import com.galrolio.sdk.overseas.buy.manager.GooglePlayManager;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.ProductCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 同名函数代表JS可调用的方法
 **/
public class JavaInterface {
    /**
     * When this object is registered with addJavascriptInterface under this name, page scripts
     * call the methods below as android.methodName(...).
     */
    public static final String INTERFACE_NAME = "android";

    /**
     * Static, so every instance shares it. It must be set through setActivity before script calls
     * any method that shows UI or passes an activity to the platform.
     */
    private static Activity mActivity;
    /**
     * While this is null, sendMessage returns at once and the result is lost with no error.
     */
    private static WebView gameView;
    /**
     * Name of the global JS function that receives every result, as passed to onInit. It is shared
     * by all instances, and results are addressed to it by name, so onInit must come first.
     */
    private static String onCallback;
    /**
     * Set only by onLoginRsp. jsonAddToken copies it into every role JSON, and it stays null until
     * a login response has been parsed.
     */
    private String access_token;

    private ICallback loginCallBack;

    // JS callback types
    public class TYPE {
        /**
         * Each value is sent as the first argument of the JS callback, so the page can tell which
         * request a result answers.
         */
        public static final String INIT = "init";
        public static final String LOGIN = "login";
        public static final String SWITCH_ACCOUNT = "switch_account";
        public static final String LOGOUT = "logout";
        public static final String PRODUCT_INFO = "get_product_info";
        public static final String BIND_EMAIL = "bind_mail";
        public static final String SDK_INFO = "get_sdk_info";
        public static final String FACEBOOK_SHARE = "fb_share";
        public static final String PAY = "pay";
        public static final String LOGIN_RSP = "login_rsp";
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static void setWebView(WebView view) {
        gameView = view;
    }

    @JavascriptInterface
    public void onInit(int design, String callback) {
        // Stored before reporting, because callBack reads onCallback to decide which JS function
        // receives the result.
        onCallback = callback;
        Log.d("[H5SDK] : onInit Start");
        // Reports success at once with ret 1; no platform call is made here.
        this.callBack(TYPE.INIT, 1, "初始化成功");
    }

    /**
     * 登录，每次调用都会为 loginCallBack 重新赋值
     */
    @JavascriptInterface
    public void onLogin() {
        Log.d("[H5SDK] : onLogin Start");
        loginCallBack = new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // Codes 0 and 5 both carry extra and sid from the platform result: 0 reports a
                // fresh login and 5 an account switch, each with ret 1. Code 6 is reported to the
                // page as a LOGOUT.
                if (code == 0) {
                    String extra = jsonObject.optString("extra");
                    String sid = jsonObject.optString("sid");
                    loginCallBack(TYPE.LOGIN, 1, "登录成功", extra, sid);
                } else if (5 == code) {
                    String extra = jsonObject.optString("extra");
                    String sid = jsonObject.optString("sid");
                    loginCallBack(TYPE.SWITCH_ACCOUNT, 1, "切换登录成功", extra, sid);
                } else if (6 == code) {
                    callBack(TYPE.LOGOUT, 1, "注销成功");
                } else if (2 != code) {
                    // code 2 is ignored; everything else is a login failure
                    loginCallBack(TYPE.LOGIN, 0, "登录失败", "", "");
                }
            }
        };
        // Results arrive later through loginCallBack; nothing is sent to JS from inside this
        // method itself.
        YW_Platform.getInstance().login(mActivity, loginCallBack);
    }

    @JavascriptInterface
    public void getSDKConfigInfo() {
        Log.d("[H5SDK] : getSDKConfigInfo Start");
        // Reads the three IDs through the JS-exposed getters, so each of them also writes its own
        // start line to the log.
        String gameID = getGameID();
        String channelID = getChannelID();
        String appID = getAppID();
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 1);
            json.put("msg", "Success");
            json.put("gameID", gameID);
            json.put("channelID", channelID);
            json.put("appID", appID);

            sendMessage(onCallback, TYPE.SDK_INFO, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback sent if building or sending the object throws: ret 2 and empty IDs, so the
            // page can tell it apart from the ret 1 success reply.
            sendMessage(onCallback, TYPE.SDK_INFO, "{\"ret\":2,\"msg\":\"Fail\",\"gameID\":\"\",\"channelID\":\"\",\"appID\":\"\"}");
        }
    }

    @JavascriptInterface
    public String getGameID() {
        Log.d("[H5SDK] : getGameID Start");
        return YW_Platform.getInstance().getGameID();
    }

    @JavascriptInterface
    public String getChannelID() {
        Log.d("[H5SDK] : getChannelID Start");
        return YW_Platform.getInstance().getChannelID();
    }

    @JavascriptInterface
    public String getAppID() {
        Log.d("[H5SDK] : getAppID Start");
        return YW_Platform.getInstance().getAppID();
    }

    @JavascriptInterface
    public void copyText(String text) {
        // If the clipboard service is unavailable, the copy is skipped with no toast, and nothing
        // is reported to JS in either case.
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setText(text);
            Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录回传
     */
    @JavascriptInterface
    public void onLoginRsp(String msg) {
        Log.d("[H5SDK] : onLoginRsp Start");
        try {
            JSONObject jsonRsp = new JSONObject(msg);
            // Expects msg shaped like {"content":{"access_token":"..."}}. A parse error, a missing
            // key or a non-string value is only logged, access_token keeps its previous value, and
            // the raw msg is still forwarded to the platform below.
            access_token = (String) ((JSONObject) jsonRsp.get("content")).get("access_token");
            Log.d("[H5SDK] : onLoginRsp token received");
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
        }
        YW_Platform.getInstance().onLoginRsp(msg, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // Only code 7 counts as success. ret 0 tells the page to send the player back to
                // login.
                if (code == 7) {
                    callBack(TYPE.LOGIN_RSP, 1, "回传成功  , 可进入游戏");
                } else {
                    callBack(TYPE.LOGIN_RSP, 0, "回传失败 , 引导玩家进行重新登录");
                }
            }
        });
    }

    /**
     * 检查邮箱绑定情况
     */
    @JavascriptInterface
    public void bindMail() {
        Log.d("[H5SDK] : getBindEmailInfo Start");
        YW_Platform.getInstance().isBindEmail(mActivity, true, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // Code 9 means an email is bound. Any other code sends ret 0 with the platform's
                // msg appended, which is empty when the key is absent.
                if (code == 9) {
                    callBack(TYPE.BIND_EMAIL, 1, "已绑定邮箱");
                } else {
                    String msg = jsonObject.optString("msg");
                    callBack(TYPE.BIND_EMAIL, 0, "未绑定邮箱 , " + msg);
                }
            }
        });
    }

    /**
     * facebook分享
     */
    @JavascriptInterface
    public void onFacebookShare() {
        Log.d("[H5SDK] : onFacebookShare Start");
        YW_Platform.getInstance().onFacebookShare(mActivity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // Code 17 is success. Otherwise the platform's msg is forwarded, and the fixed
                // share-failed text is used when msg is missing.
                if (code == 17) {
                    callBack(TYPE.FACEBOOK_SHARE, 1, "分享成功");
                } else {
                    String msg = jsonObject.optString("msg", "分享失败");
                    callBack(TYPE.FACEBOOK_SHARE, 0, msg);
                }
            }
        });
    }

    @JavascriptInterface
    public void onExit() {
    }


    /**
     * 用户注销，切换登录
     */
    @JavascriptInterface
    public void onLogout() {
        Log.d("[H5SDK] : onLogout Start");
        YW_Platform.getInstance().logout(mActivity, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                // Only code 21 counts as a successful logout. The listener in onLogin also sends
                // LOGOUT for its code 6, so the page can receive LOGOUT from either path.
                if (code == 21) {
                    callBack(TYPE.LOGOUT, 1, "注销成功");
                } else {
                    callBack(TYPE.LOGOUT, 0, "注销失败");
                }
            }
        });
    }


    /**
     * 获取商品列表
     */
    @JavascriptInterface
    public void getProductList() {
        Log.d("[H5SDK] : getProductList");
        YW_Platform.getInstance().getProductList(mActivity, new ProductCallBack() {
            @Override
            public void onSuccess(String currencySymbol, String currency, JSONArray products) {
                // currencySymbol is dropped. products is passed as JSON text, so the page receives
                // products as a string that it must parse again.
                productCallBack(1, "查询成功", currency, products.toString());
            }

            @Override
            public void onFail(int code, String msg) {
                productCallBack(0, "查询失败 : " + msg, "", "");
            }
        });
    }


    /**
     * 创建角色
     */
    @JavascriptInterface
    public void onUploadCreateRole(String roleJson) {
        Log.d("[H5SDK] : onUploadCreateRole Start");
        // The role-reporting methods share one pipeline: jsonAddToken merges in the stored token,
        // then getUploadUserInfo renames the fields to the short keys the platform receives.
        roleJson = jsonAddToken(roleJson);
        YW_Platform.getInstance().onUploadCreateRole(mActivity, getUploadUserInfo(roleJson));
    }

    /**
     * Returns roleJson with access_token set, replacing any token the page sent. While the stored
     * token is null, JSONObject.put removes the key instead of adding it. Input that does not
     * parse becomes an empty string, which getUploadUserInfo then turns into an empty map.
     */
    private String jsonAddToken(String roleJson) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(roleJson);
            jsonObject.put("access_token", access_token);
            roleJson = jsonObject.toString();
            Log.d("onLoginRsp Start DATA: token added");
        } catch (JSONException e) {
            e.printStackTrace();
            roleJson = "";
        }
        return roleJson;
    }

    /**
     * 上传用户信息
     */
    @JavascriptInterface
    public void onLoginRoleInfo(String roleJson) {
        Log.d("[H5SDK] : onLoginRoleInfo Start");
        roleJson = jsonAddToken(roleJson);
        YW_Platform.getInstance().onLoginRoleInfo(mActivity, getUploadUserInfo(roleJson));
    }

    /**
     * 更新角色信息
     */
    @JavascriptInterface
    public void onUpdateRoleInfo(String roleJson) {
        Log.d("[H5SDK] : onUpdateRoleInfo Start");
        roleJson = jsonAddToken(roleJson);
        YW_Platform.getInstance().onUpdateRoleInfo(mActivity, getUploadUserInfo(roleJson));
    }

    /**
     * 新手任务打点
     */
    @JavascriptInterface
    public void onDoneNewPlayerTask(String roleJson) {
        Log.d("[H5SDK] : onUpdateRoleInfo Start");
        roleJson = jsonAddToken(roleJson);
        YW_Platform.getInstance().onDoneNewPlayerTask(mActivity, getUploadUserInfo(roleJson));
    }

    /**
     * 上报任务事件
     */
    @JavascriptInterface
    public void onReportTaskEvent(String task_id) {
        Log.d("[H5SDK] : onReportTaskEvent Start");
    }

    /**
     * 购买道具
     */
    @JavascriptInterface
    public void onBuyItem(String itemId, String count) {
        Log.d("[H5SDK] : onBuyItem Start");
    }

    @JavascriptInterface
    public void onShowGameSpirit() {
        // Posted to the UI thread because @JavascriptInterface methods are called on a background
        // thread owned by the WebView, not on the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("[H5SDK] : onShowGameSpirit Start");
                YW_Platform.getInstance().showGameSpirit(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void onPay(String productInfo) {
        Log.d("[H5SDK] : onPay Start");
        // The whole order is built on the main thread for the same reason. Any exception inside
        // the Runnable, including a JSON parse error, is caught at its end and reported as a
        // failed PAY.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonOrder = new JSONObject(productInfo);

                    // getJsonKey turns missing keys into empty strings, so the order map always
                    // holds all sixteen keys.
                    final String currency = getJsonKey(jsonOrder, "currency");
                    final String amount = getJsonKey(jsonOrder, "amount");
                    final String product_count = getJsonKey(jsonOrder, "product_count");

                    double value;
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("cp_order_id", getJsonKey(jsonOrder, "cp_order_id"));
                    hashMap.put("role_id", getJsonKey(jsonOrder, "role_id"));
                    hashMap.put("role_name", getJsonKey(jsonOrder, "role_name"));
                    hashMap.put("role_level", getJsonKey(jsonOrder, "role_level"));
                    hashMap.put("vip_level", getJsonKey(jsonOrder, "vip_level"));
                    hashMap.put("server_id", getJsonKey(jsonOrder, "server_id"));
                    hashMap.put("server_name", getJsonKey(jsonOrder, "server_name"));
                    hashMap.put("amount", amount);
                    hashMap.put("currency", currency);
                    hashMap.put("product_count",  product_count);
                    hashMap.put("product_name", getJsonKey(jsonOrder, "product_name"));
                    hashMap.put("product_type", getJsonKey(jsonOrder, "product_type"));
                    hashMap.put("product_id", getJsonKey(jsonOrder, "product_id"));
                    hashMap.put("product_desc", getJsonKey(jsonOrder, "product_desc"));
                    hashMap.put("rate", getJsonKey(jsonOrder, "rate"));
                    hashMap.put("notify_url", getJsonKey(jsonOrder, "notify_url"));

                    DecimalFormat df = new DecimalFormat("######0.00");
                    // amount is given in hundredths: "499" gives 4.99. An empty or non-numeric
                    // amount throws here as well and ends in a failed PAY.
                    value = Double.parseDouble(amount)/100;
                    // product_count must be an integer string. An empty or non-numeric value
                    // throws here, so buy is never called and JS gets a failed PAY callback.
                    GooglePlayManager.getInstance().setAfPayInfo(value , 0.0 ,  Integer.parseInt(product_count) , currency);

                    // Reached only after setAfPayInfo has recorded the value, count and currency.
                    // Code 32 maps to ret 1, code 34 to ret 2 (cancelled), and any other code to
                    // ret 0.
                    YW_Platform.getInstance().buy(mActivity, hashMap, new ICallback() {
                        @Override
                        public void onFinished(int code, JSONObject jsonObject) {
                            if (code == 32) {
                                callBack(TYPE.PAY, 1, "支付成功");
                            } else if (code == 34) {
                                callBack(TYPE.PAY, 2, "支付取消");
                            } else {
                                String msg;
                                if (jsonObject.has("msg")) {
                                    msg = jsonObject.optString("msg", "支付失败");
                                } else {
                                    msg = "支付失败";
                                }
                                callBack(TYPE.PAY, 0, msg);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack(TYPE.PAY, 0, "支付失败");
                }

            }
        });
    }

    /**
     * Maps the page's long role field names to the short keys rid, rn, rl, vl, sid, sn, rcoin,
     * party, rctime, uid, level_from, level_to and access_token, with absent fields set to empty
     * strings. If RoleData does not parse, an empty map is returned instead of an error.
     */
    public HashMap<String, Object> getUploadUserInfo(String RoleData) {
        android.util.Log.e("YW_OS", "getUploadUserInfo");
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(RoleData);
            hashMap.put("rid", getJsonKey(jsonObject, "role_id"));
            hashMap.put("rn", getJsonKey(jsonObject, "role_name"));
            hashMap.put("rl", getJsonKey(jsonObject, "role_level"));
            hashMap.put("vl", getJsonKey(jsonObject, "vip_level"));
            hashMap.put("sid", getJsonKey(jsonObject, "server_id"));
            hashMap.put("sn", getJsonKey(jsonObject, "server_name"));
            hashMap.put("rcoin", getJsonKey(jsonObject, "remain_coin"));
            hashMap.put("party", getJsonKey(jsonObject, "party"));
            hashMap.put("rctime", getJsonKey(jsonObject, "role_ctime"));
            hashMap.put("uid", getJsonKey(jsonObject, "user_id"));
            hashMap.put("level_from", getJsonKey(jsonObject, "level_from"));
            hashMap.put("level_to", getJsonKey(jsonObject, "level_to"));
            hashMap.put("access_token", getJsonKey(jsonObject, "access_token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * optString turns non-string values into text; for example, a numeric role_level of 12 becomes
     * "12".
     */
    public String getJsonKey(JSONObject jsonObject, String key) {
        if (jsonObject.has(key)) {
            return jsonObject.optString(key, "");
        } else {
            return "";
        }
    }

    /**
     * Builds javascript:<jsCallback>('<type>','<msg>') and loads it on the main thread. With
     * jsCallback cb, type login and msg {"ret":1}, the URL is javascript:cb('login','{"ret":1}').
     */
    public void sendMessage(final String jsCallback, final String type, final String msg) {
        if (null == gameView) {
            return;
        }
        // escape the payload so it stays inside the single-quoted JS string
        final String safeMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                sb.append("javascript:");
                sb.append(jsCallback);
                sb.append("('").append(type).append("',")
                        .append("'").append(safeMsg).append("')");
                gameView.loadUrl(sb.toString());
            }

        });
    }

    /**
     * 通用的回调JS
     */
    public void callBack(String type, int ret, String msg) {
        // Callers pass ret 1 for success and 0 for failure; PAY also uses 2 for a cancelled
        // purchase.
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("msg", msg);

            sendMessage(onCallback, type, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录返回回调JS
     */
    public void loginCallBack(String type, int ret, String msg, String extra, String sid) {
        // Same shape as callBack, plus extra and sid from the platform login result; on failure
        // both are empty strings.
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("msg", msg);
            json.put("extra", extra);
            json.put("sid", sid);
            sendMessage(onCallback, type, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品列表回调JS
     *
     * @param ret      0-失败  1-成功
     * @param products [json array]
     */
    public void productCallBack(int ret, String msg, String currency, String products) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("msg", msg);
            json.put("currency", currency);
            // products is already JSON text, so it is stored as a string value rather than a
            // nested array.
            json.put("products", products);
            Log.d("[H5 SDK] : productCallBack: \n" + json.toString());
            sendMessage(onCallback, TYPE.PRODUCT_INFO, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void onOpenGameUrl() {
        // Shows a dialog with a text field and, on confirm, loads the entered text into gameView
        // exactly as typed.
        final EditText editText = new EditText(mActivity);
        new AlertDialog.Builder(mActivity)
                .setTitle("输入要跳转的游戏链接")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onClick already runs on the main thread; posting the load means it runs
                        // only after dismiss has returned.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                gameView.loadUrl(editText.getText().toString());
                            }
                        });
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
