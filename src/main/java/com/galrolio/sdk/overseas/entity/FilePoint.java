/*
 * Holds a download's URL, target directory and file name, fixed at construction; DownloadTask
 * joins the directory and name into the output file.
 */
package com.galrolio.sdk.overseas.entity;

/**
 * 下载文件信息: 下载地址, 保存目录, 保存文件名
 */
public class FilePoint {
    private String url;
    private String filePath;
    private String fileName;

    public FilePoint(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
