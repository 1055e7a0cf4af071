package com.zaldemex.baselib.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Pinyin spelling of names, for sorting and index letters: each Chinese character becomes its
 * pinyin without tone marks ("张三" to "zhangsan"); other characters are kept as they are.
 * Uses the platform ICU transliterator (Android 10+); older systems get the text back unchanged.
 */
public class PinyinUtils {

    private static Transliterator sTransliterator;

    private static synchronized Transliterator transliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sTransliterator;
    }

    /**
     * @return the pinyin text, or "" for null
     */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length() * 3);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String latin;
                synchronized (PinyinUtils.class) {
                    latin = transliterator().transliterate(String.valueOf(c));
                }
                sb.append(latin.trim());
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
