package com.galrolio.sdk.overseas.manager.download;

/**
 * Receives progress and the outcome of a download. onFail passes the error as text.
 */
public interface DownloadListner {
    /**
     * 下载进度
     *
     * @param progress 下载进度
     */
    void onProgress(float progress);

    /**
     * 下载完成
     */
    void onFinished();

    /**
     * 下载暂停
     */
    void onPause();

    /**
     * 下载取消
     */
    void onCancel();

    /**
     * 下载失败
     */
    void onFail(String err);
}
