/*
 * Null-safe checks of a string against two precompiled patterns.
 */
package top.elnera.consumerstar.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {
    /**
     * ASCII letters and digits only, at least one of them, so the empty string fails.
     */
    private static final Pattern NUMBER_AND_ENGLISH_CHAR = Pattern.compile("^[0-9a-zA-Z]+$");
    /**
     * No leading zero: "10" passes, while "0" and "01" fail. Length is not limited, so a passing
     * string may exceed the int range.
     */
    private static final Pattern POSITIVE_INTEGER = Pattern.compile("^[1-9][0-9]*$");

    public static boolean checkNumberAndEnglishChar(String str) {
        return str != null && NUMBER_AND_ENGLISH_CHAR.matcher(str).matches();
    }

    public static boolean checkPositiveInteger(String str) {
        return str != null && POSITIVE_INTEGER.matcher(str).matches();
    }
}
