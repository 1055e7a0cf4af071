package com.zaldemex.baselib.ui.swipeback.core;

import com.zaldemex.baselib.ui.swipeback.SwipeBackLayout;

/**
 * Should be implemented in activity
 */
public interface ISwipeBackActivity {

    /**
     * set whether the activity is swipe back enable
     *
     * @param enable swipe enable
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * Whether swipe back takes priority for this activity.
     *
     * @return true ,else false
     */
    boolean swipeBackPriority();

    /**
     * set the edge level of swipe back
     *
     * @param edgeLevel {@link SwipeBackLayout.EdgeLevel}
     */
    void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel);

    /**
     * Sets the edge level
     *
     * @param widthPixel set the edge pixel
     */
    void setEdgeLevel(int widthPixel);

    /**
     * get the {@link SwipeBackLayout} object
     *
     * @return {@link SwipeBackLayout}
     */
    SwipeBackLayout getSwipeBackLayout();
}
