/*
 * Holds product catalogue data: a ret code, a message and a Content body. The body has a product
 * list plus a Default block with a currency, a symbol and its own list. The SerializedName
 * annotation maps the JSON key "default" onto mDefault for Gson; the other fields map by their own
 * names. One shared instance lives in a static field: getInstance lazily creates an empty one, and
 * setProductInfo replaces it with another object.
 */
package com.galrolio.sdk.overseas.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo {

    private int ret;
    private String msg;
    private Content content;
    /**
     * This static field is shared by all callers; getInstance and setProductInfo are the only code
     * that reads or writes it.
     */
    private static ProductInfo instance;
    /**
     * 获取单例
     * @return 单例对象
     */
    public static ProductInfo getInstance(){
        if (instance == null){
            instance = new ProductInfo();
        }
        return instance;
    }

    /**
     * 设置单例
     * @param productInfo 商品信息
     */
    public void setProductInfo(ProductInfo productInfo) {
        instance = productInfo;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public class Content {
        /**
         * Starts as an empty list, so a Content built here returns an empty list rather than null
         * from getList.
         */
        private List<list> list = new ArrayList<>();
        @SerializedName("default")
        private Default mDefault;

        public List<ProductInfo.list> getList() {
            return list;
        }

        public void setList(List<ProductInfo.list> list) {
            this.list = list;
        }


        public Default getmDefault() {
            return mDefault;
        }

        public void setmDefault(Default mDefault) {
            this.mDefault = mDefault;
        }
    }

    /**
     * A nested block holding a currency and symbol alongside a product list. Like the other nested
     * types it is an inner class, so it needs an enclosing ProductInfo.
     */
    public class Default{
        private String currency = "";
        private String symbol = "";
        private List<list> list = new ArrayList<>();

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public List<list> getList() {
            return list;
        }

        public void setList(List<list> list) {
            this.list = list;
        }
    }

    /**
     * One product entry with cp_pid, ga_pid and price, all kept as strings and defaulting to "".
     */
    public class list{
        private String cp_pid = "";
        private String ga_pid = "";
        private String price = "";

        public String getCp_pid() {
            return cp_pid;
        }

        public void setCp_pid(String cp_pid) {
            this.cp_pid = cp_pid;
        }

        public String getGa_pid() {
            return ga_pid;
        }

        public void setGa_pid(String ga_pid) {
            this.ga_pid = ga_pid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
