/*
 * Carries per-request network settings: a timeout that defaults to 15, a retry count that defaults
 * to 0 and an optional header map. The getters and setters store and return values without
 * checking them.
 */
package com.galrolio.sdk.overseas.entity;

import java.util.HashMap;

/**
 * 封装OkHttp 发送网络请求的信息
 */
public class OkHttpInfo {
    // 超时时间
    private long time = 15;
    // 重试的次数
    private int retryNum = 0;
    // 头信息
    private HashMap<String, Object> headerData = null;

    public long getTime() {
        return time;
    }

    public int getRetryNum() {
        return retryNum;
    }

    /**
     * Returns null until setHeaderData is called, so callers must handle a missing header map.
     */
    public HashMap<String, Object> getHeaderData() {
        return headerData;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }

    public void setHeaderData(HashMap<String, Object> headerData) {
        this.headerData = headerData;
    }
}
