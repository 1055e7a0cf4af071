package com.zaldemex.baselib.imageloder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.c;
import com.bumptech.glide.f;
import com.bumptech.glide.load.d;
import com.bumptech.glide.request.g;
import com.zaldemex.baselib.R;

/**
 * Static helpers. Every getter builds a fresh options object, so chaining extra calls onto one
 * result, as loadGrayscaleAvatar does, never affects other loads.
 */
public class ImageLoader {

    /**
     * The same default drawable is passed to all three setters.
     */
    private static g getAvatarDefaultOptions() {
        return new g().c(R.drawable.avatar_default)
                .b(R.drawable.avatar_default).a(R.drawable.avatar_default)
                .b();
    }

    private static g getDeviceAvatarDefaultOptions() {
        return new g().c(R.drawable.device_avatar_default)
                .b(R.drawable.device_avatar_default).a(R.drawable.device_avatar_default)
                .b();
    }

    /**
     * Same settings as getAvatarDefaultOptions.
     */
    private static g getGroupAvatarDefaultOptions() {
        return new g().c(R.drawable.avatar_default)
                .b(R.drawable.avatar_default).a(R.drawable.avatar_default)
                .b();
    }

    /**
     * obj must be a Fragment or an Activity. Anything else, and any exception while building the
     * request, is caught and only printed, so the view is left unchanged.
     */
    private static void glideDisplay(Object obj, ImageView ivAvatar, Uri imageUrl,
                                   g options) {
        try {
            com.bumptech.glide.g requestManager;
            if (obj instanceof Fragment) {
                requestManager = c.a((Fragment) obj);
            } else if (obj instanceof Activity) {
                requestManager = c.a((Activity) obj);
            } else {
                throw new Exception("just Fragment or Activity!");
            }

            if (requestManager != null) {
                f<Drawable> builder = requestManager.a(imageUrl);
                builder.a(options);
                builder.a(ivAvatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAvatar(final Fragment fragment, ImageView ivAvatar, Uri imageUrl) {
        glideDisplay(fragment, ivAvatar, imageUrl, getAvatarDefaultOptions());
    }

    public static void loadDeviceAvatar(final Fragment fragment, ImageView ivAvatar, Uri imageUrl) {
        glideDisplay(fragment, ivAvatar, imageUrl, getDeviceAvatarDefaultOptions());
    }

    public static void loadGrayscaleAvatar(final Fragment fragment, ImageView ivAvatar, Uri imageUrl) {
        // Combined with another transformation below. MyGrayscaleTransformation redraws the bitmap
        // at alpha 150 of 255.
        MyGrayscaleTransformation gt = new MyGrayscaleTransformation();
        glideDisplay(fragment, ivAvatar, imageUrl,
                getAvatarDefaultOptions()
                        .a(new d(new com.bumptech.glide.load.resource.bitmap.g(), gt)));
    }

    public static void loadGroupAvatar(final Fragment fragment, ImageView ivAvatar, Uri imageUrl) {
        glideDisplay(fragment, ivAvatar, imageUrl, getGroupAvatarDefaultOptions());
    }

    public static void loadImage(final Fragment fragment, ImageView ivImage, Uri imageUrl) {
        glideDisplay(fragment, ivImage, imageUrl,
                new g().b());
    }

    public static void loadAvatar(final Activity activity, ImageView ivAvatar, Uri imageUrl) {
        glideDisplay(activity, ivAvatar, imageUrl, getAvatarDefaultOptions());
    }

    public static void loadDeviceAvatar(final Activity activity, ImageView ivAvatar, Uri imageUrl) {
        glideDisplay(activity, ivAvatar, imageUrl, getDeviceAvatarDefaultOptions());
    }

    public static void loadGroupAvatar(final Activity activity, ImageView ivAvatar, Uri imageUrl) {
        glideDisplay(activity, ivAvatar, imageUrl, getGroupAvatarDefaultOptions());
    }

    /**
     * Takes a drawable resource id instead of a Uri, boxed before being passed on. Failures are
     * only printed.
     */
    public static void loadImage(final Fragment fragment, ImageView ivDisk, @DrawableRes int quickLaunch) {
        g options = new g()
                .b();

        try {
            f<Drawable> builder = c.a(fragment).a(Integer.valueOf(quickLaunch));
            builder.a(com.bumptech.glide.load.l.d.c.c());
            builder.a(options);
            builder.a(ivDisk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller supplies the options. No defaults are built here, unlike the other overloads.
     */
    public static void loadImage(final Activity activity, ImageView ivDisk, @DrawableRes int quickLaunch, g options) {
        try {
            f<Drawable> builder = c.a(activity).a(Integer.valueOf(quickLaunch));
            builder.a(com.bumptech.glide.load.l.d.c.c());
            builder.a(options);
            builder.a(ivDisk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
