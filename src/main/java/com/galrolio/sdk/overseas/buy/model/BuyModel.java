/*
 * Shared purchase helper: it sets up a local order store and the Google Play manager, opens the
 * web purchase dialog, checks that a buy request carries every required key, builds the MD5
 * signature for the checkout URL, and wraps reads and writes on the stored order records. All
 * callers use the one static instance. init must run before any of the order-record methods,
 * because they use the store it creates and do not check for null.
 */
package com.galrolio.sdk.overseas.buy.model;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galrolio.sdk.overseas.buy.manager.GooglePlayManager;
import com.galrolio.sdk.overseas.buy.view.BuyFragmentManager;
import com.galrolio.sdk.overseas.common.util.Cryptography;
import com.galrolio.sdk.overseas.common.util.TimeUtil;
import com.galrolio.sdk.overseas.database.buy.GooglePersonService;
import com.galrolio.sdk.overseas.entity.UserInfo;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.manager.SDKManager;
import com.galrolio.sdk.overseas.params.YW_ParamKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买 Model
 *
 */
public class BuyModel {

    /**
     * Created eagerly when the class loads, so every caller shares the same store that init sets
     * up.
     */
    public final static BuyModel instance = new BuyModel();
    public static BuyModel getInstance() {
        return instance;
    }

    public static String BUY_VIEW = "buyView";

    /**
     * Assigned only in init. The save, update, delete and query methods below call it directly.
     */
    private GooglePersonService personService;


    /**
     * Binds the order store to the given activity and initializes the Google Play manager. Calling
     * it again replaces the store with a new one.
     */
    public void init(Activity activity) {

        personService = new GooglePersonService(activity);


        GooglePlayManager.getInstance().init(activity);

        Thread saveInventoryItemsThread = new Thread(new Runnable() {
            public void run() {
            }
        });
        saveInventoryItemsThread.start();
    }


    /**
     * Creates a new dialog on each call and passes the caller's callback and bundle straight
     * through. The dialog expects an "orderInfo" JSON string in the bundle, and it is shown under
     * the "buyView" tag.
     */
    public void showBuyView(Activity mActivity, String action, Bundle bundle, ICallback callback) {
        BuyFragmentManager fragmentFactory = new BuyFragmentManager();
        fragmentFactory.setCallBack(callback);
        fragmentFactory.setBundleInfo(bundle);
        fragmentFactory.setViewType(BUY_VIEW);
        fragmentFactory.disableBackPress(false);
        fragmentFactory.show(mActivity.getFragmentManager(), BUY_VIEW);
    }

    /**
     * 检测buy参数的合法性
     *
     * @param params
     */
    public String checkBuyParams(HashMap<String, Object> params) {
        // Walks the required keys in getList order and returns the first one absent from params.
        // If both "cp_order_id" and "amount" are missing, the result is "cp_order_id". An empty
        // string means every key is present. Only presence is checked, so a key mapped to null
        // still passes.
        List<String> list = getList();
        for (int i = 0; i < list.size(); i++) {
            String value = list.get(i);
            if (!params.containsKey(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * 各个对外接口字段检测
     *
     * @return
     */
    public List<String> getList() {
        List<String> list = new ArrayList<String>();
        // Sixteen required keys. Their order here decides which missing key checkBuyParams reports
        // first.
        String[] array = new String[]{"cp_order_id", "role_id",
                "role_name", "role_level", "vip_level",
                "server_id", "server_name", "amount",
                "currency", "product_count", "product_name",
                "product_type", "product_id", "product_desc",
                "rate", "notify_url"};

        for (int i = 0; i < array.length; i++) {
            list.add(i, array[i]);
        }

        return list;
    }


    /**
     * 获取定义好的字段名称
     */
    public List<String> getNameList(YW_ParamKey.PAY cls) {
        List<String> list = new ArrayList<String>();
        try {
            // Reads every declared field of the instance's runtime class, private ones included
            // through setAccessible, and collects each value's toString. Any exception, such as a
            // null field value, ends the loop and returns the values gathered so far.
            Field[] fields = cls.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                list.add(field.get(cls).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public String getSwSign(long time, String currency) {
        String appid = SDKManager.getInstance().getAppID();
        String uid = UserInfo.getInstance().getUid();
        String userName = UserInfo.getInstance().getUserName();
        String payKey = SDKManager.getInstance().getPaySign();
        // Returns an empty string unless app id, uid and user name are all non-empty. The pay key
        // is not checked.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(userName)) {
            return "";
        }
        // The MD5 input is a plain concatenation. For example, time 5, appid "10" and currency
        // "USD" give "510c1=USD" followed by uid, user name and pay key.
        String sign = Cryptography.md5(time + appid + "c1=" + currency + uid + userName + payKey);
        return sign;
    }


    public void savaOrderInfo(int status, String orderId, String notifyUrl, String skuId, String googleOrder, String googleToken, String packageName){

        // Strips single quotes from the uid before it is logged and stored.
        String uid = UserInfo.getInstance().getUid().replaceAll("\\'","");
        Log.e("Google Pay save","uid = " + uid);

        // New records start with a send count of 0 and the current unix time. upDateSendNumber
        // later overwrites that count, matched by order id.
        personService.save( status, uid, orderId, notifyUrl, 0, skuId, googleOrder, googleToken, packageName, TimeUtil.unixTime());
    }

    public void upDateSendNumber(int number, String bnOrderID) {

        String numberStr = String.valueOf(number);

        com.galrolio.sdk.overseas.common.Log.d("[Google Play] : onSendNotifyUrl Fail , upDateSendNumber : " + numberStr + " , bnOrderID : " + bnOrderID);

        // Sets column "number" to the count's string form on rows whose "order_id" equals
        // bnOrderID.
        personService.update("number", numberStr, "order_id", bnOrderID);
    }


    public void delOrderInfo(String order_id) {
        // Removes stored records by SDK order id.
        personService.delete( order_id);
    }

    /**
     * 删除数据
     *
     * @param googleToken
     */
    public void delOrderToken(String googleToken) {
        // Removes stored records by their Google purchase token.
        personService.deleteToken(googleToken);
    }

    /**
     * 查询订单记录
     *
     * @param column
     * @param value
     */
    public List<Map<String, Object>> checkOrderInfo(String column, String value) {
        // Queries the "order_info" table for rows where the given column equals value.
        return personService.checkInfo("order_info", column, value);
    }

}
