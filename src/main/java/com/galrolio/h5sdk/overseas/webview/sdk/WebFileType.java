/*
 * Singleton lookup of download-like file extensions, kept as the keys of a JSONObject. init() must
 * run before isWebFileType, or the object stays empty and every lookup returns false.
 */
package com.galrolio.h5sdk.overseas.webview.sdk;

import org.json.JSONObject;

public class WebFileType {

    private static final WebFileType instance = new WebFileType();

    private String[] fileType = new String[]{"exe", "pdf", "swf", "apk", "gz", "tgz", "tbz", "zip", "rar", "tar", "7z", "mp3", "ogg", "mp4a", "wav", "wma", "mp4", "avi", "flv", "mkv"};

    public JSONObject object = new JSONObject();

    public static WebFileType getInstance() {
        return instance;
    }

    public void init() {
        try {
            for (int i = 0; i < fileType.length; i++) {
                object.put(fileType[i], fileType[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching is an exact, case-sensitive key check: "pdf" matches, but "PDF" and ".pdf" do not.
     */
    public boolean isWebFileType(String value) {
        if (object == null) return false;

        return object.has(value);
    }


}
