/*
 * Glide bitmap transformation that redraws the decoded image through a paint onto a pooled bitmap
 * of the same size, producing a faded copy. The public transform checks sizes, resolves
 * original-size requests, delegates to the private drawing step and wraps the result for the pool.
 * All instances compare equal and share one hash code and one disk-cache key, so Glide treats them
 * as a single transformation when caching.
 */
package com.zaldemex.baselib.imageloder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/**
 * 以半透明（alpha 150）方式重绘位图，使头像呈现变淡的效果
 */

public class MyGrayscaleTransformation implements Transformation<Bitmap> {

    private static final int VERSION = 1;
    /**
     * Changing VERSION changes the disk-cache key, so previously cached faded bitmaps stop being
     * reused.
     */
    private static final String ID = "com.zaldemex.baselib.imageloder.MyGrayscaleTransformation." + VERSION;

    @Override
    public boolean equals(Object o) {
        return o instanceof MyGrayscaleTransformation;
    }

    @NonNull
    @Override
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {

        // Glide passes Target.SIZE_ORIGINAL for unconstrained dimensions; any other value at or
        // below zero is rejected here.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: "
                            + outWidth
                            + " or height: "
                            + outHeight
                            + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE 即 Target.SIZE_ORIGINAL
        int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, targetWidth, targetHeight);

        final Resource<Bitmap> result;
        // Returning the incoming resource when no new bitmap was produced avoids wrapping the same
        // bitmap twice; otherwise BitmapResource lets the pool reclaim the new bitmap later.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, pool);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Key.CHARSET));
    }

    private Bitmap transform(@NonNull Context context,
                             @NonNull BitmapPool pool,
                             @NonNull Bitmap toTransform,
                             int outWidth,
                             int outHeight) {

        // Sized to the source bitmap; ARGB_8888 is the fallback when the source reports no config,
        // which keeps an alpha channel for the faded draw.
        Bitmap bitmap = pool.get(toTransform.getWidth(),
                toTransform.getHeight(),
                toTransform.getConfig() != null ?
                        toTransform.getConfig() : Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // Alpha 150 of 255 draws every source pixel at about 59 percent opacity.
        paint.setAlpha(150);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public int hashCode() {
        return -862476924;
    }

    @Override
    public String toString() {
        return "MyGrayscaleTransformation()";
    }
}
