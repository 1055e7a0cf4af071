package com.zaldemex.baselib.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical picker over a list of texts: the selected one in the middle row (content style),
 * neighbours above and below (hint style). Dragging moves the list; on release it settles on
 * the nearest entry and the listener gets the old and new index.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_COUNT = 3;

    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String[] displayedValues = new String[0];
    private int value;
    private float dragOffset;
    private float lastY;
    private OnValueChangeListener onValueChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float sd = getResources().getDisplayMetrics().scaledDensity;
        contentPaint.setTextAlign(Paint.Align.CENTER);
        contentPaint.setTextSize(16 * sd);
        contentPaint.setColor(Color.BLACK);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(14 * sd);
        hintPaint.setColor(Color.GRAY);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the entries; the current index is kept when it still fits, else the last entry is
     * selected.
     */
    public void refreshByNewDisplayedValues(String[] newDisplayedValues) {
        displayedValues = newDisplayedValues == null ? new String[0] : newDisplayedValues;
        if (value >= displayedValues.length) {
            value = Math.max(0, displayedValues.length - 1);
        }
        dragOffset = 0;
        invalidate();
    }

    /**
     * Selects an index without calling the listener.
     */
    public void setValue(int value) {
        if (displayedValues.length == 0) {
            this.value = 0;
        } else {
            this.value = Math.max(0, Math.min(value, displayedValues.length - 1));
        }
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the text of the selected entry, or null when there are no entries
     */
    public String getContentByCurrValue() {
        return value < displayedValues.length ? displayedValues[value] : null;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setContentTextTypeface(Typeface typeface) {
        contentPaint.setTypeface(typeface);
        invalidate();
    }

    public void setHintTextTypeface(Typeface typeface) {
        hintPaint.setTypeface(typeface);
        invalidate();
    }

    private float itemHeight() {
        return Math.max(1f, (float) getHeight() / SHOWN_COUNT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (displayedValues.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // No dragging past the first or the last entry.
                float maxDown = value * itemHeight();
                float maxUp = (displayedValues.length - 1 - value) * itemHeight();
                dragOffset = Math.max(-maxUp, Math.min(maxDown, dragOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = Math.round(-dragOffset / itemHeight());
                if (steps == 0 && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dragOffset) < itemHeight() / 4) {
                    // A tap above or below the middle row moves one entry that way.
                    float middleTop = (getHeight() - itemHeight()) / 2f;
                    if (event.getY() < middleTop) {
                        steps = -1;
                    } else if (event.getY() > middleTop + itemHeight()) {
                        steps = 1;
                    }
                }
                dragOffset = 0;
                int newValue = Math.max(0, Math.min(displayedValues.length - 1, value + steps));
                int oldValue = value;
                value = newValue;
                invalidate();
                if (newValue != oldValue && onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(this, oldValue, newValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        float centerX = getWidth() / 2f;
        float middleTop = (getHeight() - item) / 2f;
        canvas.drawLine(0, middleTop, getWidth(), middleTop, dividerPaint);
        canvas.drawLine(0, middleTop + item, getWidth(), middleTop + item, dividerPaint);
        int first = Math.max(0, value - SHOWN_COUNT);
        int last = Math.min(displayedValues.length - 1, value + SHOWN_COUNT);
        for (int i = first; i <= last; i++) {
            float rowCenter = getHeight() / 2f + (i - value) * item + dragOffset;
            if (rowCenter < -item || rowCenter > getHeight() + item) {
                continue;
            }
            boolean selected = Math.abs(rowCenter - getHeight() / 2f) < item / 2f;
            Paint paint = selected ? contentPaint : hintPaint;
            float y = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(displayedValues[i] == null ? "" : displayedValues[i], centerX, y, paint);
        }
    }
}
