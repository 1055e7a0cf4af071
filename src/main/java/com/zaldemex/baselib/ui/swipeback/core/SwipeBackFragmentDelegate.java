package com.zaldemex.baselib.ui.swipeback.core;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldemex.baselib.ui.swipeback.SwipeBackLayout;

/**
 * Swipe back for a fragment: its view is wrapped in a SwipeBackLayout, and a drag from the left
 * edge pops the fragment.
 */
public class SwipeBackFragmentDelegate {

    private final Fragment mFragment;
    private SwipeBackLayout mSwipeBackLayout;
    private boolean mLocking = false;

    public SwipeBackFragmentDelegate(ISwipeBackFragment swipeBackFragment) {
        if (!(swipeBackFragment instanceof Fragment)) {
            throw new IllegalArgumentException("ISwipeBackFragment must be a Fragment");
        }
        mFragment = (Fragment) swipeBackFragment;
    }

    /**
     * The swipe layout is made with the view (attachToSwipeBack), so nothing is set up here.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(!mLocking);
        }
    }

    public View attachToSwipeBack(View view) {
        if (view instanceof SwipeBackLayout && view == mSwipeBackLayout) {
            return view;
        }
        mSwipeBackLayout = new SwipeBackLayout(view.getContext());
        mSwipeBackLayout.attachToFragment(mFragment, view);
        return mSwipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mLocking = !enable;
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

    public void setParallaxOffset(float offset) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setParallaxOffset(offset);
        }
    }

    /**
     * A hidden fragment's swipe layout is hidden with it.
     */
    public void onHiddenChanged(boolean hidden) {
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The layout stays with the fragment, which reuses its root view when the view is recreated.
     */
    public void onDestroyView() {
    }
}
