package com.zaldemex.beebird.device.bleDevice.helper;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a font to several text views at once.
 */
public class FontHelper {

    /**
     * Null views are skipped.
     */
    public static void setTypeface(Typeface typeface, TextView... textViews) {
        for (TextView textView : textViews) {
            if (textView != null) {
                textView.setTypeface(typeface);
            }
        }
    }
}
