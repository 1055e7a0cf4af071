/*
 * Redraws a view each time an animator ticks, holding the view only weakly so the listener does
 * not keep it alive; once the view has been collected, updates do nothing.
 */
package com.zaldemex.baselib.ui.widget.waitingdots;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 一个到时间就将与viewRef对应的view刷新的监听器。
 */
public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<View> viewRef;

    public InvalidateViewOnUpdate(View view) {
        viewRef = new WeakReference(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view;
        if ((view = viewRef.get()) == null) {
            return;
        }
        view.invalidate();
    }
}
