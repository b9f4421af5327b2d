package com.welleno.codec;

import java.nio.ByteOrder;

/**
 * 字节工具类
 */
public final class ByteUtils {
    /**
     * 将字节数字转成整形数字
     *
     * @param bytes 字节数组
     * @param byteOrder 字节序
     * @return int 整形数字
     */
    public static int readInt(byte[] bytes, ByteOrder byteOrder) {
        if (bytes == null) {
            throw new NullPointerException();
        }
        // subBytes throws when fewer than 4 bytes are given; bytes after the first four are
        // ignored.
        byte[] temp = ByteUtils.subBytes(bytes, 0, 4);
        int intLen = temp.length;
        if (intLen < 4) {
            byte[] lbytes = new byte[4 - intLen];
            byte[] newBytes = new byte[lbytes.length + intLen];
            System.arraycopy(lbytes, 0, newBytes, 0, lbytes.length);
            System.arraycopy(temp, 0, newBytes, lbytes.length, temp.length);
            temp = newBytes;
        }
        int n = 1;
        int end = 3;
        int val = 0;
        // Any order other than BIG_ENDIAN is read as little-endian. Example: 00 00 01 02
        // big-endian is 258.
        if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
            for (int i = end; i >= 0; i--) {
                val += ((temp[i] & 0xFF) * n);
                n *= 256;
            }
        } else {
            for (int i = 0; i < 4; i++) {
                val += ((temp[i] & 0xFF) * n);
                n *= 256;
            }
        }
        return val;
    }

    /**
     * 将整形数字转成字节数组
     *
     * @param val 整形数字
     * @param byteOrder 字节序
     * @return byte[] 字节数组
     */
    public static byte[] toBytes(int val, ByteOrder byteOrder) {
        byte[] b = new byte[4];
        // Example: 258 big-endian gives 00 00 01 02; any other order writes the low byte first.
        if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
            for (int i = 3; i >= 0; i--) {
                b[i] = (byte) (val % 256);
                val = val / 256;
            }
        } else {
            for (int i = 0; i < 4; i++) {
                b[i] = (byte) (val % 256);
                val = val / 256;
            }
        }
        return b;
    }


    /**
     * 截取指定的字节数组中的一段字节组成一个新的字节数组
     *
     * @param bytes 字节数组
     * @param start 开始位置  包括这个位置
     * @param length 截取的长度
     * @return byte[] 截取固定长度的字节数组
     */
    public static byte[] subBytes(byte[] bytes, int start, int length) {
        // Comparing start with bytes.length minus length avoids int overflow in start plus length;
        // length 0 returns an empty array.
        if (bytes == null || start < 0 || length < 0 || start > bytes.length - length) {
            throw new IllegalArgumentException();
        }
        byte[] subBytes = new byte[length];
        System.arraycopy(bytes, start, subBytes, 0, length);
        return subBytes;
    }
}
