/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose served jar needs native libraries
 * that a JVM run cannot load. No map tiles are drawn; MapView draws only the markers (as their icons,
 * or dots) over a plain background.
 * A marker icon: a bitmap, or a drawable resource decoded when first drawn.
 */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The bitmap, decoding the resource with the given context the first time. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0 && context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            } catch (RuntimeException ignored) {
                // an unknown resource leaves the descriptor drawn as a dot
            }
        }
        return bitmap;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public void recycle() {
        if (bitmap != null && resourceId == 0) {
            bitmap.recycle();
        }
    }
}
