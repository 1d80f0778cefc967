/*
 * Validates a mobile number against the pattern after trimming surrounding whitespace; null is
 * never valid.
 */
package com.quadarex.driver.utils;

import java.util.regex.Pattern;

/**
 * 输入校验。
 */
public class VerifyUtil {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
