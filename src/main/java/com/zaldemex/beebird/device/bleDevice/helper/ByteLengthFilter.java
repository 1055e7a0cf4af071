/*
 * Caps an editable text by an estimated byte count. A char below 128 counts 1 and any other char
 * counts 3. On each edit, it keeps the inserted text whole, cuts it to what fits, or blocks it.
 */
package com.zaldemex.beebird.device.bleDevice.helper;

import android.text.InputFilter;
import android.text.Spanned;

public class ByteLengthFilter implements InputFilter {

    private final int maxBytes;

    public ByteLengthFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    private int countBytes(CharSequence text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                count++;
            } else {
                // 非 ASCII 字符按 3 字节计
                count += 3;
            }
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 计算当前dest剩余可用字节
        CharSequence s = dest.subSequence(dstart, dend);
        // Room left is maxBytes minus the bytes of the text that survives the edit, meaning all of
        // dest without the replaced range. For example, with maxBytes 10 and "abcd" in the field
        // with nothing selected, the room left is 6.
        int remaining = maxBytes - (countBytes(dest) - countBytes(s));

        if (remaining <= 0) {
            return "";
        }

        int bytes = countBytes(source.subSequence(start, end));
        // Returning null tells Android to keep the inserted text unchanged.
        if (remaining >= bytes) {
            return null; // 允许输入
        } else {
            // 截取前一部分，直到不超出字节上限
            int acc = 0;
            int i = start;
            // The loop stops once the count reaches the room left, and the full text is known to
            // be larger, so it stays in bounds. For example, with room 4 and "ab中": after a, b and
            // 中, acc is 5 and i is start+3. Since 5 > 4, the last char is dropped and "ab" is
            // returned.
            while (acc < remaining) {
                char c = source.charAt(i);
                acc += (c < 128) ? 1 : 3;
                i++;
            }
            return source.subSequence(start, acc > remaining ? i - 1 : i);
        }
    }


}
