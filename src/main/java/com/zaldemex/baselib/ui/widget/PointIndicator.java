/*
 * Builds a horizontal, centred row of three dot images when the view is inflated with attributes,
 * and every dot starts with the unselected drawable. setSelectPosition then marks one index with
 * the selected drawable and resets the others, so a caller can move the highlight as the position
 * changes.
 */
package com.zaldemex.baselib.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;

/**
 * 三点指示器，选中点与未选中点使用不同图标
 *
 */
public class PointIndicator extends LinearLayout {
    /**
     * The gap between dots in dp, converted through UIUtils.dp2px when the margins are set.
     */
    private static final int DEFAULT_INDICATOR_WIDTH = 5;
    private int mIndicatorNum;
    private int mIndicatorMargin;
    private int normalResId;
    private int selectedResId;

    public PointIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public PointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PointIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public PointIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        //没有布局属性时不添加指示点
        if (attrs == null) {
            return;
        }

        mIndicatorNum = 3;
        mIndicatorMargin = DEFAULT_INDICATOR_WIDTH;
        normalResId = R.drawable.point_not_select_state;
        selectedResId = R.drawable.point_select_state;

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        for (int i = 0; i < mIndicatorNum; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(normalResId);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only a right margin is set, and the last dot gets none, so three dots have two gaps
            // and the row stays centred.
            if (i != mIndicatorNum - 1) {
                layoutParams.setMargins(0, 0, UIUtils.dp2px(mIndicatorMargin), 0);
            }

            imageView.setLayoutParams(layoutParams);
            this.addView(imageView);
        }
    }

    public void setSelectPosition(int position) {
        for (int i = 0; i < mIndicatorNum; i++) {
            // One dot is selected for an index from 0 to mIndicatorNum - 1; e.g. position 1 lights
            // the middle dot, while -1 or 3 leaves all three unselected.
            if (i == position) {
                ((ImageView) this.getChildAt(i)).setImageResource(selectedResId);
            } else {
                ((ImageView) this.getChildAt(i)).setImageResource(normalResId);
            }
        }
    }
}
