/*
 * Lazily made singleton whose only job is to give the photo folder on external storage, creating
 * that folder first when it is missing.
 */
package com.obtevo;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    private static FileUtils mInstance;

    public static FileUtils getInst() {
        if (mInstance == null) {
            mInstance = new FileUtils();
        }
        return mInstance;
    }

    /**
     * 保存照片的目录，在外部存储上，没有时创建
     */
    public String getPhotoSavedPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "appearancetime/photos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example <external storage>/appearancetime/photos, as an absolute path.
        return dir.getAbsolutePath();
    }
}
