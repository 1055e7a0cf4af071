package com.zaldemex.baselib.ui.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldemex.baselib.ui.support.MySupportFragment;

/**
 * A FrameLayout around an activity's or a fragment's content view. A drag that starts at the
 * left edge moves the content right; released past a third of the width (or flung right) it
 * slides out and the activity finishes or the fragment pops, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Width of the edge zone where a drag may start: MAX is the whole width, MED half of it, MIN
     * the platform's default edge size.
     */
    public enum EdgeLevel {
        MAX, MIN, MED
    }

    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper mHelper;
    private View mContentView;
    private Activity mActivity;
    private Fragment mFragment;
    private boolean mEnable = true;
    private float mParallaxOffset = 0.33f;
    private float mScrollPercent;
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = ViewDragHelper.create(this, new DragCallback());
        mHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setEdgeLevel(EdgeLevel.MIN);
    }

    public void setEdgeLevel(EdgeLevel edgeLevel) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (edgeLevel == EdgeLevel.MAX) {
            setEdgeLevel(width);
        } else if (edgeLevel == EdgeLevel.MED) {
            setEdgeLevel(width / 2);
        } else {
            setEdgeLevel((int) (20 * getResources().getDisplayMetrics().density + 0.5f));
        }
    }

    /**
     * Sets the width of the left edge zone in pixels.
     */
    public void setEdgeLevel(int widthPixel) {
        try {
            java.lang.reflect.Field field = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            field.setAccessible(true);
            field.setInt(mHelper, widthPixel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * How far (0..1 of the distance) the view below trails while this one is dragged.
     */
    public void setParallaxOffset(float offset) {
        mParallaxOffset = offset;
    }

    /**
     * Moves the activity's decor content into this layout.
     */
    public void attachToActivity(FragmentActivity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * Puts the fragment's view into this layout.
     */
    public void attachToFragment(Fragment fragment, View view) {
        mFragment = fragment;
        addView(view);
        mContentView = view;
    }

    private View getViewBelow() {
        if (mFragment instanceof MySupportFragment) {
            Fragment below = ((MySupportFragment) mFragment).getPreFragment();
            if (below != null) {
                return below.getView();
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return mHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return super.onTouchEvent(event);
        }
        try {
            mHelper.processTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0) {
            // Darkens what is left of the content while it slides out.
            int alpha = (int) (Color.alpha(SCRIM_COLOR) * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return ret;
    }

    private void finishSwipe() {
        if (mFragment != null) {
            if (mFragment instanceof MySupportFragment) {
                ((MySupportFragment) mFragment).pop();
            }
        } else if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == mContentView && mHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return child == mContentView ? 1 : 0;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            View below = getViewBelow();
            if (below != null) {
                below.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = Math.abs((float) left / Math.max(1, mContentView.getWidth()));
            View below = getViewBelow();
            if (below != null) {
                below.setX(-(1 - mScrollPercent) * below.getWidth() * mParallaxOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int finalLeft = xvel > 0 || (xvel == 0 && mScrollPercent > DEFAULT_SCROLL_THRESHOLD) ? width : 0;
            mHelper.settleCapturedViewAt(finalLeft, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            View below = getViewBelow();
            if (mScrollPercent >= 1) {
                if (below != null) {
                    below.setX(0);
                }
                finishSwipe();
            } else if (below != null) {
                // Back to where it was: the view below is hidden again.
                below.setX(0);
                below.setVisibility(GONE);
            }
        }
    }
}
