package com.zaldemex.baselib.ui.widget.pinview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code entry drawn as ITEM_COUNT boxes, one digit each. When the last box is filled the
 * OnOtpCompletionListener gets the whole code.
 */
public class OtpView extends AppCompatEditText {

    private static final int ITEM_COUNT = 4;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    private OnOtpCompletionListener otpCompletionListener;
    private boolean animationEnable;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.GRAY);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        otpCompletionListener = listener;
    }

    /**
     * When on, each newly typed digit pops in with a short scale animation.
     */
    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text == null) {
            return;
        }
        if (animationEnable && lengthAfter > lengthBefore) {
            ScaleAnimation anim = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(100);
            startAnimation(anim);
        }
        if (text.length() == ITEM_COUNT && otpCompletionListener != null) {
            otpCompletionListener.onOtpCompleted(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The boxes and digits replace the normal text drawing.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float spacing = 8 * getResources().getDisplayMetrics().density;
        float itemWidth = Math.min(height, (width - spacing * (ITEM_COUNT - 1)) / ITEM_COUNT);
        float totalWidth = itemWidth * ITEM_COUNT + spacing * (ITEM_COUNT - 1);
        float left = getPaddingLeft() + (width - totalWidth) / 2f;
        float top = getPaddingTop() + (height - itemWidth) / 2f;
        digitPaint.setColor(getCurrentTextColor());
        digitPaint.setTextSize(getTextSize());
        digitPaint.setTypeface(getTypeface());
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        float half = boxPaint.getStrokeWidth() / 2f;
        for (int i = 0; i < ITEM_COUNT; i++) {
            float x = left + i * (itemWidth + spacing);
            box.set(x + half, top + half, x + itemWidth - half, top + itemWidth - half);
            boxPaint.setColor(i == length && isFocused() ? getCurrentTextColor() : Color.LTGRAY);
            canvas.drawRoundRect(box, 4, 4, boxPaint);
            if (i < length) {
                float y = box.centerY() - (digitPaint.descent() + digitPaint.ascent()) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), y, digitPaint);
            }
        }
    }
}
