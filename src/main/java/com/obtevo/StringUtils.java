/*
 * Null-aware string equality: a null matches only another null.
 */
package com.obtevo;

public class StringUtils {

    /**
     * 比较两个字符串，两个都为null时相等
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
