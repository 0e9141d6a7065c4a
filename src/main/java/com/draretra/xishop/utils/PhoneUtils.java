/*
 * Validates email addresses and mainland mobile numbers with precompiled patterns; null input is
 * false for both.
 */
package com.draretra.xishop.utils;

import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * Local part of word characters, dots, plus signs and hyphens, then a domain with at least one
     * dot, so a dotless domain fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
