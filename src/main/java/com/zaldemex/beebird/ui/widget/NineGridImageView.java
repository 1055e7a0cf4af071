package com.zaldemex.beebird.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Square group avatar made of up to nine member avatars: one fills the view, two to four sit in a
 * 2 x 2 grid, five to nine in a 3 x 3 grid. When the last grid row is not full, the first row
 * holds the remainder and is centred. Image views are created and loaded by the AvatarLoader set
 * with setAdapter.
 */
public class NineGridImageView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private AvatarLoader adapter;
    private final int gap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(AvatarLoader adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows the first nine entries of data (null or empty shows nothing). Child views are reused
     * when the count is unchanged.
     */
    public void setImagesData(String[] data) {
        int count = data == null ? 0 : Math.min(data.length, MAX_SIZE);
        if (count == 0 || adapter == null) {
            removeAllViews();
            return;
        }
        if (getChildCount() != count) {
            removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView iv = adapter.createAvatarView(getContext());
                addView(iv, generateDefaultLayoutParams());
            }
        }
        for (int i = 0; i < count; i++) {
            adapter.loadAvatar(getContext(), (ImageView) getChildAt(i), data[i]);
        }
        requestLayout();
    }

    private int columns(int count) {
        if (count <= 1) {
            return 1;
        }
        return count <= 4 ? 2 : 3;
    }

    private int cellSize(int size, int columns) {
        return Math.max(0, (size - gap * (columns + 1)) / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int size = Math.min(width, height);
        int count = getChildCount();
        int cell = cellSize(size, columns(count));
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int size = Math.min(width, height);
        int columns = columns(count);
        int rows = (count + columns - 1) / columns;
        int cell = cellSize(size, columns);
        int left0 = (width - size) / 2;
        int top0 = (height - size) / 2 + (size - (rows * cell + (rows - 1) * gap)) / 2;
        // the first row takes the remainder, e.g. 5 images give 2 on top and 3 below
        int firstRow = count % columns == 0 ? columns : count % columns;
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 ? firstRow : columns;
            int rowWidth = inRow * cell + (inRow - 1) * gap;
            int x = left0 + (size - rowWidth) / 2;
            int y = top0 + row * (cell + gap);
            for (int c = 0; c < inRow && index < count; c++, index++) {
                getChildAt(index).layout(x, y, x + cell, y + cell);
                x += cell + gap;
            }
        }
    }
}
