package cn.finalteam.util;

import java.io.File;

/**
 * @class FileUtils
 *
 * @brief Framework File 관련 유틸
 */
@SuppressWarnings("unused")
public final class FileUtils {

    /**
     * @fn public static boolean ensureParentDirectory(File file)
     * @brief 파일의 부모디렉토리가 없을때 하위의 디렉토리까지 모두 생성한다.
     *
     * @param file -> File
     * @return boolean
     * return true : 성공, false : 실패
     */
    public static boolean ensureParentDirectory(File file) {
        String absolutePath = file.getAbsolutePath();
        String parentPath = "";

        // Parent 디렉토리 패스 확인
        if (StringUtils.isBlank(absolutePath) == false) {
            // The parent is everything before the last separator, e.g. /sdcard/pic/a.jpg gives
            // /sdcard/pic.
            int index = absolutePath.lastIndexOf(File.separator);
            if (index == -1) {
                parentPath = "";
            } else {
                parentPath = absolutePath.substring(0, index);
            }
        }

        // Parent 디렉토리가 없는 경우 dirs 생성
        if (StringUtils.isBlank(parentPath) == true) {
            return false;
        } else {
            File parent = new File(parentPath);
            if (parent.exists() == true && parent.isDirectory() == true) {
                return true;
            } else {
                return parent.mkdirs();
            }
        }
    }
}
