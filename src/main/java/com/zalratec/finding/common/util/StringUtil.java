package com.zalratec.finding.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * check A string variable is null, "null" or spaces
     *
     * @param str : The string that you want to check
     * @return true: string is null, "null" or spaces; false: is not.
     */
    public static boolean isBlank(String str) {
        // The "null" check is on the untrimmed string, so " null " is not blank.
        return TextUtils.isEmpty(str) || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    /**
     * compare two string
     *
     * @param first First string
     * @param second Second string
     * @return true: equal; false: not equals
     */
    public static boolean isEqual(String first, String second) {
        // Two blank strings are reported as not equal.
        if (isBlank(second) || isBlank(first)) {
            return false;
        }
        return first.equals(second);
    }

    public static String removeWhitespace(String str) {
        String dest = "";
        if (str != null) {
            // Removes every whitespace character; null input returns "" rather than null.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            dest = matcher.replaceAll("");
        }
        return dest;
    }
}
