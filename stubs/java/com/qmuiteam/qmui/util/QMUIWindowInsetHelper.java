// Stand-in that REPLACES the served QMUI 2.0.1 class of this name (drop the AAR's
// com/qmuiteam/qmui/util/QMUIWindowInsetHelper*.class from the class path; see
// /work/tools/notes/stubs-A.md). The app calls the QMUI 1.x instance API, which 2.0.1 lacks:
// new QMUIWindowInsetHelper(viewGroup, windowInsetLayout) routes the group's system window insets to
// the layout, and defaultApplySystemWindowInsets19/21 hand them on to the children that fit system
// windows, each child getting only the sides its gravity touches. The static 2.0.1 API used by the
// served QMUI widgets (handleWindowInsets, the padding handlers, stopDispatchWindowInsets,
// overrideWithDoNotHandleWindowInsets, setOnApplyWindowInsetsListener, adapterInsetsWithGravity) is
// kept here too, written from its names: a view takes the insets of the given types as padding.
package com.qmuiteam.qmui.util;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.qmuiteam.qmui.widget.IWindowInsetLayout;

public class QMUIWindowInsetHelper {

    /** Receives the insets a view is to take. */
    public interface InsetHandler {
        void handleInset(View view, Insets insets);
    }

    public static final InsetHandler consumeInsetWithPaddingHandler =
            (view, insets) -> view.setPadding(insets.left, insets.top, insets.right, insets.bottom);

    public static final InsetHandler consumeInsetWithPaddingIgnoreBottomHandler =
            (view, insets) -> view.setPadding(insets.left, insets.top, insets.right, 0);

    public static final InsetHandler consumeInsetWithPaddingIgnoreTopHandler =
            (view, insets) -> view.setPadding(insets.left, 0, insets.right, insets.bottom);

    public static final InsetHandler consumeInsetWithPaddingWithGravityHandler = (view, insets) -> {
        Insets adapted = adapterInsetsWithGravity(view, insets);
        view.setPadding(adapted.left, adapted.top, adapted.right, adapted.bottom);
    };

    private final ViewGroup mViewGroup;
    private final IWindowInsetLayout mWindowInsetLayout;

    public QMUIWindowInsetHelper() {
        mViewGroup = null;
        mWindowInsetLayout = null;
    }

    /** Sends viewGroup's system window insets (API 21+) to windowInsetLayout.applySystemWindowInsets21. */
    public QMUIWindowInsetHelper(ViewGroup viewGroup, IWindowInsetLayout windowInsetLayout) {
        mViewGroup = viewGroup;
        mWindowInsetLayout = windowInsetLayout;
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, (v, insets) ->
                windowInsetLayout.applySystemWindowInsets21(insets) ? WindowInsetsCompat.CONSUMED : insets);
    }

    /** Gives each child that fits system windows the insets as padding (API 19/20); true when one did. */
    public boolean defaultApplySystemWindowInsets19(ViewGroup viewGroup, Rect insets) {
        if (insets.left == 0 && insets.top == 0 && insets.right == 0 && insets.bottom == 0) {
            return false;
        }
        boolean consumed = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (!child.getFitsSystemWindows()) {
                continue;
            }
            Insets adapted = adapterInsetsWithGravity(child,
                    Insets.of(insets.left, insets.top, insets.right, insets.bottom));
            child.setPadding(adapted.left, adapted.top, adapted.right, adapted.bottom);
            consumed = true;
        }
        return consumed;
    }

    /** Dispatches the insets to each child that fits system windows (API 21+); true when one did. */
    public boolean defaultApplySystemWindowInsets21(ViewGroup viewGroup, Object insets) {
        WindowInsetsCompat compat;
        if (insets instanceof WindowInsetsCompat) {
            compat = (WindowInsetsCompat) insets;
        } else if (insets instanceof WindowInsets) {
            compat = WindowInsetsCompat.toWindowInsetsCompat((WindowInsets) insets, viewGroup);
        } else {
            return false;
        }
        Insets system = compat.getSystemWindowInsets();
        if (Insets.NONE.equals(system)) {
            return false;
        }
        boolean consumed = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (!child.getFitsSystemWindows()) {
                continue;
            }
            Insets adapted = adapterInsetsWithGravity(child, system);
            WindowInsetsCompat childInsets = new WindowInsetsCompat.Builder(compat)
                    .setSystemWindowInsets(adapted)
                    .build();
            ViewCompat.dispatchApplyWindowInsets(child, childInsets);
            consumed = true;
        }
        return consumed;
    }

    // ---- static API of QMUI 2.0.1 used by its widgets ----

    public static void handleWindowInsets(View v, int insetsType) {
        handleWindowInsets(v, insetsType, false);
    }

    public static void handleWindowInsets(View v, int insetsType, boolean jumpSelfHandleIfMatchLast) {
        handleWindowInsets(v, insetsType, jumpSelfHandleIfMatchLast, false);
    }

    public static void handleWindowInsets(View v, int insetsType, boolean jumpSelfHandleIfMatchLast,
                                          boolean ignoreVisibility) {
        handleWindowInsets(v, insetsType, jumpSelfHandleIfMatchLast, ignoreVisibility, false);
    }

    public static void handleWindowInsets(View v, int insetsType, boolean jumpSelfHandleIfMatchLast,
                                          boolean ignoreVisibility, boolean stopDispatch) {
        handleWindowInsets(v, insetsType, consumeInsetWithPaddingHandler, jumpSelfHandleIfMatchLast,
                ignoreVisibility, stopDispatch);
    }

    /**
     * v takes the insets of insetsType through insetHandler. With jumpSelfHandleIfMatchLast the
     * handler is skipped when the insets equal the last ones handled; with ignoreVisibility the
     * insets count even while the bars are hidden; with stopDispatch the children get none.
     */
    public static void handleWindowInsets(View v, final int insetsType, final InsetHandler insetHandler,
                                          final boolean jumpSelfHandleIfMatchLast,
                                          final boolean ignoreVisibility, final boolean stopDispatch) {
        final Insets[] last = new Insets[1];
        setOnApplyWindowInsetsListener(v, (view, insets) -> {
            Insets toHandle;
            try {
                toHandle = ignoreVisibility
                        ? insets.getInsetsIgnoringVisibility(insetsType)
                        : insets.getInsets(insetsType);
            } catch (IllegalArgumentException e) {
                // the IME type has no "ignoring visibility" form
                toHandle = insets.getInsets(insetsType);
            }
            if (!(jumpSelfHandleIfMatchLast && toHandle.equals(last[0]))) {
                insetHandler.handleInset(view, toHandle);
                last[0] = toHandle;
            }
            return stopDispatch ? WindowInsetsCompat.CONSUMED : insets;
        }, false);
    }

    /** v and its children get no insets. */
    public static void stopDispatchWindowInsets(View v) {
        ViewCompat.setOnApplyWindowInsetsListener(v, (view, insets) -> WindowInsetsCompat.CONSUMED);
    }

    /** v does not apply insets itself, but passes them on unchanged. */
    public static void overrideWithDoNotHandleWindowInsets(View v) {
        ViewCompat.setOnApplyWindowInsetsListener(v, (view, insets) -> insets);
    }

    /**
     * Sets listener on v. With reuseIfInputIsSame, insets equal to the last ones give the last
     * answer again without calling listener.
     */
    public static void setOnApplyWindowInsetsListener(View v, @Nullable final OnApplyWindowInsetsListener listener,
                                                      boolean reuseIfInputIsSame) {
        if (listener == null || !reuseIfInputIsSame) {
            ViewCompat.setOnApplyWindowInsetsListener(v, listener);
            return;
        }
        final WindowInsetsCompat[] lastIn = new WindowInsetsCompat[1];
        final WindowInsetsCompat[] lastOut = new WindowInsetsCompat[1];
        ViewCompat.setOnApplyWindowInsetsListener(v, (view, insets) -> {
            if (lastIn[0] != null && lastIn[0].equals(insets)) {
                return lastOut[0];
            }
            WindowInsetsCompat out = listener.onApplyWindowInsets(view, insets);
            lastIn[0] = insets;
            lastOut[0] = out;
            return out;
        });
    }

    /**
     * Keeps only the sides of insets that view touches, by its layout gravity in a FrameLayout or
     * LinearLayout, or by its parent constraints in a ConstraintLayout. Views with no gravity keep all.
     */
    @NonNull
    public static Insets adapterInsetsWithGravity(View view, Insets insets) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int left = insets.left;
        int top = insets.top;
        int right = insets.right;
        int bottom = insets.bottom;
        if (lp instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams c = (ConstraintLayout.LayoutParams) lp;
            int parent = ConstraintLayout.LayoutParams.PARENT_ID;
            boolean toTop = c.topToTop == parent;
            boolean toBottom = c.bottomToBottom == parent;
            boolean toLeft = c.leftToLeft == parent || c.startToStart == parent;
            boolean toRight = c.rightToRight == parent || c.endToEnd == parent;
            if (!toTop) {
                top = 0;
            }
            if (!toBottom) {
                bottom = 0;
            }
            if (!toLeft) {
                left = 0;
            }
            if (!toRight) {
                right = 0;
            }
            return Insets.of(left, top, right, bottom);
        }
        int gravity = -1;
        if (lp instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams) lp).gravity;
        } else if (lp instanceof LinearLayout.LayoutParams) {
            gravity = ((LinearLayout.LayoutParams) lp).gravity;
        }
        if (gravity <= 0) {
            return insets;
        }
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(view))
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            bottom = 0;
        } else if (vertical == Gravity.BOTTOM) {
            top = 0;
        }
        if (horizontal == Gravity.LEFT) {
            right = 0;
        } else if (horizontal == Gravity.RIGHT) {
            left = 0;
        }
        return Insets.of(left, top, right, bottom);
    }
}
