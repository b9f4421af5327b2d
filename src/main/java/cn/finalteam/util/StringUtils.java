package cn.finalteam.util;

public final class StringUtils {

    // True only for null or zero-length strings
    public static boolean isBlank(final String str)
    {
        // A string of spaces therefore counts as non-blank in FileUtils path checks.
        return str == null || str.length() == 0;
    }

}
