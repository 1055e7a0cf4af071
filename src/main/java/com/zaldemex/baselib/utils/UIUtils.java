package com.zaldemex.baselib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zaldemex.baselib.base.BaseApp;

/**
 * Application-wide UI helpers: resources, unit conversion, toasts and delayed main-thread tasks.
 */
public class UIUtils {

    /**
     * Tasks posted through postTaskDelayed; removeAllTask clears only these.
     */
    private static final Handler sTaskHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApp.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArr(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int[] getIntegerArr(int resId) {
        return getResources().getIntArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return the shorter side of the screen in pixels
     */
    public static int getScreenMin() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Measures the view without constraints and returns that height.
     */
    public static int getMeasuredHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void toast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(int resId) {
        showToast(getString(resId), Toast.LENGTH_SHORT);
    }

    public static void toastLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    private static void showToast(String msg, int duration) {
        // Toasts need the main thread; calls from other threads are posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(getContext(), msg, duration).show();
        } else {
            sTaskHandler.post(() -> Toast.makeText(getContext(), msg, duration).show());
        }
    }

    public static void postTaskDelayed(Runnable task, long delayMillis) {
        sTaskHandler.postDelayed(task, delayMillis);
    }

    /**
     * Removes every task posted through this class that has not run yet.
     */
    public static void removeAllTask() {
        sTaskHandler.removeCallbacksAndMessages(null);
    }
}
