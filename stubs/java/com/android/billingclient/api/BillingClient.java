// Stand-in for Google Play Billing's BillingClient: a small in-memory Play store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Products come from a table tests fill (addSkuForTests); a purchase flow answers USER_CANCELED unless a test
 * called setPaidForTests(true). Listeners are called on the main thread.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    // The store, shared by every client as Play is: products by id, and bought but not yet consumed purchases.
    private static final Map<String, SkuDetails> skuTable = new HashMap<String, SkuDetails>();
    private static final List<Purchase> unconsumed = new ArrayList<Purchase>();
    private static boolean paid = false;
    private static final SecureRandom random = new SecureRandom();

    /** Test hook: whether the next purchase flows are paid (true) or cancelled by the user (false, the default). */
    public static synchronized void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    /** Test hook: lists a product in the store; skuType is "inapp" or "subs", price as Play shows it (e.g. "$1.99"). */
    public static synchronized void addSkuForTests(String skuType, String sku, String title, String price, String priceCurrencyCode) {
        skuTable.put(sku, new SkuDetails(skuType, sku, title, price, priceCurrencyCode));
    }

    /** Test hook: the purchases bought and not yet consumed. */
    public static synchronized List<Purchase> getUnconsumedPurchasesForTests() {
        return new ArrayList<Purchase>(unconsumed);
    }

    /** Test hook: empties the store and sets flows back to unpaid. */
    public static synchronized void resetForTests() {
        skuTable.clear();
        unconsumed.clear();
        paid = false;
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Nothing is ever pending here: a paid flow completes at once.
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build() succeeds with no listener and without enablePendingPurchases, whereas Play
         * Billing's build() throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * This stub reports OK on every connection and never calls onBillingServiceDisconnected,
     * unlike Play, which can report a setup error or drop the connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return new BillingResult(BillingResponseCode.OK, "");
        }
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                SkuDetails details = skuTable.get(sku);
                if (details != null && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    /** The flow's outcome goes to the PurchasesUpdatedListener; the return value only says whether the flow started. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is never used and no purchase screen appears; Play shows its purchase UI
        // over that activity.
        SkuDetails sku = params.getSkuDetails();
        final BillingResult result;
        List<Purchase> bought = null;
        synchronized (BillingClient.class) {
            if (sku == null) {
                result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU details are missing");
            } else if (!paid) {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled");
            } else if (findBySku(sku.getSku()) != null) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
            } else {
                Purchase purchase = newPurchase(sku);
                unconsumed.add(purchase);
                bought = Collections.singletonList(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        final List<Purchase> purchases = bought;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return sku == null ? result : new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<Purchase>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : unconsumed) {
                if (purchase.skuType.equals(skuType)) {
                    list.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final BillingResult result;
        synchronized (BillingClient.class) {
            Purchase owned = null;
            for (Purchase purchase : unconsumed) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    owned = purchase;
                }
            }
            if (owned != null) {
                unconsumed.remove(owned);
                result = new BillingResult(BillingResponseCode.OK, "");
            } else {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result, params.getPurchaseToken());
            }
        });
    }

    private static Purchase findBySku(String sku) {
        for (Purchase purchase : unconsumed) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    private Purchase newPurchase(SkuDetails sku) {
        try {
            byte[] tokenBytes = new byte[24];
            random.nextBytes(tokenBytes);
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(5));
            json.put("packageName", context.getPackageName());
            json.put("productId", sku.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", Base64.encodeToString(tokenBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            json.put("quantity", 1);
            json.put("acknowledged", false);
            String originalJson = json.toString();
            // Play signs the JSON with the app's key; the stand-in has no key and gives a SHA-256 digest of it instead.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"));
            return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP), sku.getType());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
