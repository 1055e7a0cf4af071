// Stand-in for the QMUI 1.x interface that QMUI 2.0.1 (served) no longer has: a layout that takes
// the system window insets itself, by way of a QMUIWindowInsetHelper.
package com.qmuiteam.qmui.widget;

import android.graphics.Rect;

public interface IWindowInsetLayout {

    /** Insets as delivered to fitSystemWindows (API 19/20); true when consumed. */
    boolean applySystemWindowInsets19(Rect insets);

    /** Insets as delivered on API 21+ (a WindowInsetsCompat or WindowInsets); true when consumed. */
    boolean applySystemWindowInsets21(Object insets);
}
