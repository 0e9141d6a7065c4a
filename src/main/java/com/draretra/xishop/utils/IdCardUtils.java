package com.draretra.xishop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland ID card number (18 characters: 17 digits and a check character).
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * "" for a valid number, else what is wrong with it. Throws when the birthday cannot be read.
     */
    public static String checkIdCard(String number) throws ParseException {
        // Surrounding spaces are dropped, and a lower-case x is accepted as X.
        String id = number.trim().toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号码应为18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing: a day that does not exist throws ParseException instead of rolling into
        // the next month.
        format.setLenient(false);
        Date birthday = format.parse(id.substring(6, 14));
        if (birthday.after(new Date())) {
            return "身份证号码的出生日期不正确";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 picks the check character: a remainder of 0 gives '1', and 2
        // gives 'X'.
        if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
            return "身份证号码校验位不正确";
        }
        return "";
    }
}
