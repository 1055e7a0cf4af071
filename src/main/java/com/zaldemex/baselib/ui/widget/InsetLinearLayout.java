/*
 * Linear layout that handles system window insets by handing them to a QMUIWindowInsetHelper. On
 * KitKat devices it routes fitSystemWindows to the API 19 path, and otherwise it uses the helper's
 * API 21 path. It requests insets again whenever it is attached or its configuration changes, so
 * the helper sees current values.
 */
package com.zaldemex.baselib.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIWindowInsetHelper;
import com.qmuiteam.qmui.widget.IWindowInsetLayout;

public class InsetLinearLayout extends QMUILinearLayout implements IWindowInsetLayout {
    /**
     * One helper per view, built with this layout for both arguments; both apply methods pass
     * their insets straight to it.
     */
    protected QMUIWindowInsetHelper mQMUIWindowInsetHelper = new QMUIWindowInsetHelper(this, this);

    public InsetLinearLayout(Context context) {
        this(context, null);
    }

    public InsetLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @see IWindowInsetLayout#applySystemWindowInsets19(Rect)
     */
    @Override
    public boolean applySystemWindowInsets19(Rect insets) {
        return mQMUIWindowInsetHelper.defaultApplySystemWindowInsets19(this, insets);
    }

    /**
     * @see IWindowInsetLayout#applySystemWindowInsets21(Object)
     */
    @Override
    public boolean applySystemWindowInsets21(Object insets) {
        return mQMUIWindowInsetHelper.defaultApplySystemWindowInsets21(this, insets);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        int sysVersion = Build.VERSION.SDK_INT;
        // Only SDK 19 and 20 take the KitKat route; e.g. SDK 19 goes to applySystemWindowInsets19,
        // while SDK 18 or 21 falls through to the framework's fitSystemWindows.
        if (sysVersion >= Build.VERSION_CODES.KITKAT && sysVersion < Build.VERSION_CODES.LOLLIPOP) {
            return applySystemWindowInsets19(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests an insets dispatch as soon as the view is in a window, so the helper runs for
        // this view without waiting for another layout change.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A configuration change such as rotation can change the system bar sizes, so insets are
        // requested again.
        ViewCompat.requestApplyInsets(this);
    }
}
