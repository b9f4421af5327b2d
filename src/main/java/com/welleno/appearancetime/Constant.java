package com.welleno.appearancetime;

/**
 * 常量数据
 */
public class Constant {
    /**
     * Compile-time constants are inlined into callers, so changing them needs those callers
     * recompiled.
     */
    public static final String KEY = "YOUR_API_KEY";
    public static final String SECRET = "YOUR_API_SECRET";

}
