package com.welleno.appearancetime;

import android.content.Context;
import android.preference.PreferenceManager;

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

    /** The appearance server's base address, from the setting "server_base". */
    public static String serverBase(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("server_base",
                "http://203.0.113.10:8080/appearanceserv/");
    }

    /** The face detection web API, from the setting "face_detect_url". */
    public static String faceDetectUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("face_detect_url",
                "http://apicn.faceplusplus.com/v2/detection/detect");
    }
}
