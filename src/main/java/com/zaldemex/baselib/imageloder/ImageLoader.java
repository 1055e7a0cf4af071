/*
 * Static helpers that load images into ImageViews through Glide. Most public methods pick a
 * RequestOptions preset and route through glideDisplay, which binds the request to a Fragment or
 * Activity lifecycle. The two resource-id loadImage overloads build their own Glide request with a
 * cross-fade instead. Avatar presets show a default drawable while loading, on error and for a
 * null URI, and then center-crop. Exceptions are caught and printed rather than passed to the
 * caller.
 */
package com.zaldemex.baselib.imageloder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zaldemex.baselib.R;

public class ImageLoader {

    /**
     * Returns a fresh options object on each call, so callers such as loadGrayscaleAvatar can add
     * transforms without affecting other loads.
     */
    private static RequestOptions getAvatarDefaultOptions() {
        return new RequestOptions().placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default).fallback(R.drawable.avatar_default)
                .centerCrop();
    }

    /**
     * Same layout as the avatar preset, but with the device avatar drawable in all three slots.
     */
    private static RequestOptions getDeviceAvatarDefaultOptions() {
        return new RequestOptions().placeholder(R.drawable.device_avatar_default)
                .error(R.drawable.device_avatar_default).fallback(R.drawable.device_avatar_default)
                .centerCrop();
    }

    /**
     * Builds the same options as getAvatarDefaultOptions, so group and person avatars look alike
     * while both use this drawable.
     */
    private static RequestOptions getGroupAvatarDefaultOptions() {
        return new RequestOptions().placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default).fallback(R.drawable.avatar_default)
                .centerCrop();
    }

    /**
     * obj must be a Fragment or Activity; anything else throws inside the try and is only logged,
     * so the view is left untouched.
     */
    private static void glideDisplay(Object obj, ImageView ivAvatar, Uri imageUrl,
                                   RequestOptions options) {
        try {
            RequestManager requestManager;
            if (obj instanceof Fragment) {
                requestManager = Glide.with((Fragment) obj);
            } else if (obj instanceof Activity) {
                requestManager = Glide.with((Activity) obj);
            } else {
                throw new Exception("just Fragment or Activity!");
            }

            if (requestManager != null) {
                RequestBuilder<Drawable> builder = requestManager.load(imageUrl);
                builder.apply(options);
                builder.into(ivAvatar);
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

    /**
     * Chaining CenterCrop and the alpha transformation in one MultiTransformation keeps the crop,
     * since a bare transform call would replace the preset's centerCrop; the crop runs first, then
     * the fade.
     */
    public static void loadGrayscaleAvatar(final Fragment fragment, ImageView ivAvatar, Uri imageUrl) {
        MyGrayscaleTransformation gt = new MyGrayscaleTransformation();
        glideDisplay(fragment, ivAvatar, imageUrl,
                getAvatarDefaultOptions()
                        .transform(new MultiTransformation<>(new CenterCrop(), gt)));
    }

    public static void loadGroupAvatar(final Fragment fragment, ImageView ivAvatar, Uri imageUrl) {
        glideDisplay(fragment, ivAvatar, imageUrl, getGroupAvatarDefaultOptions());
    }

    /**
     * Plain center-crop with no placeholder, error or fallback drawable configured.
     */
    public static void loadImage(final Fragment fragment, ImageView ivImage, Uri imageUrl) {
        glideDisplay(fragment, ivImage, imageUrl,
                new RequestOptions().centerCrop());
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
     * Loads a drawable resource bound to the Fragment's lifecycle, cross-fading it in and
     * center-cropping; boxing the id selects Glide's resource-id load.
     */
    public static void loadImage(final Fragment fragment, ImageView ivDisk, @DrawableRes int quickLaunch) {
        RequestOptions options = new RequestOptions()
                .centerCrop();

        try {
            RequestBuilder<Drawable> builder = Glide.with(fragment).load(Integer.valueOf(quickLaunch));
            builder.transition(DrawableTransitionOptions.withCrossFade());
            builder.apply(options);
            builder.into(ivDisk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity counterpart of the resource loader, except that the caller supplies the options,
     * which are applied after the cross-fade transition is set.
     */
    public static void loadImage(final Activity activity, ImageView ivDisk, @DrawableRes int quickLaunch, RequestOptions options) {
        try {
            RequestBuilder<Drawable> builder = Glide.with(activity).load(Integer.valueOf(quickLaunch));
            builder.transition(DrawableTransitionOptions.withCrossFade());
            builder.apply(options);
            builder.into(ivDisk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
