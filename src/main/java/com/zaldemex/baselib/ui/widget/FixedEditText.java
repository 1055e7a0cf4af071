package com.zaldemex.baselib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldemex.baselib.ui.widget.view.ClearEditText;

/**
 * The app's input field: a ClearEditText (clear icon while focused and not empty). It listens to
 * its own focus changes; screens that set their own focus listener forward to onFocusChange.
 */
public class FixedEditText extends ClearEditText {

    public FixedEditText(Context context) {
        super(context);
    }

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
