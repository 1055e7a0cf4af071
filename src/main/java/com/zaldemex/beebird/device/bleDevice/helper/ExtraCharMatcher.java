package com.zaldemex.beebird.device.bleDevice.helper;

/**
 * Characters a device name may hold besides letters, digits, space, '-' and '_': Chinese
 * punctuation (CJK symbols and punctuation block) and full-width forms, as typed with a Chinese
 * keyboard.
 */
public class ExtraCharMatcher {

    public static boolean matches(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
