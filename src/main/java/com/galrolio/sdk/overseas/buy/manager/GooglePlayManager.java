/*
 * Wraps the Play Billing client in one process-wide instance that connects, looks up product
 * prices, launches purchases, and reports and consumes them. init starts the connection, and
 * isInit gates most later calls. queryProduct caches SkuDetails by sku id, which buy then needs.
 * buy stores the order id and notify URL in shared fields that onPurchasesUpdated reads. That
 * callback saves the order through BuyModel and calls onSendNotifyUrl, which consumes the purchase
 * once the server accepts it. queryPurchases rescans purchases not yet consumed, retries the
 * notify or consumes them, and schedules itself again every two minutes while any remain.
 */
package com.galrolio.sdk.overseas.buy.manager;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.FeatureType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galrolio.sdk.overseas.buy.model.BuyModel;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.iapi.ProductCallBack;
import com.galrolio.sdk.overseas.manager.SDKApi;
import com.galrolio.sdk.overseas.statistics.OsAppsFlyer;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the purchase listener in init, so launchBillingFlow results arrive in
 * onPurchasesUpdated. State is kept in plain instance fields that the UI thread, billing callbacks
 * and network callbacks all read and write.
 */
public class GooglePlayManager implements PurchasesUpdatedListener {

    /**
     * Created only in init; every billing call in this class goes through this client.
     */
    private BillingClient mBillingClient;
    /**
     * Filled by queryProduct, keyed by sku id, and read by buy. Entries are overwritten on a
     * repeat query and never removed.
     */
    private HashMap<String, SkuDetails> mSkuDetailsMap = new HashMap();
    /**
     * Eagerly created singleton; all callers share the fields below.
     */
    private static final GooglePlayManager instance = new GooglePlayManager();
    /**
     * True only after onBillingSetupFinished reports OK. A disconnect or any other setup code sets
     * it back to false.
     */
    private boolean isInit = false;
    /**
     * Set in queryProduct from each sku in turn, so it holds the code of the last sku processed.
     */
    private String currencyCode = "";
    /**
     * Holds the symbol from the last price whose non-digit match succeeded; a failed match leaves
     * the previous value.
     */
    private String currencyMark = "";
    /**
     * Set by buy and read in onPurchasesUpdated, so only the most recent buy's order is tracked. A
     * second buy before the result arrives replaces it.
     */
    private String orderID = "";
    /**
     * Set when setup fails and appended to the failure report sent by buy.
     */
    private String initMsg = "";
    /**
     * Stored alongside orderID by buy for the same reason: the purchase result arrives later, in
     * onPurchasesUpdated.
     */
    private String notifyUrl = "";
    private Activity mActivity;

    /**
     * Analytics values sent with every purchase success. They are not reset after use, so a later
     * success reuses them unless setAfPayInfo is called again.
     */
    private double af_revenue;
    private double af_price;
    private int af_quantity = 1;
    private String af_currency = "USD";

    public static GooglePlayManager getInstance(){
        return instance;
    }

    /**
     * Just stores the values; onPurchasesUpdated sends whatever was stored last when a purchase
     * succeeds.
     */
    public void setAfPayInfo(double af_revenue , double af_price , int af_quantity , String af_currency){
        this.af_revenue = af_revenue;
        this.af_price = af_price;
        this.af_quantity = af_quantity;
        this.af_currency = af_currency;
    }

    /**
     * Setup is asynchronous: isInit stays false until the listener below reports OK. Calls made
     * before then are rejected by buy, queryPurchases and queryProduct.
     */
    public void init(Activity activity) {

        mActivity = activity;

        //基于PurchasesUpdatedListener实现类来构造BillingClient实例变量
        this.mBillingClient = BillingClient
                .newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        //调用startConnection来开始建立BillingClient的连接。这个方法是异步的，不一定执行完成，所以传入BillingClientStateListener参数
        this.mBillingClient.startConnection(new BillingClientStateListener() {
            // Reconnects at once with the same listener, with no delay or attempt limit.
            public void onBillingServiceDisconnected() {
                Log.d("[Google Play] : Pay Init Fail");
                isInit = false;
                //连接失败, 在这里进行重试连接
                mBillingClient.startConnection(this);
            }

            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                //连接成功后就可以使用mBillingClient进行其他操作了
                int responseCode = billingResult.getResponseCode();
                // The two feature checks are only logged here. Their results do not affect isInit.
                if (responseCode == BillingResponseCode.OK){
                    Log.d("[Google Play] : Pay Init Success");
                    Log.d("[Google Play] : 检测当前手机是否能使用" + " ( 在VR上购买/ 查询应用内商品 ) : " + isInAppItems());
                    Log.d("[Google Play] : 检测当前手机是否能使用" + " ( 购买/ 查询订阅 )" + isSubscriptions());
                    isInit = true;
                }else if (responseCode == BillingResponseCode.BILLING_UNAVAILABLE){
                    isInit = false;
                    initMsg = " , 当前版本 不支持 结算功能";
                    Log.d("[Google Play] : Pay Init Connection Fail , 当前版本 不支持 结算功能");
                }else {
                    isInit = false;
                    initMsg = " , Code : " + responseCode;
                    Log.d("[Google Play] : Pay Init Connection Fail , code : " + responseCode);
                }
            }
        });
    }

    /**
     * Rejects the purchase with a message and a report unless setup succeeded. The skuId must
     * already be cached by queryProduct.
     */
    public void buy(Activity activity, final String ywOrder, final String skuId, String url) {

        if(!isInit){
            MyCommon.showText(activity , UIManager.getText("bn_os_google_buy_fail_no_init"));
            BuyManager.getInstance().uploadBuyInfo(ywOrder , "Google Play 支付 尚未初始化 或 初始化失败" + initMsg);
            return;
        }

        // Saved before the flow starts, because the outcome arrives in onPurchasesUpdated, which
        // reads these fields rather than the arguments.
        orderID = ywOrder;
        notifyUrl = url;
        // The billing flow is launched from the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d("[Google Play] : Buy Start , skuId : " + skuId);

                // Looks up details that queryProduct cached earlier; an sku never returned by
                // queryProduct yields null here.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetailsMap.get(skuId)).build();

                // The returned code is only logged. Purchase outcomes are handled in
                // onPurchasesUpdated.
                int responseCode = mBillingClient.launchBillingFlow(activity,flowParams).getResponseCode();

                android.util.Log.d("[Google Play]", "run: " + responseCode);

            }
        });
    }

    /**
     * Consumes a purchase token asynchronously and only logs the result. A purchase that fails to
     * consume is still returned by queryPurchases, which handles it again on a later pass.
     */
    public void consume(String token) {

        if(!isInit){
            Log.d("[Google Play] : 消耗商品失败, Pay No Init");
        }

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingResponseCode.OK){
                    Log.d("[Google Play] : 支付消耗成功");
                }else {
                    Log.d("[Google Play] : 支付消耗失败 , Code : " + responseCode);
                }
            }
        };

        // Catches only exceptions thrown while starting the async call. Failures reported later go
        // to the listener above.
        try {
            Log.d("[Google Play] : 准备消耗商品");
            mBillingClient.consumeAsync(consumeParams, listener);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("[Google Play] : 消耗商品失败");
        }
    }

    /**
     * A Handler created without a Looper uses the calling thread's looper. The delay is 120000 ms,
     * which is two minutes. Each call schedules one more queryPurchases run. Because
     * queryPurchases calls this again while purchases remain, each chain continues until a pass
     * finds none.
     */
    public void startRetryQuery(){
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        }, 120000);
    }

    /**
     * Uses the synchronous cached query for in-app items and decides per purchase whether to
     * resend the server notify or just consume it.
     */
    public void queryPurchases() {

        if(!isInit){
            Log.d("[Google Play] : 查询未消耗商品失败, Pay No Init");
            return;
        }

        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        int resultCode = result.getResponseCode();

        if (resultCode == BillingResponseCode.OK){

            List<Purchase> purchasesList = result.getPurchasesList();

            Log.d("[Google Play] : queryPurchases Start");

            for (Purchase purchase : purchasesList) {

                String orderId = purchase.getOrderId();
                //签名 字符串
                String signature = purchase.getSignature();
                //receipt的明文数据，原始json字符串
                String originalJson = purchase.getOriginalJson();
                //商品包名
                String packageName = purchase.getPackageName();
                //商品ID
                String skuID = purchase.getSku();
                //购买成功时间
                long time = purchase.getPurchaseTime();
                //购买令牌(查询该商品是否已消耗，需要先记录此token)
                String purchaseToken = purchase.getPurchaseToken();

                Log.d("[Google Play] : 当前商品存在未消耗商品, 准备进行消耗重试, skuID : " + skuID);

                // Matches a saved order by purchase token first. If none is found, it falls back
                // to the store order id.
                List<Map<String, Object>> list = BuyModel.getInstance().checkOrderInfo("googleToken" , purchaseToken);
                if(list.size() <= 0){
                    Log.d("[Google Play] : googleToken does not exist, check googleOrder");
                    list = BuyModel.getInstance().checkOrderInfo("googleOrder" , orderId);
                }

                if (list.size() > 0) {

                    // Only order_id and notify_url are null-checked. number is parsed from its
                    // string form, so a missing or non-numeric value throws here.
                    if (list.get(0).get("order_id") != null && list.get(0).get("notify_url") != null){

                        String ownOrderID = list.get(0).get("order_id").toString();
                        String url = list.get(0).get("notify_url").toString();
                        int number = Integer.valueOf(list.get(0).get("number").toString());

                        // Stops resending after five failed notifies. For example, a record at 4
                        // gets one more send; if that fails it is stored as 5, and the next pass
                        // deletes it and consumes without notifying.
                        if (number >= 5){

                            Log.d("[Google Play] : 当前数据库订单数据 重试次数到达了 5次 还未成功 , 直接删除订单信息 和 调用消耗商品 , 预防 玩家卡死支付");

                            // The record is deleted by token here, while the notify-success path
                            // deletes by order id.
                            BuyModel.getInstance().delOrderToken(purchaseToken);
                            consume(purchaseToken);

                        }else {

                            onSendNotifyUrl(number, skuID, purchaseToken, packageName, ownOrderID, url);

                        }
                    }else {
                        Log.d("[Google Play] : 当前数据库订单数据 订单号 或 回调链接 缺失 , 直接删除订单信息和调用消耗商品 , 预防 玩家卡死支付");
                        BuyModel.getInstance().delOrderToken(purchaseToken);
                        consume(purchaseToken);
                    }

                }else {

                    // With no saved record there is no order id or URL to notify, so the purchase
                    // is consumed directly.
                    Log.d("[Google Play] : 当前数据库 不存在 这条订单数据 , 则 直接调用消耗商品 , 预防 玩家卡死支付");
                    consume(purchaseToken);

                }

            }

            // Consume and notify finish asynchronously, so any purchase seen in this pass triggers
            // another check in two minutes.
            if(purchasesList.size() > 0){

                Log.d("[Google Play] : 当前存在未消耗完的商品 进行等待下一次 重试");
                startRetryQuery();

            }else {

                Log.d("[Google Play] : 当前不存在未消耗商品");

            }

        }
    }

    /**
     * ids and cpIds are parallel lists: the sku at ids[i] maps to the caller's id at cpIds[i].
     * type is passed through as the sku type. The callback receives one JSON entry per sku whose
     * price could be parsed.
     */
    public void queryProduct(String type, final List<String> ids, final List<String> cpIds, ProductCallBack productCallBack) {

        if(!isInit){
            Log.d("[Google Play] : 查询商品信息失败, Google Play 支付 尚未初始化");
            productCallBack.onFail(1005 , "查询商品信息失败, Google Play 支付 尚未初始化");
            return;
        }

        final JSONArray array = new JSONArray();

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();

        builder.setSkusList(ids).setType(type);

        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> skuDetailsList) {

                int resultCode = result.getResponseCode();

                if (resultCode == BillingResponseCode.OK && skuDetailsList != null){
                    for (int i = 0 ; i < skuDetailsList.size() ; i++){
                        // Cached before price parsing, so an sku whose price fails to parse is
                        // still purchasable through buy.
                        mSkuDetailsMap.put(skuDetailsList.get(i).getSku(), skuDetailsList.get(i));
                        String title = skuDetailsList.get(i).getTitle();

                        String priceResult = skuDetailsList.get(i).getPrice();
                        // Removes grouping commas, e.g. "$1,299.00" becomes "$1299.00".
                        priceResult = priceResult.replaceAll("," , "");
                        String skuID = skuDetailsList.get(i).getSku();
                        currencyCode = skuDetailsList.get(i).getPriceCurrencyCode();

                        // Takes the first run of non-digits as the currency symbol, e.g. "US$4.99"
                        // gives "US$". If there are no non-digits, group() throws, the error is
                        // ignored, and currencyMark keeps its previous value.
                        String reg = "[^0-9]+";
                        try {
                            Pattern pattern = Pattern.compile(reg);
                            Matcher matcher = pattern.matcher(priceResult);
                            matcher.find();
                            currencyMark = matcher.group().trim();
                        }catch (Exception e){
                        }

                        try {
                            // Takes the first run of digits, one optional character of any kind
                            // (the dot is unescaped), then any further digits. For example,
                            // "$1299.00" gives "1299.00". With no digits, group() throws and the
                            // sku is skipped.
                            String priceRegex = "([0-9]+)(.?)([0-9]*)";
                            Pattern priceP = Pattern.compile(priceRegex);
                            Matcher priceM = priceP.matcher(priceResult);
                            priceM.find();
                            priceResult = priceM.group();

                        }catch (Exception e){
                            e.printStackTrace();
                            Log.d("[Google Play] , 金额 正则解析异常 , price : " + priceResult);
                            continue;
                        }

                        try {

                            // An sku missing from ids gives -1, and cpIds.get(-1) throws. The
                            // catch below then logs the sku and leaves it out of the array; a
                            // cpIds list shorter than ids is handled the same way.
                            int indexFrom = ids.indexOf(skuID);

                            JSONObject object = new JSONObject();
                            object.put("cp_pid" , cpIds.get(indexFrom));
                            object.put("ga_pid" , skuID);
                            object.put("price" , priceResult);
                            array.put(object);

                            Log.d("[Google Play] , ID : " + skuID + "-->" + cpIds.get(indexFrom) + " , Price : " + priceResult + "-->" + skuDetailsList.get(i).getPrice() + " , CurrencyCode : " + currencyCode + " , CurrencyMark : " + currencyMark);

                        }catch (Exception e){
                            Log.d("[Google Play] , ID : " + skuID + ", Price : " + priceResult + " , CurrencyCode : " + currencyCode + " , CurrencyMark : " + currencyMark);
                            e.printStackTrace();
                        }

                    }

                    // Succeeds if at least one sku was added. The currency values passed are those
                    // of the last sku processed, not per entry.
                    if(array.length() > 0){

                        productCallBack.onSuccess(currencyMark , currencyCode ,array);

                    }else {

                        Log.d("[Google Play] , 查询 商品列表 不存在");
                        productCallBack.onFail(1005 , "Google 查询 商品列表 不存在");

                    }

                }else {

                    // A non-OK code or a null list is reported with the same 1005 code plus the
                    // billing response code.
                    productCallBack.onFail(1005 , "错误码 : " + resultCode);

                }

            }
        };
        mBillingClient.querySkuDetailsAsync(builder.build(), listener);
    }

    /**
     * Checks the IN_APP_ITEMS_ON_VR feature, not general in-app support. It dereferences
     * mBillingClient, so init must have run first.
     */
    public boolean isInAppItems(){
        BillingResult result = mBillingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
        int resultCode = result.getResponseCode();
        if(resultCode == BillingResponseCode.OK){
            return true;
        }else {
            Log.d("[Google Play] : 检测当前手机是否能使用" + " ( 在VR上购买/ 查询应用内商品 ) : " + resultCode);
            return false;
        }
    }

    /**
     * Returns whether subscriptions are supported. It is only logged during setup.
     */
    public boolean isSubscriptions(){
        BillingResult result = mBillingClient.isFeatureSupported(FeatureType.SUBSCRIPTIONS);
        int resultCode = result.getResponseCode();
        if(resultCode == BillingResponseCode.OK){
            return true;
        }else {
            Log.d("[Google Play] : 检测当前手机是否能使用" + " : " + resultCode);
            return false;
        }
    }

    /**
     * Receives every launchBillingFlow outcome. Each failure code shows a localized message via
     * UIManager and reports it against the orderID saved by the last buy.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult bResult, @Nullable List<Purchase> purchases) {

        int responseCode = bResult.getResponseCode();
        String debugMessage = bResult.getDebugMessage();

        Log.d("[Google Play] : 用户发起支付的时候 会进入 此方法" + " : " + responseCode);

        switch (responseCode) {

            case BillingResponseCode.DEVELOPER_ERROR:/*对BillingClient#launchBillingFlow()的调用包括无效参数。*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_app_config_error"));
                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : 应用签名或权限配置错误");
                break;

            case BillingResponseCode.FEATURE_NOT_SUPPORTED:/*当前设备上的Play商店不支持请求的功能。*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_feature_not_supported"));
                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : 当前设备上的Play商店不支持请求的功能");

                break;

            case BillingResponseCode.ITEM_ALREADY_OWNED:/*由于物品已经拥有, 因此未能购买。*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_product_already_owned"));

                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : 由于物品已经拥有, 因此未能购买");
                // An owned item is an earlier purchase not yet consumed. Rescanning lets it be
                // notified or consumed so the sku can be bought again.
                queryPurchases();

                break;

            case BillingResponseCode.ITEM_UNAVAILABLE:/*请求的产品无法出售。*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_product_unavailable"));
                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : 请求的产品无法购买");

                break;

            case BillingResponseCode.ERROR:/*API操作期间发生致命错误。*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_internal_error"));
                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : API操作期间发生致命错误");

                break;

            case BillingResponseCode.OK:
                // Every purchase in the list is saved and notified under the same orderID and
                // notifyUrl from the last buy.
                if (purchases != null && purchases.size() > 0){

                    Log.d("[Google Play] : Buy Success");

                    for (Purchase purchase : purchases) {

                        MyCommon.showText(mActivity , UIManager.getText("bn_os_buy_success"));

                        //商品ID
                        String skuID = purchase.getSku();
                        String googleOrderID = purchase.getOrderId();
                        String purchaseToken = purchase.getPurchaseToken();
                        String packageName = purchase.getPackageName();

                        // Saved before the notify is sent, so if the notify fails, queryPurchases
                        // can find the record by token or store order id and retry.
                        BuyModel.getInstance().savaOrderInfo(1 , orderID , notifyUrl , skuID , googleOrderID , purchaseToken , packageName);

                        Log.d("[Google Play] : savaOrderInfo Success , googleOrderID : " + googleOrderID);

                        // Starts at attempt count 0. The purchase is consumed only once the server
                        // accepts it.
                        onSendNotifyUrl(0, skuID, purchaseToken, packageName , orderID , notifyUrl);

                        // The analytics events fire as soon as the client reports success,
                        // whatever the outcome of the server notify.
                        OsAppsFlyer.getInstance().upPaySuccEvent2Af(af_revenue , af_price , af_quantity , af_currency , orderID);
                        OsAppsFlyer.getInstance().upPaySuccEvent2Fb(af_revenue , af_price , af_quantity , af_currency , orderID);
                    }

                } else {
                    // OK with a null or empty purchase list is treated as a failure, because there
                    // is no token to save or notify.
                    MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_get_order_info_error"));
                    BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : 支付异常, 订单信息获取失败");
                }

                break;
            case BillingResponseCode.SERVICE_DISCONNECTED:/*请求操作时,调用与Google Play的连接丢失*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_play_store_conn_fail"));
                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play Store 服务没有连接, 请稍候重试");

                break;

            case BillingResponseCode.SERVICE_UNAVAILABLE:/*<-- 网络连接暂时丢失, 可以再试一次*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_network_error"));
                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : 网络连接中断");

                break;


            case BillingResponseCode.BILLING_UNAVAILABLE:/*请求的类型不支持结算API版本*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_google_buy_fail_not_support_billing_api"));
                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : 请求的类型不支持结算API版本");

                break;

            case BillingResponseCode.USER_CANCELED:/*<-- 用户按下逻辑上的“后退”或系统返回键撤消了对话框*/

                MyCommon.showText(mActivity , UIManager.getText("bn_os_buy_cancel"));
                BuyManager.getInstance().uploadBuyInfo(orderID , "Google Play : 支付取消");
                break;

            // Any other response code gets no message and no report.
            default:
                break;

        }

    }


    /**
     * number is the count of sends already recorded for this order. On success (ret equal to 1)
     * the record is deleted and the token consumed. Any other outcome stores number + 1; for
     * example, a first send with 0 that fails stores 1, and queryPurchases retries later.
     */
    public void onSendNotifyUrl(final int number, String skuId , final String purchaseToken , String packageName , final String orderID, String url){

        Log.d("[Google Play] : onSendNotifyUrl Start");
        SDKApi.getInstance().sendNotifyUrl(orderID, purchaseToken, packageName, skuId,url, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, String res) {
                try{
                    JSONObject object = new JSONObject(res);
                    // optInt returns 0 when "ret" is missing, so a response without it counts as a
                    // failed send.
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    if(ret == 1){
                        Log.d("[Google Play] : onSendNotifyUrl Success , delOrderInfo , start consume");
                        BuyModel.getInstance().delOrderInfo(orderID);
                        consume(purchaseToken);
                    }else {
                        Log.d("[Google Play] : onSendNotifyUrl Fail , Server Error : " + msg);
                        BuyModel.getInstance().upDateSendNumber(number + 1 , orderID);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d("[Google Play] : onSendNotifyUrl Fail , Data Analysis Error");
                    BuyModel.getInstance().upDateSendNumber(number + 1 , orderID);
                }
            }

            @Override
            public void onFailure(int code, Call call, String msg) {
                Log.d("[Google Play] : onSendNotifyUrl Fail , Server Request Error, Msg : " + msg);
                BuyModel.getInstance().upDateSendNumber(number + 1 , orderID);
            }
        });
    }

}
