/*
 * Frames messages as a 4-byte big-endian body length followed by the body, whose first byte marks
 * control (0) or data (1). encode builds the whole frame. decode reads bytes[0] as that flag, so
 * it takes a body with the length prefix already removed. Handshake request, ack and finish carry
 * type 0, 1 or 2 and a length-prefixed group name in charset. A heartbeat is four zero bytes, a
 * frame with body length 0, and the empty body left after removing the prefix decodes back to a
 * Heartbeat.
 */
package com.welleno.codec;

import com.welleno.core.pojo.HandshakeAck;
import com.welleno.core.pojo.HandshakeFinish;
import com.welleno.core.pojo.HandshakeRequest;
import com.welleno.core.pojo.Heartbeat;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;

/**
 * 采用长度前缀编码方式，包头4字节表示包体的长度，字节的排序默认是采用大字节序，包体由于包含各种类型的数据，将包体的字节数组分为两类，一类默认第一个字节为0，表示控制消息，其他为业务数据包，控制消息的报文格式：
 * <br>
 * 高位&nbsp;&nbsp;-&nbsp;----------------&nbsp;-&nbsp;----------------&nbsp;-&nbsp;----------------&nbsp;-&nbsp;----------------&nbsp;&nbsp;低位<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;数据长度&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;消息类型<br>
 * | 字节&nbsp;0&nbsp;| 字节&nbsp;1&nbsp;| 字节&nbsp;2&nbsp;| 字节&nbsp;3&nbsp;| 字节&nbsp;4&nbsp;| 字节&nbsp;5&nbsp;|  &nbsp;...&nbsp;... |
 */
public final class PacketCodec implements Codec {
    // 心跳包的二进制字节数组
    public byte[] heartbeatBytes = new byte[4];
    // 默认的字符集
    public String charset = "UTF-8";
    // 默认空字节数组
    public byte[] emptyBytes = new byte[0];
    // 默认采用大字节序
    private ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    @Override
    public Object decode(byte[] bytes) throws UnsupportedEncodingException {
        if (bytes == null) {
            throw new NullPointerException();
        }

        // 心跳包
        if (bytes.length == 0) {
            return new Heartbeat();
        }

        if (bytes[0] == 0) {
            // 第二字节是消息类型；第三到六字节代表的是消息的组名称的字节数组长度；六字节后面代表的是消息的组名称的字节数组
            byte type = bytes[1];
            // Example: a body of 00 01 00 00 00 03 plus three name bytes gives type 1, length 3
            // and a HandshakeAck. A length beyond the bytes present makes subBytes throw
            // IllegalArgumentException.
            int groupNameLength = ByteUtils.readInt(ByteUtils.subBytes(bytes, 2, 4), byteOrder);
            String groupName = bytesToString(ByteUtils.subBytes(bytes, 6, groupNameLength));
            // Any type other than 0 or 1 decodes as HandshakeFinish.
            if (type == 0) {
                return new HandshakeRequest(groupName);
            } else if (type == 1) {
                return new HandshakeAck(groupName);
            } else {
                return new HandshakeFinish(groupName);
            }
        } else {
            // Any nonzero first byte means data. The flag is dropped and the rest is returned, so
            // a one-byte body gives an empty array.
            return ByteUtils.subBytes(bytes, 1, bytes.length - 1);
        }
    }

    @Override
    public byte[] encode(Object obj) throws UnsupportedEncodingException {
        if (obj == null) {
            throw new NullPointerException();
        }

        // 保留的心跳包字节数组
        if (obj instanceof Heartbeat) {
            return heartbeatBytes;
        }

        // 包体长度
        int bodySize;
        // 包体
        byte[] bodyBytes;
        // 如果是控制器消息
        if (obj instanceof HandshakeRequest || obj instanceof HandshakeAck || obj instanceof HandshakeFinish) {
            // 包体由控制标志、消息类型、组名称的字节数组的长度（4字节）和组名称的字节数组拼装成
            String groupName = null;
            byte[] groupNameBytes;
            // 消息类型
            byte type = 0;

            // 设置组名称和消息类型
            if (obj instanceof HandshakeRequest) {
                groupName = ((HandshakeRequest) obj).getGroupName();
            } else if (obj instanceof HandshakeAck) {
                groupName = ((HandshakeAck) obj).getGroupName();
                type = 1;
            } else if (obj instanceof HandshakeFinish) {
                groupName = ((HandshakeFinish) obj).getGroupName();
                type = 2;
            }
            // A null group name goes out as length 0 and decodes back as an empty string, not
            // null.
            if (groupName == null) {
                groupNameBytes = emptyBytes;
            } else {
                groupNameBytes = groupName.getBytes(charset);
            }
            // Example: a request with group name "ab" gives body 00 00 00 00 00 02 61 62. bodySize
            // is 8, so the frame begins with 00 00 00 08.
            bodySize = 6 + groupNameBytes.length;
            bodyBytes = new byte[bodySize];
            // 默认第一个字节为0表示这是控制消息
            bodyBytes[0] = 0;
            // 消息类型
            bodyBytes[1] = type;
            // 介质组的字节数组的长度
            System.arraycopy(ByteUtils.toBytes(groupNameBytes.length, byteOrder), 0, bodyBytes,
                    2, 4);
            // 组名称的字节数组
            System.arraycopy(groupNameBytes, 0, bodyBytes, 6, groupNameBytes.length);
        } else {
            // 业务数据包
            if (!(obj instanceof byte[])) {
                // Anything that is not a handshake, a heartbeat or a byte array is rejected.
                throw new IllegalArgumentException();
            }
            byte[] objBytes = (byte[]) obj;
            bodySize = 1 + objBytes.length;
            bodyBytes = new byte[bodySize];
            // 默认第一个字节为1表示这是数据
            bodyBytes[0] = 1;
            System.arraycopy(objBytes, 0, bodyBytes, 1, objBytes.length);
        }

        // 消息包的字节数组
        int size = 4 + bodySize;
        // The prefix counts only the body, not its own 4 bytes. A payload of 07 08 gives the frame
        // 00 00 00 03 01 07 08.
        byte[] bytes = new byte[size];
        // 将包体长度字节拷贝到消息包数组中
        System.arraycopy(ByteUtils.toBytes(bodySize, byteOrder), 0, bytes, 0, 4);
        // 将包体字节拷贝到消息包数组中
        System.arraycopy(bodyBytes, 0, bytes, 4, bodySize);
        return bytes;
    }

    @Override
    public String bytesToString(byte[] bytes) throws UnsupportedEncodingException {
        // Null passes through as null. Otherwise the bytes are decoded in the same charset that
        // encode uses for group names.
        if (bytes == null) {
            return null;
        }
        return new String(bytes, charset);
    }
}
