/*
 * Static shortcuts that resolve resource ids against the application instance, so callers need no
 * Context. Each method reads BaseApplication.getInstance() at call time, so the application must
 * already exist. Resources are therefore resolved with the application's configuration, not an
 * activity's theme.
 */
package com.rallavik.staff.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.rallavik.staff.widget.BaseApplication;

public class ResUtil {
    /**
     * Returns the dimension already converted to pixels for the current display metrics, e.g. 8dp
     * becomes 16.0 at density 2.0.
     */
    public static float getDimension(@DimenRes int id) {
        return BaseApplication.getInstance()
                .getResources()
                .getDimension(id);
    }

    /**
     * 获取String资源
     *
     * @param stringId R.string.xxxId
     * @return String
     */
    public static @NonNull String getString(int stringId) {
        return BaseApplication.getInstance().getString(stringId);
    }

    /**
     * 获取String 格式化资源
     *
     * @param stringId   R.string.xxxId
     * @param formatArgs 格式化参数
     * @return String
     */
    public static @NonNull String getString(int stringId, Object... formatArgs) {
        // formatArgs fill the string's format specifiers, e.g. "%1$d orders" with 3 gives "3
        // orders".
        return BaseApplication.getInstance().getString(stringId, formatArgs);
    }

    public static int getColor(@ColorRes int color) {
        // ContextCompat resolves the color through the context's theme on API levels that support
        // it and falls back to Resources on older ones.
        return ContextCompat.getColor(BaseApplication.getInstance(), color);
    }

    public static boolean getBoolean(@BoolRes int bool) {
        return BaseApplication.getInstance().getResources().getBoolean(bool);
    }

    public static int getInteger(@IntegerRes int integer) {
        return BaseApplication.getInstance().getResources().getInteger(integer);
    }

    /**
     * 获取drawable资源
     *
     * @param drawableRes R.drawable.xxxId
     * @return Drawable
     */
    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        // Goes through ContextCompat so that the same call works across API levels.
        return ContextCompat.getDrawable(BaseApplication.getInstance(), drawableRes);
    }
}
