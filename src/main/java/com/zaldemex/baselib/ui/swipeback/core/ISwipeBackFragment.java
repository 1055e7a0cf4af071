package com.zaldemex.baselib.ui.swipeback.core;

import android.view.View;

import androidx.annotation.FloatRange;

import com.zaldemex.baselib.ui.swipeback.SwipeBackLayout;

/**
 * Should be implemented in fragment
 *
 */
public interface ISwipeBackFragment {

    /**
     * set whether the fragment is swipe back enable
     * @param enable swipe enable
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * attach the given view to a {@link SwipeBackLayout}
     * @param view the content view
     * @return the view to use as the fragment's content
     */
    View attachToSwipeBack(View view);

    /**
     * set the edge level of swipe back
     * @param edgeLevel {@link SwipeBackLayout.EdgeLevel}
     */
    void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel);

    /**
     * Sets the edge level
     * @param widthPixel  set the edge pixel
     */
    void setEdgeLevel(int widthPixel);

    /**
     * get the {@link SwipeBackLayout} object
     * @return {@link SwipeBackLayout}
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     *set the parallax offset of the front fragment
     *@param offset offset between 0 and 1
     */
    void setParallaxOffset(@FloatRange(from = 0.0,to = 1.0) float offset);
}
