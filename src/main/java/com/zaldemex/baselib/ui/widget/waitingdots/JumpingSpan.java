/*
 * A text span that draws its characters shifted by adjustable offsets while reserving the width of
 * the unshifted text, so moving the characters never reflows neighbouring text. Callers set the
 * offsets and must cause a redraw, for example through an animator update listener, before the
 * change appears.
 */
package com.zaldemex.baselib.ui.widget.waitingdots;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class JumpingSpan extends ReplacementSpan {

    private float translationX;
    private float translationY;

    public JumpingSpan() {
        this.translationX = 0;
        this.translationY = 0;
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        canvas.drawText(text, start, end, x + translationX, y + translationY, paint);
    }

    @Override
    public int getSize(
            Paint paint,
            CharSequence text,
            int start,
            int end,
            Paint.FontMetricsInt fm) {
        // The width ignores the translation and fm is left untouched, so line height comes from
        // the surrounding text and stays the same while the characters move.
        return (int) paint.measureText(text, start, end);
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }
}
