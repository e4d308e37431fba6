/*
 * Runs in-app purchases and price lookups against the game server and Google Play. buy stores the
 * Activity, the order map and the callback in the shared singleton, checks the order and sends an
 * order-start analytics event. It then asks the server through sw whether to show BuyModel's buy
 * view (code 48) or to place an order through request and pass it to GooglePlayManager (code 49).
 * sendCpData later reads the same stored order, so buy must run first, and setBuyResultInterface
 * must be set before the page calls it. getInAppCurrency fills the ProductInfo singleton and
 * merges one-time and subscription prices.
 */
package com.galrolio.sdk.overseas.buy.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galrolio.sdk.overseas.buy.iapi.BuyInterface;
import com.galrolio.sdk.overseas.buy.iapi.BuyResultInterface;
import com.galrolio.sdk.overseas.buy.model.BuyModel;
import com.galrolio.sdk.overseas.common.Log;
import com.galrolio.sdk.overseas.common.MyCommon;
import com.galrolio.sdk.overseas.common.util.TimeUtil;
import com.galrolio.sdk.overseas.entity.AnalyticsInfo;
import com.galrolio.sdk.overseas.entity.ProductInfo;
import com.galrolio.sdk.overseas.iapi.ICallback;
import com.galrolio.sdk.overseas.iapi.OkHttpInterface;
import com.galrolio.sdk.overseas.iapi.ProductCallBack;
import com.galrolio.sdk.overseas.login.model.LoginModel;
import com.galrolio.sdk.overseas.manager.SDKApi;
import com.galrolio.sdk.overseas.statistics.BN_AnalyticsSDK;
import com.galrolio.sdk.overseas.view.res.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyManager implements BuyInterface.BuyApiInterface {

	/**
	 * The single shared object that getInstance returns.
	 */
	public static final BuyManager instance = new BuyManager();
	/**
	 * mActivity, callback and orderInfo are set on each buy call and read by sw, request and
	 * sendCpData; request's response handler reads them when the reply arrives, so a later buy
	 * call replaces them first.
	 */
	private Activity mActivity;
	private BuyResultInterface buyResultInterface;
	private ICallback callback;
	/**
	 * When true, buy skips the server switch and always shows the buy view; nothing in this class
	 * sets it.
	 */
	private boolean isTest = false;
	/**
	 * Filled from request's server response; ywProductId may instead come from the product-id
	 * mapping in request.
	 */
	private String ywProductId,ywOrder,ywNotifyUrl;
	private HashMap<String, Object> orderInfo;

	public static BuyManager getInstance(){
		return instance;
	}

	/**
	 * 设置充值结果回调
	 */
	public void setBuyResultInterface(BuyResultInterface buyResultInterface){
		this.buyResultInterface = buyResultInterface;
	}

	/**
	 * 充值入口
	 */
	public void buy(Activity activity, final HashMap<String, Object> orderInfo, final ICallback callback) {
		mActivity = activity;
		this.orderInfo = orderInfo;
		this.callback = callback;

		Log.d("Buy Start");
		// A non-empty result names a missing key; the purchase then ends with code 33 and a
		// message ending in ": " plus that key.
		String failKey = BuyModel.getInstance().checkBuyParams(orderInfo);
		if (!TextUtils.isEmpty(failKey)) {
			Log.d("Missing Parameters , Key : " + failKey);
			callback.onFinished(33, MyCommon.jsonMsg(UIManager.getText("bn_os_missing_parameter") + " : " + failKey));
			return;
		}
		// currency is checked here on top of checkBuyParams; without it the else branch ends with
		// code 33, just as a missing checked key does.
		if (orderInfo.containsKey("currency") && !TextUtils.isEmpty(orderInfo.get("currency").toString())) {
			String finalCurrency = orderInfo.get("currency").toString();
			String finalProductName = orderInfo.get("product_name").toString();
			String finalProductId = orderInfo.get("product_id").toString();
			String finalAmount = orderInfo.get("amount").toString();
			// 每次唤起充值界面都调用一次
			AnalyticsInfo analyticsInfo = new AnalyticsInfo();
			analyticsInfo.buy.currency = finalCurrency;
			analyticsInfo.buy.productName = finalProductName;
			analyticsInfo.buy.productID = finalProductId;
			analyticsInfo.buy.amount = finalAmount;
			// Sent before the switch check and the order, so the event is recorded even when those
			// later fail.
			BN_AnalyticsSDK.getInstance().orderStrat(analyticsInfo);

			// 假数据
			if (isTest) {
				Bundle bundle = new Bundle();
				bundle.putString("orderInfo", MyCommon.mapJsonString(orderInfo));
				BuyModel.getInstance().showBuyView(mActivity, "", bundle, callback);
				return;
			}


			// 真数据
			sw(new ICallback() {
				@Override
				public void onFinished(int code, JSONObject data) {
					// These are the only two codes sw produces. 48 puts the order map as JSON into
					// the bundle for the buy view, and 49 places a normal server order.
					if (48 == code) {
						Bundle bundle = new Bundle();
						bundle.putString("orderInfo", MyCommon.mapJsonString(orderInfo));
						BuyModel.getInstance().showBuyView(mActivity, "", bundle, callback);
					} else if (49 == code) {
						request();
					}
				}
			});
		} else {
			Log.d("Missing Parameters , Key : currency");
			callback.onFinished(33, MyCommon.jsonMsg(UIManager.getText("bn_os_missing_parameter") + " : currency"));
		}
	}

	/**
	 * 校验服务器充值开关，48 显示充值界面，49 走常规下单
	 */
	public void sw(final ICallback callback) {

		// Reads from the stored orderInfo, so buy must have set it; role_level is also read with
		// toString here.
		String finalAmount = orderInfo.get("amount").toString();
		String finalProductId = orderInfo.get("product_id").toString();
		String finalRoleLevel = orderInfo.get("role_level").toString();
		// The same timestamp is sent to the server and used to rebuild the expected sign, so the
		// reply's sign is compared against one made from this request's time.
		long swTime = TimeUtil.unixTime();
		if (TextUtils.isEmpty(finalAmount)) {
			// An empty amount yields 49, so buy falls back to request; buy's handler ignores the
			// message data.
			callback.onFinished(49, MyCommon.jsonMsg(UIManager.getText("bn_os_missing_parameter") + " : amount"));
			return;
		}

		SDKApi.getInstance().sw(finalAmount, finalProductId, finalRoleLevel, swTime, new OkHttpInterface.CallBack() {
			@Override
			public void onSuccess(int code, Call call, Response response, String data) {
				try {
					Log.i("is sw Buy : " + data);
					JSONObject jsonObject = new JSONObject(data);
					int errno = jsonObject.optInt("ret", 0);
					// Only ret 1, with a matching sign and c1 equal to the fixed value, yields 48.
					// A missing ret (optInt gives 0), any other ret, a missing content object, a
					// parse error or a network failure all yield 49, so normal ordering is the
					// default.
					if (errno == 1) {
						String c1 = jsonObject.optJSONObject("content").optString("c1");
						if (jsonObject.optJSONObject("content").optString("sign").equals(BuyModel.getInstance().getSwSign(swTime, c1)) && c1.equals("qaz01a")) {
							Log.d("is sw Buy : true");
							callback.onFinished(48, null);
						} else {
							Log.d("is sw Buy : false");
							callback.onFinished(49, null);
						}
					} else {
						Log.d("is sw Buy : false");
						callback.onFinished(49, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("sw Fail , Data Analysis Error");
					callback.onFinished(49, null);
				}
			}

			@Override
			public void onFailure(int code, Call call, String s) {
				Log.d("sw Fail , Server Request Error, Msg : " + s);
				callback.onFinished(49, null);
			}
		});
	}

	/**
	 * 从服务器获取充值所需相关数据
	 */
	public void request() {
		// Sends the stored orderInfo; the reply reports through the callback field, not a
		// parameter.
		SDKApi.getInstance().request(orderInfo, new OkHttpInterface.CallBack() {
			@Override
			public void onSuccess(int code, Call call, Response response, String data) {
				android.util.Log.i("TAG", "onSuccess: "+data);
				try {
					JSONObject jsonObject = new JSONObject(data);

					// A missing ret reads as 0 and falls to the final else branch.
					int errno = jsonObject.optInt("ret");
					// This default text is used only by the ret 2 error view; the callback
					// messages use their own defaults.
					String msg = jsonObject.optString("msg", "下单失败");
					if (errno == 1) {
						ywOrder = jsonObject.optJSONObject("content").optString("order_sn");
						ywProductId = jsonObject.optJSONObject("content").optString("store_product_id");
						ywNotifyUrl = jsonObject.optJSONObject("content").optString("notify_url");


						// With no store product id from the server, the game's product_id is
						// mapped to a Google Play id through the ProductInfo list that
						// getInAppCurrency loads. For example, product_id "p1" and an entry with
						// cp_pid "p1" and ga_pid "g1" give "g1". Without a match the game's own id
						// is used; with several matches the last one wins.
						if (TextUtils.isEmpty(ywProductId)) {
							Log.d("pay Request : Server ywProductId is Empty");
							ywProductId = orderInfo.get("product_id").toString();
							List<ProductInfo.list> products = ProductInfo.getInstance().getContent().getList();
							for (int i = 0; i < products.size(); i ++) {
								if (ywProductId.equals(products.get(i).getCp_pid())) {
									ywProductId = products.get(i).getGa_pid();
								}
							}
						}

						// Order number and notify URL are both required, while the product id is
						// not checked again.
						if (TextUtils.isEmpty(ywOrder) || TextUtils.isEmpty(ywNotifyUrl)) {
							Log.d("Request Fail , Server Order or NotifyUrl is Empty");
							callback.onFinished(33, MyCommon.jsonMsg("数据缺失"));
							return;
						}

						// No callback fires here on success; this method reports only failures,
						// each with code 33.
						GooglePlayManager.getInstance().buy(mActivity, ywOrder, ywProductId, ywNotifyUrl);

					} else if (errno == 2) {
						Log.d("Request Fail , Server Error , ret == 2");
						// ret 2 shows an error view with the server message and also reports code
						// 33.
						LoginModel.getInstance().showRetErrorView(mActivity, msg);

						callback.onFinished(33, MyCommon.jsonMsg(jsonObject.optString("msg", UIManager.getText("bn_os_server_exception"))));

					} else {
						Log.d("Request Fail , Server Error");
						callback.onFinished(33, MyCommon.jsonMsg(jsonObject.optString("msg", UIManager.getText("bn_os_server_exception"))));
					}
				} catch (Exception e) {
					// Any exception in the handler, including a missing content object, ends with
					// code 33 and the parsing-error text.
					e.printStackTrace();
					Log.d("Request Fail , Data Analysis Error");
					callback.onFinished(33, MyCommon.jsonMsg(UIManager.getText("bn_os_data_parsing_error")));
				}
			}

			@Override
			public void onFailure(int code, Call call, String s) {
				Log.d("Request Fail , Server Request Error, Msg : " + s);
				callback.onFinished(33, MyCommon.jsonMsg(s));
			}
		});
	}

	/**
	 * SDK获取货币数据
	 */
	public void getInAppCurrency(final ProductCallBack callback) {
		SDKApi.getInstance().getCurrency(new OkHttpInterface.CallBack() {
			@Override
			public void onSuccess(int code, Call call, Response response, String data) {
				android.util.Log.i("getCurrency", "onSuccess: "+data+"response："+response.toString());
				try {
					// Gson 解析
					Gson gson = new Gson();
					// The parsed response replaces the ProductInfo singleton's data, which request
					// later reads for product-id mapping.
					ProductInfo.getInstance().setProductInfo(gson.fromJson(data, ProductInfo.class));
					if (ProductInfo.getInstance().getRet() == 1) {
						List<ProductInfo.list> lists = ProductInfo.getInstance().getContent().getList();
						// A null list becomes an empty one, so the Google Play query still runs,
						// with no ids.
						if (lists == null) {
							lists = new ArrayList<>();
						}
						// The two lists stay parallel: index i in both comes from the same server
						// entry.
						List<String> gaPids = new ArrayList<>();
						List<String> cpPids = new ArrayList<>();
						for (int i = 0; i < lists.size(); i ++) {
							gaPids.add(lists.get(i).getGa_pid());
							cpPids.add(lists.get(i).getCp_pid());
						}
						// 普通商品
						GooglePlayManager.getInstance().queryProduct("inapp", gaPids, cpPids, new ProductCallBack() {
							@Override
							public void onSuccess(String currency, String serviceCurrency, JSONArray array) {
								Log.d("[Google Play] : queryProduct Success , Type : inApp(普通)");
								// An empty store currency falls back to the server's before
								// subscription prices are added.
								if (TextUtils.isEmpty(currency)) {
									currency = serviceCurrency;
								}
								getSubsCurrency(currency, serviceCurrency, array, callback);
							}

							@Override
							public void onFail(int code, String msg) {
								Log.d("[Google Play] : queryProduct Fail , Type : inApp(普通) , Msg : " + msg);
								// When the Google Play query fails, prices come from the server's
								// default block instead; for example, two default entries give an
								// array of two objects, each with cp_pid, ga_pid and price.
								List<ProductInfo.list> lists = ProductInfo.getInstance().getContent().getmDefault().getList();
								if (lists == null || lists.size() <= 0) {
									Log.d("getCurrency Request Fail , Default Data is Null");
									callback.onFail(1005, UIManager.getText("bn_os_data_parsing_error"));
									return;
								}
								JSONArray array = new JSONArray();
								JSONObject object;
								try {
									for (int i = 0; i < lists.size(); i ++) {
										object = new JSONObject();
										object.put("cp_pid", lists.get(i).getCp_pid());
										object.put("ga_pid", lists.get(i).getGa_pid());
										object.put("price", lists.get(i).getPrice());
										array.put(object);
									}
								} catch (Exception e) {
									e.printStackTrace();
									Log.d("Request Fail , Data Analysis Error");
									callback.onFail(1005, UIManager.getText("bn_os_data_parsing_error"));
									return;
								}
								String serverCurrency = ProductInfo.getInstance().getContent().getmDefault().getCurrency()
										,
										serverSymbol = ProductInfo.getInstance().getContent().getmDefault().getSymbol();
								// The symbol falls back to the currency code and is passed as the
								// first argument of onSuccess.
								if (TextUtils.isEmpty(serverSymbol)) {
									serverSymbol = serverCurrency;
								}
								callback.onSuccess(serverSymbol, serverCurrency, array);
							}
						});

					} else {
						// Any ret other than 1 ends with code 1005, the code used for every
						// failure in this lookup.
						Log.d("getCurrency Request Fail , Server Error");
						callback.onFail(1005, UIManager.getText("bn_os_server_exception"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("Request Fail , Data Analysis Error");
					callback.onFail(1005, UIManager.getText("bn_os_data_parsing_error"));
				}
			}

			@Override
			public void onFailure(int code, Call call, String s) {
				android.util.Log.i("getCurrency", "Server Request Error, Msg : " + s);
				callback.onFail(1005, s);
			}
		});
	}

	/**
	 * 获取订阅商品信息
	 */
	public void getSubsCurrency(final String currency, final String serviceCurrency, final JSONArray array, final ProductCallBack callback) {
		// Queries subscriptions using the same server product list as the in-app query; results
		// are appended to the array passed in, so the caller's array object grows.
		List<ProductInfo.list> lists = ProductInfo.getInstance().getContent().getList();
		List<String> gaPids = new ArrayList<>();
		List<String> cpPids = new ArrayList<>();
		for (int i = 0; i < lists.size(); i ++) {
			gaPids.add(lists.get(i).getGa_pid());
			cpPids.add(lists.get(i).getCp_pid());
		}
		// With no product ids, the in-app results are reported at once, without a subscription
		// query.
		if (gaPids.size() <= 0) {
			callback.onSuccess(currency, serviceCurrency, array);
			return;
		}
		GooglePlayManager.getInstance().queryProduct("subs", gaPids, cpPids, new ProductCallBack() {
			@Override
			public void onSuccess(String subsCurrency, String subsServiceCurrency, JSONArray subsArray) {
				Log.d("[Google Play] : queryProduct Success , Type : subs(订阅)");
				if (null != subsArray && subsArray.length() > 0) {
					for (int i = 0; i < subsArray.length(); i ++) {
						array.put(subsArray.opt(i));
					}
				}
				callback.onSuccess(currency, serviceCurrency, array);
			}

			@Override
			public void onFail(int code, String msg) {
				Log.d("[Google Play] : queryProduct Fail , Type : subs(订阅) , Msg : " + msg);
				// A failed subscription query still reports success, carrying only the in-app
				// prices.
				callback.onSuccess(currency, serviceCurrency, array);
			}
		});
	}

	/**
	 * 充值集成回调
	 */
	@Override
	public void sendCpData(String serverData) {
		try {
			Log.d("sendCpData , serverData : " + serverData);
			JSONObject object = new JSONObject(serverData);

			// Only action "cpinfo" is handled; any other action, or none, does nothing and sends
			// nothing back.
			String action = object.optString("action");
			String callbackName = object.optString("callbackName");
			String payType = object.optString("payType");
			if (!TextUtils.isEmpty(action) && action.equals("cpinfo")) {
				// Builds the order data from the stored orderInfo and the page's payType, then
				// returns it under the page-supplied callbackName.
				String cpData = MyCommon.mapJsonString(SDKApi.getInstance().getOrderInfo(orderInfo, payType));
				buyResultInterface.sendCpData(callbackName, cpData);

			}
		} catch (Exception e) {
			// Any exception here, including malformed JSON from the page, ends with a
			// payment-exception toast instead of a reply.
			e.printStackTrace();
			Log.d("sendCpData Fail , Data Analysis Error");
			MyCommon.showText(mActivity, UIManager.getText("bn_os_payment_exception"));
		}
	}

	/**
	 * The result is only logged; the caller learns nothing of success or failure.
	 */
	public void uploadBuyInfo(String orderNo, String statusCode) {
		SDKApi.getInstance().uploadBuyInfo(orderNo, statusCode, new OkHttpInterface.CallBack() {
			@Override
			public void onSuccess(int code, Call call, Response response, String data) {
				Log.d("uploadBuyInfo Success , " + data);
			}

			@Override
			public void onFailure(int code, Call call, String s) {
				Log.d("uploadBuyInfo Fail , Msg : " + s);
			}
		});
	}
}
