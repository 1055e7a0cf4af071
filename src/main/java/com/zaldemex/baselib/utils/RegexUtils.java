package com.zaldemex.baselib.utils;

import java.util.regex.Pattern;

/**
 * Input rules of the login and password screens.
 */
public class RegexUtils {

    /**
     * Simple mobile number rule: 11 digits starting with 1.
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    /**
     * Only ASCII letters and digits, with at least one of each.
     */
    private static final Pattern NUMBER_AND_LETTER =
            Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    public static boolean isNumberAndLetter(CharSequence input) {
        return input != null && NUMBER_AND_LETTER.matcher(input).matches();
    }
}
