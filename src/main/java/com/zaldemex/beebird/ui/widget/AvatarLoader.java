/*
 * Loads an avatar image into an ImageView through ImageLoader, tied to whichever Fragment or
 * Activity was passed in, and builds the rounded view that shows it.
 */
package com.zaldemex.beebird.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zaldemex.baselib.imageloder.ImageLoader;
import com.zaldemex.baselib.utils.UIUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * 用于加载用户头像的工具类
 */
public class AvatarLoader {
    private Object target;

    public AvatarLoader(Object target) {
        this.target = target;
    }

    /**
     * The context argument is not read; userId is parsed as a Uri and passed on. If target is null
     * or neither a Fragment nor an Activity, nothing is loaded.
     */
    protected void loadAvatar(Context context, ImageView imageView, String userId) {
        if (target != null && target instanceof Fragment) {
            ImageLoader.loadAvatar((Fragment) target, imageView, Uri.parse(userId));
        } else if (target != null && target instanceof Activity) {
            ImageLoader.loadAvatar((Activity) target, imageView, Uri.parse(userId));
        }
    }

    /**
     * Borderless QMUIRadiusImageView with corners rounded by 3 dp.
     */
    protected ImageView createAvatarView(Context context) {
        QMUIRadiusImageView imageView = new QMUIRadiusImageView(context);
        imageView.setBorderWidth(0);
        imageView.setCornerRadius(UIUtils.dp2px(3));
        return imageView;
    }
}
