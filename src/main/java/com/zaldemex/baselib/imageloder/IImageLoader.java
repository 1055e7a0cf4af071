/*
 * Contract for loading either a drawable resource or a URI into an ImageView, with overloads keyed
 * on a Context or a Fragment as the owner of the load.
 */
package com.zaldemex.baselib.imageloder;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

public interface IImageLoader {

    void loadImage(Context context, ImageView iv, @DrawableRes int resId);

    void loadImage(Context context, ImageView iv, Uri url);

    void loadImage(Fragment fragment, ImageView iv, @DrawableRes int resId);

    void loadImage(Fragment fragment, ImageView iv, Uri url);

}
