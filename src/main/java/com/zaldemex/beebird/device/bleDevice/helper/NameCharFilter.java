/*
 * Lets an insertion into a name field through only when every char in it is a letter or digit, is
 * matched by ExtraCharMatcher, or is a space, '-' or '_'.
 */
package com.zaldemex.beebird.device.bleDevice.helper;

import android.text.InputFilter;
import android.text.Spanned;

public class NameCharFilter implements InputFilter {

    /**
     * 判断字符是否是允许的：字母、数字、ExtraCharMatcher 匹配的字符，以及空格、'-'、'_'。
     */
    private boolean isAllowedChar(char ch) {
        // 字母和数字
        if (Character.isLetterOrDigit(ch)) {
            return true;
        }
        // ExtraCharMatcher 匹配的字符
        if (ExtraCharMatcher.matches(ch)) {
            return true;
        }
        // 允许的特殊字符
        switch (ch) {
            case ' ':
            case '-':
            case '_':
                return true;
        }
        return false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // The loop scans all of source, from 0 to its length, not just start..end. One disallowed
        // char drops the whole insertion, so pasting "ab!c" inserts nothing.
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (!isAllowedChar(c)) {
                return "";
            }
        }
        return null; //允许输入
    }
}
