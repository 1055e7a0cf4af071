package com.zaldemex.baselib.ui.swipeback.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zaldemex.baselib.ui.swipeback.SwipeBackLayout;

/**
 * Swipe back for an activity: its content is wrapped in a SwipeBackLayout, and a drag from the
 * left edge finishes the activity.
 */
public class SwipeBackActivityDelegate {

    private final FragmentActivity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityDelegate(ISwipeBackActivity swipeBackActivity) {
        if (!(swipeBackActivity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("ISwipeBackActivity must be a FragmentActivity");
        }
        mActivity = (FragmentActivity) swipeBackActivity;
    }

    /**
     * Makes the window see-through so the activity below shows while dragging.
     */
    public void onCreate(Bundle savedInstanceState) {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(enable);
        }
    }

    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEdgeLevel(edgeLevel);
        }
    }

    public void setEdgeLevel(int widthPixel) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEdgeLevel(widthPixel);
        }
    }

    /**
     * The activity swipe wins only while no fragment is stacked above the root one.
     */
    public boolean swipeBackPriority() {
        return mActivity.getSupportFragmentManager().getBackStackEntryCount() == 0;
    }
}
