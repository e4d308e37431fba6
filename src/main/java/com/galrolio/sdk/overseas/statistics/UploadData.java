/*
 * Sends game-event statistics and tracks play-session length for the SDK. The event methods pass a
 * map to SDKApi: game start builds a device-info map, and the others use the caller's map. Apart
 * from game start, they treat a JSON reply whose ret is 1 as success and otherwise only log.
 * Online time uses two static timestamps: initTimeID is set once by the first initStartTime call,
 * and startTime is reset on every call. uploadOnlineTime sends the span since startTime, and each
 * report is saved to the "onlineTimeInfo" preferences under one "data" key before sending. A
 * successful send deletes that key, and retryOnlineTime resends whatever is stored.
 */
package com.galrolio.sdk.overseas.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.device.ScreenUtils;
import com.galrolio.sdk.overseas.common.util.TimeUtil;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.manager.OverseasSDK;
import com.galrolio.sdk.overseas.manager.SDKApi;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.network.IntenetUtil;
import com.galrolio.sdk.overseas.network.OkHttpClientInstance;
import com.galrolio.sdk.overseas.network.SdkUrlApi;
import com.galrolio.sdk.overseas.params.YW_ParamKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadData {
    /**
     * Eager singleton; every caller of getInstance shares it and the static timestamps below.
     */
    private static final UploadData instance=new UploadData();

    /**
     * -1 marks "not yet set"; both stay -1 until initStartTime runs, and uploadOnlineTime treats
     * any value of 0 or less as not ready.
     */
    private static long initTimeID = -1,startTime = -1;

    public static UploadData getInstance(){
        return instance;
    }

    public void uploadStartGame(Activity mContext){
        Log.d("UploadData: uploadStartGame");
        // The device map goes out as one JSON string, tagged with the START event key, and the
        // reply is only logged.
        HashMap<String, Object> params = getDeviceInfo(mContext);
        SDKApi.getInstance().uploadStartGame(YW_ParamKey.UpData.START, MyCommon.mapJsonString(params), new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int status, Call call, Response response, String bodyString) {
                Log.d("UploadData: StartGame Success " + bodyString);
            }

            @Override
            public void onFailure(int status, Call call, String msg) {
                Log.d("UploadData: StartGame Fail, Msg : " + msg);
            }
        });
    }

    public void uploadCreateRole(Activity mContext, HashMap<String, Object> params){
        SDKApi.getInstance().uploadCreateRole(params, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int status, Call call, Response response, String bodyString) {


                // The reply body must be JSON; ret equal to 1 counts as success and any other
                // value logs the whole body. A body that is not JSON only prints a stack trace,
                // and nothing is rethrown to the caller.
                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    if (jsonObject.optInt("ret")==1){
                        Log.d("UploadData: CreateRole Success");
                    }else {
                        Log.d("UploadData: CreateRole fail" + bodyString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, Call call, String msg) {
                Log.d("UploadData: CreateRole Fail, Msg : " + msg);
            }
        });
    }

    public void uploadEnterGame(Activity mContext, HashMap<String, Object> params){
        Log.d("UploadData: Role_EnterGame Start");
        SDKApi.getInstance().uploadEnterGame(params, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int status, Call call, Response response, String bodyString) {
                // Same ret check as uploadCreateRole; the outcome is only logged and never
                // reported back.
                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    if (jsonObject.optInt("ret")==1){
                        Log.d("UploadData: Role_EnterGame Success");
                    }else {
                        Log.d("UploadData: Role_EnterGame fail" + bodyString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, Call call, String msg) {
                Log.d("UploadData: Role_EnterGame Fail, Msg : " + msg);
            }
        });
    }

    public void upDateRoleUpgrade(Activity mContext, HashMap<String, Object> params){
        Log.d("UploadData: RoleUpgrade_Start");
        SDKApi.getInstance().uploadRoleUpgrade(params, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int status, Call call, Response response, String bodyString) {
                // A failed parse is swallowed here too, so callers cannot tell a rejected upgrade
                // from a successful one.
                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    if (jsonObject.optInt("ret")==1){
                        Log.d("UploadData: RoleUpgrade Success");
                    }else {
                        Log.d("UploadData: RoleUpgrade fail" + bodyString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, Call call, String msg) {
                Log.d("UploadData: RoleUpgrade Fail, Msg : " + msg);
            }
        });

    }

    public void doneNewPlayerTask(Activity mContext, HashMap<String, Object> params){
        Log.d("UploadData: doneNewPlayerTask Start");
        SDKApi.getInstance().doneNewPlayerTask(params, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int status, Call call, Response response, String bodyString) {
                // ret equal to 1 is the only value treated as success.
                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    if (jsonObject.optInt("ret")==1){
                        Log.d("UploadData: doneNewPlayerTask Success");
                    }else {
                        Log.d("UploadData: doneNewPlayerTask fail" + bodyString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, Call call, String msg) {
                Log.d("UploadData: doneNewPlayerTask Fail, Msg : " + msg);
            }
        });
    }

    /**
     * Each value is put in exactly as the getters return it, so a null from any of them stays as a
     * null entry in the map rather than being dropped.
     */
    private HashMap<String, Object> getDeviceInfo(Activity mContext){
        String network=  IntenetUtil.getNetworkType(mContext);
        String screenSize = ScreenUtils.getScreen(mContext);
        HashMap<String, Object> device_info=new HashMap<String,Object>();
        device_info.put("channel",SDKManager.getInstance().getJHChannel());
        device_info.put("deviceid",SDKManager.getInstance().getDeviceId());
        device_info.put("screen_size",screenSize);
        device_info.put("device_name",SDKManager.getInstance().getDeviceName());
        device_info.put("os_version",SDKManager.getInstance().getAndroidVersion());
        device_info.put("ad_id",SDKManager.getInstance().getADID());
        device_info.put("and_id",SDKManager.getInstance().getAndroidID());
        device_info.put("as_did", OsAppsFlyer.getInstance().getAppsFlyerUID());
        device_info.put("network",network);
        device_info.put("sdk_version",SDKManager.getInstance().getSDKVersion());
        device_info.put("imsi",SDKManager.getInstance().getIMEI());
        Log.d("device_info:\n"+device_info);
        return device_info;
    }

    //-------在线时间start--------//

    /**
     * 第一次调用时记录时间基准点，每次调用都重置开始时间
     */
    public void initStartTime(){
        // Set only on the first call and never reset here, so every duration sent in this process
        // carries the same lifeid.
        if (initTimeID < 0){
            initTimeID = TimeUtil.unixTime();
        }
        // Restarting on each call makes consecutive reports cover separate spans. For example, a
        // start at 1000 and an upload at 1300 report 300, and the callback then restarts the count
        // at about 1300.
        startTime = TimeUtil.unixTime();
    }

    /**
     * 上传在线时间
     */
    public void uploadOnlineTime(Activity activity){
        // If either timestamp is unset, or there is no init activity, this only starts the clock
        // and returns, so the first call after launch never sends anything.
        if (initTimeID <= 0 || startTime <= 0 || OverseasSDK.getInstance().getInitActivity() == null){
            initStartTime();
            Log.i("onUploadOnlineTime Fail , Time or ID Error , ID : " + initTimeID + " , StartTime : " + startTime);
            return;
        }
        String appKey = SDKManager.getInstance().getAppID();
        String uid = UserInfo.getInstance().getUid();
        // With no uid it returns without resetting startTime, so the elapsed time keeps growing
        // and is included in the next successful report.
        if(TextUtils.isEmpty(uid)){
            Log.i("onUploadOnlineTime Fail , uid is null");
            return;
        }
        String device_info = MyCommon.mapJsonString(getDeviceInfo(activity));
        long currentTime = TimeUtil.unixTime();
        // Elapsed time since the last reset, in TimeUtil.unixTime units; for example, 1300 minus
        // 1000 gives 300.
        long gTime = currentTime-startTime;
        Log.i("Current : " + TimeUtil.unixTime() + " - " + startTime + " = " + gTime);
        Log.d("Online Time : " + gTime);
        // rid and sid fall back to empty strings when there is no role map or the key is missing.
        HashMap<String , Object> roleInfo = SDKManager.getInstance().getRole_info();
        String rid = "";
        String sid = "";
        if(roleInfo != null){
            if(roleInfo.containsKey("rid")){
                rid = roleInfo.get("rid").toString();
            }
            if(roleInfo.containsKey("sid")){
                sid = roleInfo.get("sid").toString();
            }
        }
        // The st value is read again from the clock here rather than reusing currentTime, so it
        // can be slightly later than the end point used for gTime.
        startOnlineTime(initTimeID , device_info , gTime , appKey , uid , TimeUtil.unixTime() , rid , sid);
    }

    /**
     * 组装在线时间参数并保存到本地
     * @param initTimeID 唯一Id
     * @param device_info 设备信息
     * @param gTime 游戏时间
     * @param appKey 游戏ID
     * @param uid 用uid
     * @param currentTime 当前时间
     */
    private void startOnlineTime(long initTimeID ,String device_info, long gTime,String appKey,String uid,long currentTime,String rid,String sid) {
        Log.d("uploadOnlineTime");
        // Query parameters for the DUR event: lifeid is the first-start id, dur is the span, and
        // st is the send time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", "DUR");
        params.put("os", "android");
        params.put("appid", appKey);
        params.put("device_info", device_info);
        params.put("uid", uid);
        params.put("lifeid", initTimeID);
        params.put("dur", gTime);
        params.put("st", currentTime);
        params.put("rid", rid);
        params.put("sid", sid);
        // The report is saved before the request, so an interrupted or failed send leaves it for
        // retryOnlineTime. Because the key is always "data", only the newest report is kept.
        savaOnlineTimeInfo(initTimeID , device_info , gTime , appKey , uid , currentTime , rid , sid);
        OkHttpInterface.CallBack callBack = new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int status, Call call, Response response, String bodyString) {
                Log.i("Upload OnlineTime Success");
                // Both outcomes restart the interval, but only success deletes the saved report. A
                // report that failed stays stored until the next save overwrites it.
                initStartTime();
                delOnlineTimeInfo();
            }

            @Override
            public void onFailure(int status, Call call, String msg) {
                Log.i("Upload OnlineTime Fail");
                initStartTime();
            }
        };
        // Parameters are sent with the client's get call to the TJ_API endpoint.
        OkHttpClientInstance.getInstance().get(SdkUrlApi.URL.TJ_API, params, callBack);
    }

    /**
     * 重新处理上次保存的在线信息
     */
    public void retryOnlineTime(Activity activity) {
        if(activity == null){
            return;
        }
        // Reads the same preferences file that savaOnlineTimeInfo writes. Each non-empty string
        // entry is parsed and sent again with its saved values, and absent fields default to 0 or
        // an empty string.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("onlineTimeInfo", Context.MODE_PRIVATE);
        Map<String, ?> map = sharedPreferences.getAll();
        if(map.size() > 0){
            Iterator iterator = map.keySet().iterator();
            while(iterator.hasNext()){
                Object key = iterator.next();
                try {
                    String jsonString = sharedPreferences.getString(key.toString(),"");
                    if(!TextUtils.isEmpty(jsonString)){
                        JSONObject jsonObject = new JSONObject(jsonString);
                        long initTimeID = jsonObject.optLong("id");
                        String device_info = jsonObject.optString("device_info");
                        long gTime = jsonObject.optLong("gTime");
                        String appKey = jsonObject.optString("appKey");
                        String uid = jsonObject.optString("uid");
                        long currentTime = jsonObject.optLong("cTime");
                        String rid = jsonObject.optString("rid");
                        String sid = jsonObject.optString("sid");
                        // A resend saves the report under "data" again and, through its callback,
                        // also restarts startTime.
                        startOnlineTime(initTimeID , device_info , gTime , appKey , uid , currentTime , rid , sid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存在线时间数据，上传成功后删除，用于重传
     * @param initTimeID 唯一Id
     * @param device_info 设备信息
     * @param gTime 游戏时间
     * @param appKey 游戏ID
     * @param uid 用uid
     * @param currentTime 当前时间
     */
    private void savaOnlineTimeInfo(long initTimeID ,String device_info, long gTime,String appKey,String uid,long currentTime,String rid,String sid){
        try {
            // Without an init activity nothing is saved, but startOnlineTime still sends the
            // request.
            Activity activity = OverseasSDK.getInstance().getInitActivity();
            if(activity == null){
                return;
            }
            SharedPreferences sharedPreferences = activity.getSharedPreferences("onlineTimeInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // The field names here must match the optLong and optString keys in retryOnlineTime,
            // or retried reports lose those values.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",initTimeID);
            jsonObject.put("device_info",device_info);
            jsonObject.put("gTime",gTime);
            jsonObject.put("appKey",appKey);
            jsonObject.put("uid",uid);
            jsonObject.put("cTime",currentTime);
            jsonObject.put("rid",rid);
            jsonObject.put("sid",sid);
            editor.putString("data" , jsonObject.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空保存的在线时间数据
     */
    private void delOnlineTimeInfo(){
        // Called only from a successful upload; with no init activity the saved report stays in
        // place.
        Activity activity = OverseasSDK.getInstance().getInitActivity();
        if(activity == null){
            return;
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences("onlineTimeInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("data");
        editor.apply();
    }

    //-------在线时间end--------//
}
