/*
 * Static whole-string checks that reject null before matching: digits only, a non-negative
 * decimal, or a regex the caller supplies.
 */
package com.ixtavex.app.uitls;

import java.util.regex.Pattern;

/**
 * 条码内容与计数器的格式校验
 */
public class FormatUtil {
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    /**
     * Matches digits with an optional point and fraction, or a point followed by digits; so "2."
     * passes, while "." and "-1" fail.
     */
    private static final Pattern NUM = Pattern.compile("[0-9]+\\.?[0-9]*|\\.[0-9]+");

    /**
     * 非空且只含数字 0-9 (ITF/EAN/UPC 内容、流水号)
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 非负数,可带小数点,如 "2"、"1.5"、".00"
     */
    public static boolean isNum(String str) {
        return str != null && NUM.matcher(str).matches();
    }

    /**
     * 整串匹配正则 regex
     */
    public static boolean isRegular(String str, String regex) {
        // The regex is compiled again on each call, and a malformed regex throws
        // PatternSyntaxException instead of returning false.
        return str != null && Pattern.matches(regex, str);
    }
}
