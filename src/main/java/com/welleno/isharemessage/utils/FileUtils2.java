/*
 * Wraps File creation so callers get a File or null instead of a boolean. Both methods treat an
 * existing target as success and then create nothing.
 */
package com.welleno.isharemessage.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtils2 {

	/**
	 * 创建文件夹（含上级），返回该文件夹，失败返回null
	 */
	public static File createDirectory(String path) {
		File dir = new File(path);
		if (dir.isDirectory() || dir.mkdirs()) {
			return dir;
		}
		return null;
	}

	/**
	 * 创建文件（已存在则直接返回），失败返回null
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			if (file.exists() || file.createNewFile()) {
				return file;
			}
		} catch (IOException e) {
			// createNewFile throws IOException when, for example, the parent directory is missing;
			// that is logged and reported as null.
			Log.e("FileUtils2", "createFile " + path, e);
		}
		return null;
	}
}
