/*
 * Formats a Date with the given SimpleDateFormat pattern, in the default locale and time zone.
 */
package com.obtevo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 按格式输出日期，如 yyyyMMddHHmmss
     */
    public static String dtFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
