/*
 * Static helpers that look up Android resources (dimensions, strings, colors, booleans, integers
 * and drawables) through the application instance returned by MainApplication.getInstance(), so
 * callers need no Context of their own. Each method is a single lookup and they share no state,
 * but every one of them needs that instance to exist first.
 */
package com.peltavio.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.peltavio.MainApplication;

public class ResUtil {
    /**
     * Returns the dimension already converted to pixels for the current display metrics, as an
     * unrounded float.
     */
    public static float getDimension(@DimenRes int id) {
        return MainApplication.getInstance().getResources().getDimension(id);
    }

    @NonNull
    public static String getString(int stringId) {
        return MainApplication.getInstance().getString(stringId);
    }


    @NonNull
    public static String getString(int stringId, Object... formatArgs) {
        return MainApplication.getInstance().getString(stringId, formatArgs);
    }


    public static int getColor(@ColorRes int color) {
        return ContextCompat.getColor(MainApplication.getInstance(), color);
    }

    public static boolean getBoolean(@BoolRes int bool) {
        return MainApplication.getInstance().getResources().getBoolean(bool);
    }

    public static int getInteger(@IntegerRes int integer) {
        return MainApplication.getInstance().getResources().getInteger(integer);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(MainApplication.getInstance(), drawableRes);
    }
}
