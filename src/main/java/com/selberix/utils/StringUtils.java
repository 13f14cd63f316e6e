/*
 * Provides a blank-string test and an http, https or ftp URL check.
 */
package com.selberix.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    private static final Pattern URL_PATTERN = Pattern.compile(
            "^(https?|ftp)://[^\\s/?#]+(:\\d+)?([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);

    /**
     * null、空串或只含空白都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否为http/https/ftp网址
     */
    public static boolean isURL(String str) {
        return str != null && URL_PATTERN.matcher(str.trim()).matches();
    }
}
