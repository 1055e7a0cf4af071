package com.zaldemex.baselib.imageloder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c;
import com.bumptech.glide.f;
import com.bumptech.glide.request.g;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Image engine for the Matisse picker. All loads use the given Context, not a Fragment or an
 * Activity.
 */
public class MatisseGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Thumbnails are square because resize is used for both sides, e.g. 200 gives 200x200.
        f<Drawable> builder = c.e(context).a(uri);
        builder.a(new g()
                .b()
                .a(resize, resize)
                .a(placeholder));

        builder.a(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        f<Drawable> builder = c.e(context).a(uri);
        builder.a(new g()
                .b()
                .a(resize, resize)
                .a(placeholder));

        builder.a(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        f<Drawable> builder = c.e(context).a(uri);
        builder.a(new g()
                .c()
                .a(resizeX, resizeY)
                .a(Priority.HIGH));

        builder.a(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        f<Drawable> builder = c.e(context).a(uri);
        // Same as loadImage except the c() call is left out.
        builder.a(new g()
                .a(resizeX, resizeY)
                .a(Priority.HIGH));

        builder.a(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
