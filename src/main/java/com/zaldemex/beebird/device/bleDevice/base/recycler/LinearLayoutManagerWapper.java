package com.zaldemex.beebird.device.bleDevice.base.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when its adapter data changes between a notify and the next layout (the
 * lists here are changed from LiveData observers while items are being checked and removed).
 */
public class LinearLayoutManagerWapper extends LinearLayoutManager {
    private static final String TAG = "LinearLayoutManagerWapper";

    public LinearLayoutManagerWapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren", e);
        }
    }
}
