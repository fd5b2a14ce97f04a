/*
 * Regex filters that strip unwanted characters instead of rejecting the input, e.g.
 * strFilter("ab-12") returns "ab12".
 */
package com.mm.android.commonlib.util;

public class Utils {

    /**
     * 密码过滤：去掉中文及其他非 ASCII 字符
     */
    public static String strPwdFilter(String str) {
        return str.replaceAll("[^\\x00-\\x7F]", "");
    }

    /**
     * 非法字符过滤：只保留字母、数字和中文
     */
    public static String strFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }
}
