/*
 * Looks up resources of the app's own package by name and type at run time, and also provides two
 * view helpers: dp-to-pixel conversion and saving a view's drawing as a PNG. getText builds on
 * getString but takes its Context from BN_Application instead of from the caller.
 */
package com.galrolio.sdk.overseas.view.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.galrolio.sdk.overseas.BN_Application;
import com.galrolio.sdk.overseas.common.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 按名称获取应用包内的资源ID
 */
public class UIManager {

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the
     * package, so every getter below can return 0 and callers must check for it before use.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getID(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColor(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * 获取字符串资源的文本, 使用应用上下文; 资源不存在时返回空字符串
     */
    public static String getText(String name) {
        // No Context parameter is taken, so this relies on BN_Application.getContext() returning a
        // usable context by the time it is called.
        Context context = BN_Application.getContext();
        int id = getString(context, name);
        // A missing name yields an empty string here instead of passing id 0 to getString, which
        // would throw.
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 8 dp at density
        // 2.75 is 22.0 + 0.5 = 22.5, which casts to 22; 3 dp at density 1.5 is 4.5 + 0.5 = 5.0,
        // which casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把View截图保存为 name.png (应用的外部图片目录)
     *
     * @return 是否保存成功
     */
    public static boolean savePhone(Context context, View view, String name) {
        try {
            // createBitmap throws for a zero width or height, so a view that has not been laid out
            // yet ends in the catch below and returns false.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // getExternalFilesDir returns null when external storage is unavailable. The exception
            // that follows from mkdirs is caught below and reported as failure.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // An existing file with the same name is overwritten, because FileOutputStream opens
            // without append.
            File file = new File(dir, name + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality of 100 has no effect. A false result from
                // compress still runs the finally block, so the stream is closed either way.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return false;
                }
                out.flush();
            } finally {
                out.close();
            }
            Log.d("savePhone Success , Path : " + file.getPath());
            return true;
        } catch (Exception e) {
            Log.d("savePhone Fail , Msg : " + e.getMessage());
            return false;
        }
    }
}
