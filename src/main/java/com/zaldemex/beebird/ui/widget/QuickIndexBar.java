/*
 * Vertical side index bar that draws 28 entries, a symbol followed by A to Z and "#", each in an
 * equal horizontal slot. onSizeChanged sets the slot height, onDraw centres each entry in its
 * slot, and onTouchEvent maps the finger's y position to a slot. It reports a new entry to the
 * listener only when the slot changes, and reports release when the touch ends. While the bar is
 * pressed it gets a translucent background, which is cleared again on release.
 */
package com.zaldemex.beebird.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;

public class QuickIndexBar extends View {
    private static final String[] LETTERS = new String[]{
            "\u2191", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private float textSize = UIUtils.sp2px(13);
    /**
     * Height of one slot, which is the view height divided by LETTERS.length; with a height of 560
     * px each slot is 20 px.
     */
    private float letterHeight;
    private int viewWidth;
    /**
     * Index of the last reported entry, or -1 when no touch is in progress; it stops repeat
     * callbacks while the finger stays inside one slot.
     */
    private int touchedIndex = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterUpdateListener listener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.white93));
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < LETTERS.length; i++) {
            // 绘制字母
            String text = LETTERS[i];
            // Centres the text horizontally by taking half its measured width from the view's
            // midpoint.
            int x = (int) (viewWidth / 2f - paint.measureText(text) / 2);
            Rect bound = new Rect();
            paint.getTextBounds(text, 0, text.length(), bound);
            int textBoundHeight = bound.height();
            // Baseline equals the slot's middle plus half the glyph height, which centres the
            // glyph vertically; with letterHeight 20, a bound height of 10 and i = 1, y = 5 + 10 +
            // 20 = 35.
            int y = (int) (textBoundHeight / 2f + letterHeight / 2f + letterHeight * i);
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        letterHeight = getMeasuredHeight() * 1f / LETTERS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Integer division picks the slot, so y = 45 with 20 px slots gives index 2, which
                // is "B"; a touch above the bar gives a negative index and is ignored.
                int index = (int) (event.getY() / letterHeight);
                if (index >= 0 && index < LETTERS.length && index != touchedIndex) {
                    if (listener != null) {
                        listener.onLetterSelected(LETTERS[index]);
                        // touchedIndex changes only when a listener is set, so with no listener
                        // every event is treated as a new slot.
                        touchedIndex = index;
                    }
                }
                setBackgroundColor(getResources().getColor(R.color.black15));
                break;
            case MotionEvent.ACTION_MOVE:
                index = (int) (event.getY() / letterHeight);
                if (index >= 0 && index < LETTERS.length && index != touchedIndex) {
                    if (listener != null) {
                        listener.onLetterSelected(LETTERS[index]);
                        touchedIndex = index;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL and any other action fall through here too, so the listener is told
            // the touch was released.
            default:
                touchedIndex = -1;
                if (listener != null) {
                    listener.onLetterReleased();
                }
                setBackgroundColor(Color.TRANSPARENT);
        }
        // Returning true for every action keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener listener) {
        this.listener = listener;
    }

    public OnLetterUpdateListener getOnLetterUpdateListener() {
        return listener;
    }

    public interface OnLetterUpdateListener {
        void onLetterSelected(String letter);

        void onLetterReleased();
    }
}
