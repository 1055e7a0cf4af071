/*
 * Styles text that contains "/" for display. The part from the first slash to the end is shrunk to
 * 12sp. styleSlashed colors the part before the slash with one color and the rest with another,
 * while styleSlashedGray colors the whole text black70. Both lay the medium typeface over the full
 * text. Text without a slash is returned as the original String, with no spans.
 */
package com.zaldemex.beebird.device.bleDevice.helper;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.zaldemex.baselib.R;
import com.zaldemex.baselib.utils.UIUtils;
import com.zaldemex.beebird.AppConstants;
import com.qmuiteam.qmui.span.QMUICustomTypefaceSpan;

public class SlashTextStyler {
    /**
     * These span objects are created once and reused by every call on every returned builder.
     */
    private static final QMUICustomTypefaceSpan mediumSpan =
            new QMUICustomTypefaceSpan("Kmedium", AppConstants.mediumFont);
    private static final QMUICustomTypefaceSpan lanTingSpan =
            new QMUICustomTypefaceSpan("MI_LanTing_GB_Outside_YS_V2.3", AppConstants.lanTingFont);

    public static CharSequence styleSlashed(String text) {
        int idx = text.indexOf("/");
        if (idx < 0) return text;

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(UIUtils.sp2px(12.0F));
        ForegroundColorSpan innerColorSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.slash_text_inner));
        ForegroundColorSpan outerColorSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.slash_text_outer));

        // For "12/20", idx is 2. "12" gets the inner color, and "/20", including the slash, gets
        // the small size and outer color.
        ssb.setSpan(smallSpan, idx, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(innerColorSpan, 0, idx, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(outerColorSpan, idx, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The typeface span is applied over the whole text, and it changes only the font, so the
        // size and color spans still apply.
        ssb.setSpan(mediumSpan, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    public static CharSequence styleSlashedGray(String text) {
        int idx = text.indexOf("/");
        if (idx < 0) return text;

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(UIUtils.sp2px(12.0F));
        ForegroundColorSpan outerColorSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.black70));

        ssb.setSpan(smallSpan, idx, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only the size changes at the slash here. One color covers the whole text.
        ssb.setSpan(outerColorSpan, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.setSpan(mediumSpan, 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ssb;
    }
}
