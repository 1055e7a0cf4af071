/*
 * Glide-backed image engine for the Matisse picker. Thumbnails are center-cropped to a
 * resize-by-resize square over the picker's placeholder, and full images load at high priority
 * within the requested bounds. Each call builds its own Glide request from the given Context.
 */
package com.zaldemex.baselib.imageloder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class MatisseGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        builder.apply(new RequestOptions()
                .centerCrop()
                .override(resize, resize)
                .placeholder(placeholder));

        builder.into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        builder.apply(new RequestOptions()
                .centerCrop()
                .override(resize, resize)
                .placeholder(placeholder));

        builder.into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        builder.apply(new RequestOptions()
                .fitCenter()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH));

        builder.into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(uri);
        // Same as loadImage except the fitCenter() call is left out.
        builder.apply(new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH));

        builder.into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
