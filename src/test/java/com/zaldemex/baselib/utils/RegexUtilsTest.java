package com.zaldemex.baselib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexUtilsTest {

    @Test
    public void phoneIsElevenDigitsStartingWithOne() {
        assertTrue(RegexUtils.isMobileSimple("13812345678"));
        assertFalse(RegexUtils.isMobileSimple("1381234567"));
        assertFalse(RegexUtils.isMobileSimple("138123456789"));
        assertFalse(RegexUtils.isMobileSimple("23812345678"));
        assertFalse(RegexUtils.isMobileSimple("1381234567a"));
        assertFalse(RegexUtils.isMobileSimple(null));
    }

    @Test
    public void passwordNeedsLettersAndDigitsOnly() {
        assertTrue(RegexUtils.isNumberAndLetter("abc12345"));
        assertTrue(RegexUtils.isNumberAndLetter("12345ABC"));
        assertFalse(RegexUtils.isNumberAndLetter("12345678"));
        assertFalse(RegexUtils.isNumberAndLetter("abcdefgh"));
        assertFalse(RegexUtils.isNumberAndLetter("abc_12345"));
        assertFalse(RegexUtils.isNumberAndLetter(""));
    }
}
