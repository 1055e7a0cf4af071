/*
 * LinearLayout that takes part in QMUI window inset handling through a QMUIWindowInsetHelper built
 * from this layout. On API 19 and 20 the insets passed to fitSystemWindows go to the helper's API
 * 19 routine, and on other versions the platform default handles them. The IWindowInsetLayout
 * methods forward to the helper's default routines. Insets are requested again whenever the layout
 * is attached or its configuration changes.
 */
package com.zaldemex.beebird.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.qmuiteam.qmui.util.QMUIWindowInsetHelper;
import com.qmuiteam.qmui.widget.IWindowInsetLayout;

public class WindowInsetLinearLayout extends LinearLayout implements IWindowInsetLayout {

    protected QMUIWindowInsetHelper insetHelper;

    public WindowInsetLinearLayout(Context context) {
        this(context, null);
    }

    public WindowInsetLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This layout is passed twice, once as the view and once as the IWindowInsetLayout that
        // receives the inset callbacks.
        insetHelper = new QMUIWindowInsetHelper(this, this);
    }

    protected boolean fitSystemWindows(Rect insets) {
        // Only API levels 19 and 20 take the helper path here; all other versions keep
        // LinearLayout's behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return this.applySystemWindowInsets19(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    public boolean applySystemWindowInsets19(Rect insets) {
        return this.insetHelper.defaultApplySystemWindowInsets19(this, insets);
    }

    /**
     * The API 21 inset object arrives untyped as Object and is handed to the helper unchanged.
     */
    public boolean applySystemWindowInsets21(Object insets) {
        return this.insetHelper.defaultApplySystemWindowInsets21(this, insets);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a fresh inset dispatch, so a newly attached layout gets the current system
        // window insets.
        ViewCompat.requestApplyInsets(this);
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requests insets again after a configuration change, such as rotation, when the system
        // bars may move or change size.
        ViewCompat.requestApplyInsets(this);
    }
}
