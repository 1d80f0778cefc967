/*
 * Provides null-tolerant emptiness checks of several strengths and a rounding formatter for
 * numeric text.
 */
package com.quadarex.driver.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串判断与格式化。
 */
public class StringUtil {

    /**
     * Only null and zero length count as empty here. "  " is empty for isEmptyString but not here,
     * and "null" passes isNotBlank even though isEmptyString treats it as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null、空白和 "null" 文本都算空。
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * A null array counts as empty, while an empty array (a call with no arguments) returns false.
     */
    public static boolean isAnyEmpty(String... values) {
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保留 scale 位小数（四舍五入），如 ("2.35", 1) 得 "2.4"；不是数字时原样返回。
     */
    public static String getFormatDecimalString(String number, int scale) {
        if (isEmptyString(number)) {
            return number;
        }
        try {
            // BigDecimal rounds the decimal text exactly, so "-2.35" at scale 1 gives "-2.4".
            // toPlainString avoids exponent form, so "1e3" at scale 0 gives "1000".
            return new BigDecimal(number.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
