/*
 * Input filter for names that allows only characters passing CommonUtils' number-or-digit or
 * Chinese checks and caps the total at maxLength characters. It counts the text kept outside the
 * edited range, then trims the insertion to fit the remaining room.
 */
package com.zaldemex.beebird.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.zaldemex.baselib.utils.CommonUtils;

public class NameLengthFilter implements InputFilter {

    /**
     * Every allowed character, Chinese or not, counts as one toward this limit.
     */
    private int maxLength = 16;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int destIndex = 0;
        int destLength = 0;
        // Counts the text already in the field, outside the range being replaced. Any disallowed character already present rejects
        // the whole insertion by returning "".
        while (destLength <= maxLength && destIndex < dest.length()) {
            String sub = String.valueOf(dest.charAt(destIndex++));
            if (!CommonUtils.isNumberOrDigital(sub) && !CommonUtils.isChinese(sub)) {
                return "";
            }
            // destIndex has already moved past the character, so the character counts only if its
            // index is below dstart or at or after dend, that is, not being replaced.
            if (destIndex <= dstart || destIndex > dend) {
                destLength++;
            }
        }
        if (destLength > maxLength) {
            return dest.subSequence(0, destIndex - 1);
        }

        int sourceIndex = 0;
        // Stops as soon as the total goes past maxLength, so characters beyond the cut are never
        // checked.
        while (destLength <= maxLength && sourceIndex < source.length()) {
            String sub = String.valueOf(source.charAt(sourceIndex++));
            if (!CommonUtils.isNumberOrDigital(sub) && !CommonUtils.isChinese(sub)) {
                return "";
            }
            destLength++;
        }
        if (destLength > maxLength) {
            // Example: 14 kept characters plus source "abcd" reach 17 at 'c' with sourceIndex 3,
            // so "ab" is returned.
            return source.subSequence(0, sourceIndex - 1);
        }
        return source.subSequence(0, sourceIndex);
    }
}
