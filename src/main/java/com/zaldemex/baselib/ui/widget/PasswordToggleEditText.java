/*
 * EditText that shows a show/hide icon in the right compound drawable slot and switches the text
 * between masked and plain when that icon is tapped. Both icons come from the showIcon and
 * hideIcon styled attributes, and init puts the hide icon in place. onTouchEvent keeps
 * showPassword, the right icon and the transformation method in step, and moves the cursor to the
 * end after each switch. If either icon is missing, touches are passed straight to the normal
 * EditText handling.
 */
package com.zaldemex.baselib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.zaldemex.baselib.R;

/**
 * 带密码显示切换的 EditText
 */
public class PasswordToggleEditText extends AppCompatEditText {

    private Drawable mShowDrawable;
    private Drawable mHideDrawable;
    /**
     * False means masked, which matches the hide icon that init installs.
     */
    private boolean showPassword = false;

    public PasswordToggleEditText(Context context) {
        this(context, null, android.R.attr.editTextStyle);
    }

    public PasswordToggleEditText(Context context, AttributeSet atts) {
        this(context, atts, android.R.attr.editTextStyle);
    }

    public PasswordToggleEditText(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        init(context, atts, defStyle);
    }

    private void init(Context context, AttributeSet atts, int defStyle) {

        TypedArray type = context.getTheme().obtainStyledAttributes(atts, R.styleable.PasswordToggleEditText, defStyle, 0);
        mShowDrawable = type.getDrawable(R.styleable.PasswordToggleEditText_showIcon);
        mHideDrawable = type.getDrawable(R.styleable.PasswordToggleEditText_hideIcon);
        type.recycle();

        // togglePwd uses the chosen icon directly, so it runs only when both icons were supplied.
        if (null != mShowDrawable && null != mHideDrawable) {
            togglePwd(false);
        }
    }

    /**
     * 切换显示，mShowDrawable与mHideDrawable切换.
     */
    private void togglePwd(boolean vis) {
        Drawable right = vis ? mShowDrawable : mHideDrawable;
        // Compound drawables need bounds before setCompoundDrawables, so the icon's own intrinsic
        // size is used.
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        // Keeps the left, top and bottom drawables and replaces only index 2, the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Drawable drawable = getCompoundDrawables()[2];
        //如果没有设置右图标则不需要处理点击事件
        if (drawable == null || mShowDrawable == null || mHideDrawable == null) {
            return super.onTouchEvent(event);
        }

        Drawable compoundRight = showPassword ? mShowDrawable : mHideDrawable;
        // The hit zone is the icon's width just inside the right padding; e.g. with width 600,
        // padding 20 and icon 48, x must be strictly between 532 and 580.
        boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight()
                - compoundRight.getIntrinsicWidth())
                && (event.getX() < ((getWidth() - getPaddingRight()))));

        // Only ACTION_UP toggles, so one tap flips the state once; the event still reaches super
        // afterwards, so normal focus and cursor handling continue.
        if (event.getAction() == MotionEvent.ACTION_UP && isInnerWidth) {
            if (showPassword) {
                showPassword = false;
                togglePwd(false);
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                postInvalidate();
                // Places the cursor after the last character once the text is masked again,
                // matching the other branch.
                setSelection(getText().length());

            } else {
                showPassword = true;
                togglePwd(true);
                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                postInvalidate();
                Editable etable = getText();
                if (etable != null) {
                    Selection.setSelection(etable, etable.length());
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
