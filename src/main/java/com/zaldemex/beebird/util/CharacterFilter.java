/*
 * Input filter that accepts an edit only if every inserted character passes CommonUtils'
 * number-or-digit check or its Chinese check, and otherwise returns the source unchanged.
 */
package com.zaldemex.beebird.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.zaldemex.baselib.utils.CommonUtils;

public class CharacterFilter implements InputFilter {

    public CharacterFilter() {
        this(30);
    }

    public CharacterFilter(int length) {

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning "" drops the whole insertion, not just the bad characters, so a pasted string
        // with one bad character inserts nothing.
        for (int i = 0; i < source.length(); ++i) {
            String sub = String.valueOf(source.charAt(i));
            if (!CommonUtils.isNumberOrDigital(sub) && !CommonUtils.isChinese(sub)) {
                return "";
            }
        }

        return source;
    }
}
