package com.zaldemex.beebird.device.beebird.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Three-stop bottom sheet for the device page. States as the page sees them: 3 expanded up to
 * topOffset, 4 open to peekHeight, 5 lowered so that only the dragging layout
 * (draggingLayoutHeight) shows, 1 dragging, 2 settling. Built on the material BottomSheetBehavior,
 * whose collapsed stop holds the dragging layout and whose half-expanded stop holds peekHeight.
 */
public class MyScrollLayoutBehavior<V extends View> extends BottomSheetBehavior<V> {

    public interface StateChangeListener {
        void onStateChanged(@NonNull View bottomSheet, int newState);

        void onSlideOffset(@NonNull View bottomSheet, float slideOffset);
    }

    private int middlePeekHeight;

    public MyScrollLayoutBehavior() {
        super();
        init();
    }

    public MyScrollLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setFitToContents(false);
        super.setHideable(false);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> MyScrollLayoutBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (behavior instanceof MyScrollLayoutBehavior) {
                return (MyScrollLayoutBehavior<V>) behavior;
            }
            MyScrollLayoutBehavior<V> created = new MyScrollLayoutBehavior<>();
            ((CoordinatorLayout.LayoutParams) params).setBehavior(created);
            return created;
        }
        // Outside a CoordinatorLayout the sheet cannot move; the behavior then only keeps its state.
        return new MyScrollLayoutBehavior<>();
    }

    /**
     * Height the sheet shows in state 4.
     */
    @Override
    public void setPeekHeight(int peekHeight) {
        this.middlePeekHeight = peekHeight;
    }

    /**
     * Height the sheet shows in state 5: the dragging layout only.
     */
    public void setDraggingLayoutHeight(int draggingLayoutHeight) {
        super.setPeekHeight(draggingLayoutHeight, false);
    }

    /**
     * Distance of the fully expanded sheet from the top of its parent.
     */
    public void setTopOffset(int topOffset) {
        super.setExpandedOffset(Math.max(topOffset, 0));
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        int parentHeight = parent.getHeight();
        if (parentHeight > 0 && middlePeekHeight > 0) {
            float ratio = Math.min(0.99f, Math.max(0.01f, (float) middlePeekHeight / parentHeight));
            super.setHalfExpandedRatio(ratio);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void setState(int state) {
        super.setState(toInnerState(state));
    }

    @Override
    public int getState() {
        return toOuterState(super.getState());
    }

    public void setStateChangeListener(final StateChangeListener listener) {
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                listener.onStateChanged(bottomSheet, toOuterState(newState));
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                listener.onSlideOffset(bottomSheet, slideOffset);
            }
        });
    }

    private static int toInnerState(int state) {
        if (state == 4) {
            return STATE_HALF_EXPANDED;
        } else if (state == 5) {
            return STATE_COLLAPSED;
        }
        return state;
    }

    private static int toOuterState(int state) {
        if (state == STATE_HALF_EXPANDED) {
            return 4;
        } else if (state == STATE_COLLAPSED) {
            return 5;
        }
        return state;
    }
}
