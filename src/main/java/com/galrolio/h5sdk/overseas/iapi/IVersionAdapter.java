package com.galrolio.h5sdk.overseas.iapi;

import android.app.Activity;

import org.json.JSONArray;

/**
 * 游戏版本适配 接口
 */
public interface IVersionAdapter
{
    /**
     * 版本适配
     */
    void init(Activity activity);

    /**
     * 窗口方向定制
     * @return return “0” 横屏  “1” 竖屏 其他不做处理
     */
    String getOrientation();

    /**
     * h5 url
     */
    String getH5Url();

    /**
     * 顶号IMEI
     */

    String getIMEI();

    /**
     * url 存在列表中时 不拦截
     */
    JSONArray getUrlArray();
}
