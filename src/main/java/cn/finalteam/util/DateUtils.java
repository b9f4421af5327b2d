/*
 * Formats a date with a pattern supplied by the caller.
 */
package cn.finalteam.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static Date date = null;
    public static DateFormat dateFormat = null;
    public static Calendar calendar = null;

    /**
     * Returns an empty string if the pattern is invalid or formatting throws. Each call also
     * stores its new formatter in the static dateFormat.
     */
    public static String format2(Date date, String pattern) {
        String s = "";
        try {
            s = (dateFormat = new SimpleDateFormat(pattern)).format(date);
            return s;
        } catch(Exception exception) {
            return s;
        }
    }
}
