/*
 * Holds app-wide constants: a UTF-8 charset, a default map coordinate, three typefaces read from
 * bundled font assets, and groups of runtime permissions that are requested together.
 */
package com.zaldemex.beebird;

import android.Manifest;
import android.graphics.Typeface;

import com.amap.api.maps.model.LatLng;
import com.zaldemex.baselib.utils.UIUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 一些常量
 */
public class AppConstants {

    public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
    public static final LatLng DEFAULT_LOCATION = new LatLng(39.9039423374, 116.3987731934, true);

    /**
     * All three fonts are loaded during static initialization, so touching any field of this
     * class, even UTF8_CHARSET, reads the asset files; the first access must come after UIUtils
     * can supply a context.
     */
    public static final Typeface lightFont = Typeface.createFromAsset(UIUtils.getContext().getAssets(), "fonts/Klight_Light.ttf");
    public static final Typeface mediumFont = Typeface.createFromAsset(UIUtils.getContext().getAssets(), "fonts/KMedium.ttf");
    public static final Typeface lanTingFont = Typeface.createFromAsset(UIUtils.getContext().getAssets(), "fonts/MI_LanTing_GB_Outside_YS_V2.3.ttf");

    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The storage permissions are repeated here and in cameraPermissions, so each of these arrays
     * covers storage access in a single request.
     */
    public static final String[] phoneStatePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
