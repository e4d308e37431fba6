/*
 * Static helpers that read screen size, status bar height and orientation from the context's
 * resources, plus one that rotates an image into a new drawable. The size getters use the current
 * display metrics, and getScreen joins them, so 1080 and 2400 give 1080x2400.
 */
package com.galrolio.sdk.overseas.common.device;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 屏幕相关信息
 */
public class ScreenUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕尺寸, 格式 "宽x高"
     */
    public static String getScreen(Context context) {
        return getScreenWidth(context) + "x" + getScreenHeight(context);
    }

    /**
     * 状态栏高度(px), 取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; an id of 0 means not found, so 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 旋转图片
     *
     * @param resId  图片资源ID, bitmap 为 null 时使用
     * @param bitmap 要旋转的图片, 为 null 时从 resId 读取
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Drawable getRotationImage(Context context, int resId, Bitmap bitmap, float degree) {
        if (bitmap == null) {
            // 资源可能是位图, 也可能是xml图形, 统一画到Bitmap上
            Drawable drawable = context.getResources().getDrawable(resId);
            // Shape drawables without a set size report -1; each side is clamped to at least 1 so
            // that createBitmap does not fail.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1,
                    drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotation is about the origin, but createBitmap sizes the result to the rotated bounds,
        // so 90 degrees turns a 100x50 bitmap into 50x100; filter true smooths the pixels.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input bitmap is left unchanged; the new one is wrapped with the context's resources
        // for density.
        return new BitmapDrawable(context.getResources(), rotated);
    }
}
