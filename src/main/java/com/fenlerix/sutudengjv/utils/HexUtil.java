package com.fenlerix.sutudengjv.utils;

/**
 * Byte helpers for the lamp frames. Two-byte values travel low byte first, so a value sent as
 * shortToBytes(v)[1], shortToBytes(v)[0] reads back as getShort(frame[i + 1], frame[i]).
 */
public class HexUtil {

    public static short getShort(byte high, byte low) {
        return (short) (((high & 0xff) << 8) | (low & 0xff));
    }

    /**
     * Returns {high byte, low byte}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * Adds the bytes as unsigned values and returns the len lowest bytes of the sum, low byte
     * first.
     */
    public static byte[] SumCheck(byte[] bytes, int len) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xff;
        }
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (sum >> (8 * i));
        }
        return result;
    }

    /**
     * Eight characters '0' or '1', most significant bit first.
     */
    public static String byteToBitString(byte b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            sb.append((b >> i) & 1);
        }
        return sb.toString();
    }

    /**
     * Two upper-case hex digits per byte, without separators.
     */
    public static String formatHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
