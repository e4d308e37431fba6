// Stand-in for Google Play Billing's SkuDetails: a product as the stand-in store lists it (filled by tests through BillingClient.addSkuForTests).
package com.android.billingclient.api;

public class SkuDetails {
    private final String type;
    private final String sku;
    private final String title;
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String type, String sku, String title, String price, String priceCurrencyCode) {
        this.type = type;
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    String getType() {
        return type;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
