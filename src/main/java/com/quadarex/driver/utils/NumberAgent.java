/*
 * Integer and long parsing try the exact parser first and then fall back to the double parser, so
 * every method returns a number and never throws.
 */
package com.quadarex.driver.utils;

/**
 * 数字解析：不抛异常，空值或格式不对时返回 0；带小数的文本取整数部分。
 */
public class NumberAgent {

    public static int parserInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // The cast truncates toward zero, so "12.7" gives 12 and "-3.9" gives -3. "3000000000"
            // fails parseInt, and the cast then clamps it to Integer.MAX_VALUE.
            return (int) parseDouble(value);
        }
    }

    public static long parserLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(value);
        }
    }

    public static float parserFloat(String value) {
        return (float) parseDouble(value);
    }

    public static double parseDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 输入框里的金额：允许 ""、"."、"12."、".5" 这类未输完的文本。
     */
    public static double parseEcpecialDouble(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        // ".5" becomes "0.5" and "12." becomes "12.0"; "." becomes "0." and then "0.0", so a lone
        // point reads as 0. "" still fails parsing and gives 0.
        if (text.startsWith(".")) {
            text = "0" + text;
        }
        if (text.endsWith(".")) {
            text = text + "0";
        }
        return parseDouble(text);
    }
}
