package com.welleno.codec;

import java.io.UnsupportedEncodingException;

/**
 * 协议编码解码器
 */
public interface Codec {
    /**
     * 给定的对象编码成字节数组
     *
     * @param obj 数据包对象
     * @return byte[] 字节数组
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    byte[] encode(Object obj) throws UnsupportedEncodingException;

    /**
     * 给定的字节数组解码成对象
     *
     * @param bytes 数据包字节数组
     * @return Object 数据包对象
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    Object decode(byte[] bytes) throws UnsupportedEncodingException;

    /**
     * 字节数组转成字符串
     *
     * @param bytes 字节数组
     * @return String 字符串
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    String bytesToString(byte[] bytes) throws UnsupportedEncodingException;

}
