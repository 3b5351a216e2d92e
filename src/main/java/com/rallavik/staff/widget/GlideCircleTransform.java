/*
 * A Glide bitmap transformation that hands each image to Utils.toRoundBitmap, producing a circle
 * cut from the centre square.
 */
package com.rallavik.staff.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.rallavik.staff.utils.Utils;

/**
 * Glide transformation that crops an image to a circle (heads).
 */
public class GlideCircleTransform extends BitmapTransformation {
    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight and the pool are not used. The result's side is the
        // source's shorter side.
        return Utils.toRoundBitmap(toTransform);
    }

    @Override
    public String getId() {
        // The class name is the cache key, so every instance shares cached results.
        return getClass().getName();
    }
}
