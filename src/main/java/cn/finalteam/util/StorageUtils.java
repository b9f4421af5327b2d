package cn.finalteam.util;

import android.os.Environment;

/**
 * @class StorageUtils
 *
 * @brief Framework Storage 관련 유틸
 */
@SuppressWarnings("unused")
public final class StorageUtils {

    /**
     * @fn public static boolean isExternalStorageMounted()
     * @brief 외부 Storage 사용 가능 여부 확인
     *
     * @return boolean
     * return true : 사용 가능한 경우, false : 사용할 수 없는 경우
     */
    public static boolean isExternalStorageMounted() {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
