package com.zaldemex.baselib.utils;

import android.app.Activity;
import android.content.Context;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * Status bar helpers, done by QMUI's status bar helper.
 */
public class StatusBarHelper {

    /**
     * Draws the activity under a transparent status bar.
     */
    public static void translucent(Activity activity) {
        QMUIStatusBarHelper.translucent(activity);
    }

    /**
     * Dark status bar icons, for light backgrounds.
     */
    public static void setStatusBarLightMode(Activity activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }

    /**
     * Light status bar icons, for dark backgrounds.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        QMUIStatusBarHelper.setStatusBarDarkMode(activity);
    }

    public static int getStatusbarHeight(Context context) {
        return QMUIStatusBarHelper.getStatusbarHeight(context);
    }
}
